// Stand-in for the app's servers: the user center (https://user.ucenter.example/api/...) and token
// refresh (https://user.example/api/v2/token/refresh). Accounts keyed by phone (or WeChat user),
// SMS codes it issues and prints, tokens it issues and checks, profiles it stores.
package stubserver;

import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

final class UserCenter {

    static final long TOKEN_TTL_MS = Long.getLong("stub.tokenTtlSec", 7200) * 1000;
    static final long REFRESH_WINDOW_MS = 30L * 24 * 3600 * 1000;
    static final long SMS_TTL_MS = 5 * 60 * 1000;
    static final long SMS_INTERVAL_MS = Long.getLong("stub.smsIntervalSec", 60) * 1000;

    static final class Account {
        final String id;
        String phone, nickname, avatarUrl, wechatOpenid, wechatNickname, loginType;
        Account(String id) { this.id = id; }
    }

    static final class Token {
        final String access, accountId, loginType;
        volatile long expiresAt;
        Token(String access, String accountId, String loginType, long expiresAt) {
            this.access = access; this.accountId = accountId; this.loginType = loginType; this.expiresAt = expiresAt;
        }
    }

    static final class Sms {
        final String id, phone, code; final long sentAt;
        boolean used; int tries;
        Sms(String id, String phone, String code, long sentAt) { this.id = id; this.phone = phone; this.code = code; this.sentAt = sentAt; }
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, String> BY_PHONE = new ConcurrentHashMap<>();
    private static final Map<String, String> BY_OPENID = new ConcurrentHashMap<>();
    private static final Map<String, Token> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Sms> SMS = new ConcurrentHashMap<>();
    private static final Map<String, Sms> LAST_SMS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong(100000);
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserCenter() {}

    static void register() {
        StubServer.route("POST", "/api/v2/sms/code", true, UserCenter::smsCode);
        StubServer.route("POST", "/api/v2/login/sms", true, r -> login(checkSms(r), null, "sms"));
        StubServer.route("POST", "/api/v2/login/onekey", true, UserCenter::loginOneKey);
        StubServer.route("POST", "/api/v2/login/wechat", true, r -> login(null, openid(r), "wechat"));
        StubServer.route("POST", "/api/v2/token/refresh", true, UserCenter::refresh);
        StubServer.route("POST", "/api/user", true, UserCenter::profile);
        StubServer.route("POST", "/api/logout", true, r -> { TOKENS.remove(session(r).access); return result(1, null); });
        StubServer.route("POST", "/api/nickname", true, UserCenter::nickname);
        StubServer.route("POST", "/api/avatar", true, UserCenter::avatar);
        StubServer.route("POST", "/api/bind/phone", true, UserCenter::bindPhone);
        StubServer.route("POST", "/api/bind/wechat", true, UserCenter::bindWechat);
        StubServer.route("POST", "/api/unbind/wechat", true, UserCenter::unbindWechat);
        StubServer.route("POST", "/api/auth/project/revoke", true, UserCenter::revoke);
        StubServer.route("GET", "/files/avatars/*", false, r -> file(new File(StubServer.FILES_DIR, "avatars"), r));
    }

    static String lastSmsCode(String phone) {
        Sms s = LAST_SMS.get(phone);
        return s == null ? null : s.code;
    }

    static void expireTokens() { for (Token t : TOKENS.values()) t.expiresAt = StubServer.now() - 1; }

    static void revokeTokens() { TOKENS.clear(); }

    // ---- SMS ----

    private static Object smsCode(Req r) {
        String phone = r.need("phone_number", 10004);
        if (!phone.matches("^1[3-9]\\d{9}$")) throw new Fail(10004, "手机号格式错误");
        r.need("captcha_id", 10001);
        r.need("captcha_verify_code", 10001);
        Sms last = LAST_SMS.get(phone);
        long now = StubServer.now();
        if (last != null && now - last.sentAt < SMS_INTERVAL_MS) throw new Fail(429, 429, "操作过于频繁，请稍后再试");
        Sms sms = new Sms(randomId("sms"), phone, String.format("%06d", RANDOM.nextInt(1_000_000)), now);
        SMS.put(sms.id, sms);
        LAST_SMS.put(phone, sms);
        // In this stub the code is only printed to standard output. A real SMS code endpoint sends
        // it to the phone by text message instead.
        System.out.println("SMS code for " + phone + ": " + sms.code);
        return StubServer.obj("sms_code_id", sms.id);
    }

    /** Checks sms_code_id / sms_code (single use, 5 minutes, 5 tries); returns the phone it was sent to. */
    private static String checkSms(Req r) {
        Sms sms = SMS.get(r.need("sms_code_id", 10002));
        String code = r.need("sms_code", 10002);
        if (sms == null || sms.used || StubServer.now() - sms.sentAt > SMS_TTL_MS || sms.tries >= 5) {
            throw new Fail(10002, "短信验证码错误");
        }
        if (!sms.code.equals(code)) { sms.tries++; throw new Fail(10002, "短信验证码错误"); }
        sms.used = true;
        return sms.phone;
    }

    // ---- login and tokens ----

    private static Object loginOneKey(Req r) {
        String token = r.need("token", 10001);
        String phone = token.startsWith("onekey-") ? token.substring(7) : "";
        if (!phone.matches("^1[3-9]\\d{9}$")) throw new Fail(10001, "验证失败，请重新验证");
        return login(phone, null, "onekey");
    }

    /** The WeChat code names the WeChat user: the same code always maps to the same user. */
    private static String openid(Req r) {
        // In this stub the openid comes from a hash of the code itself, so every new code names a
        // new WeChat user. With WeChat, a code is single-use and changes on each sign-in, and the
        // server exchanges it with WeChat for an openid that stays the same for that user.
        return "wx" + StubServer.md5(r.need("code", 10006)).substring(0, 16);
    }

    private static Object login(String phone, String openid, String loginType) {
        Account a;
        synchronized (ACCOUNTS) {
            String id = phone != null ? BY_PHONE.get(phone) : BY_OPENID.get(openid);
            a = id == null ? null : ACCOUNTS.get(id);
            if (a == null) {
                a = new Account(String.valueOf(IDS.incrementAndGet()));
                if (phone != null) {
                    a.phone = phone;
                    a.nickname = "用户" + phone.substring(7);
                    BY_PHONE.put(phone, a.id);
                } else {
                    a.wechatOpenid = openid;
                    a.wechatNickname = "微信用户" + openid.substring(openid.length() - 4);
                    a.nickname = a.wechatNickname;
                    BY_OPENID.put(openid, a.id);
                }
                ACCOUNTS.put(a.id, a);
            }
            a.loginType = loginType;
        }
        return issue(a.id, loginType);
    }

    private static JsonObject issue(String accountId, String loginType) {
        Token t = new Token(randomId("at"), accountId, loginType, StubServer.now() + TOKEN_TTL_MS);
        TOKENS.put(t.access, t);
        return StubServer.obj("token_type", "Bearer", "access_token", t.access,
                "expires_in", TOKEN_TTL_MS / 1000, "account_id", accountId);
    }

    /** An expired (but known) token is swapped for a new one; the old one stops working. */
    private static Object refresh(Req r) {
        Token t = TOKENS.get(bearer(r));
        if (t == null || !ACCOUNTS.containsKey(t.accountId) || StubServer.now() - t.expiresAt > REFRESH_WINDOW_MS) {
            throw new Fail(401, 10009, "登录已失效，请重新登录");
        }
        TOKENS.remove(t.access);
        return issue(t.accountId, t.loginType);
    }

    private static String bearer(Req r) {
        String h = r.header("Authorization");
        if (h == null || h.trim().isEmpty()) return "";
        h = h.trim();
        int sp = h.indexOf(' ');
        return sp < 0 ? h : h.substring(sp + 1).trim();
    }

    /** The session of the Authorization header: 401 code 10009 when missing or unknown, 10008 when expired. */
    static Token session(Req r) {
        Token t = TOKENS.get(bearer(r));
        if (t == null || !ACCOUNTS.containsKey(t.accountId)) throw new Fail(401, 10009, "登录已失效，请重新登录");
        if (t.expiresAt < StubServer.now()) throw new Fail(401, 10008, "token expired");
        String accountId = r.param("accountId");
        if (accountId != null && !accountId.isEmpty() && !accountId.equals(t.accountId)) {
            throw new Fail(401, 10009, "token does not match accountId");
        }
        return t;
    }

    /** The account a request speaks for: by its token when it has one, else by accountId; null when neither. */
    static Account accountOf(Req r) {
        if (!bearer(r).isEmpty()) return ACCOUNTS.get(session(r).accountId);
        String id = r.param("accountId");
        if (id == null || id.isEmpty()) return null;
        Account a = ACCOUNTS.get(id);
        if (a == null) throw new Fail(401, 10009, "account not found");
        return a;
    }

    // ---- profile ----

    private static Object profile(Req r) {
        Account a = accountOf(r);
        if (a == null) throw new Fail(401, 10009, "not logged in");
        String loginType = bearer(r).isEmpty() ? a.loginType : session(r).loginType;
        return StubServer.obj("account_id", a.id, "user_id", a.id, "nickname", a.nickname,
                "avatar_url", a.avatarUrl, "phone", a.phone, "wechat_bind_state", a.wechatOpenid == null ? 0 : 1,
                "wechat_nickname", a.wechatNickname, "login_type", loginType,
                "account_type", a.phone != null && a.wechatOpenid != null ? 1 : 0);
    }

    private static Account mine(Req r) { return ACCOUNTS.get(session(r).accountId); }

    private static JsonObject result(int status, String wechatNickname) {
        return StubServer.obj("status", status, "wechat_nickname", wechatNickname);
    }

    /** Nickname rule as the app's (UserCenterUtils.lengthFilter): at most 10 CJK characters, any other counts half. */
    private static Object nickname(Req r) {
        Account a = mine(r);
        String name = r.need("nickname", 10012);
        double len = 0;
        for (char c : name.toCharArray()) len += c >= 0x4e00 && c <= 0x9fa5 ? 1 : 0.5;
        if (len > 10) throw new Fail(10013, "不能超过10个汉字，请重新设置");
        for (com.google.gson.JsonElement w : Services.config().getAsJsonArray("sensitive_words")) {
            if (name.contains(w.getAsString())) throw new Fail(10010, "该昵称存在敏感词，请重新设置");
        }
        a.nickname = name;
        return result(1, null);
    }

    /** Stores the "avatar" part (JPEG, PNG, GIF or WebP) and hands back the URL this server serves it at. */
    private static Object avatar(Req r) throws Exception {
        Account a = mine(r);
        Req.Part p = r.part("avatar");
        if (p == null || p.data.length == 0) throw new Fail(10014, "avatar file is required");
        String ext = imageType(p.data);
        if (ext == null) throw new Fail(10014, "not an image");
        File dir = new File(StubServer.FILES_DIR, "avatars");
        dir.mkdirs();
        String name = a.id + "-" + Long.toHexString(StubServer.now()) + "." + ext;
        Files.write(new File(dir, name).toPath(), p.data);
        a.avatarUrl = r.origin() + "/files/avatars/" + name;
        return StubServer.obj("avatar_url", a.avatarUrl);
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "jpg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "webp";
        return null;
    }

    static Object file(File dir, Req r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        File f = new File(dir, name);
        if (name.isEmpty() || name.startsWith(".") || !f.isFile()) throw new Fail(404, 404, "not found");
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        return new StubServer.Raw(type, Files.readAllBytes(f.toPath()));
    }

    // ---- binding ----

    /** The phone is the one the SMS code was sent to (the app sends only the code id and code). */
    private static Object bindPhone(Req r) {
        Account a = mine(r);
        String phone = checkSms(r);
        synchronized (ACCOUNTS) {
            String owner = BY_PHONE.get(phone);
            if (owner != null && !owner.equals(a.id)) throw new Fail(10003, "手机号已被注册");
            if (a.phone != null) BY_PHONE.remove(a.phone);
            a.phone = phone;
            BY_PHONE.put(phone, a.id);
        }
        return result(1, null);
    }

    private static Object bindWechat(Req r) {
        Account a = mine(r);
        String openid = openid(r);
        synchronized (ACCOUNTS) {
            String owner = BY_OPENID.get(openid);
            if (owner != null && !owner.equals(a.id)) throw new Fail(10007, "该微信账号已被绑定");
            if (a.wechatOpenid != null) BY_OPENID.remove(a.wechatOpenid);
            a.wechatOpenid = openid;
            a.wechatNickname = "微信用户" + openid.substring(openid.length() - 4);
            BY_OPENID.put(openid, a.id);
        }
        return result(1, a.wechatNickname);
    }

    /** Refused (status 0) when not bound, or when WeChat is the account's only way in (no phone). */
    private static Object unbindWechat(Req r) {
        Account a = mine(r);
        synchronized (ACCOUNTS) {
            if (a.wechatOpenid == null || a.phone == null) return result(0, null);
            BY_OPENID.remove(a.wechatOpenid);
            a.wechatOpenid = null;
            a.wechatNickname = null;
        }
        return result(1, null);
    }

    /** Account cancellation: an SMS code sent to the account's phone; the account and its sessions go. */
    private static Object revoke(Req r) {
        Account a = mine(r);
        String phone = checkSms(r);
        if (a.phone != null && !a.phone.equals(phone)) throw new Fail(10002, "短信验证码错误");
        synchronized (ACCOUNTS) {
            ACCOUNTS.remove(a.id);
            if (a.phone != null) BY_PHONE.remove(a.phone);
            if (a.wechatOpenid != null) BY_OPENID.remove(a.wechatOpenid);
            TOKENS.values().removeIf(t -> t.accountId.equals(a.id));
        }
        return result(1, null);
    }

    private static String randomId(String prefix) {
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix).append('-');
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
