// Stand-in for the Tencent LBS search SDK class of this name, written for this app.
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import org.apache.http.Header;

import java.util.List;

/**
 * Reverse geocoding through Android's Geocoder, run on a background thread; the answer reaches
 * the listener on the main thread.
 */
public class TencentSearch {
    private final Context mContext;

    public TencentSearch(Context context) {
        mContext = context;
    }

    /**
     * Unlike the SDK, which asks Tencent's web service, this stub looks the point up with
     * Android's Geocoder on a new thread. A missing point, a missing Geocoder or an empty lookup
     * all end in onFailure("no address found").
     */
    public void geo2address(final Geo2AddressParam param, final HttpResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = null;
                Throwable error = null;
                Location point = param.getLocation();
                try {
                    if (point != null && Geocoder.isPresent()) {
                        List<Address> found = new Geocoder(mContext).getFromLocation(point.lat, point.lng, 1);
                        if (found != null && !found.isEmpty()) {
                            address = text(found.get(0));
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                answer(listener, address, error);
            }
        }).start();
    }

    private static void answer(final HttpResponseListener listener, final String address, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (address != null) {
                    // Only the address text is set here; the SDK's answer also carries the address
                    // broken into parts.
                    Geo2AddressResultObject obj = new Geo2AddressResultObject();
                    obj.result = new Geo2AddressResultObject.ReverseAddressResult();
                    obj.result.address = address;
                    listener.onSuccess(200, new Header[0], obj);
                } else if (error != null) {
                    listener.onFailure(0, new Header[0], "geocoding failed: " + error, error);
                } else {
                    listener.onFailure(0, new Header[0], "no address found", null);
                }
            }
        });
    }

    /** The first address line, else the named parts joined, else null. */
    private static String text(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
            return a.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        String[] parts = {a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getThoroughfare(), a.getFeatureName()};
        for (String p : parts) {
            if (p != null) {
                sb.append(p);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
