// Stand-in for the school's order and payment endpoints and for the payment gateways (test scope):
// order information (VIP prices from stubs/server/data/user.json, the user's coupons and coin balance), order
// creation with coupon and coin deduction (checked against the pay password), payment and the user's order
// list. The billing gateways (Alipay/WeChat) answer "unpaid": an order paid in money only becomes paid when a
// test calls markPaid. Zero-price and fully coin-paid orders complete here and make the user a member
// (course, classroom or VIP).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrderRoutes {
    /** sn -> order {id, sn, userId, targetType, targetId, title, payAmount, status} */
    public static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** coupon code -> coupon */
    private static final Map<String, JsonObject> coupons = new ConcurrentHashMap<>();
    private static int nextOrderId = 1;
    private static SchoolServer server;

    public static void register(SchoolServer s) {
        server = s;
        for (JsonElement e : s.data("user").getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            coupons.put(c.get("code").getAsString(), c);
        }

        s.route("POST", "/api/order_infos", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            String type = req.form("targetType");
            int targetId = Integer.parseInt(req.form("targetId"));
            JsonObject product = product(type, targetId);
            if (product == null) {
                return s.error(404, 4040601, "商品不存在");
            }
            JsonObject user = UserRoutes.users.get(uid);
            JsonObject coin = s.data("user").getAsJsonObject("coin");
            JsonObject info = new JsonObject();
            info.addProperty("targetType", type);
            info.addProperty("targetId", targetId);
            info.addProperty("title", product.get("title").getAsString());
            info.addProperty("totalPrice", price(type, product, req.form("num")));
            info.addProperty("priceType", "RMB");
            info.addProperty("cashRate", coin.get("cashRate").getAsFloat());
            info.addProperty("coinName", coin.get("name").getAsString());
            info.addProperty("fullCoinPayable", 1);
            info.addProperty("hasPayPassword", user.has("payPassword") ? 1 : 0);
            JsonObject account = new JsonObject();
            account.addProperty("id", uid);
            account.addProperty("cash", user.get("coin").getAsFloat());
            info.add("account", account);
            JsonArray available = new JsonArray();
            for (JsonObject c : coupons.values()) {
                if (c.get("userId").getAsInt() == uid && !c.has("usedBy")
                        && (!c.has("targetType") || type.equals(c.get("targetType").getAsString()))
                        && (!c.has("targetId") || c.get("targetId").getAsInt() == targetId)) {
                    available.add(c);
                }
            }
            info.add("availableCoupons", available);
            if ("vip".equals(type)) {
                info.addProperty("duration", req.form("num") == null ? 1 : Integer.parseInt(req.form("num")));
                info.addProperty("unitType", req.form("unit") == null ? "month" : req.form("unit"));
            }
            return s.json(200, info);
        });

        s.route("POST", "/api/orders", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            String type = req.form("targetType");
            int targetId = Integer.parseInt(req.form("targetId"));
            JsonObject product = product(type, targetId);
            if (product == null) {
                return s.error(404, 4040601, "商品不存在");
            }
            JsonObject user = UserRoutes.users.get(uid);
            float rate = s.data("user").getAsJsonObject("coin").get("cashRate").getAsFloat();
            double amount = price(type, product, req.form("num"));
            JsonObject coupon = req.form("couponCode") == null ? null : coupons.get(req.form("couponCode"));
            if (req.form("couponCode") != null && (coupon == null || coupon.has("usedBy") || coupon.get("userId").getAsInt() != uid
                    || (coupon.has("targetId") && coupon.get("targetId").getAsInt() != targetId))) {
                return s.error(400, 5002601, "优惠券不可用");
            }
            if (coupon != null) {
                amount = "discount".equals(coupon.get("type").getAsString())
                        ? amount * coupon.get("rate").getAsDouble() / 10 : amount - coupon.get("rate").getAsDouble();
            }
            amount = Math.max(0, amount);
            double coins = req.form("coinPayAmount") == null ? 0 : Double.parseDouble(req.form("coinPayAmount"));
            if (coins > 0) {
                String error = checkCoinPay(user, req.form("payPassword"), coins);
                if (error != null) {
                    return s.error(400, error.startsWith("支付密码") ? 5002605 : 5002606, error);
                }
                user.addProperty("coin", user.get("coin").getAsDouble() - coins);
                amount = Math.max(0, amount - coins / rate);
            }
            if (coupon != null) {
                coupon.addProperty("usedBy", uid);
            }
            JsonObject order = new JsonObject();
            synchronized (orders) {
                int id = nextOrderId++;
                order.addProperty("id", id);
                order.addProperty("sn", String.format(Locale.US, "2026%08d", id));
                order.addProperty("userId", uid);
                order.addProperty("targetType", type);
                order.addProperty("targetId", targetId);
                order.addProperty("title", product.get("title").getAsString());
                order.addProperty("payAmount", Math.round(amount * 100) / 100.0);
                order.addProperty("status", "created");
                if ("vip".equals(type)) {
                    order.addProperty("num", req.form("num"));
                    order.addProperty("unit", req.form("unit"));
                }
                orders.put(order.get("sn").getAsString(), order);
            }
            return s.json(201, order);
        });

        s.route("POST", "/api/pay_center", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            JsonObject order = null;
            synchronized (orders) {
                for (JsonObject o : orders.values()) {
                    if (o.get("id").getAsString().equals(req.form("orderId")) || o.get("sn").getAsString().equals(req.form("orderSn"))) {
                        order = o;
                    }
                }
            }
            if (order == null || order.get("userId").getAsInt() != uid) {
                return s.error(404, 5002602, "订单不存在");
            }
            String payment = req.form("payment");
            double amount = order.get("payAmount").getAsDouble();
            if ("coin".equals(payment) && req.form("orderSn") != null && amount > 0) {
                // paying an existing order with coins
                JsonObject user = UserRoutes.users.get(uid);
                float rate = s.data("user").getAsJsonObject("coin").get("cashRate").getAsFloat();
                double coins = Double.parseDouble(req.form("coinAmount"));
                String error = checkCoinPay(user, req.form("payPassword"), coins);
                if (error != null) {
                    return s.error(400, error.startsWith("支付密码") ? 5002605 : 5002606, error);
                }
                if (coins / rate + 0.001 < amount) {
                    return s.error(400, 5002606, "余额不足");
                }
                user.addProperty("coin", user.get("coin").getAsDouble() - amount * rate);
                amount = 0;
                order.addProperty("payAmount", 0);
            }
            if (amount <= 0 && !"paid".equals(order.get("status").getAsString())) {
                pay(order);
            }
            JsonObject r = new JsonObject();
            r.addProperty("sn", order.get("sn").getAsString());
            r.addProperty("status", order.get("status").getAsString());
            if (!"paid".equals(order.get("status").getAsString())) {
                String gateway = "http://pay.vendor.example/billing/";
                if (payment != null && payment.toLowerCase(Locale.US).startsWith("wechat")) {
                    r.addProperty("paymentUrl", gateway + "wxpay?sn=" + order.get("sn").getAsString());
                } else {
                    r.addProperty("paymentHtml", "<html><body><form id=\"alipaysubmit\" method=\"post\" action=\""
                            + gateway + "alipay\"><input type=\"hidden\" name=\"sn\" value=\""
                            + order.get("sn").getAsString() + "\"/></form>"
                            + "<script>document.forms['alipaysubmit'].submit();</script></body></html>");
                }
            }
            return s.json(200, r);
        });

        // the payment gateways: they show the bill and never take money here
        s.route("GET", "/billing/(alipay|wxpay)", req -> s.text(200, "<html><body><h3>待支付</h3><p>订单 "
                + req.query("sn") + " 未支付</p></body></html>", "text/html; charset=utf-8"));
        s.route("POST", "/billing/(alipay|wxpay)", req -> s.text(200, "<html><body><h3>待支付</h3><p>订单 "
                + req.form("sn") + " 未支付</p></body></html>", "text/html; charset=utf-8"));

        s.route("GET", "/api/me/orders", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            JsonArray list = new JsonArray();
            synchronized (orders) {
                for (JsonObject o : orders.values()) {
                    if (o.get("userId").getAsInt() == uid) {
                        list.add(o);
                    }
                }
            }
            return s.json(200, list);
        });
    }

    private static String checkCoinPay(JsonObject user, String encPayPassword, double coins) {
        String pay = UserRoutes.decrypt(encPayPassword, UserRoutes.PAY_KEY);
        if (!user.has("payPassword") || pay == null || !pay.equals(user.get("payPassword").getAsString())) {
            return "支付密码不正确";
        }
        if (coins > user.get("coin").getAsDouble() + 0.001) {
            return "余额不足";
        }
        return null;
    }

    private static double price(String type, JsonObject product, String num) {
        if ("vip".equals(type)) {
            int months = num == null ? 1 : Integer.parseInt(num);
            return product.get("monthPrice").getAsDouble() * months;
        }
        return product.get("price").getAsDouble();
    }

    /** The product (course, classroom or VIP level) with its title and price, or null. */
    public static JsonObject product(String type, int id) {
        if ("vip".equals(type)) {
            JsonObject level = UserRoutes.vipLevel(id);
            if (level == null) {
                return null;
            }
            JsonObject p = level.deepCopy();
            p.addProperty("title", level.get("name").getAsString());
            return p;
        }
        // courses and classrooms (titles, prices) are the study area's
        JsonObject target = "course".equals(type) ? StudyRoutes.courses.get(id)
                : "classroom".equals(type) ? StudyRoutes.classrooms.get(id) : null;
        if (target == null) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.addProperty("title", target.get("title").getAsString());
        p.addProperty("price", target.get("price").getAsDouble());
        if (target.has("courseSetId") && StudyRoutes.courseSets.containsKey(target.get("courseSetId").getAsInt())) {
            p.addProperty("title", StudyRoutes.courseSets.get(target.get("courseSetId").getAsInt()).get("title").getAsString());
        }
        return p;
    }

    private static void pay(JsonObject order) {
        order.addProperty("status", "paid");
        grant(order.get("userId").getAsInt(), order.get("targetType").getAsString(), order.get("targetId").getAsInt());
    }

    /** Makes the user a member of the target (and a VIP of the level). */
    public static void grant(int userId, String type, int targetId) {
        if ("course".equals(type)) {
            StudyRoutes.addCourseMember(targetId, userId);
        } else if ("classroom".equals(type)) {
            StudyRoutes.addClassroomMember(targetId, userId);
        } else if ("vip".equals(type)) {
            UserRoutes.grantVip(userId, targetId, System.currentTimeMillis() / 1000 + 31L * 24 * 3600);
        }
    }

    /** The test's own call: the gateway reports the order paid (the only way a money payment completes). */
    public static void markPaid(String sn) {
        synchronized (orders) {
            JsonObject order = orders.get(sn);
            if (order != null && !"paid".equals(order.get("status").getAsString())) {
                pay(order);
            }
        }
    }
}
