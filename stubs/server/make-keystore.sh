#!/bin/sh
# Stand-in for the app's backend (a server that can't be had), written for tests on loopback: makes its TLS key store.
# usage: make-keystore.sh OUT.p12 STOREPASS
set -e
OUT="$1"
PASS="$2"
if [ -z "$OUT" ] || [ -z "$PASS" ]; then
    echo "usage: $0 OUT.p12 STOREPASS" >&2
    exit 2
fi
HOSTS="api.example api.orders.example api.shop.example app-server.example app.example app.lawservice.example
app.service.example app.shop.example backend.example carservice.example hfbapp.example market.example server.example
service.example share.example shop-api.example shop.example"
SAN=""
for h in $HOSTS; do
    SAN="${SAN:+$SAN,}dns:$h"
done
rm -f "$OUT"
keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 36500 \
    -storetype PKCS12 -keystore "$OUT" -storepass "$PASS" -keypass "$PASS" \
    -dname "CN=api.example, O=Backend stand-in" -ext "SAN=$SAN,ip:127.0.0.1"
