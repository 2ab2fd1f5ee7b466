// Stand-in for the app's backend (a server that can't be had), written for tests on loopback.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTP plumbing of the stand-in: one handler tree on an HTTP and an HTTPS listener (127.0.0.1 only),
 * path routing after the optional prefix segment, JSON bodies, the lenient multipart upload and the
 * reply envelope. State and the area handlers live in the other classes of this package.
 */
public class BackendServer {

    /** One route: returns a JsonObject (JSON reply), a Page (HTML / bytes) or null (404). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final List<String> PREFIXES = Arrays.asList("hfb", "api", "app", "svc", "service");

    final Store store;
    final Map<String, Handler> routes = new HashMap<String, Handler>();

    BackendServer(Store store) {
        this.store = store;
        new UserApi(store).routes(routes);
        new ShopApi(store).routes(routes);
        new MarketApi(store).routes(routes);
        new CarApi(store).routes(routes);
        new LawApi(store).routes(routes);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Map<String, String> opt = new HashMap<String, String>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            opt.put(args[i], args[i + 1]);
        }
        String data = opt.get("--data");
        String keystore = opt.get("--keystore");
        String pass = opt.get("--storepass");
        if (data == null || keystore == null || pass == null) {
            System.err.println("usage: BackendServer --data SEED.json --keystore FILE --storepass PASS"
                    + " [--http-port 80] [--https-port 443]");
            System.exit(2);
        }
        int httpPort = Integer.parseInt(opt.containsKey("--http-port") ? opt.get("--http-port") : "80");
        int httpsPort = Integer.parseInt(opt.containsKey("--https-port") ? opt.get("--https-port") : "443");

        final BackendServer server = new BackendServer(new Store(Paths.get(data)));
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                server.serve(ex);
            }
        };
        // Both listeners bind to the loopback address only, so only clients on this machine can
        // reach them, unlike the app's real backend, which the app reaches over the network.
        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, httpPort), 64);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());

        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystore);
        try {
            ks.load(in, pass.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());

        http.start();
        https.start();
        System.out.println("backend stand-in listening on 127.0.0.1: http " + httpPort + ", https " + httpsPort);
    }

    // ------------------------------------------------------------------ request handling

    void serve(HttpExchange ex) {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            List<String> seg = new ArrayList<String>();
            for (String s : rawPath.split("/")) {
                if (s.length() > 0) {
                    seg.add(URLDecoder.decode(s, "UTF-8"));
                }
            }
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());

            // The test's window onto the SMS gateway: GET http://<any host>/__test/lastCode?phone=...
            // (plain HTTP only) answers {"phone":..., "code":...} with the last code "sent" to that phone.
            if (seg.size() == 2 && seg.get(0).equals("__test") && seg.get(1).equals("lastCode")
                    && !(ex instanceof HttpsExchange)) {
                String code;
                synchronized (store) {
                    code = store.lastCode.get(query.get("phone"));
                }
                if (code == null) {
                    send(ex, 404, "application/json;charset=UTF-8", fail(1000, "no code").toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json;charset=UTF-8",
                            obj("phone", query.get("phone"), "code", code).toString().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }

            if (!seg.isEmpty() && PREFIXES.contains(seg.get(0))) {
                seg.remove(0);
            }
            Req r = new Req(ex.getRequestMethod(), seg, query, raw, ex.getRequestHeaders().getFirst("Content-Type"));
            Handler h = null;
            int n = seg.size();
            for (; n > 0; n--) {
                h = routes.get(String.join("/", seg.subList(0, n)));
                if (h != null) {
                    break;
                }
            }
            Object out = null;
            if (h != null) {
                r.params = new ArrayList<String>(seg.subList(n, seg.size()));
                synchronized (store) {
                    out = h.handle(r);
                }
            }
            if (out == null) {
                send(ex, 404, "application/json;charset=UTF-8",
                        fail(1000, "not found: " + rawPath).toString().getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Page) {
                Page p = (Page) out;
                send(ex, 200, p.type, p.bytes);
            } else {
                send(ex, 200, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json;charset=UTF-8",
                        fail(1000, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int k;
        while ((k = in.read(buf)) > 0) {
            bo.write(buf, 0, k);
        }
        return bo.toByteArray();
    }

    static Map<String, String> parseForm(String s) throws Exception {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    /** An uploaded file: the part's filename and bytes. */
    static final class Upload {
        final String name;
        final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** A non-JSON reply (HTML page, image). */
    static final class Page {
        final String type;
        final byte[] bytes;

        Page(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        static Page html(String title, String body) {
            String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                    + esc(title) + "</title></head><body>" + body + "</body></html>";
            return new Page("text/html;charset=UTF-8", doc.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: path parameters, JSON body (or form / multipart) and coercing accessors. */
    static final class Req {
        final String method;
        final List<String> path;
        final Map<String, String> query;
        final byte[] raw;
        final JsonObject body;
        final List<Upload> files = new ArrayList<Upload>();
        List<String> params = new ArrayList<String>();

        Req(String method, List<String> path, Map<String, String> query, byte[] raw, String contentType) throws Exception {
            this.method = method;
            this.path = path;
            this.query = query;
            this.raw = raw;
            JsonObject b = new JsonObject();
            String ct = contentType == null ? "" : contentType.toLowerCase();
            if (ct.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
                if (m.find()) {
                    files.addAll(multipart(raw, m.group(1)));
                }
            } else {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    b = JsonParser.parseString(text).getAsJsonObject();
                } else if (!text.isEmpty() && text.contains("=")) {
                    for (Map.Entry<String, String> e : parseForm(text).entrySet()) {
                        b.addProperty(e.getKey(), e.getValue());
                    }
                }
            }
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (!b.has(e.getKey())) {
                    b.addProperty(e.getKey(), e.getValue());
                }
            }
            this.body = b;
        }

        String s(String k) {
            return str(body, k);
        }

        long l(String k) {
            return lng(body, k, 0);
        }

        int i(String k) {
            return (int) lng(body, k, 0);
        }

        int i(String k, int def) {
            return (int) lng(body, k, def);
        }

        double d(String k) {
            return dbl(body, k, 0);
        }

        boolean blank(String k) {
            return s(k).trim().isEmpty();
        }

        String p(int idx) {
            return idx < params.size() ? params.get(idx) : "";
        }

        long pl(int idx) {
            return toLong(p(idx), 0);
        }
    }

    /** Parts of the app's multipart body; parts without a filename (the doubled boundary) are skipped. */
    static List<Upload> multipart(byte[] b, String boundary) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> at = new ArrayList<Integer>();
        for (int i = 0; i + d.length <= b.length; i++) {
            int j = 0;
            while (j < d.length && b[i + j] == d[j]) {
                j++;
            }
            if (j == d.length) {
                at.add(i);
                i += d.length - 1;
            }
        }
        List<Upload> out = new ArrayList<Upload>();
        Pattern fn = Pattern.compile("filename=\"([^\"]*)\"");
        for (int k = 0; k + 1 < at.size(); k++) {
            int s = at.get(k) + d.length;
            int e = at.get(k + 1);
            if (s + 1 < e && b[s] == '\r' && b[s + 1] == '\n') {
                s += 2;
            }
            if (e - 2 >= s && b[e - 2] == '\r' && b[e - 1] == '\n') {
                e -= 2;
            }
            int h = -1;
            for (int i = s; i + 3 < e; i++) {
                if (b[i] == '\r' && b[i + 1] == '\n' && b[i + 2] == '\r' && b[i + 3] == '\n') {
                    h = i;
                    break;
                }
            }
            if (h < 0) {
                continue;
            }
            Matcher m = fn.matcher(new String(b, s, h - s, StandardCharsets.UTF_8));
            if (!m.find()) {
                continue;
            }
            out.add(new Upload(m.group(1), Arrays.copyOfRange(b, h + 4, e)));
        }
        return out;
    }

    // ------------------------------------------------------------------ JSON helpers (coercing)

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String k, long def) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return def;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean() ? 1 : 0;
        }
        return toLong(p.getAsString(), def);
    }

    static double dbl(JsonObject o, String k, double def) {
        String s = str(o, k).trim();
        if (s.isEmpty()) {
            return def;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static long toLong(String s, long def) {
        s = s == null ? "" : s.trim();
        if (s.isEmpty()) {
            return def;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException ex) {
            try {
                return Math.round(Double.parseDouble(s));
            } catch (NumberFormatException ex2) {
                return def;
            }
        }
    }

    static List<Long> longs(String csv) {
        List<Long> out = new ArrayList<Long>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(toLong(s, 0));
            }
        }
        return out;
    }

    /** Builds an object from key/value pairs; Strings, Numbers, Booleans, JsonElements and null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) {
            o.add(k, JsonNull.INSTANCE);
        } else if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(k, (Boolean) v);
        } else {
            o.addProperty(k, v.toString());
        }
    }

    static JsonArray arr(Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** Copies the named keys of a stored object (absent ones as "" so the client's getString works). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = src.get(k);
            o.add(k, e == null ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }

    static JsonObject ok() {
        return obj("code", 200, "stat", "ok", "msg", "成功");
    }

    static JsonObject ok(String msg) {
        return obj("code", 200, "stat", "ok", "msg", msg);
    }

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "stat", "error", "msg", msg);
    }

    static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        if (pageNo < 1) {
            pageNo = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        int from = (pageNo - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static String now() {
        return time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    static String time(long ms, String fmt) {
        return new SimpleDateFormat(fmt).format(new Date(ms));
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
