/*
 * Parses an advertisement response into Advertise objects by reading the array at list.lawyerList
 * and copying eleven named fields from each element.
 */
package com.dranebex.hfbapp.util;

import android.util.Log;

import com.dranebex.hfbapp.entity.Advertise;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitAdUtil {

    private static final String TAG = "InitAdUtil";

    /**
     * Never returns null: any parse error is caught and logged, and the list is returned as far as
     * it was filled. For example, if the third of five elements lacks adUrl, getString throws and
     * the result holds only the first two.
     */
    public static List<Advertise> getAdvertises(String result) {
        List<Advertise> advertises = new ArrayList<Advertise>();
        try {
            JSONObject resultJsonObject = new JSONObject(result);
            JSONArray adJsonArray = resultJsonObject.getJSONObject("list").getJSONArray("lawyerList");

            for (int i = 0; i < adJsonArray.length(); i++) {
                JSONObject adJsonObject = adJsonArray.getJSONObject(i);
                Advertise advertise = new Advertise();
                advertise.setAdDesp(adJsonObject.getString("adDesp"));
                advertise.setAddTime(adJsonObject.getString("addTime"));
                // adId and adminId are read with getLong, so a non-numeric value throws and ends
                // parsing at this element.
                advertise.setAdId(adJsonObject.getLong("adId"));
                advertise.setAdImagpath(adJsonObject.getString("adImagpath"));
                advertise.setAdLocation(adJsonObject.getString("adLocation"));
                advertise.setAdminId(adJsonObject.getLong("adminId"));
                advertise.setAdminName(adJsonObject.getString("adminName"));
                advertise.setAdTitle(adJsonObject.getString("adTitle"));
                advertise.setAdUrl(adJsonObject.getString("adUrl"));
                advertise.setBaseWebUrl(adJsonObject.getString("baseWebUrl"));
                advertise.setIsAlive(adJsonObject.getString("isAlive"));
                advertises.add(advertise);
            }
            return advertises;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "json解析异常");
        }
        return advertises;
    }

}
