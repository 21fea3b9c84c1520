// Stand-in for the app's backend: the dianji-auth, -user, -system, -ad, -advertiser, -sku, -promotion, -supermarket,
// -coupon and -message services behind StoragePaths.baseUrl, and the Aliyun OSS bucket behind AppGl.ossEndpoint.
// One okhttp MockWebServer on a free loopback port answers from in-memory state (Store, seeded from
// backend/seed.json): what the app posts is stored and read back, sign-in issues SMS codes and tokens, and calls
// that need a user check the Hndpx-Auth token (HTTP 401 when wrong). Nothing is ever paid here: a prepay or an
// order that costs money stays unpaid until a test calls markPaid. Tests start it and point the app at it:
//     StoragePaths.baseUrl = standIn.url(); HttpClientProvider.resetRetrofit(); AppGl.ossEndpoint = standIn.ossEndpoint();
// The methods under "for tests only" read and change its state; the app never sees them.
package stubs.server;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class BackendStandIn {

    /** A backend call: gives the reply's data (enveloped), a Req.Raw, or throws Req.Fail. */
    interface Route {
        Object handle(Req r);
    }

    /** Access of a route: the user is optional, required, or the route is a token call (no Hndpx-Auth read). */
    static final int OPEN = 0, USER = 1, TOKEN = 2;

    private static final Set<String> MODULES = new HashSet<>(Arrays.asList("dianji-auth", "dianji-user",
            "dianji-system", "dianji-ad", "dianji-advertiser", "dianji-sku", "dianji-promotion", "dianji-supermarket",
            "dianji-coupon", "dianji-message"));
    private static final String CLIENT = "Basic " + java.util.Base64.getEncoder()
            .encodeToString("CLIENT_ID:CLIENT_SECRET".getBytes(StandardCharsets.UTF_8));

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Object[]> table = new HashMap<>();
    final Store store;

    public BackendStandIn() {
        this("backend/seed.json");
    }

    /** With another seed resource on the classpath (same shape as backend/seed.json). */
    public BackendStandIn(String seedResource) {
        store = new Store(seedResource);
        UserRoutes.register(this, store);
        AdRoutes.register(this, store);
        ShopRoutes.register(this, store);
    }

    void on(String method, String path, int access, Route route) {
        table.put(method + " " + path, new Object[]{access, route});
    }

    public BackendStandIn start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (store) {
                    try {
                        return answer(request);
                    } catch (RuntimeException e) {
                        return json(500, envelope(500, false, "服务器繁忙: " + e, null));
                    }
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        store.base = url();
        return this;
    }

    /** The backend's base URL, ending with "/" (for StoragePaths.baseUrl). */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** The object store endpoint (for AppGl.ossEndpoint); the OSS SDK sends path-style requests to an IP host. */
    public String ossEndpoint() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        try {
            server.shutdown();
        } catch (IOException stillClosing) {
            // An image loader's keep-alive connection accepted as the socket closed can outlive the 5 s wait; the port is closed all the same.
        }
    }

    /** Runs the stand-in alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        BackendStandIn s = new BackendStandIn().start();
        System.out.println("backend stand-in: " + s.url() + "  oss endpoint: " + s.ossEndpoint());
        Thread.currentThread().join();
    }

    // ---- dispatch

    private MockResponse answer(RecordedRequest rq) {
        List<String> segs = rq.getRequestUrl().pathSegments();
        String path = String.join("/", segs);
        String first = segs.get(0);
        String host = String.valueOf(rq.getHeader("Host")).replaceFirst(":\\d+$", "");
        boolean ipHost = host.equals(server.getHostName()) || host.equals("localhost") || host.equals("127.0.0.1");
        if (!ipHost && host.endsWith("." + server.getHostName())) {
            return oss(rq, host.substring(0, host.indexOf('.')), path);
        }
        if (first.equals("media") || first.equals("invite")) {
            return media(rq, path);
        }
        if (!MODULES.contains(first) || !(rq.getMethod().equals("GET") || rq.getMethod().equals("POST"))) {
            int slash = path.indexOf('/');
            return oss(rq, slash < 0 ? path : path.substring(0, slash), slash < 0 ? "" : path.substring(slash + 1));
        }
        Object[] entry = table.get(rq.getMethod() + " " + path);
        if (entry == null) {
            entry = table.get(rq.getMethod() + " " + path.substring(0, path.lastIndexOf('/')) + "/*");
        }
        if (entry == null) {
            return json(404, envelope(404, false, "接口不存在: " + path, null));
        }
        Req r = new Req(rq, path);
        int access = (Integer) entry[0];
        if (access == TOKEN) {
            if (!CLIENT.equals(r.header("Authorization"))) {
                return json(401, envelope(401, false, "客户端认证失败", null));
            }
        } else {
            String auth = r.header("Hndpx-Auth").trim();
            String token = auth.regionMatches(true, 0, "bearer", 0, 6) ? auth.substring(6).trim() : auth;
            if (!token.isEmpty()) {
                r.user = store.byToken(token);
            }
            if (r.user == null && (access == USER || !token.isEmpty())) {
                return json(401, envelope(401, false, "请求未授权", null));
            }
        }
        try {
            Object data = ((Route) entry[1]).handle(r);
            if (data instanceof Req.Raw) {
                return json(((Req.Raw) data).status, ((Req.Raw) data).body);
            }
            return json(200, envelope(200, true, r.msg, data == null ? new Obj() : data));
        } catch (Req.Fail f) {
            return json(200, envelope(400, false, f.getMessage(), f.data));
        }
    }

    static Obj envelope(int code, boolean success, String msg, Object data) {
        return Obj.of("code", code, "success", success, "msg", msg, "data", data);
    }

    private static MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(Store.GSON.toJson(body));
    }

    /** The stand-in's own media: every *.mp4 is the sample clip, every image the sample picture. */
    private MockResponse media(RecordedRequest rq, String path) {
        if (path.equals("invite")) {
            return new MockResponse().setHeader("Content-Type", "text/plain;charset=UTF-8")
                    .setBody("invitationCode=" + rq.getRequestUrl().queryParameter("invitationCode"));
        }
        if (path.endsWith(".mp4")) {
            return file("video/mp4", Store.bytes("backend/ad.mp4"), rq);
        }
        if (path.endsWith(".jpg") || path.endsWith(".png")) {
            return file("image/jpeg", Store.bytes("backend/cover.jpg"), rq);
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse file(String type, byte[] bytes, RecordedRequest rq) {
        MockResponse m = new MockResponse().setHeader("Content-Type", type).setHeader("Accept-Ranges", "bytes");
        if (rq.getMethod().equals("HEAD")) {
            return m.setBody("").setHeader("Content-Length", bytes.length);
        }
        return m.setBody(new Buffer().write(bytes));
    }

    /** Aliyun OSS object calls: PUT keeps the object, GET/HEAD serve it, DELETE drops it. */
    private MockResponse oss(RecordedRequest rq, String bucket, String key) {
        String name = bucket + "/" + key;
        String requestId = store.random(24);
        String expires = rq.getRequestUrl().queryParameter("Expires");
        long nowSeconds = store.epochMillis(store.now()) / 1000;
        if (expires != null && expires.matches("\\d+") && Long.parseLong(expires) < nowSeconds) {
            return ossError(403, "AccessDenied", "Request has expired.", requestId);
        }
        switch (rq.getMethod()) {
            case "PUT": {
                byte[] bytes = rq.getBody().readByteArray();
                store.oss.put(name, bytes);
                return new MockResponse().setHeader("ETag", "\"" + md5(bytes) + "\"").setHeader("x-oss-request-id", requestId);
            }
            case "DELETE":
                store.oss.remove(name);
                return new MockResponse().setResponseCode(204).setHeader("x-oss-request-id", requestId);
            case "GET":
            case "HEAD": {
                byte[] bytes = store.oss.get(name);
                if (bytes == null) {
                    return ossError(404, "NoSuchKey", "The specified key does not exist.", requestId);
                }
                String type = key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".png") ? "image/png" : "image/jpeg";
                return file(type, bytes, rq).setHeader("ETag", "\"" + md5(bytes) + "\"").setHeader("x-oss-request-id", requestId);
            }
            default:
                return ossError(405, "MethodNotAllowed", "The specified method is not allowed.", requestId);
        }
    }

    private static MockResponse ossError(int status, String code, String message, String requestId) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml")
                .setHeader("x-oss-request-id", requestId)
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                        + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>");
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- for tests only

    private Store.User user(String mobile) {
        Store.User u = store.userByMobile(mobile);
        if (u == null) {
            throw new IllegalArgumentException("no user " + mobile);
        }
        return u;
    }

    /** The SMS code last issued for the mobile and not yet used, or null. */
    public String smsCode(String mobile) {
        synchronized (store) {
            String[] issued = store.smsCodes.get(mobile);
            return issued == null ? null : issued[0];
        }
    }

    /** Signs an existing user in without SMS: the raw token object the app stores (access_token, user_id, role_code ...). */
    public Map<String, Object> signIn(String mobile) {
        synchronized (store) {
            return store.issueTokens(user(mobile));
        }
    }

    public String userId(String mobile) {
        synchronized (store) {
            return user(mobile).id();
        }
    }

    /** Marks a payment as paid: a 吉币 recharge (its id or prepayid) credits the coins; a goods order moves to "to deliver". */
    public boolean markPaid(String id) {
        synchronized (store) {
            for (Obj p : store.payments.values()) {
                if ((p.s("id").equals(id) || p.s("prepayid").equals(id)) && !p.b("paid")) {
                    p.put("paid", true);
                    Obj owner = store.owner(p.s("ownerId"));
                    owner.put("balance", owner.l("balance") + p.l("coin"));
                    store.ownerLog(owner, "充值", p.l("coin"), 1);
                    store.notify(p.s("userId"), "2", "充值成功", "已到账 " + p.s("coin") + " 吉币");
                    return true;
                }
            }
            Obj o = store.orders.get(id);
            if (o != null && !o.b("paid") && o.i("status") == 0) {
                o.put("paid", true);
                o.put("status", 1);
                return true;
            }
            return false;
        }
    }

    /** The recharge orders made so far (id, prepayid, ownerId, cash, coin, paid). */
    public List<Map<String, Object>> payments() {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Obj p : store.payments.values()) {
                out.add(p.pick("id", "prepayid", "ownerId", "ownerType", "cash", "coin", "invoiceId", "paid"));
            }
            return out;
        }
    }

    /** Binds a WeChat account to the user (what the WeChat sign-in would do); returns its openid. */
    public String authorizeWechat(String mobile) {
        synchronized (store) {
            Store.User u = user(mobile);
            u.wxAuthed = true;
            if (u.openid.isEmpty()) {
                u.openid = "o" + store.random(20);
            }
            return u.openid;
        }
    }

    /** The user's gold coins and cash ({"coin":"1200","cash":"35.50"}). */
    public Map<String, String> wallet(String mobile) {
        synchronized (store) {
            Store.User u = user(mobile);
            Map<String, String> w = new HashMap<>();
            w.put("coin", String.valueOf(u.coin));
            w.put("cash", Store.money(u.cash));
            return w;
        }
    }

    /** The 吉币 balance of an advertiser or supermarket. */
    public long ownerBalance(String ownerId) {
        synchronized (store) {
            return store.owner(ownerId).l("balance");
        }
    }

    public List<Map<String, Object>> addresses(String mobile) {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<>();
            String id = user(mobile).id();
            for (Obj a : store.addresses.values()) {
                if (a.s("userId").equals(id)) {
                    out.add(new HashMap<>(a));
                }
            }
            return out;
        }
    }

    /** The user's orders as stored (status 0 unpaid, 1 to deliver ... 5 cancelled). */
    public List<Map<String, Object>> orders(String mobile) {
        synchronized (store) {
            List<Map<String, Object>> out = new ArrayList<>();
            String id = user(mobile).id();
            for (Obj o : store.orders.values()) {
                if (o.s("buyer").equals(id)) {
                    out.add(new HashMap<>(o));
                }
            }
            return out;
        }
    }

    /** An object kept in the OSS bucket, or null. */
    public byte[] ossObject(String bucket, String key) {
        synchronized (store) {
            return store.oss.get(bucket + "/" + key);
        }
    }

    /** Puts the user's enterprise certification under review (yn 0), as the audit would hold a submission; approving stays on submit. */
    public void holdForReview(String mobile) {
        synchronized (store) {
            store.advertiserOf(user(mobile)).with("yn", 0).with("rejectReason", "");
        }
    }

    /** Moves the stand-in's clock (ad and grab-treasure times, sign-in days) by the given amount. */
    public void shiftClock(Duration by) {
        synchronized (store) {
            store.clockShiftMillis += by.toMillis();
        }
    }

    /** Ends a grab-treasure promotion now and draws its winners. */
    public void endPromotion(String promotionId) {
        synchronized (store) {
            Obj p = store.promotion(promotionId);
            LocalDateTime now = store.now();
            if (LocalDateTime.parse(p.s("startTime"), Store.DT).isAfter(now)) {
                p.put("startTime", now.minusSeconds(2).format(Store.DT));
            }
            p.put("endTime", now.minusSeconds(1).format(Store.DT));
            store.promoState(p);
        }
    }
}
