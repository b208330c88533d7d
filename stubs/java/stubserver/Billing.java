// Stand-in for the app's servers: VIP and pay on the app API (plans and coupons from
// stubs/resources/stubs/vip_plans.json, user VIP info from paid orders, VIP records, device
// numbers, orders, prepay per channel, order info). Billing answers unpaid: an order becomes paid
// only through StubServer.markOrderPaid, which only tests call.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class Billing {

    /** Unpaid orders close (status 3) after this long. */
    static final long ORDER_TTL_MS = 30 * 60 * 1000;
    static final int UNPAID = 1, PAID = 2, CLOSED = 3;
    static final long DAY_MS = 24L * 3600 * 1000;

    static final class Order {
        final String no, owner, planId;
        final double amount;
        final Integer couponId;
        final long createdAt;
        volatile int status = UNPAID;
        volatile long paidAt;
        volatile String method;
        Order(String no, String owner, String planId, double amount, Integer couponId, long createdAt) {
            this.no = no; this.owner = owner; this.planId = planId; this.amount = amount; this.couponId = couponId; this.createdAt = createdAt;
        }
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong(1000);
    private static JsonObject plans;

    private Billing() {}

    static void register() {
        StubServer.route("POST", "/api/vip/plans", true, Billing::plans);
        StubServer.route("POST", "/api/user/info", true, r -> vipInfo(owner(r)));
        StubServer.route("POST", "/api/vip/records", true, Billing::records);
        StubServer.route("POST", "/api/device/info", true, Billing::deviceInfo);
        StubServer.route("POST", "/api/vip/order/create", true, Billing::create);
        StubServer.route("POST", "/api/vip/order/prepay", true, Billing::prepay);
        StubServer.route("POST", "/api/vip/order/info", true, r -> json(order(r, owner(r))));
    }

    /**
     * An order turns paid here with no notice from WeChat Pay, Alipay or iPayNow; a real payment
     * server learns of a payment from the provider's asynchronous notification.
     */
    static void markPaid(String orderNo) {
        Order o = ORDERS.get(orderNo);
        if (o == null) throw new IllegalArgumentException("no order " + orderNo);
        synchronized (o) {
            if (o.status != PAID) { o.paidAt = StubServer.now(); o.status = PAID; }
        }
    }

    private static synchronized JsonObject data() {
        if (plans == null) plans = StubServer.data("vip_plans.json");
        return plans;
    }

    private static JsonObject plan(String id) {
        for (JsonElement e : data().getAsJsonArray("plans")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Who a request is for: "a:<accountId>" (token or accountId) or "d:<device_no>" (issued by /api/device/info). */
    static String owner(Req r) {
        UserCenter.Account a = UserCenter.accountOf(r);
        if (a != null) return "a:" + a.id;
        String device = r.param("device_no");
        if (device == null || device.isEmpty()) throw new Fail(2, "accountId or device_no is required");
        if (!DEVICES.containsValue(device)) throw new Fail(2, "unknown device_no");
        return "d:" + device;
    }

    static String ownerOrNull(Req r) {
        try { return owner(r); } catch (Fail f) { return null; }
    }

    private static List<Order> paid(String owner) {
        List<Order> out = new ArrayList<>();
        for (Order o : ORDERS.values()) if (o.status == PAID && o.owner.equals(owner)) out.add(o);
        out.sort((x, y) -> Long.compare(x.paidAt, y.paidAt));
        return out;
    }

    private static String daily(double price, int days) {
        // A permanent plan's daily price is spread over ten years.
        return String.format("%.2f", price / (days > 0 ? days : 3650));
    }

    /** The trial price holds for an owner's first order of a trial plan. */
    private static boolean trialOpen(JsonObject p, String owner) {
        if (!p.has("trial") || p.get("trial").getAsInt() != 1) return false;
        if (owner == null) return true;
        for (Order o : paid(owner)) if (o.planId.equals(p.get("id").getAsString())) return false;
        return true;
    }

    private static Object plans(Req r) {
        String owner = ownerOrNull(r);
        JsonArray products = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            double price = p.get("price").getAsDouble();
            int days = p.get("days").getAsInt();
            boolean trial = trialOpen(p, owner);
            products.add(StubServer.obj("id", p.get("id").getAsString(), "title", p.get("title").getAsString(),
                    "price", price, "daily_price", daily(price, days), "days", days,
                    "hot", p.has("hot") && p.get("hot").getAsBoolean(), "type", p.get("type").getAsInt(),
                    "trial", trial ? 1 : 0, "trial_title", p.has("trial_title") ? p.get("trial_title").getAsString() : null,
                    "trial_price", p.has("trial_price") ? p.get("trial_price").getAsDouble() : price));
        }
        boolean permanent = owner != null && vipInfo(owner).get("permanent").getAsBoolean();
        return StubServer.obj("default_product_id", data().get("default_plan_id").getAsString(),
                "available", !permanent && products.size() > 0, "products", products);
    }

    /** The coupons of the data file that this owner has not used, each with its plan's prices. */
    static JsonArray coupons(String owner) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject p = plan(c.get("plan_id").getAsString());
            if (p == null) continue;
            int id = c.get("id").getAsInt();
            double value = c.get("value").getAsDouble(), price = p.get("price").getAsDouble() - value;
            boolean used = false;
            if (owner != null) for (Order o : paid(owner)) used |= Integer.valueOf(id).equals(o.couponId);
            if (used) continue;
            out.add(StubServer.obj("coupon_id", id, "product_id", p.get("id").getAsInt(), "value", value,
                    "price", price, "title", p.get("title").getAsString(), "vip_name", p.get("title").getAsString(),
                    "daily_price", daily(price, p.get("days").getAsInt()), "used", false, "expired", false));
        }
        return out;
    }

    /** VIP state from the owner's paid orders, applied in the order they were paid. */
    static JsonObject vipInfo(String owner) {
        long now = StubServer.now(), expire = 0;
        boolean permanent = false, exclusive = false;
        List<Order> orders = paid(owner);
        for (Order o : orders) {
            JsonObject p = plan(o.planId);
            int days = p == null ? 0 : p.get("days").getAsInt();
            if (days < 0) permanent = true;
            else expire = Math.max(expire, o.paidAt) + days * DAY_MS;
            exclusive |= p != null && p.has("exclusive") && p.get("exclusive").getAsBoolean();
        }
        boolean vip = !orders.isEmpty(), expired = vip && !permanent && expire < now;
        return StubServer.obj("vip", vip, "vip_exclusive", vip && !expired && exclusive, "expired", expired,
                "permanent", permanent, "expire_time", permanent ? 0 : expire);
    }

    private static Object records(Req r) {
        String owner = owner(r);
        if (!owner.startsWith("a:")) throw new Fail(2, "accountId is required");
        JsonArray list = new JsonArray();
        List<Order> orders = paid(owner);
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            JsonObject p = plan(o.planId);
            list.add(StubServer.obj("order_no", o.no, "plan_id", o.planId, "title", p == null ? null : p.get("title").getAsString(),
                    "amount", o.amount, "days", p == null ? 0 : p.get("days").getAsInt(), "paid_at", o.paidAt));
        }
        return StubServer.obj("records", list);
    }

    /** One device number per device (the "cid" header the app sends), a new one when there is none. */
    private static Object deviceInfo(Req r) {
        String cid = r.header("cid");
        String key = cid == null || cid.isEmpty() ? "anon-" + SEQ.incrementAndGet() : cid;
        String no = DEVICES.computeIfAbsent(key, k -> String.format("D%012d", SEQ.incrementAndGet()));
        return StubServer.obj("device_no", no);
    }

    private static Object create(Req r) {
        String owner = owner(r);
        String planId = r.need("plan_id", 2);
        JsonObject p = plan(planId);
        if (p == null) throw new Fail(2, "no plan " + planId);
        double amount = trialOpen(p, owner) && p.has("trial_price") ? p.get("trial_price").getAsDouble() : p.get("price").getAsDouble();
        Integer couponId = null;
        String coupon = r.param("coupon_id");
        if (coupon != null && !coupon.isEmpty() && !coupon.equals("0")) {
            JsonObject c = null;
            for (JsonElement e : coupons(owner)) if (e.getAsJsonObject().get("coupon_id").getAsString().equals(coupon)) c = e.getAsJsonObject();
            if (c == null || !c.get("product_id").getAsString().equals(planId)) {
                throw new Fail(4, "coupon not usable");
            }
            couponId = c.get("coupon_id").getAsInt();
            amount = Math.max(0.01, amount - c.get("value").getAsDouble());
        }
        String no = "SO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(StubServer.now())) + SEQ.incrementAndGet();
        Order o = new Order(no, owner, planId, Math.round(amount * 100) / 100.0, couponId, StubServer.now());
        ORDERS.put(no, o);
        return json(o);
    }

    private static Order order(Req r, String owner) {
        Order o = ORDERS.get(r.need("order_no", 2));
        if (o == null || !o.owner.equals(owner)) throw new Fail(2, "order not found");
        synchronized (o) {
            if (o.status == UNPAID && StubServer.now() - o.createdAt > ORDER_TTL_MS) o.status = CLOSED;
        }
        return o;
    }

    private static JsonObject json(Order o) {
        JsonObject p = plan(o.planId);
        return StubServer.obj("order_no", o.no, "status", o.status, "plan_id", o.planId,
                "title", p == null ? null : p.get("title").getAsString(), "amount", o.amount, "coupon_id", o.couponId,
                "payment_method", o.method, "created_at", o.createdAt, "paid_at", o.paidAt, "contract", null);
    }

    /**
     * Prepay for an unpaid order. A paid order needs no SDK step (skip_sdk, the app then queries it);
     * code 1 when the order is closed (the app then makes a new one).
     */
    private static Object prepay(Req r) {
        Order o = order(r, owner(r));
        if (o.status == PAID) return StubServer.obj("order_no", o.no, "payment_method", o.method, "skip_sdk", true);
        if (o.status != UNPAID) throw new Fail(1, "order is no longer payable");
        String m = r.need("payment_method", 3).toLowerCase();
        JsonObject cfg = Services.config().getAsJsonObject("pay");
        JsonObject p = plan(o.planId);
        String subject = p == null ? o.planId : p.get("title").getAsString();
        JsonObject weipay = null, alipay = null, ipaynow = null;
        long now = StubServer.now();
        if (m.equals("1") || m.equals("wechat")) {
            Map<String, String> f = new TreeMap<>();
            f.put("appid", cfg.get("wechat_app_id").getAsString());
            f.put("partnerid", cfg.get("wechat_mch_id").getAsString());
            // In this stub the prepay id is built locally from the time and an MD5 of the order
            // number, unlike WeChat Pay, where the merchant server gets the prepayid from WeChat's
            // unified order API; the WeChat SDK cannot pay with a made-up one.
            f.put("prepayid", "wx" + Long.toHexString(now) + StubServer.md5(o.no).substring(0, 10));
            f.put("package", "Sign=WXPay");
            f.put("noncestr", StubServer.md5(o.no + now).substring(0, 16));
            f.put("timestamp", String.valueOf(now / 1000));
            f.put("sign", StubServer.md5(join(f, false) + "&key=" + cfg.get("wechat_key").getAsString()).toUpperCase());
            weipay = StubServer.GSON.toJsonTree(f).getAsJsonObject();
        } else if (m.equals("2") || m.equals("alipay")) {
            Map<String, String> f = new TreeMap<>();
            f.put("app_id", cfg.get("alipay_app_id").getAsString());
            f.put("biz_content", StubServer.obj("out_trade_no", o.no, "total_amount", String.format("%.2f", o.amount),
                    "subject", subject, "product_code", "QUICK_MSECURITY_PAY").toString());
            f.put("charset", "utf-8");
            f.put("method", "alipay.trade.app.pay");
            f.put("sign_type", "RSA2");
            f.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
            f.put("version", "1.0");
            // Alipay's RSA2 sign type means an RSA signature over SHA-256 with the merchant's
            // private key, but this stub sends a Base64 SHA-256 digest of the joined fields and
            // the configured key, which Alipay does not verify as a valid signature.
            String sign = sha256(join(f, false) + cfg.get("alipay_key").getAsString());
            alipay = StubServer.obj("order_info", join(f, true) + "&sign=" + StubServer.enc(sign));
        } else if (m.equals("3") || m.equals("ipaynow")) {
            Map<String, String> f = new TreeMap<>();
            f.put("appId", cfg.get("ipaynow_app_id").getAsString());
            f.put("mhtOrderNo", o.no);
            f.put("mhtOrderName", subject);
            f.put("mhtOrderAmt", String.valueOf(Math.round(o.amount * 100)));
            f.put("mhtOrderType", "01");
            f.put("mhtCurrencyType", "156");
            f.put("mhtOrderStartTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)));
            f.put("payChannelType", "13");
            f.put("mhtSignType", "MD5");
            String sign = StubServer.md5(join(f, false) + "&" + StubServer.md5(cfg.get("ipaynow_key").getAsString()));
            ipaynow = StubServer.obj("pay_data", join(f, true) + "&mhtSignature=" + sign);
        } else {
            throw new Fail(3, "unsupported payment_method " + m);
        }
        o.method = m;
        return StubServer.obj("order_no", o.no, "payment_method", m, "skip_sdk", false,
                "weipay", weipay, "alipay", alipay, "ipaynow", ipaynow);
    }

    private static String join(Map<String, String> f, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(encode ? StubServer.enc(e.getValue()) : e.getValue());
        }
        return sb.toString();
    }

    private static String sha256(String s) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
