/*
 * Wraps the Tencent location SDK in a process-wide singleton that owns one location request and
 * one location manager, both created on the first getInstance call. Callers adjust the shared
 * request, usually through LocationReqConfig, and register the success, failure and state
 * callbacks. They then call startLacationService, which registers a fresh inner listener;
 * unRegisterLactionService later removes it. The listener reads the callback fields at each event,
 * so callbacks set after starting still take effect, and an event with no matching callback is
 * dropped.
 */
package com.dranebex.hfbapp.util;

import android.content.Context;
import android.util.Log;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * 腾讯定位信息工具类
 */
public class LocationUtil {

    private Context context = null;
    private TencentLocationRequest request = null;
    private TencentLocationManager locationManager = null;
    private MyTencentLocationListener mListener = null;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LocationUtil mLocationUtil = null;
    private OnSuccessLocationService mSuccess;
    private OnFailureLocationService mFailure;
    private OnGPSorWifiStateChanged mState;

    // 设置定位成功回调
    public void setOnSuccessLocationService(OnSuccessLocationService success) {
        mSuccess = success;
    }

    // 设置定位失败回调
    public void setOnFailureLocationService(OnFailureLocationService failure) {
        mFailure = failure;
    }

    // 设置GPS/WiFi状态变化回调
    public void setOnGPSorWifiStateChanged(OnGPSorWifiStateChanged state) {
        mState = state;
    }

    /**
     * Private, so instances come only from getInstance; the request is created before the manager
     * and is non-null from here on.
     */
    private LocationUtil(Context ctx) {
        context = ctx;
        initLocationReqAndLocationManager();
    }

    // 定位请求配置类
    public static class LocationReqConfig {

        /**
         * Setters write straight into this request, so when it is the object from
         * getTencentLocationRequestOInstance they change what startLacationService sends.
         */
        private TencentLocationRequest req;

        private LocationReqConfig(TencentLocationRequest reqq) {
            this.req = reqq;
        }

        /**
         * A null request gives null instead of a wrapper, so callers must check the result before
         * calling its setters.
         */
        public static LocationReqConfig create(TencentLocationRequest reqq) {
            if (reqq == null) {
                System.out.println("定位请求对象为空");
                return null;
            }
            return new LocationReqConfig(reqq);
        }

        public void setIntervalTime(int ms) {
            req.setInterval(ms);
        }

        public void setReqLevel(int level) {
            req.setRequestLevel(level);
        }

        public void setIsAllowCacha(boolean isOpenCacha) {
            req.setAllowCache(isOpenCacha);
        }

    }


    /*
     * 定位成功回调
     */
    public interface OnSuccessLocationService {
        void OnSuccess(TencentLocation location);
    }

    /*
     * 定位失败回调
     */
    public interface OnFailureLocationService {
        void OnFailure(String string, int i);
    }

    /*
     * WiFI和GPS状态回调
     */
    public interface OnGPSorWifiStateChanged {
        void OnStateChanged(String name, int status, String desc);
    }

    /**
     * A null context returns null even when the instance already exists. Only the first non-null
     * context is kept, because the instance is built once and later contexts are ignored.
     */
    public static LocationUtil getInstance(Context mContext) {
        if (mContext == null) {
            return null;
        }
        if (mLocationUtil == null) {
            synchronized (LocationUtil.class) {
                if (mLocationUtil == null) {
                    mLocationUtil = new LocationUtil(mContext);
                }
            }
        }

        return mLocationUtil;
    }

    /**
     * Creates the request lazily on the first call and returns the same object afterwards; since
     * the constructor calls it, later calls just return the existing request.
     */
    public TencentLocationRequest getTencentLocationRequestOInstance() {
        if (request != null) {
            return request;
        } else {
            request = TencentLocationRequest.create();

        }
        return request;
    }

    private void initLocationReqAndLocationManager() {
        getTencentLocationRequestOInstance();
        locationManager = TencentLocationManager.getInstance(context);
    }

    /*
     * 定位前先调用setInterval()、setRequestLevel()等方法, 设置定位请求参数; 启动定位服务
     */

    public int startLacationService() {
        // Returns 11 without touching any listener; otherwise the result is whatever
        // requestLocationUpdates returns.
        if (locationManager == null) {
            System.out.println("定位管理类未初始化");
            return 11;
        }
        // Each start first removes the previous listener, then registers a new one, so at most
        // one listener is active and unRegisterLactionService removes it.
        if (mListener != null) {
            locationManager.removeUpdates(mListener);
        }
        mListener = new MyTencentLocationListener();

        return locationManager.requestLocationUpdates(request, mListener);
    }

    public void unRegisterLactionService() {
        locationManager.removeUpdates(mListener);
        if (mListener != null)
            mListener = null;
        Log.e("LOCATION", "注销成功");
    }

    /*
     * 定位监听
     */
    public class MyTencentLocationListener implements TencentLocationListener {

        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // Any code other than ERROR_OK goes to the failure callback, which receives the SDK's
            // reason text and then the error code.
            if (error == TencentLocation.ERROR_OK) {
                if (mSuccess == null) {
                    System.out.println("未实现定位成功的回调方法");
                    return;
                }
                mSuccess.OnSuccess(location);
            } else {
                if (mFailure == null) {
                    System.out.println("未实现定位失败的回调");
                    return;
                }
                mFailure.OnFailure(reason, error);
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            if (mState == null) {
                return;
            }
            mState.OnStateChanged(name, status, desc);
        }

    }

}
