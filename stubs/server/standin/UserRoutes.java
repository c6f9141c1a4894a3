// Stand-in for the school's user endpoints (test scope): login (legacy mapi_v2 and REST tokens), logout,
// "me", SMS codes for registration and password reset (a drag captcha after two codes to one phone, its two images generated), registration, password reset by SMS and by mail,
// pay password, VIP levels and redeem codes. Users, passwords, issued SMS codes and tokens are kept here,
// seeded from stubs/server/data/user.json, which holds no paid state: a test grants a VIP, coins or a redeem
// code by its own call. Passwords arrive XXTEA-encrypted with the school's domain as key
// (the pay password with the coin path's key); the school decrypts them here with the same XXTEA algorithm.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

public class UserRoutes {
    public static final String PAY_KEY = "XXTEA_KEY_PLACEHOLDER";

    /** id -> user (with "password", "payPassword", "coin" kept server side). */
    public static final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
    /** mobile -> the last SMS code sent to it (what the phone would show). */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** smsToken -> {mobile, code, type} */
    private static final Map<String, JsonObject> smsTokens = new ConcurrentHashMap<>();
    /** email -> the reset token of the last reset mail sent to it. */
    public static final Map<String, String> mailTokens = new ConcurrentHashMap<>();
    /** captcha token -> the position the piece must be dragged to; ticket -> captcha token */
    public static final Map<String, Integer> captchaPositions = new ConcurrentHashMap<>();
    private static final Map<String, String> captchaTickets = new ConcurrentHashMap<>();
    private static final Map<String, Integer> smsCount = new ConcurrentHashMap<>();
    /** code -> {code, targetType, targetId, usedBy} */
    public static final Map<String, JsonObject> redeemCodes = new LinkedHashMap<>();
    private static int nextUserId;
    private static SchoolServer server;

    public static void register(SchoolServer s) {
        server = s;
        JsonObject data = s.data("user");
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(u.get("id").getAsInt(), u);
        }
        nextUserId = data.get("nextUserId").getAsInt();
        for (JsonElement e : data.getAsJsonArray("redeemCodes")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            redeemCodes.put(c.get("code").getAsString(), c);
        }

        // ---- login / logout
        s.route("POST", "/mapi_v2/User/login", req -> {
            JsonObject u = findUser(req.form("_username"));
            String pw = decrypt(req.form("_password"), domain(s));
            if (u == null || pw == null || !pw.equals(u.get("password").getAsString())) {
                return s.error(400, 4040104, "用户名或密码错误");
            }
            return s.json(200, loginResult(u));
        });
        s.route("POST", "/api/tokens", req -> {
            String auth = req.header("Authorization");
            if (auth != null && auth.startsWith("Basic ")) {
                String[] up = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
                JsonObject u = findUser(up[0]);
                if (u == null || up.length < 2 || !up[1].equals(u.get("password").getAsString())) {
                    return s.error(400, 4040104, "用户名或密码错误");
                }
                return s.json(200, loginResult(u));
            }
            Integer id = s.userOf(req);
            if (id == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            JsonObject r = new JsonObject();
            r.addProperty("token", req.header(HttpTokenHeader));
            r.add("user", publicUser(users.get(id)));
            return s.json(200, r);
        });
        s.route("GET", "/mapi_v2/User/loginWithToken", req -> {
            Integer id = s.userOf(req);
            if (id == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            JsonObject r = new JsonObject();
            r.addProperty("token", req.header(HttpTokenHeader));
            r.add("user", publicUser(users.get(id)));
            return s.json(200, r);
        });
        s.route("DELETE", "/api/tokens", req -> {
            String t = req.header(HttpTokenHeader);
            if (t != null) {
                s.tokens.remove(t);
            }
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            return s.json(200, r);
        });
        s.route("GET", "/mapi_v2/User/logout", req -> {
            String t = req.header(HttpTokenHeader);
            if (t != null) {
                s.tokens.remove(t);
            }
            return s.text(200, "true", "application/json");
        });
        s.route("GET", "/api/me", req -> {
            Integer id = s.userOf(req);
            return id == null ? s.error(401, 4040117, "登录已失效") : s.json(200, publicUser(users.get(id)));
        });

        // ---- SMS codes, registration, password reset
        s.route("POST", "/api/sms_center", req -> {
            String type = req.form("type");
            String mobile = req.form("mobile");
            JsonObject existing = findUser(mobile);
            if ("sms_register".equals(type) && existing != null) {
                return s.error(400, 4030107, "该手机号已注册");
            }
            if ("sms_forget_password".equals(type) && existing == null) {
                return s.error(400, 4030602, "该手机号未注册");
            }
            // after two codes to the same phone the school asks for the drag captcha first
            String ticket = req.form("dragCaptchaToken");
            int sent = smsCount.merge(mobile, 1, Integer::sum);
            if (sent > 2 && (ticket == null || captchaTickets.remove(ticket) == null)) {
                return s.error(400, 4030301, "请先完成滑动验证");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            String smsToken = UUID.randomUUID().toString();
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("code", code);
            sms.addProperty("type", type);
            smsTokens.put(smsToken, sms);
            smsCodes.put(mobile, code);
            JsonObject r = new JsonObject();
            r.addProperty("smsToken", smsToken);
            return s.json(200, r);
        });
        s.route("POST", "/api/users", req -> {
            String mobile = req.form("mobile");
            MockResponse bad = checkSms(req.form("smsToken"), req.form("smsCode"), mobile, "sms_register");
            if (bad != null) {
                return bad;
            }
            if (findUser(mobile) != null) {
                return s.error(400, 4030107, "该手机号已注册");
            }
            String pw = decrypt(req.form("encrypt_password"), domain(s));
            if (pw == null) {
                return s.error(400, 4030103, "密码格式不正确");
            }
            JsonObject u = new JsonObject();
            int id;
            synchronized (UserRoutes.class) {
                id = nextUserId++;
            }
            u.addProperty("id", id);
            u.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            u.addProperty("verifiedMobile", mobile);
            u.addProperty("email", "");
            u.addProperty("password", pw);
            u.addProperty("coin", 0);
            u.addProperty("avatar", "");
            u.addProperty("havePayPassword", -1);
            JsonArray roles = new JsonArray();
            roles.add("ROLE_USER");
            u.add("roles", roles);
            users.put(id, u);
            JsonObject r = publicUser(u);
            r.addProperty("token", newToken(id));
            return s.json(201, r);
        });
        s.route("PATCH", "/api/users/([^/]+)/password", req -> {
            String account = req.group(1);
            JsonObject u = findUser(account);
            if (u == null) {
                return s.error(404, 4040101, "用户不存在");
            }
            if ("email".equals(req.form("type"))) {
                mailTokens.put(account, UUID.randomUUID().toString());
                return s.json(200, publicUser(u));
            }
            MockResponse bad = checkSms(req.form("smsToken"), req.form("smsCode"), account, "sms_forget_password");
            if (bad != null) {
                return bad;
            }
            String pw = decrypt(req.form("encrypt_password"), domain(s));
            if (pw == null) {
                return s.error(400, 4030103, "密码格式不正确");
            }
            u.addProperty("password", pw);
            return s.json(200, publicUser(u));
        });
        // new password after the reset mail (its token as credential)
        s.route("POST", "/api/me/password", req -> {
            String email = req.form("email");
            String t = req.header(HttpTokenHeader);
            if (!"email".equals(req.form("type")) || email == null || t == null || !t.equals(mailTokens.get(email))) {
                return s.error(403, 4030104, "重置链接已失效");
            }
            String pw = decrypt(req.form("encrypt_password"), domain(s));
            if (pw == null) {
                return s.error(400, 4030103, "密码格式不正确");
            }
            findUser(email).addProperty("password", pw);
            mailTokens.remove(email);
            return s.text(200, "true", "application/json");
        });

        // ---- drag captcha: the piece must be dragged to the stored position (0..100, +-5)
        s.route("GET", "/api/drag_captcha", req -> {
            String token = UUID.randomUUID().toString();
            captchaPositions.put(token, 30 + new Random().nextInt(50));
            JsonObject r = new JsonObject();
            r.addProperty("token", token);
            r.addProperty("url", s.url() + "/captcha/" + token + "/background.png");
            r.addProperty("jigsaw", s.url() + "/captcha/" + token + "/jigsaw.png");
            r.addProperty("positionY", 40);
            return s.json(200, r);
        });
        s.fileRoute("/captcha/([^/]+)/(background|jigsaw)\\.png", req -> {
            Integer position = captchaPositions.get(req.group(1));
            return position == null ? s.error(404, 404, "验证码已失效") : s.file(req, captchaImage(position, "jigsaw".equals(req.group(2))), "image/png");
        });
        s.route("GET", "/api/drag_captcha/([^/]+)", req -> {
            JsonObject posted = com.google.gson.JsonParser.parseString(new String(
                    Base64.getUrlDecoder().decode(req.group(1)), StandardCharsets.UTF_8)).getAsJsonObject();
            Integer position = captchaPositions.remove(posted.get("token").getAsString());
            if (position == null || Math.abs(position - posted.get("captcha").getAsInt()) > 5) {
                return s.error(400, 4030303, "验证失败");
            }
            String ticket = UUID.randomUUID().toString();
            captchaTickets.put(ticket, posted.get("token").getAsString());
            JsonObject r = new JsonObject();
            r.addProperty("status", "ok");
            r.addProperty("token", ticket);
            return s.json(200, r);
        });

        // ---- pay password
        s.route("POST", "/api/me/pay_password", req -> {
            Integer id = s.userOf(req);
            if (id == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            JsonObject u = users.get(id);
            String login = decrypt(req.form("password"), domain(s));
            if (login == null || !login.equals(u.get("password").getAsString())) {
                return s.error(400, 4040104, "登录密码不正确");
            }
            String pay = decrypt(req.form("payPassword"), PAY_KEY);
            if (pay == null || !pay.equals(decrypt(req.form("confirmPayPassword"), PAY_KEY))) {
                return s.error(400, 4030105, "两次输入的支付密码不一致");
            }
            u.addProperty("payPassword", pay);
            u.addProperty("havePayPassword", 1);
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            return s.json(200, r);
        });

        // ---- VIP levels
        s.route("GET", "/api/plugins/vip/vip_levels", req -> s.json(200, s.data("user").getAsJsonArray("vipLevels")));
        s.route("GET", "/api/plugins/vip/vip_levels/(\\d+)", req -> {
            JsonObject level = vipLevel(Integer.parseInt(req.group(1)));
            return level == null ? s.error(404, 4040401, "会员等级不存在") : s.json(200, level);
        });

        // ---- redeem codes
        s.route("GET", "/api/redeem_codes/([^/]+)/check", req -> {
            JsonObject r = new JsonObject();
            String message = redeemError(redeemCodes.get(req.group(1)));
            r.addProperty("success", message == null);
            if (message != null) {
                JsonObject err = new JsonObject();
                err.addProperty("code", 4040501);
                err.addProperty("message", message);
                r.add("error", err);
            }
            return s.json(200, r);
        });
        s.route("POST", "/api/me/redeem_codes", req -> {
            Integer id = s.userOf(req);
            if (id == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            JsonObject code;
            synchronized (redeemCodes) {
                code = redeemCodes.get(req.form("code"));
                String message = redeemError(code);
                if (message != null) {
                    return s.error(400, 4040501, message);
                }
                code.addProperty("usedBy", id);
            }
            String type = code.get("targetType").getAsString();
            int targetId = code.get("targetId").getAsInt();
            OrderRoutes.grant(id, type, targetId);
            JsonObject product = new JsonObject();
            product.addProperty("targetType", type);
            product.addProperty("targetId", targetId);
            JsonObject course = new JsonObject();
            course.addProperty("id", targetId);
            course.addProperty("displayedTitle", OrderRoutes.product(type, targetId).get("title").getAsString());
            product.add("course", course);
            JsonArray list = new JsonArray();
            list.add(product);
            return s.json(200, list);
        });
    }

    private static final String HttpTokenHeader = "X-Auth-Token";

    private static String redeemError(JsonObject code) {
        if (code == null) {
            return "兑换码不存在";
        }
        if (code.has("usedBy")) {
            return "兑换码已被使用";
        }
        return null;
    }

    /** A 300x150 background with a dark 40x40 gap at the position (hundredths of its width) and y 40, or the 40x40 piece. */
    private static byte[] captchaImage(int position, boolean jigsaw) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(jigsaw ? 40 : 300, jigsaw ? 40 : 150, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(jigsaw ? 0xF5A623 : 0x4A90D9));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        if (!jigsaw) {
            g.setColor(new java.awt.Color(0x333333));
            g.fillRect(position * 3, 40, 40, 40);
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Makes the user a VIP of the level until the deadline (seconds): after an order, or a test's own call. */
    public static void grantVip(int userId, int levelId, long deadline) {
        JsonObject vip = new JsonObject();
        vip.addProperty("id", levelId);
        vip.addProperty("name", vipLevel(levelId).get("name").getAsString());
        vip.addProperty("deadline", deadline);
        users.get(userId).add("vip", vip);
    }

    /** A test's own call: adds coins to the user's balance. */
    public static void grantCoins(int userId, double coins) {
        JsonObject u = users.get(userId);
        u.addProperty("coin", u.get("coin").getAsDouble() + coins);
    }

    /** A test's own call: an unused redeem code for the target ("course" or "classroom"). */
    public static void addRedeemCode(String code, String targetType, int targetId) {
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("targetType", targetType);
        c.addProperty("targetId", targetId);
        synchronized (redeemCodes) {
            redeemCodes.put(code, c);
        }
    }

    static JsonObject vipLevel(int id) {
        for (JsonElement e : server.data("user").getAsJsonArray("vipLevels")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static MockResponse checkSms(String smsToken, String code, String mobile, String type) {
        JsonObject sms = smsToken == null ? null : smsTokens.get(smsToken);
        if (sms == null || !sms.get("mobile").getAsString().equals(mobile) || !sms.get("type").getAsString().equals(type)) {
            return server.error(400, 4030201, "短信验证已失效，请重新获取");
        }
        if (!sms.get("code").getAsString().equals(code)) {
            return server.error(400, 4030202, "验证码错误");
        }
        smsTokens.remove(smsToken);
        return null;
    }

    /** The user whose mobile, e-mail or nickname is the given account, or null. */
    public static JsonObject findUser(String account) {
        if (account == null) {
            return null;
        }
        for (JsonObject u : users.values()) {
            for (String key : new String[]{"verifiedMobile", "email", "nickname"}) {
                if (u.has(key) && account.equals(u.get(key).getAsString())) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * The school's side of the app's XXTEA: the base64 data decrypted with key (its UTF-8 bytes cut or
     * zero-padded to 16, the text's length in the last word); null when it does not decrypt.
     */
    static String decrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            int[] v = words(Base64.getMimeDecoder().decode(data));
            int[] k = words(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16));
            int n = v.length - 1;
            int y = v[0];
            int sum = (6 + 52 / (n + 1)) * 0x9E3779B9;
            while (sum != 0) {
                int e = sum >>> 2 & 3;
                int p;
                for (p = n; p > 0; p--) {
                    y = v[p] -= mx(sum, y, v[p - 1], p, e, k);
                }
                y = v[0] -= mx(sum, y, v[n], p, e, k);
                sum -= 0x9E3779B9;
            }
            int m = v[n];
            if (n < 1 || m < 4 * n - 3 || m > 4 * n) {
                return null;
            }
            byte[] text = new byte[m];
            for (int i = 0; i < m; i++) {
                text[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
            }
            return new String(text, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    /** The bytes as little-endian words. */
    private static int[] words(byte[] bytes) {
        int[] out = new int[(bytes.length + 3) / 4];
        for (int i = 0; i < bytes.length; i++) {
            out[i >>> 2] |= (bytes[i] & 0xff) << ((i & 3) << 3);
        }
        return out;
    }

    static String newToken(int userId) {
        String token = "tok-" + UUID.randomUUID();
        server.tokens.put(token, userId);
        return token;
    }

    private static JsonObject loginResult(JsonObject u) {
        JsonObject r = new JsonObject();
        r.addProperty("token", newToken(u.get("id").getAsInt()));
        r.add("user", publicUser(u));
        return r;
    }

    /** The user as the app sees it (no passwords, no balance). */
    public static JsonObject publicUser(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("password");
        p.remove("payPassword");
        p.remove("coin");
        return p;
    }

    /** The school's domain as the app keeps it (its host without the scheme): the XXTEA key of passwords. */
    private static String domain(SchoolServer s) {
        return s.url().replaceFirst("^https?://", "");
    }
}
