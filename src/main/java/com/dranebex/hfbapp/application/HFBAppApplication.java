package com.dranebex.hfbapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lidroid.xutils.BitmapUtils;
import com.dranebex.hfbapp.model.User;
import com.dranebex.hfbapp.util.DataConst;
import com.dranebex.hfbapp.util.LocationUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Application object: the logged-in user, the open activities, the last location fix and the
 * shared image loader. The user itself is kept in memory only; its id is saved by the callers in
 * prefs "loginconf"/"userID" and StartActivity reloads the user from the server with it.
 */
public class HFBAppApplication extends Application {

    public static HFBAppApplication instance;

    public static BitmapUtils bitmapUtil;

    /**
     * Set while the complaint screen is opened from the home page (HomeFragment), cleared by
     * ComplaintActivity.
     */
    public static boolean isComp;

    public List<Activity> activities = new ArrayList<Activity>();

    public LocationUtil locationUtil;

    public double latitude;
    public double longitude;
    public String address;
    public String province;
    public String city;
    public String area;

    private User loginUser;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bitmapUtil = new BitmapUtils(this);
    }

    public User getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(User user) {
        loginUser = user;
    }

    public boolean isLogin() {
        return loginUser != null;
    }

    /**
     * Forgets the user and the saved user id, so the next start goes to the login screen.
     */
    public void logout() {
        loginUser = null;
        getSharedPreferences(DataConst.SHAREDPERFERENCE_NAME_LOGINCONf, MODE_PRIVATE).edit()
                .remove(DataConst.LOGINCONFIG_USERID).commit();
    }

    /**
     * Finishes every open activity, which ends the app.
     */
    public void exit() {
        List<Activity> open = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void sharedPreferencesSave(String name, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(name, MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void sharedPreferencesSave(String name, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(name, MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Whether the estate data should be updated; kept in prefs "updata".
     */
    public void setUpdataEsteta(boolean updata) {
        sharedPreferencesSave(DataConst.SHAREDPERFERENCE_ESTATE_UPDATA,
                DataConst.SHAREDPERFERENCE_ESTATE_UPDATA, updata);
    }

    /**
     * A request succeeds when the server answered with its JSON envelope, i.e. an object with a
     * "code"; the callers then tell 200 from the failure codes (1000, 1001, 1002) themselves.
     * Empty text and other text are failures.
     */
    public boolean isRequestSuccess(String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(result);
            return json.has("code");
        } catch (JSONException e) {
            return false;
        }
    }
}
