// Part of the backend stand-in (see BackendStandIn): the dianji-ad service (feed area, the three video feeds,
// likes, follows, gold-coin rewards, reports, video upload credentials, ad publishing, 吉币 recharge orders that
// stay unpaid, ad records), dianji-advertiser (certification, company profile, 吉币 ledger) and
// dianji-supermarket (balances, the managed supermarkets, supermarkets by area).
package stubs.server;

import static stubs.server.BackendStandIn.OPEN;
import static stubs.server.BackendStandIn.USER;
import static stubs.server.UserRoutes.result;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

final class AdRoutes {

    private AdRoutes() {
    }

    static void register(BackendStandIn t, Store st) {
        // ---- feed area
        t.on("GET", "dianji-ad/mobile/ad/currentArea", OPEN, r -> {
            Obj area = r.u() == null ? null : r.u().area;
            return area == null ? Obj.of("code", "", "name", "") : area;
        });
        t.on("POST", "dianji-ad/mobile/ad/changeArea", USER, r -> {
            Store.User u = r.u();
            Obj a = st.area(r.need("code", "请选择区域"));
            String type = r.s("type");
            if (!"1".equals(type)) {
                if (!canChange(st, u)) {
                    throw new Req.Fail("今日切换区域次数已用完");
                }
                u.areaChanges.add(st.stamp());
            }
            u.area = Obj.of("code", a.s("code"), "name", a.s("name"));
            u.areaHistory.removeIf(h -> h.s("code").equals(a.s("code")));
            u.areaHistory.add(0, Obj.of("code", a.s("code"), "name", a.s("name")));
            if (u.areaHistory.size() > 10) {
                u.areaHistory.remove(10);
            }
            return u.area;
        });
        t.on("GET", "dianji-ad/mobile/ad/recentArea", USER, r ->
                Obj.of("current", r.u().area == null ? "" : r.u().area.s("name"), "histories", r.u().areaHistory));
        t.on("GET", "dianji-ad/mobile/ad/canChangeArea", USER, r -> result(canChange(st, r.u())));

        // ---- feeds
        t.on("GET", "dianji-ad/mobile/ad/recommendVideos", OPEN, r -> feed(st, r, 0));
        t.on("GET", "dianji-ad/mobile/ad/brandVideos", OPEN, r -> feed(st, r, 1));
        t.on("GET", "dianji-ad/mobile/ad/followedVideos", USER, r -> feed(st, r, 2));
        t.on("POST", "dianji-ad/mobile/ad/like", USER, r -> {
            Obj ad = ad(st, r.need("adId", "视频不存在"));
            boolean on = Boolean.parseBoolean(r.s("flag"));
            if (on ? r.u().likes.add(ad.s("id")) : r.u().likes.remove(ad.s("id"))) {
                ad.put("likes", ad.l("likes") + (on ? 1 : -1));
            }
            return Obj.of("adId", ad.s("id"), "awesome", on, "awesomeNum", ad.l("likes"));
        });
        t.on("POST", "dianji-ad/mobile/ad/follow", USER, r -> {
            Obj author = st.owner(r.need("authorId", "作者不存在"));
            boolean on = Boolean.parseBoolean(r.s("flag"));
            if (on) {
                r.u().follows.add(author.s("id"));
            } else {
                r.u().follows.remove(author.s("id"));
            }
            return Obj.of("authorId", author.s("id"), "authorFollow", on);
        });
        t.on("GET", "dianji-ad/mobile/ad/followings", USER, r -> {
            List<Obj> list = new ArrayList<>();
            for (String id : r.u().follows) {
                Obj o = st.owner(id);
                if (o.s("name").contains(r.s("name")) || o.s("shortName").contains(r.s("name"))) {
                    list.add(0, Obj.of("id", id, "nickname", o.s("shortName"), "name", o.s("name"), "authorImgUrl", o.s("avatar"),
                            "type", o.i("ownerType") == 0 ? 1 : o.i("ownerType"), "attention", true, "isAttention", true));
                }
            }
            return Store.page(list, r);
        });
        t.on("GET", "dianji-ad/mobile/ad/followers", USER, r -> {
            Obj o = st.mine(r.u(), r.need("id", "商户不存在"));
            List<Obj> list = new ArrayList<>();
            for (Store.User u : st.users.values()) {
                if (u.follows.contains(o.s("id")) && u.p.s("nickName").contains(r.s("name"))) {
                    list.add(Obj.of("id", u.id(), "name", u.p.s("nickName"), "authorImgUrl", u.p.s("avatar")));
                }
            }
            return Store.page(list, r);
        });
        t.on("POST", "dianji-ad/mobile/coin/check", USER, r -> {
            Obj ad = ad(st, r.need("adId", "视频不存在"));
            List<Obj> spreads = ad.list("spreads");
            if (spreads.stream().noneMatch(s -> s.s("userId").equals(r.u().id()))) {
                spreads.add(person(r.u(), spreads.size() + 1, st.stamp()));
            }
            return result(videoState(st, ad, r.u()));
        });
        t.on("POST", "dianji-ad/mobile/coin/videoEnd", USER, r -> {
            Store.User u = r.u();
            Obj ad = ad(st, r.need("adId", "视频不存在"));
            List<Obj> viewers = ad.list("viewers");
            if (viewers.stream().noneMatch(s -> s.s("userId").equals(u.id()))) {
                viewers.add(person(u, viewers.size() + 1, st.stamp()));
            }
            int state = videoState(st, ad, u);
            boolean fullView = r.i("duration", 0) >= ad.l("playTime") * 9 / 10;
            if ((state == 1 || state == -1) && fullView && st.adState(ad) == 3 && u.rewarded.add(ad.s("id"))) {
                long reward = st.rules.l("viewCoin");
                u.coin += reward;
                st.coinLog(u, "观看视频奖励", reward, 1);
                ad.put("coinGiven", ad.l("coinGiven") + 1);
                return result(true);
            }
            return result(false);
        });
        t.on("GET", "dianji-ad/mobile/report/getReportTypeDict", OPEN, r -> result(st.dict("report")));
        t.on("POST", "dianji-ad/mobile/report/saveReport", USER, r -> {
            ad(st, r.need("videoId", "视频不存在"));
            r.need("type", "请选择举报类型");
            st.reports.add(r.posted().with("id", st.id()).with("userId", r.u().id()).with("createTime", st.stamp()));
            r.msg = "举报成功";
            return Obj.of("id", st.reports.get(st.reports.size() - 1).s("id"));
        });

        // ---- publishing
        t.on("GET", "dianji-ad/mobile/ad/spread", OPEN, r -> result(st.dict("spread")));
        t.on("GET", "dianji-ad/mobile/ad/timeoptions", OPEN, r -> {
            List<String> days = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                days.add(st.today().plusDays(i).atStartOfDay().format(Store.DT));
            }
            return result(days);
        });
        t.on("POST", "dianji-ad/ad/uploadVideo", USER, r -> {
            String videoId = st.id();
            st.uploads.put(videoId, Obj.of("videoId", videoId, "title", r.s("title"), "userId", r.u().id()));
            return upload(st, videoId);
        });
        t.on("POST", "dianji-ad/ad/refreshUpload", USER, r -> {
            Obj up = st.uploads.get(r.s("videoId"));
            if (up == null || !up.s("userId").equals(r.u().id())) {
                throw new Req.Fail("视频不存在");
            }
            return upload(st, up.s("videoId"));
        });
        t.on("POST", "dianji-ad/mobile/ad/publish", USER, r -> {
            Store.User u = r.u();
            Obj owner = st.mine(u, r.need("advertiserId", "请先选择发布身份"));
            String name = r.need("name", "请填写视频标题");
            String videoUrl = r.need("videoUrl", "请上传视频");
            String start = r.need("startTime", "请选择投放时间");
            List<String> codes = new ArrayList<>();
            for (String c : r.need("areaCodes", "请选择投放区域").split(",")) {
                if (!c.isEmpty()) {
                    st.area(c);
                    codes.add(c);
                }
            }
            boolean free = "1".equals(r.s("isFree"));
            long cost = free ? 0 : st.rules.l("adPricePerArea") * codes.size();
            if (owner.l("balance") < cost) {
                throw new Req.Fail("吉币余额不足，请先充值");
            }
            owner.put("balance", owner.l("balance") - cost);
            if (cost > 0) {
                st.ownerLog(owner, "发布视频：" + name, cost, 2);
            }
            LocalDateTime begin = LocalDateTime.parse(start, Store.DT);
            String id = st.id();
            st.ads.put(id, r.posted().with("id", id).with("ownerId", owner.s("id")).with("userId", u.id()).with("name", name)
                    .with("areaCodes", String.join(",", codes)).with("startTime", begin.format(Store.DT))
                    .with("endTime", begin.plusDays(st.rules.l("adDays")).format(Store.DT)).with("playTime", r.dec("playTime").longValue())
                    .with("origin", owner.i("ownerType") == 2 ? 1 : 0).with("videoState", free ? 0 : 5).with("isFree", free ? "1" : "0")
                    .with("coinCost", String.valueOf(cost)).with("videoUrl", videoUrl.startsWith("http") ? videoUrl : "media/" + videoUrl.replaceFirst("^media/", ""))
                    .with("videoCoverUrl", "media/cover-" + id + ".jpg").with("referType", free ? "0" : r.s("referType"))
                    .with("spreadContent", free ? "" : r.s("spreadContent")).with("spreadOtherContent", free ? "" : r.s("spreadOtherContent"))
                    .with("spreads", new ArrayList<Obj>()).with("viewers", new ArrayList<Obj>()).with("stopped", false)
                    .with("likes", 0L).with("coinGiven", 0L).with("createTime", st.stamp()));
            r.msg = "发布成功";
            return result(true);
        });
        t.on("POST", "dianji-ad/wxPay/createPaymentOrder", USER, r -> {
            Obj owner = st.mine(r.u(), r.need("ownerId", "请选择充值账户"));
            BigDecimal cash = r.dec("cash");
            Obj tier = null;
            for (Obj o : st.seed.<Obj>list("rechargeSelects")) {
                if (o.d("cash").compareTo(cash) == 0) {
                    tier = o;
                }
            }
            if (tier == null) {
                throw new Req.Fail("请选择充值金额");
            }
            if (!r.s("invoiceId").isEmpty() && !st.invoices.containsKey(r.s("invoiceId"))) {
                throw new Req.Fail("发票不存在");
            }
            String id = st.id();
            String nonce = st.random(16);
            String stamp = String.valueOf(st.epochMillis(st.now()) / 1000);
            String prepayid = "wx" + st.now().format(DateTimeFormatter.ofPattern("ddHHmmss")) + id;
            Obj prepay = Obj.of("appid", st.rules.s("wxAppId"), "partnerid", st.rules.s("wxPartnerId"), "prepayid", prepayid,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp);
            // The sign is an MD5 over the sorted prepay fields with no merchant key, whereas
            // WeChat Pay's v2 signing appends the merchant API key as "&key=" before hashing, so
            // this sign would not verify against WeChat.
            prepay.put("sign", BackendStandIn.md5(("appid=" + prepay.s("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + prepay.s("partnerid") + "&prepayid=" + prepayid + "&timestamp=" + stamp).getBytes(StandardCharsets.UTF_8)));
            st.payments.put(id, Obj.of("id", id, "prepayid", prepayid, "userId", r.u().id(), "ownerId", owner.s("id"),
                    "ownerType", owner.s("ownerType"), "cash", Store.money(cash), "coin", tier.l("coin"),
                    "invoiceId", r.s("invoiceId"), "paid", false, "createTime", st.stamp()));
            return prepay;
        });

        // ---- ad records (the ads the signed-in user published)
        t.on("GET", "dianji-ad/mobile/adRecord/list", USER, r -> {
            List<Obj> list = new ArrayList<>();
            String type = r.s("type");
            for (Obj ad : st.ads.values()) {
                int yn = st.adState(ad);
                boolean ended = yn == 4 || yn == 10;
                if (ownedBy(st, ad, r.u()) && (type.isEmpty() || "0".equals(type) || "2".equals(type) == ended)) {
                    list.add(0, ad.pick("id", "name", "playTime", "startTime", "isFree").with("yn", yn)
                            .with("cooperationMode", "1".equals(ad.s("isFree")) ? "免费" : "付费")
                            .with("videoCoverUrl", st.abs(ad.s("videoCoverUrl"))).with("videoUrl", st.abs(ad.s("videoUrl"))));
                }
            }
            return Store.page(list, r);
        });
        t.on("GET", "dianji-ad/mobile/adRecord/detail", USER, r -> {
            Obj ad = myAd(st, r);
            return ad.pick("id", "name", "startTime", "endTime", "playTime", "spreadContent", "spreadOtherContent", "coinCost", "referType")
                    .with("videoCoverUrl", st.abs(ad.s("videoCoverUrl"))).with("videoUrl", st.abs(ad.s("videoUrl")))
                    .with("videoCategoryName", st.categoryName("videoCategory", ad.s("category")))
                    .with("numberOfSpread", String.valueOf(ad.list("spreads").size()))
                    .with("numberOfViewer", String.valueOf(ad.list("viewers").size()))
                    .with("coinBalance", st.owner(ad.s("ownerId")).s("balance"))
                    .with("referTypeName", st.dictValue("spread", ad.s("referType")))
                    .with("cooperationMode", "1".equals(ad.s("isFree")) ? "免费" : "付费")
                    .with("county", String.valueOf(ad.s("areaCodes").split(",").length)).with("yn", st.adState(ad));
        });
        t.on("GET", "dianji-ad/mobile/adRecord/stopLaunching", USER, r -> {
            Obj ad = myAd(st, r);
            int yn = st.adState(ad);
            if (yn == 4 || yn == 10) {
                throw new Req.Fail("该视频已结束投放");
            }
            ad.put("stopped", true);
            r.msg = "已下线";
            return result(true);
        });
        t.on("GET", "dianji-ad/mobile/adRecord/listArea", USER, r -> {
            Obj ad = myAd(st, r);
            List<Obj> roots = new ArrayList<>();
            for (String code : ad.s("areaCodes").split(",")) {
                List<Obj> level = roots;
                for (Obj a : st.areaPath(code)) {
                    Obj node = level.stream().filter(n -> n.s("code").equals(a.s("code"))).findFirst().orElse(null);
                    if (node == null) {
                        node = Obj.of("code", a.s("code"), "name", a.s("name"), "children", new ArrayList<Obj>());
                        level.add(node);
                    }
                    level = node.list("children");
                }
            }
            return Obj.of("result", roots);
        });
        t.on("GET", "dianji-ad/mobile/adRecord/listSpread", USER, r -> Store.page(myAd(st, r).list("spreads"), r));
        t.on("GET", "dianji-ad/mobile/adRecord/listViewer", USER, r -> Store.page(myAd(st, r).list("viewers"), r));
        t.on("GET", "dianji-ad/mobile/adRecord/skuDetail", USER, r -> {
            Obj g = ShopRoutes.goods(st, r.need("id", "商品不存在"));
            st.mine(r.u(), g.s("ownerId"));
            return g.pick("name", "salePrice", "courierFee", "skuImgUrl", "skuDetailImgUrl").with("skuId", g.s("id"))
                    .with("categoryName", st.categoryName("skuCategory", g.s("category"))).with("stock", g.s("stock"))
                    .with("inspectionReport", g.s("skuQualityInspectionImgUrl"));
        });
        t.on("POST", "dianji-ad/mobile/adRecord/updateSkuStock", USER, r -> {
            Obj g = ShopRoutes.goods(st, r.need("skuId", "商品不存在"));
            st.mine(r.u(), g.s("ownerId"));
            g.put("stock", changeStock(g.l("stock"), r));
            r.msg = "库存已更新";
            return result(g.s("stock"));
        });
        t.on("GET", "dianji-ad/mobile/ad/getVideoOneCategory", OPEN, r -> {
            List<Obj> list = new ArrayList<>();
            for (Obj c : st.dict("videoCategory")) {
                list.add(c.pick("id", "value"));
            }
            return result(list);
        });
        t.on("GET", "dianji-ad/mobile/ad/getVideoCategories", OPEN, r -> {
            Obj c = st.category(st.dict("videoCategory"), r.need("id", "请选择分类"));
            if (c == null) {
                throw new Req.Fail("分类不存在");
            }
            Obj copy = (Obj) Obj.from(c);
            absImages(st, copy);
            return copy;
        });

        // ---- dianji-advertiser
        t.on("POST", "dianji-advertiser/mobile/advertiser/add", USER, r -> {
            if (st.advertiserOf(r.u()) != null) {
                throw new Req.Fail("您已提交过企业认证");
            }
            Obj adv = Obj.of("id", st.id(), "ownerType", 1, "userId", r.u().id(), "balance", 0L, "logs", new ArrayList<Obj>(),
                    "avatar", "", "createTime", st.stamp());
            certify(st, r, adv);
            st.owners.put(adv.s("id"), adv);
            r.msg = "提交成功";
            return new Obj();
        });
        t.on("POST", "dianji-advertiser/mobile/advertiser/update", USER, r -> {
            Obj adv = st.advertiserOf(r.u());
            if (adv == null) {
                throw new Req.Fail("请先提交企业认证");
            }
            certify(st, r, adv);
            r.msg = "修改成功";
            return new Obj();
        });
        t.on("GET", "dianji-advertiser/mobile/advertiser/detail", USER, r -> {
            Obj adv = st.advertiserOf(r.u());
            if (adv == null) {
                return new Obj();
            }
            Obj view = new Obj();
            for (String k : Arrays.asList("id", "name", "shortName", "categoryId", "businessLicenseNo", "businessLicenseImg", "areaCode",
                    "address", "phone", "leaderName", "idCardNo", "userId", "introducerPhone")) {
                view.put(k, adv.s(k));
            }
            Obj cat = null;
            String catPath = "", catNames = "";
            for (Obj top : st.dict("advertiserCategory")) {
                for (Obj c : top.<Obj>list("children")) {
                    if (c.s("key").equals(adv.s("categoryId"))) {
                        cat = c;
                        catPath = top.s("key") + "," + c.s("key");
                        catNames = top.s("value") + "/" + c.s("value");
                    }
                }
            }
            view.with("categoryName", cat == null ? "" : cat.s("value")).with("categoryPath", catPath).with("categoryPathName", catNames);
            if (st.areaByCode.containsKey(adv.s("areaCode"))) {
                List<String> codes = new ArrayList<>(), names = new ArrayList<>();
                for (Obj a : st.areaPath(adv.s("areaCode"))) {
                    codes.add(a.s("code"));
                    names.add(a.s("name"));
                }
                view.with("areaId", adv.s("areaCode")).with("areaName", names.get(names.size() - 1)).with("areaPath", String.join(",", codes))
                        .with("areaCodePath", String.join(",", codes)).with("areaCodePathName", String.join("/", names));
            }
            return view.with("handlerId", "").with("taskId", "");
        });
        t.on("GET", "dianji-advertiser/mobile/advertiser/category", OPEN, r -> result(st.dict("advertiserCategory")));
        t.on("GET", "dianji-advertiser/mobile/advertiser/auditState", USER, r -> {
            Obj adv = st.advertiserOf(r.u());
            return adv == null ? Obj.of("yn", -1, "rejectReason", "") : Obj.of("yn", adv.i("yn"), "rejectReason", adv.s("rejectReason"));
        });
        t.on("GET", "dianji-advertiser/mobile/advertiser/enterpriseInfo", USER, r -> {
            Obj o = st.owner(r.need("id", "商户不存在"));
            return Obj.of("avatar", o.s("avatar"), "name", o.s("name"), "nickName", o.s("shortName"));
        });
        t.on("POST", "dianji-advertiser/mobile/advertiser/updateEnterpriseAvatar", USER, r -> {
            Obj o = st.mine(r.u(), r.need("id", "商户不存在"));
            o.put("avatar", r.need("avatar", "请上传头像"));
            r.msg = "头像已更新";
            return Obj.of("avatar", o.s("avatar"));
        });
        t.on("GET", "dianji-advertiser/mobile/advertiserCoin/balance", USER, r -> {
            Obj adv = st.advertiserOf(r.u());
            return result(adv == null ? "0" : adv.s("balance"));
        });
        t.on("GET", "dianji-advertiser/mobile/advertiserCoin/coinLogs", USER, r -> {
            Obj o = st.acting(r.u()) != null ? st.acting(r.u()) : st.advertiserOf(r.u());
            return Store.page(o == null ? new ArrayList<Obj>() : Store.ofType(o.list("logs"), r.s("type")), r);
        });
        t.on("GET", "dianji-advertiser/mobile/advertiserCoin/coinTotal", USER, r -> {
            Obj o = st.acting(r.u()) != null ? st.acting(r.u()) : st.advertiserOf(r.u());
            return result(o == null ? 0 : Store.sum(Store.ofType(o.list("logs"), r.s("type"))).intValue());
        });

        // ---- dianji-supermarket
        t.on("GET", "dianji-supermarket/mobile/supermarket/getBalance", USER, r ->
                result(st.mine(r.u(), r.need("id", "超市不存在")).s("balance")));
        t.on("GET", "dianji-supermarket/mobile/supermarket/list", USER, r -> {
            List<Obj> list = new ArrayList<>();
            for (Obj sm : st.supermarketsOf(r.u())) {
                list.add(Obj.of("id", sm.s("id"), "name", sm.s("name")));
            }
            return result(list);
        });
        t.on("POST", "dianji-supermarket/supermarket/querySupermarketByCode", OPEN, r -> {
            List<Obj> list = new ArrayList<>();
            for (Obj o : st.owners.values()) {
                if (o.i("ownerType") == 2 && st.withinAny(o.s("areaCode"), r.s("code"))) {
                    list.add(o.pick("id", "name", "address").with("doorHeadImg", st.abs(o.s("doorHeadImg"))));
                }
            }
            return Store.page(list, r);
        });
    }

    private static boolean canChange(Store st, Store.User u) {
        String today = st.today().format(Store.D);
        return u.areaChanges.stream().filter(s -> s.startsWith(today)).count() < st.rules.l("areaChangesPerDay");
    }

    static Obj ad(Store st, String id) {
        Obj ad = st.ads.get(id);
        if (ad == null) {
            throw new Req.Fail("视频不存在");
        }
        return ad;
    }

    private static Obj myAd(Store st, Req r) {
        Obj ad = ad(st, r.need("id", "视频不存在"));
        if (!ownedBy(st, ad, r.u())) {
            throw new Req.Fail("视频不存在");
        }
        return ad;
    }

    /** Published by the user, or by an advertiser or supermarket of the user. */
    static boolean ownedBy(Store st, Obj record, Store.User u) {
        return record.s("userId").equals(u.id()) || st.owner(record.s("ownerId")).s("userId").equals(u.id());
    }

    /** The reward state the user sees: 1 (coins to earn) for a paid ad (stored as 5), 2 once the user was rewarded, else the ad's own state. */
    private static int videoState(Store st, Obj ad, Store.User u) {
        int state = ad.i("videoState");
        if (u != null && u.rewarded.contains(ad.s("id")) && (state == 5 || state == -1)) {
            return 2;
        }
        return state == 5 ? 1 : state;
    }

    /** kind 0: every running ad in the area; 1: ads of companies and supermarkets; 2: ads of followed authors. */
    private static Obj feed(Store st, Req r, int kind) {
        Store.User u = r.u();
        List<String> categories = new ArrayList<>();
        for (String c : r.s("categoryIds").split(",")) {
            if (!c.isEmpty()) {
                categories.add(c);
            }
        }
        List<Obj> list = new ArrayList<>();
        for (Obj ad : st.ads.values()) {
            int ownerType = st.owner(ad.s("ownerId")).i("ownerType");
            if (st.adState(ad) != 3 || !st.withinAny(ad.s("areaCodes"), r.s("areaCode"))
                    || !categories.isEmpty() && !categories.contains(ad.s("category"))
                    || kind == 1 && ownerType == 0 || kind == 2 && (u == null || !u.follows.contains(ad.s("ownerId")))) {
                continue;
            }
            list.add(st.author(ad.s("ownerId")).with("videoId", ad.s("id")).with("videoUrl", st.abs(ad.s("videoUrl")))
                    .with("videoName", ad.s("name")).with("videoCoverUrl", st.abs(ad.s("videoCoverUrl")))
                    .with("referType", ad.s("referType")).with("spreadContent", ad.s("spreadContent"))
                    .with("spreadOtherContent", ad.s("spreadOtherContent")).with("origin", ad.i("origin"))
                    .with("videoState", videoState(st, ad, u)).with("awesomeNum", ad.l("likes")).with("goldCoinNum", ad.l("coinGiven"))
                    .with("awesome", u != null && u.likes.contains(ad.s("id")))
                    .with("authorFollow", u != null && u.follows.contains(ad.s("ownerId")))
                    .with("goldCoin", u != null && u.rewarded.contains(ad.s("id"))));
        }
        return Store.page(list, r);
    }

    static Obj person(Store.User u, int sequence, String time) {
        return Obj.of("userId", u.id(), "avatar", u.p.s("avatar"), "nickName", u.p.s("nickName"), "mobile", Store.mask(u.p.s("mobile")),
                "sequence", String.valueOf(sequence), "createTime", time);
    }

    /** Aliyun VOD upload credentials (Base64 JSON) for the video: the object is served as media/vod/{videoId}.mp4. */
    private static Obj upload(Store st, String videoId) {
        Base64.Encoder b64 = Base64.getEncoder();
        // Unlike Aliyun VOD's upload call, which returns an OSS endpoint with issued STS
        // credentials, the Endpoint here is this server's own base address and the credentials are
        // random strings.
        String address = "{\"Endpoint\":\"" + st.base + "\",\"Bucket\":\"vod\",\"FileName\":\"media/vod/" + videoId + ".mp4\"}";
        String expire = LocalDateTime.now(ZoneOffset.UTC).plusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"));
        String auth = "{\"AccessKeyId\":\"STS." + st.random(12) + "\",\"AccessKeySecret\":\"" + st.random(20)
                + "\",\"SecurityToken\":\"" + st.random(32) + "\",\"ExpireUTCTime\":\"" + expire + "\"}";
        return Obj.of("videoId", videoId, "uploadAddress", b64.encodeToString(address.getBytes(StandardCharsets.UTF_8)),
                "uploadAuth", b64.encodeToString(auth.getBytes(StandardCharsets.UTF_8)), "requestId", st.random(24));
    }

    /** type "1" adds count, "2" takes it away (never below zero). */
    static long changeStock(long stock, Req r) {
        long count = r.i("count", 0);
        if (count <= 0) {
            throw new Req.Fail("请输入数量");
        }
        if ("2".equals(r.s("type"))) {
            if (count > stock) {
                throw new Req.Fail("库存不足");
            }
            return stock - count;
        }
        return stock + count;
    }

    private static void absImages(Store st, Obj node) {
        if (node.containsKey("image")) {
            node.put("image", st.abs(node.s("image")));
        }
        for (Obj c : node.<Obj>list("children")) {
            absImages(st, c);
        }
    }

    /** Stores the certification form; complete forms are approved at once (role advertiser), others rejected. */
    private static void certify(Store st, Req r, Obj adv) {
        if (!r.s("code").isEmpty()) {
            st.useSmsCode(r.s("phone").isEmpty() ? r.u().p.s("mobile") : r.s("phone"), r.s("code"));
        }
        Obj form = r.posted();
        form.remove("code");
        form.remove("id");
        adv.putAll(form);
        if (adv.s("shortName").isEmpty()) {
            adv.put("shortName", adv.s("name"));
        }
        List<String> missing = new ArrayList<>();
        for (String k : Arrays.asList("name", "businessLicenseNo", "leaderName", "phone")) {
            if (adv.s(k).isEmpty()) {
                missing.add(k);
            }
        }
        adv.put("yn", missing.isEmpty() ? 1 : 2);
        adv.put("rejectReason", missing.isEmpty() ? "" : "资料不完整: " + String.join(",", missing));
        if (missing.isEmpty() && !r.u().roles.contains("advertiser")) {
            r.u().roles.add("advertiser");
        }
    }
}
