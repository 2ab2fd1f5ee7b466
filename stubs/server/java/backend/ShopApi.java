// Stand-in for the app's backend (a server that can't be had), written for tests on loopback.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Home page, goods catalogue, flash sales, activities/combos, cart, shop orders, goods reviews,
 * barcode lookup and wishes, the service-order list (law + car) and the payment notifications.
 * Money is in fen.
 */
final class ShopApi {
    /** Cart line types: 1.. goods flag, 2 activity goods, 3 combo goods, 4 flash sale. */
    static final int TYPE_ACTIVITY = 2, TYPE_COMBO = 3, TYPE_RUSH = 4;

    private final Store st;

    ShopApi(Store st) {
        this.st = st;
    }

    void routes(Map<String, BackendServer.Handler> m) {
        m.put("user/pageUser", this::home);
        m.put("user/getAdvertiseByadLocation", this::adverts);
        m.put("user/getPreferential", this::preferential);
        m.put("goods/queryGoodsType", this::goodsTypes);
        m.put("goods/queryGoodsRecommend", this::recommended);
        m.put("goods/queryGoodsByType", this::goodsByType);
        m.put("user/getShopRobbyFenye", this::rushList);
        m.put("user/getActivitybyActivityid", r -> activity(st.list("activities"), "activityid", r.l("activityid")));
        m.put("user/getCombobycomboid", r -> activity(st.list("combos"), "comboid", r.l("comboId")));
        m.put("user/ggetCombobycomboid", r -> activity(st.list("combos"), "comboid", r.l("comboId")));
        m.put("user/getGoodsBygoodid", this::goodsDetail);
        m.put("shoppingCart/addActivityGoodsToMyShoppingCart", this::addActivityGoods);
        m.put("shoppingCart/addCrazyGoodsToMyShoppingCart", this::addRushGoods);
        m.put("shoppingCart/addGoodsToMyShoppingCart", this::addGoods);
        m.put("shoppingCart/getMyShoppingCart", this::getCart);
        m.put("shoppingCart/deleteGoodsInShoppingCart", this::deleteCartLine);
        m.put("shoppingCart/findS_CartdiscountList", this::cartDiscounts);
        m.put("shoppingCart/findPostage", r -> {
            JsonObject out = ok();
            out.add("data", obj("postage", lng(st.config(), "postage", 0)));
            return out;
        });
        m.put("user/newOrderFromByshop", this::newOrder);
        m.put("user/updateCrazyGoodsCount", this::rushStock);
        m.put("user/getgoodsBybarcode", this::byBarcode);
        m.put("user/setWishgoods", this::wish);
        m.put("user/findOrderFromByShop", this::myOrders);
        m.put("user/delOrderFromByshop", this::deleteOrder);
        m.put("user/cancelOrderForm", this::cancelOrder);
        m.put("user/confirmOrderFromByShop", this::confirmOrder);
        m.put("goodsintegral/savegoodsintegral", this::saveReviews);
        m.put("goodsintegral/goodsintegrallist", this::reviews);
        m.put("goods/queryServiceOrderByUserId", this::serviceOrders);
        m.put("user/weixin/payNoticeByShop", this::paidShop);
        m.put("user/alipay/payNoticeByShop", this::paidShop);
        m.put("user/weixin/payNoticeByCar", this::paidCar);
        m.put("user/alipay/payNoticeByCar", this::paidCar);
    }

    // ------------------------------------------------------------------ row shapes

    /** GOODS (GoodListModel / ShopHomeCommandModel). */
    private JsonObject goodsRow(JsonObject g) {
        JsonObject o = pick(g, "goodsId", "goodsName", "goodsDesc", "discountPrice", "originalPrice", "typeId", "state",
                "flag", "barCode", "addTime", "updateTime");
        o.addProperty("basePath", st.base);
        o.addProperty("microUrl", str(g, "image"));
        o.addProperty("originalUrl", str(g, "image"));
        o.addProperty("clickCount", lng(g, "volume", 0));
        o.addProperty("volume", lng(g, "volume", 0));
        return o;
    }

    /** SHOPPRE (ShopPreModel) and the home recommendation rows. */
    private JsonObject preRow(JsonObject g) {
        JsonObject o = goodsRow(g);
        o.addProperty("goodsname", str(g, "goodsName"));
        for (String p : new String[] {"index", "small"}) {
            o.addProperty(p + "basePath", st.base);
            o.addProperty(p + "microUrl", str(g, "image"));
            o.addProperty(p + "originalUrl", str(g, "image"));
        }
        return o;
    }

    /** HOMEBUYING (flash sale row). */
    private JsonObject rushRow(JsonObject r) {
        JsonObject g = st.goods(lng(r, "goodsId", 0));
        return obj("id", lng(r, "id", 0), "goodsId", lng(r, "goodsId", 0), "goodsname", str(g, "goodsName"),
                "goodsDesc", str(g, "goodsDesc"), "robPrice", String.valueOf(lng(r, "robPrice", 0)),
                "originalPrice", String.valueOf(lng(g, "originalPrice", 0)),
                "discountPrice", String.valueOf(lng(g, "discountPrice", 0)), "crazyCount", lng(r, "crazyCount", 0),
                "baseWebUrl", st.base, "imagPath", str(g, "image"), "robStartTime", str(r, "robStartTime"),
                "robEndTime", str(r, "robEndTime"));
    }

    private List<JsonObject> liveRushes() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        long now = System.currentTimeMillis();
        for (JsonObject r : st.list("rushSales")) {
            if (lng(r, "robEndTime", 0) > now && st.goods(lng(r, "goodsId", 0)) != null) {
                out.add(rushRow(r));
            }
        }
        return out;
    }

    private List<JsonObject> preferentialGoods() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : st.list("goods")) {
            if (lng(g, "preferential", 0) == 1 && lng(g, "state", 1) == 1) {
                out.add(preRow(g));
            }
        }
        return out;
    }

    private JsonArray withBase(String section) {
        JsonArray out = new JsonArray();
        JsonObject home = st.seed.getAsJsonObject("home");
        if (home != null && home.has(section)) {
            for (JsonElement e : home.getAsJsonArray(section)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                if (!o.has("baseWebUrl")) {
                    o.addProperty("baseWebUrl", st.base);
                }
                out.add(o);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ home and catalogue

    private Object home(Req r) {
        int pageNo = r.i("pageNo", 1);
        JsonObject list = obj("serverTime", System.currentTimeMillis());
        list.add("preferentialList", arr(page(preferentialGoods(), pageNo, r.i("pageSize", 10))));
        if (pageNo <= 1) {
            list.add("shopRobList", arr(liveRushes()));
            JsonArray combos = new JsonArray();
            for (JsonObject c : st.list("combos")) {
                combos.add(obj("baseWebUrl", st.base, "comboid", lng(c, "comboid", 0), "comboname", str(c, "comboname"),
                        "imagPath", str(c, "imagPath")));
            }
            list.add("comboList", combos);
            JsonArray acts = new JsonArray();
            for (JsonObject a : st.list("activities")) {
                acts.add(obj("activityid", lng(a, "activityid", 0), "activityname", str(a, "activityname"),
                        "baseWebUrl", st.base, "imagPath", str(a, "imagPath")));
            }
            list.add("activityList", acts);
            JsonArray types = new JsonArray();
            for (JsonObject c : st.list("categories")) {
                types.add(obj("baseWebUrl", st.base, "imagPath", str(c, "imageurl"), "typeId", lng(c, "id", 0),
                        "typename", str(c, "name")));
            }
            list.add("goodstypeList", types);
            for (String s : new String[] {"legalList", "carList", "communityList", "dvertiseList"}) {
                list.add(s, withBase(s));
            }
        }
        JsonObject out = ok();
        out.add("list", list);
        return out;
    }

    private Object adverts(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject a : st.list("adverts")) {
            if (lng(a, "adLocation", -1) == r.l("adLocation")) {
                JsonObject o = pick(a, "adDesp", "addTime", "adId", "adImagpath", "adLocation", "adminId", "adminName",
                        "adTitle", "adUrl", "isAlive");
                o.addProperty("baseWebUrl", st.base);
                rows.add(o);
            }
        }
        JsonObject out = ok();
        out.add("list", obj("lawyerList", arr(rows)));
        return out;
    }

    private Object preferential(Req r) {
        JsonObject out = ok();
        out.add("list", obj("preferentialList", arr(page(preferentialGoods(), r.i("pageNo", 1), r.i("pageSize", 10)))));
        return out;
    }

    private Object goodsTypes(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : st.list("categories")) {
            JsonArray types = new JsonArray();
            if (c.has("goodsTypes")) {
                for (JsonElement t : c.getAsJsonArray("goodsTypes")) {
                    types.add(pick(t.getAsJsonObject(), "typeId", "typeName"));
                }
            }
            list.add(obj("id", lng(c, "id", 0), "name", str(c, "name"), "baseWebUrl", st.base,
                    "imageurl", str(c, "imageurl"), "goodsTypes", types));
        }
        JsonObject out = ok();
        out.add("list", list);
        return out;
    }

    private Object recommended(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : st.list("goods")) {
            if (lng(g, "recommend", 0) == 1 && lng(g, "state", 1) == 1) {
                rows.add(goodsRow(g));
            }
        }
        JsonObject out = ok();
        out.add("list", arr(rows));
        return out;
    }

    /** Top category of a goods type id, or -1. */
    private long categoryOf(long typeId) {
        for (JsonObject c : st.list("categories")) {
            if (c.has("goodsTypes")) {
                for (JsonElement t : c.getAsJsonArray("goodsTypes")) {
                    if (lng(t.getAsJsonObject(), "typeId", -2) == typeId) {
                        return lng(c, "id", -1);
                    }
                }
            }
        }
        return -1;
    }

    private Object goodsByType(Req r) {
        long cls = r.blank("classificationId") ? -1 : r.l("classificationId");
        long type = r.blank("goodsTypeId") ? -1 : r.l("goodsTypeId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : st.list("goods")) {
            long t = lng(g, "typeId", 0);
            if (lng(g, "state", 1) == 1 && (type == -1 || t == type) && (cls == -1 || categoryOf(t) == cls)) {
                rows.add(goodsRow(g));
            }
        }
        JsonObject out = ok();
        out.add("list", arr(page(rows, r.i("pageNo", 1), r.i("pageSize", 10))));
        return out;
    }

    private Object rushList(Req r) {
        JsonObject out = ok();
        out.add("list", obj("shopRobList", arr(liveRushes())));
        return out;
    }

    /** Activity / combo page ("shape X"), plus its goods as shopRobList rows for the list screen. */
    private Object activity(List<JsonObject> all, String key, long id) {
        JsonObject a = Store.find(all, key, id);
        if (a == null) {
            return fail(1000, "活动不存在");
        }
        JsonArray images = new JsonArray();
        long n = 0;
        if (a.has("images")) {
            for (JsonElement e : a.getAsJsonArray("images")) {
                images.add(obj("createtime", now(), "id", lng(a, key, 0) * 100 + (++n), "basepath", st.base,
                        "imagepath", e.getAsString()));
            }
        }
        JsonArray goods = new JsonArray();
        JsonArray rob = new JsonArray();
        for (JsonObject it : Store.items(a)) {
            JsonObject g = st.goods(lng(it, "goodsId", 0));
            if (g == null) {
                continue;
            }
            long price = lng(it, "discountPrice", lng(g, "discountPrice", 0));
            goods.add(obj("discountPrice", price, "indexbasePath", st.base, "goodsId", lng(g, "goodsId", 0),
                    "goodsname", str(g, "goodsName"), "originalPrice", lng(g, "originalPrice", 0),
                    "indexmicroUrl", str(g, "image"), "comboid", lng(it, "comboid", 0)));
            rob.add(obj("id", lng(it, "comboid", 0), "goodsId", lng(g, "goodsId", 0), "goodsname", str(g, "goodsName"),
                    "goodsDesc", str(g, "goodsDesc"), "robPrice", String.valueOf(price),
                    "originalPrice", String.valueOf(lng(g, "originalPrice", 0)), "discountPrice", String.valueOf(price),
                    "crazyCount", 0, "baseWebUrl", st.base, "imagPath", str(g, "image"), "robStartTime", "",
                    "robEndTime", ""));
        }
        JsonObject out = ok();
        out.add("list", obj("imageList", images, "comboList", goods, "shopRobList", rob));
        return out;
    }

    private Object goodsDetail(Req r) {
        JsonObject g = st.goods(r.l("goodsId"));
        if (g == null) {
            return fail(1000, "商品不存在");
        }
        JsonArray goodsList = new JsonArray();
        goodsList.add(preRow(g));
        JsonArray images = new JsonArray();
        long n = 0;
        JsonArray imgs = g.has("images") ? g.getAsJsonArray("images") : new JsonArray();
        if (imgs.size() == 0) {
            imgs.add(str(g, "image"));
        }
        for (JsonElement e : imgs) {
            images.add(obj("basePath", st.base, "microUrl", e.getAsString(), "imageid", lng(g, "goodsId", 0) * 100 + (++n),
                    "imageName", e.getAsString(), "originalUrl", e.getAsString(), "state", 1, "addtime", str(g, "addTime"),
                    "loadinid", 0, "tableName", "goods"));
        }
        JsonObject out = ok();
        out.add("list", obj("goodsList", goodsList, "imageList", images));
        return out;
    }

    // ------------------------------------------------------------------ cart

    private Object addToCart(long userId, long goodsId, int type, long typeId) {
        if (st.user(userId) == null) {
            return fail(1000, "请先登录");
        }
        for (JsonObject c : st.cart) {
            if (lng(c, "userId", 0) == userId && lng(c, "goodsId", 0) == goodsId && lng(c, "type", 0) == type
                    && lng(c, "typeId", 0) == typeId) {
                c.addProperty("count", lng(c, "count", 0) + 1);
                return ok("成功加入购物车");
            }
        }
        st.cart.add(obj("cartListId", st.next("cartLine"), "cartId", userId, "userId", userId, "goodsId", goodsId,
                "count", 1, "type", type, "typeId", typeId, "state", 1, "addTime", now()));
        return ok("成功加入购物车");
    }

    private Object addGoods(Req r) {
        JsonObject g = st.goods(r.l("goodsId"));
        if (g == null || lng(g, "state", 1) != 1) {
            return fail(1000, "商品已下架");
        }
        return addToCart(r.pl(0), lng(g, "goodsId", 0), (int) lng(g, "flag", 1), 0);
    }

    private Object addActivityGoods(Req r) {
        long id = r.l("activityListId");
        JsonObject it = st.activityItem(id);
        JsonObject g = it == null ? null : st.goods(lng(it, "goodsId", 0));
        if (g == null || lng(g, "state", 1) != 1) {
            return fail(1000, "商品已下架");
        }
        boolean combo = false;
        for (JsonObject c : st.list("combos")) {
            combo |= Store.find(Store.items(c), "comboid", id) != null;
        }
        return addToCart(r.pl(0), lng(g, "goodsId", 0), combo ? TYPE_COMBO : TYPE_ACTIVITY, id);
    }

    private Object addRushGoods(Req r) {
        JsonObject rush = st.rush(r.l("id"));
        long now = System.currentTimeMillis();
        if (rush == null || lng(rush, "robEndTime", 0) <= now) {
            return fail(1000, "活动已结束");
        }
        if (lng(rush, "robStartTime", 0) > now) {
            return fail(1000, "活动尚未开始");
        }
        if (lng(rush, "crazyCount", 0) <= 0) {
            return fail(1000, "商品已抢光");
        }
        return addToCart(r.pl(0), lng(rush, "goodsId", 0), TYPE_RUSH, lng(rush, "id", 0));
    }

    /** Unit price of a cart line (fen): flash-sale price, activity/combo price or the goods price. */
    private long linePrice(JsonObject line, JsonObject g) {
        int type = (int) lng(line, "type", 0);
        if (type == TYPE_RUSH) {
            JsonObject rush = st.rush(lng(line, "typeId", 0));
            return rush == null ? lng(g, "discountPrice", 0) : lng(rush, "robPrice", 0);
        }
        if (type == TYPE_ACTIVITY || type == TYPE_COMBO) {
            JsonObject it = st.activityItem(lng(line, "typeId", 0));
            return it == null ? lng(g, "discountPrice", 0) : lng(it, "discountPrice", lng(g, "discountPrice", 0));
        }
        return lng(g, "discountPrice", 0);
    }

    private Object getCart(Req r) {
        long uid = r.pl(0);
        if (st.user(uid) == null) {
            return fail(1000, "请先登录");
        }
        boolean past = false;
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (Iterator<JsonObject> i = st.cart.iterator(); i.hasNext();) {
            JsonObject c = i.next();
            if (lng(c, "userId", 0) != uid) {
                continue;
            }
            JsonObject g = st.goods(lng(c, "goodsId", 0));
            JsonObject rush = lng(c, "type", 0) == TYPE_RUSH ? st.rush(lng(c, "typeId", 0)) : null;
            if (g == null || lng(g, "state", 1) != 1
                    || (lng(c, "type", 0) == TYPE_RUSH && (rush == null || lng(rush, "robEndTime", 0) <= now))) {
                i.remove();
                past = true;
                continue;
            }
            list.add(obj("cartId", lng(c, "cartId", 0), "count", lng(c, "count", 1), "goodsId", lng(g, "goodsId", 0),
                    "state", lng(c, "state", 1), "cartListId", lng(c, "cartListId", 0), "type", lng(c, "type", 0),
                    "originalPrice", lng(g, "originalPrice", 0), "discountPrice", linePrice(c, g), "basePath", st.base,
                    "microUrl", str(g, "image"), "goodsName", str(g, "goodsName"), "typeId", lng(c, "typeId", 0)));
        }
        JsonObject out = ok();
        out.addProperty("isPast", past);
        out.add("list", list);
        return out;
    }

    private Object deleteCartLine(Req r) {
        long uid = r.pl(0);
        boolean any = false;
        for (long id : longs(r.s("cartListId"))) {
            JsonObject c = Store.find(st.cart, "cartListId", id);
            if (c != null && lng(c, "userId", 0) == uid) {
                st.cart.remove(c);
                any = true;
            }
        }
        return any ? ok("删除成功") : fail(1000, "购物车中没有该商品");
    }

    /** The cart's discount rules (CouponRuleModel): the operators' rules in force, in their order. */
    private Object cartDiscounts(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject d : st.list("cartDiscounts")) {
            if (lng(d, "state", 0) == 1) {
                rows.add(pick(d, "cartDiscountId", "criteria", "discountTitle", "level", "loadInId", "maxCritia",
                        "operatorId", "state", "addTime", "updateTime"));
            }
        }
        JsonObject out = ok();
        out.add("list", arr(rows));
        return out;
    }

    // ------------------------------------------------------------------ shop orders (state 0 cancelled, 1 to pay, 2 paid, 3 cash on delivery, 4 received, 5 reviewed)

    private Object newOrder(Req r) {
        long uid = r.l("userId");
        if (st.user(uid) == null) {
            return fail(1000, "请先登录");
        }
        List<Long> ids = longs(r.s("goodsidList"));
        List<Long> counts = longs(r.s("countList"));
        List<Long> prices = longs(r.s("discountPriceList"));
        List<Long> types = longs(r.s("typeList"));
        List<Long> lines = longs(r.s("cartListIds"));
        if (ids.isEmpty() || counts.size() != ids.size()) {
            return fail(1000, "订单商品为空");
        }
        if (r.blank("address") || r.blank("receiptName") || r.blank("telPhone")) {
            return fail(1000, "请完善收货信息");
        }
        JsonArray goods = new JsonArray();
        for (int k = 0; k < ids.size(); k++) {
            JsonObject g = st.goods(ids.get(k));
            if (g == null) {
                return fail(1000, "商品不存在");
            }
            JsonObject cartLine = k < lines.size() ? Store.find(st.cart, "cartListId", lines.get(k)) : null;
            long price = k < prices.size() ? prices.get(k) : lng(g, "discountPrice", 0);
            goods.add(obj("goodsId", ids.get(k), "goodsName", str(g, "goodsName"), "basePath", st.base,
                    "microUrl", str(g, "image"), "count", counts.get(k), "discountPrice", price,
                    "type", k < types.size() ? types.get(k) : 1, "typeId", cartLine == null ? 0 : lng(cartLine, "typeId", 0)));
            g.addProperty("volume", lng(g, "volume", 0) + counts.get(k));
        }
        long formId = st.next("order");
        String formNo = time(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%04d", formId);
        int state = r.i("state");
        if (state != 1 && state != 3) {
            state = r.i("transType") == 1 ? 3 : 1;
        }
        JsonObject o = obj("formId", formId, "formNo", formNo, "userId", uid, "state", state, "pushState", 0,
                "transType", r.i("transType"), "totalOriginalPrice", r.l("totalOriginalPrice"),
                "totalDiscountPrice", r.l("totalDiscountPrice"), "reductionPrice", r.l("reductionPrice"),
                "postage", r.l("postage"), "moneyPackage", r.l("moneyPackage"),
                "finallyTotalPrice", r.l("finallyTotalPrice"), "message", r.s("message"), "receiptName", r.s("receiptName"),
                "telPhone", r.s("telPhone"), "address", r.s("address"), "cartListIds", r.s("cartListIds"),
                "orderTime", now(), "addTime", now(), "updateTime", "", "payOpenId", r.s("payOpenId"),
                "transactionId", r.s("transactionId"), "life", 0, "auditor", "", "sender", "", "sendTime", "",
                "reductionText", "", "cartDiscountId", "", "buyer_emai", "");
        o.add("goodsList", goods);
        st.orders.add(o);
        for (long id : lines) {
            JsonObject c = Store.find(st.cart, "cartListId", id);
            if (c != null && lng(c, "userId", 0) == uid) {
                st.cart.remove(c);
            }
        }
        st.message(uid, "支付通知", state == 1 ? "订单" + formNo + "待付款" : "订单" + formNo + "已提交（货到付款）",
                "您的订单" + formNo + "已提交，实付金额" + String.format("%.2f", r.l("finallyTotalPrice") / 100.0) + "元。");
        JsonObject out = ok("下单成功");
        out.addProperty("fromNo", formNo);
        out.addProperty("formId", formId);
        return out;
    }

    private Object rushStock(Req r) {
        List<Long> ids = longs(r.p(0));
        List<Long> counts = longs(r.p(1));
        for (int k = 0; k < ids.size() && k < counts.size(); k++) {
            JsonObject rush = st.rush(ids.get(k));
            if (rush != null) {
                rush.addProperty("crazyCount", Math.max(0, lng(rush, "crazyCount", 0) - counts.get(k)));
            }
        }
        return ok();
    }

    private Object myOrders(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject o : Store.newestFirst(Store.where(st.orders, "userId", r.pl(0)), "formId")) {
            JsonObject form = o.deepCopy();
            form.remove("goodsList");
            list.add(obj("orderForm", form, "goodsList", o.get("goodsList").deepCopy()));
        }
        JsonObject out = ok();
        out.add("list", list);
        return out;
    }

    private Object deleteOrder(Req r) {
        JsonObject o = Store.find(st.orders, "formId", r.l("formId"));
        if (o == null) {
            return fail(1000, "订单不存在");
        }
        long s = lng(o, "state", 0);
        if (s != 0 && s != 4 && s != 5) {
            return fail(1000, "该订单不能删除");
        }
        st.orders.remove(o);
        return ok("删除成功");
    }

    private Object cancelOrder(Req r) {
        JsonObject o = Store.find(st.orders, "formId", r.pl(0));
        if (o == null || (lng(o, "state", 0) != 1 && lng(o, "state", 0) != 3)) {
            return fail(1000, "该订单不能取消");
        }
        o.addProperty("state", 0);
        o.addProperty("updateTime", now());
        for (JsonElement e : o.getAsJsonArray("goodsList")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = st.goods(lng(line, "goodsId", 0));
            if (g != null) {
                g.addProperty("volume", Math.max(0, lng(g, "volume", 0) - lng(line, "count", 0)));
            }
            JsonObject rush = lng(line, "type", 0) == TYPE_RUSH ? st.rush(lng(line, "typeId", 0)) : null;
            if (rush != null) {
                rush.addProperty("crazyCount", lng(rush, "crazyCount", 0) + lng(line, "count", 0));
            }
        }
        return ok("取消成功");
    }

    private Object confirmOrder(Req r) {
        JsonObject o = Store.find(st.orders, "formId", r.pl(0));
        if (o == null || (lng(o, "state", 0) != 2 && lng(o, "state", 0) != 3)) {
            return fail(1000, "该订单不能确认收货");
        }
        o.addProperty("state", 4);
        o.addProperty("updateTime", now());
        return ok("确认收货成功");
    }

    private Object saveReviews(Req r) {
        JsonElement l = r.body.get("goodsIntegralList");
        if (l == null || !l.isJsonArray() || l.getAsJsonArray().size() == 0) {
            return fail(1000, "评价内容为空");
        }
        for (JsonElement e : l.getAsJsonArray()) {
            JsonObject it = e.getAsJsonObject();
            JsonObject u = st.user(lng(it, "userId", 0));
            JsonObject o = Store.find(st.orders, "formId", lng(it, "orderFormId", 0));
            if (u == null || o == null || lng(o, "userId", 0) != lng(u, "id", 0)) {
                return fail(1000, "订单不存在");
            }
            if (lng(o, "state", 0) != 4) {
                return fail(1000, "该订单不能评价");
            }
        }
        for (JsonElement e : l.getAsJsonArray()) {
            JsonObject it = e.getAsJsonObject();
            JsonObject u = st.user(lng(it, "userId", 0));
            int stars = (int) Math.max(0, Math.min(5, lng(it, "intNum", 5)));
            String nick = str(u, "userNick").isEmpty() ? str(u, "nickname") : str(u, "userNick");
            st.reviews.add(obj("id", st.next("review"), "goodsId", lng(it, "goodsId", 0), "orderFormId",
                    lng(it, "orderFormId", 0), "userId", lng(u, "id", 0), "userNick", nick, "intNum", stars,
                    "content", str(it, "content"), "addTime", now()));
            JsonObject o = Store.find(st.orders, "formId", lng(it, "orderFormId", 0));
            o.addProperty("state", 5);
            o.addProperty("updateTime", now());
        }
        return ok("用户评价成功");
    }

    private Object reviews(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject v : Store.newestFirst(Store.where(st.reviews, "goodsId", r.l("goodsId")), "id")) {
            rows.add(pick(v, "intNum", "userNick", "content", "addTime"));
        }
        JsonObject out = ok();
        out.add("list", arr(page(rows, r.i("pageNo", 1), r.i("pageSize", 10))));
        return out;
    }

    /** The scan result screen shows the prices as sent, so this one answers in yuan ("29.90"). */
    private Object byBarcode(Req r) {
        JsonArray list = new JsonArray();
        String code = r.s("barcode").trim();
        for (JsonObject g : st.list("goods")) {
            if (!code.isEmpty() && code.equals(str(g, "barCode"))) {
                list.add(obj("addTime", str(g, "addTime"), "barCode", code, "indexbasePath", st.base,
                        "goodsId", lng(g, "goodsId", 0), "goodsname", str(g, "goodsName"), "indexmicroUrl", str(g, "image"),
                        "originalPrice", String.format("%.2f", lng(g, "originalPrice", 0) / 100.0),
                        "discountPrice", String.format("%.2f", lng(g, "discountPrice", 0) / 100.0),
                        "updateTime", str(g, "updateTime")));
            }
        }
        JsonObject out = ok();
        out.add("list", list);
        return out;
    }

    private Object wish(Req r) {
        if (r.blank("wishGoodsBarcode") && r.blank("wishGoodsName")) {
            return fail(1000, "商品信息为空");
        }
        st.wishes.add(obj("id", st.next("wish"), "wishGoodsName", r.s("wishGoodsName"), "wishGoodsBarcode",
                r.s("wishGoodsBarcode"), "wishGoodsPhone", r.s("wishGoodsPhone"), "wishGoodsUserName",
                r.s("wishGoodsUserName"), "addTime", now()));
        return ok("提交成功");
    }

    // ------------------------------------------------------------------ service orders (law = 1, car = 2)

    private Object serviceOrders(Req r) {
        long uid = r.l("userId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : Store.where(st.lawOrders, "userId", uid)) {
            rows.add(obj("formId", lng(o, "formId", 0), "formNo", str(o, "formNo"), "state", lng(o, "state", 0),
                    "orderDetailedType", 1, "TYPE", lng(o, "type", 0), "serviceName", str(o, "serviceName"),
                    "price", lng(o, "price", 0), "serviceTime", str(o, "orderTime"), "telPhone", str(o, "phone"),
                    "addTime", str(o, "addTime")));
        }
        for (JsonObject o : Store.where(st.carOrders, "userId", uid)) {
            rows.add(obj("formId", lng(o, "formId", 0), "formNo", str(o, "formNo"), "state", lng(o, "state", 0),
                    "orderDetailedType", 2, "TYPE", lng(o, "type", 0), "serviceName", str(o, "serviceName"),
                    "price", lng(o, "finallyTotalPrice", 0), "serviceTime", str(o, "serviceTime"),
                    "telPhone", str(o, "telPhone"), "addTime", str(o, "addTime")));
        }
        java.util.Collections.sort(rows, (a, b) -> str(b, "addTime").compareTo(str(a, "addTime")));
        JsonObject out = ok();
        out.add("list", arr(rows));
        return out;
    }

    // ------------------------------------------------------------------ payment notifications (gateway callbacks)

    private static String tradeNo(Req r) {
        for (String k : new String[] {"out_trade_no", "fromNo", "formNo"}) {
            if (!r.blank(k)) {
                return r.s(k).trim();
            }
        }
        return "";
    }

    private Object paidShop(Req r) {
        String no = tradeNo(r);
        for (JsonObject o : st.orders) {
            if (no.equals(str(o, "formNo")) && lng(o, "state", 0) == 1) {
                o.addProperty("state", 2);
                o.addProperty("transactionId", r.s("transaction_id"));
                o.addProperty("updateTime", now());
                st.message(lng(o, "userId", 0), "支付通知", "订单" + no + "支付成功", "您的订单" + no + "已支付成功，我们将尽快为您发货。");
                return ok("success");
            }
        }
        return fail(1000, "订单不存在或已支付");
    }

    private Object paidCar(Req r) {
        String no = tradeNo(r);
        for (JsonObject o : st.carOrders) {
            if (no.equals(str(o, "formNo")) && lng(o, "state", 0) == 1) {
                o.addProperty("state", 2);
                o.addProperty("transactionId", r.s("transaction_id"));
                o.addProperty("receivedTime", now());
                o.addProperty("updateTime", now());
                st.message(lng(o, "userId", 0), "支付通知", "服务订单" + no + "支付成功", "您的服务订单" + no + "已支付成功。");
                return ok("success");
            }
        }
        return fail(1000, "订单不存在或已支付");
    }
}
