// Stand-in for the app's backend (a server that can't be had), written for tests on loopback.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Car services: brands/models, the user's cars, traffic violations, maintenance services and parts,
 * inspection agencies and car service orders (type 1 on-site, 2 in-store inspection, 3 maintenance;
 * state 1 to pay, 2 paid, 3 cash on delivery, 4 done, 5 cancelled).
 */
final class CarApi {
    private final Store st;

    CarApi(Store st) {
        this.st = st;
    }

    void routes(Map<String, BackendServer.Handler> m) {
        m.put("user/carpinpailist", this::brands);
        m.put("user/getVersionList", this::versions);
        m.put("carInfo/addCar", this::addCar);
        m.put("carInfo/findMyCars", this::myCars);
        m.put("carInfo/deleteCar", this::deleteCar);
        m.put("findCar/getMyBreakBycarid", this::violations);
        m.put("cart/getServiceAllByVersionId", this::services);
        m.put("cart/getOptionalByPartsId", this::partOptions);
        m.put("cart/getDefaultServiceAndPartsByVersionId", this::defaultService);
        m.put("user/getAgencytype", r -> wrapped(st.list("agencyTypes"), "addTime", "agencyTypeId", "loadInId", "operatorId",
                "agencyTypePrice", "agencyTypeTitle", "updateTime", "workTime"));
        m.put("user/getAgency", r -> wrapped(st.list("agencies"), "agencyAddress", "addTime", "agencyId", "agencylat",
                "agencylng", "loadInId", "operatorId", "agencyTitle", "updateTime"));
        m.put("user/setC_orderform", this::newOrder);
        m.put("user/saveC_orderform", this::saveOrder);
        m.put("user/findC_OrderFormById", this::orderDetail);
    }

    private JsonObject listReply(List<JsonObject> rows) {
        JsonObject out = ok();
        out.add("list", arr(rows));
        return out;
    }

    private JsonObject wrapped(List<JsonObject> all, String... keys) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : all) {
            JsonObject row = pick(o, keys);
            for (String k : new String[] {"loadInId", "operatorId"}) {
                if (row.has(k)) {
                    row.addProperty(k, lng(o, k, 0));
                }
            }
            rows.add(row);
        }
        JsonObject out = ok();
        out.add("list", obj("lawyerList", arr(rows)));
        return out;
    }

    // ------------------------------------------------------------------ brands and cars

    private Object brands(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject b : st.list("carBrands")) {
            JsonObject o = pick(b, "brandid", "brandname", "brandpin", "microurl");
            o.addProperty("basepath", st.base);
            rows.add(o);
        }
        return listReply(rows);
    }

    private Object versions(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject v : Store.where(st.list("carVersions"), "brandid", r.l("brandid"))) {
            rows.add(pick(v, "versionId", "versionName", "versionPin"));
        }
        return listReply(rows);
    }

    private List<JsonObject> violationsOf(JsonObject car) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : st.list("violations")) {
            if (str(v, "hphm").equalsIgnoreCase(str(car, "hphm"))) {
                out.add(v);
            }
        }
        return out;
    }

    private JsonObject carRow(JsonObject c) {
        JsonObject o = c.deepCopy();
        int money = 0;
        int score = 0;
        List<JsonObject> v = violationsOf(c);
        for (JsonObject x : v) {
            money += lng(x, "money", 0);
            score += lng(x, "fen", 0);
        }
        o.addProperty("count", v.size());
        o.addProperty("total_money", money);
        o.addProperty("total_score", score);
        return o;
    }

    private Object addCar(Req r) {
        long uid = r.l("userId");
        if (st.user(uid) == null) {
            return fail(1000, "请先登录");
        }
        String plate = r.s("hphm").trim().toUpperCase();
        if (!plate.isEmpty() && plate.length() < 7) {
            return fail(1000, "车牌号不正确");
        }
        JsonObject brand = Store.find(st.list("carBrands"), "brandid", r.l("brandId"));
        JsonObject version = Store.find(st.list("carVersions"), "versionId", r.l("modelId"));
        if (brand == null || version == null) {
            return fail(1000, "请选择车型");
        }
        long carId = r.l("car_carId");
        JsonObject car;
        if (carId != 0) {
            car = Store.find(st.cars, "carId", carId);
            if (car == null || lng(car, "userId", 0) != uid) {
                return fail(1000, "车辆不存在");
            }
        } else {
            car = null;
        }
        for (JsonObject other : Store.where(st.cars, "userId", uid)) {
            if (other != car && !plate.isEmpty() && plate.equals(str(other, "hphm"))) {
                return fail(1001, "该车辆已存在");
            }
        }
        if (car == null) {
            car = obj("carId", st.next("car"), "userId", uid, "addTime", now(), "car_type", "02", "registno", "",
                    "defaultFlag", Store.where(st.cars, "userId", uid).isEmpty() ? 1 : 0);
            st.cars.add(car);
        }
        String bought = r.s("car_shopCarTime").trim();
        car.addProperty("hphm", plate);
        car.addProperty("classno", r.s("classno"));
        car.addProperty("engineno", r.s("engineno"));
        car.addProperty("city_id", String.valueOf(r.l("city_id")));
        car.addProperty("brandId", lng(brand, "brandid", 0));
        car.addProperty("brandName", str(brand, "brandname"));
        car.addProperty("basepath", st.base);
        car.addProperty("microUrl", str(brand, "microurl"));
        car.addProperty("modelId", lng(version, "versionId", 0));
        car.addProperty("versionName", str(version, "versionName"));
        car.addProperty("carNote", r.s("carNote"));
        put(car, "mileage", r.blank("car_mileage") ? null : (Object) r.l("car_mileage"));
        car.addProperty("shopCarTime", bought);
        put(car, "buyYear", bought.length() >= 7 ? (Object) toLong(bought.substring(0, 4), 0) : null);
        put(car, "buyMonth", bought.length() >= 7 ? (Object) toLong(bought.substring(5, 7), 0) : null);
        JsonObject out = ok("保存成功");
        JsonArray list = new JsonArray();
        list.add(carRow(car));
        out.add("list", list);
        return out;
    }

    private Object myCars(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : Store.where(st.cars, "userId", r.l("userId"))) {
            rows.add(carRow(c));
        }
        return listReply(rows);
    }

    private Object deleteCar(Req r) {
        JsonObject c = Store.find(st.cars, "carId", r.l("carId"));
        if (c == null || lng(c, "userId", 0) != r.l("userId")) {
            return fail(1000, "车辆不存在");
        }
        st.cars.remove(c);
        return ok("删除成功");
    }

    private Object violations(Req r) {
        JsonObject c = Store.find(st.cars, "carId", r.l("carId"));
        if (c == null || lng(c, "userId", 0) != r.l("userId")) {
            return fail(1000, "车辆不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject v : violationsOf(c)) {
            JsonObject o = pick(v, "city_name", "code", "day", "fen", "id", "info", "money", "occur_area", "time");
            o.addProperty("carId", lng(c, "carId", 0));
            o.addProperty("resultId", lng(v, "id", 0));
            rows.add(o);
        }
        JsonObject out = ok();
        out.add("list", obj("findCars", rows));
        return out;
    }

    // ------------------------------------------------------------------ maintenance

    private JsonObject part(long pId) {
        return Store.find(st.list("carParts"), "pId", pId);
    }

    private JsonObject option(long oId) {
        for (JsonObject p : st.list("carParts")) {
            for (JsonElement e : p.getAsJsonArray("options")) {
                if (lng(e.getAsJsonObject(), "oId", -1) == oId) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("pId", lng(p, "pId", 0));
                    o.addProperty("pName", str(p, "pName"));
                    return o;
                }
            }
        }
        return null;
    }

    private boolean fits(JsonObject service, long versionId) {
        JsonArray v = service.has("versionIds") ? service.getAsJsonArray("versionIds") : new JsonArray();
        if (v.size() == 0) {
            return true;
        }
        for (JsonElement e : v) {
            if (e.getAsLong() == versionId) {
                return true;
            }
        }
        return false;
    }

    /** Default parts of a service as OptionList rows. */
    private List<JsonObject> optionRows(JsonObject service) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : service.getAsJsonArray("parts")) {
            JsonObject o = option(lng(e.getAsJsonObject(), "oId", 0));
            if (o != null) {
                rows.add(obj("middleServiceId", lng(service, "sId", 0), "sName", str(service, "sName"),
                        "sMoney", lng(service, "sMoney", 0), "middleOptionId", lng(o, "oId", 0), "oName", str(o, "oName"),
                        "middlePartsId", lng(o, "pId", 0), "pName", str(o, "pName"), "oPrice", dbl(o, "oPrice", 0)));
            }
        }
        return rows;
    }

    private Object services(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject s : st.list("carServices")) {
            if (fits(s, r.l("versionId"))) {
                JsonObject o = obj("sId", lng(s, "sId", 0), "sName", str(s, "sName"), "sMoney", lng(s, "sMoney", 0));
                o.add("OptionList", arr(optionRows(s)));
                rows.add(o);
            }
        }
        return listReply(rows);
    }

    private Object partOptions(Req r) {
        JsonObject p = part(r.l("partsId"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        if (p != null) {
            for (JsonElement e : p.getAsJsonArray("options")) {
                JsonObject o = e.getAsJsonObject();
                rows.add(obj("oId", lng(o, "oId", 0), "oName", str(o, "oName"), "pId", lng(p, "pId", 0),
                        "oPrice", dbl(o, "oPrice", 0)));
            }
        }
        return listReply(rows);
    }

    private Object defaultService(Req r) {
        for (JsonObject s : st.list("carServices")) {
            if (lng(s, "isDefault", 0) == 1 && fits(s, r.l("versionId"))) {
                return listReply(optionRows(s));
            }
        }
        return fail(1000, "该车型暂无保养服务");
    }

    // ------------------------------------------------------------------ orders

    private Object newOrder(Req r) {
        long uid = r.l("userId");
        JsonObject u = st.user(uid);
        if (u == null) {
            return fail(1000, "请先登录");
        }
        int type = r.i("car_type");
        long serviceId = r.l("car_serviceId");
        JsonObject agencyType = null;
        JsonObject agency = null;
        JsonObject service = null;
        if (type == 3) {
            service = Store.find(st.list("carServices"), "sId", serviceId);
            if (service == null) {
                return fail(1000, "服务不存在");
            }
        } else if (type == 1 || type == 2) {
            agencyType = Store.find(st.list("agencyTypes"), "agencyTypeId", serviceId);
            if (agencyType == null) {
                return fail(1000, "服务不存在");
            }
            if (type == 2) {
                agency = Store.find(st.list("agencies"), "agencyId", r.l("car_agencyId"));
                if (agency == null) {
                    return fail(1000, "请选择检测站");
                }
            }
        } else {
            return fail(1000, "订单类型错误");
        }
        JsonObject car = null;
        if (!r.blank("car_carId")) {
            car = Store.find(st.cars, "carId", r.l("car_carId"));
            if (car == null || lng(car, "userId", 0) != uid) {
                return fail(1000, "车辆不存在");
            }
        }
        JsonArray options = new JsonArray();
        for (long oId : longs(r.s("car_oids"))) {
            JsonObject o = option(oId);
            if (o == null) {
                return fail(1000, "配件不存在");
            }
            options.add(obj("name", str(o, "oName"), "oId", oId, "price", dbl(o, "oPrice", 0)));
        }
        int state = r.i("car_state") == 3 ? 3 : 1;
        double used = Math.min(Math.max(0, r.d("car_moneyPackage")), dbl(u, "balance", 0));
        u.addProperty("balance", dbl(u, "balance", 0) - used);
        long formId = st.next("carOrder");
        String formNo = "C" + time(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%04d", formId);
        JsonObject o = obj("formId", formId, "formNo", formNo, "song", r.s("car_song"),
                "carId", car == null ? null : (Object) lng(car, "carId", 0), "auditor", r.s("car_auditor"),
                "transactionId", r.s("car_transactionId"), "buyer_emai", "", "state", state,
                "payOpenId", r.s("car_payOpenId"), "listIds", r.s("car_oids"), "type", type,
                "serviceName", r.s("car_serviceName"), "serviceTime", r.s("car_serviceTime"), "userId", uid,
                "workTime", agencyType == null ? "" : str(agencyType, "workTime"), "sheng", r.s("car_sheng"),
                "totalPrice", r.d("car_totalPrice"), "updateTime", now(), "finallyTotalPrice", r.d("car_finallyTotalPrice"),
                "orderTime", r.blank("car_orderTime") ? now() : r.s("car_orderTime"), "receiptName", r.s("car_receiptName"),
                "message", r.s("car_message"), "receivedTime", "", "serviceId", String.valueOf(serviceId),
                "address", r.s("car_address"), "telPhone", r.s("car_telPhone"),
                "sName", service == null ? str(agencyType, "agencyTypeTitle") : str(service, "sName"),
                "moneyPackage", String.valueOf(used), "addTime", now(),
                "agencyTitle", agency == null ? "" : str(agency, "agencyTitle"),
                "agencyId", agency == null ? "" : String.valueOf(lng(agency, "agencyId", 0)),
                "agencyTypePrice", agencyType == null ? "" : str(agencyType, "agencyTypePrice"),
                "agencyTypeTitle", agencyType == null ? "" : str(agencyType, "agencyTypeTitle"),
                "agencyAddress", agency == null ? "" : str(agency, "agencyAddress"));
        o.add("options", options);
        st.carOrders.add(o);
        st.message(uid, "支付通知", state == 1 ? "服务订单" + formNo + "待付款" : "服务订单" + formNo + "已提交",
                "您的服务订单" + formNo + "（" + r.s("car_serviceName") + "）已提交。");
        JsonObject out = ok("下单成功");
        out.add("List", obj("formNo", formNo, "serviceName", str(o, "serviceName"),
                "finallyTotalPrice", String.valueOf(r.l("car_finallyTotalPrice")), "formId", formId));
        return out;
    }

    private Object saveOrder(Req r) {
        JsonObject o = Store.find(st.carOrders, "formId", r.l("car_formId"));
        if (o == null) {
            return fail(1000, "订单不存在");
        }
        long state = lng(o, "state", 0);
        int to = r.blank("car_state") ? 0 : r.i("car_state");
        if (to == 0 && (state == 4 || state == 5)) {
            st.carOrders.remove(o);
            return ok("删除成功");
        }
        if ((to == 4 && (state == 2 || state == 3)) || (to == 5 && (state == 1 || state == 3))) {
            o.addProperty("state", to);
            o.addProperty("updateTime", now());
            return ok("操作成功");
        }
        return fail(1000, "订单状态不允许该操作");
    }

    private Object orderDetail(Req r) {
        JsonObject o = Store.find(st.carOrders, "formId", r.l("car_formId"));
        if (o == null) {
            return fail(1000, "订单不存在");
        }
        JsonObject row = o.deepCopy();
        row.remove("options");
        JsonArray list = new JsonArray();
        list.add(row);
        JsonObject out = ok();
        out.add("c_orderList", o.get("options").deepCopy());
        out.add("List", list);
        return out;
    }
}
