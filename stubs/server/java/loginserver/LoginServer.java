/*
 * Stand-in for the login plug-in's servers (the passport API, the OAuth token endpoint, the CDN's version file,
 * the login statistics and the head pictures), in-process. stubs/server/hosts maps their names to 127.0.0.2; this
 * server listens there on :80 and :443 (certificate stubs/server/server.p12, which CommonConstants pins).
 * Accounts, cookies, tokens and SMS live in memory. It sends no real SMS: a run reads the codes it "sent" with
 * smsCode/lastSms and hands it the SMS a device sent with receiveSms.
 */
package loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handler serves both the HTTP and HTTPS listeners and routes requests by path. A passport
 * call carries a Base64, DES-CBC-encrypted parameter string in parad; it is decrypted, checked
 * against an MD5 of its other parameters sorted by key and concatenated with the secret, then
 * dispatched on its method field. Handlers change the in-memory maps under the instance lock. The
 * JSON answer is encrypted back only when res_mode is 1, and a captcha goes out as a PNG. A login
 * issues a Q and T cookie pair, and both must map to the same qid for later calls to find the
 * session.
 */
public final class LoginServer {
    public static final String ADDRESS = "127.0.0.2";
    static final String DES_KEY = "DES_KEY1";
    static final String SECRET_KEY = "SECRET_KEY_1";
    /** The plug-in's up-link numbers: one-key registration and phone binding. */
    public static final String REG_SMS_NUMBER = "10690000000";
    public static final String BIND_SMS_NUMBER = "10690133605";
    private static final String RUNNING = "loginserver.running";

    /** An account as the passport keeps it. */
    public static final class Account {
        public final String qid;
        public String name;
        public String phone;
        public String md5Pwd;
        public String nickname;
        public String headPic;
        public String boundPhone;
        public String realName;
        public String idNumber;

        Account(String qid) {
            this.qid = qid;
        }

        JSONObject user() throws JSONException {
            return new JSONObject().put("qid", qid).put("username", name).put("loginemail", name.contains("@") ? name : "")
                    .put("nickname", nickname).put("head_pic", headPic);
        }
    }

    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> tmpTokens = new HashMap<String, String>();
    private final Map<String, String> accessTokens = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, List<String>> sentSms = new HashMap<String, List<String>>();
    private final Map<String, String> upLinkPhones = new HashMap<String, String>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, Integer> wrongPasswords = new HashMap<String, Integer>();
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
    private final Map<String, Integer> registrations = new HashMap<String, Integer>();
    private final SecureRandom random = new SecureRandom();
    private int nextQid = 100000;

    private LoginServer() {
    }

    /**
     * Starts a fresh server (no accounts), stopping the one a previous start left running, also one started from
     * another class loader.
     */
    public static synchronized LoginServer start() throws Exception {
        stop();
        LoginServer login = new LoginServer();
        InetAddress address = InetAddress.getByAddress(new byte[] { 127, 0, 0, 2 });
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        List<HttpServer> servers = new ArrayList<HttpServer>();
        for (HttpServer server : new HttpServer[] { http, https }) {
            server.createContext("/", login::handle);
            server.start();
            servers.add(server);
        }
        System.getProperties().put(RUNNING, servers);
        return login;
    }

    /** Stops the running server, if any. */
    @SuppressWarnings("unchecked")
    public static synchronized void stop() {
        List<HttpServer> running = (List<HttpServer>) System.getProperties().remove(RUNNING);
        if (running != null) {
            for (HttpServer server : running)
                server.stop(0);
        }
    }

    // ---- what a run reads and feeds ----

    public synchronized Account addAccount(String name, String phone, String password) {
        Account account = new Account(String.valueOf(nextQid++));
        account.name = name;
        account.phone = phone;
        account.md5Pwd = md5(password);
        account.nickname = "360U" + account.qid;
        account.headPic = "http://static.example/head/default.png";
        accounts.add(account);
        return account;
    }

    public synchronized Account account(String nameOrPhone) {
        for (Account account : accounts) {
            if (nameOrPhone.equals(account.name) || nameOrPhone.equals(account.phone) || nameOrPhone.equals(account.boundPhone))
                return account;
        }
        return null;
    }

    /** The code of the last SMS the server sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The text of the last SMS the server sent to this phone, or null. */
    public synchronized String lastSms(String phone) {
        List<String> texts = sentSms.get(phone);
        return texts == null ? null : texts.get(texts.size() - 1);
    }

    /** An SMS a device sent to one of the server's up-link numbers. */
    public synchronized void receiveSms(String fromPhone, String toNumber, String text) {
        String[] parts = text.split("##");
        if (REG_SMS_NUMBER.equals(toNumber) && parts.length >= 2 && "auto".equals(parts[0]))
            upLinkPhones.put("reg" + parts[1], fromPhone);
        else if (BIND_SMS_NUMBER.equals(toNumber) && parts.length >= 2 && "BDSJ".equals(parts[0]))
            upLinkPhones.put("bind" + parts[1], fromPhone);
    }

    public synchronized String captchaCode(String sc) {
        return captchas.get(sc);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            Reply reply;
            if (path.equals("/api.php"))
                reply = passport(exchange, body);
            else if (path.equals("/oauth2/authorize.json"))
                reply = authorize(exchange);
            else if (path.equals("/html/gamecenter/zssdkver.json"))
                reply = new Reply("{\"minver\":30}");
            else if (path.equals("/system/login"))
                reply = new Reply("{\"status\":1}");
            else if (path.startsWith("/head/") && picture(path) != null)
                reply = new Reply(200, picture(path), "image/png");
            else
                reply = new Reply(404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            for (Map.Entry<String, String> header : reply.headers)
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private synchronized byte[] picture(String path) {
        return pictures.get(path);
    }

    static final class Reply {
        int status = 200;
        byte[] body;
        String type = "application/json";
        final List<Map.Entry<String, String>> headers = new ArrayList<Map.Entry<String, String>>();

        Reply(String json) {
            body = json.getBytes(StandardCharsets.UTF_8);
        }

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        Reply header(String name, String value) {
            headers.add(new java.util.AbstractMap.SimpleEntry<String, String>(name, value));
            return this;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The Q/T cookie's account, or null. */
    private synchronized Account session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie == null)
            return null;
        String q = null;
        String t = null;
        for (String part : cookie.split(";")) {
            part = part.trim();
            if (part.startsWith("Q="))
                q = part.substring(2);
            else if (part.startsWith("T="))
                t = part.substring(2);
        }
        String qid = q == null ? null : sessions.get("Q" + q);
        return qid != null && qid.equals(sessions.get("T" + t)) ? byQid(qid) : null;
    }

    private Account byQid(String qid) {
        for (Account account : accounts) {
            if (account.qid.equals(qid))
                return account;
        }
        return null;
    }

    // ---- OAuth ----

    private synchronized Reply authorize(HttpExchange exchange) throws Exception {
        Account account = session(exchange);
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        if (account == null)
            return new Reply(new JSONObject().put("error_code", "4010201").put("error", "invalid cookie").toString());
        String accessToken = token(16);
        accessTokens.put(accessToken, account.qid);
        String location = "https://openapi.360.cn/oauth2/oob#access_token=" + accessToken + "&state=" + params.get("state")
                + "&expires_in=36000&refresh_token=" + token(16);
        return new Reply(302, new byte[0], "text/plain").header("Location", location);
    }

    // ---- passport ----

    private Reply passport(HttpExchange exchange, byte[] body) throws Exception {
        Map<String, String> url = query(exchange.getRequestURI().getRawQuery());
        String raw = des(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(url.get("parad")));
        Map<String, String> params = query(raw);
        TreeMap<String, String> signed = new TreeMap<String, String>(params);
        String sig = signed.remove("sig");
        StringBuilder unsigned = new StringBuilder();
        for (Map.Entry<String, String> param : signed.entrySet())
            unsigned.append(param.getKey()).append('=').append(param.getValue());
        JSONObject answer;
        Reply reply = new Reply("");
        if (!md5(unsigned + SECRET_KEY).equals(sig))
            answer = error(1250, "签名错误");
        else
            answer = method(params.get("method"), params, exchange, body, reply);
        if (reply.type.startsWith("image/"))
            return reply;
        String json = answer.toString();
        reply.body = ("1".equals(params.get("res_mode")) ? Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, json))
                : json).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private synchronized JSONObject method(String method, Map<String, String> p, HttpExchange exchange, byte[] body, Reply reply)
            throws Exception {
        Account session = session(exchange);
        String account = p.get("account");
        switch (method) {
        case "UserIntf.login":
            return login(p.get("username"), p.get("password"), p, reply);
        case "CommonAccount.mobileLoginByToken":
            if (!account.equals(tmpTokens.remove(p.get("token"))))
                return error(1042, "token无效");
            return loggedIn(account(account), reply);
        case "CommonAccount.getUserInfo":
            return session == null ? error(1042, "登录已失效") : ok().put("data", session.user());
        case "UserIntf.getCaptcha":
            return captcha(exchange, reply);
        case "CommonAccount.sendSmsCode":
            return sendSmsCode(account, "1".equals(p.get("condition")));
        case "CommonAccount.register":
            return register(p, reply);
        case "CommonAccount.checkMobileSmsReg":
            return checkMobileSmsReg(p.get("randCode"));
        case "CommonAccount.findAccountPwd":
            return setPassword(account(account), p.get("smscode"), null, p.get("newpwd"));
        case "CommonAccount.mobileResetPassByToken":
            return setPassword(account(account), null, p.get("token"), p.get("password"));
        case "CommonAccount.modifyAccountPwd": {
            Account target = account(account);
            if (target == null || !target.md5Pwd.equals(p.get("oldpwd")))
                return error(220, "帐号或密码不正确");
            target.md5Pwd = p.get("newpwd");
            return ok();
        }
        case "CommonAccount.getAccountInfo":
            return accountInfo(session);
        case "UserIntf.modifyNickName":
            if (session == null)
                return error(1042, "登录已失效");
            session.nickname = p.get("nickname");
            return ok();
        case "UserIntf.modifyUserHeadShot":
            return headShot(session, exchange, body);
        case "CommonAccount.accountBind":
            return accountBind(session, account, p.get("smscode"), p.get("qid"));
        case "CommonAccount.realNameRegister":
            if (session == null || account(account) != session)
                return error(1042, "登录已失效");
            session.realName = p.get("realname");
            session.idNumber = p.get("idnumber");
            return ok();
        case "CommonAccount.checkSmsOpRes":
            return checkSmsOpRes(session, p.get("randCode"));
        default:
            return error(1251, "未知方法 " + method);
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("errno", 0).put("errmsg", "");
    }

    private static JSONObject error(int errno, String errmsg) throws JSONException {
        return new JSONObject().put("errno", errno).put("errmsg", errmsg);
    }

    private JSONObject login(String name, String md5Pwd, Map<String, String> p, Reply reply) throws Exception {
        Account account = name == null ? null : account(name);
        if (account == null)
            return error(221, "帐号不存在");
        int wrong = wrongPasswords.getOrDefault(account.qid, 0);
        if (wrong >= 3) {
            String uc = p.get("uc");
            if (uc == null || uc.isEmpty())
                return error(5010, "请输入验证码");
            if (!uc.equalsIgnoreCase(captchas.remove(p.get("sc"))))
                return error(5011, "验证码错误");
        }
        if (!account.md5Pwd.equals(md5Pwd)) {
            wrongPasswords.put(account.qid, wrong + 1);
            return error(220, "帐号或密码不正确");
        }
        wrongPasswords.remove(account.qid);
        return loggedIn(account, reply);
    }

    private JSONObject loggedIn(Account account, Reply reply) throws JSONException {
        String q = token(20);
        String t = token(20);
        sessions.put("Q" + q, account.qid);
        sessions.put("T" + t, account.qid);
        reply.header("Set-Cookie", "Q=" + q + "; path=/; domain=.example").header("Set-Cookie", "T=" + t + "; path=/; domain=.example");
        return ok().put("user", account.user());
    }

    /** A four-digit code drawn as seven-segment digits, its id in the "sc" header. */
    private JSONObject captcha(HttpExchange exchange, Reply reply) throws Exception {
        String code = String.format("%04d", random.nextInt(10000));
        String sc = exchange.getRequestHeaders().getFirst("vt_guid") + token(4);
        captchas.put(sc, code);
        int[] segments = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
        int[][] bars = { { 2, 0, 8, 2 }, { 10, 2, 2, 8 }, { 10, 12, 2, 8 }, { 2, 20, 8, 2 }, { 0, 12, 2, 8 }, { 0, 2, 2, 8 }, { 2, 10, 8, 2 } };
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(72, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 72; x++)
            for (int y = 0; y < 30; y++)
                image.setRGB(x, y, 0xFFFFFF);
        for (int d = 0; d < 4; d++) {
            int on = segments[code.charAt(d) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((on & (1 << s)) == 0)
                    continue;
                for (int x = 0; x < bars[s][2]; x++)
                    for (int y = 0; y < bars[s][3]; y++)
                        image.setRGB(6 + d * 17 + bars[s][0] + x, 4 + bars[s][1] + y, 0x203080);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        reply.type = "image/png";
        reply.header("sc", sc);
        reply.body = png.toByteArray();
        return ok();
    }

    private JSONObject sendSmsCode(String phone, boolean forNewPhone) throws JSONException {
        Account owner = phone == null ? null : account(phone);
        String to = owner == null ? phone : owner.phone != null ? owner.phone : owner.boundPhone;
        if (forNewPhone && owner != null)
            return error(1037, "手机号已被注册");
        if (!forNewPhone && owner == null)
            return error(221, "帐号不存在");
        if (to == null)
            return error(1030, "未绑定手机号");
        if (!to.matches("1\\d{10}"))
            return error(1100, "手机号无效,请重新输入");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(to, code);
        sentSms.computeIfAbsent(to, k -> new ArrayList<String>()).add("您的校验码是" + code + "，请在页面中输入完成验证。");
        return ok().put("data", new JSONObject().put("mobile", to.substring(0, 3) + "****" + to.substring(7)));
    }

    /** Checks the SMS code last sent to the phone; null when it matches (the code is then used up). */
    private JSONObject checkSmsCode(String phone, String code) throws JSONException {
        if (code == null || code.isEmpty())
            return error(1350, "短信验证码不能为空");
        if (phone == null || !code.equals(smsCodes.get(phone)))
            return error(1351, "短信验证码错误");
        smsCodes.remove(phone);
        return null;
    }

    private JSONObject register(Map<String, String> p, Reply reply) throws Exception {
        String name = p.get("account");
        String type = p.get("type");
        if (name == null || name.isEmpty())
            return error(1030, "帐号不能为空");
        if (account(name) != null)
            return "2".equals(type) ? error(1037, "手机号已被注册") : error(213, "用户名已被使用");
        if ("2".equals(type)) {
            JSONObject wrongCode = checkSmsCode(name, p.get("smscode"));
            if (wrongCode != null)
                return wrongCode;
        } else if ("1".equals(type) && !name.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]+")) {
            return error(232, "邮箱格式不正确");
        } else if ("4".equals(type) && !name.matches("[a-zA-Z0-9_]{2,14}")) {
            return error(225, "用户名不合法");
        }
        String uc = p.get("uc");
        int registered = "2".equals(type) ? 0 : registrations.getOrDefault(p.get("mid"), 0);
        if (registered >= 3 && (uc == null || uc.isEmpty()))
            return error(5010, "连续注册过多，请输入验证码");
        if (uc != null && !uc.isEmpty() && !uc.equalsIgnoreCase(captchas.remove(p.get("sc"))))
            return error(5011, "验证码错误");
        if (!"2".equals(type))
            registrations.put(p.get("mid"), registered + 1);
        Account account = addAccount(name, "2".equals(type) ? name : null, "");
        account.md5Pwd = p.get("password");
        return loggedIn(account, reply);
    }

    private JSONObject checkMobileSmsReg(String randCode) throws JSONException {
        String phone = upLinkPhones.remove("reg" + randCode);
        if (phone == null)
            return ok().put("data", new JSONObject().put("errno", 1020302));
        Account account = account(phone);
        int errno = 0;
        if (account == null)
            account = addAccount(phone, phone, token(8));
        else
            errno = 1037;
        String tmpToken = token(16);
        tmpTokens.put(tmpToken, account.phone != null ? account.phone : phone);
        return ok().put("data", new JSONObject().put("errno", errno).put("mobile", phone).put("tmptoken", tmpToken)
                .put("devicetoken", token(8)).put("qid", account.qid));
    }

    private JSONObject setPassword(Account account, String smsCode, String token, String md5Pwd) throws JSONException {
        if (account == null)
            return error(221, "帐号不存在");
        String phone = account.phone != null ? account.phone : account.boundPhone;
        JSONObject wrong = token != null ? (phone != null && phone.equals(tmpTokens.get(token)) ? null : error(1042, "token无效"))
                : checkSmsCode(phone, smsCode);
        if (wrong != null)
            return wrong;
        account.md5Pwd = md5Pwd;
        return ok();
    }

    private JSONObject accountInfo(Account session) throws JSONException {
        if (session == null)
            return error(1042, "登录已失效");
        String bound = session.boundPhone != null ? session.boundPhone : session.phone;
        return ok().put("data", new JSONObject().put("nickname", session.nickname).put("head_pic", session.headPic)
                .put("head_flag", session.headPic.endsWith("/default.png") ? 1 : 0)
                .put("secmobile", new JSONObject().put("number", bound == null ? "" : bound.substring(0, 3) + "****" + bound.substring(7))));
    }

    /** The multipart part "head_shot" becomes the account's head picture, served under /head/. */
    private JSONObject headShot(Account session, HttpExchange exchange, byte[] body) throws Exception {
        if (session == null)
            return error(1042, "登录已失效");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0];
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"head_shot\"");
        if (part < 0)
            return error(5030, "头像文件为空");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        byte[] picture = java.util.Arrays.copyOfRange(body, start, text.indexOf("\r\n" + boundary, start));
        if (picture.length == 0)
            return error(5030, "头像文件为空");
        String path = "/head/" + session.qid + "_" + token(4) + ".png";
        pictures.put(path, picture);
        session.headPic = "http://static.example" + path;
        return ok().put("head_shot", session.headPic);
    }

    private JSONObject accountBind(Account session, String phone, String smsCode, String qid) throws JSONException {
        if (session == null)
            return error(1042, "登录已失效");
        if (!session.qid.equals(qid))
            return error(1041, "QT与QID不匹配");
        if (session.boundPhone != null)
            return error(1040, "360帐号已经绑定过手机号了");
        if (phone == null || phone.isEmpty())
            return error(1030, "手机号不能为空");
        Account owner = account(phone);
        if (owner != null && owner != session)
            return error(1108, "手机号已绑定至其他360帐号");
        JSONObject wrongCode = checkSmsCode(phone, smsCode);
        if (wrongCode != null)
            return wrongCode;
        session.boundPhone = phone;
        return ok();
    }

    private JSONObject checkSmsOpRes(Account session, String randCode) throws JSONException {
        if (session == null)
            return error(1042, "登录已失效");
        String phone = upLinkPhones.get("bind" + randCode);
        if (phone == null)
            return error(1020302, "请稍后查询");
        upLinkPhones.remove("bind" + randCode);
        Account owner = account(phone);
        if (session.boundPhone != null)
            return error(1040, "360帐号已经绑定过手机号了");
        if (owner != null && owner != session)
            return error(1108, "手机号已绑定至其他360帐号");
        session.boundPhone = phone;
        return ok().put("data", new JSONObject().put("mobile", phone));
    }

    // ---- crypto ----

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] des(int mode, String text) throws Exception {
        return cipher(mode).doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String des(int mode, byte[] data) throws Exception {
        return new String(cipher(mode).doFinal(data), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = DES_KEY.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
        return cipher;
    }

    private String token(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++)
            hex.append(String.format("%02x", random.nextInt(256)));
        return hex.toString();
    }
}
