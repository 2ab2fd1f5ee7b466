// Stand-in for the app's backend (a server that can't be had), written for tests on loopback.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Law services: case types and cases, lawyers, legal packages and law orders (type 0 consult, 1 package). */
final class LawApi {
    private final Store st;

    LawApi(Store st) {
        this.st = st;
    }

    void routes(Map<String, BackendServer.Handler> m) {
        m.put("user/getCaseTypeAndCount", this::caseTypes);
        m.put("user/getF_Case", this::cases);
        m.put("user/setF_CasePageviews", this::viewCase);
        m.put("user/getF_Lawyer", this::lawyers);
        m.put("user/getF_Combo", this::combos);
        m.put("user/setOrderform", this::newOrder);
        m.put("user/delF_orderform", this::deleteOrder);
    }

    private JsonObject listReply(List<JsonObject> rows) {
        JsonObject out = ok();
        out.add("list", arr(rows));
        return out;
    }

    private Object caseTypes(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject t : st.list("caseTypes")) {
            rows.add(obj("caseTypeName", str(t, "caseTypeName"), "caseTypeId", lng(t, "caseTypeId", 0),
                    "count", Store.where(st.list("cases"), "caseTypeId", lng(t, "caseTypeId", 0)).size(),
                    "imgUrl", st.base + str(t, "imgUrl")));
        }
        return listReply(page(rows, r.i("pageNo", 1), r.i("pageSize", 10)));
    }

    private Object cases(Req r) {
        JsonObject type = Store.find(st.list("caseTypes"), "caseTypeId", r.l("f_caseTypeId"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : Store.where(st.list("cases"), "caseTypeId", r.l("f_caseTypeId"))) {
            rows.add(obj("caseId", lng(c, "caseId", 0), "caseTitle", str(c, "caseTitle"), "caseDescribe", str(c, "caseDescribe"),
                    "caseContent", str(c, "caseContent"), "pageviews", lng(c, "pageviews", 0), "basePath", st.base,
                    "microUrl", str(c, "microUrl"), "originalUrl", str(c, "microUrl"), "caseType", str(type, "caseTypeName"),
                    "imageId", String.valueOf(lng(c, "caseId", 0)), "state", "1", "addTime", str(c, "addTime"),
                    "updateTime", str(c, "addTime"), "loadInId", 0, "operatorId", 0));
        }
        return listReply(page(rows, r.i("pageNo", 1), r.i("pageSize", 10)));
    }

    private Object viewCase(Req r) {
        JsonObject c = Store.find(st.list("cases"), "caseId", r.l("f_caseId"));
        if (c == null) {
            return fail(1000, "案例不存在");
        }
        c.addProperty("pageviews", lng(c, "pageviews", 0) + 1);
        return ok();
    }

    private Object lawyers(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject l : st.list("lawyers")) {
            JsonObject o = pick(l, "originalUrl", "name", "colleges", "introduction", "number", "mechanism", "type");
            o.addProperty("basePath", st.base);
            rows.add(o);
        }
        return listReply(page(rows, r.i("pageNo", 1), r.i("pageSize", 10)));
    }

    private Object combos(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : st.list("lawCombos")) {
            if (r.blank("type") || lng(c, "type", -1) == r.l("type")) {
                JsonArray clauses = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("clauses")) {
                    clauses.add(obj("clauseTitle", e.getAsString()));
                }
                rows.add(obj("title", str(c, "title"), "type", str(c, "type"), "price", lng(c, "price", 0),
                        "clauseList", clauses));
            }
        }
        return listReply(page(rows, r.i("pageNo", 1), r.i("pageSize", 10)));
    }

    /** The client sends f_price in yuan; the order keeps fen like every other price. */
    private Object newOrder(Req r) {
        long uid = r.l("f_userId");
        if (st.user(uid) == null) {
            return fail(1000, "请先登录");
        }
        int type = r.i("f_type");
        if ((type != 0 && type != 1) || r.blank("f_orderPhone")) {
            return fail(1000, "预约信息不完整");
        }
        long price = Math.round(r.d("f_price") * 100);
        JsonArray names = st.config().getAsJsonArray("lawServiceNames");
        String name = names.get(type).getAsString();
        if (type == 1) {
            // The client sends the package price as whole yuan (fen / 100, truncated).
            JsonObject combo = null;
            for (JsonObject c : st.list("lawCombos")) {
                if (combo == null && lng(c, "price", -1) / 100 == (long) Math.floor(r.d("f_price"))) {
                    combo = c;
                }
            }
            if (combo == null) {
                return fail(1000, "套餐不存在");
            }
            name = str(combo, "title");
            price = lng(combo, "price", 0);
        }
        long formId = st.next("lawOrder");
        String formNo = "F" + time(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%04d", formId);
        st.lawOrders.add(obj("formId", formId, "formNo", formNo, "userId", uid, "type", type, "state", 0,
                "serviceName", name, "price", price, "name", r.s("f_orderName"), "phone", r.s("f_orderPhone"),
                "orderTime", r.s("f_orderTime"), "message", r.s("f_message"), "addTime", now()));
        st.message(uid, "支付通知", name + "预约已提交", "您的" + name + "预约（" + r.s("f_orderTime") + "）已提交，律师将尽快与您联系。");
        JsonObject out = ok("预约成功");
        out.addProperty("formNo", formNo);
        return out;
    }

    private Object deleteOrder(Req r) {
        JsonObject o = Store.find(st.lawOrders, "formId", r.l("f_orderformId"));
        if (o == null) {
            return fail(1000, "订单不存在");
        }
        st.lawOrders.remove(o);
        return ok("删除成功");
    }
}
