// Stand-in for the app's backend web services (UserServices, OBDServices, MaintainServices, the
// file API, ChatServices...): a small in-memory HTTP JSON server on 127.0.0.1 that the app's
// ServiceTask / ApiBaseTask / FileRequest / BaseRestTask / chat tasks can talk to.
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipInputStream;

/**
 * Every answer is HTTP 200 with the envelope the app's ServerApiResult reads:
 * {"ERROR_CODE":0,"MESSAGE":"..."} on success (MESSAGE holds the data as text: "true", a number,
 * or JSON), {"ERROR_CODE":n,"ERROR_MESSAGE":"..."} on failure. Codes used: 1 already taken,
 * 2 wrong account/password/answer, 3 wrong or expired SMS code, 4 not found, 5 bad request,
 * 10050 login expired (unknown token), 99 server fault.
 * <p>
 * The endpoints are listed in {@link Endpoints}. SMS codes are not sent anywhere: the server
 * prints them and {@link #lastSmsCode} returns them. Uploaded files are served back under
 * {@code files/}.
 * <p>
 * Use: {@code BackendServer server = new BackendServer(); server.start(); server.url(); server.stop();}
 */
public final class BackendServer {

    /** Fields ending in _ID that name another record rather than the record itself. */
    /** Path arguments that choose a page rather than filter the records. */
    private static final Set<String> PAGING = new HashSet<>(Arrays.asList("AFTER", "SIZE"));

    private static final Set<String> FOREIGN_IDS = new HashSet<>(Arrays.asList(
            "U_ID", "UV_ID", "DVN_ID", "DV_ID", "DVS_ID", "DB_ID", "R_ID", "SP_ID", "D_ID", "UD_ID", "LR_ID", "DSB_ID"));

    /**
     * The system properties the app reads for its server addresses (each defaults to the address
     * the app names); {@link #exportUrls} points them all at this server.
     */
    public static final String[] URL_PROPERTIES = {
            "gooddriver.server.ssl", "gooddriver.server.test", "gooddriver.server.tls", "gooddriver.server.cloud",
            "gooddriver.server.file", "gooddriver.server.file.ip", "gooddriver.server.rest", "gooddriver.server.rest.ip",
            "gooddriver.server.image", "gooddriver.server.www", "chat.server.base", "chat.server.test",
            "gooddriver.server.amap"};

    private final Store store = new Store();
    private HttpServer http;

    /** An error the server answers in the envelope. */
    private static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its route, its parameters (query, named path arguments and posted fields) and its body. */
    private static final class Request {
        String path;
        Endpoints.Route route;
        Headers headers;
        byte[] raw;
        JSONObject body;
        JSONArray bodyArray;
        final JSONObject params = new JSONObject();

        String header(String name) {
            return headers.getFirst(name);
        }

        String str(String key) {
            String v = params.optString(key, null);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        int num(String key) {
            try {
                return Integer.parseInt(params.optString(key, "0").trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public synchronized void start() throws IOException {
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The base address, e.g. "http://127.0.0.1:43210/". */
    public synchronized String url() {
        if (http == null) throw new IllegalStateException("not started");
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** Sets every property of URL_PROPERTIES to url(); call it before the app's network classes load. */
    public void exportUrls() {
        for (String name : URL_PROPERTIES) System.setProperty(name, url());
    }

    /** The SMS code last issued for a mobile number (the stand-in sends no SMS), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastCode(mobile);
        }
    }

    /**
     * Keeps a record that only the real service writes (an app release, a push message...) in a
     * user's collection (0: the requests that name no user), as a test sets its data up.
     */
    public void put(int userId, String collection, String json) throws JSONException {
        synchronized (store) {
            store.collection(userId, collection).add(new JSONObject(json));
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            byte[] raw = readAll(ex.getRequestBody());
            if (path.startsWith("files/")) {
                byte[] file;
                synchronized (store) {
                    file = store.file(path.substring(6));
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            String reply;
            try {
                Request req = parse(ex, path, raw);
                synchronized (store) {
                    reply = "amap".equals(req.route.verb) ? dispatch(req) : envelope(0, dispatch(req));
                }
            } catch (ApiError e) {
                reply = envelope(e.code, e.getMessage());
            } catch (RuntimeException | JSONException e) {
                e.printStackTrace();
                reply = envelope(99, "服务器错误：" + e);
            }
            send(ex, 200, reply.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static String envelope(int code, String text) {
        JSONObject o = new JSONObject();
        Store.put(o, "ERROR_CODE", code);
        Store.put(o, code == 0 ? "MESSAGE" : "ERROR_MESSAGE", text == null ? "" : text);
        return o.toString();
    }

    private static Request parse(HttpExchange ex, String path, byte[] raw) {
        Request r = new Request();
        r.path = path;
        r.headers = ex.getRequestHeaders();
        r.raw = raw;
        r.route = Endpoints.match(path);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) Store.put(r.params, decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        for (Map.Entry<String, String> e : r.route.args.entrySet()) Store.put(r.params, e.getKey(), e.getValue());
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        try {
            if (text.startsWith("{")) {
                r.body = new JSONObject(text);
                Store.merge(r.params, r.body);
            } else if (text.startsWith("[")) {
                r.bodyArray = new JSONArray(text);
            } else if (text.contains("=") && !text.contains("\u0000") && raw.length < 65536) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) Store.put(r.params, decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        } catch (JSONException e) {
            // not JSON: kept as raw bytes (an uploaded file)
        }
        return r;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- dispatch ----

    private String dispatch(Request q) throws ApiError, JSONException {
        Endpoints.Route r = q.route;
        switch (r.verb) {
            case "sms":
                return sendCode(q);
            case "checkaccount":
                return checkAccount(q);
            case "register":
                return register(q);
            case "login":
            case "loginaccount":
                return login(q);
            case "loginmobile":
                return loginByMobile(q);
            case "loginweixin":
                return loginByWeixin(q);
            case "bindweixin":
                return bindWeixin(q, true);
            case "unbindweixin":
                return bindWeixin(q, false);
            case "userinfo":
                return userInfo(q);
            case "findpassword":
                return findPassword(q);
            case "pwdbycode":
                return passwordByCode(q);
            case "resetpassword":
                return resetPassword(q);
            case "changepassword":
                return changePassword(q);
            case "addpassword":
                return addPassword(q);
            case "checksafe":
                return checkSafe(q);
            case "setsafe":
                return setSafe(q);
            case "setmobile":
                return setMobile(q);
            case "setaccount":
                return setAccount(q);
            case "setnickname":
                return setNickname(q);
            case "setting":
                return setting(q);
            case "avatar":
                return avatar(q);
            case "vehicle":
                return saveVehicle(q);
            case "vehiclekey":
                return vehicleByKey(q);
            case "delvehicle":
                return deleteVehicle(q);
            case "defaultvehicle":
                return defaultVehicle(q);
            case "binddevice":
                return bindDevice(q);
            case "updatedevice":
                return updateDevice(q);
            case "unbinddevice":
                return unbindDevice(q);
            case "markcode":
                return accountOfDevice(q);
            case "searchdevice":
                return searchDevice(q);
            case "mirrorlogin":
                return mirrorLogin(q);
            case "upload":
                return upload(q);
            case "refuelpicture":
                return refuelPicture(q);
            case "oilcost":
                return oilCostPage(q);
            case "vehicledict":
                return vehicleDict(q);
            case "faq":
                return FAQ;
            case "question":
                return question(q);
            case "plan":
                return maintainPlan(q);
            case "manuals":
                return manuals(q);
            case "voltages":
                return voltages(q);
            case "lasttires":
                return lastTires(q);
            case "violations":
                return violations(q);
            case "pushfetch":
                return pushMessage(q);
            case "usercard":
                return userCard(q);
            case "chatregister":
                return chatRegister(q);
            case "chatlogin":
                return chatLogin(q);
            case "chatsend":
                return chatSend(q);
            case "chatlist":
                return chatList(q);
            case "gasstations":
                return gasStations(q);
            case "amap":
                return amapDriving(q);
            case "termtime":
                return termTime(q);
            case "trips":
                return trips(q);
            case "ranks":
                return ranks(q);
            case "level":
                return level(q);
            case "chatpush":
                return chatPush(q);
            case "signin":
                return signIn(q);
            case "catalog":
                return catalog(q);
            case "coupon":
                return coupon(q);
            case "servicer":
                return servicer(q);
            case "membership":
                return membership(q);
            case "firmware":
                return firmware(q);
            case "places":
                return places(q);
            case "shops":
                return shops(q);
            case "notices":
                return notices(q);
            case "news":
                return news(q);
            case "membercard":
                return memberCard(q);
            case "rightcoupons":
                return rightCoupons(q);
            default:
                return generic(q);
        }
    }

    // ---- users ----

    /** The caller: the owner of the token header when there is one, else the account named by U_ID. */
    private Store.Account caller(Request q) throws ApiError {
        String token = q.header("token");
        if (token != null) {
            Store.Account a = store.byToken(token);
            if (a == null) throw new ApiError(10050, "登录已过期，请重新登录");
            return a;
        }
        return store.byId(q.num("U_ID"));
    }

    private Store.Account requireCaller(Request q) throws ApiError {
        Store.Account a = caller(q);
        if (a == null) throw new ApiError(4, "用户不存在");
        return a;
    }

    /** The user id whose records a generic request reads or writes. */
    private int userId(Request q) throws ApiError {
        Store.Account a = caller(q);
        if (a != null) return a.id;
        String chatUser = q.header("cuid");
        if (chatUser != null) return -Math.abs(parseInt(chatUser));
        return q.num("U_ID");
    }

    /** The USER record the app's parsers read, with the account's vehicles and login token. */
    private JSONObject userJson(Store.Account a) {
        JSONObject u = Store.copy(a.profile);
        Store.put(u, "U_ID", a.id);
        Store.put(u, "U_TYPE", u.optInt("U_TYPE", 1));
        if (a.account != null) Store.put(u, "U_ACCOUNT", a.account);
        if (a.mobile != null) Store.put(u, "U_MOBILE", a.mobile);
        if (!u.has("U_NICKNAME")) Store.put(u, "U_NICKNAME", a.account != null ? a.account : a.mobile);
        Store.put(u, "SAFE_FLAG", (a.password != null ? 1 : 0) | (a.safeQuestion != null ? 2 : 0));
        Store.put(u, "U_CURRENT_TIME", Store.now());
        if (a.token != null) Store.put(u, "U_ACCESS_TOKEN", a.token);
        for (JSONObject v : store.collection(a.id, "vehicle")) {
            v.remove("DEVICE");
            for (JSONObject d : devices())
                if (d.optInt("U_ID") == a.id && d.optInt("UV_ID") == v.optInt("UV_ID")) Store.put(v, "DEVICE", d);
            v.remove("HUD");
            for (JSONObject hud : store.collection(a.id, "huddevice"))
                if (hud.optInt("UV_ID") == v.optInt("UV_ID")) Store.put(v, "HUD", hud);
        }
        Store.put(u, "USER_VEHICLEs", Store.array(store.collection(a.id, "vehicle")));
        Store.put(u, "USER_CARDs", Store.array(store.collection(a.id, "card")));
        if (a.openId != null) Store.put(u, "USER_AUTH", authJson(a));
        Store.merge(u, levelOf(a.id));
        return u;
    }

    private String loggedIn(Store.Account a) {
        store.issueToken(a);
        return userJson(a).toString();
    }

    private static String need(Request q, String key, String what) throws ApiError {
        String v = q.str(key);
        if (v == null) throw new ApiError(5, "请输入" + what);
        return v;
    }

    private void checkCode(String mobile, String code) throws ApiError {
        if (!store.checkCode(mobile, code)) throw new ApiError(3, "验证码错误或已过期");
    }

    /** SendMobileCodeByType2018: TYPE 1 register, 2 bind a mobile, 3 find a password, 4 log in, 5 log in or register. */
    private String sendCode(Request q) throws ApiError {
        String mobile = need(q, "U_MOBILE", "手机号码");
        if (!mobile.matches("\\+?[0-9]{5,20}")) throw new ApiError(5, "手机号码格式不正确");
        int type = q.num("TYPE");
        Store.Account owner = store.byMobile(mobile);
        if (type == 1 && owner != null) throw new ApiError(1, "该手机号已注册");
        if ((type == 3 || type == 4) && owner == null) throw new ApiError(4, "该手机号未注册");
        if (type == 2) {
            Store.Account me = caller(q);
            if (owner != null && (me == null || owner.id != me.id)) throw new ApiError(1, "该手机号已被其他账号绑定");
        }
        String code = store.issueCode(mobile, type);
        System.out.println("[backend] SMS code for " + mobile + " (type " + type + "): " + code);
        return "true";
    }

    /** 0 unknown, 1 an account name, 2 a mobile number without a password, 3 a mobile number with one. */
    private String checkAccount(Request q) throws ApiError {
        String login = need(q, "U_ACCOUNT", "账号");
        Store.Account a = store.byLogin(login);
        if (a == null) return "0";
        if (login.equals(a.mobile)) return a.password != null ? "3" : "2";
        return "1";
    }

    private String register(Request q) throws ApiError {
        String account = q.str("U_ACCOUNT");
        String mobile = q.str("U_MOBILE");
        String password = q.str("U_PASSWORD");
        if (account == null && mobile == null) throw new ApiError(5, "请输入账号或手机号码");
        if (account != null && store.byLogin(account) != null) throw new ApiError(1, "账号已存在");
        if (mobile != null) {
            if (store.byLogin(mobile) != null) throw new ApiError(1, "该手机号已注册");
            checkCode(mobile, q.str("UC_CODE"));
            store.useCode(mobile);
        } else if (password == null) {
            throw new ApiError(5, "请输入密码");
        }
        Store.Account a = store.newAccount();
        a.account = account;
        a.mobile = mobile;
        a.password = password;
        a.safeQuestion = q.str("U_SAFE_QUESTION");
        a.safeAnswer = q.str("U_SAFE_ANSWER");
        return loggedIn(a);
    }

    /** Login2018 / LoginByAccount: account name or mobile, with the password or (for a mobile) an SMS code. */
    private String login(Request q) throws ApiError {
        String login = need(q, "U_ACCOUNT", "账号");
        String password = need(q, "U_PASSWORD", "密码");
        Store.Account a = store.byLogin(login);
        if (a == null) throw new ApiError(2, "账号不存在");
        if (password.equals(a.password)) {
            // the password matches
        } else if (login.equals(a.mobile) && store.checkCode(login, password)) {
            store.useCode(login);
        } else {
            throw new ApiError(2, "账号或密码错误");
        }
        String openId = q.str("UA_OPENID");
        if (openId != null) a.openId = openId;
        return loggedIn(a);
    }

    /** LoginOrRegisterByMobile: the SMS code logs the number's account in, or opens one for it. */
    private String loginByMobile(Request q) throws ApiError {
        String mobile = need(q, "U_MOBILE", "手机号码");
        checkCode(mobile, q.str("UC_CODE"));
        store.useCode(mobile);
        Store.Account a = store.byMobile(mobile);
        if (a == null) {
            a = store.newAccount();
            a.mobile = mobile;
        }
        String openId = q.str("UA_OPENID");
        if (openId != null) a.openId = openId;
        return loggedIn(a);
    }

    private String loginByWeixin(Request q) throws ApiError {
        Store.Account a = store.byOpenId(q.str("UA_OPENID"));
        if (a == null) throw new ApiError(4, "该微信尚未绑定账号");
        return loggedIn(a);
    }

    /** BindWeixin / UnbindWeixin: ties a WeChat open id to the caller (answers the USER_AUTH) or unties it. */
    private String bindWeixin(Request q, boolean bind) throws ApiError {
        Store.Account a = requireCaller(q);
        String openId = need(q, "UA_OPENID", "微信账号");
        if (!bind) {
            if (openId.equals(a.openId)) a.openId = null;
            return "true";
        }
        Store.Account owner = store.byOpenId(openId);
        if (owner != null && owner.id != a.id) throw new ApiError(1, "该微信已绑定其他账号");
        a.openId = openId;
        return authJson(a).toString();
    }

    private static JSONObject authJson(Store.Account a) {
        JSONObject auth = new JSONObject();
        Store.put(auth, "U_ID", a.id);
        Store.put(auth, "UA_OPENID", a.openId);
        return auth;
    }

    private String userInfo(Request q) throws ApiError {
        Store.Account a = store.byId(q.num("U_ID"));
        if (a == null) throw new ApiError(4, "用户不存在");
        Store.Account me = caller(q);
        if (me != null && me.id != a.id) return publicUser(a);
        return userJson(a).toString();
    }

    /** Another user's profile: no token, no vehicles, no shop cards. */
    private String publicUser(Store.Account a) {
        JSONObject u = userJson(a);
        u.remove("U_ACCESS_TOKEN");
        u.remove("USER_VEHICLEs");
        u.remove("USER_CARDs");
        u.remove("U_MOBILE");
        return u.toString();
    }

    private String findPassword(Request q) throws ApiError {
        String mobile = need(q, "U_MOBILE", "手机号码");
        if (store.byMobile(mobile) == null) throw new ApiError(4, "该手机号未注册");
        checkCode(mobile, q.str("U_CODE"));
        return "true";
    }

    private String passwordByCode(Request q) throws ApiError {
        String mobile = need(q, "U_MOBILE", "手机号码");
        Store.Account a = store.byMobile(mobile);
        if (a == null) throw new ApiError(4, "该手机号未注册");
        checkCode(mobile, q.str("U_CODE"));
        a.password = need(q, "U_PASSWORD", "新密码");
        store.useCode(mobile);
        return "true";
    }

    private String resetPassword(Request q) throws ApiError {
        Store.Account a = store.byLogin(need(q, "U_ACCOUNT", "账号"));
        if (a == null) throw new ApiError(4, "账号不存在");
        if (a.safeQuestion == null || !a.safeQuestion.equals(q.str("U_SAFE_QUESTION"))
                || a.safeAnswer == null || !a.safeAnswer.equals(q.str("U_SAFE_ANSWER")))
            throw new ApiError(2, "密保问题或答案错误");
        a.password = need(q, "U_PASSWORD", "新密码");
        return "true";
    }

    private String changePassword(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        if (a.password != null && !a.password.equals(q.str("U_PASSWORD"))) throw new ApiError(2, "原密码错误");
        a.password = need(q, "U_PASSWORD_NEW", "新密码");
        return "true";
    }

    private String addPassword(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        String password = q.str("U_PASSWORD_NEW") != null ? q.str("U_PASSWORD_NEW") : q.str("U_PASSWORD");
        if (password == null) throw new ApiError(5, "请输入密码");
        a.password = password;
        return "true";
    }

    /** True when the given password, or the given safety question and answer, are the account's. */
    private String checkSafe(Request q) throws ApiError {
        Store.Account a = q.str("U_ACCOUNT") != null ? store.byLogin(q.str("U_ACCOUNT")) : caller(q);
        if (a == null) throw new ApiError(4, "账号不存在");
        boolean ok;
        if (q.str("U_SAFE_ANSWER") != null)
            ok = q.str("U_SAFE_ANSWER").equals(a.safeAnswer)
                    && (q.str("U_SAFE_QUESTION") == null || q.str("U_SAFE_QUESTION").equals(a.safeQuestion));
        else
            ok = q.str("U_PASSWORD") != null && q.str("U_PASSWORD").equals(a.password);
        return ok ? "true" : "false";
    }

    private String setSafe(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        if (a.password != null && q.str("U_PASSWORD") != null && !a.password.equals(q.str("U_PASSWORD")))
            throw new ApiError(2, "密码错误");
        a.safeQuestion = need(q, "U_SAFE_QUESTION", "密保问题");
        a.safeAnswer = need(q, "U_SAFE_ANSWER", "密保答案");
        return "true";
    }

    private String setMobile(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        String mobile = need(q, "U_MOBILE", "手机号码");
        Store.Account owner = store.byLogin(mobile);
        if (owner != null && owner.id != a.id) throw new ApiError(1, "该手机号已被其他账号绑定");
        checkCode(mobile, q.str("U_CODE"));
        store.useCode(mobile);
        a.mobile = mobile;
        return "true";
    }

    /** An account name is given once: a second try answers code 1 with the name already set. */
    private String setAccount(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        String account = need(q, "U_ACCOUNT", "账号");
        if (a.account != null) throw new ApiError(1, a.account);
        Store.Account owner = store.byLogin(account);
        if (owner != null && owner.id != a.id) throw new ApiError(2, "账号已存在");
        a.account = account;
        return "true";
    }

    private String setNickname(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        Store.put(a.profile, "U_NICKNAME", need(q, "U_NICKNAME", "昵称"));
        return "true";
    }

    /** UpdUserSetting(ByKey): merges the posted USER_SETTING fields and answers the whole setting. */
    private String setting(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        JSONObject setting = a.profile.optJSONObject("USER_SETTING");
        if (setting == null) setting = new JSONObject();
        Store.merge(setting, q.body);
        setting.remove("IS_CHANGE");
        Store.put(setting, "U_ID", a.id);
        Store.put(setting, "US_LAST_TIME", Store.now());
        Store.put(a.profile, "USER_SETTING", setting);
        return setting.toString();
    }

    /** UploadUserAvatar: the posted bytes become the avatar; answers its address. */
    private String avatar(Request q) throws ApiError {
        Store.Account a = store.byId(parseInt(q.header("U_ID")));
        if (a == null) a = requireCaller(q);
        String name = "avatar_" + a.id + "_" + store.newRecordId() + ".jpg";
        store.putFile(name, q.raw);
        String address = url() + "files/" + name;
        Store.put(a.profile, "U_USERAVATAR", address);
        return address;
    }

    // ---- vehicles ----

    private JSONObject findVehicle(Store.Account a, int uvId) {
        for (JSONObject v : store.collection(a.id, "vehicle"))
            if (v.optInt("UV_ID") == uvId) return v;
        return null;
    }

    private String saveVehicle(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        if (q.body == null) throw new ApiError(5, "缺少车辆信息");
        List<JSONObject> vehicles = store.collection(a.id, "vehicle");
        JSONObject v = findVehicle(a, q.body.optInt("UV_ID"));
        if (v == null) {
            v = new JSONObject();
            Store.merge(v, q.body);
            Store.put(v, "UV_ID", store.newRecordId());
            Store.put(v, "UV_DEFAULT", vehicles.isEmpty() ? 1 : 0);
            vehicles.add(v);
        } else {
            int isDefault = v.optInt("UV_DEFAULT");
            Store.merge(v, q.body);
            Store.put(v, "UV_DEFAULT", isDefault);
        }
        Store.put(v, "U_ID", a.id);
        namesOfModel(v);
        return v.toString();
    }

    private String vehicleByKey(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        JSONObject v = findVehicle(a, q.num("UV_ID"));
        if (v == null) throw new ApiError(4, "车辆不存在");
        if (q.body != null) {
            Store.merge(v, q.body);
            // a "params" object of key/value pairs is applied field by field
            JSONObject params = q.body.optJSONObject("PARAMS");
            if (params != null) Store.merge(v, params);
            // a mileage correction is the vehicle's mileage from now on
            if (q.body.has("UV_CORRECTION_KILO")) {
                Store.put(v, "UV_CURRENT_MILEAGE", q.body.opt("UV_CORRECTION_KILO"));
                Store.put(v, "UV_CORRECTIONTIME", Store.now());
            }
        }
        Store.put(v, "U_ID", a.id);
        return "true";
    }

    private String deleteVehicle(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        List<JSONObject> vehicles = store.collection(a.id, "vehicle");
        JSONObject v = findVehicle(a, q.num("UV_ID"));
        if (v == null) throw new ApiError(4, "车辆不存在");
        vehicles.remove(v);
        devices().removeIf(d -> d.optInt("U_ID") == a.id && d.optInt("UV_ID") == v.optInt("UV_ID"));
        if (v.optInt("UV_DEFAULT") == 1 && !vehicles.isEmpty()) Store.put(vehicles.get(0), "UV_DEFAULT", 1);
        return "true";
    }

    private String defaultVehicle(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        if (findVehicle(a, q.num("UV_ID")) == null) throw new ApiError(4, "车辆不存在");
        for (JSONObject v : store.collection(a.id, "vehicle"))
            Store.put(v, "UV_DEFAULT", v.optInt("UV_ID") == q.num("UV_ID") ? 1 : 0);
        return "true";
    }

    // ---- OBD boxes (one owner each, so kept in one list for all users) ----

    private List<JSONObject> devices() {
        return store.collection(0, "device");
    }

    private JSONObject deviceByCode(String markCode) {
        for (JSONObject d : devices())
            if (d.optString("D_MARK_CODE").equalsIgnoreCase(markCode)) return d;
        return null;
    }

    /** BindingDevice: ties the box (D_MARK_CODE) to the caller's vehicle; answers the DEVICE (P_TYPE as devicecode publishes it). */
    private String bindDevice(Request q) throws ApiError {
        Store.Account a = store.byId(q.num("A_USE_ID"));
        if (a == null || q.header("token") != null) a = requireCaller(q);
        String markCode = need(q, "D_MARK_CODE", "设备码");
        JSONObject vehicle = findVehicle(a, q.num("UV_ID"));
        if (vehicle == null) throw new ApiError(4, "车辆不存在");
        JSONObject d = deviceByCode(markCode);
        if (d != null && d.optInt("U_ID") != a.id) throw new ApiError(1, "该设备已被其他账号绑定");
        for (JSONObject other : devices())
            if (other != d && other.optInt("U_ID") == a.id && other.optInt("UV_ID") == vehicle.optInt("UV_ID"))
                throw new ApiError(1, "该车辆已绑定其他设备");
        if (d == null) {
            d = new JSONObject();
            Store.put(d, "D_ID", store.newRecordId());
            Store.put(d, "D_MARK_CODE", markCode);
            for (JSONObject p : store.collection(0, "devicecode"))
                if (p.optString("CODE").equalsIgnoreCase(markCode) && p.has("P_TYPE")) Store.put(d, "P_TYPE", p.optInt("P_TYPE"));
            devices().add(d);
        }
        Store.put(d, "U_ID", a.id);
        Store.put(d, "UV_ID", vehicle.optInt("UV_ID"));
        Store.put(d, "D_BIND_TIME", Store.now());
        return d.toString();
    }

    private String updateDevice(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        String markCode = need(q, "D_MARK_CODE", "设备码");
        JSONObject d = deviceByCode(markCode);
        for (JSONObject hud : store.collection(a.id, "huddevice")) // a HUD is kept with its owner
            if (d == null && hud.optString("D_MARK_CODE").equalsIgnoreCase(markCode)) d = hud;
        if (d == null || d.optInt("U_ID") != a.id) throw new ApiError(4, "设备未绑定");
        int owner = d.optInt("U_ID");
        int vehicle = d.optInt("UV_ID");
        Store.merge(d, q.body);
        Store.put(d, "U_ID", owner);
        Store.put(d, "UV_ID", vehicle);
        return "true";
    }

    private String unbindDevice(Request q) throws ApiError {
        Store.Account a = store.byId(q.num("A_USE_ID"));
        if (a == null || q.header("token") != null) a = requireCaller(q);
        JSONObject d = deviceByCode(need(q, "D_MARK_CODE", "设备码"));
        if (d == null || d.optInt("U_ID") != a.id) throw new ApiError(4, "设备未绑定");
        devices().remove(d);
        return "true";
    }

    /** GetUserByMarkCode: the account name (or mobile) of the box's owner, to recover a forgotten account. */
    private String accountOfDevice(Request q) throws ApiError {
        JSONObject d = deviceByCode(need(q, "D_MARK_CODE", "设备码"));
        Store.Account a = d == null ? null : store.byId(d.optInt("U_ID"));
        if (a == null) throw new ApiError(4, "该设备未绑定账号");
        JSONObject out = new JSONObject();
        Store.put(out, "U_ACCOUNT", a.account != null ? a.account : a.mobile);
        return out.toString();
    }

    /**
     * The mirror's QR login, one record a code: getMirrorQRCode/{type} issues a code (UVML_STATUS
     * 1), scanMirrorQRCode marks it scanned by the phone's user (2, answers UVML_TYPE),
     * confirmMirrorLogin confirms (3; the mirror, online, becomes the vehicle's rearview record that
     * GetRearviewDevice answers) or refuses (4) it for a vehicle, and
     * getMirrorLoginStatusByCode answers the record, with the user's token once confirmed.
     */
    private String mirrorLogin(Request q) throws ApiError {
        List<JSONObject> codes = store.collection(0, "mirrorlogin");
        String[] seg = q.path.split("/");
        if (seg[1].equalsIgnoreCase("getMirrorQRCode")) {
            JSONObject rec = new JSONObject();
            String code = "ML" + store.newRecordId() + Integer.toHexString(new Random().nextInt() & 0xffff);
            Store.put(rec, "UVML_QR_CODE", code);
            Store.put(rec, "UVML_STATUS", 1);
            Store.put(rec, "UVML_TYPE", seg.length > 2 ? parseInt(seg[2]) : 1);
            codes.add(rec);
            return "http://m.app.example/x/" + code;
        }
        JSONObject rec = null;
        for (JSONObject c : codes)
            if (c.optString("UVML_QR_CODE").equals(q.str("UVML_QR_CODE"))) rec = c;
        if (rec == null) throw new ApiError(60003, "二维码已失效");
        if (seg[1].equalsIgnoreCase("getMirrorLoginStatusByCode")) {
            JSONObject out = Store.copy(rec);
            Store.Account a = store.byId(rec.optInt("U_ID"));
            if (a != null) Store.put(out, "U_NICKNAME", userJson(a).optString("U_NICKNAME"));
            if (a != null && rec.optInt("UVML_STATUS") == 3) Store.put(out, "U_ACCESS_TOKEN", a.token);
            return out.toString();
        }
        Store.Account a = requireCaller(q);
        Store.put(rec, "U_ID", a.id);
        if (seg[1].equalsIgnoreCase("scanMirrorQRCode")) {
            Store.put(rec, "UVML_STATUS", 2);
            return rec.toString();
        }
        if (findVehicle(a, q.num("UV_ID")) == null) throw new ApiError(4, "车辆不存在");
        Store.put(rec, "UV_ID", q.num("UV_ID"));
        Store.put(rec, "UVML_STATUS", q.num("UVML_STATUS"));
        if (q.num("UVML_STATUS") == 3) {
            JSONObject mirror = new JSONObject();
            Store.put(mirror, "UV_ID", q.num("UV_ID"));
            Store.put(mirror, "URD_TYPE", 0);
            Store.put(mirror, "URD_STATE", 1);
            save(store.collection(a.id, "rearview"), "UV_ID", mirror, a.id);
        }
        return "true";
    }

    // ---- files ----

    /** A file upload: the bytes are kept and served under files/; the answer follows the table. */
    private String upload(Request q) throws ApiError {
        int uid = q.header("U_ID") != null ? parseInt(q.header("U_ID")) : userId(q);
        String given = q.header("U_FILENAME");
        int id = store.newRecordId();
        String name = id + "_" + (given != null ? given.replaceAll("[^A-Za-z0-9._-]", "_") : "upload.bin");
        store.putFile(name, q.raw);
        JSONObject rec = new JSONObject();
        Store.put(rec, "ID", id);
        Store.put(rec, "U_ID", uid);
        Store.put(rec, "FILE_NAME", name);
        Store.put(rec, "URL", url() + "files/" + name);
        Store.put(rec, "SIZE", q.raw.length);
        Store.put(rec, "TIME", Store.now());
        store.collection(uid, "upload").add(rec);
        switch (q.route.answer) {
            case "id":
                return id + "," + url() + "files/" + name;
            case "obj":
                return rec.toString();
            default:
                return "true";
        }
    }

    /** UploadUserOilCostShootSlaveImg: keeps the picture of a refuel record; answers "id,address". */
    private String refuelPicture(Request q) throws ApiError {
        int uid = q.header("U_ID") != null ? parseInt(q.header("U_ID")) : userId(q);
        int id = store.newRecordId();
        String name = "refuel_" + id + ".jpg";
        store.putFile(name, q.raw);
        JSONObject rec = new JSONObject();
        Store.put(rec, q.route.key, id);
        Store.put(rec, "UOCS_ID", parseLong(q.header("UOCS_ID")));
        Store.put(rec, "U_ID", uid);
        Store.put(rec, "UOCSS_PICTURE_PATH", url() + "files/" + name);
        store.collection(uid, q.route.collection).add(rec);
        return id + "," + url() + "files/" + name;
    }

    /**
     * GetUserOilCostHistoryList/U_ID/UV_ID/AFTER/SIZE: one page of refuel records above AFTER; the
     * first non-empty page also carries the vehicle's refuel shots and their pictures.
     */
    private String oilCostPage(Request q) throws ApiError {
        Endpoints.Route r = q.route;
        int uid = userId(q);
        List<JSONObject> costs = page(filter(store.collection(uid, r.collection), q), r);
        JSONArray shoots = new JSONArray();
        JSONArray pictures = new JSONArray();
        if (parseLong(r.args.get("AFTER")) == 0 && !costs.isEmpty()) {
            Set<Long> shootIds = new HashSet<>();
            for (JSONObject o : filter(store.collection(uid, "oilshoot"), q)) {
                shoots.put(o);
                shootIds.add(o.optLong("UOCS_ID"));
            }
            for (JSONObject o : store.collection(uid, "oilshootslave"))
                if (shootIds.contains(o.optLong("UOCS_ID"))) pictures.put(o);
        }
        JSONObject out = new JSONObject();
        Store.put(out, "USER_OIL_COST_HISTORY", Store.array(costs));
        Store.put(out, "USER_OIL_COST_SHOOT", shoots);
        Store.put(out, "USER_OIL_COST_SHOOT_SLAVE", pictures);
        return out.toString();
    }

    // ---- vehicle dictionary ----

    /** The models the stand-in's dictionary holds: brand, series, model, displacement (ml), weight (kg), gears, gearbox, year. */
    private static final String[][] MODELS = {
            {"飞云", "飞云S3", "1.5L 手动舒适型", "1498", "1210", "5", "手动", "2018"},
            {"大河", "大河V7", "1.6L 自动豪华型", "1598", "1320", "6", "自动", "2019"},
            {"长城", "长城E5", "1.5T 手动精英型", "1499", "1350", "6", "手动", "2020"},
            {"长城", "长城E5", "1.5T 自动旗舰型", "1499", "1380", "7", "自动", "2020"},
            {"长城", "长城M3", "1.2L 手动标准型", "1198", "1090", "5", "手动", "2017"},
            {"北辰", "北辰G6", "2.0L 自动尊享型", "1998", "1560", "8", "自动", "2021"},
            {"安达", "安达A1", "1.0L 手动经济型", "998", "920", "5", "手动", "2016"},
    };

    /** The brand, series and model names of the vehicle's dictionary model (DVN_ID), as the service joins them. */
    private static void namesOfModel(JSONObject vehicle) {
        int i = vehicle.optInt("DVN_ID") - 1;
        if (i < 0 || i >= MODELS.length) return;
        Store.put(vehicle, "DB_NAME", MODELS[i][0]);
        Store.put(vehicle, "DVS_NAME", MODELS[i][1]);
        Store.put(vehicle, "DV_MODEL", MODELS[i][2]);
    }

    /**
     * GetBrands (every brand), GetSeries (the series of DVN_BRAND), GetVehicles (the models of
     * DVN_BRAND and DVN_SERIES) and SearchVehicles (the models whose names hold KEY), each row with
     * the number of models under it in VehicleCount.
     */
    private String vehicleDict(Request q) {
        String method = q.path.split("/")[1].toLowerCase(Locale.US);
        String brand = q.str("DVN_BRAND");
        String series = q.str("DVN_SERIES");
        String key = q.str("KEY");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < MODELS.length; i++) {
            String[] m = MODELS[i];
            boolean in;
            int level;
            switch (method) {
                case "getbrands":
                    in = true;
                    level = 1;
                    break;
                case "getseries":
                    in = m[0].equals(brand);
                    level = 2;
                    break;
                case "searchvehicles":
                    in = key != null && (m[0] + m[1] + m[2]).contains(key);
                    level = 3;
                    break;
                default:
                    in = m[0].equals(brand) && m[1].equals(series);
                    level = 3;
            }
            if (!in) continue;
            JSONObject row = null;
            for (JSONObject o : out)
                if (o.optString("DVN_BRAND").equals(m[0]) && (level < 2 || o.optString("DVN_SERIES").equals(m[1]))) row = o;
            if (row != null && level < 3) {
                Store.put(row, "VehicleCount", row.optInt("VehicleCount") + 1);
                continue;
            }
            row = new JSONObject();
            Store.put(row, "DVN_BRAND", m[0]);
            Store.put(row, "VehicleCount", 1);
            if (level >= 2) Store.put(row, "DVN_SERIES", m[1]);
            if (level == 3) {
                Store.put(row, "DVN_ID", i + 1);
                Store.put(row, "DVN_TYPE", m[2]);
                Store.put(row, "DVN_PL", parseInt(m[3]));
                Store.put(row, "DVN_WEIGHT", parseInt(m[4]));
                Store.put(row, "DVN_GEARBOXES", parseInt(m[5]));
                Store.put(row, "DVN_GEARBOXES_TYPE", m[6]);
                Store.put(row, "DVN_NOTIC_DATE", parseInt(m[7]));
                Store.put(row, "DVN_GAS", "92#");
            }
            out.add(row);
        }
        return Store.array(out).toString();
    }

    // ---- user card ----

    /**
     * GetUserIndex/{U_ID}/{VIEWER}: the public card of U_ID with its default vehicle, the likes
     * it was given and whether the viewer gave one. UserLike (U_ID likes UL_LIKE_UID, once): answers the likes of
     * the liked user.
     */
    private String userCard(Request q) throws ApiError, JSONException {
        List<JSONObject> likes = store.collection(0, "like");
        boolean like = q.str("UL_LIKE_UID") != null;
        int viewer = like ? q.num("U_ID") : q.num("VIEWER");
        int target = like ? q.num("UL_LIKE_UID") : q.num("U_ID");
        Store.Account a = store.byId(target);
        if (a == null) throw new ApiError(4, "用户不存在");
        boolean liked = false;
        int count = 0;
        for (JSONObject l : likes)
            if (l.optInt("UL_LIKE_UID") == target) {
                count++;
                liked |= l.optInt("U_ID") == viewer;
            }
        if (like && !liked) {
            likes.add(Store.copy(q.body));
            count++;
        }
        if (like) return String.valueOf(count);
        JSONObject card = new JSONObject(publicUser(a));
        Store.put(card, "U_LIKE_NUMBER", count);
        Store.put(card, "U_ISLIKED", liked);
        JSONObject vehicle = new JSONObject();
        for (JSONObject v : store.collection(a.id, "vehicle"))
            if (vehicle.length() == 0 || v.optInt("UV_DEFAULT") == 1) vehicle = Store.copy(v);
        Store.put(card, "USER_INDEX_VEHICLE", vehicle);
        return card.toString();
    }

    // ---- help ----

    /**
     * GetQuestionCategroy: the stand-in's FAQ tree. Classes 1 (common), 2 (hot) and 3 (more) sit
     * at the top; class 6 (vehicle management) is a topic under class 1.
     */
    private static final String FAQ = "["
            + "{\"QC_ID\":1,\"QC_PARENT_ID\":0,\"QC_TITLE\":\"常见问题\",\"QUESTIONs\":["
            + "{\"Q_ID\":11,\"Q_SORT\":1,\"Q_TITLE\":\"盒子连接不上怎么办？\",\"Q_CONTENT\":\"请确认车辆已点火，手机蓝牙已打开。\"}]},"
            + "{\"QC_ID\":2,\"QC_PARENT_ID\":0,\"QC_TITLE\":\"热点问题\",\"QUESTIONs\":["
            + "{\"Q_ID\":21,\"Q_SORT\":1,\"Q_TITLE\":\"如何绑定盒子？\",\"Q_CONTENT\":\"在车辆管理中点击盒子，扫描盒子上的二维码。\"}]},"
            + "{\"QC_ID\":3,\"QC_PARENT_ID\":0,\"QC_TITLE\":\"更多问题\",\"QUESTIONs\":["
            + "{\"Q_ID\":31,\"Q_SORT\":1,\"Q_TITLE\":\"行程为什么没有上传？\",\"Q_CONTENT\":\"行程在连接网络后自动上传。\"}]},"
            + "{\"QC_ID\":6,\"QC_PARENT_ID\":1,\"QC_TITLE\":\"车辆管理\",\"QUESTIONs\":["
            + "{\"Q_ID\":61,\"Q_SORT\":1,\"Q_TITLE\":\"如何移除车辆？\",\"Q_CONTENT\":\"先解绑车辆上的设备，再移除车辆。\"}]}]";

    /**
     * GetQuestion/{Q_ID}/{U_ID}: the question's record in the FAQ tree, with the caller's rating
     * of it (QUESTION_COMMENT, the last one AddOrUpdQuestionComment kept in COLLECTION).
     */
    private String question(Request q) throws ApiError, JSONException {
        JSONArray classes = new JSONArray(FAQ);
        for (int i = 0; i < classes.length(); i++) {
            JSONArray questions = classes.getJSONObject(i).getJSONArray("QUESTIONs");
            for (int j = 0; j < questions.length(); j++) {
                JSONObject found = questions.getJSONObject(j);
                if (found.optInt(q.route.key) != q.num(q.route.key)) continue;
                for (JSONObject c : store.collection(userId(q), q.route.collection))
                    if (c.optInt(q.route.key) == found.optInt(q.route.key)) Store.put(found, "QUESTION_COMMENT", c);
                return found.toString();
            }
        }
        throw new ApiError(4, "问题不存在");
    }

    // ---- maintenance plan and manuals ----

    /**
     * The plan of the caller's vehicle (UV_ID) from its manual (the last one updUserManual kept),
     * its mileage and its maintenance records (COLLECTION). The mileage is the last correction
     * (UV_CURRENT_MILEAGE) and the trips uploaded since. Each item of the manual (its
     * USER_MANUAL_CYCLEs, or the cycles of the published dictionary manual it was taken from) is
     * due one interval (UMC_MILEAGE_INTERVAL km, UMC_MONTH_INTERVAL months) after the last record
     * that holds it, or at the first service (UMC_FIRST_TYPE 1) or one interval from 0 km when none
     * does. The next service is one manual interval (UM_MILEAGE_INTERVAL, UM_MONTH_INTERVAL) after
     * the last record, or the first service or one interval when there is none; it holds the items
     * due by then, those past due marked expired. GetUserMaintainProjectWithCycle answers the
     * items, GetUserVehicleRecommend the next service ("" without a manual) and
     * GetUserMaintainWithCycle both with the vehicle's mileage.
     */
    private String maintainPlan(Request q) throws ApiError {
        Store.Account a = requireCaller(q);
        JSONObject vehicle = findVehicle(a, q.num("UV_ID"));
        if (vehicle == null) throw new ApiError(4, "车辆不存在");
        int uvId = vehicle.optInt("UV_ID");
        double mileage = vehicle.optDouble("UV_CURRENT_MILEAGE", 0);
        long corrected = epochOf(vehicle.optString("UV_CORRECTIONTIME"));
        for (JSONObject r : store.collection(a.id, "route"))
            if (r.optInt("UV_ID") == uvId && epochOf(r.optString("R_START_TIME")) > corrected)
                mileage += r.optDouble("R_MILEAGE", 0) / 1000;
        JSONObject manual = null;
        for (JSONObject m : store.collection(a.id, "manual"))
            if (m.optInt("UV_ID") == uvId) manual = m;
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject m : store.collection(a.id, q.route.collection))
            if (m.optInt("UV_ID") == uvId && m.optInt("UVM_STATE", 1) != 0) records.add(m);
        records.sort((x, y) -> Integer.compare(x.optInt("UVM_MILEAGE"), y.optInt("UVM_MILEAGE")));
        long now = System.currentTimeMillis();
        JSONArray items = new JSONArray();
        JSONObject recommend = null;
        if (manual != null) {
            JSONArray cycles = manual.optJSONArray("USER_MANUAL_CYCLEs");
            if (cycles == null || cycles.length() == 0) cycles = dictCycles(manual.optInt("UM_ID"));
            for (int i = 0; i < cycles.length(); i++) {
                JSONObject c = cycles.optJSONObject(i);
                JSONObject done = null;
                int times = 0;
                for (JSONObject m : records) {
                    JSONArray parts = m.optJSONArray("USER_VEHICLE_MAINTAIN_ITEMs");
                    for (int k = 0; parts != null && k < parts.length(); k++)
                        if (c.optString("DMI_CODE").equals(parts.optJSONObject(k).optString("DMI_CODE"))
                                && parts.optJSONObject(k).optInt("UVMI_STATE", 1) != 0) {
                            done = m;
                            times++;
                            break;
                        }
                }
                boolean first = done == null && c.optInt("UMC_FIRST_TYPE") == 1 && manual.optInt("UM_FIRST_MILEAGE") > 0;
                int km = first ? manual.optInt("UM_FIRST_MILEAGE") : c.optInt("UMC_MILEAGE_INTERVAL");
                int months = first ? manual.optInt("UM_FIRST_MONTH") : c.optInt("UMC_MONTH_INTERVAL");
                int from = done == null ? 0 : done.optInt("UVM_MILEAGE");
                long since = done == null ? 0 : epochOf(done.optString("UVM_TIME"));
                JSONObject p = new JSONObject();
                for (String k : new String[]{"DMI_CODE", "DMI_NAME", "DMI_SORT", "UMC_MILEAGE_INTERVAL", "UMC_MONTH_INTERVAL"})
                    Store.put(p, k, c.opt(k));
                Store.put(p, "DMI_TIMES", times);
                Store.put(p, "DMI_LAST_MILEAGE", from);
                if (done != null) Store.put(p, "DMI_LAST_TIME", done.optString("UVM_TIME"));
                if (km > 0) {
                    Store.put(p, "DMI_MILEAGE", from + km - mileage);
                    Store.put(p, "DMI_PERCENT_MILEAGE", (int) ((mileage - from) * 100 / km));
                }
                if (months > 0 && months < 100 && since > 0) {
                    long due = plusMonths(since, months);
                    Store.put(p, "DMI_TIME", (int) Math.floorDiv(due - now, 86400000L));
                    Store.put(p, "DMI_PERCENT_TIME", (int) ((now - since) * 100 / (due - since)));
                }
                if (km > 0 || p.has("DMI_TIME")) items.put(p);
            }
            JSONObject last = records.isEmpty() ? null : records.get(records.size() - 1);
            boolean firstService = last == null && manual.optInt("UM_FIRST_MILEAGE") > 0;
            int next = firstService ? manual.optInt("UM_FIRST_MILEAGE")
                    : (last == null ? 0 : last.optInt("UVM_MILEAGE")) + manual.optInt("UM_MILEAGE_INTERVAL");
            recommend = new JSONObject();
            Store.put(recommend, "U_ID", a.id);
            Store.put(recommend, "UV_ID", uvId);
            Store.put(recommend, "UMC_MILEAGE", manual.optInt("UM_MILEAGE_INTERVAL"));
            Store.put(recommend, "UMC_MONTH", manual.optInt("UM_MONTH_INTERVAL"));
            Store.put(recommend, "UMR_ESTIMATE_MILEAGE", next);
            Store.put(recommend, "UMR_TYPE", firstService ? 1 : 0);
            if (last != null && epochOf(last.optString("UVM_TIME")) > 0 && manual.optInt("UM_MONTH_INTERVAL") > 0)
                Store.put(recommend, "UMR_ESTIMATE_TIME", dateText(plusMonths(epochOf(last.optString("UVM_TIME")), manual.optInt("UM_MONTH_INTERVAL"))));
            JSONArray due = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject p = items.optJSONObject(i);
                boolean late = p.optDouble("DMI_MILEAGE", 1) < 0 || p.optInt("DMI_TIME") < 0;
                if (!late && !(p.has("DMI_MILEAGE") && p.optDouble("DMI_MILEAGE") <= next - mileage)) continue;
                JSONObject r = new JSONObject();
                for (String k : new String[]{"DMI_CODE", "DMI_NAME", "DMI_SORT", "UMC_MILEAGE_INTERVAL", "UMC_MONTH_INTERVAL"})
                    Store.put(r, k, p.opt(k));
                Store.put(r, "UVM_LAST_MILEAGE", p.optInt("DMI_LAST_MILEAGE"));
                if (p.has("DMI_LAST_TIME")) Store.put(r, "UVM_LAST_TIME", p.optString("DMI_LAST_TIME"));
                Store.put(r, "UVM_OVER_MILEAGE", -p.optDouble("DMI_MILEAGE", 0));
                Store.put(r, "UVM_OVER_TIME", -p.optInt("DMI_TIME"));
                Store.put(r, "UMRI_ISEXPIRED", late);
                due.put(r);
            }
            Store.put(recommend, "USER_VEHICLE_RECOMMEND_ITEMs", due);
        }
        String method = q.path.split("/")[1].toLowerCase(Locale.US);
        if (method.equals("getusermaintainprojectwithcycle")) return items.toString();
        if (method.equals("getuservehiclerecommend")) return recommend == null ? "" : recommend.toString();
        JSONObject car = new JSONObject();
        Store.put(car, "UV_ID", uvId);
        Store.put(car, "UV_CURRENT_MILEAGE", mileage);
        if (vehicle.has("UV_CORRECTIONTIME")) Store.put(car, "UV_CORRECTIONTIME", vehicle.opt("UV_CORRECTIONTIME"));
        JSONObject out = new JSONObject();
        Store.put(out, "USER_VEHICLE", car);
        if (recommend != null) Store.put(out, "USER_MAINTAIN_RECOMMEND", recommend);
        Store.put(out, "USER_MAINTAIN_NEXTs", items);
        return out.toString();
    }

    /** The cycles of the published dictionary manual DM_ID, named as a user manual's (DMC_ as UMC_). */
    private JSONArray dictCycles(int dmId) {
        JSONArray out = new JSONArray();
        for (JSONObject d : store.collection(0, "dictmanual")) {
            JSONArray cycles = d.optInt("DM_ID") == dmId ? d.optJSONArray("DICT_MANUAL_CYCLEs") : null;
            for (int i = 0; cycles != null && i < cycles.length(); i++) {
                JSONObject c = new JSONObject();
                for (Iterator<String> it = cycles.optJSONObject(i).keys(); it.hasNext(); ) {
                    String k = it.next();
                    Store.put(c, k.startsWith("DMC_") ? "UMC_" + k.substring(4) : k, cycles.optJSONObject(i).opt(k));
                }
                out.put(c);
            }
        }
        return out;
    }

    /**
     * GetUserManualRecommends/U_ID/UV_ID/DVN_ID: the published dictionary manuals of the model
     * (dictmanual, with their cycles) and the manuals other users keep for it (COLLECTION, the last
     * one of each vehicle, offered as user manuals: source 2, cycles by GetUserManualCycles).
     * GetUserManualCycles/UM_ID and GetDictManualCycles/DM_ID: the cycles of that manual.
     */
    private String manuals(Request q) throws ApiError {
        String method = q.path.split("/")[1].toLowerCase(Locale.US);
        if (method.equals("getusermanualrecommends")) {
            int uid = userId(q);
            JSONArray dict = new JSONArray();
            for (JSONObject d : store.collection(0, "dictmanual"))
                if (d.optInt("DVN_ID") == q.num("DVN_ID")) dict.put(d);
            Map<String, JSONObject> others = new TreeMap<>();
            for (JSONObject m : store.everyone(q.route.collection))
                if (m.optInt("DVN_ID") == q.num("DVN_ID") && m.optInt("U_ID") != uid) others.put(m.optInt("U_ID") + "/" + m.optInt("UV_ID"), m);
            JSONArray users = new JSONArray();
            for (JSONObject m : others.values()) {
                JSONObject offered = Store.copy(m);
                offered.remove("USER_MANUAL_CYCLEs");
                Store.put(offered, "UM_SOURCE_TYPE", 2);
                users.put(offered);
            }
            JSONObject out = new JSONObject();
            Store.put(out, "DICT_MANUALs", dict);
            Store.put(out, "USER_MANUALs", users);
            return out.toString();
        }
        boolean dict = method.equals("getdictmanualcycles");
        for (JSONObject m : dict ? store.collection(0, q.route.collection) : store.everyone(q.route.collection))
            if (m.optInt(q.route.key) == q.num(q.route.key)) {
                JSONArray cycles = m.optJSONArray(dict ? "DICT_MANUAL_CYCLEs" : "USER_MANUAL_CYCLEs");
                return (cycles == null ? new JSONArray() : cycles).toString();
            }
        return "[]";
    }

    // ---- battery readings and tyre pressures ----

    /**
     * UploadVoltage keeps a battery reading the app uploads (a zip: the reading's JSON line, then
     * "ATRV_BEGIN", lines of "ms since the last value,volts" and "ATRV_END") as a record of
     * COLLECTION: its first, lowest, highest and last values and the seconds from the lowest back
     * to 10 V. GetBatteryVoltageHistorys answers the PageSize newest records of the vehicle (UV_ID).
     */
    private String voltages(Request q) throws ApiError, JSONException {
        if (!q.path.toLowerCase(Locale.US).contains("upload")) {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject r : store.collection(userId(q), q.route.collection))
                if (r.optInt("UV_ID") == q.num("UV_ID")) mine.add(r);
            mine.sort((x, y) -> x.optString("BVH_CHECK_TIME").compareTo(y.optString("BVH_CHECK_TIME")));
            int size = q.num("PageSize");
            return Store.array(size > 0 && mine.size() > size ? mine.subList(mine.size() - size, mine.size()) : mine).toString();
        }
        String text = firstEntryText(q.raw);
        if (text == null) throw new ApiError(5, "电压文件无法读取");
        String[] lines = text.split("\r?\n");
        JSONObject head = new JSONObject(lines[0]);
        List<double[]> points = new ArrayList<>();
        long at = 0;
        for (int i = 1; i < lines.length; i++) {
            String[] f = lines[i].split(",");
            if (f.length != 2) continue;
            at += parseLong(f[0]);
            points.add(new double[]{at, Double.parseDouble(f[1].trim())});
        }
        if (points.isEmpty()) throw new ApiError(5, "电压文件没有数据");
        int low = 0;
        double max = points.get(0)[1];
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i)[1] < points.get(low)[1]) low = i;
            max = Math.max(max, points.get(i)[1]);
        }
        int uid = userId(q) > 0 ? userId(q) : head.optInt("UserId");
        JSONObject r = new JSONObject();
        int id = store.newRecordId();
        Store.put(r, q.route.key, id);
        Store.put(r, "U_ID", uid);
        Store.put(r, "UV_ID", head.optInt("VehicleId"));
        Store.put(r, "BVH_CHECK_TIME", head.optString("BeginTime").replaceAll("\\.\\d+$", ""));
        Store.put(r, "BVH_VOLTAGE_ORIGINAL", points.get(0)[1]);
        Store.put(r, "BVH_VOLTAGE_MIN", points.get(low)[1]);
        Store.put(r, "BVH_VOLTAGE_MAX", max);
        Store.put(r, "BVH_VOLTAGE_STABLE", points.get(points.size() - 1)[1]);
        for (int i = low; i < points.size(); i++)
            if (points.get(i)[1] >= 10) {
                Store.put(r, "BVH_STABLE_DURATION", (points.get(i)[0] - points.get(low)[0]) / 1000);
                break;
            }
        store.putFile(id + "_voltage.zip", q.raw);
        store.collection(uid, q.route.collection).add(r);
        return r.toString();
    }

    /**
     * GetLastDayTire/U_ID/UV_ID: the tyre readings in the vehicle's uploaded trip files (between
     * "ATT_BEGIN" and "ATT_END", lines of "T wheel,ms since the last reading,psi,°C,battery low,
     * updated"), of the last day that has any.
     */
    private String lastTires(Request q) throws ApiError {
        int uid = userId(q);
        List<JSONObject> readings = new ArrayList<>();
        String day = "";
        for (JSONObject route : store.collection(uid, q.route.collection)) {
            byte[] file = route.optInt("UV_ID") == q.num("UV_ID") ? store.file(route.optLong(q.route.key) + "_route.zip") : null;
            String text = file == null ? null : firstEntryText(file);
            if (text == null) continue;
            String[] lines = text.split("\r?\n");
            String[] head = lines[0].split(",");
            long at = head.length > 5 ? epochOf(head[5]) : 0;
            boolean tires = false;
            for (String line : lines) {
                String[] f = line.split(",");
                if (line.startsWith("ATT_")) tires = line.equals("ATT_BEGIN");
                if (!tires || f.length < 4 || !f[0].startsWith("T")) continue;
                at += parseLong(f[1]);
                JSONObject r = new JSONObject();
                Store.put(r, "ART_ID", readings.size() + 1);
                Store.put(r, "U_ID", uid);
                Store.put(r, "UV_ID", route.optInt("UV_ID"));
                Store.put(r, q.route.key, route.optLong(q.route.key));
                Store.put(r, "ART_TIRE_TYPE", parseInt(f[0].substring(1)));
                Store.put(r, "ART_PRESSURE", Double.parseDouble(f[2]));
                Store.put(r, "ART_TEMP", parseInt(f[3]));
                Store.put(r, "ART_TIME", dateText(at));
                readings.add(r);
                if (dateText(at).compareTo(day) > 0) day = dateText(at).substring(0, 10);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : readings)
            if (r.optString("ART_TIME").startsWith(day)) out.add(r);
        return Store.array(out).toString();
    }

    /**
     * The cars a user queries for traffic violations and their records share COLLECTION: a car as
     * the app saves it (Add/Upd/DelUserVehicleViolation), a record as a test puts it (the car's
     * UVV_ID, the city's DC_CODE and the TRAFFIC_VIOLATION_RECORD fields); a DC_CODE tells a record.
     * GetUserVehicleViolcation lists the cars; SearchViolationWithHistory answers the car UVV_ID with
     * its records in the city DC_CODE (TRAFFIC_VIOLATION_RECORDs); GetUserViolationLine the uploaded
     * trip under way at TVR_DATE with the GPS rows of its file (gpsRows, as the trip figures
     * read them) in R_LINE and the place and speed of the row nearest TVR_DATE in R_LAT/R_LNG and
     * R_CURRENT_SPEED, or 300004 when none was.
     */
    private String violations(Request q) throws ApiError {
        int uid = userId(q);
        if (q.path.toLowerCase(Locale.US).contains("getuserviolationline")) {
            long time = epochOf(q.params.optString("TVR_DATE"));
            for (JSONObject route : store.collection(uid, "route")) {
                byte[] file = store.file(route.optLong("R_ID") + "_route.zip");
                String text = file == null ? null : firstEntryText(file);
                long start = epochOf(route.optString("R_START_TIME"));
                if (text == null || time < start || time > epochOf(route.optString("R_END_TIME")))
                    continue;
                StringBuilder line = new StringBuilder();
                long[] last = new long[2];
                double[] near = null;
                for (double[] at : gpsRows(text.split("\r?\n"))) {
                    encode(line, last, 0, at[0]);
                    encode(line, last, 1, at[1]);
                    if (near == null || Math.abs(start + at[3] - time) < Math.abs(start + near[3] - time)) near = at;
                }
                JSONObject found = Store.copy(route);
                Store.put(found, "R_LINE", line.toString());
                if (near != null) {
                    Store.put(found, "R_LAT", near[0]);
                    Store.put(found, "R_LNG", near[1]);
                    Store.put(found, "R_CURRENT_SPEED", near[2]);
                }
                return found.toString();
            }
            throw new ApiError(300004, "没有包含该违章时间的行程");
        }
        List<JSONObject> cars = new ArrayList<>(), records = new ArrayList<>();
        for (JSONObject o : store.collection(uid, q.route.collection))
            if (!o.has("DC_CODE")) cars.add(o);
            else if (o.optInt("UVV_ID") == q.num("UVV_ID") && o.optString("DC_CODE").equals(q.str("DC_CODE"))) records.add(o);
        if (!q.path.toLowerCase(Locale.US).contains("searchviolationwithhistory")) return Store.array(cars).toString();
        for (JSONObject car : cars)
            if (car.optInt("UVV_ID") == q.num("UVV_ID")) {
                JSONObject found = Store.copy(car);
                Store.put(found, "TRAFFIC_VIOLATION_RECORDs", Store.array(records));
                return found.toString();
            }
        throw new ApiError(4, "车辆不存在");
    }

    /**
     * Adds a coordinate (k: 0 latitude, 1 longitude) to a line in the encoding the app's
     * PolylineDecoder reads: its change from the last one in 1e-5 degrees, 5 bits a character.
     */
    private static void encode(StringBuilder line, long[] last, int k, double degrees) {
        long v = Math.round(degrees * 1e5), d = v - last[k];
        last[k] = v;
        for (d = d < 0 ? ~(d << 1) : d << 1; d >= 0x20; d >>= 5) line.append((char) ((0x20 | (d & 0x1f)) + 63));
        line.append((char) (d + 63));
    }

    /** The text of a zip's first entry, or null. */
    private static String firstEntryText(byte[] zip) {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            return in.getNextEntry() == null ? null : new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Milliseconds of a time as the app and this server write it ("yyyy-MM-dd HH:mm:ss", "/" too), or 0. */
    private static long epochOf(String text) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text.replace('/', '-')).getTime();
        } catch (java.text.ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static String dateText(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date(millis));
    }

    private static long plusMonths(long millis, int months) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.add(java.util.Calendar.MONTH, months);
        return c.getTimeInMillis();
    }

    // ---- chat ----

    private String chatRegister(Request q) throws ApiError {
        String account = need(q, "cu_account", "账号");
        List<JSONObject> users = store.collection(0, "chatuser");
        for (JSONObject u : users)
            if (account.equals(u.optString("cu_account"))) throw new ApiError(1, "账号已存在");
        JSONObject u = new JSONObject();
        int id = store.newRecordId();
        Store.put(u, "ca_id", id);
        Store.put(u, "cu_id", id);
        Store.put(u, "cu_account", account);
        Store.put(u, "cu_password", q.str("cu_password"));
        Store.put(u, "cu_nickname", q.str("cu_nickname") != null ? q.str("cu_nickname") : account);
        Store.put(u, "cu_push_tag", "chat_" + id);
        users.add(u);
        return chatLogin(q);
    }

    private String chatLogin(Request q) throws ApiError {
        String account = need(q, "cu_account", "账号");
        for (JSONObject u : store.collection(0, "chatuser")) {
            if (!account.equals(u.optString("cu_account"))) continue;
            if (!String.valueOf(q.str("cu_password")).equals(u.optString("cu_password")))
                throw new ApiError(2, "账号或密码错误");
            Store.put(u, "cu_login_token", Long.toHexString(Double.doubleToLongBits(Math.random())));
            JSONObject out = Store.copy(u);
            out.remove("cu_password");
            return out.toString();
        }
        throw new ApiError(30000, "账号不存在");
    }

    /** The chat account of the request's cuid header, or null. */
    private JSONObject chatUser(Request q) {
        int id = parseInt(q.header("cuid"));
        for (JSONObject u : store.collection(0, "chatuser"))
            if (u.optInt("cu_id") == id) return u;
        return null;
    }

    /** SendMessage: kept for both sides of the conversation, with the sender and time filled in. */
    private String chatSend(Request q) throws ApiError {
        JSONObject me = chatUser(q);
        if (me == null) throw new ApiError(20000, "请重新登录");
        if (q.body == null) throw new ApiError(5, "缺少消息");
        JSONObject m = Store.copy(q.body);
        Store.put(m, q.route.key, store.newRecordId());
        Store.put(m, "cum_sender", me.optString("cu_account"));
        Store.put(m, "cum_time", Store.now());
        store.collection(0, q.route.collection).add(m);
        return m.toString();
    }

    /**
     * The messages of one conversation (with cu_account, or in group cg_id), oldest first: with
     * greater_than the page_size messages after cum_id, else the page_size messages before it.
     */
    private String chatList(Request q) throws ApiError {
        JSONObject me = chatUser(q);
        if (me == null) throw new ApiError(20000, "请重新登录");
        String mine = me.optString("cu_account");
        String other = q.str("cu_account");
        String group = q.str("cg_id");
        int from = q.num("cum_id");
        boolean after = q.num("greater_than") == 1;
        int size = q.num("page_size") > 0 ? q.num("page_size") : 20;
        List<JSONObject> talk = new ArrayList<>();
        for (JSONObject m : store.collection(0, q.route.collection)) {
            String sender = m.optString("cum_sender");
            String receiver = m.optString("cum_receiver");
            boolean in = group != null ? group.equals(receiver)
                    : (mine.equals(sender) && receiver.equals(other)) || (mine.equals(receiver) && sender.equals(other));
            int id = m.optInt(q.route.key);
            if (in && (from <= 0 || (after ? id > from : id < from))) talk.add(m);
        }
        if (talk.size() > size)
            talk = after ? talk.subList(0, size) : talk.subList(talk.size() - size, talk.size());
        return Store.array(talk).toString();
    }

    // ---- navigation: gas stations ----

    /**
     * The stations the server holds for the caller (COLLECTION) that match: by name for keywords,
     * within radius metres of locations ("lng,lat"), or within 1 km of the route through locations
     * and polygon ("lng,lat;lng,lat;..."), nearest first.
     */
    private String gasStations(Request q) throws ApiError {
        String keywords = q.str("keywords");
        int radius = q.num("radius") > 0 ? q.num("radius") : 1000;
        List<double[]> line = new ArrayList<>();
        for (String pair : ((q.str("locations") == null ? "" : q.str("locations")) + ";"
                + (q.str("polygon") == null ? "" : q.str("polygon"))).split(";")) {
            String[] lngLat = pair.split(",");
            if (lngLat.length == 2) line.add(new double[]{Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim())});
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject station : store.collection(userId(q), q.route.collection)) {
            double[] at = {station.optDouble("UNGS_LAT"), station.optDouble("UNGS_LNG")};
            double near = Double.MAX_VALUE;
            for (int i = 0; i < line.size(); i++)
                near = Math.min(near, metresToSegment(at, line.get(i), line.get(Math.min(i + 1, line.size() - 1))));
            boolean match = keywords != null ? station.optString("UNGS_NAME").contains(keywords) : near <= radius;
            if (match && station.optInt("UNGS_STATUS", 1) == 1) {
                JSONObject copy = Store.copy(station);
                if (!line.isEmpty()) Store.put(copy, "UNGS_DISTANCE", (float) near);
                found.add(copy);
            }
        }
        found.sort((a, b) -> Double.compare(a.optDouble("UNGS_DISTANCE", 0), b.optDouble("UNGS_DISTANCE", 0)));
        return Store.array(found).toString();
    }

    /** Metres from point p to the segment a-b ({lat, lng}), on a local flat projection. */
    private static double metresToSegment(double[] p, double[] a, double[] b) {
        double k = Math.cos(Math.toRadians(p[0])) * 111320, m = 110540;
        double bx = (b[1] - a[1]) * k, by = (b[0] - a[0]) * m, px = (p[1] - a[1]) * k, py = (p[0] - a[0]) * m;
        double len = bx * bx + by * by;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len));
        return Math.hypot(px - t * bx, py - t * by);
    }

    /**
     * The map web service's driving route (answered in its own format, not the envelope): straight
     * legs from origin (the first of "lng,lat|...") through waypoints ("lng,lat;...") to
     * destination, one step a leg, timed at 40 km/h.
     */
    private String amapDriving(Request q) {
        List<String> stops = new ArrayList<>();
        stops.add(q.str("origin").split("[|;]")[0]);
        if (q.str("waypoints") != null) stops.addAll(Arrays.asList(q.str("waypoints").split(";")));
        stops.add(q.str("destination"));
        JSONArray steps = new JSONArray();
        int distance = 0;
        for (int i = 0; i + 1 < stops.size(); i++) {
            String[] a = stops.get(i).split(","), b = stops.get(i + 1).split(",");
            double[] from = {Double.parseDouble(a[1]), Double.parseDouble(a[0])}, to = {Double.parseDouble(b[1]), Double.parseDouble(b[0])};
            int length = (int) Math.round(metresToSegment(to, from, from));
            JSONObject step = new JSONObject();
            Store.put(step, "road", "");
            Store.put(step, "distance", String.valueOf(length));
            Store.put(step, "duration", String.valueOf(Math.round(length / (40 / 3.6))));
            Store.put(step, "polyline", stops.get(i) + ";" + stops.get(i + 1));
            steps.put(step);
            distance += length;
        }
        JSONObject path = new JSONObject();
        Store.put(path, "distance", String.valueOf(distance));
        Store.put(path, "duration", String.valueOf(Math.round(distance / (40 / 3.6))));
        Store.put(path, "strategy", q.str("strategy"));
        Store.put(path, "steps", steps);
        JSONObject route = new JSONObject();
        Store.put(route, "origin", q.str("origin"));
        Store.put(route, "destination", q.str("destination"));
        Store.put(route, "paths", new JSONArray().put(path));
        JSONObject reply = new JSONObject();
        Store.put(reply, "status", "1");
        Store.put(reply, "info", "OK");
        Store.put(reply, "count", "1");
        Store.put(reply, "route", route);
        return reply.toString();
    }

    /** GetCurTermTime: the start of the current points term as plain text ("yyyy/MM/dd HH:mm:ss"), or "". */
    private String termTime(Request q) throws ApiError {
        List<JSONObject> terms = store.collection(userId(q), q.route.collection);
        return terms.isEmpty() ? "" : terms.get(terms.size() - 1).optString("TIME");
    }

    /**
     * Publishes a record of the service's own catalogue (goods, shops, headlines...), as its
     * operators would; the catalog rows of {@link Endpoints} serve them to every user.
     */
    public void publish(String collection, String json) throws JSONException {
        put(0, collection, json);
    }

    /** Publishes a file the service serves (a firmware image...) under files/; answers its address. */
    public String publishFile(String name, byte[] bytes) {
        synchronized (store) {
            store.putFile(name, bytes);
        }
        return url() + "files/" + name;
    }

    /** A catalog row: the published records the named arguments select, one page of them, or the one named. */
    private String catalog(Request q) {
        Endpoints.Route r = q.route;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : store.collection(0, r.collection)) {
            boolean ok = true;
            for (Map.Entry<String, String> e : r.args.entrySet())
                if (!PAGING.contains(e.getKey()) && !e.getKey().equals("U_ID") && o.has(e.getKey())
                        && !o.optString(e.getKey()).equals(e.getValue())) ok = false;
            if (ok && (!"obj".equals(r.answer) || o.optInt(r.key) == q.num(r.key))) found.add(o);
        }
        if ("obj".equals(r.answer)) return found.isEmpty() ? "" : found.get(0).toString();
        int size = parseInt(r.args.get("SIZE"));
        int from = Math.max(0, parseInt(r.args.get("PAGE")) * size);
        if (size > 0) found = found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
        return Store.array(found).toString();
    }

    /**
     * The caller's membership of a published shop (SP_ID), one card per vehicle (UV_ID):
     * BindServicer makes it, CheckBindServicer answers it (900020 when the vehicle has none),
     * GetSpAndMb answers the shop with the member record and UnBindServicer drops it.
     */
    private String servicer(Request q) throws ApiError {
        int uid = userId(q);
        List<JSONObject> cards = store.collection(uid, q.route.collection);
        JSONObject card = null;
        for (JSONObject c : cards)
            if (c.optInt(q.route.key) == q.num(q.route.key)) card = c;
        JSONObject shop = null;
        for (JSONObject o : store.collection(0, "shop"))
            if (o.optInt("SP_ID") == q.num("SP_ID") || (card != null && o.optInt("SP_ID") == card.optInt("SP_ID"))) shop = o;
        String path = q.path.toLowerCase(Locale.US);
        if (path.contains("unbind")) {
            cards.remove(card);
            return "true";
        }
        if (path.contains("check")) {
            if (card == null) throw new ApiError(900020, "未绑定服务商");
            return card.toString();
        }
        if (shop == null) throw new ApiError(4, "服务商不存在");
        if (path.contains("getspandmb")) {
            if (card == null) throw new ApiError(4, "未绑定服务商");
            JSONObject out = new JSONObject();
            Store.put(out, "SERVICE_PORT", shop);
            Store.put(out, "MEMBER_BASEINFO", Store.copy(card));
            return out.toString();
        }
        cards.remove(card);
        card = new JSONObject();
        Store.put(card, "MB_ID", store.newRecordId());
        Store.put(card, "U_ID", uid);
        Store.put(card, q.route.key, q.num(q.route.key));
        Store.put(card, "SP_ID", shop.optInt("SP_ID"));
        Store.put(card, "SS_ID", shop.optInt("SS_ID"));
        Store.put(card, "MB_IS_BIND", 1);
        cards.add(card);
        return card.toString();
    }

    /**
     * GetActivityCoupon and ReceiveCoupon, on a published shop activity (AB_ID) and its
     * ACTIVITY_FAVOURABLE: the caller's receipts of it in ACTIVITY_COUPON_RECEIVEs; receiving
     * adds one while the caller's limit (AF_RECEIVE_LIMIT_TIMES) and the stock (AF_MAX_NUM) allow,
     * and a ticket (unused, T_STATE 0) per coupon of the offer, which GetUserTicket lists by MB_ID and T_STATE.
     */
    private String coupon(Request q) throws ApiError {
        int uid = userId(q);
        if (q.path.toLowerCase(Locale.US).contains("ticket")) {
            List<JSONObject> tickets = new ArrayList<>();
            for (JSONObject t : store.collection(uid, q.route.collection))
                if (t.optInt("MB_ID") == q.num("MB_ID") && t.optInt("T_STATE") == q.num("T_STATE")) tickets.add(t);
            JSONObject out = new JSONObject();
            Store.put(out, "list", Store.array(tickets));
            return out.toString();
        }
        JSONObject activity = null;
        for (JSONObject o : store.collection(0, q.route.collection))
            if (o.optInt(q.route.key) == q.num(q.route.key)) activity = o;
        JSONObject offer = activity == null ? null : activity.optJSONObject("ACTIVITY_FAVOURABLE");
        if (offer == null) throw new ApiError(4, "活动不存在");
        boolean receive = q.path.toLowerCase(Locale.US).contains("receive");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : store.collection(uid, "couponreceive"))
            if (r.optInt("AF_ID") == offer.optInt("AF_ID")) mine.add(r);
        if (receive) {
            if (mine.size() >= Math.max(1, offer.optInt("AF_RECEIVE_LIMIT_TIMES"))) throw new ApiError(20001, "您已领取过了");
            if (offer.optInt("AF_RECEIVE_NUM") >= offer.optInt("AF_MAX_NUM")) throw new ApiError(20002, "优惠券已领完");
            JSONObject r = new JSONObject();
            Store.put(r, "ACR_ID", store.newRecordId());
            Store.put(r, "AB_ID", activity.optInt("AB_ID"));
            Store.put(r, "AF_ID", offer.optInt("AF_ID"));
            Store.put(r, "MB_ID", q.num("MB_ID"));
            Store.put(r, "ACR_RECEIVE_NUM", 1);
            Store.put(r, "ACR_RECEIVE_DATE", Store.now());
            store.collection(uid, "couponreceive").add(r);
            JSONArray records = offer.optJSONArray("COUPON_RECORDs");
            for (int i = 0; records != null && i < records.length(); i++) {
                JSONObject record = records.optJSONObject(i);
                JSONObject coupon = new JSONObject();
                Store.put(coupon, "C_ID", record.optInt("C_ID"));
                Store.put(coupon, "C_TITLE", record.optString("CR_TITLE"));
                Store.put(coupon, "C_MONEY", record.optDouble("CR_MONEY", 0));
                Store.put(coupon, "COUPON_RECORD", record);
                JSONObject ticket = new JSONObject();
                Store.put(ticket, "T_ID", store.newRecordId());
                Store.put(ticket, "MB_ID", q.num("MB_ID"));
                Store.put(ticket, "CR_ID", record.optInt("CR_ID"));
                Store.put(ticket, "C_ID", record.optInt("C_ID"));
                Store.put(ticket, "T_STATE", 0);
                Store.put(ticket, "T_ADD_DATE", Store.now());
                Store.put(ticket, "COUPON", coupon);
                store.collection(uid, "ticket").add(ticket);
            }
            mine.add(r);
            Store.put(offer, "AF_RECEIVE_NUM", offer.optInt("AF_RECEIVE_NUM") + 1);
        }
        JSONObject out = Store.copy(offer);
        Store.put(out, "ACTIVITY_COUPON_RECEIVEs", Store.array(mine));
        if (receive) return out.toString();
        JSONObject whole = Store.copy(activity);
        Store.put(whole, "ACTIVITY_FAVOURABLE", out);
        return whole.toString();
    }

    /**
     * GetMembershipUserInfo and ExchangeGoods: the caller's points are the sum of its point
     * records, its experience that of its experience records (see totalExp), its level the
     * highest published level (memberdict) whose MD_EXP that experience reaches; exchanging a
     * published goods (termgoods, MG_ID) spends its MG_POINT and takes one from its stock into an
     * order, once per user (4 sold out, 5 exchanged before, 6 too few points).
     */
    private String membership(Request q) throws ApiError {
        int uid = userId(q);
        List<JSONObject> points = store.collection(uid, q.route.collection);
        int total = 0;
        for (JSONObject p : points) total += p.optInt("MUPR_POINT");
        if (!q.path.toLowerCase(Locale.US).contains("exchange")) {
            JSONObject user = new JSONObject();
            Store.put(user, "MU_ID", uid);
            Store.put(user, "U_ID", uid);
            Store.put(user, "MU_TYPE", 1);
            for (JSONObject dict : store.collection(0, "memberdict"))
                if (dict.optInt("MD_EXP") <= totalExp(uid)) Store.put(user, "MU_TYPE", Math.max(user.optInt("MU_TYPE"), dict.optInt("MD_TYPE")));
            Store.put(user, "MU_EXP", totalExp(uid));
            Store.put(user, "MU_POINT", total);
            Store.put(user, "MU_COUPON", 0);
            return user.toString();
        }
        JSONObject goods = null;
        for (JSONObject g : store.collection(0, "termgoods"))
            if (g.optInt("MG_ID") == q.num("MG_ID")) goods = g;
        if (goods == null) throw new ApiError(7, "商品不存在");
        if (goods.optInt("MG_CURRENT_STOCK") <= 0) throw new ApiError(4, "商品已兑完");
        for (JSONObject o : store.collection(uid, "order"))
            if (o.optInt("MG_ID") == goods.optInt("MG_ID")) throw new ApiError(5, "您已兑换过该商品");
        if (total < goods.optInt("MG_POINT")) throw new ApiError(6, "积分不足");
        Store.put(goods, "MG_CURRENT_STOCK", goods.optInt("MG_CURRENT_STOCK") - 1);
        JSONObject spent = new JSONObject();
        Store.put(spent, q.route.key, store.newRecordId());
        Store.put(spent, "U_ID", uid);
        Store.put(spent, "MUPR_NAME", goods.optString("MG_NAME"));
        Store.put(spent, "MUPR_POINT", -goods.optInt("MG_POINT"));
        Store.put(spent, "MUPR_TIME", Store.now());
        points.add(spent);
        JSONObject order = new JSONObject();
        Store.put(order, "MUO_ID", store.newRecordId());
        Store.put(order, "U_ID", uid);
        Store.put(order, "MG_ID", goods.optInt("MG_ID"));
        Store.put(order, "MUO_NAME", goods.optString("MG_NAME"));
        Store.put(order, "MUO_IMG", goods.optString("MG_IMG"));
        Store.put(order, "MUO_COUNT", 1);
        Store.put(order, "MUO_ADD_TIME", Store.now());
        store.collection(uid, "order").add(order);
        return order.toString();
    }

    /**
     * Sign and GetTodaySignRecord: the caller's sign-in of today, a point record of type 1 worth
     * what the published rule of type 1 (pointrule) gives (code 1 on a second sign-in, 200001 when none).
     */
    private String signIn(Request q) throws ApiError {
        int uid = userId(q);
        List<JSONObject> col = store.collection(uid, q.route.collection);
        String today = Store.now().substring(0, 10);
        JSONObject done = null;
        for (JSONObject r : col)
            if (r.optInt("MUPR_TYPE") == 1 && r.optString("MUPR_TIME").startsWith(today)) done = r;
        if (q.path.toLowerCase(Locale.US).contains("today")) {
            if (done == null) throw new ApiError(200001, "今日未签到");
            return done.toString();
        }
        if (done != null) throw new ApiError(1, "今日已签到");
        JSONObject r = new JSONObject();
        Store.put(r, q.route.key, store.newRecordId());
        Store.put(r, "U_ID", uid);
        Store.put(r, "MUPR_NAME", "签到");
        Store.put(r, "MUPR_TYPE", 1);
        for (JSONObject rule : store.collection(0, "pointrule"))
            if (rule.optInt("MUPR_TYPE") == 1) Store.put(r, "MUPR_POINT", rule.optInt("MUPR_POINT"));
        Store.put(r, "MUPR_TIME", Store.now());
        col.add(r);
        return r.toString();
    }

    /**
     * SearchPortsWithDistributor and GetSupportCityList: the published shops (shop) and
     * distributors (distributor) of the vehicle's brand (DVN_BRAND, against SP_DB_NAME and
     * D_MARKET_BRAND) when one is given; the search keeps those of the city (SP_CITY, against
     * SP_CITY and D_CITY), the city list names each of their cities once (CO_CITY_NAME).
     */
    private String shops(Request q) {
        String brand = q.str("DVN_BRAND");
        String city = q.str("SP_CITY");
        boolean cities = q.path.toLowerCase(Locale.US).contains("city");
        List<JSONObject> shops = new ArrayList<>();
        List<JSONObject> distributors = new ArrayList<>();
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject o : store.collection(0, q.route.collection)) {
            if (brand != null && o.has("SP_DB_NAME") && !brand.equals(o.optString("SP_DB_NAME"))) continue;
            names.add(o.optString("SP_CITY"));
            if (city == null || city.equals(o.optString("SP_CITY"))) shops.add(o);
        }
        for (JSONObject o : store.collection(0, "distributor")) {
            if (brand != null && o.has("D_MARKET_BRAND") && !brand.equals(o.optString("D_MARKET_BRAND"))) continue;
            names.add(o.optString("D_CITY"));
            if (city == null || city.equals(o.optString("D_CITY"))) distributors.add(o);
        }
        if (cities) {
            JSONArray out = new JSONArray();
            for (String name : names) {
                JSONObject c = new JSONObject();
                Store.put(c, "CO_CITY_NAME", name);
                if (!name.isEmpty()) out.put(c);
            }
            return out.toString();
        }
        JSONObject out = new JSONObject();
        Store.put(out, "SERVICE_PORTs", Store.array(shops));
        Store.put(out, "DISTRIBUTORs", Store.array(distributors));
        return out.toString();
    }

    /**
     * GetMessages: the published notices (notice) of the shop (SP_ID), newest (highest ID) first,
     * PAGE_SIZE of them, older than M_ID with SORT 2 (newer with SORT 1); each for the caller's
     * membership (U_ID, MB_ID), read (STATE 1, VIEW_TIME) once UpdMessageView named its ID.
     */
    private String notices(Request q) throws ApiError {
        int uid = userId(q);
        long from = q.num("M_ID");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : store.collection(0, q.route.collection)) {
            long id = o.optLong(q.route.key);
            if (o.optLong("SP_ID") != q.num("SP_ID") || (from > 0 && (q.num("SORT") == 2 ? id >= from : id <= from))) continue;
            JSONObject notice = Store.copy(o);
            Store.put(notice, "U_ID", uid);
            Store.put(notice, "MB_ID", q.num("MB_ID"));
            Store.put(notice, "STATE", 0);
            for (JSONObject view : store.collection(uid, "messageview"))
                if (Arrays.asList(view.optString("M_IDs").split(",")).contains(String.valueOf(id))) {
                    Store.put(notice, "STATE", 1);
                    Store.put(notice, "VIEW_TIME", view.optString("VIEW_TIME", Store.now()));
                }
            found.add(notice);
        }
        found.sort((a, b) -> Long.compare(b.optLong(q.route.key), a.optLong(q.route.key)));
        int size = q.num("PAGE_SIZE");
        return Store.array(size > 0 && found.size() > size ? found.subList(0, size) : found).toString();
    }

    /**
     * GetNewsPageList: the published news and offers (activity) of the shop (SP_ID), newest
     * (AB_PUBLISH_DATE) first, AB_LEN of them; with AB_PUBLISH_DATE, those published after it
     * (SORT 1) or before it (SORT 2).
     */
    private String news(Request q) {
        String date = q.str("AB_PUBLISH_DATE");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : store.collection(0, q.route.collection)) {
            String published = published(o);
            if (o.optLong("SP_ID") != q.num("SP_ID")) continue;
            if (date != null && (q.num("SORT") == 2 ? published.compareTo(published(q.params)) >= 0
                    : published.compareTo(published(q.params)) <= 0)) continue;
            found.add(o);
        }
        found.sort((a, b) -> published(b).compareTo(published(a)));
        int size = q.num("AB_LEN");
        return Store.array(size > 0 && found.size() > size ? found.subList(0, size) : found).toString();
    }

    /** An activity's publish date to the second, as text that sorts by time. */
    private static String published(JSONObject o) {
        String date = o.optString("AB_PUBLISH_DATE");
        return date.length() > 19 ? date.substring(0, 19) : date;
    }

    /**
     * GetMembershipCard: the caller's card of the membership (MB_ID) with its shop's member rights
     * (SP_MEMBER_RIGHTS) and membership level (the card's ML_ID among the shop's MEMBERSHIP_LEVELs,
     * else the shop's first).
     */
    private String memberCard(Request q) throws ApiError {
        JSONObject card = null;
        for (JSONObject c : store.collection(userId(q), q.route.collection))
            if (c.optLong(q.route.key) == q.num(q.route.key)) card = c;
        if (card == null) throw new ApiError(4, "会员卡不存在");
        JSONObject out = Store.copy(card);
        for (JSONObject shop : store.collection(0, "shop")) {
            if (shop.optLong("SP_ID") != card.optLong("SP_ID")) continue;
            Store.put(out, "SP_MEMBER_RIGHTS", shop.opt("SP_MEMBER_RIGHTS"));
            JSONArray levels = shop.optJSONArray("MEMBERSHIP_LEVELs");
            JSONObject level = levels == null ? null : levels.optJSONObject(0);
            for (int i = 0; levels != null && i < levels.length(); i++)
                if (levels.optJSONObject(i).optLong("ML_ID") == card.optLong("ML_ID")) level = levels.optJSONObject(i);
            Store.put(out, "MEMBERSHIP_LEVEL", level);
        }
        return out.toString();
    }

    /**
     * GetUserRightCoupons and GetUserRightCouponById: the caller's membership coupons (rightcoupon,
     * which the service issues), by TYPE 1 the usable ones (MURC_STATE 0, MURC_EXPIRE_TIME not
     * passed), by 2 the others, page PAGE of SIZE; or the one named (MURC_ID).
     */
    private String rightCoupons(Request q) throws ApiError {
        List<JSONObject> found = new ArrayList<>();
        String now = Store.now();
        for (JSONObject c : store.collection(userId(q), q.route.collection)) {
            if (q.route.args.containsKey(q.route.key)) {
                if (c.optLong(q.route.key) == q.num(q.route.key)) return c.toString();
                continue;
            }
            boolean usable = c.optInt("MURC_STATE") == 0
                    && (!c.has("MURC_EXPIRE_TIME") || c.optString("MURC_EXPIRE_TIME").compareTo(now) > 0);
            if (usable == (q.num("TYPE") == 1)) found.add(c);
        }
        if (q.route.args.containsKey(q.route.key)) throw new ApiError(4, "特权券不存在");
        int size = q.num("SIZE");
        int from = Math.min(found.size(), q.num("PAGE") * size);
        return Store.array(size > 0 ? found.subList(from, Math.min(found.size(), from + size)) : found).toString();
    }

    /**
     * SearchDeviceByCode: the device of the code (CODE) as the service's published product list
     * (devicecode) gives it, with its owner when bound; a mirror (TYPE 2, P_TYPE its UVML_TYPE)
     * for a login code getMirrorQRCode issued and no one confirmed yet, which the caller has now
     * scanned; or 10040 for a code it does not know.
     */
    private String searchDevice(Request q) throws ApiError {
        String code = need(q, "CODE", "设备码");
        JSONObject out = null;
        for (JSONObject p : store.collection(0, "devicecode"))
            if (p.optString("CODE").equalsIgnoreCase(code)) out = Store.copy(p);
        JSONObject d = deviceByCode(code);
        for (JSONObject login : store.collection(0, "mirrorlogin"))
            if (out == null && d == null && login.optString("UVML_QR_CODE").equals(code) && login.optInt("UVML_STATUS") < 3) {
                // a login code this service issued to a mirror: now scanned by the caller
                Store.put(login, "U_ID", requireCaller(q).id);
                Store.put(login, "UVML_STATUS", 2);
                out = new JSONObject();
                Store.put(out, "CODE", code);
                Store.put(out, "TYPE", 2);
                Store.put(out, "P_TYPE", login.optInt("UVML_TYPE"));
                return out.toString();
            }
        if (out == null && d == null) throw new ApiError(10040, "未找到该设备");
        if (out == null) {
            out = new JSONObject();
            Store.put(out, "CODE", code);
            Store.put(out, "TYPE", 1);
        }
        Store.put(out, "U_ID", d == null ? 0 : d.optInt("U_ID"));
        return out.toString();
    }

    /**
     * FirmwareServices for the vehicle (UV_ID) by its box's product type (P_TYPE), from the
     * published releases (firmware: FVC_ID, P_TYPE, DFF_ID, FVC_NAME, FVC_URL, FVC_ADD_TIME...)
     * and features (firmwarefeature: DFF_ID, P_TYPE, DFF_NAME, DFF_PRICE...).
     * GetLastFirmwareVersion: the newest release of the base firmware (DFF_ID 0; no feature is
     * ever paid for here) with the vehicle's last update of this box (fwupdate) and the release
     * that update installed, or nothing. GetFirmwareFunctionList: the features of the product
     * type, each with its newest release and the vehicle's configuration of it.
     */
    private String firmware(Request q) throws ApiError {
        int uid = userId(q);
        JSONObject box = null;
        for (JSONObject d : devices())
            if (d.optInt("U_ID") == uid && d.optInt("UV_ID") == q.num("UV_ID")) box = d;
        if (box == null) throw new ApiError(4, "设备未绑定");
        int type = box.optInt("P_TYPE");
        if (q.route.collection.equals("firmware")) {
            JSONObject release = newestRelease(type, 0);
            if (release == null) return "";
            JSONObject out = Store.copy(release);
            for (JSONObject h : store.collection(uid, "fwupdate"))
                if (h.optInt("UV_ID") == q.num("UV_ID") && h.optString("D_MARK_CODE").equalsIgnoreCase(box.optString("D_MARK_CODE"))) {
                    JSONObject history = Store.copy(h);
                    for (JSONObject r : store.collection(0, "firmware"))
                        if (r.optInt("FVC_ID") == h.optInt("FVC_ID")) Store.put(history, "FIRMWARE_VERSION_CONFIG", r);
                    Store.put(out, "USER_FIRMWARE_UPDATE_HISTORY", history);
                }
            return out.toString();
        }
        List<JSONObject> features = new ArrayList<>();
        for (JSONObject f : store.collection(0, q.route.collection)) {
            if (f.optInt("P_TYPE") != type) continue;
            JSONObject feature = Store.copy(f);
            JSONObject release = newestRelease(type, f.optInt(q.route.key));
            if (release != null) {
                JSONObject config = new JSONObject();
                Store.put(config, "FVC_ID", release.optInt("FVC_ID"));
                Store.put(config, q.route.key, f.optInt(q.route.key));
                Store.put(feature, "FIRMWARE_VEHICLE_CONFIG", config);
                Store.put(feature, "FIRMWARE_VERSION_CONFIG", release);
            }
            features.add(feature);
        }
        return Store.array(features).toString();
    }

    /** The published release of the product type and feature (0: the base firmware) added last, or null. */
    private JSONObject newestRelease(int type, int feature) {
        JSONObject newest = null;
        for (JSONObject r : store.collection(0, "firmware"))
            if (r.optInt("P_TYPE") == type && r.optInt("DFF_ID") == feature && (newest == null
                    || r.optString("FVC_ADD_TIME").compareTo(newest.optString("FVC_ADD_TIME")) >= 0)) newest = r;
        return newest;
    }

    /**
     * SearchPoi: the published places (place: name, district, adcode, location "lng,lat", city)
     * whose name holds the keyword, in the city asked when the place names one, as the map
     * service's input tips.
     */
    private String places(Request q) {
        String keyword = q.str("keyword");
        String city = q.str("city");
        List<JSONObject> tips = new ArrayList<>();
        for (JSONObject p : store.collection(0, q.route.collection))
            if (keyword != null && p.optString("name").contains(keyword) && (city == null || !p.has("city") || p.optString("city").contains(city)))
                tips.add(p);
        JSONObject out = new JSONObject();
        Store.put(out, "status", "1");
        Store.put(out, "info", "OK");
        Store.put(out, "count", String.valueOf(tips.size()));
        Store.put(out, "tips", Store.array(tips));
        return out.toString();
    }

    /** GetPushMessage: the pushed message (cum_id) sent to the caller or to a group, or nothing. */
    private String chatPush(Request q) throws ApiError {
        JSONObject me = chatUser(q);
        if (me == null) throw new ApiError(20000, "请重新登录");
        for (JSONObject m : store.collection(0, q.route.collection))
            if (m.optInt(q.route.key) == q.num(q.route.key) && (q.num("cum_conversation_type") != 1
                    || me.optString("cu_account").equals(m.optString("cum_receiver")))) return m.toString();
        return "";
    }

    /**
     * GetUserPushMessage: the message (UPM_ID) with the UPM_TOKEN given, among the users' messages
     * (COLLECTION; 200001 when there is none).
     */
    private String pushMessage(Request q) throws ApiError {
        for (JSONObject m : store.everyone(q.route.collection))
            if (m.optInt(q.route.key) == q.num(q.route.key) && m.optString("UPM_TOKEN").equals(q.params.optString("UPM_TOKEN")))
                return m.toString();
        throw new ApiError(200001, "消息不存在");
    }

    // ---- the generic verbs ----

    private String generic(Request q) throws ApiError {
        Endpoints.Route r = q.route;
        int uid = userId(q);
        List<JSONObject> col = store.collection(uid, r.collection);
        switch (r.verb) {
            case "add": {
                JSONObject rec = q.body == null ? new JSONObject() : Store.copy(q.body);
                String key = idField(r.key, rec);
                int id = store.newRecordId();
                Store.put(rec, key, id);
                stamp(rec, uid);
                col.add(rec);
                return answer(r.answer, rec, id);
            }
            case "save": {
                if (q.bodyArray != null) {
                    int id = 0;
                    for (int i = 0; i < q.bodyArray.length(); i++) {
                        JSONObject item = q.bodyArray.optJSONObject(i);
                        if (item != null) id = save(col, r.key, Store.copy(item), uid);
                    }
                    return answer(r.answer, null, id);
                }
                JSONObject rec = q.body == null ? new JSONObject() : Store.copy(q.body);
                Store.merge(rec, routeArgs(r));
                int id = save(col, r.key, rec, uid);
                return answer(r.answer, find(col, idField(r.key, rec), id), id);
            }
            case "del": {
                if (q.bodyArray != null) {
                    for (int i = 0; i < q.bodyArray.length(); i++) {
                        JSONObject item = q.bodyArray.optJSONObject(i);
                        if (item != null) delete(col, r.key, item);
                    }
                } else {
                    delete(col, r.key, q.params);
                }
                return answer(r.answer, null, 0);
            }
            case "list":
                return Store.array(page(filter(col, q), r)).toString();
            case "get": {
                List<JSONObject> found = filter(col, q);
                return found.isEmpty() ? "" : found.get(found.size() - 1).toString();
            }
            case "count":
                if (q.body != null) col.add(stamp(Store.copy(q.body), uid));
                return String.valueOf(col.size());
            case "ack":
                if (q.body != null) col.add(stamp(Store.copy(q.body), uid));
                else if (q.bodyArray != null) for (int i = 0; i < q.bodyArray.length(); i++) {
                    JSONObject item = q.bodyArray.optJSONObject(i);
                    if (item != null) col.add(stamp(Store.copy(item), uid));
                }
                return answer(r.answer, null, col.size());
            default:
                return answer(r.answer, null, 0);
        }
    }

    /**
     * The caller's trips (the route collection). UploadRoute keeps an uploaded trip file and makes
     * a trip from its header line ("00,account,vin,displacement,gas,start,...,UV_n..."), its rows
     * (see tripFigures; what it earns: tripRewards) and end line ("00,end");
     * GetRoutesWithAnalyseByUId/U_ID/day and GetDayRouteLatLngs/U_ID/day list the trips that start
     * on that day (their lines are in R_LINE);
     * GetALLRoutesTotalByUId gives the totals of each month with its trip days; GetRouteFav lists
     * the trips marked favourite (UpdFav), newest first, a page at a time; GetRouteCompare(Desc)
     * lists the trips to compare with; GetShareUrl gives the address of a trip's share page.
     */
    private String trips(Request q) throws ApiError {
        int uid = q.header("U_ID") != null ? parseInt(q.header("U_ID")) : userId(q);
        List<JSONObject> routes = store.collection(uid, q.route.collection);
        String method = q.path.toLowerCase(Locale.US);
        if (method.contains("uploadroute")) {
            String text;
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(q.raw))) {
                if (zip.getNextEntry() == null) throw new ApiError(5, "行程文件为空");
                text = new String(readAll(zip), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new ApiError(5, "行程文件无法读取");
            }
            String[] lines = text.split("\r?\n");
            String[] head = lines[0].split(",");
            String[] end = lines[lines.length - 1].split(",");
            if (head.length < 13 || end.length < 2) throw new ApiError(5, "行程文件格式错误");
            JSONObject route = new JSONObject();
            int id = store.newRecordId();
            Store.put(route, q.route.key, id);
            Store.put(route, "U_ID", uid);
            Store.put(route, "UV_ID", parseInt(head[12].replace("UV_", "")));
            Store.put(route, "R_START_TIME", head[5].replaceAll("\\.\\d+$", ""));
            Store.put(route, "R_END_TIME", end[1].replaceAll("\\.\\d+$", ""));
            Store.put(route, "R_GPS_DEAL", text.contains(",GPS_UD") ? 1 : text.contains(",GPS_SQ") ? 2 : 0);
            tripFigures(uid, route, lines, head[4]);
            store.putFile(id + "_route.zip", q.raw);
            routes.add(route);
            tripRewards(uid, route);
            return route.toString();
        }
        if (method.contains("getallroutestotal")) {
            Map<String, JSONObject> months = new TreeMap<>(Collections.reverseOrder());
            for (JSONObject r : routes) {
                String day = r.optString("R_START_TIME");
                if (day.length() < 10) continue;
                JSONObject month = months.computeIfAbsent(day.substring(0, 7), m -> {
                    JSONObject o = new JSONObject();
                    Store.put(o, "DATE", m + "-01 00:00:00");
                    Store.put(o, "ROUTE_LIST", new JSONArray());
                    return o;
                });
                Store.put(month, "AFCH_T_MILEAGE", month.optDouble("AFCH_T_MILEAGE", 0) + r.optDouble("R_MILEAGE", 0) / 1000);
                Store.put(month, "AFCH_T_FUEL", month.optDouble("AFCH_T_FUEL", 0) + r.optDouble("R_FUEL", 0));
                Store.put(month, "AFCH_COST", month.optDouble("AFCH_COST", 0) + r.optDouble("R_COST", 0));
                double km = month.optDouble("AFCH_T_MILEAGE");
                Store.put(month, "AFCH_AVG_FC_KM", km > 0 ? month.optDouble("AFCH_T_FUEL") / km * 100 : 0);
                JSONArray days = month.optJSONArray("ROUTE_LIST");
                if (!days.toString().contains("\"" + day.substring(0, 10) + "\"")) days.put(day.substring(0, 10));
            }
            return new JSONArray(months.values()).toString();
        }
        List<JSONObject> out = new ArrayList<>();
        if (method.contains("getshareurl")) {
            for (JSONObject r : routes)
                if (r.optLong("R_ID") == q.num("R_ID")) return "http://m.sharelink.example/Route/Share/" + q.num("R_ID");
            throw new ApiError(4, "行程不存在");
        }
        if (method.contains("getroutecompare")) {
            // the trips to compare with: within the asked ranges and after MIN_TIME, by start time,
            // a page of PAGESIZE after the trip R_ID (0: the first page)
            boolean asc = q.params.optBoolean("isAsc");
            String after = q.params.optString("MIN_TIME", "");
            for (JSONObject r : routes)
                if (within(r.optDouble("R_AVG_SPEED", 0), q, "SPEED") && within(r.optDouble("R_MILEAGE", 0), q, "MILEAGE")
                        && within(r.optDouble("R_TIMELENGTH", 0), q, "TIMELEN") && r.optString("R_START_TIME").compareTo(after) >= 0)
                    out.add(r);
            out.sort((a, b) -> (asc ? 1 : -1) * a.optString("R_START_TIME").compareTo(b.optString("R_START_TIME")));
            int from = 0;
            for (int i = 0; i < out.size(); i++)
                if (q.num("R_ID") > 0 && out.get(i).optLong("R_ID") == q.num("R_ID")) from = i + 1;
            int size = q.num("PAGESIZE") > 0 ? q.num("PAGESIZE") : out.size();
            return Store.array(out.subList(from, Math.min(out.size(), from + size))).toString();
        }
        String day = q.route.args.get("DAY");
        if (day != null) {
            for (JSONObject r : routes)
                if (r.optString("R_START_TIME").startsWith(day)) out.add(r);
            out.sort((a, b) -> a.optString("R_START_TIME").compareTo(b.optString("R_START_TIME")));
            return Store.array(out).toString();
        }
        // favourites, newest first, one page of PAGE_SIZE below the favourite id RF_ID (0: the first)
        long before = q.num("RF_ID");
        for (JSONObject r : routes)
            if ((r.optInt("R_FAVORITE") == 1 || r.optBoolean("R_FAVORITE")) && (before <= 0 || r.optLong("R_ID") < before)) {
                JSONObject favourite = Store.copy(r);
                Store.put(favourite, "RF_ID", r.optLong("R_ID"));
                out.add(favourite);
            }
        out.sort((a, b) -> Long.compare(b.optLong("RF_ID"), a.optLong("RF_ID")));
        int size = q.num("PAGE_SIZE");
        return Store.array(size > 0 && out.size() > size ? out.subList(0, size) : out).toString();
    }

    /** Whether value lies in the request's MIN_name..MAX_name range. */
    private static boolean within(double value, Request q, String name) {
        return value >= q.params.optDouble("MIN_" + name, 0) && value <= q.params.optDouble("MAX_" + name, Double.MAX_VALUE);
    }

    // ---- trip figures, rankings, level and experience ----

    /** The fuel grades a trip file's header names, with the density (kg/L) and default price (yuan/L) the app gives each. */
    private static final List<String> GRADES = Arrays.asList("90", "93", "97", "98", "0");
    private static final double[] DENSITY = {0.72, 0.725, 0.737, 0.753, 0.85};
    private static final double[] GRADE_PRICE = {6.16, 6.58, 7.0, 7.58, 6.24};

    /**
     * The GPS rows that follow a trip file's OBD rows (three fields), written by the app as
     * "ms,lat,lng,bearing,km/h" (the first row's time from the trip's start and its place in
     * degrees, each next row's time after the row before and its change in 1e-6 degrees), as
     * points {latitude, longitude, speed, ms from the trip's start}.
     */
    private static List<double[]> gpsRows(String[] lines) {
        int i = 1;
        while (i < lines.length - 1 && lines[i].trim().split(",").length == 3) i++;
        List<double[]> points = new ArrayList<>();
        double[] at = null;
        for (String[] f; i < lines.length - 1 && (f = lines[i].trim().split(",")).length == 5; i++) {
            at = at == null ? new double[]{parseDouble(f[1]), parseDouble(f[2]), parseDouble(f[4]), parseDouble(f[0])}
                    : new double[]{at[0] + parseDouble(f[1]) / 1e6, at[1] + parseDouble(f[2]) / 1e6, parseDouble(f[4]), at[3] + parseDouble(f[0])};
            points.add(at);
        }
        return points;
    }

    /**
     * An uploaded trip's figures, worked out from its file as the app reads them back. The OBD
     * rows ("KEY,ms after the row before,value") come first: "010D" speeds (km/h) give the
     * distance and the top speed, "0110" air flows (g/s) the fuel by the app's own sum, air flow /
     * (14.64 x the grade's density); "H" and "X" rows keep times of their own. The GPS rows follow
     * (see gpsRows) and give the distance and top speed of a trip without speeds. The duration
     * runs from the trip's start to its end, and the cost is the fuel at the user's price.
     */
    private void tripFigures(int uid, JSONObject route, String[] lines, String grade) {
        int g = GRADES.contains(grade) ? GRADES.indexOf(grade) : 1;
        double km = 0, fuel = 0, top = 0, gpsKm = 0, gpsTop = 0, speed = 0, air = 0;
        long time = 0, speedAt = -1, airAt = -1;
        for (int i = 1; i < lines.length - 1; i++) {
            String[] f = lines[i].trim().split(",");
            if (f.length != 3) break;
            if (f[0].startsWith("H") || f[0].startsWith("X")) continue;
            time += parseLong(f[1]);
            double v = parseDouble(f[2]);
            if (f[0].equals("010D")) {
                if (speedAt >= 0) km += (speed + v) / 2 * (time - speedAt) / 3600000;
                speed = v;
                speedAt = time;
                top = Math.max(top, v);
            } else if (f[0].equals("0110")) {
                if (airAt >= 0) fuel += (air + v) / 2 * (time - airAt) / (14.64 * DENSITY[g] * 1e6);
                air = v;
                airAt = time;
            }
        }
        double[] at = null;
        for (double[] point : gpsRows(lines)) {
            if (at != null) gpsKm += metresToSegment(point, at, at) / 1000;
            at = point;
            gpsTop = Math.max(gpsTop, point[2]);
        }
        if (speedAt < 0) {
            km = gpsKm;
            top = gpsTop;
        }
        double minutes = (epochOf(route.optString("R_END_TIME")) - epochOf(route.optString("R_START_TIME"))) / 60000.0;
        Store.put(route, "R_MILEAGE", (int) Math.round(km * 1000));
        Store.put(route, "R_FUEL", fuel);
        Store.put(route, "R_TIMELENGTH", minutes);
        Store.put(route, "R_MAX_SPEED", top);
        Store.put(route, "R_AVG_SPEED", minutes > 0 ? km * 60 / minutes : 0);
        Store.put(route, "R_AVG_FUEL_CONSUMPTION_KM", km > 0 ? fuel / km * 100 : 0);
        Store.put(route, "R_AVG_FUEL_CONSUMPTION_H", minutes > 0 ? fuel * 60 / minutes : 0);
        Store.put(route, "R_COST", fuel * fuelPrice(uid, route.optInt("UV_ID"), g));
    }

    /** The user's fuel price for the vehicle: the last one the user gave, the vehicle's own, else the grade's. */
    private double fuelPrice(int uid, int uvId, int grade) {
        double price = 0;
        for (JSONObject p : store.collection(uid, "oilprice"))
            if (p.optInt("UV_ID") == uvId) price = p.optDouble("UOPH_GAS_PRICE", 0);
        for (JSONObject v : store.collection(uid, "vehicle"))
            if (price <= 0 && v.optInt("UV_ID") == uvId)
                price = v.optDouble("UV_OIL_PRICE_LAST", 0) > 0 ? v.optDouble("UV_OIL_PRICE_LAST") : v.optDouble("UV_OIL_PRICE", 0);
        return price > 0 ? price : GRADE_PRICE[grade];
    }

    /**
     * What an uploaded trip earns: its experience, a record of type 2 worth its kilometres times
     * the app's level factor, (level - 1) / 10 + 1, rounded; its gold (its whole kilometres, as
     * the app counts them) and, where the service publishes a points rule of type 2, a points
     * record of type 2.
     */
    private void tripRewards(int uid, JSONObject route) {
        double km = route.optDouble("R_MILEAGE", 0) / 1000;
        JSONObject e = new JSONObject();
        Store.put(e, "MUER_ID", store.newRecordId());
        Store.put(e, "U_ID", uid);
        Store.put(e, "MUER_EXP", (int) Math.round(km * (totalExp(uid) / LEVEL_EXP / 10.0 + 1)));
        Store.put(e, "MUER_TYPE", 2);
        Store.put(e, "MUER_LINK_ID", route.optLong("R_ID"));
        Store.put(e, "MUER_ADD_TIME", Store.now());
        store.collection(uid, "exp").add(e);
        Store.put(route, "R_EXP_VALUE", e.optInt("MUER_EXP"));
        Store.put(route, "R_GOLD", (int) Math.round(km));
        for (JSONObject rule : store.collection(0, "pointrule"))
            if (rule.optInt("MUPR_TYPE") == 2) {
                JSONObject points = new JSONObject();
                Store.put(points, "MUPR_ID", store.newRecordId());
                Store.put(points, "U_ID", uid);
                Store.put(points, "MUPR_NAME", "行程上传");
                Store.put(points, "MUPR_TYPE", 2);
                Store.put(points, "MUPR_POINT", rule.optInt("MUPR_POINT"));
                Store.put(points, "MUPR_LINK_ID", route.optLong("R_ID"));
                Store.put(points, "MUPR_TIME", Store.now());
                store.collection(uid, "point").add(points);
            }
    }

    /**
     * Experience a level takes. The app holds no table; its level screens count each level's
     * experience from 0 to 100 %, so here every level takes the same 100.
     */
    private static final int LEVEL_EXP = 100;

    /** Kilometres of trips a driving title takes: the skill page counts down from 2000. */
    private static final int TITLE_KM = 2000;

    /**
     * The user's experience: the sum of its experience records (MUER_*, the exp collection): 1 for
     * the day's login (type 1, "每日登录获取1经验值" as the membership page says) and each uploaded
     * trip's (type 2, see tripRewards). Levels start at 1.
     */
    private int totalExp(int uid) {
        int exp = 0;
        for (JSONObject e : store.collection(uid, "exp")) exp += e.optInt("MUER_EXP");
        return exp;
    }

    /**
     * The user's driving titles (USH_ID, USH_DATE, DST_LEVEL), oldest first: one for each 2000 km
     * of trips, graded 1 to 5 by the average total score of its trips in five equal bands of 20
     * (the app holds no grading rule).
     */
    private List<JSONObject> skillHistory(int uid) {
        List<JSONObject> trips = new ArrayList<>(store.collection(uid, "route"));
        trips.sort((a, b) -> a.optString("R_START_TIME").compareTo(b.optString("R_START_TIME")));
        List<JSONObject> titles = new ArrayList<>();
        double km = 0, score = 0;
        int count = 0;
        for (JSONObject trip : trips) {
            km += trip.optDouble("R_MILEAGE", 0) / 1000;
            score += trip.optDouble("R_TOTALSCORE", 0);
            count++;
            if (km >= TITLE_KM) {
                JSONObject title = new JSONObject();
                Store.put(title, "USH_ID", trip.optLong("R_ID"));
                Store.put(title, "USH_DATE", trip.optString("R_START_TIME"));
                Store.put(title, "DST_LEVEL", Math.min(5, 1 + (int) (score / count / 20)));
                titles.add(title);
                km -= TITLE_KM;
                score = 0;
                count = 0;
            }
        }
        return titles;
    }

    /** The user's level (U_LEVEL_EXP, U_EXP_VALUE within it, U_LEVEL_EXP_VALUE), title and the kilometres to the next title. */
    private JSONObject levelOf(int uid) {
        int exp = totalExp(uid);
        double km = 0;
        for (JSONObject trip : store.collection(uid, "route")) km += trip.optDouble("R_MILEAGE", 0) / 1000;
        List<JSONObject> titles = skillHistory(uid);
        JSONObject o = new JSONObject();
        Store.put(o, "U_LEVEL_EXP", 1 + exp / LEVEL_EXP);
        Store.put(o, "U_EXP_VALUE", exp % LEVEL_EXP);
        Store.put(o, "U_LEVEL_EXP_VALUE", LEVEL_EXP);
        Store.put(o, "U_SKILL_LEVEL", titles.isEmpty() ? 0 : titles.get(titles.size() - 1).optInt("DST_LEVEL"));
        Store.put(o, "U_SKILL_NEEDMILEAGE", (int) Math.ceil(TITLE_KM - km % TITLE_KM));
        return o;
    }

    /**
     * Level and experience: Login (MembershipServices: the day's login earns 1 experience once,
     * code 1 on a second login that day), GetUserLevelExpTask (today's tasks: the login and trip
     * uploads with the experience they gave), GetUserSkillHistory (the titles), GetTodayExpRecord
     * (today's experience records), GetTodayPointRecord (today's points records: SIGN, MONTH_BONUSE,
     * ROUTEs) and GetUserTopPer (the top share of all users by experience the user is in, in %).
     */
    private String level(Request q) throws ApiError {
        int uid = userId(q);
        String method = q.path.split("/")[1].toLowerCase(Locale.US);
        String today = Store.now().substring(0, 10);
        switch (method) {
            case "login": {
                List<JSONObject> logins = store.collection(uid, "exp");
                for (JSONObject e : logins)
                    if (e.optInt("MUER_TYPE") == 1 && e.optString("MUER_ADD_TIME").startsWith(today)) throw new ApiError(1, "今日已登录");
                JSONObject e = new JSONObject();
                Store.put(e, "MUER_ID", store.newRecordId());
                Store.put(e, "U_ID", uid);
                Store.put(e, "MUER_EXP", 1);
                Store.put(e, "MUER_TYPE", 1);
                Store.put(e, "MUER_ADD_TIME", Store.now());
                logins.add(e);
                return e.toString();
            }
            case "getuserlevelexptask": {
                int[] exp = new int[3], done = new int[3];
                for (JSONObject e : store.collection(uid, "exp"))
                    if (e.optString("MUER_ADD_TIME").startsWith(today)) {
                        int type = e.optInt("MUER_TYPE") == 1 ? 1 : 2;
                        exp[type] += e.optInt("MUER_EXP");
                        done[type] = 1;
                    }
                JSONArray tasks = new JSONArray();
                String[] names = {null, "每日登录", "行程上传"};
                for (int i = 1; i <= 2; i++) {
                    JSONObject t = new JSONObject();
                    Store.put(t, "DTE_CONTENT", names[i]);
                    Store.put(t, "DTE_EXP_VALUE", i == 1 ? 1 : exp[i]);
                    Store.put(t, "DTE_NUMBER", 1);
                    Store.put(t, "DTE_FINISH_NUM", done[i]);
                    tasks.put(t);
                }
                return tasks.toString();
            }
            case "getuserskillhistory":
                return Store.array(skillHistory(uid)).toString();
            case "gettodayexprecord": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject e : store.collection(uid, "exp"))
                    if (e.optString("MUER_ADD_TIME").startsWith(today)) out.add(e);
                return Store.array(out).toString();
            }
            case "gettodaypointrecord": {
                JSONObject out = new JSONObject();
                JSONArray trips = new JSONArray();
                for (JSONObject p : store.collection(uid, "point"))
                    if (p.optString("MUPR_TIME").startsWith(today)) {
                        if (p.optInt("MUPR_TYPE") == 1) Store.put(out, "SIGN", p);
                        else if (p.optInt("MUPR_TYPE") == 3) Store.put(out, "MONTH_BONUSE", p);
                        else if (p.optInt("MUPR_TYPE") == 2) trips.put(p);
                    }
                Store.put(out, "ROUTEs", trips);
                return out.toString();
            }
            default: {
                List<Store.Account> users = store.accounts();
                int mine = totalExp(uid), above = 0;
                for (Store.Account a : users)
                    if (totalExp(a.id) > mine) above++;
                return String.valueOf((int) Math.ceil(100.0 * (above + 1) / Math.max(1, users.size())));
            }
        }
    }

    /** Displacement ranges (ml) of the app's fuel boards by type: 4 to 6 its vehicle classes, 7 to 10 its ranges. */
    private static final int[][] BOARDS = {{4, 1600, 2000}, {5, 1800, 2400}, {6, 1000, 9900}, {7, 0, 1700}, {8, 1800, 2000}, {9, 2100, 2500}, {10, 2600, 9900}};

    /** The figures users are ranked by. */
    private static final int FUEL = 0, KM = 1, METRES = 2, LONGEST = 3, ECONOMY = 4, EXP = 5;

    /**
     * The users ranked by one figure of their trips that started at or after since ("" for all):
     * fuel per 100 km (lowest first, users who used fuel), kilometres or metres driven, the
     * longest trip (metres), the best economy score of a trip (highest first, users with a
     * value), or experience (every user). Only users whose default vehicle's displacement (ml,
     * from its dictionary model) lies in min..max count, unless max is below 0. Each row carries
     * the user, the vehicle's model and level (the names every ranking parser reads), the value
     * under valueKey and the place under numberKey, and type under typeKey when one is given.
     */
    private List<JSONObject> ranking(String since, int figure, int min, int max, String valueKey, String numberKey, String typeKey, int type) {
        List<JSONObject> rows = new ArrayList<>();
        for (Store.Account a : store.accounts()) {
            JSONObject vehicle = new JSONObject();
            for (JSONObject v : store.collection(a.id, "vehicle"))
                if (vehicle.length() == 0 || v.optInt("UV_DEFAULT") == 1) vehicle = v;
            int model = vehicle.optInt("DVN_ID") - 1;
            String[] m = model >= 0 && model < MODELS.length ? MODELS[model] : new String[]{"", "", "", "0", "0", "0", "", "0"};
            if (max >= 0 && (parseInt(m[3]) < min || parseInt(m[3]) > max)) continue;
            double km = 0, litres = 0, longest = 0, economy = 0;
            for (JSONObject trip : store.collection(a.id, "route"))
                if (trip.optString("R_START_TIME").compareTo(since) >= 0) {
                    km += trip.optDouble("R_MILEAGE", 0) / 1000;
                    litres += trip.optDouble("R_FUEL", 0);
                    longest = Math.max(longest, trip.optDouble("R_MILEAGE", 0));
                    economy = Math.max(economy, trip.optDouble("R_ECONOMIC", 0));
                }
            double value = new double[]{km > 0 ? litres / km * 100 : 0, km, km * 1000, longest, economy, totalExp(a.id)}[figure];
            if (value <= 0 && figure != EXP) continue;
            JSONObject row = levelOf(a.id);
            Store.put(row, "U_ID", a.id);
            Store.put(row, "U_ACCOUNT", a.account);
            Store.put(row, "U_NICKNAME", a.profile.optString("U_NICKNAME", a.account != null ? a.account : a.mobile));
            Store.put(row, "U_USERAVATAR", a.profile.optString("U_USERAVATAR", null));
            Store.put(row, "UV_ID", vehicle.optInt("UV_ID"));
            Store.put(row, "DVN_ID", model + 1);
            Store.put(row, "DVN_BRAND", m[0]);
            Store.put(row, "DB_NAME", m[0]);
            Store.put(row, "DVN_SERIES", m[1]);
            Store.put(row, "DVS_NAME", m[1]);
            Store.put(row, "DVN_TYPE", m[2]);
            Store.put(row, "DV_MODEL", m[2]);
            Store.put(row, "DVN_PL", parseInt(m[3]));
            Store.put(row, "DV_DISPLACEMENT", parseInt(m[3]));
            Store.put(row, "DVN_NOTIC_DATE", parseInt(m[7]));
            Store.put(row, "DV_NOTICE_DATE", m[7]);
            Store.put(row, "MILEAGE", km);
            Store.put(row, "RANK_VALUE", value);
            rows.add(row);
        }
        boolean lowestFirst = figure == FUEL;
        rows.sort((a, b) -> (lowestFirst ? 1 : -1) * Double.compare(a.optDouble("RANK_VALUE"), b.optDouble("RANK_VALUE")));
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i);
            if (valueKey != null) Store.put(row, valueKey, row.optDouble("RANK_VALUE"));
            row.remove("RANK_VALUE");
            Store.put(row, numberKey, i + 1);
            if (typeKey != null) Store.put(row, typeKey, type);
        }
        return rows;
    }

    /**
     * Rankings, from the users and their trips: GetRankMonth/{litres} (this month's fuel per 100
     * km among vehicles of that displacement, type 1), GetRankMonthType/{type} (2 this month's
     * kilometres, 4 to 10 fuel on the board of that type), GetRank/{min}/{max}/... (all-time fuel
     * in that displacement range), GetMonthTopFuel (this month's best per displacement, type 1,
     * and per class board, 4 to 6), GetRankWeek/{litres} (this week's fuel, type 2),
     * GetRankWeekType/{type} (4 the longest trip, 5 the best economy score, others the metres
     * driven), GetWeekTop/{ml} (this week's best of types 2, 4 and 5) and GetUserTopList/{type}
     * (3 by experience, 4 by all-time kilometres).
     */
    private String ranks(Request q) {
        String[] seg = q.path.split("/");
        String method = seg[1].toLowerCase(Locale.US);
        String month = Store.now().substring(0, 7);
        java.util.Calendar monday = java.util.Calendar.getInstance();
        monday.add(java.util.Calendar.DAY_OF_MONTH, -((monday.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7));
        String week = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(monday.getTime());
        int type = seg.length > 2 ? parseInt(seg[2]) : 0;
        double given = seg.length > 2 ? parseDouble(seg[2]) : 0;
        int pl = (int) Math.round((given < 100 ? given * 1000 : given) / 100) * 100;
        List<JSONObject> out = new ArrayList<>();
        switch (method) {
            case "getrankmonth":
                out = ranking(month, FUEL, pl - 50, pl + 49, "RM_VAL", "RM_ROWNUMBER", "RM_TYPE", 1);
                break;
            case "getrankmonthtype":
                if (type == 2) out = ranking(month, KM, -1, -1, "RM_VAL", "RM_ROWNUMBER", "RM_TYPE", 2);
                for (int[] board : BOARDS)
                    if (board[0] == type) out = ranking(month, FUEL, board[1], board[2], "RM_VAL", "RM_ROWNUMBER", "RM_TYPE", type);
                break;
            case "getrank":
                out = ranking("", FUEL, (int) Math.round(given * 1000), (int) Math.round(parseDouble(seg[3]) * 1000), "AVG_FC_KM", "U_ROWNUMBER", null, 0);
                break;
            case "getmonthtopfuel": {
                Set<Integer> seen = new HashSet<>();
                for (JSONObject row : ranking(month, FUEL, 1, 99999, "RM_VAL", "RM_ROWNUMBER", "RM_TYPE", 1))
                    if (seen.add((int) Math.round(row.optInt("DVN_PL") / 100.0))) out.add(row);
                for (int[] board : BOARDS)
                    if (board[0] <= 6) out.addAll(first(ranking(month, FUEL, board[1], board[2], "RM_VAL", "RM_ROWNUMBER", "RM_TYPE", board[0])));
                break;
            }
            case "getrankweek":
                out = ranking(week, FUEL, pl - 50, pl + 49, "RW_VAL", "RW_ROWNUMBER", "RW_TYPE", 2);
                break;
            case "getrankweektype":
                out = ranking(week, type == 4 ? LONGEST : type == 5 ? ECONOMY : METRES, -1, -1, "RW_VAL", "RW_ROWNUMBER", "RW_TYPE", type);
                break;
            case "getweektop":
                out.addAll(first(ranking(week, FUEL, pl - 50, pl + 49, "RW_VAL", "RW_ROWNUMBER", "RW_TYPE", 2)));
                out.addAll(first(ranking(week, LONGEST, -1, -1, "RW_VAL", "RW_ROWNUMBER", "RW_TYPE", 4)));
                out.addAll(first(ranking(week, ECONOMY, -1, -1, "RW_VAL", "RW_ROWNUMBER", "RW_TYPE", 5)));
                break;
            default: // getusertoplist
                out = type == 3 ? ranking("", EXP, -1, -1, null, "U_ROWNUMBER", null, 0) : ranking("", KM, -1, -1, "UV_T_MILEAGE", "U_ROWNUMBER", null, 0);
        }
        return Store.array(out).toString();
    }

    private static List<JSONObject> first(List<JSONObject> rows) {
        return rows.subList(0, Math.min(1, rows.size()));
    }

    private static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject routeArgs(Endpoints.Route r) {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, String> e : r.args.entrySet())
            if (!e.getKey().equals("ID")) Store.put(o, e.getKey(), e.getValue());
        return o;
    }

    private static JSONObject stamp(JSONObject rec, int uid) {
        if (!rec.has("U_ID") && uid > 0) Store.put(rec, "U_ID", uid);
        return rec;
    }

    /** Stores rec under its id: merges into the record with that id, or adds it with a new one. */
    private int save(List<JSONObject> col, String keyName, JSONObject rec, int uid) {
        String key = idField(keyName, rec);
        int id = rec.optInt(key);
        JSONObject old = id > 0 ? find(col, key, id) : null;
        if (old != null) {
            Store.merge(old, rec);
            return id;
        }
        if (id <= 0) {
            id = store.newRecordId();
            Store.put(rec, key, id);
        }
        col.add(stamp(rec, uid));
        return id;
    }

    private static JSONObject find(List<JSONObject> col, String key, int id) {
        for (JSONObject o : col)
            if (o.optInt(key) == id) return o;
        return null;
    }

    /** Removes the records the request names: by the row's id field, or by any own id it gives. */
    private static void delete(List<JSONObject> col, String keyName, JSONObject given) {
        List<String> keys = new ArrayList<>();
        if (!"-".equals(keyName)) keys.add(keyName);
        else for (Iterator<String> it = given.keys(); it.hasNext(); ) {
            String k = it.next();
            if (isOwnId(k)) keys.add(k);
        }
        for (String k : keys) {
            int id = given.optInt(k);
            if (id <= 0 && !given.has(k)) continue;
            for (Iterator<JSONObject> it = col.iterator(); it.hasNext(); ) {
                JSONObject o = it.next();
                boolean match = k.equals("ID") ? anyOwnId(o, id) : o.optInt(k, Integer.MIN_VALUE) == id;
                if (match) it.remove();
            }
        }
    }

    private static boolean anyOwnId(JSONObject o, int id) {
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (isOwnId(k) && o.optInt(k) == id) return true;
        }
        return false;
    }

    private static boolean isOwnId(String k) {
        return (k.endsWith("_ID") || k.endsWith("_id") || k.equals("ID")) && !FOREIGN_IDS.contains(k);
    }

    /** The row's id field; for "-", the record's own *_ID field left 0 (or any own one), else "ID". */
    private static String idField(String keyName, JSONObject rec) {
        if (!"-".equals(keyName)) return keyName;
        String any = null;
        for (Iterator<String> it = rec.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!isOwnId(k) || k.equals("ID")) continue;
            if (rec.optInt(k) <= 0) return k;
            if (any == null) any = k;
        }
        return any != null ? any : "ID";
    }

    /** The records whose fields agree with the request's named path arguments and posted UV_ID. */
    private static List<JSONObject> filter(List<JSONObject> col, Request q) {
        JSONObject want = new JSONObject();
        for (Map.Entry<String, String> e : q.route.args.entrySet())
            if (!PAGING.contains(e.getKey()) && !e.getKey().equals("U_ID")) Store.put(want, e.getKey(), e.getValue());
        if (q.body != null && q.body.optInt("UV_ID") > 0) Store.put(want, "UV_ID", q.body.opt("UV_ID"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : col) {
            boolean ok = true;
            for (Iterator<String> it = want.keys(); it.hasNext(); ) {
                String k = it.next();
                String v = want.optString(k);
                if (v.isEmpty() || "0".equals(v) || "?".equals(v) || v.startsWith("-")) continue;
                if (o.has(k) && !o.optString(k).equals(v)) ok = false;
            }
            if (ok) out.add(o);
        }
        return out;
    }

    /** With {AFTER} (and {SIZE}): the records whose id field is above AFTER, in id order, at most SIZE. */
    private static List<JSONObject> page(List<JSONObject> records, Endpoints.Route r) {
        if (!r.args.containsKey("AFTER") || "-".equals(r.key)) return records;
        long after = parseLong(r.args.get("AFTER"));
        int size = parseInt(r.args.get("SIZE"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : records)
            if (o.optLong(r.key) > after) out.add(o);
        out.sort((a, b) -> Long.compare(a.optLong(r.key), b.optLong(r.key)));
        return size > 0 && out.size() > size ? new ArrayList<>(out.subList(0, size)) : out;
    }

    private static String answer(String kind, JSONObject rec, int id) {
        switch (kind) {
            case "id":
                return String.valueOf(id);
            case "true":
            case "false":
            case "0":
                return kind;
            case "obj":
                return rec == null ? "" : rec.toString();
            case "[]":
                return "[]";
            case "{list}":
                return "{\"list\":[]}";
            default:
                return "";
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Runs the server from the command line until it is killed; prints its address. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.start();
        System.out.println("[backend] listening on " + server.url().toLowerCase(Locale.US));
    }
}
