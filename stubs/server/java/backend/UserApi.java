// Stand-in for the app's backend (a server that can't be had), written for tests on loopback.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Accounts (SMS codes, register, login, profile), favourites, global search, messages, addresses,
 * estates, feedback/complaints and the two upload endpoints.
 */
final class UserApi {
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    UserApi(Store st) {
        this.st = st;
    }

    void routes(Map<String, BackendServer.Handler> m) {
        m.put("user/getSecCode", this::getSecCode);
        m.put("user/checkCode", this::checkCode);
        m.put("user/userRegister", this::register);
        m.put("user/loginUserInfo", this::login);
        m.put("user/loginWeixin", this::loginWeixin);
        m.put("user/findUserInfo", this::findUserInfo);
        m.put("user/setUser", this::setUser);
        m.put("user/feedbacktous", this::feedback);
        m.put("user/givesuggest", this::suggest);
        m.put("user/jugecollection", this::isCollected);
        m.put("user/addcollection", this::addCollection);
        m.put("user/removecollection", this::removeCollection);
        m.put("user/mycollectionlist", this::collections);
        m.put("user/globalsearchlist", this::search);
        m.put("user/getUsermsgBycaseId", this::messageSummary);
        m.put("user/getUsermsg", this::messageList);
        m.put("user/findNoticeById", this::notice);
        m.put("user/delUsermsg", this::deleteMessage);
        m.put("user/myshaddressList", this::addressList);
        m.put("user/addusersaddress", this::addAddress);
        m.put("user/updateusersaddress", this::updateAddress);
        m.put("user/updateshdefaultaddress", this::defaultAddress);
        m.put("user/removeusershaddress", this::removeAddress);
        m.put("user/getestatelist", this::estates);
        m.put("user/setUserCommunity", this::recommendEstate);
        m.put("user/commonadjunct", this::upload);
        m.put("shfw/uploadAj", this::upload);
        m.put("upload", this::file);
        m.put("img", this::placeholderImage);
    }

    // ------------------------------------------------------------------ SMS codes

    private Object getSecCode(Req r) {
        String phone = r.s("userPhone").trim();
        if (!phone.matches("1\\d{10}")) {
            return fail(1000, "手机号码格式不正确");
        }
        boolean registered = st.userByPhone(phone) != null;
        if (r.i("isRetrieve") == 1 && !registered) {
            return fail(1001, "该手机号尚未注册");
        }
        if (r.i("isRetrieve") != 1 && registered) {
            return fail(1001, "该手机号已被注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.smsCodes.put(phone, new Object[] {code, System.currentTimeMillis()});
        st.lastCode.put(phone, code);
        // This line stands for the SMS gateway.
        System.out.println("SMS to " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private Object checkCode(Req r) {
        String phone = r.s("userPhone").trim();
        Object[] sent = st.smsCodes.get(phone);
        if (sent == null) {
            return fail(1001, "请先获取验证码");
        }
        if (System.currentTimeMillis() - (Long) sent[1] > 10 * 60000L) {
            st.smsCodes.remove(phone);
            return fail(1001, "验证码已过期，请重新获取");
        }
        if (!sent[0].equals(r.s("vercode").trim())) {
            return fail(1002, "验证码错误");
        }
        st.smsCodes.remove(phone);
        st.verified.put(phone, System.currentTimeMillis());
        return ok("验证成功");
    }

    // ------------------------------------------------------------------ account

    private Object register(Req r) {
        String phone = r.s("userPhone").trim();
        String wx = r.s("weixincode").trim();
        JsonObject u;
        if (!phone.isEmpty()) {
            if (st.userByPhone(phone) != null) {
                return fail(1001, "该手机号已被注册");
            }
            if (r.blank("userPassword")) {
                return fail(1000, "密码不能为空");
            }
            if (!st.takeVerified(phone)) {
                return fail(1000, "请先验证手机号");
            }
            u = newUser();
            u.addProperty("userPhone", phone);
        } else if (!wx.isEmpty()) {
            if (st.userByWeixin(wx) != null) {
                return fail(1001, "该微信已注册");
            }
            u = newUser();
            u.addProperty("weixincode", wx);
            u.addProperty("nickname", r.s("userNick"));
            u.addProperty("headimgurl", r.s("headImg"));
            u.addProperty("chooseState", r.blank("chooseState") ? 0 : r.i("chooseState"));
        } else {
            return fail(1000, "注册信息不完整");
        }
        u.addProperty("userPassword", r.s("userPassword"));
        u.addProperty("sex", r.s("sex"));
        u.addProperty("userNick", r.s("userNick"));
        u.addProperty("headImg", r.s("headImg"));
        st.users.add(u);
        return st.userEnv(u);
    }

    private JsonObject newUser() {
        return obj("id", st.next("user"), "userPhone", "", "userPassword", "", "weixincode", "", "sex", "",
                "nickname", "", "headimgurl", "", "city", "", "province", "", "address", "", "communityId", 0,
                "estateId", 0, "chooseState", null, "headImg", "", "userNick", "", "balance", 0.0, "addTime", now());
    }

    private Object login(Req r) {
        JsonObject u = st.userByPhone(r.s("userPhone").trim());
        if (u == null || r.blank("userPassword") || !r.s("userPassword").equalsIgnoreCase(str(u, "userPassword"))) {
            return fail(1000, "用户名或密码错误");
        }
        return st.userEnv(u);
    }

    private Object loginWeixin(Req r) {
        JsonObject u = st.userByWeixin(r.s("weixincode").trim());
        return u == null ? fail(1000, "用户不存在") : st.userEnv(u);
    }

    private Object findUserInfo(Req r) {
        JsonObject u = st.user(r.l("userId"));
        return u == null ? fail(1000, "用户不存在") : st.userEnv(u);
    }

    /**
     * No userId in the body: the user is found by weixincode, else by phone. The forgot-password
     * screen sends estateId "" and blank profile fields; then only the password changes, and only
     * after a checkCode on that phone.
     */
    private Object setUser(Req r) {
        String phone = r.s("userPhone").trim();
        boolean retrieve = r.body.has("estateId") && r.s("estateId").isEmpty() && r.blank("weixincode")
                && r.blank("userNick") && r.blank("headImg");
        if (retrieve) {
            JsonObject u = st.userByPhone(phone);
            if (u == null || r.blank("userPassword")) {
                return fail(1000, "找回失败");
            }
            if (!st.takeVerified(phone)) {
                return fail(1000, "请先验证手机号");
            }
            u.addProperty("userPassword", r.s("userPassword"));
            return st.userEnv(u);
        }
        JsonObject u = st.userByWeixin(r.s("weixincode").trim());
        if (u == null) {
            u = st.userByPhone(phone);
        }
        if (u == null) {
            return fail(1000, "用户不存在");
        }
        if (!phone.isEmpty() && !phone.equals(str(u, "userPhone"))) {
            JsonObject other = st.userByPhone(phone);
            if (other != null || !st.takeVerified(phone)) {
                return fail(1000, "手机号不可用");
            }
            u.addProperty("userPhone", phone);
        }
        if (!r.blank("userPassword")) {
            u.addProperty("userPassword", r.s("userPassword"));
        }
        u.addProperty("sex", r.s("sex"));
        u.addProperty("userNick", r.s("userNick"));
        u.addProperty("headImg", r.s("headImg"));
        long estateId = r.l("estateId");
        JsonObject estate = st.estate(estateId);
        if (estateId != 0 && estate == null) {
            return fail(1000, "小区不存在");
        }
        if (!r.blank("chooseState")) {
            u.addProperty("chooseState", r.i("chooseState"));
        }
        u.addProperty("estateId", estateId);
        if (estate != null) {
            u.addProperty("communityId", lng(estate, "communityId", 0));
            u.addProperty("province", str(estate, "province"));
            u.addProperty("city", str(estate, "city"));
            u.addProperty("address", str(estate, "address"));
        }
        return st.userEnv(u);
    }

    private Object feedback(Req r) {
        if (st.user(r.l("userId")) == null || r.blank("content")) {
            return fail(1000, "反馈内容不能为空");
        }
        st.feedback.add(obj("id", st.next("feedback"), "userId", r.l("userId"), "content", r.s("content"),
                "urlPath", r.s("urlPath"), "addTime", now()));
        return ok("反馈成功");
    }

    private Object suggest(Req r) {
        if (st.user(r.l("userId")) == null || r.blank("context")) {
            return fail(1000, "提交失败");
        }
        st.suggestions.add(obj("id", st.next("suggest"), "userId", r.l("userId"), "suggestProblem", r.s("suggestProblem"),
                "suggestObject", r.s("suggestObject"), "context", r.s("context"), "suggestType", r.i("suggestType"),
                "commonUrlPath", r.s("commonUrlPath"), "addTime", now()));
        return ok("问题反馈成功");
    }

    // ------------------------------------------------------------------ favourites (tableType 1 store, 2 market, 4 goods, 6 service)

    private JsonObject favourite(long userId, long targetId, int tableType) {
        for (JsonObject f : st.favourites) {
            if (lng(f, "userId", 0) == userId && lng(f, "targetId", 0) == targetId && lng(f, "tableType", 0) == tableType) {
                return f;
            }
        }
        return null;
    }

    private Object isCollected(Req r) {
        boolean has = favourite(r.l("userId"), r.l("goodsId"), r.i("tableType")) != null;
        JsonObject out = ok(has ? "已经收藏过了" : "未收藏");
        out.addProperty("data", has);
        return out;
    }

    private Object addCollection(Req r) {
        long uid = r.l("userId");
        int type = r.i("tableType");
        if (st.user(uid) == null) {
            return fail(1000, "请先登录");
        }
        if (favouriteRow(type, r.l("goodsId")) == null) {
            return fail(1000, "收藏对象不存在");
        }
        if (favourite(uid, r.l("goodsId"), type) != null) {
            return ok("已经收藏过了");
        }
        st.favourites.add(obj("cId", st.next("fav"), "userId", uid, "targetId", r.l("goodsId"), "tableType", type,
                "time", now()));
        return ok("收藏成功");
    }

    private Object removeCollection(Req r) {
        JsonObject f = favourite(r.l("userId"), r.l("goodsId"), r.i("tableType"));
        if (f == null) {
            return fail(1000, "未收藏");
        }
        st.favourites.remove(f);
        return ok("取消收藏成功");
    }

    private Object collections(Req r) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject f : Store.newestFirst(Store.where(st.favourites, "userId", r.l("userId")), "cId")) {
            JsonObject row = favouriteRow((int) lng(f, "tableType", 0), lng(f, "targetId", 0));
            if (row != null) {
                row.addProperty("time", str(f, "time"));
                row.addProperty("cId", lng(f, "cId", 0));
                rows.add(row);
            }
        }
        JsonObject out = ok();
        out.add("list", arr(page(rows, r.i("pageNo", 1), r.i("pageSize", 10))));
        return out;
    }

    /** The favourite list row of a target, or null when the target does not exist. */
    private JsonObject favouriteRow(int type, long id) {
        JsonObject t;
        switch (type) {
            case 1:
                t = st.store(id);
                return t == null ? null : obj("id", id, "name", str(t, "storeName"), "desciption", str(t, "adWord"),
                        "price", str(t, "couIntegral"), "baseWebUrl", st.base, "url", str(t, "imgPath"),
                        "type", 1, "marketType", String.valueOf(lng(t, "storeTypeId", 0)));
            case 2:
                t = Store.find(st.listings, "marketId", id);
                return t == null ? null : obj("id", id, "name", str(t, "marketTitle"), "desciption", str(t, "marketCont"),
                        "price", str(t, "marketPrice"), "baseWebUrl", str(t, "baseWebUrl"),
                        "url", str(t, "marketImage").split(",")[0], "type", 2, "marketType", str(t, "marketType"));
            case 4:
                t = st.goods(id);
                return t == null ? null : obj("id", id, "name", str(t, "goodsName"), "desciption", str(t, "goodsDesc"),
                        "price", String.valueOf(lng(t, "discountPrice", 0)), "baseWebUrl", st.base, "url", str(t, "image"),
                        "type", 4, "marketType", "0");
            case 6:
                t = st.page("banjia");
                return t == null ? null : obj("id", id, "name", str(t, "title"), "desciption", str(t, "summary"),
                        "price", "", "baseWebUrl", st.base, "url", str(t, "image"), "type", 6, "marketType", "0");
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ global search

    private Object search(Req r) {
        String q = r.s("searchName").trim();
        JsonArray list = new JsonArray();
        if (!q.isEmpty()) {
            for (JsonObject g : st.list("goods")) {
                if (lng(g, "state", 1) == 1 && str(g, "goodsName").contains(q)) {
                    list.add(obj("id", lng(g, "goodsId", 0), "name", str(g, "goodsName"), "bigtype", 1, "type", 1));
                }
            }
            for (JsonObject s : st.list("stores")) {
                if (str(s, "storeName").contains(q)) {
                    list.add(obj("id", lng(s, "storeId", 0), "name", str(s, "storeName"), "bigtype", 2, "type", 1));
                }
            }
            for (JsonObject m : st.listings) {
                if (str(m, "marketTitle").contains(q)) {
                    list.add(obj("id", lng(m, "marketId", 0), "name", str(m, "marketTitle"), "bigtype", 2,
                            "type", lng(m, "marketType", 1) == 3 ? 3 : 2));
                }
            }
            JsonObject banjia = st.page("banjia");
            if (banjia != null && (str(banjia, "title").contains(q) || str(banjia, "keywords").contains(q))) {
                list.add(obj("id", 0, "name", str(banjia, "title"), "bigtype", 2, "type", 5));
            }
        }
        JsonObject out = ok();
        out.add("list", list);
        return out;
    }

    // ------------------------------------------------------------------ messages

    private static final String[][] MSG_TYPES = {{"zhifu", "支付通知"}, {"shenhe", "审核通知"}, {"huodong", "活动通知"},
            {"wuye", "物业通知"}};

    private Object messageSummary(Req r) {
        JsonObject u = st.user(r.l("userId"));
        if (u == null) {
            return fail(1000, "用户不存在");
        }
        List<JsonObject> all = st.messagesFor(u);
        JsonObject row = new JsonObject();
        for (String[] t : MSG_TYPES) {
            String latest = "暂无消息";
            for (JsonObject m : all) {
                if (t[1].equals(str(m, "type"))) {
                    latest = str(m, "title");
                    break;
                }
            }
            row.addProperty(t[0], latest);
        }
        JsonArray list = new JsonArray();
        list.add(row);
        JsonObject out = ok();
        out.add("list", list);
        return out;
    }

    private Object messageList(Req r) {
        JsonObject u = st.user(r.l("userId"));
        if (u == null) {
            return fail(1000, "用户不存在");
        }
        String type = r.s("type");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : st.messagesFor(u)) {
            if (type.isEmpty() || type.equals(str(m, "type"))) {
                rows.add(pick(m, "content", "isbroadcast", "addTime", "title", "type", "typeId", "usermsgId"));
            }
        }
        JsonObject out = ok();
        out.add("list", obj("lawyerList", arr(page(rows, r.i("pageNo", 1), r.i("pageSize", 10)))));
        return out;
    }

    private Object notice(Req r) {
        JsonObject n = Store.find(st.list("notices"), "noticeId", r.l("noticeId"));
        if (n == null) {
            return fail(1000, "公告不存在");
        }
        JsonArray list = new JsonArray();
        list.add(obj("baseWebUrl", st.base, "noticeFileUrl", str(n, "noticeFileUrl"), "noticeTitle", str(n, "noticeTitle")));
        JsonObject out = ok();
        out.add("list", list);
        return out;
    }

    private Object deleteMessage(Req r) {
        JsonObject m = Store.find(st.messages, "usermsgId", r.l("usermsgId"));
        if (m == null) {
            return fail(1000, "消息不存在");
        }
        st.messages.remove(m);
        return ok("删除成功");
    }

    // ------------------------------------------------------------------ addresses

    private List<JsonObject> addressesOf(long userId) {
        List<JsonObject> l = Store.where(st.addresses, "userId", userId);
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(lng(b, "defultIndex", 0), lng(a, "defultIndex", 0));
                return c != 0 ? c : Long.compare(lng(b, "addId", 0), lng(a, "addId", 0));
            }
        });
        return l;
    }

    private Object addressList(Req r) {
        JsonObject out = ok();
        out.add("list", arr(page(addressesOf(r.l("userId")), r.i("pageNo", 1), r.i("pageSize", 100))));
        return out;
    }

    private Object addAddress(Req r) {
        long uid = r.l("userId");
        if (st.user(uid) == null) {
            return fail(1000, "请先登录");
        }
        if (r.blank("receiptName") || r.blank("telPhone") || r.blank("addressInfo")) {
            return fail(1000, "请填写完整的收货信息");
        }
        boolean first = addressesOf(uid).isEmpty();
        JsonObject a = obj("addId", st.next("address"), "userId", uid, "receiptName", r.s("receiptName"),
                "telPhone", r.s("telPhone"), "addressInfo", r.s("addressInfo"), "defultIndex", first ? 1 : 0,
                "addTime", now(), "updateTime", now(), "addressProv", r.s("province"), "addressCity", r.s("city"),
                "addressArea", r.s("area"));
        if (r.i("defultIndex") == 1) {
            makeDefault(uid, a);
        }
        st.addresses.add(a);
        return ok("添加成功");
    }

    private JsonObject ownAddress(Req r) {
        JsonObject a = Store.find(st.addresses, "addId", r.l("addIds"));
        return a != null && lng(a, "userId", 0) == r.l("userId") ? a : null;
    }

    private Object updateAddress(Req r) {
        JsonObject a = ownAddress(r);
        if (a == null) {
            return fail(1000, "地址不存在");
        }
        a.addProperty("receiptName", r.s("receiptName"));
        a.addProperty("telPhone", r.s("telPhone"));
        a.addProperty("addressInfo", r.s("addressInfo"));
        a.addProperty("addressProv", r.s("province"));
        a.addProperty("addressCity", r.s("city"));
        a.addProperty("addressArea", r.s("area"));
        if (r.i("defultIndex") == 1) {
            makeDefault(r.l("userId"), a);
        } else {
            a.addProperty("defultIndex", 0);
        }
        a.addProperty("updateTime", now());
        return ok("修改成功");
    }

    private void makeDefault(long uid, JsonObject a) {
        for (JsonObject o : Store.where(st.addresses, "userId", uid)) {
            o.addProperty("defultIndex", 0);
        }
        a.addProperty("defultIndex", 1);
    }

    private Object defaultAddress(Req r) {
        JsonObject a = ownAddress(r);
        if (a == null) {
            return fail(1000, "地址不存在");
        }
        makeDefault(r.l("userId"), a);
        a.addProperty("updateTime", now());
        return ok("设置成功");
    }

    private Object removeAddress(Req r) {
        JsonObject a = ownAddress(r);
        if (a == null) {
            return fail(1000, "地址不存在");
        }
        st.addresses.remove(a);
        List<JsonObject> rest = addressesOf(r.l("userId"));
        if (lng(a, "defultIndex", 0) == 1 && !rest.isEmpty()) {
            makeDefault(r.l("userId"), rest.get(0));
        }
        return ok("删除成功");
    }

    // ------------------------------------------------------------------ estates

    private Object estates(Req r) {
        String q = r.s("search").trim();
        final double lat = r.d("lat");
        final double lng = r.d("lng");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject e : st.list("estates")) {
            if (q.isEmpty() || str(e, "estateName").contains(q) || str(e, "address").contains(q)
                    || str(e, "keyText").contains(q)) {
                rows.add(e);
            }
        }
        if (q.isEmpty() && !r.blank("lat") && !r.blank("lng")) {
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(dist(a, lat, lng), dist(b, lat, lng));
                }
            });
        }
        JsonObject out = ok();
        out.add("list", arr(page(rows, r.i("pageNo", 1), r.i("pageSize", 10))));
        return out;
    }

    private static double dist(JsonObject e, double lat, double lng) {
        double dy = dbl(e, "estlat", 0) - lat;
        double dx = (dbl(e, "estlng", 0) - lng) * Math.cos(Math.toRadians(lat));
        return dx * dx + dy * dy;
    }

    private Object recommendEstate(Req r) {
        if (r.blank("c_communityName")) {
            return fail(1000, "请填写小区名称");
        }
        JsonObject rec = new JsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> e : r.body.entrySet()) {
            rec.add(e.getKey(), e.getValue());
        }
        rec.addProperty("id", st.next("estateRec"));
        rec.addProperty("addTime", now());
        st.estateRecommendations.add(rec);
        return ok("推荐成功");
    }

    // ------------------------------------------------------------------ uploads and files

    private Object upload(Req r) {
        if (r.files.isEmpty()) {
            return fail(1000, "没有上传文件");
        }
        StringBuilder paths = new StringBuilder();
        String day = time(System.currentTimeMillis(), "yyyyMMdd");
        for (Upload f : r.files) {
            String name = f.name.replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "upload/" + day + "/" + st.next("file") + "_" + (name.isEmpty() ? "file" : name);
            st.files.put(path, f.bytes);
            paths.append(paths.length() == 0 ? "" : ",").append(path);
        }
        JsonObject out = ok("上传成功");
        out.add("data", obj("commonUrlPath", paths.toString()));
        return out;
    }

    private Object file(Req r) {
        byte[] b = st.files.get("upload/" + String.join("/", r.params));
        if (b == null) {
            return null;
        }
        String n = r.params.isEmpty() ? "" : r.params.get(r.params.size() - 1).toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return new Page(type, b);
    }

    /** Seed pictures (img/...): the operators' image files are not part of the seed, so a plain tile is drawn. */
    private Object placeholderImage(Req r) throws Exception {
        if (!"GET".equals(r.method)) {
            return null;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (String.join("/", r.params).hashCode() & 0x7f7f7f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bo);
        return new Page("image/png", bo.toByteArray());
    }
}
