/*
 * Replaces the app's API server (api.server.example:6634), which can't be had: a small working
 * server on the JDK's HTTP server, state in memory loaded from lookar-seed.json. It answers every
 * request YFHttpClientImpl sends in the envelope {success, result, error: {message}, code}
 * ("OAuth/Token" answers the bare token), stores uploads and serves files, wtc files and images.
 * Start: main(port); tests: new ApiServer(0).start().
 */
package com.bradetec.lookar.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Each exchange enters handle, which sends uploads and file paths to their own methods and
 * everything else through one lock: request builds a Req from the body and the bearer token, the
 * last two lowercase path segments pick a lambda in routes, and its return value or ApiError
 * becomes the envelope. The route lambdas and their helpers read and change the db tree in place,
 * next to the tokens, codes and files maps and the nextId counter. All of that state is guarded by
 * synchronized(this), since four worker threads can run handle at once. The constructor registers
 * the routes, and nothing is served until start is called.
 */
public class ApiServer {
    /**
     * serializeNulls keeps fields such as "error": null in the output instead of dropping them,
     * and disableHtmlEscaping keeps characters such as = and & in URLs as they are.
     */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Points that addIntegral adds for a daily sign-in (log source 0) and for a share (log source
     * 1).
     */
    static final int SIGN_IN_POINTS = 5, SHARE_POINTS = 2;

    /** An answer with success false. */
    static class ApiError extends RuntimeException {
        /**
         * Copied into the envelope's "code" field, and 401 also sets unAuthorizedRequest; the
         * OAuth token path ignores it and always answers HTTP 400.
         */
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its JSON or form parameters and the caller's user, if any. */
    class Req {
        /**
         * Request parameters: the top-level entries of a JSON body, or the decoded pairs of a form
         * body, which are always strings.
         */
        JsonObject p;
        /**
         * Null when there is no Authorization header, the token is unknown, or the token's id
         * matches no user.
         */
        JsonObject user;

        /**
         * Routes that need a login call this before changing anything, so an anonymous call fails
         * with 401 and leaves db untouched.
         */
        JsonObject me() {
            if (user == null) throw new ApiError(401, "请先登录");
            return user;
        }

        /**
         * An absent key and a JSON null both give null; numbers and booleans come back as their
         * text, so a JSON 3 and a form "3" read the same.
         */
        String s(String k) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /**
         * Parses through Double, so "3", "3.0" and a JSON 3 all give 3, and "2.9" gives 2 because
         * the cast truncates; text that is not a number throws, which handle answers with a 500.
         */
        int i(String k, int def) {
            String v = s(k);
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        }
    }

    final HttpServer server;
    /**
     * The seed document, changed in place by the routes and never written back. The routes expect
     * the arrays users, integralLogs, pushMessages, banners, categories, ars and news and the
     * object serverConfig to be there.
     */
    final JsonObject db;
    /**
     * Keyed by the lowercase last two path segments, "controller/action".
     */
    final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /**
     * Bearer token to user id; entries are added on each login and never removed.
     */
    final Map<String, Integer> tokens = new HashMap<>();
    /**
     * Phone number or email address to its latest six-digit code; a new request replaces the old
     * code, and only a successful register or password reset removes it.
     */
    final Map<String, String> codes = new HashMap<>();
    /**
     * Upload path, in the exact case built by upload, to the stored bytes.
     */
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    /**
     * One counter for user, integral log, AR and upload ids, so the first one issued is 1001; ids
     * from the seed are not checked against it.
     */
    int nextId = 1000;

    public ApiServer(int port) throws IOException {
        // The seed is read from the classpath root; if the resource is missing the stream is null
        // and the constructor fails.
        try (InputStream in = ApiServer.class.getResourceAsStream("/lookar-seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Up to four exchanges run at once, which is why the shared state is only touched inside
        // synchronized(this).
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        routes();
    }

    /**
     * Returns this so that construction and start can be chained, as main does.
     */
    public ApiServer start() {
        server.start();
        return this;
    }

    /**
     * The port actually bound, which matters when the server was built with port 0.
     */
    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * A delay of 0 closes the listener without waiting for exchanges still running.
     */
    public void stop() {
        server.stop(0);
    }

    /**
     * args[0] is the port; without it the array access throws.
     */
    public static void main(String[] args) throws IOException {
        ApiServer s = new ApiServer(Integer.parseInt(args[0])).start();
        System.out.println("LookAR API replacement on http://127.0.0.1:" + s.port() + "/ (-Dlookar.server=127.0.0.1:" + s.port() + "/)");
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        // The answer holds the code itself and whether the phone already belongs to a user, so
        // registration and password reset both start here.
        routes.put("phonenumbertoken/generatephonenumbertoken", r -> newCode(r.s("phoneNumber"), findBy("phone", r.s("phoneNumber"))));
        // Only compares; the code stays valid for a later register or reset.
        routes.put("phonenumbertoken/verifyphonenumbertoken", r -> codeMatches(r.s("phoneNumber"), r.s("code")));
        routes.put("emailtoken/generateemailtoken", r -> newCode(r.s("email"), findBy("email", r.s("email"))));
        routes.put("emailtoken/verifyemailtoken", r -> codeMatches(r.s("email"), r.s("code")));
        // Registration by phone makes a personal account, registration by email an enterprise one.
        routes.put("account/registerbyphonetoken", r -> register(r, "phone", r.s("phoneNumber"), false));
        routes.put("account/registerbyemailtoken", r -> register(r, "email", r.s("email"), true));
        routes.put("account/changepasswordbyphonetoken", r -> resetPassword(r, "phone", r.s("phoneNumber")));
        routes.put("account/changepasswordbyemailtoken", r -> resetPassword(r, "email", r.s("email")));
        // Passwords are stored and compared as plain text; the new password is stored without an
        // empty check.
        routes.put("account/changepasswordbyoldpassword", r -> {
            JsonObject u = r.me();
            if (!u.get("password").getAsString().equals(r.s("oldPassword"))) throw new ApiError(0, "原密码错误");
            u.addProperty("password", r.s("password"));
            return true;
        });
        // Needs the code sent to that phone and fails if another user has the phone. The phone
        // becomes both the login name and the visible userName, and the random flags are cleared,
        // so an account made by a third-party login can then sign in with phone and password.
        routes.put("account/bindingphonenumber", r -> {
            JsonObject u = r.me();
            String phone = r.s("phoneNumber");
            checkCode(phone, r.s("code"));
            JsonObject other = findBy("phone", phone);
            if (other != null && other != u) throw new ApiError(0, "该手机号已被绑定");
            u.addProperty("phone", phone);
            u.addProperty("password", r.s("password"));
            entity(u).addProperty("userName", phone);
            entity(u).addProperty("isRandomUserName", false);
            entity(u).addProperty("isRandomPassword", false);
            return true;
        });
        // userView leaves the password, phone, email and openids out of the answer.
        routes.put("user/getcurrentlogininformations", r -> userView(r.me()));
        // Only the fields present in the request change; gender is parsed as a number.
        routes.put("user/updateuserinfo", r -> {
            JsonObject e = entity(r.me());
            if (r.s("surname") != null) e.addProperty("surname", r.s("surname"));
            if (r.s("emailAddress") != null) e.addProperty("emailAddress", r.s("emailAddress"));
            if (r.s("gender") != null) e.addProperty("gender", r.i("gender", 0));
            return true;
        });
        // True when another user already has this surname. An anonymous caller is checked against
        // every user, and an absent surname always gives false.
        routes.put("user/checkduplicatesurname", r -> !filter(db.getAsJsonArray("users"), u -> u != r.user
                && r.s("surname") != null && r.s("surname").equals(str(entity(u), "surname"))).isEmpty());
        routes.put("user/bindingqq", r -> bindOpenId(r, "qqOpenId", "isBindingQq"));
        routes.put("user/bindingwechat", r -> bindOpenId(r, "weChatOpenId", "isBindingWeChat"));
        // Allows one sign-in per calendar day in the server's local time. The first ten characters
        // of now() are the date, and any source-0 log of this user whose creationTime starts with
        // that date blocks a second one.
        routes.put("user/signin", r -> {
            JsonObject u = r.me();
            String today = now().substring(0, 10);
            if (!filter(db.getAsJsonArray("integralLogs"), l -> l.get("userId").getAsInt() == id(u)
                    && l.get("source").getAsInt() == 0 && str(l, "creationTime").startsWith(today)).isEmpty()) {
                throw new ApiError(0, "今天已经签到过了");
            }
            return addIntegral(u, 0, SIGN_IN_POINTS);
        });
        // Unlike sign-in, sharing has no daily limit.
        routes.put("user/addshareintegral", r -> addIntegral(r.me(), 1, SHARE_POINTS));
        routes.put("user/getintegrallogpagedlist", r -> {
            // A source of -1, which is also the default, keeps logs of every source.
            int me = id(r.me()), source = r.i("source", -1);
            // Builds a "year-month" prefix with a four-digit year and a two-digit month, so month
            // 5 becomes "05". Without a year the prefix is empty and matches every log; a year
            // without a month gives month "00", which matches none.
            String month = r.s("year") == null ? "" : String.format("%04d-%02d", r.i("year", 0), r.i("month", 0));
            List<JsonObject> list = filter(db.getAsJsonArray("integralLogs"), l -> l.get("userId").getAsInt() == me
                    && (source < 0 || l.get("source").getAsInt() == source) && str(l, "creationTime").startsWith(month));
            list.sort(newestFirst().thenComparing(l -> -id(l))); // same second: the later entry first
            return page(list, r);
        });
        // A message with a null userId goes to everyone; a logged-in caller also gets the messages
        // addressed to them, and an anonymous caller gets only the shared ones.
        routes.put("user/getpushmessagepagedlist", r -> {
            int type = r.i("pushType", -1);
            List<JsonObject> list = filter(db.getAsJsonArray("pushMessages"), m -> (m.get("userId").isJsonNull()
                    || r.user != null && m.get("userId").getAsInt() == id(r.user))
                    && (type < 0 || m.get("pushType").getAsInt() == type));
            list.sort(newestFirst());
            return page(list, r);
        });
        // Only enterprise users may apply. Each call replaces any earlier application with a new
        // one in authState 0.
        routes.put("enterpriseauth/addorupdateenterpriseauth", r -> {
            JsonObject u = r.me();
            if (!u.get("isEnterpriseUser").getAsBoolean()) throw new ApiError(0, "该用户不是企业用户");
            JsonObject a = new JsonObject();
            a.addProperty("authState", 0);
            // Each pair maps a request parameter (left) to a stored field (right); "name" fills
            // both name and openAccountName.
            String[][] map = {{"name", "name"}, {"legalPerson", "applicantName"}, {"identityCard", "applicantIdCard"},
                    {"phoneNumber", "applicantPhone"}, {"email", "mail"}, {"businessProfession", "applicantDepartmentPosition"},
                    {"businessLicense", "image"}, {"bankAccount", "openAccountBankNo"}, {"name", "openAccountName"},
                    {"enterpriseAddress", "address"}, {"remark", "remark"}};
            // A parameter that is absent is stored as JSON null, because addProperty turns a null
            // string into JsonNull.
            for (String[] m : map) a.addProperty(m[1], r.s(m[0]));
            u.add("enterpriseAuth", a);
            entity(u).addProperty("surname", r.s("name")); // an enterprise account is named by its enterprise
            return true;
        });
        routes.put("banner/getbannerpagedlist", r -> {
            // bannerType defaults to 0, and banners are ordered by ascending sort.
            List<JsonObject> list = filter(db.getAsJsonArray("banners"), b -> b.get("bannerType").getAsInt() == r.i("bannerType", 0));
            list.sort(Comparator.comparingInt(b -> b.get("sort").getAsInt()));
            return page(list, r);
        });
        // All categories in seed order, paged.
        routes.put("augmentedreality/getarcategorypagedlist", r -> page(filter(db.getAsJsonArray("categories"), c -> true), r));
        routes.put("augmentedreality/getarpagedlist", r -> {
            int category = r.i("categoryId", -1);
            // Only the text "true" counts, which a JSON boolean true also gives through
            // getAsString.
            boolean recommended = "true".equals(r.s("isRecommend"));
            String keyword = r.s("keyword") == null ? "" : r.s("keyword").toLowerCase();
            // Lists only published ARs of type 1 with status 1. The keyword is matched
            // case-insensitively as a substring of title, introduction and lookCode joined by
            // spaces. createAr stores status 0 and no route here changes it, so a new AR shows
            // only in getmyarpagedlist.
            List<JsonObject> list = filter(db.getAsJsonArray("ars"), a -> a.get("type").getAsInt() == 1 && a.get("status").getAsInt() == 1
                    && (category < 0 || a.has("categoryId") && a.get("categoryId").getAsInt() == category)
                    && (!recommended || a.has("isBoutique") && a.get("isBoutique").getAsBoolean())
                    && (keyword.isEmpty() || (str(a, "title") + " " + str(a, "introductionitle") + " " + str(a, "lookCode")).toLowerCase().contains(keyword)));
            // "readCount" sorts by most reads; any other value sorts newest first.
            list.sort("readCount".equals(r.s("sorting")) ? Comparator.comparingInt((JsonObject a) -> -a.get("readCount").getAsInt()) : newestFirst());
            return page(list, r);
        });
        routes.put("augmentedreality/gettemplatepagedlist", r -> {
            // types has to be a JSON array in a JSON body, since a form value is a string and
            // getAsJsonArray then throws. Without types the list is empty.
            JsonArray types = r.p.has("types") ? r.p.getAsJsonArray("types") : new JsonArray();
            List<JsonObject> list = filter(db.getAsJsonArray("ars"), a -> a.get("status").getAsInt() == 1 && types.contains(a.get("type")));
            list.sort("readCount".equals(r.s("sorting")) ? Comparator.comparingInt((JsonObject a) -> -a.get("readCount").getAsInt()) : newestFirst());
            return page(list, r);
        });
        routes.put("augmentedreality/getmyarpagedlist", r -> {
            // creatorUserId is stored as a string, so the caller's id is compared as text.
            String me = String.valueOf(id(r.me()));
            int status = r.i("status", -1);
            List<JsonObject> list = filter(db.getAsJsonArray("ars"), a -> me.equals(str(a, "creatorUserId"))
                    && (status < 0 || a.get("status").getAsInt() == status));
            list.sort(newestFirst());
            return page(list, r);
        });
        // A missing id becomes -1, which matches no AR and so ends in the "not found" error.
        routes.put("augmentedreality/getardetail", r -> ar(a -> a.get("id").getAsInt() == r.i("id", -1)));
        // String.valueOf turns an absent trackName into the text "null". Names written by createAr
        // take the form "track_lookar_<id>".
        routes.put("augmentedreality/getardetailbytrackname", r -> ar(a -> a.has("target")
                && String.valueOf(r.s("trackName")).equals(str(a.getAsJsonObject("target"), "name"))));
        // Answers the count after the increment.
        routes.put("augmentedreality/addarreadcount", r -> {
            JsonObject a = ar(x -> x.get("id").getAsInt() == r.i("id", -1));
            a.addProperty("readCount", a.get("readCount").getAsInt() + 1);
            return a.get("readCount").getAsInt();
        });
        routes.put("augmentedreality/createaugmentedreality", this::createAr);
        // Only the creator may delete. The counter lowered is the one matching the AR's
        // isStoredServer flag, and it never goes below 0.
        routes.put("augmentedreality/deletemyar", r -> {
            JsonObject u = r.me();
            JsonObject a = ar(x -> x.get("id").getAsInt() == r.i("id", -1));
            if (!String.valueOf(id(u)).equals(str(a, "creatorUserId"))) throw new ApiError(0, "只能删除自己创建的AR");
            db.getAsJsonArray("ars").remove(a);
            String count = a.has("isStoredServer") && a.get("isStoredServer").getAsBoolean() ? "serverArCount" : "localArCount";
            u.addProperty(count, Math.max(0, u.get(count).getAsInt() - 1));
            return true;
        });
        // The seed's config object is returned as stored; createAr also reads its limits and
        // cloudTcId from it.
        routes.put("configuration/getserverconfig", r -> db.get("serverConfig"));
        routes.put("news/getnewspagedlist", r -> {
            // A newsType of 0, or none at all, lists every type.
            int type = r.i("newsType", 0);
            List<JsonObject> list = filter(db.getAsJsonArray("news"), n -> type == 0 || n.get("newsType").getAsInt() == type);
            list.sort(newestFirst());
            return page(list, r);
        });
        routes.put("news/getnewsdetail", r -> news(r.i("id", -1)));
        // Answers the count after the increment.
        routes.put("news/addnewsreadcount", r -> {
            JsonObject n = news(r.i("id", -1));
            n.addProperty("readCount", n.get("readCount").getAsInt() + 1);
            return n.get("readCount").getAsInt();
        });
    }

    // ---------------------------------------------------------------- behaviour

    JsonObject newCode(String key, JsonObject registered) {
        // The code is zero-padded to six digits, so a draw of 4321 gives "004321"; it replaces any
        // earlier code for the same key.
        if (key == null || key.isEmpty()) throw new ApiError(0, "请输入手机号或邮箱");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("isRegistered", registered != null);
        return o;
    }

    /** The code last sent to a phone or mailbox: what its owner reads there. */
    public synchronized String sentCode(String key) {
        // Takes the same lock as handle, so a test reads the code a request has just stored.
        return codes.get(key);
    }

    boolean codeMatches(String key, String code) {
        // A null code never matches, and neither does any code for a key that has no stored code.
        return code != null && code.equals(codes.get(key));
    }

    void checkCode(String key, String code) {
        if (!codeMatches(key, code)) throw new ApiError(0, "验证码错误");
    }

    /**
     * Checks in this order: code, then duplicate account, then password. The code is removed only
     * on success, so the same code still works after a rejected password.
     */
    Object register(Req r, String kind, String account, boolean enterprise) {
        checkCode(account, r.s("code"));
        if (findBy(kind, account) != null) throw new ApiError(0, "该用户已注册过了");
        if (r.s("password") == null || r.s("password").isEmpty()) throw new ApiError(0, "请输入密码");
        JsonObject u = newUser(account, r.s("password"), enterprise, false);
        // The outer record's "phone" or "email" is what findBy and the password grant look up.
        u.addProperty(kind, account);
        if (enterprise) entity(u).addProperty("emailAddress", account);
        codes.remove(account);
        return true;
    }

    /**
     * Same order of checks as register; on success the code is used up.
     */
    Object resetPassword(Req r, String kind, String account) {
        checkCode(account, r.s("code"));
        JsonObject u = findBy(kind, account);
        if (u == null) throw new ApiError(0, "该用户不存在");
        if (r.s("password") == null || r.s("password").isEmpty()) throw new ApiError(0, "请输入密码");
        u.addProperty("password", r.s("password"));
        codes.remove(account);
        return true;
    }

    /**
     * The outer record holds the password, the login keys and the AR counters; the inner "user"
     * object is what clients see, and both carry the same id. random marks accounts made by a
     * third-party login.
     */
    JsonObject newUser(String userName, String password, boolean enterprise, boolean random) {
        int id = ++nextId;
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("integral", 0);
        e.addProperty("isBindingQq", false);
        e.addProperty("isBindingWeChat", false);
        e.addProperty("isRandomPassword", random);
        e.add("emailAddress", JsonNull.INSTANCE);
        e.addProperty("isRandomUserName", random);
        e.addProperty("surname", "");
        e.addProperty("userName", userName);
        e.addProperty("gender", 0);
        e.add("headPortrait", JsonNull.INSTANCE);
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("password", password);
        u.addProperty("isEnterpriseUser", enterprise);
        u.addProperty("localArCount", 0);
        u.addProperty("serverArCount", 0);
        u.add("enterpriseAuth", JsonNull.INSTANCE);
        u.add("user", e);
        db.getAsJsonArray("users").add(u);
        return u;
    }

    /** The OAuth token endpoint: password or third_party grants; the bare token on success. */
    JsonObject token(Req r) {
        // For third_party, login_type "QQ" selects the QQ openid and any other value the WeChat
        // one; an unknown openid gets a new account at once. For passwords, the Enterprise client
        // signs in by email and every other client by phone.
        JsonObject u;
        boolean enterprise = "Enterprise".equals(r.s("client_id"));
        // An absent grant_type becomes the text "null" and takes the password branch.
        String grant = String.valueOf(r.s("grant_type"));
        if ("third_party".equals(grant)) {
            String key = "QQ".equals(r.s("login_type")) ? "qqOpenId" : "weChatOpenId";
            if (r.s("openid") == null || r.s("openid").isEmpty()) throw new ApiError(400, "openid为空");
            u = findBy(key, r.s("openid"));
            if (u == null) {
                // a new third-party account is named "未绑定" until a phone is bound to it
                u = newUser("未绑定", Long.toString(random.nextLong() & Long.MAX_VALUE, 36), enterprise, true);
                u.addProperty(key, r.s("openid"));
                entity(u).addProperty("QQ".equals(r.s("login_type")) ? "isBindingQq" : "isBindingWeChat", true);
            }
        } else {
            String name = r.s("username");
            u = enterprise ? findBy("email", name) : findBy("phone", name);
            if (u == null) throw new ApiError(400, "账号错误");
            if (!u.get("password").getAsString().equals(r.s("password"))) {
                throw new ApiError(400, "密码错误");
            }
        }
        // A random base-36 part followed by nanoTime in base 36. Each login adds a token, and
        // earlier tokens keep working.
        String token = Long.toString(random.nextLong() & Long.MAX_VALUE, 36) + Long.toString(System.nanoTime(), 36);
        tokens.put(token, id(u));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        // expires_in is only reported; nothing here checks it.
        o.addProperty("expires_in", 86400);
        return o;
    }

    /**
     * Binding the same openid again to the same user succeeds. A new openid overwrites the user's
     * earlier one, and an openid held by another user is refused.
     */
    Object bindOpenId(Req r, String key, String flag) {
        JsonObject u = r.me();
        if (r.s("openId") == null || r.s("openId").isEmpty()) throw new ApiError(0, "openId为空");
        JsonObject other = findBy(key, r.s("openId"));
        if (other != null && other != u) throw new ApiError(0, "该账号已被其他用户绑定");
        u.addProperty(key, r.s("openId"));
        entity(u).addProperty(flag, true);
        return true;
    }

    /**
     * The log records the balance before and after: a balance of 12 plus 5 points gives
     * changeValue 5 and afterChangeValue 17. The log itself is the answer.
     */
    JsonObject addIntegral(JsonObject u, int source, int points) {
        JsonObject e = entity(u);
        int before = e.get("integral").getAsInt();
        e.addProperty("integral", before + points);
        JsonObject l = new JsonObject();
        l.addProperty("id", ++nextId);
        l.addProperty("userId", id(u));
        l.addProperty("creatorUserId", id(u));
        l.addProperty("source", source);
        l.addProperty("beforeChangeValue", before);
        l.addProperty("changeValue", points);
        l.addProperty("afterChangeValue", before + points);
        l.addProperty("creationTime", now());
        db.getAsJsonArray("integralLogs").add(l);
        return l;
    }

    /**
     * The limit comes from serverConfig, server-stored or local. The counter grows by the "count"
     * parameter (default 1), so with a limit of 3 and count 2, a second create is allowed at 2 and
     * a third is refused at 4.
     */
    Object createAr(Req r) {
        JsonObject u = r.me();
        JsonObject c = r.p;
        boolean server = c.has("isStoredServer") && c.get("isStoredServer").getAsBoolean();
        String count = server ? "serverArCount" : "localArCount";
        int limit = db.getAsJsonObject("serverConfig").get(server ? "userArServerCount" : "userArLocalCount").getAsInt();
        if (u.get(count).getAsInt() >= limit) throw new ApiError(0, "创建数量已达上限");
        if (r.s("title") == null || r.s("title").isEmpty()) throw new ApiError(0, "请输入标题");
        int id = ++nextId;
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("title", r.s("title"));
        a.addProperty("introductionitle", r.s("introductionitle"));
        a.addProperty("categoryId", r.i("categoryId", 0));
        a.addProperty("type", r.i("type", 1));
        a.addProperty("status", 0);
        a.addProperty("readCount", 0);
        a.addProperty("isBoutique", false);
        a.addProperty("isStoredServer", server);
        a.addProperty("lookCode", String.format("%06d", random.nextInt(1000000)));
        a.addProperty("creatorUserId", String.valueOf(id(u)));
        a.addProperty("creationTime", now());
        // The request's own target object is reused; any client values for name, tcId and id are
        // overwritten.
        JsonObject target = c.has("target") && c.get("target").isJsonObject() ? c.getAsJsonObject("target") : new JsonObject();
        // This name is what getardetailbytrackname looks for.
        target.addProperty("name", "track_lookar_" + id);
        target.addProperty("tcId", db.getAsJsonObject("serverConfig").get("cloudTcId").getAsString());
        target.addProperty("id", "t" + id);
        a.add("target", target);
        // Copies the target's imageUrl; an absent one is stored as JSON null.
        a.add("imageUrl", target.get("imageUrl"));
        JsonArray res = c.has("resources") && c.get("resources").isJsonArray() ? c.getAsJsonArray("resources") : new JsonArray();
        a.add("resources", res);
        // The preview is the url of the first resource, which has to be an object.
        a.add("previewResources", res.size() > 0 ? res.get(0).getAsJsonObject().get("url") : JsonNull.INSTANCE);
        a.addProperty("generationId", "g" + id);
        JsonObject wtc = new JsonObject();
        wtc.addProperty("id", "g" + id);
        wtc.addProperty("status", "Finished");
        // "{host}" is replaced by json() with the request's Host header, and serveFile answers
        // this path with the AR's "wtc" text.
        wtc.addProperty("wtcUrl", "http://{host}/File/Wtc/g" + id);
        wtc.addProperty("wtcNrOfTargets", 1);
        a.add("generationWtcFile", wtc);
        a.addProperty("wtc", "WTC track_lookar_" + id + " " + str(target, "imageUrl"));
        db.getAsJsonArray("ars").add(a);
        // Raised by "count", not by one, so one call can use several slots.
        u.addProperty(count, u.get(count).getAsInt() + r.i("count", 1));
        return a;
    }

    // ---------------------------------------------------------------- lookups

    static int id(JsonObject o) {
        // Throws when the object has no id.
        return o.get("id").getAsInt();
    }

    /**
     * Gives "" for a missing or null field, unlike Req.s, which gives null.
     */
    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject entity(JsonObject user) {
        return user.getAsJsonObject("user");
    }

    /**
     * Returns the live objects of the array, so changes made to them change db.
     */
    static List<JsonObject> filter(JsonArray array, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) if (test.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        return list;
    }

    /**
     * Plain string order works because the "yyyy-MM-ddTHH:mm:ss" form sorts like time; a missing
     * creationTime is "" and sorts last.
     */
    static Comparator<JsonObject> newestFirst() {
        return (a, b) -> str(b, "creationTime").compareTo(str(a, "creationTime"));
    }

    /**
     * The first match in users order, or null.
     */
    JsonObject findBy(String key, String value) {
        if (value == null) return null;
        List<JsonObject> l = filter(db.getAsJsonArray("users"), u -> value.equals(str(u, key)));
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject ar(Predicate<JsonObject> test) {
        List<JsonObject> l = filter(db.getAsJsonArray("ars"), test);
        if (l.isEmpty()) throw new ApiError(0, "AR不存在");
        return l.get(0);
    }

    JsonObject news(int id) {
        List<JsonObject> l = filter(db.getAsJsonArray("news"), n -> id(n) == id);
        if (l.isEmpty()) throw new ApiError(0, "资讯不存在");
        return l.get(0);
    }

    static JsonObject userView(JsonObject u) {
        JsonObject v = new JsonObject();
        // Only these five fields are copied.
        for (String k : new String[]{"enterpriseAuth", "isEnterpriseUser", "localArCount", "serverArCount", "user"}) v.add(k, u.get(k));
        return v;
    }

    static JsonObject page(List<JsonObject> list, Req r) {
        // A negative skip counts as 0 and a negative max as no items. With 25 matches, skip 20 and
        // max 10, items holds entries 20 to 24 and totalCount is 25.
        int skip = Math.max(0, r.i("skipCount", 0)), max = r.i("maxResultCount", 10);
        JsonArray items = new JsonArray();
        for (int i = skip; i < list.size() && i < skip + Math.max(0, max); i++) items.add(list.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", list.size());
        o.add("items", items);
        return o;
    }

    static String now() {
        // Server local time without zone or milliseconds; a new formatter on each call, because
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange ex) throws IOException {
        try {
            // Runs of slashes collapse to one, so "//file/x" becomes "/file/x"; the prefix tests
            // below ignore case.
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            String lower = path.toLowerCase();
            // Uploads and file reads run outside the route lock and take it only around the shared
            // maps and nextId.
            if (lower.startsWith("/file/uploadfile")) {
                reply(ex, 200, "application/json", upload(ex, body, host));
            } else if (lower.startsWith("/file/")) {
                serveFile(ex, path);
            } else {
                // Every route runs under this lock, because db, tokens, codes and nextId are plain
                // objects shared by the worker threads.
                synchronized (this) {
                    Req r = request(ex, body);
                    // The token path answers with an OAuth error object and HTTP 400, not with the
                    // envelope.
                    if (lower.equals("/oauth/token")) {
                        try {
                            reply(ex, 200, "application/json", json(token(r), host));
                        } catch (ApiError e) {
                            JsonObject o = new JsonObject();
                            o.addProperty("error", "invalid_grant");
                            o.addProperty("error_description", e.getMessage());
                            reply(ex, 400, "application/json", json(o, host));
                        }
                        return;
                    }
                    String[] seg = lower.split("/");
                    // The last two segments name the route, so "/api/services/app/User/SignIn"
                    // looks up "user/signin"; "/" splits into no segments and gets a 404.
                    Function<Req, Object> route = seg.length < 2 ? null : routes.get(seg[seg.length - 2] + "/" + seg[seg.length - 1]);
                    JsonObject envelope = new JsonObject();
                    // An unknown route gets a plain-text 404, not an envelope.
                    if (route == null) {
                        reply(ex, 404, "text/plain", ("no such function " + path).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    try {
                        envelope.addProperty("success", true);
                        envelope.add("result", GSON.toJsonTree(route.apply(r)));
                        envelope.add("error", JsonNull.INSTANCE);
                        envelope.addProperty("unAuthorizedRequest", false);
                    } catch (ApiError e) {
                        // A new envelope drops the success flag already set before the throw.
                        envelope = new JsonObject();
                        envelope.addProperty("success", false);
                        JsonObject error = new JsonObject();
                        error.addProperty("message", e.getMessage());
                        envelope.add("error", error);
                        envelope.addProperty("code", e.code);
                        envelope.addProperty("unAuthorizedRequest", e.code == 401);
                    }
                    // Errors are also sent as HTTP 200, so clients have to read "success".
                    reply(ex, 200, "application/json", json(envelope, host));
                }
            }
        } catch (RuntimeException e) {
            // Any other runtime failure, such as a bad number or a missing field, is answered with
            // a 500 holding the exception text.
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Parameters from the JSON or form body; the user from the bearer token. */
    Req request(HttpExchange ex, byte[] body) throws IOException {
        Req r = new Req();
        r.p = new JsonObject();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        // A body starting with "{" is read as JSON and anything else as a form; an empty body
        // leaves p empty.
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) r.p.add(e.getKey(), e.getValue());
        } else {
            form(text, r.p);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // A "Bearer " prefix is removed in any case, and a header without the prefix is used as
        // the token itself.
        Integer userId = auth == null ? null : tokens.get(auth.replaceFirst("(?i)^bearer ", ""));
        // The user is looked up on each request, so the token stays tied to the id.
        if (userId != null) r.user = filter(db.getAsJsonArray("users"), u -> id(u) == userId).stream().findFirst().orElse(null);
        return r;
    }

    static void form(String text, JsonObject into) throws IOException {
        // A null or empty query or body adds nothing.
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without "=" or with an empty name are skipped, a repeated name keeps the last
            // value, and "+" decodes to a space.
            if (eq > 0) into.add(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    new JsonPrimitive(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
        }
    }

    /** Stores the multipart "file" part under /File/Upload/<category>/ and answers its URL. */
    byte[] upload(HttpExchange ex, byte[] body, String host) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        // Takes the boundary, quoted or not, so "multipart/form-data; boundary=abc" gives "--abc".
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 maps each byte to one char and back, so binary file bytes come through the
        // string split unchanged.
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String fileName = "";
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            // Skips the blank line after the headers and drops the CRLF before the next boundary;
            // the max keeps a short part from giving a negative end.
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            // If several parts carry a file, the last one is kept.
            if (head.contains("filename=\"")) {
                fileName = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                // Text fields are decoded again as UTF-8.
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        JsonObject result = new JsonObject();
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            // The extension is lowercased, so "Photo.JPG" gives ".jpg"; a name without a dot gives
            // "".
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : "";
            // The category keeps only letters and digits, so category "ar-image" with id 1005 and
            // ".jpg" gives "/File/Upload/arimage/1005.jpg".
            String path = "/File/Upload/" + fields.getOrDefault("category", "file").replaceAll("[^A-Za-z0-9]", "") + "/" + (++nextId) + ext;
            // A request without a file part stores null, which serveFile treats as not found.
            files.put(path, file);
            result.addProperty("success", true);
            result.addProperty("url", "http://{host}" + path);
            envelope.addProperty("success", true);
            envelope.add("error", JsonNull.INSTANCE);
        }
        envelope.add("result", result);
        envelope.addProperty("unAuthorizedRequest", false);
        return json(envelope, host);
    }

    /** Uploaded files, an AR's wtc file (/File/Wtc/<generationId>), and a solid PNG for any other image. */
    void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data;
        String lower = path.toLowerCase();
        synchronized (this) {
            // Stored uploads are found by the path in its exact case.
            data = files.get(path);
            if (data == null && lower.startsWith("/file/wtc/")) {
                // The prefix test ignores case, and the generationId keeps the case of the request
                // path.
                String gid = path.substring("/File/Wtc/".length());
                List<JsonObject> l = filter(db.getAsJsonArray("ars"), a -> gid.equals(str(a, "generationId")));
                if (!l.isEmpty()) data = str(l.get(0), "wtc").getBytes(StandardCharsets.UTF_8);
            }
        }
        // Any other .png, .jpg or .jpeg path gets a generated image, so image URLs from the seed
        // always load.
        if (data == null && lower.matches(".*\\.(png|jpg|jpeg)$")) {
            // sized by ImageUrlUtils' ?width=W&height=H, one colour per path
            JsonObject q = new JsonObject();
            form(ex.getRequestURI().getRawQuery(), q);
            // Defaults to 60 by 40; a width or height that is not a number throws, which gives a
            // 500.
            int w = size(q, "width", 60), h = size(q, "height", 40);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            // The hue comes from the low eight bits of the path's hash, so a given path always
            // gets the same colour.
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            data = out.toByteArray();
        }
        if (data == null) {
            reply(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            reply(ex, 200, lower.endsWith(".png") ? "image/png" : lower.matches(".*\\.jpe?g$") ? "image/jpeg" : "application/octet-stream", data);
        }
    }

    static int size(JsonObject q, String key, int def) {
        return q.has(key) ? Integer.parseInt(q.get(key).getAsString()) : def;
    }

    /**
     * Every "{host}" in the output becomes the Host header, port included; without the header it
     * becomes 127.0.0.1.
     */
    static byte[] json(JsonElement e, String host) {
        return GSON.toJson(e).replace("{host}", host == null ? "127.0.0.1" : host).getBytes(StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        // Text types get charset utf-8; images and octet-stream get none.
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") || type.startsWith("application/octet") ? "" : "; charset=utf-8"));
        // The body is fully in memory, so its length is known; an empty array gives length 0,
        // which HttpServer treats as a chunked body that closing the stream ends.
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
