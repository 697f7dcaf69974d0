// Stand-in for the SDK's account server (a sign-in service, not rebuilt): an in-memory HTTP server on
// 127.0.0.1 that answers the APIService paths, for the tests and the example.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Accounts, tokens and codes live only in memory while this object runs, and the public hooks such
 * as failInitConfig, revokeRefreshTokens and smsCode set or read that state directly.
 */
public class AccountServer {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static class Account {
        String uuid = UUID.randomUUID().toString();
        String username = "";
        String password;
        boolean guest;
        boolean verified;
        String ptype;       // set for third-party accounts only
        Account boundTo;    // the formal account a third-party account is linked to
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Account> accounts = new HashMap<>();      // formal and guest, by name
    private final Map<String, Account> others = new HashMap<>();        // third-party, by ptype:ptoken
    private final Map<String, Account> phones = new HashMap<>();        // by mobile
    private final Map<String, Account> links = new HashMap<>();         // provider identity -> account
    private final Map<String, Account> accessTokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Boolean> gameAccounts = new HashMap<>();
    private final List<String> paths = new ArrayList<>();
    private final Map<String, Map<String, String>> params = new HashMap<>();
    private int quickreg = 1, pLogin = 1, userCreate = 1;
    private boolean failInit;

    private AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
    }

    public static AccountServer start() {
        try {
            AccountServer s = new AccountServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addAccount(String username, String password) {
        account(username, password);
    }

    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    public synchronized Map<String, String> lastParams(String path) {
        return params.get(path);
    }

    public synchronized void setInitConfig(int quickreg, int pLogin, int userCreate) {
        this.quickreg = quickreg;
        this.pLogin = pLogin;
        this.userCreate = userCreate;
    }

    public synchronized void failInitConfig(boolean fail) {
        failInit = fail;
    }

    public synchronized void revokeRefreshTokens() {
        refreshTokens.clear();
    }

    public synchronized void setGameAccountExists(String username, boolean exists) {
        gameAccounts.put(username, exists);
    }

    public synchronized String password(String username) {
        Account a = accounts.get(username);
        return a == null ? null : a.password;
    }

    private void serve(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = gson.fromJson(body, new TypeToken<Map<String, String>>() { }.getType());
        String path = ex.getRequestURI().getPath().substring(1);
        boolean self = path.endsWith("/@self");
        path = self ? path.substring(0, path.length() - "/@self".length()) : path;
        Map<String, Object> r = null;
        int status = 200;
        synchronized (this) {
            paths.add(path);
            params.put(path, p == null ? new HashMap<>() : p);
            if (!self) {
                status = 404;
            } else if (failInit && path.equals("get/initConfig")) {
                status = 500;
            } else if ((r = answer(path, params.get(path))) == null) {
                status = 404;
            }
        }
        if (r == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            byte[] out = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private Map<String, Object> answer(String path, Map<String, String> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", 0);
        Account a = accessTokens.get(p.get("access_token"));
        String name = s(p, "username"), mobile = s(p, "mobile"), key = s(p, "ptype") + ":" + s(p, "ptoken");
        boolean noIdentity = s(p, "ptype").isEmpty() || s(p, "ptoken").isEmpty();
        boolean named = !s(p, "realname").isEmpty() && !s(p, "ID_card").isEmpty();
        switch (path) {
            case "get/initConfig":
                r.put("quickreg", quickreg);
                r.put("pLogin", pLogin);
                r.put("user_create", userCreate);
                return r;
            case "get/login":
                a = accounts.get(name);
                return a == null || !s(p, "password").equals(a.password) ? error(21009) : tokens(r, a);
            case "get/quickreg":
                do {
                    name = "guest" + code();
                } while (accounts.containsKey(name));
                a = account(name, "hm" + code());
                a.guest = true;
                return registered(r, a);
            case "get/user":
            case "get/userInfo":
                if (a == null) {
                    return error(21005);
                }
                r.put("uuid", a.uuid);
                if (a.ptype != null) {
                    r.put("userName", "");
                    r.put("auth_type", Integer.parseInt(a.ptype));
                    r.put("ptype", a.ptype);
                    r.put("bind_status", a.boundTo == null ? "1" : "0");
                } else {
                    r.put("username", a.username);
                    r.put("is_bind_email", "0");
                    r.put("quick_reg", a.guest ? "1" : "0");
                    r.put("ptype", "0");
                    r.put("auth_type", "0");
                    r.put("is_ID_verified", a.verified ? "1" : "0");
                }
                r.put("gameAccountExists", gameAccounts.getOrDefault(a.username, true) ? 1 : 0);
                return r;
            case "update/refreshToken":
                a = refreshTokens.remove(s(p, "refresh_token"));
                return a == null ? error(21005) : tokens(r, a);
            case "update/bindaccount":
            case "create/pBindHmAccount":
                if (a == null || (path.equals("update/bindaccount") ? !a.guest : a.ptype == null)) {
                    return error(21005);
                }
                // fall through: both create the formal account as create/user does
            case "create/user":
                if (accounts.containsKey(name)) {
                    return error(21207);
                }
                if (named && !idValid(p)) {
                    return error(21003);
                }
                Account f = path.equals("update/bindaccount") ? a : new Account();
                if (f == a) {
                    accounts.remove(a.username);
                } else if (path.equals("create/pBindHmAccount")) {
                    a.boundTo = f;
                }
                f.username = name;
                f.password = s(p, "password");
                f.guest = false;
                f.verified |= named;
                accounts.put(name, f);
                return registered(r, f);
            case "get/pLogin":
                if (noIdentity) {
                    return error(21012);
                }
                a = others.get(key);
                if (a == null) {
                    a = new Account();
                    a.ptype = s(p, "ptype");
                    others.put(key, a);
                }
                return tokens(r, a);
            case "create/pBindAccount":
            case "create/tBindHmAccount":
                if (a == null || a.ptype != null || a.guest != path.equals("create/pBindAccount")) {
                    return error(21005);
                }
                if (noIdentity) {
                    return error(21012);
                }
                if (links.containsKey(key) && links.get(key) != a) {
                    return error(21011);
                }
                links.put(key, a);
                return tokens(r, a);
            case "update/user":
                if (a == null) {
                    return error(21005);
                }
                if (!s(p, "old_password").equals(a.password)) {
                    return error(21009);
                }
                a.password = s(p, "password");
                return r;
            case "get/retrievePassword":
                return accounts.containsKey(name) ? r : error(21009);
            case "update/dentityVerification":
            case "update/authenticationVerify":
                if (a == null) {
                    return error(21005);
                }
                if (!idValid(p)) {
                    return error(21003);
                }
                a.verified = true;
                return r;
            case "get/mSendCode":
                if (!mobile.matches("\\d{11}")) {
                    return error(21012);
                }
                // No SMS goes out here: the six-digit code is only stored under the mobile number,
                // and callers read it back with smsCode.
                codes.put(mobile, code());
                return r;
            case "get/mLogin":
                if (!s(p, "password").equals(codes.get(mobile))) {
                    return error(21009);
                }
                a = phones.get(mobile);
                if (a == null) {
                    a = new Account();
                    a.username = mobile;
                    phones.put(mobile, a);
                }
                r.put("telenumber", mobile);
                return tokens(r, a);
            default:
                return null;
        }
    }

    /** Real name non-empty; ID_card: 17 digits and the mainland resident ID checksum character. */
    private static boolean idValid(Map<String, String> p) {
        String id = s(p, "ID_card").toUpperCase();
        if (s(p, "realname").isEmpty() || id.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = id.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private Account account(String username, String password) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        accounts.put(username, a);
        return a;
    }

    private Map<String, Object> registered(Map<String, Object> r, Account a) {
        r.put("username", a.username);
        r.put("password", a.password);
        return tokens(r, a);
    }

    private Map<String, Object> tokens(Map<String, Object> r, Account a) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        accessTokens.put(access, a);
        refreshTokens.put(refresh, a);
        r.put("access_token", access);
        r.put("refresh_token", refresh);
        return r;
    }

    private String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static Map<String, Object> error(int code) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", code);
        return r;
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }
}
