// Stand-in for the app's backend (a server that can't be had), written for tests on loopback.
package backend;

import static backend.BackendServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the stand-in. The operators' catalogue (estates, goods, stores, law and car
 * data, adverts ...) comes from the seed file; everything users make lives in the lists below.
 * All access happens under the Store's monitor (BackendServer.serve).
 */
final class Store {
    final JsonObject seed;
    final String base;
    final long startedAt = System.currentTimeMillis();
    private final Map<String, Long> seq = new HashMap<String, Long>();
    private final Map<String, List<JsonObject>> seedLists = new HashMap<String, List<JsonObject>>();

    final List<JsonObject> users = new ArrayList<JsonObject>();
    final List<JsonObject> addresses = new ArrayList<JsonObject>();
    final List<JsonObject> cart = new ArrayList<JsonObject>();
    final List<JsonObject> orders = new ArrayList<JsonObject>();
    final List<JsonObject> reviews = new ArrayList<JsonObject>();
    final List<JsonObject> favourites = new ArrayList<JsonObject>();
    final List<JsonObject> listings = new ArrayList<JsonObject>();
    final List<JsonObject> ratings = new ArrayList<JsonObject>();
    final List<JsonObject> messages = new ArrayList<JsonObject>();
    final List<JsonObject> cars = new ArrayList<JsonObject>();
    final List<JsonObject> carOrders = new ArrayList<JsonObject>();
    final List<JsonObject> lawOrders = new ArrayList<JsonObject>();
    final List<JsonObject> feedback = new ArrayList<JsonObject>();
    final List<JsonObject> suggestions = new ArrayList<JsonObject>();
    final List<JsonObject> wishes = new ArrayList<JsonObject>();
    final List<JsonObject> estateRecommendations = new ArrayList<JsonObject>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();

    /** phone -> {code, issued ms}; phone -> ms of the last successful checkCode; phone -> last code. */
    final Map<String, Object[]> smsCodes = new HashMap<String, Object[]>();
    final Map<String, Long> verified = new HashMap<String, Long>();
    final Map<String, String> lastCode = new HashMap<String, String>();

    Store(Path seedFile) throws Exception {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        base = str(seed.getAsJsonObject("config"), "baseWebUrl");
        // Flash sales are timed relative to the server's start so that the seed never goes stale.
        for (JsonObject r : list("rushSales")) {
            r.addProperty("robStartTime", String.valueOf(startedAt + lng(r, "startsInMinutes", 0) * 60000L));
            r.addProperty("robEndTime", String.valueOf(startedAt + lng(r, "endsInMinutes", 0) * 60000L));
        }
        // Reviews customers left before this run (new ones come from reviewed orders).
        reviews.addAll(list("reviews"));
    }

    JsonObject config() {
        return seed.getAsJsonObject("config");
    }

    /** A seed array as a live list of its objects (changes go into the seed objects). */
    List<JsonObject> list(String name) {
        List<JsonObject> l = seedLists.get(name);
        if (l == null) {
            l = new ArrayList<JsonObject>();
            if (seed.has(name)) {
                for (JsonElement e : seed.getAsJsonArray(name)) {
                    l.add(e.getAsJsonObject());
                }
            }
            seedLists.put(name, l);
        }
        return l;
    }

    JsonObject page(String name) {
        JsonObject pages = seed.getAsJsonObject("pages");
        return pages == null || !pages.has(name) ? null : pages.getAsJsonObject(name);
    }

    long next(String kind) {
        Long v = seq.get(kind);
        v = v == null ? 1 : v + 1;
        seq.put(kind, v);
        return v;
    }

    static JsonObject find(List<JsonObject> l, String key, long id) {
        for (JsonObject o : l) {
            if (lng(o, key, Long.MIN_VALUE) == id) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> where(List<JsonObject> l, String key, long id) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : l) {
            if (lng(o, key, Long.MIN_VALUE) == id) {
                out.add(o);
            }
        }
        return out;
    }

    /** Newest first by a numeric key. */
    static List<JsonObject> newestFirst(List<JsonObject> l, final String key) {
        List<JsonObject> out = new ArrayList<JsonObject>(l);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(lng(b, key, 0), lng(a, key, 0));
            }
        });
        return out;
    }

    JsonObject user(long id) {
        return find(users, "id", id);
    }

    JsonObject userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (JsonObject u : users) {
            if (phone.equals(str(u, "userPhone"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByWeixin(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        for (JsonObject u : users) {
            if (code.equals(str(u, "weixincode"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject estate(long id) {
        return find(list("estates"), "estateId", id);
    }

    JsonObject goods(long id) {
        return find(list("goods"), "goodsId", id);
    }

    JsonObject store(long id) {
        return find(list("stores"), "storeId", id);
    }

    JsonObject rush(long id) {
        return find(list("rushSales"), "id", id);
    }

    /** The activity or combo goods row with that id (comboid), or null. */
    JsonObject activityItem(long id) {
        for (String kind : new String[] {"activities", "combos"}) {
            for (JsonObject a : list(kind)) {
                JsonObject it = find(items(a), "comboid", id);
                if (it != null) {
                    return it;
                }
            }
        }
        return null;
    }

    static List<JsonObject> items(JsonObject activity) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        if (activity.has("items")) {
            for (JsonElement e : activity.getAsJsonArray("items")) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    /** Checks the verified mark a successful checkCode leaves on a phone (valid 30 minutes), and uses it up. */
    boolean takeVerified(String phone) {
        Long at = verified.remove(phone);
        return at != null && System.currentTimeMillis() - at < 30 * 60000L;
    }

    // ------------------------------------------------------------------ messages

    void message(long userId, String type, String title, String content) {
        messages.add(obj("usermsgId", 10000 + next("msg"), "userId", userId, "type", type, "title", title,
                "content", content, "isbroadcast", "n", "addTime", System.currentTimeMillis(), "typeId", 0));
    }

    /** The user's own messages plus the operators' broadcasts (all estates, or the user's estate). */
    List<JsonObject> messagesFor(JsonObject u) {
        long uid = lng(u, "id", 0);
        long estateId = lng(u, "estateId", 0);
        List<JsonObject> out = new ArrayList<JsonObject>(where(messages, "userId", uid));
        for (JsonObject b : list("broadcasts")) {
            long e = lng(b, "estateId", 0);
            if (e == 0 || e == estateId) {
                out.add(obj("usermsgId", lng(b, "usermsgId", 0), "userId", uid, "type", str(b, "type"),
                        "title", str(b, "title"), "content", str(b, "content"), "isbroadcast", "y",
                        "addTime", startedAt - lng(b, "minutesAgo", 0) * 60000L, "typeId", lng(b, "typeId", 0)));
            }
        }
        return newestFirst(out, "addTime");
    }

    // ------------------------------------------------------------------ the login reply (USERENV)

    JsonObject userEnv(JsonObject u) {
        long uid = lng(u, "id", 0);
        int points = 0;
        for (JsonObject r : reviews) {
            if (lng(r, "userId", 0) == uid) {
                points++;
            }
        }
        for (JsonObject r : ratings) {
            if (lng(r, "userId", 0) == uid) {
                points++;
            }
        }
        int orderCount = where(orders, "userId", uid).size() + where(carOrders, "userId", uid).size()
                + where(lawOrders, "userId", uid).size();
        JsonObject data = pick(u, "id", "userPhone", "weixincode", "sex", "nickname", "headimgurl", "city", "province",
                "address", "communityId", "estateId", "chooseState", "headImg", "userNick", "userPassword");
        JsonObject estate = estate(lng(u, "estateId", 0));
        if (estate != null) {
            data.add("estate", pick(estate, "address", "communityId", "estateId", "province", "city", "area", "estateName"));
        }
        JsonObject list = obj("myDingdan", orderCount, "myJifen", points,
                "fabuCount", where(listings, "userId", uid).size(), "msgCount", messagesFor(u).size(),
                "myJiner", dbl(u, "balance", 0), "isAssistant", false, "data", data);
        JsonObject out = ok();
        out.add("list", list);
        return out;
    }
}
