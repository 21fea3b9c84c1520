// Part of the backend stand-in (see BackendStandIn): the backend's in-memory state, loaded from the seed JSON
// (stubs/server/resources/backend/seed.json), and the helpers the routes share (ids, clock, tokens, areas,
// ledgers, paging, ad and grab-treasure state).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.ToNumberPolicy;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Builds all state once in the constructor from the seed resource, turning seed day offsets such
 * as createDay, startDay, day and beginDay into timestamps relative to today(), so seeded records
 * land at the same distance from the current date on every start. Routes read time through now(),
 * which adds clockShiftMillis, but SMS-code and token expiry use the unshifted system clock.
 * Promotions are settled lazily: the first promoState call after endTime draws winners and creates
 * their prize orders, and the settled flag keeps this to a single draw.
 */
final class Store {

    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** An app user: profile, wallet (gold coins and cash), ledgers and per-user state. */
    static final class User {
        Obj p;
        long coin;
        BigDecimal cash = BigDecimal.ZERO;
        final List<String> roles = new ArrayList<>();
        final TreeSet<String> signins = new TreeSet<>();
        final List<Obj> coinLogs = new ArrayList<>();
        final List<Obj> cashLogs = new ArrayList<>();
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> likes = new HashSet<>();
        final Set<String> rewarded = new HashSet<>();
        final List<String> joins = new ArrayList<>();
        final List<String> areaChanges = new ArrayList<>();
        final List<Obj> areaHistory = new ArrayList<>();
        final Map<String, Integer> coupons = new LinkedHashMap<>();
        Obj area;
        String promotionAddressId = "";
        String openid = "";
        boolean wxAuthed;
        String role = "app";
        String supermarketId = "";
        String access = "";
        String refresh = "";
        long tokenAt;

        String id() {
            return p.s("id");
        }
    }

    final Obj seed;
    final Obj rules;
    final SecureRandom random = new SecureRandom();
    String base = "http://127.0.0.1/";
    long clockShiftMillis;
    private long seq = 100000;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>();
    final List<Obj> provinces = new ArrayList<>();
    final Map<String, Obj> areaByCode = new HashMap<>();
    final Map<String, String> areaParent = new HashMap<>();
    final Map<String, Obj> owners = new LinkedHashMap<>();
    final Map<String, Obj> ads = new LinkedHashMap<>();
    final Map<String, Obj> goods = new LinkedHashMap<>();
    final Map<String, Obj> promotions = new LinkedHashMap<>();
    final Map<String, Obj> orders = new LinkedHashMap<>();
    final Map<String, Obj> invoices = new LinkedHashMap<>();
    final Map<String, Obj> addresses = new LinkedHashMap<>();
    final Map<String, Obj> payments = new LinkedHashMap<>();
    final Map<String, Obj> uploads = new LinkedHashMap<>();
    final List<Obj> feedback = new ArrayList<>();
    final List<Obj> reports = new ArrayList<>();
    final List<Obj> complaints = new ArrayList<>();
    final List<Obj> messages = new ArrayList<>();
    final List<Obj> marketGoods = new ArrayList<>();
    final List<Obj> coupons = new ArrayList<>();
    final Map<String, byte[]> oss = new LinkedHashMap<>();

    Store(String seedResource) {
        try (InputStream in = resource(seedResource)) {
            seed = (Obj) Obj.from(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
        } catch (IOException e) {
            throw new IllegalStateException("seed " + seedResource, e);
        }
        rules = seed.obj("rules");
        LocalDate today = today();
        for (Obj a : seed.<Obj>list("areas")) {
            provinces.add(a);
            indexArea(a, "");
        }
        for (Obj u : seed.<Obj>list("users")) {
            User user = new User();
            user.coin = u.l("coin");
            user.cash = u.d("cash");
            user.roles.addAll(u.<String>list("roles"));
            user.p = u.pick("id", "mobile", "nickName", "avatar", "sex", "birthday", "currentResidence", "invitationCode", "parentCode", "vip")
                    .with("createTime", today.plusDays(u.l("createDay")).atTime(9, 0).format(DT)).with("name", u.s("nickName"));
            users.put(user.id(), user);
        }
        for (Obj o : seed.<Obj>list("owners")) {
            owners.put(o.s("id"), o.with("logs", new ArrayList<Obj>()));
        }
        for (Obj g : seed.<Obj>list("goods")) {
            goods.put(g.s("id"), g.with("createTime", now().format(DT)));
        }
        for (Obj a : seed.<Obj>list("ads")) {
            LocalDateTime start = today.plusDays(a.l("startDay")).atStartOfDay();
            a.with("startTime", start.format(DT)).with("endTime", start.plusDays(a.l("days")).format(DT))
                    .with("origin", owner(a.s("ownerId")).i("ownerType") == 2 ? 1 : 0)
                    .with("spreads", new ArrayList<Obj>()).with("viewers", new ArrayList<Obj>()).with("stopped", false)
                    .with("likes", a.l("awesomeNum")).with("coinGiven", 0L);
            ads.put(a.s("id"), a);
        }
        for (Obj p : seed.<Obj>list("promotions")) {
            Obj slot = slot(p.s("timeId"));
            String day = today.plusDays(p.l("day")).format(D);
            promotions.put(p.s("id"), p.with("startTime", day + " " + slot.s("beginTimeValue"))
                    .with("endTime", day + " " + slot.s("endTimeValue")).with("participants", new ArrayList<Obj>())
                    .with("winners", new ArrayList<Obj>()).with("settled", false).with("stopped", false));
        }
        marketGoods.addAll(seed.list("marketGoods"));
        for (Obj m : seed.<Obj>list("messages")) {
            messages.add(m.with("id", id()).with("createTime", today.plusDays(m.l("day")).atTime(8, 0).format(DT))
                    .with("readBy", new ArrayList<String>()));
        }
        for (Obj c : seed.<Obj>list("coupons")) {
            coupons.add(c.with("availableBeginTime", today.plusDays(c.l("beginDay")).atStartOfDay().format(DT))
                    .with("availableEndTime", today.plusDays(c.l("endDay")).atTime(23, 59, 59).format(DT)));
        }
        Obj objects = seed.obj("ossObjects");
        if (objects != null) {
            for (String key : objects.keySet()) {
                oss.put(key, bytes("backend/" + objects.s(key)));
            }
        }
    }

    static InputStream resource(String name) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("missing resource " + name);
        }
        return in;
    }

    static byte[] bytes(String name) {
        try (InputStream in = resource(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    // ---- ids, clock, text

    String id() {
        return String.valueOf(++seq);
    }

    LocalDateTime now() {
        return LocalDateTime.now().plusNanos(clockShiftMillis * 1_000_000L);
    }

    LocalDate today() {
        return now().toLocalDate();
    }

    String stamp() {
        return now().format(DT);
    }

    long epochMillis(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    String random(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static String mask(String mobile) {
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    /** Paths of the stand-in's own media ("media/...") as absolute URLs; anything else unchanged. */
    String abs(String v) {
        return v != null && v.startsWith("media/") ? base + v : v;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    // ---- users and tokens

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.p.s("mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByCode(String invitationCode) {
        for (User u : users.values()) {
            if (u.p.s("invitationCode").equalsIgnoreCase(invitationCode)) {
                return u;
            }
        }
        return null;
    }

    /** Checks and uses up the SMS code last issued for the mobile; refuses a wrong or stale one. */
    void useSmsCode(String mobile, String code) {
        String[] issued = smsCodes.get(mobile);
        if (issued == null || !issued[0].equals(code)) {
            throw new Req.Fail("验证码错误");
        }
        if (System.currentTimeMillis() - Long.parseLong(issued[1]) > 5 * 60_000L) {
            throw new Req.Fail("验证码已过期");
        }
        smsCodes.remove(mobile);
    }

    /** New access and refresh tokens for the user (old ones are revoked), as the raw token object. */
    Obj issueTokens(User u) {
        accessTokens.remove(u.access);
        refreshTokens.remove(u.refresh);
        u.access = UUID.randomUUID().toString().replace("-", "");
        u.refresh = UUID.randomUUID().toString().replace("-", "");
        u.tokenAt = System.currentTimeMillis();
        accessTokens.put(u.access, u.id());
        refreshTokens.put(u.refresh, u.id());
        return Obj.of("access_token", u.access, "refresh_token", u.refresh, "token_type", "bearer",
                "expires_in", rules.s("tokenSeconds"), "user_id", u.id(), "account", u.p.s("mobile"),
                "user_name", u.p.s("mobile"), "nick_name", u.p.s("nickName"), "real_name", u.p.s("nickName"),
                "avatar", u.p.s("avatar"), "tenant_id", "000000", "role_code", String.join(",", u.roles),
                "role_name", String.join(",", u.roles), "client_id", "app", "scope", "all",
                "success", true, "code", 200, "msg", "操作成功");
    }

    /** The user signed in with this access token, or null when unknown or expired. */
    User byToken(String token) {
        User u = users.get(accessTokens.get(token));
        if (u != null && System.currentTimeMillis() - u.tokenAt > rules.l("tokenSeconds") * 1000L) {
            accessTokens.remove(token);
            return null;
        }
        return u;
    }

    // ---- ledgers

    static Obj log(List<Obj> ledger, String source, String count, int type, String time) {
        Obj e = Obj.of("source", source, "count", count, "type", type, "createTime", time);
        ledger.add(0, e);
        return e;
    }

    void coinLog(User u, String source, long count, int type) {
        log(u.coinLogs, source, String.valueOf(count), type, stamp());
    }

    void cashLog(User u, String source, BigDecimal count, int type) {
        log(u.cashLogs, source, money(count), type, stamp());
    }

    void ownerLog(Obj owner, String source, long count, int type) {
        log(owner.list("logs"), source, String.valueOf(count), type, stamp());
    }

    static List<Obj> ofType(List<Obj> ledger, String type) {
        List<Obj> out = new ArrayList<>();
        for (Obj e : ledger) {
            if (type.isEmpty() || e.s("type").equals(type)) {
                out.add(e.pick("source", "count", "createTime"));
            }
        }
        return out;
    }

    static BigDecimal sum(List<Obj> entries) {
        BigDecimal s = BigDecimal.ZERO;
        for (Obj e : entries) {
            s = s.add(e.d("count"));
        }
        return s;
    }

    void notify(String userId, String type, String title, String content) {
        messages.add(Obj.of("id", id(), "type", type, "userId", userId, "title", title, "content", content,
                "createTime", stamp(), "readBy", new ArrayList<String>()));
    }

    // ---- owners (advertisers, supermarkets, the platform)

    Obj owner(String id) {
        Obj o = owners.get(id);
        if (o == null) {
            throw new Req.Fail("商户不存在");
        }
        return o;
    }

    /** The owner with this id when it belongs to the user; refused otherwise. */
    Obj mine(User u, String ownerId) {
        Obj o = owners.get(ownerId);
        if (o == null || !o.s("userId").equals(u.id())) {
            throw new Req.Fail("无权操作该商户");
        }
        return o;
    }

    Obj advertiserOf(User u) {
        for (Obj o : owners.values()) {
            if (o.i("ownerType") == 1 && o.s("userId").equals(u.id())) {
                return o;
            }
        }
        return null;
    }

    List<Obj> supermarketsOf(User u) {
        List<Obj> out = new ArrayList<>();
        for (Obj o : owners.values()) {
            if (o.i("ownerType") == 2 && o.s("userId").equals(u.id())) {
                out.add(o);
            }
        }
        return out;
    }

    /** The identity the user acts as now (menu/change): the supermarket, the advertiser, or null for a plain user. */
    Obj acting(User u) {
        if ("supermarket".equals(u.role) && owners.containsKey(u.supermarketId)) {
            return owners.get(u.supermarketId);
        }
        return "advertiser".equals(u.role) ? advertiserOf(u) : null;
    }

    // ---- areas

    private void indexArea(Obj a, String parent) {
        areaByCode.put(a.s("code"), a);
        areaParent.put(a.s("code"), parent);
        for (Obj c : a.<Obj>list("children")) {
            indexArea(c, a.s("code"));
        }
    }

    Obj area(String code) {
        Obj a = areaByCode.get(code);
        if (a == null) {
            throw new Req.Fail("区域不存在: " + code);
        }
        return a;
    }

    /** Province, city, district ... down to the area with this code. */
    List<Obj> areaPath(String code) {
        List<Obj> path = new ArrayList<>();
        for (String c = code; c != null && !c.isEmpty(); c = areaParent.get(c)) {
            path.add(0, area(c));
        }
        return path;
    }

    /** True when the area is the ancestor or lies under it (an empty ancestor holds every area). */
    boolean within(String code, String ancestor) {
        if (ancestor == null || ancestor.isEmpty()) {
            return true;
        }
        for (String c = code; c != null && !c.isEmpty(); c = areaParent.get(c)) {
            if (c.equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    boolean withinAny(String csvCodes, String ancestor) {
        for (String c : csvCodes.split(",")) {
            if (!c.isEmpty() && (within(c, ancestor) || within(ancestor, c))) {
                return true;
            }
        }
        return false;
    }

    /** A copy of the area tree node (code, name, children) without picker state. */
    Obj areaCopy(Obj a, boolean withChildren) {
        Obj o = Obj.of("id", a.s("code"), "code", a.s("code"), "name", a.s("name"));
        if (withChildren) {
            List<Obj> kids = new ArrayList<>();
            for (Obj c : a.<Obj>list("children")) {
                kids.add(areaCopy(c, true));
            }
            o.put("children", kids);
        }
        return o;
    }

    String areaName(String code) {
        StringBuilder sb = new StringBuilder();
        for (Obj a : areaPath(code)) {
            sb.append(a.s("name"));
        }
        return sb.toString();
    }

    // ---- dictionaries

    List<Obj> dict(String name) {
        return seed.obj("dicts").list(name);
    }

    String dictValue(String name, String key) {
        for (Obj e : dict(name)) {
            if (e.s("key").equals(key)) {
                return e.s("value");
            }
        }
        return "";
    }

    /** The node with this id in a category tree, or null. */
    Obj category(List<Obj> tree, String id) {
        for (Obj n : tree) {
            if (n.s("id").equals(id) || n.s("key").equals(id) && !n.containsKey("id")) {
                return n;
            }
            Obj found = category(n.list("children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    String categoryName(String tree, String id) {
        Obj n = category(dict(tree), id);
        return n == null ? "" : n.s("value");
    }

    // ---- paging: current/size or currentPage/pageSize, 1-based

    static Obj page(List<?> all, Req r) {
        int current = Math.max(1, r.i(r.has("currentPage") ? "currentPage" : "current", 1));
        int size = Math.max(1, r.i(r.has("pageSize") ? "pageSize" : "size", 10));
        int from = Math.min(all.size(), (current - 1) * size);
        List<Object> records = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        return Obj.of("records", records, "total", all.size(), "size", size, "current", current,
                "pages", (all.size() + size - 1) / size);
    }

    // ---- ads

    /** 2 to launch, 3 running, 4 over, 10 taken off. */
    int adState(Obj ad) {
        if (ad.b("stopped")) {
            return 10;
        }
        LocalDateTime now = now();
        if (now.isBefore(LocalDateTime.parse(ad.s("startTime"), DT))) {
            return 2;
        }
        return now.isBefore(LocalDateTime.parse(ad.s("endTime"), DT)) ? 3 : 4;
    }

    /** The author fields of an ad or goods owner. */
    Obj author(String ownerId) {
        Obj o = owner(ownerId);
        return Obj.of("authorId", o.s("id"), "authorName", o.s("shortName"), "authorImgUrl", o.s("avatar"));
    }

    // ---- grab treasure

    List<Obj> slots() {
        return seed.list("slots");
    }

    Obj slot(String id) {
        for (Obj s : slots()) {
            if (s.s("id").equals(id)) {
                return s;
            }
        }
        throw new Req.Fail("场次不存在");
    }

    /** 2 to start, 3 running, 4 over (winners drawn), 10 taken off. */
    int promoState(Obj p) {
        if (p.b("stopped")) {
            return 10;
        }
        LocalDateTime now = now();
        if (now.isBefore(LocalDateTime.parse(p.s("startTime"), DT))) {
            return 2;
        }
        if (now.isBefore(LocalDateTime.parse(p.s("endTime"), DT))) {
            return 3;
        }
        settle(p);
        return 4;
    }

    /** Draws the winners of an ended promotion once: prizes go to random participants as prize orders. */
    void settle(Obj p) {
        if (p.b("settled")) {
            return;
        }
        p.put("settled", true);
        List<Obj> pool = new ArrayList<>(p.<Obj>list("participants"));
        Collections.shuffle(pool, random);
        int prizes = (int) Math.min(p.l("count"), p.l("stock"));
        List<Obj> winners = p.list("winners");
        for (Obj entry : pool.subList(0, Math.min(prizes, pool.size()))) {
            User w = users.get(entry.s("userId"));
            winners.add(Obj.of("userId", w.id(), "nickName", w.p.s("nickName"), "mobile", mask(w.p.s("mobile")),
                    "avatar", w.p.s("avatar"), "sequence", String.valueOf(winners.size() + 1), "promotionId", p.s("id")));
            p.put("stock", p.l("stock") - 1);
            Obj owner = owner(p.s("ownerId"));
            Obj order = newOrder(w, p, "2", 1, owner, entry.s("addressId"));
            order.with("status", 1).with("paid", true);
            notify(w.id(), "3", "抢宝中奖", "恭喜您抢中「" + p.s("name") + "」，订单号 " + order.s("orderCode"));
        }
    }

    /** A new order of count pieces of an ad sku (type "1") or a promotion prize (type "2"), status 0 (unpaid). */
    Obj newOrder(User buyer, Obj sku, String type, long count, Obj seller, String addressId) {
        String id = id();
        Obj address = addresses.get(addressId);
        Obj o = Obj.of("id", id, "orderCode", "DJ" + now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id,
                "buyer", buyer.id(), "seller", seller.s("id"), "sellerName", seller.s("name"), "sellerType", seller.i("ownerType"),
                "skuId", sku.s("id"), "skuType", type, "name", sku.s("name"), "salePrice", sku.s("salePrice"),
                "count", String.valueOf(count), "courierFee", sku.s("courierFee"), "skuImgUrl", sku.s("skuImgUrl"),
                "orderType", "2".equals(type) ? 2 : 1, "status", 0, "paid", false, "createTime", stamp(),
                "balanceOffset", "0", "paymentRelief", "0", "totalPrice", "0", "invoiceId", "", "paymentMethod", "1",
                "deliveryAddressId", addressId == null ? "" : addressId,
                "address", address == null ? null : address.pick("userName", "phone", "provinceName", "cityName", "townshipName", "address"));
        orders.put(id, o);
        return o;
    }

    Obj promotion(String id) {
        Obj p = promotions.get(id);
        if (p == null) {
            throw new Req.Fail("活动不存在");
        }
        return p;
    }

    LocalTime slotBegin(Obj slot) {
        return LocalTime.parse(slot.s("beginTimeValue"));
    }
}
