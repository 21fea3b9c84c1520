// Part of the backend stand-in (see BackendStandIn): the dianji-sku service (goods of ads and grab-treasure
// promotions, orders that stay unpaid while money is owed, delivery, evaluation, complaints, invoice titles) and
// dianji-promotion (the grab-treasure day slots, goods per area and slot, joining, the draw of winners, publish
// slots, a supermarket's new and low-price goods, the publisher's promotion records).
package stubs.server;

import static stubs.server.BackendStandIn.OPEN;
import static stubs.server.BackendStandIn.USER;
import static stubs.server.UserRoutes.result;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(BackendStandIn t, Store st) {
        // ---- goods
        t.on("POST", "dianji-sku/mobile/sku/add", USER, r -> {
            Store.User u = r.u();
            Obj owner = publisher(st, r);
            String areaCode = r.need("areaCode", "请选择投放区域");
            if (st.areaPath(areaCode).size() < 3) {
                throw new Req.Fail("请选择到区县");
            }
            checkGoodsForm(st, r);
            long count = r.i("count", 0), stock = r.i("stock", 0);
            if (count < 1 || stock < count) {
                throw new Req.Fail("库存不能少于奖品数量");
            }
            Obj slot = null;
            for (Obj s : st.slots()) {
                if (s.s("beginTimeValue").equals(r.s("time"))) {
                    slot = s;
                }
            }
            if (slot == null) {
                throw new Req.Fail("请选择抢宝场次");
            }
            String start = LocalDate.parse(r.need("startTime", "请选择抢宝日期")) + " " + slot.s("beginTimeValue");
            if (!LocalDateTime.parse(start, Store.DT).isAfter(st.now())) {
                throw new Req.Fail("该场次已开始，请选择其他场次");
            }
            if (taken(st, areaCode, start)) {
                throw new Req.Fail("该场次已被预订，请选择其他场次");
            }
            String id = st.id();
            st.promotions.put(id, r.posted().with("id", id).with("ownerId", owner.s("id")).with("userId", u.id())
                    .with("timeId", slot.s("id")).with("startTime", start)
                    .with("endTime", start.substring(0, 11) + slot.s("endTimeValue")).with("count", count).with("stock", stock)
                    .with("participants", new ArrayList<Obj>()).with("winners", new ArrayList<Obj>()).with("settled", false)
                    .with("stopped", false).with("createTime", st.stamp()));
            r.msg = "发布成功";
            return new Obj();
        });
        t.on("POST", "dianji-sku/mobile/sku/addAdSku", USER, r -> {
            Obj owner = publisher(st, r);
            checkGoodsForm(st, r);
            if (r.i("stock", 0) < 1) {
                throw new Req.Fail("请填写库存");
            }
            String id = st.id();
            st.goods.put(id, r.posted().with("id", id).with("ownerId", owner.s("id")).with("userId", r.u().id())
                    .with("stock", (long) r.i("stock", 0)).with("saleNum", 0L).with("createTime", st.stamp()));
            r.msg = "添加成功";
            return Obj.of("id", id);
        });
        t.on("GET", "dianji-sku/mobile/sku/detail", OPEN, r -> {
            Obj sku = sku(st, r.need("id", "商品不存在"), r.s("type"));
            Obj owner = st.owner(sku.s("ownerId"));
            List<Obj> tags = new ArrayList<>();
            int evaluated = 0;
            for (Obj o : ordersOf(st, sku, r.s("type"))) {
                evaluated += o.s("evaluate").isEmpty() ? 0 : 1;
            }
            for (Obj tag : st.dict("evaluate")) {
                long n = ordersOf(st, sku, r.s("type")).stream()
                        .filter(o -> Arrays.asList(o.s("evaluate").split(",")).contains(tag.s("key"))).count();
                if (n > 0) {
                    tags.add(Obj.of("name", tag.s("value"), "count", String.valueOf(n)));
                }
            }
            boolean promo = "2".equals(r.s("type"));
            int status = promo ? (st.promoState(sku) == 10 ? 1 : 0) : 0;
            return sku.pick("id", "name", "salePrice", "courierFee", "skuImgUrl", "skuDetailImgUrl")
                    .with("price", sku.s("price").isEmpty() ? sku.s("salePrice") : sku.s("price")).with("saleNum", sku.s("saleNum").isEmpty() ? "0" : sku.s("saleNum"))
                    .with("seller", owner.s("id")).with("advertiserId", owner.s("id")).with("sellerName", owner.s("name"))
                    .with("sellerType", owner.i("ownerType")).with("avatar", owner.s("avatar"))
                    .with("orderEvaluateCount", String.valueOf(evaluated)).with("orderEvaluateVoList", tags)
                    .with("skuStatus", sku.l("stock") <= 0 ? 2 : status).with("inspectionReport", sku.s("skuQualityInspectionImgUrl"))
                    .with("skuVideoUrl", st.abs(sku.s("skuVideoUrl"))).with("videoCoverUrl", st.abs(promo ? "media/cover.jpg" : ""))
                    .with("categoryName", st.categoryName("skuCategory", sku.s("category")));
        });

        // ---- orders
        t.on("GET", "dianji-sku/mobile/order/submitOrderInfo", USER, r -> {
            Obj sku = sku(st, r.need("id", "商品不存在"), r.s("type"));
            Obj owner = st.owner(sku.s("ownerId"));
            return sku.pick("id", "name", "salePrice", "skuImgUrl").with("price", sku.s("price").isEmpty() ? sku.s("salePrice") : sku.s("price"))
                    .with("courierFee", sku.s("courierFee").isEmpty() ? "0" : sku.s("courierFee"))
                    .with("seller", owner.s("id")).with("sellerName", owner.s("name")).with("sellerType", owner.i("ownerType"))
                    .with("reduceAmount", st.rules.d("reduceAmount").floatValue()).with("discountAmount", st.rules.d("discountAmount").floatValue())
                    .with("cash", Store.money(r.u().cash)).with("categoryName", st.categoryName("skuCategory", sku.s("category")));
        });
        t.on("GET", "dianji-sku/mobile/order/checkStock", USER, r -> {
            Obj sku = sku(st, r.need("id", "商品不存在"), r.s("type"));
            if (r.i("count", 1) > sku.l("stock")) {
                throw new Req.Fail("库存不足，最多可购买" + sku.l("stock") + "件", result(sku.s("stock")));
            }
            return result(sku.s("stock"));
        });
        t.on("POST", "dianji-sku/mobile/order/createOrder", USER, r -> {
            Store.User u = r.u();
            List<Obj> items = r.list("orderSkuParamList");
            if (items.size() != 1) {
                throw new Req.Fail("请选择一件商品下单");
            }
            Obj item = items.get(0);
            String type = item.s("type");
            Obj sku = sku(st, item.s("id"), type);
            long count = item.l("count");
            if (count < 1) {
                throw new Req.Fail("请选择购买数量");
            }
            if (count > sku.l("stock")) {
                throw new Req.Fail("库存不足", result(sku.s("stock")));
            }
            Obj address = UserRoutes.address(st, u, r.need("deliveryAddressId", "请选择收货地址"));
            if (!r.s("invoiceId").isEmpty()) {
                invoice(st, u, r.s("invoiceId"));
            }
            BigDecimal goodsTotal = sku.d("salePrice").multiply(BigDecimal.valueOf(count));
            BigDecimal relief = goodsTotal.compareTo(st.rules.d("reduceAmount")) >= 0 ? st.rules.d("discountAmount") : BigDecimal.ZERO;
            BigDecimal offset = r.dec("balanceOffset");
            if (offset.signum() < 0 || offset.compareTo(u.cash) > 0) {
                throw new Req.Fail("现金余额不足");
            }
            BigDecimal payable = goodsTotal.add(sku.d("courierFee")).subtract(relief).subtract(offset);
            if (payable.signum() < 0) {
                throw new Req.Fail("抵扣金额超出订单金额");
            }
            if (r.has("totalPrice") && r.dec("totalPrice").subtract(payable).abs().compareTo(new BigDecimal("0.01")) > 0) {
                throw new Req.Fail("订单金额已变化，请重新提交");
            }
            Obj order = st.newOrder(u, sku, type, count, st.owner(sku.s("ownerId")), address.s("id"));
            order.with("balanceOffset", Store.money(offset)).with("paymentRelief", Store.money(relief))
                    .with("totalPrice", Store.money(payable)).with("invoiceId", r.s("invoiceId"))
                    .with("paymentMethod", r.s("paymentMethod")).with("courierFee", Store.money(sku.d("courierFee")));
            sku.put("stock", sku.l("stock") - count);
            sku.put("saleNum", sku.l("saleNum") + count);
            if (offset.signum() > 0) {
                u.cash = u.cash.subtract(offset);
                st.cashLog(u, "订单抵扣", offset, 2);
            }
            if (payable.signum() == 0) {
                order.with("paid", true).with("status", 1);
            }
            r.msg = payable.signum() == 0 ? "下单成功" : "订单已提交，待支付";
            return order.pick("id", "orderCode", "totalPrice", "paid");
        });
        t.on("GET", "dianji-sku/mobile/order/buyerOrder", USER, r -> {
            List<Obj> list = new ArrayList<>();
            for (Obj o : st.orders.values()) {
                if (o.s("buyer").equals(r.u().id()) && (r.s("status").isEmpty() || o.s("status").equals(r.s("status")))) {
                    list.add(0, orderView(o));
                }
            }
            return Store.page(list, r);
        });
        t.on("GET", "dianji-sku/mobile/order/sellerOrder", USER, r -> {
            Obj seller = st.mine(r.u(), r.need("sellerId", "商户不存在"));
            List<Obj> list = new ArrayList<>();
            for (Obj o : st.orders.values()) {
                if (o.s("seller").equals(seller.s("id")) && o.i("status") != 0
                        && (r.s("status").isEmpty() || o.s("status").equals(r.s("status")))) {
                    list.add(0, orderView(o));
                }
            }
            return Store.page(list, r);
        });
        t.on("GET", "dianji-sku/mobile/order/detail", USER, r -> {
            Obj o = order(st, r.u(), r.need("id", "订单不存在"), false);
            return orderView(o).with("balanceOffset", o.s("balanceOffset")).with("paymentRelief", o.s("paymentRelief"))
                    .with("createTime", o.s("createTime")).with("hasInvoice", !o.s("invoiceId").isEmpty()).with("invoiceId", o.s("invoiceId"))
                    .with("paymentMethod", o.s("paymentMethod")).with("deliveryTime", o.s("deliveryTime"))
                    .with("receiveTime", o.s("receiveTime")).with("evaluateTime", o.s("evaluateTime")).with("userAddressVO", o.obj("address"));
        });
        t.on("GET", "dianji-sku/mobile/order/cancelOrder", USER, r -> {
            Obj o = order(st, r.u(), r.need("orderId", "订单不存在"), false);
            if (o.i("orderType") == 2) {
                throw new Req.Fail("奖品订单不可取消");
            }
            if (o.i("status") > 1) {
                throw new Req.Fail("订单已发货，不可取消");
            }
            o.put("status", 5);
            Obj sku = sku(st, o.s("skuId"), o.s("skuType"));
            sku.put("stock", sku.l("stock") + o.l("count"));
            sku.put("saleNum", Math.max(0, sku.l("saleNum") - o.l("count")));
            BigDecimal offset = o.d("balanceOffset");
            if (offset.signum() > 0) {
                Store.User buyer = st.users.get(o.s("buyer"));
                buyer.cash = buyer.cash.add(offset);
                st.cashLog(buyer, "订单取消退回", offset, 1);
            }
            r.msg = "订单已取消";
            return new Obj();
        });
        t.on("GET", "dianji-sku/mobile/order/orderReceive", USER, r -> {
            Obj o = order(st, r.u(), r.need("orderId", "订单不存在"), true);
            if (o.i("status") != 2) {
                throw new Req.Fail("订单未发货");
            }
            o.with("status", 3).with("receiveTime", st.stamp());
            r.msg = "已确认收货";
            return new Obj();
        });
        t.on("GET", "dianji-sku/mobile/order/queryTotalUserBalanceOffset", USER, r -> {
            int n = 0;
            BigDecimal sum = BigDecimal.ZERO;
            for (Obj o : st.orders.values()) {
                if (o.s("buyer").equals(r.u().id()) && o.i("status") != 5 && o.d("balanceOffset").signum() > 0) {
                    n++;
                    sum = sum.add(o.d("balanceOffset"));
                }
            }
            return Obj.of("count", n, "balanceOffset", Store.money(sum));
        });
        t.on("GET", "dianji-sku/mobile/orderDelivery/getExpressDict", OPEN, r -> result(st.dict("express")));
        t.on("POST", "dianji-sku/mobile/orderDelivery/delivery", USER, r -> {
            Obj o = order(st, r.u(), r.need("orderId", "订单不存在"), false);
            st.mine(r.u(), o.s("seller"));
            if (o.i("status") != 1) {
                throw new Req.Fail(o.i("status") == 0 ? "订单未支付" : "订单已发货");
            }
            String company = r.need("expressCompany", "请选择快递公司");
            o.with("delivery", Obj.of("orderId", o.s("id"), "expressNum", r.need("expressNum", "请填写快递单号"), "expressCompany", company,
                    "expressCompanyName", st.dictValue("express", company), "remarks", r.s("remarks")))
                    .with("status", 2).with("deliveryTime", st.stamp());
            st.notify(o.s("buyer"), "2", "订单已发货", "您的订单 " + o.s("orderCode") + " 已由" + st.dictValue("express", company) + "发出");
            r.msg = "发货成功";
            return Obj.of("orderId", o.s("id"));
        });
        t.on("GET", "dianji-sku/mobile/orderDelivery/getDeliveryInfo", USER, r -> {
            Obj d = order(st, r.u(), r.need("orderId", "订单不存在"), false).obj("delivery");
            return d == null ? new Obj() : d;
        });
        t.on("GET", "dianji-sku/mobile/orderEvaluate/getEvaluateDict", OPEN, r -> result(st.dict("evaluate")));
        t.on("POST", "dianji-sku/mobile/orderEvaluate/orderEvaluate", USER, r -> {
            Obj o = order(st, r.u(), r.need("orderId", "订单不存在"), true);
            if (o.i("status") != 3) {
                throw new Req.Fail("订单当前不可评价");
            }
            List<String> keys = new ArrayList<>();
            for (String k : r.need("orderEvaluate", "请选择评价").split(",")) {
                if (st.dictValue("evaluate", k).isEmpty()) {
                    throw new Req.Fail("评价项不存在");
                }
                keys.add(k);
            }
            o.with("evaluate", String.join(",", keys)).with("status", 4).with("evaluateTime", st.stamp());
            r.msg = "评价成功";
            return new Obj();
        });
        t.on("GET", "dianji-sku/mobile/orderEvaluate/getByOrderId", USER, r -> {
            Obj o = order(st, r.u(), r.need("orderId", "订单不存在"), false);
            List<Obj> list = new ArrayList<>();
            for (String k : o.s("evaluate").split(",")) {
                if (!k.isEmpty()) {
                    long n = ordersOf(st, sku(st, o.s("skuId"), o.s("skuType")), o.s("skuType")).stream()
                            .filter(x -> Arrays.asList(x.s("evaluate").split(",")).contains(k)).count();
                    list.add(Obj.of("name", st.dictValue("evaluate", k), "orderId", o.s("id"), "orderEvaluate", k, "count", n));
                }
            }
            return result(list);
        });
        t.on("GET", "dianji-sku/mobile/orderComplaint/getComplaintDict", OPEN, r -> result(st.dict("complaint")));
        t.on("POST", "dianji-sku/mobile/orderComplaint/complaint", USER, r -> {
            Obj o = order(st, r.u(), r.need("orderId", "订单不存在"), true);
            if (st.dictValue("complaint", r.need("complaintType", "请选择投诉类型")).isEmpty()) {
                throw new Req.Fail("投诉类型不存在");
            }
            Obj c = r.posted().with("id", st.id()).with("userId", r.u().id()).with("orderId", o.s("id")).with("createTime", st.stamp());
            st.complaints.add(c);
            r.msg = "投诉已提交";
            return Obj.of("id", c.s("id"));
        });

        // ---- invoice titles
        t.on("GET", "dianji-sku/mobile/invoice/invoiceTitleType", OPEN, r -> result(st.dict("invoiceTitleType")));
        t.on("GET", "dianji-sku/mobile/invoice/title", USER, r -> {
            Obj last = null;
            for (Obj i : st.invoices.values()) {
                last = i.s("userId").equals(r.u().id()) ? i : last;
            }
            return last == null ? new Obj() : invoiceView(last);
        });
        t.on("GET", "dianji-sku/mobile/invoice/detail", USER, r -> invoiceView(invoice(st, r.u(), r.need("id", "发票不存在"))));
        t.on("POST", "dianji-sku/mobile/invoice/add", USER, r -> {
            Obj i = Obj.of("id", st.id(), "userId", r.u().id(), "createTime", st.stamp());
            fillInvoice(st, r, i);
            st.invoices.put(i.s("id"), i);
            r.msg = "保存成功";
            return Obj.of("id", i.s("id"));
        });
        t.on("POST", "dianji-sku/mobile/invoice/update", USER, r -> {
            Obj i = invoice(st, r.u(), r.need("id", "发票不存在"));
            fillInvoice(st, r, i);
            r.msg = "保存成功";
            return Obj.of("id", i.s("id"));
        });

        // ---- grab treasure
        t.on("GET", "dianji-promotion/mobile/promotion/times", OPEN, r -> {
            LocalDateTime now = st.now();
            String show = null;
            for (Obj s : st.slots()) {
                if (show == null && LocalTime.parse(s.s("endTimeValue")).isAfter(now.toLocalTime())) {
                    show = s.s("id");
                }
            }
            List<Obj> slots = st.slots();
            return Obj.of("currentDate", now.toLocalDate().format(Store.D), "currentTime", st.epochMillis(now) / 1000,
                    "tomorrow", now.toLocalDate().plusDays(1).format(Store.D), "dayAfterTomorrow", now.toLocalDate().plusDays(2).format(Store.D),
                    "defaultShowId", show != null ? show : slots.get(slots.size() - 1).s("id"), "times", slots);
        });
        t.on("GET", "dianji-promotion/mobile/promotion/check", OPEN, r -> {
            String day = r.need("day", "请选择日期");
            boolean exists = st.promotions.values().stream().anyMatch(p -> p.s("startTime").startsWith(day)
                    && !p.b("stopped") && st.withinAny(p.s("areaCode"), r.s("areaCode")));
            return Obj.of("exists", exists);
        });
        t.on("GET", "dianji-promotion/mobile/promotion/timeinstant", OPEN, r -> {
            Obj slot = st.slot(r.need("timeId", "场次不存在"));
            LocalDateTime now = st.now();
            LocalDateTime begin = st.today().atTime(LocalTime.parse(slot.s("beginTimeValue")));
            LocalDateTime end = st.today().atTime(LocalTime.parse(slot.s("endTimeValue")));
            return Obj.of("notBegin", now.isBefore(begin), "hasDone", !now.isBefore(end),
                    "startCountdown", Math.max(0, ChronoUnit.MILLIS.between(now, begin)), "endCountDown", Math.max(0, ChronoUnit.MILLIS.between(now, end)));
        });
        t.on("GET", "dianji-promotion/mobile/promotion/futurestatus", OPEN, r -> {
            Obj labels = new Obj();
            for (Obj s : st.slots()) {
                long n = inSlot(st, r.s("areaCode"), r.need("day", "请选择日期") + " " + s.s("beginTimeValue")).size();
                labels.put(s.s("id"), n > 0 ? n + "件好物" : "敬请期待");
            }
            return result(labels);
        });
        t.on("GET", "dianji-promotion/mobile/promotion/skus", OPEN, r -> {
            List<Obj> list = new ArrayList<>();
            for (Obj p : inSlot(st, r.s("areaCode"), r.need("startTime", "请选择场次"))) {
                Obj owner = st.owner(p.s("ownerId"));
                list.add(Obj.of("promotionId", p.s("id"), "ownerName", owner.s("name"), "ownerType", owner.i("ownerType"),
                        "sku", p.pick("name", "skuImgUrl"), "skuPrice", p.pick("salePrice", "courierFee", "publishFee").with("skuId", p.s("id")),
                        "skuStock", Obj.of("count", p.s("count")), "state", 1));
            }
            Obj tips = st.seed.obj("grabTips");
            if (list.isEmpty()) {
                list.add(Obj.of("state", 0, "tips", tips));
            }
            return Obj.of("result", list, "state", list.get(0).i("state"), "tips", tips);
        });
        t.on("GET", "dianji-promotion/mobile/promotion/join", USER, r -> {
            Store.User u = r.u();
            Obj p = st.promotion(r.need("promotionId", "活动不存在"));
            int state = st.promoState(p);
            if (state != 3) {
                throw new Req.Fail(state == 2 ? "抢宝还未开始" : "本场抢宝已结束");
            }
            if (!r.s("areaCode").isEmpty() && !st.withinAny(p.s("areaCode"), r.s("areaCode"))) {
                throw new Req.Fail("不在活动区域内");
            }
            String month = st.today().toString().substring(0, 7);
            boolean invited = st.users.values().stream().anyMatch(x -> x.p.s("parentCode").equalsIgnoreCase(u.p.s("invitationCode"))
                    && (x.p.s("parentAt").isEmpty() ? x.p.s("createTime") : x.p.s("parentAt")).startsWith(month));
            if (!invited) {
                throw new Req.Fail("本月邀请1位好友注册后即可参与抢宝");
            }
            if (!st.addresses.containsKey(u.promotionAddressId)) {
                throw new Req.Fail("请先设置收货地址");
            }
            if (p.<Obj>list("participants").stream().anyMatch(x -> x.s("userId").equals(u.id()))) {
                throw new Req.Fail("您已参与本场抢宝");
            }
            String today = st.today().format(Store.D);
            if (u.joins.stream().filter(d -> d.startsWith(today)).count() >= st.rules.l("grabJoinsPerDay")) {
                throw new Req.Fail("今日参与次数已用完");
            }
            u.joins.add(st.stamp());
            p.<Obj>list("participants").add(Obj.of("userId", u.id(), "addressId", u.promotionAddressId, "createTime", st.stamp()));
            r.msg = "参与成功，请等待开奖";
            return new Obj();
        });
        t.on("GET", "dianji-promotion/mobile/promotion/count", OPEN, r -> {
            Obj p = st.promotion(r.need("promotionId", "活动不存在"));
            st.promoState(p);
            return result(p.list("participants").size());
        });
        t.on("GET", "dianji-promotion/mobile/promotion/winners", OPEN, r -> {
            Obj p = st.promotion(r.need("promotionId", "活动不存在"));
            st.promoState(p);
            return result(p.list("winners"));
        });
        t.on("GET", "dianji-promotion/mobile/promotion/timeoptions", USER, r -> {
            List<Obj> days = new ArrayList<>();
            for (int d = 0; d < 3; d++) {
                LocalDate day = st.today().plusDays(d);
                List<Obj> times = new ArrayList<>();
                for (Obj s : st.slots()) {
                    String start = day.format(Store.D) + " " + s.s("beginTimeValue");
                    boolean free = LocalDateTime.parse(start, Store.DT).isAfter(st.now()) && !taken(st, r.s("areaCode"), start);
                    times.add(Obj.of("beginTime", s.s("beginTimeValue"), "enabled", free));
                }
                days.add(Obj.of("beginDate", day.format(Store.D), "times", times));
            }
            return result(days);
        });
        t.on("POST", "dianji-promotion/promotion/queryNewSku", OPEN, r -> marketGoods(st, r, "new"));
        t.on("POST", "dianji-promotion/promotion/queryLowPriceSku", OPEN, r -> marketGoods(st, r, "low"));
        t.on("GET", "dianji-promotion/mobile/promotionRecord/list", USER, r -> {
            List<Obj> list = new ArrayList<>();
            String type = r.s("type");
            for (Obj p : st.promotions.values()) {
                int yn = st.promoState(p);
                boolean ended = yn == 4 || yn == 10;
                if (AdRoutes.ownedBy(st, p, r.u()) && (type.isEmpty() || "0".equals(type) || "2".equals(type) == ended)) {
                    list.add(0, p.pick("id", "name", "salePrice", "startTime", "skuImgUrl").with("stock", p.s("stock"))
                            .with("areaName", st.areaName(p.s("areaCode"))).with("yn", yn));
                }
            }
            return Store.page(list, r);
        });
        t.on("GET", "dianji-promotion/mobile/promotionRecord/detail", USER, r -> {
            Obj p = myPromotion(st, r, r.need("id", "活动不存在"));
            st.promoState(p);
            return p.pick("id", "name", "startTime", "endTime", "skuImgUrl", "salePrice", "courierFee", "publishFee", "playTime")
                    .with("categoryName", st.categoryName("skuCategory", p.s("category"))).with("stock", p.s("stock")).with("count", p.s("count"))
                    .with("numberOfParticipants", String.valueOf(p.list("participants").size()))
                    .with("numberOfWinners", String.valueOf(p.list("winners").size())).with("videoCoverUrl", st.abs("media/cover.jpg"))
                    .with("skuVideoUrl", st.abs(p.s("skuVideoUrl"))).with("areaName", st.areaName(p.s("areaCode")));
        });
        t.on("POST", "dianji-promotion/mobile/promotionRecord/updateSkuStock", USER, r -> {
            Obj p = myPromotion(st, r, r.need("promotionId", "活动不存在"));
            if (st.promoState(p) >= 4) {
                throw new Req.Fail("活动已结束");
            }
            long stock = AdRoutes.changeStock(p.l("stock"), r);
            if (stock < p.l("count")) {
                throw new Req.Fail("库存不能少于奖品数量");
            }
            p.put("stock", stock);
            r.msg = "库存已更新";
            return result(String.valueOf(stock));
        });
        t.on("GET", "dianji-promotion/mobile/promotionRecord/listWinner", USER, r -> {
            Obj p = myPromotion(st, r, r.need("id", "活动不存在"));
            st.promoState(p);
            return Store.page(p.list("winners"), r);
        });
    }

    static Obj goods(Store st, String id) {
        Obj g = st.goods.get(id);
        if (g == null) {
            throw new Req.Fail("商品不存在");
        }
        return g;
    }

    /** An ad's goods (type "1" or empty) or a grab-treasure promotion (type "2"). */
    private static Obj sku(Store st, String id, String type) {
        return "2".equals(type) ? st.promotion(id) : goods(st, id);
    }

    /** The owner the goods are published as: the posted advertiser or supermarket of the user, else the user. */
    private static Obj publisher(Store st, Req r) {
        if (!r.s("advertiserId").isEmpty()) {
            return st.mine(r.u(), r.s("advertiserId"));
        }
        if (!r.s("supermarketId").isEmpty()) {
            return st.mine(r.u(), r.s("supermarketId"));
        }
        Store.User u = r.u();
        return st.owners.computeIfAbsent(u.id(), k -> Obj.of("id", u.id(), "ownerType", 4, "userId", u.id(), "name", u.p.s("nickName"),
                "shortName", u.p.s("nickName"), "avatar", u.p.s("avatar"), "balance", 0L, "logs", new ArrayList<Obj>()));
    }

    private static void checkGoodsForm(Store st, Req r) {
        r.need("name", "请填写商品名称");
        if (r.dec("salePrice").signum() <= 0) {
            throw new Req.Fail("请填写商品价格");
        }
        Obj c = st.category(st.dict("skuCategory"), r.need("category", "请选择商品分类"));
        if (c == null || !c.list("children").isEmpty()) {
            throw new Req.Fail("请选择商品分类");
        }
        r.need("skuImgUrl", "请上传商品图片");
    }

    private static boolean taken(Store st, String areaCode, String start) {
        return st.promotions.values().stream().anyMatch(p -> p.s("startTime").equals(start) && !p.b("stopped")
                && p.s("areaCode").equals(areaCode));
    }

    private static List<Obj> inSlot(Store st, String areaCode, String start) {
        List<Obj> out = new ArrayList<>();
        for (Obj p : st.promotions.values()) {
            if (p.s("startTime").equals(start) && !p.b("stopped") && st.withinAny(p.s("areaCode"), areaCode)) {
                out.add(p);
            }
        }
        return out;
    }

    private static Obj myPromotion(Store st, Req r, String id) {
        Obj p = st.promotion(id);
        if (!AdRoutes.ownedBy(st, p, r.u())) {
            throw new Req.Fail("活动不存在");
        }
        return p;
    }

    private static List<Obj> ordersOf(Store st, Obj sku, String type) {
        String t = "2".equals(type) ? "2" : "1";
        List<Obj> out = new ArrayList<>();
        for (Obj o : st.orders.values()) {
            if (o.s("skuId").equals(sku.s("id")) && ("2".equals(o.s("skuType")) ? "2" : "1").equals(t)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The order when the user bought it (or, unless buyerOnly, sells it). */
    private static Obj order(Store st, Store.User u, String id, boolean buyerOnly) {
        Obj o = st.orders.get(id);
        boolean seller = o != null && !buyerOnly && st.owner(o.s("seller")).s("userId").equals(u.id());
        if (o == null || !o.s("buyer").equals(u.id()) && !seller) {
            throw new Req.Fail("订单不存在");
        }
        return o;
    }

    private static Obj orderView(Obj o) {
        return o.pick("id", "orderCode", "name", "salePrice", "totalPrice", "courierFee", "count", "buyer", "seller", "sellerName",
                "sellerType", "skuImgUrl", "status", "orderType");
    }

    private static Obj invoice(Store st, Store.User u, String id) {
        Obj i = st.invoices.get(id);
        if (i == null || !i.s("userId").equals(u.id())) {
            throw new Req.Fail("发票不存在");
        }
        return i;
    }

    private static Obj invoiceView(Obj i) {
        return i.pick("id", "title", "titleType", "titleTypeName", "email", "taxNumber", "address", "phone", "bank", "bankAccount",
                "tradeType", "type", "content");
    }

    private static void fillInvoice(Store st, Req r, Obj i) {
        String type = r.need("titleType", "请选择抬头类型");
        String typeName = st.dictValue("invoiceTitleType", type);
        if (typeName.isEmpty()) {
            throw new Req.Fail("抬头类型不存在");
        }
        r.need("title", "请填写发票抬头");
        if (!r.need("email", "请填写邮箱").contains("@")) {
            throw new Req.Fail("邮箱格式不正确");
        }
        if ("2".equals(type)) {
            r.need("taxNumber", "请填写税号");
        }
        Obj form = r.posted();
        form.remove("id");
        i.putAll(form);
        i.put("titleTypeName", typeName);
    }

    private static Obj marketGoods(Store st, Req r, String kind) {
        List<Obj> list = new ArrayList<>();
        for (Obj g : st.marketGoods) {
            if (g.s("kind").equals(kind) && g.s("supermarketId").equals(r.s("supermarketId"))) {
                list.add(g.pick("name", "specification", "unit", "salePrice", "price").with("skuImgUrl", st.abs(g.s("skuImgUrl"))));
            }
        }
        return Store.page(list, r);
    }
}
