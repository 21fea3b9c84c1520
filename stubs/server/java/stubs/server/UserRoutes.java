// Part of the backend stand-in (see BackendStandIn): the dianji-auth (SMS sign-in, registration, token refresh),
// dianji-user (profile, gold-coin and cash wallet, sign-in days, invitations), dianji-system (app version,
// dictionaries, areas, menus, shipping addresses, feedback), dianji-message and dianji-coupon services.
package stubs.server;

import static stubs.server.BackendStandIn.OPEN;
import static stubs.server.BackendStandIn.TOKEN;
import static stubs.server.BackendStandIn.USER;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Registers handlers on the server that read and change the shared Store; each handler is bound to
 * a method and path and tagged OPEN, TOKEN or USER, and USER handlers act on r.u(). Registration
 * and SMS sign-in catch Req.Fail and answer HTTP 200 with a body of success=false and code 400.
 * Token refresh answers the same way with code 401 when the Refresh-Token header is unknown. The
 * message page marks each returned record as read only after the page is built, so the first fetch
 * still shows it as unread (status 1).
 */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(BackendStandIn t, Store st) {
        // ---- dianji-auth
        t.on("GET", "dianji-auth/app/login/check/*", TOKEN, r -> {
            String mobile = r.path.substring(r.path.lastIndexOf('/') + 1);
            return Obj.of("status", st.userByMobile(mobile) == null ? "REG" : "LOGIN");
        });
        t.on("POST", "dianji-auth/sms/send-validate", TOKEN, r -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new Req.Fail("手机号格式不正确");
            }
            st.smsCodes.put(mobile, new String[]{st.random(6), String.valueOf(System.currentTimeMillis())});
            r.msg = "验证码已发送";
            return new Obj();
        });
        t.on("POST", "dianji-auth/app/login/registration", TOKEN, r -> {
            try {
                String mobile = r.s("mobile");
                if (st.userByMobile(mobile) != null) {
                    throw new Req.Fail("该手机号已注册");
                }
                String parent = r.s("parentId");
                if (!parent.isEmpty() && st.userByCode(parent) == null) {
                    throw new Req.Fail("邀请码不存在");
                }
                st.useSmsCode(mobile, r.s("code"));
                Store.User u = new Store.User();
                String id = st.id();
                u.p = Obj.of("id", id, "mobile", mobile, "nickName", "用户" + mobile.substring(7), "name", "用户" + mobile.substring(7),
                        "avatar", "", "sex", "", "birthday", "", "currentResidence", "", "invitationCode", "DJ" + id,
                        "parentCode", parent.toUpperCase(), "parentAt", parent.isEmpty() ? "" : st.stamp(), "vip", 0,
                        "createTime", st.stamp());
                u.roles.add("app");
                st.users.put(id, u);
                return new Req.Raw(200, st.issueTokens(u));
            } catch (Req.Fail f) {
                return tokenFailure(400, f.getMessage());
            }
        });
        t.on("POST", "dianji-auth/app/login/sms", TOKEN, r -> {
            try {
                Store.User u = st.userByMobile(r.s("mobile"));
                if (u == null) {
                    throw new Req.Fail("该手机号未注册");
                }
                st.useSmsCode(r.s("mobile"), r.s("code"));
                return new Req.Raw(200, st.issueTokens(u));
            } catch (Req.Fail f) {
                return tokenFailure(400, f.getMessage());
            }
        });
        t.on("POST", "dianji-auth/app/login/refresh", TOKEN, r -> {
            Store.User u = st.users.get(st.refreshTokens.get(r.header("Refresh-Token")));
            return u == null ? tokenFailure(401, "登录已过期，请重新登录") : new Req.Raw(200, st.issueTokens(u));
        });

        // ---- dianji-user
        t.on("GET", "dianji-user/mobile/user/userInfo", USER, r ->
                r.u().p.pick("avatar", "nickName", "name", "birthday", "sex", "currentResidence"));
        t.on("GET", "dianji-user/mobile/user/coinCash", USER, r -> wallet(r.u()));
        t.on("GET", "dianji-user/mobile/user/coinLogs", USER, r -> Store.page(Store.ofType(r.u().coinLogs, r.s("type")), r));
        t.on("GET", "dianji-user/mobile/user/coinTotal", USER, r ->
                result(Store.sum(Store.ofType(r.u().coinLogs, r.s("type"))).toPlainString()));
        t.on("GET", "dianji-user/mobile/user/cashLogs", USER, r -> Store.page(Store.ofType(r.u().cashLogs, r.s("type")), r));
        t.on("GET", "dianji-user/mobile/user/cashTotal", USER, r ->
                result(Store.money(Store.sum(Store.ofType(r.u().cashLogs, r.s("type"))))));
        t.on("GET", "dianji-user/mobile/user/coinSelects", OPEN, r -> result(st.seed.list("coinSelects")));
        t.on("GET", "dianji-user/mobile/user/cashSelects", OPEN, r -> result(st.seed.list("cashSelects")));
        t.on("GET", "dianji-user/mobile/user/rechargeSelects", OPEN, r -> result(st.seed.list("rechargeSelects")));
        t.on("POST", "dianji-user/mobile/user/cashOut", USER, r -> {
            Store.User u = r.u();
            long coin = r.dec("coin").longValue();
            BigDecimal cash = r.dec("cash");
            Obj tier = null;
            for (Obj o : st.seed.<Obj>list("coinSelects")) {
                if (o.l("coin") == coin && o.d("cash").compareTo(cash) == 0) {
                    tier = o;
                }
            }
            if (tier == null) {
                throw new Req.Fail("请选择提现档位");
            }
            if (u.coin < coin) {
                throw new Req.Fail("金币不足");
            }
            u.coin -= coin;
            u.cash = u.cash.add(cash);
            st.coinLog(u, "兑换现金", coin, 2);
            st.cashLog(u, "金币兑换", cash, 1);
            r.msg = "兑换成功";
            return wallet(u);
        });
        t.on("GET", "dianji-user/mobile/user/vipExpiry", USER, r -> {
            Store.User u = r.u();
            boolean replenish = u.p.s("parentCode").isEmpty();
            return Obj.of("vip", u.p.i("vip"), "vipExpiry", u.p.s("vipExpiry"), "description", u.p.i("vip") > 0 ? "VIP会员" : "普通会员",
                    "replenishInvitation", replenish, "replenishInvitationText", replenish ? "补填邀请码" : "已填写邀请码",
                    "avatar", u.p.s("avatar"), "nickName", u.p.s("nickName"));
        });
        t.on("GET", "dianji-user/mobile/user/invitationcode", USER, r -> {
            String code = r.u().p.s("invitationCode");
            return Obj.of("invitationCode", code, "imageBinary", Base64.getEncoder().encodeToString(
                    png(st.base + "invite?invitationCode=" + code)));
        });
        t.on("GET", "dianji-user/mobile/user/inviteesList", USER, r -> Store.page(invitees(st, r.u(), null), r));
        t.on("POST", "dianji-user/mobile/user/replenishInvitationCode", USER, r -> {
            Store.User u = r.u();
            String code = r.need("invitationCode", "请输入邀请码");
            Store.User inviter = st.userByCode(code);
            if (!u.p.s("parentCode").isEmpty()) {
                throw new Req.Fail("您已填写过邀请码");
            }
            if (inviter == null || inviter == u) {
                throw new Req.Fail("邀请码无效");
            }
            u.p.put("parentCode", inviter.p.s("invitationCode"));
            u.p.put("parentAt", st.stamp());
            r.msg = "邀请码填写成功";
            return new Obj();
        });
        t.on("GET", "dianji-user/mobile/user/signinInfo", USER, r -> signinInfo(st, r.u()));
        t.on("GET", "dianji-user/mobile/user/signinCoinLogs", USER, r -> {
            YearMonth month = YearMonth.parse(r.need("month", "请选择月份"), DateTimeFormatter.ofPattern("yyyy-M"));
            List<String> days = new ArrayList<>();
            for (String d : r.u().signins) {
                if (d.startsWith(month.toString())) {
                    days.add(d);
                }
            }
            return result(days);
        });
        t.on("POST", "dianji-user/mobile/user/signin", USER, r -> {
            Store.User u = r.u();
            if (!u.signins.add(st.today().format(Store.D))) {
                throw new Req.Fail("今日已签到");
            }
            long reward = st.rules.l("signinCoin");
            u.coin += reward;
            st.coinLog(u, "签到", reward, 1);
            r.msg = "签到成功";
            return signinInfo(st, u);
        });
        t.on("GET", "dianji-user/mobile/user/lotteryconfirm", USER, r ->
                result(!invitees(st, r.u(), st.today().toString().substring(0, 7)).isEmpty()));

        // ---- dianji-system
        t.on("GET", "dianji-system/appVersion/queryVersionByType", OPEN, r -> {
            Obj v = (Obj) Obj.from(st.seed.obj("appVersion"));
            v.put("url", st.abs(v.s("url")));
            return v;
        });
        t.on("GET", "dianji-system/dict-biz/skuCategory", OPEN, r ->
                Obj.of("id", "0", "key", "skuCategory", "value", "商品分类", "children", st.dict("skuCategory")));
        t.on("GET", "dianji-system/dict-biz/videoCategory", OPEN, r ->
                Obj.of("id", "0", "key", "videoCategory", "value", "视频分类", "children", st.dict("videoCategory")));
        t.on("GET", "dianji-system/mobile/area/allProvince", OPEN, r -> {
            List<Obj> list = new ArrayList<>();
            for (Obj p : st.provinces) {
                list.add(st.areaCopy(p, false).with("updateTimestamp", "1"));
            }
            return Obj.of("result", list);
        });
        t.on("GET", "dianji-system/mobile/area/province", OPEN, r -> {
            String code = r.s("code");
            if (code.isEmpty()) {
                List<Obj> all = new ArrayList<>();
                for (Obj p : st.provinces) {
                    all.add(st.areaCopy(p, true));
                }
                return Obj.of("code", "", "name", "全国", "children", all);
            }
            return st.areaCopy(st.area(code), true);
        });
        t.on("GET", "dianji-system/mobile/feedback/getFeedbackTypeDict", OPEN, r -> result(st.dict("feedbackType")));
        t.on("POST", "dianji-system/mobile/feedback/saveFeedback", USER, r -> {
            r.need("description", "请填写反馈内容");
            st.feedback.add(r.posted().with("id", st.id()).with("userId", r.u().id()).with("createTime", st.stamp()));
            r.msg = "提交成功，感谢您的反馈";
            return new Obj();
        });
        t.on("GET", "dianji-system/mobile/menu/change", USER, r -> menu(st, r));
        t.on("GET", "dianji-system/userAddress/listByUserId", USER, r -> Obj.of("addressList", addresses(st, r.u())));
        t.on("GET", "dianji-system/userAddress/detail", USER, r -> {
            if (r.s("id").isEmpty()) {
                List<Obj> mine = addresses(st, r.u());
                if (mine.isEmpty()) {
                    throw new Req.Fail("暂无收货地址");
                }
                return mine.get(0);
            }
            return address(st, r.u(), r.s("id"));
        });
        t.on("POST", "dianji-system/userAddress/add", USER, r -> {
            Obj a = Obj.of("id", st.id(), "userId", r.u().id(), "createTime", st.stamp());
            fillAddress(st, r, a);
            st.addresses.put(a.s("id"), a);
            r.msg = "添加成功";
            return new Obj();
        });
        t.on("POST", "dianji-system/userAddress/update", USER, r -> {
            fillAddress(st, r, address(st, r.u(), r.need("id", "地址不存在")));
            r.msg = "修改成功";
            return new Obj();
        });
        t.on("GET", "dianji-system/userAddress/remove", USER, r -> {
            Obj a = address(st, r.u(), r.need("id", "地址不存在"));
            st.addresses.remove(a.s("id"));
            if (r.u().promotionAddressId.equals(a.s("id"))) {
                r.u().promotionAddressId = "";
            }
            r.msg = "删除成功";
            return new Obj();
        });
        t.on("POST", "dianji-system/userAddress/settingpromotion", USER, r -> {
            r.u().promotionAddressId = address(st, r.u(), r.need("addressId", "请选择收货地址")).s("id");
            return new Obj();
        });

        // ---- dianji-message
        t.on("GET", "dianji-message/mobile/message/queryList", USER, r -> {
            List<Obj> out = new ArrayList<>();
            for (Obj type : st.seed.<Obj>list("messageTypes")) {
                int unread = 0;
                String date = "";
                for (Obj m : messages(st, r.u(), type.s("type"))) {
                    unread += m.<String>list("readBy").contains(r.u().id()) ? 0 : 1;
                    date = date.isEmpty() ? m.s("createTime") : date;
                }
                out.add(Obj.of("type", type.s("type"), "typeName", type.s("typeName"), "date", date, "count", unread,
                        "imgUrl", st.abs("media/msg" + type.s("type") + ".png")));
            }
            return result(out);
        });
        t.on("GET", "dianji-message/mobile/message/queryPage", USER, r -> {
            List<Obj> views = new ArrayList<>();
            List<Obj> mine = messages(st, r.u(), r.s("type"));
            for (Obj m : mine) {
                views.add(m.pick("id", "title", "content", "createTime").with("status", m.<String>list("readBy").contains(r.u().id()) ? 0 : 1));
            }
            Obj page = Store.page(views, r);
            for (Obj shown : page.<Obj>list("records")) {
                for (Obj m : mine) {
                    if (m.s("id").equals(shown.s("id")) && !m.<String>list("readBy").contains(r.u().id())) {
                        m.<String>list("readBy").add(r.u().id());
                    }
                }
            }
            return page;
        });

        // ---- dianji-coupon
        t.on("GET", "dianji-coupon/mobile/coupon/stocks", USER, r -> {
            List<Obj> list = new ArrayList<>();
            Obj states = new Obj();
            for (Obj c : st.coupons) {
                Integer mine = r.u().coupons.get(c.s("stockId"));
                boolean over = LocalDateTime.parse(c.s("availableEndTime"), Store.DT).isBefore(st.now()) || c.l("remaining") <= 0;
                int state = mine != null ? mine : over ? 0 : -1;
                list.add(c.pick("stockId", "stockName", "couponAmount", "transactionMinimum", "availableBeginTime",
                        "availableEndTime", "remaining").with("state", state));
                if (mine != null) {
                    states.put(c.s("stockId"), mine);
                }
            }
            return Obj.of("result", list, "myCouponStates", states);
        });
        t.on("GET", "dianji-coupon/mobile/coupon/authCheck", USER, r ->
                Obj.of("isAuthed", r.u().wxAuthed, "authed", r.u().wxAuthed));
        t.on("POST", "dianji-coupon/wx/authorize", USER, r -> {
            Store.User u = r.u();
            if (u.openid.isEmpty() || !u.openid.equals(r.s("openid"))) {
                throw new Req.Fail("微信授权失败");
            }
            u.wxAuthed = true;
            r.msg = "授权成功";
            return new Obj();
        });
        t.on("POST", "dianji-coupon/mobile/coupon/send", USER, r -> {
            Store.User u = r.u();
            if (!u.wxAuthed) {
                throw new Req.Fail("请先授权微信");
            }
            String stockId = r.need("stockId", "请选择优惠券");
            for (Obj c : st.coupons) {
                if (c.s("stockId").equals(stockId)) {
                    if (u.coupons.containsKey(stockId)) {
                        throw new Req.Fail("您已领取过该优惠券");
                    }
                    LocalDateTime now = st.now();
                    if (now.isAfter(LocalDateTime.parse(c.s("availableEndTime"), Store.DT))
                            || now.isBefore(LocalDateTime.parse(c.s("availableBeginTime"), Store.DT)) || c.l("remaining") <= 0) {
                        throw new Req.Fail("优惠券不可领取");
                    }
                    c.put("remaining", c.l("remaining") - 1);
                    u.coupons.put(stockId, 1);
                    r.msg = "领取成功，已发放至微信卡包";
                    return new Obj();
                }
            }
            throw new Req.Fail("优惠券不存在");
        });
    }

    static Obj result(Object v) {
        return Obj.of("result", v);
    }

    private static Req.Raw tokenFailure(int code, String msg) {
        return new Req.Raw(200, Obj.of("success", false, "code", code, "msg", msg));
    }

    private static Obj wallet(Store.User u) {
        return Obj.of("coin", String.valueOf(u.coin), "cash", Store.money(u.cash));
    }

    private static Obj signinInfo(Store st, Store.User u) {
        long total = 0;
        for (Obj e : u.coinLogs) {
            total += "签到".equals(e.s("source")) ? e.l("count") : 0;
        }
        return Obj.of("signined", u.signins.contains(st.today().format(Store.D)), "coin", st.rules.s("signinCoin"),
                "total", String.valueOf(total), "count", String.valueOf(u.signins.size()));
    }

    /** Users who registered with (or later entered) the user's invitation code, in the month "yyyy-MM" when given. */
    private static List<Obj> invitees(Store st, Store.User u, String month) {
        List<Obj> out = new ArrayList<>();
        for (Store.User x : st.users.values()) {
            String when = x.p.s("parentAt").isEmpty() ? x.p.s("createTime") : x.p.s("parentAt");
            if (x.p.s("parentCode").equalsIgnoreCase(u.p.s("invitationCode")) && (month == null || when.startsWith(month))) {
                out.add(Obj.of("sequence", out.size() + 1, "mobile", Store.mask(x.p.s("mobile")), "createTime", x.p.s("createTime")));
            }
        }
        return out;
    }

    private static Obj menu(Store st, Req r) {
        Store.User u = r.u();
        String role = r.s("roleCode").isEmpty() ? "app" : r.s("roleCode");
        Obj adv = st.advertiserOf(u);
        boolean approved = adv != null && adv.i("yn") == 1;
        Obj info;
        if (role.equals("advertiser")) {
            if (!approved) {
                throw new Req.Fail("请先完成企业认证");
            }
            info = Obj.of("id", adv.s("id"), "nickName", adv.s("shortName"), "name", adv.s("name"), "avatar", adv.s("avatar"));
        } else if (role.equals("supermarket")) {
            List<Obj> mine = st.supermarketsOf(u);
            Obj sm = mine.isEmpty() ? null : mine.get(0);
            if (!r.s("supermarketId").isEmpty()) {
                sm = st.mine(u, r.s("supermarketId"));
            }
            if (sm == null || sm.i("ownerType") != 2) {
                throw new Req.Fail("您还不是超市管理员");
            }
            u.supermarketId = sm.s("id");
            info = Obj.of("id", sm.s("id"), "nickName", sm.s("shortName"), "name", sm.s("name"), "avatar", sm.s("avatar"));
        } else if (role.equals("app")) {
            info = Obj.of("id", u.id(), "nickName", u.p.s("nickName"), "name", u.p.s("name"), "avatar", u.p.s("avatar"));
        } else {
            throw new Req.Fail("角色不存在");
        }
        u.role = role;
        info.with("vip", u.p.i("vip")).with("advertiser", approved).with("isAdvertiser", approved);
        Obj menus = st.seed.obj("menus").obj(role);
        List<Obj> top = items(st, menus.list("top"));
        List<List<Obj>> rest = new ArrayList<>();
        for (Object group : menus.<Object>list("rest")) {
            rest.add(items(st, (List<?>) group));
        }
        return Obj.of("userInfo", info, "top", top, "rest", rest);
    }

    private static List<Obj> items(Store st, List<?> pairs) {
        List<Obj> out = new ArrayList<>();
        for (Object p : pairs) {
            List<?> pair = (List<?>) p;
            out.add(Obj.of("name", pair.get(0), "code", pair.get(1), "icon", st.abs("media/menu-" + pair.get(1) + ".png")));
        }
        return out;
    }

    /** The user's addresses, the default one first. */
    static List<Obj> addresses(Store st, Store.User u) {
        List<Obj> out = new ArrayList<>();
        for (Obj a : st.addresses.values()) {
            if (a.s("userId").equals(u.id())) {
                if (a.i("opt") == 1) {
                    out.add(0, a);
                } else {
                    out.add(a);
                }
            }
        }
        return out;
    }

    static Obj address(Store st, Store.User u, String id) {
        Obj a = st.addresses.get(id);
        if (a == null || !a.s("userId").equals(u.id())) {
            throw new Req.Fail("地址不存在");
        }
        return a;
    }

    private static void fillAddress(Store st, Req r, Obj a) {
        String name = r.need("userName", "请填写收货人");
        String phone = r.need("phone", "请填写手机号");
        String code = r.need("code", "请选择所在地区");
        String detail = r.need("address", "请填写详细地址");
        List<Obj> path = st.areaPath(code);
        if (path.size() < 3) {
            throw new Req.Fail("请选择到区县");
        }
        List<String> codes = new ArrayList<>();
        for (Obj p : path) {
            codes.add(p.s("code"));
        }
        boolean first = addresses(st, st.users.get(a.s("userId"))).stream().noneMatch(x -> x != a);
        int opt = "1".equals(r.s("opt")) || first ? 1 : 0;
        if (opt == 1) {
            for (Obj other : st.addresses.values()) {
                if (other.s("userId").equals(a.s("userId"))) {
                    other.put("opt", 0);
                }
            }
        }
        a.with("userName", name).with("phone", phone).with("code", code).with("address", detail).with("opt", opt)
                .with("areaCodePath", String.join(",", codes)).with("provinceName", path.get(0).s("name"))
                .with("cityName", path.get(1).s("name")).with("townshipName", path.get(2).s("name"))
                .with("areaInfo", path.get(0).s("name") + " " + path.get(1).s("name") + " " + path.get(2).s("name") + " " + detail);
    }

    /** Messages of the type for the user (addressed to everyone or to the user), newest first. */
    private static List<Obj> messages(Store st, Store.User u, String type) {
        List<Obj> out = new ArrayList<>();
        for (Obj m : st.messages) {
            if (m.s("type").equals(type) && (m.s("userId").isEmpty() || m.s("userId").equals(u.id()))) {
                out.add(m);
            }
        }
        out.sort((a, b) -> b.s("createTime").compareTo(a.s("createTime")));
        return out;
    }

    /**
     * A grayscale PNG (25 x 25 modules of 6 px, drawn from the SHA-256 of the text) that carries the text in a
     * tEXt chunk: it stands for the invitation QR image (it is not a scannable QR code).
     */
    static byte[] png(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            int modules = 25, scale = 6, size = modules * scale;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    int bit = (y / scale * modules + x / scale) % 256;
                    boolean dark = ((hash[bit / 8] >> (bit % 8)) & 1) == 1;
                    raw.write(dark ? 0 : 255);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 0)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(png, "tEXt", ("Comment\0" + text).getBytes(StandardCharsets.ISO_8859_1));
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
