package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's HTTP backend (api.service.example): a small server on loopback that
 * the app reaches as its HTTP proxy (http.proxyHost/http.proxyPort), so the URLs in the code
 * stay as they are; its https:// API the same way (https.proxyHost/https.proxyPort): a second
 * loopback port takes the client's CONNECT, ends the TLS itself with the certificate for
 * api.service.example that the build makes (target/stub-server.p12, which the JVM is set to trust)
 * and hands the plain requests on to the first. Its content (the day's plan, tasks, questions,
 * guilei lessons, exams, notices) comes from data.json beside it; its state (accounts, SMS codes, finished tasks with their answers,
 * collections, reported questions, notices read) is kept in memory and each answer is computed from both.
 * Endpoints are found by the last part of the path (common/login, dailyplan/get_latest_plan, ...).
 * The caller is the account of user_id+user_token, else of guest_id+user_token, else one per uuid.
 * response_code: 1 success, 0 bad request, 2 nothing left, 1001 no such user, 1002 wrong password,
 * 1003 not allowed, 1004 wrong SMS code, 1005 mobile not verified, 1006 already registered,
 * 2001 already collected, 2003 not collected. It logs each request, and SMS codes and mails.
 */
public class StubServer {

    private static final String HOST = "http://api.service.example";
    private static final String KEYS = "target/stub-server.p12"; // made by the pom with keytool
    private static final String KEYS_PASSWORD = "stubserver";
    private static final String[] LETTERS = {"a", "b", "c", "d"};

    private final HttpServer mHttp;
    private final ServerSocket mTunnel; // the HTTPS proxy port
    private final SSLContext mTls;
    private final JsonObject mData;
    private final Map<String, Function<Call, JsonObject>> mRoutes = new HashMap<>();
    private final Map<Integer, JsonObject> mTasks = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> mQuestions = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> mGuilei = new LinkedHashMap<>();
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, Boolean> mVerified = new HashMap<>();
    private final Map<String, Set<Integer>> mNoticesRead = new HashMap<>(); // by account key
    private final Random mRandom = new Random();
    private int mNextUser = 10001;
    private int mNextGuest = 5001;

    /** One account: a user, a guest or a device without either; its progress is kept here. */
    private static final class Account {
        String key, userId, token, mobile, mail, password, nickname, weibo, weixin;
        long guestId;
        int examId;
        final Map<Integer, Finish> finished = new LinkedHashMap<>();
        final Map<Integer, Long> collected = new LinkedHashMap<>();
        final List<Integer> extras = new ArrayList<>();
        String extrasDate = "";
        final Map<Integer, JsonObject> reported = new LinkedHashMap<>();
    }

    /** A finished task: when, and for papers the answers kept per part (xq, xh, quiz). */
    private static final class Finish {
        String date;
        long time;
        int duration;
        final Map<String, JsonArray> answers = new LinkedHashMap<>();
    }

    /** One request: its parameters (query and form) and the calling account. */
    private static final class Call {
        Map<String, String> params;
        Account account;

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private StubServer(HttpServer http, ServerSocket tunnel, SSLContext tls, JsonObject data) {
        mHttp = http;
        mTunnel = tunnel;
        mTls = tls;
        mData = data;
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            mTasks.put(e.getAsJsonObject().get("task_id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("questions")) {
            mQuestions.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("guilei")) {
            mGuilei.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) { // seeded users, e.g. one with only an e-mail
            Account a = newUser(null);
            JsonObject seed = e.getAsJsonObject();
            a.mail = seed.has("mail") ? seed.get("mail").getAsString() : null;
            a.mobile = seed.has("mobile_num") ? seed.get("mobile_num").getAsString() : null;
            a.nickname = seed.get("nickname").getAsString();
            a.password = seed.get("password").getAsString();
        }
        mRoutes.put("get_promote", c -> mData.getAsJsonObject("promote").deepCopy());
        mRoutes.put("get_app_version", c -> with("version", mData.get("newest_app_version")));
        // accounts
        mRoutes.put("guest_register", this::guestRegister);
        mRoutes.put("is_user_exists", this::isUserExists);
        mRoutes.put("get_sms_code", this::getSmsCode);
        mRoutes.put("check_sms_code", this::checkSmsCode);
        mRoutes.put("register", this::register);
        mRoutes.put("login", this::login);
        mRoutes.put("social_login", this::socialLogin);
        mRoutes.put("reset_password", this::resetPassword);
        mRoutes.put("reset_password_mail", this::resetPasswordMail);
        mRoutes.put("auth_handle", this::authHandle);
        mRoutes.put("user_logout", this::userLogout);
        mRoutes.put("get_user_info", c -> c.account.userId == null ? code(1003) : loginAnswer(c.account, false));
        mRoutes.put("get_exams", this::getExams);
        mRoutes.put("set_exam", this::setExam);
        // the day's plan and its tasks
        mRoutes.put("get_latest_plan", this::latestPlan);
        mRoutes.put("get_extra_task", this::extraTask);
        mRoutes.put("get_task_detail", this::taskDetail);
        mRoutes.put("get_guilei_detail", this::guileiDetail);
        mRoutes.put("get_task_questions", this::taskQuestions);
        mRoutes.put("finish_task", this::finishTask);
        mRoutes.put("collect_task", this::collectTask);
        mRoutes.put("delete_collected_task", this::deleteCollectedTask);
        mRoutes.put("report_error_question", this::reportErrorQuestion);
        mRoutes.put("note_error_questions", this::noteErrorQuestions);
        mRoutes.put("get_global_settings", c -> mData.getAsJsonObject("global_settings").deepCopy());
        // records
        mRoutes.put("get_history_plan", this::historyPlan);
        mRoutes.put("get_collected_tasks", this::collectedTasks);
        mRoutes.put("error_question_list", this::errorQuestionList);
        mRoutes.put("get_error_questions", this::errorQuestions);
        mRoutes.put("get_plan_summary", this::planSummary);
        // system notices
        mRoutes.put("get_notifications", this::getNotifications);
        mRoutes.put("read_notification", this::readNotification);
    }

    /** Starts on a free loopback port. */
    public static StubServer start() throws IOException {
        JsonObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        SSLContext tls;
        try {
            KeyStore keys = KeyStore.getInstance(new File(KEYS), KEYS_PASSWORD.toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEYS_PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ServerSocket tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        StubServer server = new StubServer(http, tunnel, tls, data);
        http.createContext("/", server::handle);
        http.start();
        daemon(server::acceptTunnels);
        return server;
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    /** Points the JVM's HTTP and HTTPS at this server, and has it trust the server's certificate. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(mTunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", KEYS);
        System.setProperty("javax.net.ssl.trustStorePassword", KEYS_PASSWORD);
    }

    public void stop() {
        mHttp.stop(0);
        try {
            mTunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = mTunnel.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                return; // stopped
            }
        }
    }

    /** One CONNECT: answers 200, then carries the requests inside its TLS to the HTTP port and back. */
    private void tunnel(Socket client) {
        try (Socket raw = client; Socket plain = new Socket(InetAddress.getLoopbackAddress(), port())) {
            InputStream in = raw.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) { // "CONNECT api.service.example:443 HTTP/1.1", headers, empty line
                int c = in.read();
                if (c < 0) {
                    return;
                }
                last = last << 8 | c;
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket tls = (SSLSocket) mTls.getSocketFactory().createSocket(raw, null, raw.getPort(), true);
            tls.setUseClientMode(false);
            daemon(() -> {
                try (tls) {
                    plain.getInputStream().transferTo(tls.getOutputStream());
                } catch (IOException e) {
                    // either side closed
                }
            });
            tls.getInputStream().transferTo(plain.getOutputStream());
        } catch (IOException e) {
            // either side closed
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    /** The last SMS code sent to this number (what its log prints), for tests. */
    public synchronized String smsCode(String mobile) {
        return mSmsCodes.get(mobile);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Call call = new Call();
        call.params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            call.params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        call.account = caller(call);
        System.out.println("[server] " + exchange.getRequestMethod() + " " + path + " (" + call.account.key + ")");
        if (path.startsWith("/images/")) {
            sendResource(exchange, path.substring("/images/".length()), "image/png");
            return;
        }
        if (path.startsWith("/pages/")) {
            JsonObject task = mTasks.get(number(path.replaceAll("\\D", "")));
            int status = task == null ? 404 : 200;
            String page = task == null ? "" : "<html><body><h3>" + task.get("title").getAsString() + "</h3>"
                    + task.get("page").getAsString() + "</body></html>";
            send(exchange, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/cats/")) { // the FAQ and about-us pages (dp_qa.json, dp_announce.json beside this file)
            sendResource(exchange, path.substring("/cats/".length()), "application/json; charset=utf-8");
            return;
        }
        if (path.startsWith("/media/")) {
            send(exchange, 200, "audio/wav", silence());
            return;
        }
        Function<Call, JsonObject> route = mRoutes.get(path.substring(path.lastIndexOf('/') + 1));
        if (route == null) {
            send(exchange, 404, "application/json; charset=utf-8", code(0).toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject answer = route.apply(call);
        if (!answer.has("response_code")) {
            answer.addProperty("response_code", 1);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- accounts ----

    private Account caller(Call c) {
        String token = c.get("user_token");
        Account a = c.get("user_id").isEmpty() ? mAccounts.get("guest:" + c.get("guest_id"))
                : mAccounts.get("user:" + c.get("user_id"));
        if (a != null && a.token.equals(token)) {
            return a;
        }
        Account device = mAccounts.get("device:" + c.get("uuid"));
        return device != null ? device : account("device:" + c.get("uuid"));
    }

    private Account account(String key) {
        Account a = new Account();
        a.key = key;
        a.token = newToken();
        a.examId = mData.getAsJsonArray("exams").get(0).getAsJsonObject().get("exam_id").getAsInt();
        mAccounts.put(key, a);
        return a;
    }

    private Account newUser(Account from) {
        Account a = account("user:" + mNextUser);
        a.userId = String.valueOf(mNextUser++);
        a.nickname = "学员" + a.userId;
        if (from != null && from.guestId != 0) { // a guest who registers keeps what it has done
            a.finished.putAll(from.finished);
            a.collected.putAll(from.collected);
            a.extras.addAll(from.extras);
            a.extrasDate = from.extrasDate;
            a.examId = from.examId;
        }
        return a;
    }

    private Account findUser(String loginId) {
        for (Account a : mAccounts.values()) {
            if (a.userId != null && !loginId.isEmpty() && (loginId.equals(a.mobile) || loginId.equals(a.mail))) {
                return a;
            }
        }
        return null;
    }

    private JsonObject guestRegister(Call c) {
        Account a = account("guest:" + mNextGuest);
        a.guestId = mNextGuest++;
        JsonObject info = new JsonObject();
        info.addProperty("guest_id", a.guestId);
        info.addProperty("token", a.token);
        JsonObject answer = with("guest_info", info);
        answer.add("exam", exam(a.examId));
        return answer;
    }

    private JsonObject isUserExists(Call c) {
        String id = c.get("login_id").isEmpty() ? c.get("mobile_num") : c.get("login_id");
        return with("user_exists", findUser(id) != null);
    }

    private JsonObject getSmsCode(Call c) {
        String mobile = c.get("mobile_num");
        if (mobile.isEmpty()) {
            return code(0);
        }
        if (c.get("action").equals("resetPswd") && findUser(mobile) == null) {
            return code(1001);
        }
        String sms = String.valueOf(100000 + mRandom.nextInt(900000));
        mSmsCodes.put(mobile, sms);
        mVerified.remove(mobile);
        System.out.println("[server] SMS to " + mobile + ": verification code " + sms);
        return new JsonObject();
    }

    /** Checks mobile_token against the code sent to mobile_num; a right one verifies the number. */
    private boolean verify(Call c) {
        String mobile = c.get("mobile_num").isEmpty() ? c.get("auth_id") : c.get("mobile_num");
        if (c.params.containsKey("mobile_token")) {
            boolean right = !mobile.isEmpty() && c.get("mobile_token").equals(mSmsCodes.get(mobile));
            mVerified.put(mobile, right);
        }
        return Boolean.TRUE.equals(mVerified.get(mobile));
    }

    private JsonObject checkSmsCode(Call c) {
        return verify(c) ? new JsonObject() : code(1004);
    }

    private JsonObject register(Call c) {
        String mobile = c.get("mobile_num");
        if (mobile.isEmpty() || c.get("password").isEmpty()) {
            return code(0);
        }
        if (findUser(mobile) != null) {
            return code(1006);
        }
        if (!verify(c)) {
            return code(1005);
        }
        Account a = newUser(c.account);
        a.mobile = mobile;
        a.password = c.get("password");
        mVerified.remove(mobile);
        return loginAnswer(a, true);
    }

    private JsonObject login(Call c) {
        String loginId = c.get("login_id");
        if (c.params.containsKey("mobile_token")) { // log in by SMS code: binds the number to the caller
            c.params.put("mobile_num", loginId);
            if (!verify(c)) {
                return code(1004);
            }
            Account a = c.account.userId != null ? c.account : findUser(loginId);
            boolean created = a == null;
            a = created ? newUser(c.account) : a;
            a.mobile = loginId;
            return loginAnswer(a, created);
        }
        Account a = findUser(loginId);
        if (a == null) {
            return code(1001);
        }
        if (!c.get("password").equals(a.password)) {
            return code(1002);
        }
        return loginAnswer(a, false);
    }

    private JsonObject socialLogin(Call c) {
        String uid = c.get("login_id");
        boolean weibo = c.get("login_type").equals("1");
        if (uid.isEmpty()) {
            return code(0);
        }
        for (Account a : mAccounts.values()) {
            if (a.userId != null && uid.equals(weibo ? a.weibo : a.weixin)) {
                return loginAnswer(a, false);
            }
        }
        Account a = newUser(c.account);
        if (weibo) {
            a.weibo = uid;
        } else {
            a.weixin = uid;
        }
        if (!c.get("nickname").isEmpty()) {
            a.nickname = c.get("nickname");
        }
        return loginAnswer(a, true);
    }

    private JsonObject resetPassword(Call c) {
        Account a = findUser(c.get("mobile_num"));
        if (a == null) {
            return code(1001);
        }
        if (c.get("password").isEmpty()) {
            return code(0);
        }
        if (!verify(c)) {
            return code(1005);
        }
        a.password = c.get("password");
        a.token = newToken();
        mVerified.remove(a.mobile);
        return new JsonObject();
    }

    private JsonObject resetPasswordMail(Call c) {
        Account a = findUser(c.get("mail"));
        if (a == null) {
            return code(1001);
        }
        System.out.println("[server] mail to " + a.mail + ": set a new password at " + HOST + "/common/reset?mail=" + a.mail);
        return new JsonObject();
    }

    /** Binds (handle_type add) or unbinds (delete) a mobile number (auth_type 0) to the logged-in user. */
    private JsonObject authHandle(Call c) {
        Account a = c.account;
        String mobile = c.get("auth_id");
        if (a.userId == null) {
            return code(1003);
        }
        if (c.get("handle_type").equals("delete")) {
            a.mobile = null;
            return loginAnswer(a, false);
        }
        if (mobile.isEmpty() || !c.get("auth_type").equals("0")) {
            return code(0);
        }
        Account other = findUser(mobile);
        if (other != null && other != a) {
            return code(1006);
        }
        if (!verify(c)) {
            return code(1005);
        }
        a.mobile = mobile;
        if (!c.get("password").isEmpty()) {
            a.password = c.get("password");
        }
        mVerified.remove(mobile);
        return loginAnswer(a, false);
    }

    private JsonObject userLogout(Call c) {
        if (c.account.key.startsWith("device:")) {
            return code(1003);
        }
        c.account.token = newToken();
        return new JsonObject();
    }

    private JsonObject loginAnswer(Account a, boolean isNew) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", a.userId);
        user.addProperty("user_token", a.token);
        user.addProperty("nickname", a.nickname);
        user.addProperty("mobile_num", a.mobile == null ? "" : a.mobile);
        user.addProperty("mail", a.mail == null ? "" : a.mail);
        user.addProperty("weibo", a.weibo == null ? "" : a.weibo);
        user.addProperty("weixin", a.weixin == null ? "" : a.weixin);
        user.addProperty("avatar", HOST + "/images/avatar.png");
        user.addProperty("sno", Long.parseLong(a.userId));
        JsonObject answer = with("user", user);
        answer.add("exam", exam(a.examId));
        answer.addProperty("is_new", isNew);
        return answer;
    }

    private JsonObject exam(int examId) {
        for (JsonElement e : mData.getAsJsonArray("exams")) {
            JsonObject data = e.getAsJsonObject();
            if (data.get("exam_id").getAsInt() == examId) {
                JsonObject exam = new JsonObject();
                exam.addProperty("exam_id", examId);
                exam.addProperty("name", data.get("name").getAsString());
                exam.addProperty("code", data.get("code").getAsString());
                exam.addProperty("date", date(data.get("days_from_today").getAsInt()));
                return exam;
            }
        }
        return null;
    }

    private JsonObject getExams(Call c) {
        JsonArray exams = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("exams")) {
            exams.add(exam(e.getAsJsonObject().get("exam_id").getAsInt()));
        }
        return with("exams", exams);
    }

    private JsonObject setExam(Call c) {
        JsonObject exam = exam(number(c.get("exam_id")));
        if (exam == null) {
            return code(0);
        }
        c.account.examId = number(c.get("exam_id"));
        return with("exam", exam);
    }

    // ---- the day's plan ----

    private JsonObject latestPlan(Call c) {
        JsonArray groups = new JsonArray();
        JsonArray basic = mData.getAsJsonObject("plan").getAsJsonArray("tasks");
        for (JsonElement group : basic) {
            JsonArray items = new JsonArray();
            for (JsonElement id : group.getAsJsonArray()) {
                items.add(planItem(c.account, id.getAsInt()));
            }
            groups.add(with("items", items));
        }
        for (int id : extrasToday(c.account)) {
            JsonArray items = new JsonArray();
            items.add(planItem(c.account, id));
            groups.add(with("items", items));
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("date", date(0));
        plan.addProperty("basic_count", basic.size());
        plan.add("tasks", groups);
        return with("plan", plan);
    }

    private List<Integer> extrasToday(Account a) {
        if (!a.extrasDate.equals(date(0))) {
            a.extras.clear();
            a.extrasDate = date(0);
        }
        return a.extras;
    }

    private JsonObject extraTask(Call c) {
        List<Integer> taken = extrasToday(c.account);
        for (JsonElement id : mData.getAsJsonObject("plan").getAsJsonArray("extra_tasks")) {
            if (!taken.contains(id.getAsInt())) {
                taken.add(id.getAsInt());
                return with("task", planItem(c.account, id.getAsInt()));
            }
        }
        return code(2);
    }

    private JsonObject planItem(Account a, int id) {
        JsonObject task = mTasks.get(id);
        JsonObject item = new JsonObject();
        item.addProperty("task_id", id);
        item.addProperty("type", task.get("type").getAsString());
        item.addProperty("title", task.get("title").getAsString());
        item.addProperty("intro", task.get("intro").getAsString());
        item.addProperty("done", a.finished.containsKey(id));
        item.addProperty("timestamp", dayStart() / 1000);
        item.addProperty("content", task.has("page") ? HOST + "/pages/" + id + ".html" : "");
        return item;
    }

    private JsonObject taskDetail(Call c) {
        int id = number(c.get("task_id"));
        JsonObject task = mTasks.get(id);
        if (task == null) {
            return code(0);
        }
        String type = task.get("type").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.addProperty("title", task.get("title").getAsString());
        Finish finish = c.account.finished.get(id);
        if (type.startsWith("知识点")) {
            answer.addProperty("name", task.get("name").getAsString());
            answer.addProperty("description", task.get("description").getAsString());
            answer.addProperty("rate", task.get("rate").getAsFloat());
            answer.addProperty("note_id", task.get("note_id").getAsInt());
            answer.addProperty("date", finish == null ? date(0) : finish.date);
            answer.addProperty("accuracy", finish == null ? 0f : accuracy(finish.answers.get("xh")));
            float sum = 0;
            int count = 0;
            for (Account other : mAccounts.values()) {
                Finish f = other.finished.get(id);
                if (f != null && f.answers.containsKey("xh")) {
                    sum += accuracy(f.answers.get("xh"));
                    count++;
                }
            }
            answer.addProperty("average_accuracy", count == 0 ? task.get("average_accuracy").getAsFloat() : sum / count);
            JsonArray guilei = new JsonArray();
            for (JsonElement g : task.getAsJsonArray("guilei")) {
                JsonObject item = new JsonObject();
                item.addProperty("id", g.getAsInt());
                item.addProperty("name", mGuilei.get(g.getAsInt()).get("name").getAsString());
                guilei.add(item);
            }
            answer.add("guilei", guilei);
        } else if (type.endsWith("测验")) {
            JsonArray questions = questions(task.getAsJsonArray("questions"));
            answer.add("questions", questions);
            answer.add("answers", finish == null || !finish.answers.containsKey("quiz") ? new JsonArray() : finish.answers.get("quiz"));
            answer.addProperty("accuracy", finish == null ? 0f : accuracy(finish.answers.get("quiz")));
            answer.addProperty("duration", finish == null ? 0 : finish.duration);
            int seconds = questions.size() * mData.get("seconds_per_question").getAsInt();
            answer.addProperty("total_time", String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60));
            answer.addProperty("count", questions.size());
        } else {
            for (String field : new String[]{"content", "publish_time", "timer_seconds", "comments"}) {
                if (task.has(field)) {
                    answer.add(field, task.get(field).deepCopy());
                }
            }
            if (task.has("page")) {
                answer.addProperty("content", HOST + "/pages/" + id + ".html");
            }
            if (type.equals("新闻")) {
                answer.addProperty("audio_url", HOST + "/media/news_" + id + ".wav");
            }
        }
        return answer;
    }

    private JsonObject guileiDetail(Call c) {
        JsonObject guilei = mGuilei.get(number(c.get("guilei_id")));
        if (guilei == null || guilei.get("note_id").getAsInt() != number(c.get("note_id"))) {
            return code(0);
        }
        JsonObject content = new JsonObject();
        content.addProperty("id", guilei.get("id").getAsInt());
        content.addProperty("name", guilei.get("name").getAsString());
        content.addProperty("timestamp", dayStart() / 1000);
        JsonArray images = new JsonArray();
        for (JsonElement e : guilei.getAsJsonArray("images")) {
            JsonObject image = e.getAsJsonObject().deepCopy();
            image.addProperty("filename", HOST + "/images/" + image.get("filename").getAsString());
            images.add(image);
        }
        content.add("images", images);
        content.add("sections", guilei.get("sections").deepCopy());
        JsonArray list = new JsonArray();
        list.add(content);
        return with("content", list);
    }

    private JsonObject taskQuestions(Call c) {
        JsonObject task = mTasks.get(number(c.get("task_id")));
        String part = c.get("type");
        if (task == null || !task.has(part)) {
            return code(0);
        }
        JsonObject answer = with("questions", questions(task.getAsJsonArray(part)));
        // a finished paper's analysis is fetched the same way: it comes with the answers kept
        Finish finish = c.account.finished.get(number(c.get("task_id")));
        if (finish != null && finish.answers.containsKey(part)) {
            answer.add("answers", finish.answers.get(part));
        }
        return answer;
    }

    // ---- finishing, collecting, reporting ----

    private JsonObject finishTask(Call c) {
        int id = number(c.get("task_id"));
        JsonObject task = mTasks.get(id);
        if (task == null) {
            return code(0);
        }
        Finish finish = new Finish();
        finish.date = date(0);
        finish.time = System.currentTimeMillis();
        String data = c.get("data");
        if (data.startsWith("{")) {
            JsonObject posted = JsonParser.parseString(data).getAsJsonObject();
            for (String part : new String[]{"xq", "xh", "answers"}) {
                if (posted.has(part)) {
                    finish.answers.put(part.equals("answers") ? "quiz" : part, marked(posted.getAsJsonArray(part)));
                }
            }
            if (posted.has("duration")) {
                finish.duration = posted.get("duration").getAsInt();
            }
        }
        c.account.finished.put(id, finish);
        return new JsonObject();
    }

    /** The posted answers, each marked wrong or right against the question's answer here. */
    private JsonArray marked(JsonArray posted) {
        JsonArray answers = new JsonArray();
        for (JsonElement e : posted) {
            JsonObject in = e.getAsJsonObject();
            JsonObject question = mQuestions.get(in.get("id").getAsInt());
            String given = in.has("answer") && !in.get("answer").isJsonNull() ? in.get("answer").getAsString() : "";
            JsonObject answer = new JsonObject();
            answer.addProperty("id", in.get("id").getAsInt());
            answer.addProperty("answer", given);
            answer.addProperty("is_wrong", question == null || !given.equals(question.get("answer").getAsString()));
            answer.addProperty("duration", in.has("duration") ? in.get("duration").getAsInt() : 0);
            answer.addProperty("is_collected", false);
            answer.addProperty("note_id", question == null ? 0 : question.get("note_id").getAsInt());
            answer.addProperty("category", question == null ? 0 : question.get("category_id").getAsInt());
            answers.add(answer);
        }
        return answers;
    }

    private JsonObject collectTask(Call c) {
        int id = number(c.get("task_id"));
        if (!mTasks.containsKey(id)) {
            return code(0);
        }
        if (c.account.collected.containsKey(id)) {
            return code(2001);
        }
        c.account.collected.put(id, System.currentTimeMillis());
        return new JsonObject();
    }

    private JsonObject deleteCollectedTask(Call c) {
        return c.account.collected.remove(number(c.get("task_id"))) == null ? code(2003) : new JsonObject();
    }

    private JsonObject reportErrorQuestion(Call c) {
        int id = number(c.get("question_id").isEmpty() ? c.get("qid") : c.get("question_id"));
        if (!mQuestions.containsKey(id)) {
            return code(0);
        }
        if (c.account.reported.containsKey(id)) {
            return code(2);
        }
        JsonObject report = new JsonObject();
        report.addProperty("error_type", c.get("error_type"));
        report.addProperty("my_analysis", c.get("my_analysis"));
        c.account.reported.put(id, report);
        System.out.println("[server] question " + id + " reported: " + report);
        return new JsonObject();
    }

    /** The questions of one knowledge point (note) this account last answered wrong, with those answers. */
    private JsonObject noteErrorQuestions(Call c) {
        int note = number(c.get("note_id"));
        Map<Integer, JsonObject> wrong = new LinkedHashMap<>();
        for (Finish finish : c.account.finished.values()) {
            for (JsonArray answers : finish.answers.values()) {
                for (JsonElement e : answers) {
                    JsonObject answer = e.getAsJsonObject();
                    int id = answer.get("id").getAsInt();
                    if (answer.get("note_id").getAsInt() == note && answer.get("is_wrong").getAsBoolean()) {
                        wrong.put(id, answer);
                    } else if (answer.get("note_id").getAsInt() == note) {
                        wrong.remove(id);
                    }
                }
            }
        }
        JsonArray ids = new JsonArray();
        JsonArray answers = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : wrong.entrySet()) {
            ids.add(e.getKey());
            answers.add(e.getValue());
        }
        JsonObject answer = with("questions", questions(ids));
        answer.add("answers", answers);
        return answer;
    }

    // ---- records: history, collection, wrong questions, summary ----

    /** A page (offset, count) of a list, as the app pages it. */
    private static <T> List<T> page(List<T> list, Call c) {
        int from = Math.min(Math.max(0, number(c.get("offset"))), list.size());
        return list.subList(from, Math.min(list.size(), from + Math.max(0, number(c.get("count")))));
    }

    /** A task as the records list it: its plan item with the day it was finished (or collected). */
    private JsonObject recordItem(Account a, int id, String date) {
        JsonObject item = planItem(a, id);
        Finish finish = a.finished.get(id);
        item.addProperty("date", finish == null ? date : finish.date);
        if (finish != null) {
            item.addProperty("timestamp", finish.time / 1000);
        }
        return item;
    }

    /** The account's finished tasks, the last finished first. */
    private JsonObject historyPlan(Call c) {
        List<Integer> ids = new ArrayList<>(c.account.finished.keySet());
        ids.sort((x, y) -> Long.compare(c.account.finished.get(y).time, c.account.finished.get(x).time));
        JsonArray list = new JsonArray();
        for (int id : page(ids, c)) {
            list.add(recordItem(c.account, id, ""));
        }
        return with("task_list", list);
    }

    /** The account's collection by the time of collecting: order desc gives the last collected first. */
    private JsonObject collectedTasks(Call c) {
        List<Integer> ids = new ArrayList<>(c.account.collected.keySet());
        ids.sort((x, y) -> Long.compare(c.account.collected.get(x), c.account.collected.get(y)));
        if (!c.get("order").equals("asc")) {
            Collections.reverse(ids);
        }
        JsonArray list = new JsonArray();
        for (int id : page(ids, c)) {
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.account.collected.get(id));
            list.add(recordItem(c.account, id, date));
        }
        return with("tasks", list);
    }

    /** The account's answers by question id, the last given last: the answer each question now has. */
    private static Map<Integer, JsonObject> lastAnswers(Account a, Map<Integer, String> dates) {
        List<Finish> finishes = new ArrayList<>(a.finished.values());
        finishes.sort((x, y) -> Long.compare(x.time, y.time));
        Map<Integer, JsonObject> last = new LinkedHashMap<>();
        for (Finish finish : finishes) {
            for (JsonArray answers : finish.answers.values()) {
                for (JsonElement e : answers) {
                    int id = e.getAsJsonObject().get("id").getAsInt();
                    last.put(id, e.getAsJsonObject());
                    if (dates != null) {
                        dates.put(id, finish.date);
                    }
                }
            }
        }
        return last;
    }

    /** The questions the account last answered wrong, grouped by the day of that answer: date, count and ids. */
    private JsonObject errorQuestionList(Call c) {
        Map<Integer, String> dates = new HashMap<>();
        Map<String, List<Integer>> byDate = new TreeMap<>();
        for (Map.Entry<Integer, JsonObject> e : lastAnswers(c.account, dates).entrySet()) {
            if (e.getValue().get("is_wrong").getAsBoolean()) {
                byDate.computeIfAbsent(dates.get(e.getKey()), k -> new ArrayList<>()).add(e.getKey());
            }
        }
        List<String> days = new ArrayList<>(byDate.keySet());
        if (!c.get("order").equals("asc")) {
            Collections.reverse(days);
        }
        JsonArray list = new JsonArray();
        for (String day : page(days, c)) {
            JsonObject item = new JsonObject();
            item.addProperty("date", day);
            item.addProperty("count", byDate.get(day).size());
            StringBuilder ids = new StringBuilder();
            for (int id : byDate.get(day)) {
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
            item.addProperty("ids", ids.toString());
            list.add(item);
        }
        return with("questions", list);
    }

    /** The questions of ids (comma list) with the account's last answers to them. */
    private JsonObject errorQuestions(Call c) {
        Map<Integer, JsonObject> last = lastAnswers(c.account, null);
        JsonArray ids = new JsonArray();
        JsonArray answers = new JsonArray();
        for (String part : c.get("ids").split(",")) {
            int id = number(part);
            if (mQuestions.containsKey(id)) {
                ids.add(id);
                if (last.containsKey(id)) {
                    answers.add(last.get(id));
                }
            }
        }
        JsonObject answer = with("questions", questions(ids));
        answer.add("answers", answers);
        return answer;
    }

    /**
     * Right and total answers per category (named by its first two characters, e.g. 判断), the tasks
     * finished up to each of the last 7 days (today last), and the hot points (时政热点) finished.
     */
    private JsonObject planSummary(Call c) {
        JsonArray category = new JsonArray();
        for (Map.Entry<String, JsonElement> cat : mData.getAsJsonObject("categories").entrySet()) {
            int right = 0;
            int total = 0;
            for (Finish finish : c.account.finished.values()) {
                for (JsonArray answers : finish.answers.values()) {
                    for (JsonElement e : answers) {
                        if (e.getAsJsonObject().get("category").getAsString().equals(cat.getKey())) {
                            total++;
                            right += e.getAsJsonObject().get("is_wrong").getAsBoolean() ? 0 : 1;
                        }
                    }
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", cat.getValue().getAsString().substring(0, 2));
            item.addProperty("right", right);
            item.addProperty("total", total);
            category.add(item);
        }
        JsonArray recent = new JsonArray();
        for (int days = -6; days <= 0; days++) {
            String day = date(days);
            int count = 0;
            for (Finish finish : c.account.finished.values()) {
                count += finish.date.compareTo(day) <= 0 ? 1 : 0;
            }
            JsonObject item = new JsonObject();
            item.addProperty("date", day);
            item.addProperty("count", count);
            recent.add(item);
        }
        int shizheng = 0;
        for (int id : c.account.finished.keySet()) {
            shizheng += mTasks.get(id).get("type").getAsString().equals("时政热点") ? 1 : 0;
        }
        JsonObject summary = new JsonObject();
        summary.add("category", category);
        summary.add("recent", recent);
        summary.addProperty("shizheng_count", shizheng);
        return with("summary", summary);
    }

    // ---- system notices ----

    /** A page (offset, count) of data.json's notices, newest first; "done" once this account read it. */
    private JsonObject getNotifications(Call c) {
        int offset = Math.max(0, number(c.get("offset")));
        int count = number(c.get("count"));
        JsonArray notices = mData.getAsJsonArray("notices");
        Set<Integer> read = mNoticesRead.getOrDefault(c.account.key, Collections.emptySet());
        JsonArray list = new JsonArray();
        for (int i = offset; i < notices.size() && list.size() < count; i++) {
            JsonObject notice = notices.get(i).getAsJsonObject().deepCopy();
            notice.addProperty("status", read.contains(notice.get("id").getAsInt()) ? "done" : "new");
            list.add(notice);
        }
        return with("list", list);
    }

    private JsonObject readNotification(Call c) {
        int id = number(c.get("notification_id"));
        for (JsonElement e : mData.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                mNoticesRead.computeIfAbsent(c.account.key, k -> new HashSet<>()).add(id);
                return new JsonObject();
            }
        }
        return code(0);
    }

    // ---- helpers ----

    /** Questions by id, in the app's shape, each with the share of right answers all accounts gave. */
    private JsonArray questions(JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject data = mQuestions.get(id.getAsInt());
            JsonObject q = new JsonObject();
            for (String field : new String[]{"id", "material", "question", "answer", "analysis", "note_id", "category_id", "source"}) {
                q.add(field, data.get(field));
            }
            JsonArray options = data.getAsJsonArray("options");
            for (int i = 0; i < options.size(); i++) {
                q.add("option_" + LETTERS[i], options.get(i));
            }
            q.add("note_name", mData.getAsJsonObject("notes").get(data.get("note_id").getAsString()));
            q.add("category_name", mData.getAsJsonObject("categories").get(data.get("category_id").getAsString()));
            int right = 0;
            int total = 0;
            for (Account a : mAccounts.values()) {
                for (Finish f : a.finished.values()) {
                    for (JsonArray answers : f.answers.values()) {
                        for (JsonElement e : answers) {
                            if (e.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                                total++;
                                right += e.getAsJsonObject().get("is_wrong").getAsBoolean() ? 0 : 1;
                            }
                        }
                    }
                }
            }
            q.addProperty("accuracy", total == 0 ? data.get("accuracy").getAsFloat() : (float) right / total);
            list.add(q);
        }
        return list;
    }

    private static float accuracy(JsonArray answers) {
        if (answers == null || answers.size() == 0) {
            return 0f;
        }
        int right = 0;
        for (JsonElement e : answers) {
            right += e.getAsJsonObject().get("is_wrong").getAsBoolean() ? 0 : 1;
        }
        return Math.round(1000f * right / answers.size()) / 1000f;
    }

    private static JsonObject with(String name, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof JsonElement) {
            object.add(name, (JsonElement) value);
        } else {
            object.addProperty(name, (Boolean) value);
        }
        return object;
    }

    private static JsonObject code(int code) {
        JsonObject object = new JsonObject();
        object.addProperty("response_code", code);
        return object;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static long dayStart() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The date that many days from today, as yyyy-MM-dd. */
    private static String date(int days) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(dayStart() + days * 86400000L);
    }

    /** One second of silence as a WAV file (8 kHz, 8-bit, mono): the news audio. */
    private static byte[] silence() {
        byte[] wav = new byte[44 + 8000];
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(8000);
        Arrays.fill(wav, 44, wav.length, (byte) 128);
        return wav;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private String newToken() {
        return Long.toHexString(mRandom.nextLong() & Long.MAX_VALUE);
    }

    /** A file beside this class, or 404. */
    private static void sendResource(HttpExchange exchange, String name, String type) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            send(exchange, in == null ? 404 : 200, type, in == null ? new byte[0] : in.readAllBytes());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
