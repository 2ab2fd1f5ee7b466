/*
 * Parses one car-service order response into a CarServiceOrderDetails and attaches the optional
 * add-ons listed under c_orderList. The result is built in two static fields that each call
 * replaces, and the details object is returned. Only the first element of the List array supplies
 * the order fields. A missing key or wrong type throws, is caught and logged, and stops filling at
 * that point, so callers may get a partly filled object rather than null.
 */
package com.dranebex.hfbapp.util;

import android.util.Log;

import com.dranebex.hfbapp.entity.CarServiceOrderDetails;
import com.dranebex.hfbapp.entity.Optional;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 汽车服务订单详情的解析
 */
public class InitCarServerOrderDetails {

    private static final String TAG = "InitCarServerOrderDetails";
    /**
     * Reassigned on every call; the returned details holds a reference to the list created in that
     * call.
     */
    private static ArrayList<Optional> optionals;
    private static CarServiceOrderDetails details;//订单详情实体类
    public static CarServiceOrderDetails getDetails(String result) {
        Log.e(TAG, result);

        // Created before parsing starts, so even when the JSON cannot be read the method returns a
        // non-null, empty details object.
        details = new CarServiceOrderDetails();
        try {
            JSONObject resultJson = new JSONObject(result);
            optionals = new ArrayList<Optional>();
            // isNull is true both for an absent key and for an explicit JSON null, and either case
            // leaves the add-on list empty.
            if(!resultJson.isNull("c_orderList")) {
                JSONArray opArrayJson = resultJson.getJSONArray("c_orderList");//获取选装包的对象
                for (int i = 0; i < opArrayJson.length(); i++) {
                    JSONObject opOjson = opArrayJson.getJSONObject(i);
                    Optional op = new Optional();
                    op.setOptionalName(opOjson.getString("name"));
                    op.setOptionalId(opOjson.getLong("oId"));
                    op.setPrice(opOjson.getDouble("price"));
                    optionals.add(op);
                }
            }
            // This throws if List is missing or empty, before setOptionals runs, so the returned
            // object then has no add-on list set even when c_orderList was parsed.
            JSONArray listJsonArray = resultJson.getJSONArray("List");//获取订单详情的jsonArray对象
            JSONObject ListJsonObject = listJsonArray.getJSONObject(0);//订单详情的json对象
            details.setOptionals(optionals);
            details.setFormId(ListJsonObject.getLong("formId"));//订单id
            details.setFormNo(ListJsonObject.getString("formNo"));//订单编号
            details.setSong(ListJsonObject.getString("song"));
            // carId is the only order field allowed to be absent or null; every other field read
            // below is required.
            if(!ListJsonObject.isNull("carId"))
                details.setCarId(ListJsonObject.getLong("carId"));
            details.setAuditor(ListJsonObject.getString("auditor"));
            details.setTransactionId(ListJsonObject.getString("transactionId"));//交易号
            details.setBuyer_emai(ListJsonObject.getString("buyer_emai"));
            details.setState(ListJsonObject.getInt("state"));
            details.setPayOpenId(ListJsonObject.getString("payOpenId"));
            details.setListIds(ListJsonObject.getString("listIds"));
            details.setType(ListJsonObject.getInt("type"));//订单类型
            details.setServiceName(ListJsonObject.getString("serviceName"));
            details.setServiceTime(ListJsonObject.getString("serviceTime"));
            details.setUserId(ListJsonObject.getLong("userId"));//订单所属用户
            details.setWorkTime(ListJsonObject.getString("workTime"));
            details.setSheng(ListJsonObject.getString("sheng"));
            details.setTotalPrice(ListJsonObject.getDouble("totalPrice"));
            details.setUpdateTime(ListJsonObject.getString("updateTime"));
            details.setFinallyTotalPrice(ListJsonObject.getDouble("finallyTotalPrice"));//最终支付金额
            details.setOrderTime(ListJsonObject.getString("orderTime"));//订单创建时间
            details.setReceiptName(ListJsonObject.getString("receiptName"));

            details.setMessage(ListJsonObject.getString("message"));
            details.setReceivedTime(ListJsonObject.getString("receivedTime"));//付款时间

            details.setServiceId(ListJsonObject.getString("serviceId"));
            details.setAddress(ListJsonObject.getString("address"));
            details.setTelPhone(ListJsonObject.getString("telPhone"));
            details.setsName(ListJsonObject.getString("sName"));
            details.setMoneyPackagel(ListJsonObject.getString("moneyPackage"));//套餐
            details.setAddTime(ListJsonObject.getString("addTime"));

            // agencyTitle is read twice, once to log it and once to store it. The agency fields
            // come last, so a failure in any earlier field leaves them unset.
            LogUtil.e(TAG, ListJsonObject.getString("agencyTitle"));
            details.setAgencyTitle(ListJsonObject.getString("agencyTitle"));
            LogUtil.e(TAG, details.getAgencyTypeTitle());
            details.setAgencyId(ListJsonObject.getString("agencyId"));

            details.setAgencyTypePrice(ListJsonObject.getString("agencyTypePrice"));
            details.setAgencyTypeTitle(ListJsonObject.getString("agencyTypeTitle"));
            details.setAgencyAddress(ListJsonObject.getString("agencyAddress"));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "json解析异常");
        }
        return details;
    }
}
