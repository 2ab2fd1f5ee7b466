// Stand-in for the Tencent location SDK class of this name, written for this app.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers each request once with the newest last-known position of Android's LocationManager
 * (address parts looked up with Geocoder), or with an error code when there is none. The answer
 * reaches the listener on the main thread, unless it was removed before.
 */
public class TencentLocationManager {

    private static final int ERROR_NO_FIX = 404;

    private static TencentLocationManager sInstance;

    private final Context mContext;
    private final List<TencentLocationListener> mListeners = new ArrayList<TencentLocationListener>();

    private TencentLocationManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    /**
     * The request argument is ignored. Each call answers the listener once, from the newest
     * last-known position of Android's providers, whereas the SDK keeps sending fresh fixes at the
     * request's interval until removeUpdates. With no stored position, the listener gets
     * ERROR_NO_FIX instead of a new attempt to locate. The return value is always 0.
     */
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        synchronized (mListeners) {
            mListeners.add(listener);
        }
        final Location last = lastKnownLocation();
        if (last == null) {
            deliver(listener, null, ERROR_NO_FIX, "no last known position");
            return 0;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(listener, new Fix(last, lookUp(last)), TencentLocation.ERROR_OK, "OK");
            }
        }).start();
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    private void deliver(final TencentLocationListener listener, final TencentLocation location,
            final int error, final String reason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (mListeners) {
                    if (!mListeners.contains(listener)) {
                        return;
                    }
                }
                listener.onLocationChanged(location, error, reason);
            }
        });
    }

    private Location lastKnownLocation() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : lm.getAllProviders()) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // no permission for this provider
            } catch (IllegalArgumentException e) {
                // provider went away
            }
        }
        return best;
    }

    private Address lookUp(Location l) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(mContext).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /** A fix made from an Android Location and, when found, its Address. */
    private static class Fix implements TencentLocation {
        private final Location location;
        private final Address address;

        Fix(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public String getAddress() {
            if (address == null || address.getMaxAddressLineIndex() < 0) {
                return "";
            }
            return text(address.getAddressLine(0));
        }

        @Override
        public String getProvince() {
            return address == null ? "" : text(address.getAdminArea());
        }

        @Override
        public String getCity() {
            return address == null ? "" : text(address.getLocality());
        }

        @Override
        public String getDistrict() {
            return address == null ? "" : text(address.getSubLocality());
        }

        private static String text(String s) {
            return s == null ? "" : s;
        }
    }
}
