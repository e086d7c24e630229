// Stand-in for the app's backend web services: the in-memory data of BackendServer.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's memory: accounts, issued SMS codes, login tokens, uploaded files and, per
 * user, named collections of the JSON records the app stores. Callers hold the store's lock.
 */
final class Store {

    /** An account; the password and safety answer never leave the server. */
    static final class Account {
        int id;
        String account;
        String mobile;
        String password;
        String safeQuestion;
        String safeAnswer;
        String token;
        String openId;
        /** The rest of the USER record (nickname, avatar, setting...), as the app last sent it. */
        final JSONObject profile = new JSONObject();
    }

    /** An SMS code the server issued for one mobile number and purpose. */
    private static final class SmsCode {
        final String code;
        final int type;
        final long expires;

        SmsCode(String code, int type, long expires) {
            this.code = code;
            this.type = type;
            this.expires = expires;
        }
    }

    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, SmsCode> codes = new HashMap<>();
    private final Map<String, List<JSONObject>> records = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 10001;
    private int nextRecordId = 1;

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---- accounts ----

    Account newAccount() {
        Account a = new Account();
        a.id = nextUserId++;
        accounts.put(a.id, a);
        put(a.profile, "U_TIME", now());
        return a;
    }

    Account byId(int id) {
        return accounts.get(id);
    }

    List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Finds an account by its account name or by its mobile number. */
    Account byLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        for (Account a : accounts.values())
            if (login.equals(a.account) || login.equals(a.mobile)) return a;
        return null;
    }

    Account byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (Account a : accounts.values())
            if (mobile.equals(a.mobile)) return a;
        return null;
    }

    Account byOpenId(String openId) {
        if (openId == null || openId.isEmpty()) return null;
        for (Account a : accounts.values())
            if (openId.equals(a.openId)) return a;
        return null;
    }

    /** Gives the account a fresh login token; tokens from earlier logins (other devices) stay valid. */
    String issueToken(Account a) {
        a.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(a.token, a.id);
        return a.token;
    }

    Account byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    // ---- SMS codes ----

    /** Issues a four-digit code for the number and purpose; it replaces any earlier one. */
    String issueCode(String mobile, int type) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        codes.put(mobile, new SmsCode(code, type, System.currentTimeMillis() + CODE_LIFETIME_MS));
        return code;
    }

    String lastCode(String mobile) {
        SmsCode c = codes.get(mobile);
        return c == null ? null : c.code;
    }

    /**
     * True when the code is the one last issued for the number and has not expired. The login
     * screen sends the code as it sends a password, as its MD5 in hex, so that form counts too.
     */
    boolean checkCode(String mobile, String code) {
        SmsCode c = mobile == null ? null : codes.get(mobile);
        return c != null && code != null && (c.code.equals(code.trim()) || md5(c.code).equalsIgnoreCase(code.trim()))
                && c.expires > System.currentTimeMillis();
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    void useCode(String mobile) {
        codes.remove(mobile);
    }

    // ---- records ----

    int newRecordId() {
        return nextRecordId++;
    }

    /** The user's collection (created empty on first use). */
    List<JSONObject> collection(int userId, String name) {
        return records.computeIfAbsent(userId + "/" + name, k -> new ArrayList<>());
    }

    /** The records of that collection of every user (user 0's too), in one list. */
    List<JSONObject> everyone(String name) {
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : records.entrySet())
            if (e.getKey().endsWith("/" + name)) all.addAll(e.getValue());
        return all;
    }

    // ---- files ----

    void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    byte[] file(String name) {
        return files.get(name);
    }

    // ---- JSON helpers ----

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Copies every field of from into to, so later values win. */
    static JSONObject merge(JSONObject to, JSONObject from) {
        if (from == null) return to;
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            put(to, k, from.opt(k));
        }
        return to;
    }

    static JSONObject copy(JSONObject o) {
        return merge(new JSONObject(), o);
    }

    static JSONArray array(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject o : list) a.put(o);
        return a;
    }
}
