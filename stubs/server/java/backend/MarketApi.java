// Stand-in for the app's backend (a server that can't be had), written for tests on loopback.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Neighbourhood stores and their goods/services, store ratings, the market (house, parking space,
 * flea market listings published by users) and the HTML pages the app opens in WebViews.
 */
final class MarketApi {
    static final String[] MARKET_KEYS = {"keting", "maxArea", "marketCont", "ground", "marketTitle", "leaseStyle", "type",
            "buildingArea", "rolex", "identity", "area", "toilet", "marketType", "layout", "editTime", "userId", "estateId",
            "place", "district", "marketStatus", "isAlive", "goodsType", "facilities", "marketId", "decorate", "marketPrice",
            "contactPhone", "adminName", "publishTime", "countFloor", "number", "marketImage", "effecTime", "bedroom",
            "marketStyle", "buildingNo", "adminId", "floor", "address", "contactName", "houseType", "baseWebUrl",
            "buildingUnit", "decoratePlace", "weixincode", "lookCount", "communityId"};
    static final List<String> MARKET_INTS = Arrays.asList("userId", "estateId", "marketId", "adminId", "lookCount",
            "communityId");
    static final String[] STORE_KEYS = {"storeId", "storeTypeId", "storeName", "storeManName", "storeManId", "phone",
            "imgPath", "imageUrl", "logoUrl", "fileUrl", "baseWebUrl", "couIntegral", "state", "orderCount", "htmlContent",
            "area", "district", "estateArea", "editTime", "addTime", "longitude", "latitude", "busHours", "adminName",
            "adminId", "infoFinish", "adWord", "charService", "scope", "views"};

    private final Store st;

    MarketApi(Store st) {
        this.st = st;
    }

    void routes(Map<String, BackendServer.Handler> m) {
        m.put("shfw/getshoperindex", this::stores);
        m.put("shfw/getcommoditylist", this::commodities);
        m.put("integral/integrallist", this::ratings);
        m.put("integral/saveintegral", this::rate);
        m.put("shfw/getmarketlist", this::marketList);
        m.put("shfw/updatemarket", this::publish);
        m.put("shfw/myreleaselist", this::myListings);
        m.put("shfw/deletemyreleasebyid", this::deleteListing);
        m.put("market/findmarketdetail", this::marketPage);
        m.put("market/findstoredetail", this::storePage);
        m.put("banjia.html", r -> seedPage(st.page("banjia")));
        m.put("download.html", r -> seedPage(st.page("download")));
        m.put("download/download.html", r -> seedPage(st.page("download")));
        m.put("page", r -> seedPage(st.page(r.p(0))));
        m.put("fawu/hetong/htfb", r -> contractPage(r.p(0).replaceAll("\\.html$", ""), false));
        m.put("download/htfb.html", r -> contractPage(r.s("canshu"), true));
    }

    // ------------------------------------------------------------------ stores

    private List<JsonObject> ratingsOf(long storeId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : st.ratings) {
            if (lng(v, "type", 0) == 1 && lng(v, "typeId", 0) == storeId) {
                out.add(v);
            }
        }
        return out;
    }

    /** Average stars of a store in whole stars ("4", the app parses an integer), or the seed value while nobody has rated it. */
    private String score(JsonObject s) {
        List<JsonObject> l = ratingsOf(lng(s, "storeId", 0));
        if (l.isEmpty()) {
            return str(s, "couIntegral");
        }
        double sum = 0;
        for (JsonObject v : l) {
            sum += lng(v, "intNum", 0);
        }
        return String.valueOf(Math.round(sum / l.size()));
    }

    private JsonObject storeRow(JsonObject s) {
        JsonObject o = pick(s, STORE_KEYS);
        for (String k : new String[] {"storeId", "storeTypeId", "storeManId", "orderCount", "adminId", "views"}) {
            o.addProperty(k, lng(s, k, 0));
        }
        o.addProperty("baseWebUrl", st.base);
        o.addProperty("couIntegral", score(s));
        return o;
    }

    private Object stores(Req r) {
        long type = r.l("storeTypeId");
        List<String> districts = new ArrayList<String>();
        for (String d : r.s("selectMaxArea").split(",")) {
            if (!d.trim().isEmpty()) {
                districts.add(d.trim());
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject s : st.list("stores")) {
            if ((type == 0 || lng(s, "storeTypeId", 0) == type)
                    && (districts.isEmpty() || districts.contains(str(s, "district")) || districts.contains(str(s, "area")))) {
                rows.add(storeRow(s));
            }
        }
        if (r.i("intNum") != 0) {
            sort(rows, "couIntegral", r.i("intNum") == 1);
        } else if (r.i("lookCount") != 0) {
            sort(rows, "views", r.i("lookCount") == 1);
        }
        JsonObject out = ok();
        out.add("list", arr(page(rows, r.i("pageNo", 1), r.i("pageSize", 10))));
        return out;
    }

    private static void sort(List<JsonObject> rows, final String key, final boolean ascending) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(dbl(a, key, 0), dbl(b, key, 0));
                return ascending ? c : -c;
            }
        });
    }

    private Object commodities(Req r) {
        JsonObject s = st.store(r.l("storeId"));
        if (s == null) {
            return fail(1000, "店铺不存在");
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : Store.where(st.list("commodities"), "storeId", lng(s, "storeId", 0))) {
            if ("1".equals(str(c, "state"))) {
                JsonObject o = pick(c, "commodityId", "storeId", "comName", "imageUrl", "reserve", "price", "addTime", "state",
                        "addName", "updName", "lastUpdTime");
                o.addProperty("baseWebUrl", st.base);
                rows.add(o);
            }
        }
        JsonObject out = ok();
        out.add("list", obj("store", storeRow(s), "commodityList", arr(page(rows, r.i("pageNo", 1), r.i("pageSize", 10)))));
        return out;
    }

    private Object ratings(Req r) {
        List<JsonObject> l = Store.newestFirst(ratingsOf(r.l("id")), "integralId");
        int good = 0;
        for (JsonObject v : l) {
            if (lng(v, "intNum", 0) >= 4) {
                good++;
            }
        }
        JsonObject out = ok();
        out.addProperty("rate", l.isEmpty() ? 100 : Math.round(good * 100f / l.size()));
        out.add("list", arr(page(l, r.i("pageNo", 1), r.i("pageSize", 10))));
        return out;
    }

    private Object rate(Req r) {
        JsonObject u = st.user(r.l("userId"));
        if (u == null) {
            return fail(1000, "请先登录");
        }
        if (st.store(r.l("id")) == null) {
            return fail(1000, "店铺不存在");
        }
        int stars = r.i("intNum");
        if (stars < 1 || stars > 5) {
            return fail(1000, "请选择评分");
        }
        String nick = str(u, "userNick").isEmpty() ? str(u, "nickname") : str(u, "userNick");
        st.ratings.add(obj("integralId", st.next("rating"), "userId", lng(u, "id", 0), "userNick", nick,
                "content", r.s("content"), "type", r.i("type", 1), "typeId", r.l("id"), "intNum", stars, "addTime", now()));
        return ok("评价成功");
    }

    // ------------------------------------------------------------------ market listings (type 1 house, 2 parking, 3 flea; style 1 sell, 2 rent)

    private JsonObject marketRow(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : MARKET_KEYS) {
            if (MARKET_INTS.contains(k)) {
                o.addProperty(k, lng(m, k, 0));
            } else {
                o.addProperty(k, str(m, k));
            }
        }
        return o;
    }

    /** A listing's choice in the list filter: "2室" or "4室以上" for a house, "地上", "地下" or "车库" for a parking space. */
    private static String kindOf(JsonObject m) {
        long rooms = lng(m, "bedroom", 0);
        if (lng(m, "marketType", 0) == 2) {
            return new String[] {"", "地上", "地下", "车库"}[(int) Math.max(0, Math.min(3, lng(m, "ground", 0)))];
        }
        return rooms > 4 ? "4室以上" : rooms + "室";
    }

    private Object marketList(Req r) {
        long type = r.l("marketType");
        long style = r.l("marketStyle");
        String bedroom = r.s("bedroom").trim();
        long rolex = r.l("rolex");
        List<String> kinds = r.blank("dxords") ? new ArrayList<String>() : Arrays.asList(r.s("dxords").split(","));
        List<String> districts = new ArrayList<String>();
        for (String d : r.s("selectArea").split(",")) {
            if (!d.trim().isEmpty()) {
                districts.add(d.trim());
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : Store.newestFirst(st.listings, "marketId")) {
            if ((type == 0 || lng(m, "marketType", 0) == type)
                    && (style == 0 || type == 3 || lng(m, "marketStyle", 0) == style)
                    && (bedroom.isEmpty() || bedroom.equals(str(m, "bedroom")))
                    && (rolex == 0 || type != 3 || lng(m, "rolex", 0) == rolex)
                    && (kinds.isEmpty() || kinds.contains(kindOf(m)))
                    && (districts.isEmpty() || districts.contains(str(m, "district")) || districts.contains(str(m, "area")))) {
                rows.add(marketRow(m));
            }
        }
        if (r.i("price") != 0) {
            sort(rows, "marketPrice", r.i("price") == 1);
        } else if (r.i("mianji") != 0) {
            // The third sort is by area, or by fineness (rolex) in the flea market.
            sort(rows, type == 3 ? "rolex" : "maxArea", r.i("mianji") == 1);
        } else if (r.i("lookCount") != 0) {
            sort(rows, "lookCount", r.i("lookCount") == 1);
        }
        JsonObject out = ok();
        out.add("list", arr(page(rows, r.i("pageNo", 1), r.i("pageSize", 10))));
        return out;
    }

    private Object publish(Req r) {
        JsonObject u = st.user(r.l("userId"));
        if (u == null) {
            return fail(1000, "请先登录");
        }
        int type = r.i("marketType");
        if (type < 1 || type > 3 || r.blank("marketTitle")) {
            return fail(1000, "发布信息不完整");
        }
        JsonObject m = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            m.addProperty(e.getKey(), str(r.body, e.getKey()));
        }
        long id = st.next("market");
        String now = now();
        m.addProperty("marketId", id);
        m.addProperty("userId", lng(u, "id", 0));
        m.addProperty("estateId", lng(u, "estateId", 0));
        m.addProperty("communityId", lng(u, "communityId", 0));
        m.addProperty("weixincode", str(u, "weixincode"));
        m.addProperty("marketImage", r.s("atlasIdsum"));
        m.addProperty("baseWebUrl", st.base);
        m.addProperty("publishTime", now.substring(0, 16));
        m.addProperty("editTime", now);
        m.addProperty("lookCount", 0);
        m.addProperty("marketStatus", "1");
        m.addProperty("isAlive", "1");
        if (m.has("sessionId")) {
            m.remove("sessionId");
        }
        st.listings.add(m);
        st.message(lng(u, "id", 0), "审核通知", "您发布的信息已通过审核", "您发布的信息《" + r.s("marketTitle") + "》已通过审核并发布。");
        JsonObject out = ok("数据新增成功");
        out.addProperty("marketId", id);
        return out;
    }

    private Object myListings(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : Store.newestFirst(Store.where(st.listings, "userId", r.l("userId")), "marketId")) {
            rows.add(obj("id", lng(m, "marketId", 0), "type", lng(m, "marketType", 0), "title", str(m, "marketTitle"),
                    "imageUrl", str(m, "marketImage").isEmpty() ? "" : st.base + str(m, "marketImage").split(",")[0],
                    "addtime", str(m, "publishTime"), "isPassed", "已发布"));
        }
        JsonObject out = ok();
        out.add("list", arr(page(rows, r.i("pageNo", 1), r.i("pageSize", 10))));
        return out;
    }

    private Object deleteListing(Req r) {
        long id = r.blank("marketId") ? r.l("id") : r.l("marketId");
        JsonObject m = Store.find(st.listings, "marketId", id);
        if (m == null || lng(m, "userId", 0) != r.l("userId")) {
            return fail(1000, "信息不存在");
        }
        st.listings.remove(m);
        for (Iterator<JsonObject> i = st.favourites.iterator(); i.hasNext();) {
            JsonObject f = i.next();
            if (lng(f, "tableType", 0) == 2 && lng(f, "targetId", 0) == id) {
                i.remove();
            }
        }
        return ok("删除成功");
    }

    // ------------------------------------------------------------------ pages

    private static String row(String label, String value) {
        return value == null || value.isEmpty() ? "" : "<p><b>" + esc(label) + "</b> " + esc(value) + "</p>";
    }

    private Object marketPage(Req r) {
        JsonObject m = Store.find(st.listings, "marketId", r.pl(0));
        if (m == null) {
            return Page.html("信息不存在", "<p>该信息不存在或已删除</p>");
        }
        m.addProperty("lookCount", lng(m, "lookCount", 0) + 1);
        StringBuilder b = new StringBuilder("<h2>").append(esc(str(m, "marketTitle"))).append("</h2>");
        for (String img : str(m, "marketImage").split(",")) {
            if (!img.trim().isEmpty()) {
                b.append("<img style=\"max-width:100%\" src=\"").append(esc(st.base + img.trim())).append("\">");
            }
        }
        b.append(row("价格", str(m, "marketPrice"))).append(row("小区", str(m, "area"))).append(row("区域", str(m, "district")))
                .append(row("位置", str(m, "place"))).append(row("面积", str(m, "maxArea")))
                .append(row("户型", str(m, "bedroom").isEmpty() ? "" : str(m, "bedroom") + "室" + str(m, "keting") + "厅" + str(m, "toilet") + "卫"))
                .append(row("楼层", str(m, "floor").isEmpty() ? "" : str(m, "floor") + "/" + str(m, "countFloor")))
                .append(row("发布时间", str(m, "publishTime"))).append(row("浏览", String.valueOf(lng(m, "lookCount", 0))))
                .append("<p>").append(esc(str(m, "marketCont"))).append("</p>")
                .append(row("联系人", str(m, "contactName")))
                .append("<p><a href=\"tel:").append(esc(str(m, "contactPhone"))).append("\">")
                .append(esc(str(m, "contactPhone"))).append("</a></p>");
        return Page.html(str(m, "marketTitle"), b.toString());
    }

    private Object storePage(Req r) {
        JsonObject s = st.store(r.pl(0));
        if (s == null) {
            return Page.html("店铺不存在", "<p>该店铺不存在</p>");
        }
        s.addProperty("views", lng(s, "views", 0) + 1);
        StringBuilder b = new StringBuilder("<h2>").append(esc(str(s, "storeName"))).append("</h2>");
        if (!str(s, "imgPath").isEmpty()) {
            b.append("<img style=\"max-width:100%\" src=\"").append(esc(st.base + str(s, "imgPath"))).append("\">");
        }
        b.append(row("评分", score(s))).append(row("营业时间", str(s, "busHours"))).append(row("区域", str(s, "district")))
                .append(row("服务", str(s, "charService"))).append("<div>").append(str(s, "htmlContent")).append("</div>");
        for (JsonObject c : Store.where(st.list("commodities"), "storeId", lng(s, "storeId", 0))) {
            if ("1".equals(str(c, "state"))) {
                b.append(row(str(c, "comName"), str(c, "price") + "元"));
            }
        }
        b.append("<p><a href=\"tel:").append(esc(str(s, "phone"))).append("\">").append(esc(str(s, "phone"))).append("</a></p>");
        return Page.html(str(s, "storeName"), b.toString());
    }

    private Object seedPage(JsonObject p) {
        if (p == null) {
            return null;
        }
        String tel = str(p, "tel").isEmpty() ? ""
                : "<p><a href=\"tel:" + esc(str(p, "tel")) + "\">" + esc(str(p, "tel")) + "</a></p>";
        return Page.html(str(p, "title"), "<h2>" + esc(str(p, "title")) + "</h2>" + str(p, "html") + tel);
    }

    private Object contractPage(String name, boolean download) {
        JsonObject contracts = st.seed.getAsJsonObject("contracts");
        if (contracts == null || !contracts.has(name)) {
            return null;
        }
        JsonObject c = contracts.getAsJsonObject(name);
        String body = "<h2>" + esc(str(c, "title")) + "</h2>" + str(c, "html");
        if (download) {
            body += "<p><a href=\"/svc/fawu/hetong/htfb/" + esc(name) + ".html\">" + esc(str(c, "title")) + "</a></p>";
        }
        return Page.html(str(c, "title"), body);
    }
}
