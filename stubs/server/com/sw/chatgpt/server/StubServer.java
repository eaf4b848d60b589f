// Stands in for the app's own backend (HttpConstant's bases, PaintService, FeedBackService, the SSE streams): JDK HttpServer + Gson, in-memory state.
package com.sw.chatgpt.server;

import static com.sw.chatgpt.server.StubCatalog.m;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Endpoints are chosen by the last two path segments, so any base path works. Settings are system
 * properties read at start: server.aesKey, server.words (comma list for chat/verifyWord),
 * server.freeCount, server.drawFree, server.drawMember, server.banAfter, server.versionCode,
 * server.streamDelayMs, and chat/getChatConfig's server.openWechatAndAd, server.openSpeech,
 * server.openAdl, server.listCount.
 */
public final class StubServer {
    static {
        // Serves the app's API on a loopback JDK HttpServer, with all state in memory; headless
        // mode lets the PNG drawing run without a display. handle merges query and body parameters
        // (decrypting the body when wrapped), picks the endpoint from the last two path segments,
        // and answers JSON of code, msg and data under the server's lock. PNGs and the four chat
        // streams bypass that JSON path. Users are found by the token header; only markPaid or
        // markPaidForUser set an order paid. Painting tasks and feedback advance one status step
        // each time they are listed.
        System.setProperty("java.awt.headless", "true");
    }

    private static final String EXPIRED = "登录失效，请重新登录";
    private static final String PUNCTUATION = "，。！？；：、";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long ORDER_TTL_MS = 15 * 60 * 1000L;
    private static final Map<String, String> STREAM_LIMITS = Map.of("sendMsgHasId", "countLimit",
            "aiAssistantList", "assistLimit", "sendMsgList", "toolLimit", "aiCreateHasId", "aiLimit");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecretKeySpec key = new SecretKeySpec(
            System.getProperty("server.aesKey", "swChatgptAesKey1").getBytes(UTF_8), "AES");
    private final List<String> words = new ArrayList<>();
    private final int freeCount = Integer.getInteger("server.freeCount", 10);
    private final int drawFree = Integer.getInteger("server.drawFree", 3);
    private final int drawMember = Integer.getInteger("server.drawMember", 20);
    private final int banAfter = Integer.getInteger("server.banAfter", 5);
    private final int versionCode = Integer.getInteger("server.versionCode", 1);
    private final long delayMs = Long.getLong("server.streamDelayMs", 20L);
    private final Map<String, Object> chatConfig = m(
            "openWechatAndAd", Boolean.parseBoolean(System.getProperty("server.openWechatAndAd", "true")),
            "openSpeech", Boolean.parseBoolean(System.getProperty("server.openSpeech", "true")),
            "openAdl", Boolean.parseBoolean(System.getProperty("server.openAdl", "true")),
            "listCount", Integer.getInteger("server.listCount", 10));

    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, User> users = new HashMap<>();
    private final Map<Integer, User> usersById = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, Paint> paints = new LinkedHashMap<>();
    private final Map<String, String[]> answers = new HashMap<>();
    private final Map<String, Integer> scannedQr = new HashMap<>();
    private final Set<String> usedQr = new HashSet<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> suggestions = new ArrayList<>();
    private final List<Map<String, Object>> wishes = new ArrayList<>();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

    private HttpServer http;
    private ExecutorService executor;

    private static final class User {
        int userId;
        int type;
        int status = 1;
        int violations;
        String openId;
        String name;
        String imgUrl;
        String token = "";
        String outDate = "";
        LocalDate drawDay;
        final Map<String, Integer> limits = new LinkedHashMap<>();
        final List<Map<String, Object>> creations = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Feedback> feedbacks = new ArrayList<>();
    }

    private static final class Order {
        String orderId;
        String payType;
        int userId;
        long created;
        boolean paid;
        Map<String, Object> plan;
    }

    private static final class Paint {
        int id;
        int userId;
        int status = 1;
        String content;
        String resolution;
        String style;
        String createDate;
    }

    private static final class Feedback {
        int id;
        int type;
        int refuse;
        int status = 1;
        boolean read;
        String word;
        String content;
        String question;
        String reply = "";
        String createDate;
    }

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StubServer() {
        for (String w : System.getProperty("server.words", "违禁词,敏感内容").split(",")) {
            if (!w.trim().isEmpty()) {
                words.add(w.trim());
            }
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Test-only payment: marks the order paid and makes its user a member. False if unknown or already paid. */
    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid) {
            return false;
        }
        o.paid = true;
        User u = refresh(usersById.get(o.userId));
        int days = (Integer) o.plan.get("days");
        if (days == 0) {
            u.status = 3;
            u.outDate = "";
            u.drawDay = null;
        } else if (u.status != 3) {
            LocalDateTime from = u.status == 2 ? LocalDateTime.parse(u.outDate, TIME) : LocalDateTime.now();
            u.status = 2;
            u.outDate = from.plusDays(days).format(TIME);
        }
        refresh(u);
        return true;
    }

    /** Marks the user's newest unpaid order paid; returns its id, or null when there is none. */
    public synchronized String markPaidForUser(int userId) {
        Order last = null;
        for (Order o : orders.values()) {
            if (o.userId == userId && !o.paid) {
                last = o;
            }
        }
        return last != null && markPaid(last.orderId) ? last.orderId : null;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.contains("/static/img/")) {
                png(ex, path.substring(path.indexOf("/static/img/") + 12));
                return;
            }
            String[] seg = path.split("/");
            String name = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : "";
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : baseUrl();
            String token = ex.getRequestHeaders().getFirst("token");
            token = token == null ? "" : token;
            Object data;
            try {
                JsonObject p = params(ex);
                if (name.startsWith("stream/") && STREAM_LIMITS.containsKey(seg[seg.length - 1])) {
                    stream(ex, seg[seg.length - 1], p, token);
                    return;
                }
                synchronized (this) {
                    data = call(name, p, token, base);
                }
            } catch (ApiError e) {
                if (e.code == 404 && e.getMessage() == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                json(ex, m("code", e.code, "msg", e.getMessage(), "data", null));
                return;
            }
            json(ex, m("code", 200, "msg", "ok", "data", data));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object call(String name, JsonObject p, String token, String base) {
        switch (name) {
            case "chat/login": return login(p);
            case "chat/getLimitCount": return new LinkedHashMap<>(refresh(user(token)).limits);
            case "app/getVersionInfo":
                return num(p, "versionCode", 0) < versionCode ? m("versionCode", versionCode,
                        "versionName", "1." + versionCode, "content", "修复已知问题，提升稳定性。", "url", "", "force", false) : null;
            case "chat/scanQr": return scanQr(user(token), str(p, "qrcode"));
            case "chat/qrLogin": return qrLogin(user(token), str(p, "qrcode"));
            case "chat/verifyWord":
                if (hasWord(str(p, "content"))) {
                    throw new ApiError(1001, "内容包含敏感词");
                }
                return null;
            case "chat/sendViolationInfoNew": {
                User u = user(token);
                u.violations++;
                reports.add(m("userId", u.userId, "kind", "question", "content", str(p, "content"), "word", str(p, "word")));
                return m("type", u.violations >= banAfter ? "1" : "0");
            }
            case "chat/sendReturnViolationWord":
                reports.add(m("userId", user(token).userId, "kind", "answer", "content", str(p, "content"),
                        "word", str(p, "word"), "question", str(p, "question")));
                return null;
            case "chat/getChatConfig": return chatConfig;
            case "chat/getHotWordsByStyleId": return m("list", StubCatalog.hotWords());
            case "chat/getAIAssistTypes": return m("list", StubCatalog.assistTypes());
            case "chat/getAIAssistVideoByType": return m("list", ofType(StubCatalog.assistants(base), p));
            case "chat/getChatToolType": return m("list", StubCatalog.toolTypes());
            case "chat/getChatTool": return m("list", ofType(StubCatalog.tools(base), p));
            case "chat/getAICreateTypes": return m("list", StubCatalog.createTypes());
            case "chat/getAICreateListsByType": return m("list", ofType(StubCatalog.createItems(base), p));
            case "chat/getUserAICreateLists": return m("list", page(newestFirst(user(token).creations), p));
            case "chat/deleteAICreate": {
                Set<String> del = new HashSet<>();
                JsonElement e = p.has("ids") ? p.get("ids") : p.get("id");
                if (e != null && e.isJsonArray()) {
                    e.getAsJsonArray().forEach(x -> del.add(x.getAsString()));
                } else if (e != null) {
                    Collections.addAll(del, e.getAsString().replaceAll("[\\[\\] ]", "").split(","));
                }
                user(token).creations.removeIf(c -> del.contains(String.valueOf(c.get("id"))));
                return null;
            }
            case "chat/getHotSearch": return m("list", StubCatalog.hotSearch());
            case "chat/getChatMarquee": return m("list", StubCatalog.marquee());
            case "chat/getAppraiseList": return m("list", StubCatalog.appraisals());
            case "chat/getAiSound": return m("list", StubCatalog.sounds());
            case "chat/getAiDrawStyles": return m("list", StubCatalog.paintStyles(base));
            case "chat/getAiDrawHotWords": return m("list", StubCatalog.paintHotWords());
            case "chat/getAiDrawWords": return m("list", StubCatalog.paintWords());
            case "chat/tencentAiDraw": return draw(user(token), p);
            case "chat/getTencentAiDrawInfo": {
                Paint t = paints.get(num(p, "id", -1));
                if (t == null || t.userId != user(token).userId) {
                    return m("data", null);
                }
                return m("data", paintItem(t, base));
            }
            case "chat/getUserTencentAiDrawList": {
                int uid = user(token).userId;
                List<Map<String, Object>> list = new ArrayList<>();
                for (Paint t : paints.values()) {
                    if (t.userId == uid) {
                        list.add(0, paintItem(t, base));
                    }
                }
                return m("list", page(list, p));
            }
            case "feedback/feedback":
                suggestions.add(m("phone", str(p, "phone"), "content", required(p, "content", "请输入反馈内容"), "params", p.toString()));
                return null;
            case "chat/submitReturnFeedback": {
                String[] qa = answers.getOrDefault(str(p, "id"), new String[]{"", ""});
                return m("id", feedback(user(token), 1, str(p, "word"), qa[1], qa[0]).id);
            }
            case "chat/submitSendVerifyContent":
                feedback(user(token), num(p, "type", 2), str(p, "word"), str(p, "content"), "");
                return null;
            case "chat/submitCreateFeedback": {
                User u = user(token);
                Map<String, Object> c = find(u.creations, x -> String.valueOf(x.get("id")).equals(str(p, "id")));
                return m("id", feedback(u, 3, str(p, "word"), c == null ? "" : (String) c.get("answer"),
                        c == null ? "" : (String) c.get("content")).id);
            }
            case "chat/readedReturnFeedBack": {
                for (Feedback f : user(token).feedbacks) {
                    if (f.id == num(p, "id", -1)) {
                        f.read = true;
                        return null;
                    }
                }
                throw new ApiError(400, "反馈不存在");
            }
            case "chat/getReturnFeedBackAll": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Feedback f : user(token).feedbacks) {
                    list.add(0, feedbackItem(f));
                }
                return m("list", page(list, p));
            }
            case "chat/getLastReturnFeedback": {
                Map<String, Object> last = null;
                for (Feedback f : user(token).feedbacks) {
                    Map<String, Object> item = feedbackItem(f);
                    last = item.get("status").equals(2) && !f.read ? item : last;
                }
                return last == null ? null : m("data", last);
            }
            case "customer/commitInfoNew": return m("id", customer(user(token), required(p, "content", "请输入问题描述")));
            case "customer/reply":
                customer(user(token), required(p, "content", "请输入内容"));
                return null;
            case "customer/replyList": return m("list", page(user(token).messages, p));
            case "chat/getMemberMoneyList": return m("list", StubCatalog.plans());
            case "chat/createWxOrder": {
                Order o = order(user(token), p, "wx");
                return m("orderId", o.orderId, "appId", "wx-stub", "partnerId", "stub-partner", "prepayId", "prepay-" + o.orderId,
                        "packageValue", "Sign=WXPay", "nonceStr", UUID.randomUUID().toString().replace("-", ""),
                        "timeStamp", String.valueOf(o.created / 1000), "sign", "stub");
            }
            case "chat/createAliPayOrder": {
                Order o = order(user(token), p, "ali");
                return m("orderId", o.orderId, "orderInfo", "out_trade_no=" + o.orderId + "&total_amount=" + o.plan.get("money")
                        + "&subject=" + o.plan.get("title"));
            }
            case "chat/queryWxOrder":
            case "chat/queryAlipayOrder": {
                User u = refresh(user(token));
                Order o = orders.get(str(p, "orderId"));
                if (o == null || o.userId != u.userId) {
                    throw new ApiError(400, "订单不存在");
                }
                return m("orderId", o.orderId, "payStatus", o.paid ? 1 : 0, "status", u.status, "outDate", u.outDate);
            }
            case "chat/getUnpayOrderNew": {
                int uid = user(token).userId;
                Order last = null;
                for (Order o : orders.values()) {
                    if (o.userId == uid && !o.paid && o.created + ORDER_TTL_MS > System.currentTimeMillis()) {
                        last = o;
                    }
                }
                return last == null ? null : m("orderId", last.orderId, "id", last.plan.get("id"), "title", last.plan.get("title"),
                        "money", last.plan.get("money"), "payType", last.payType,
                        "outDate", last.created + ORDER_TTL_MS - System.currentTimeMillis());
            }
            case "app/addWishes":
                wishes.add(m("userId", user(token).userId, "content", required(p, "content", "请输入您的心愿"), "createDate", now()));
                return null;
            default:
                throw new ApiError(404, null);
        }
    }

    private User user(String token) {
        User u = tokens.get(token);
        if (u == null) {
            throw new ApiError(401, EXPIRED);
        }
        return u;
    }

    /** Ends a lapsed membership and refills a permanent member's daily paintings. */
    private User refresh(User u) {
        if (u.status == 2 && LocalDateTime.parse(u.outDate, TIME).isBefore(LocalDateTime.now())) {
            u.status = 1;
        }
        if (u.status == 3 && !LocalDate.now().equals(u.drawDay)) {
            u.drawDay = LocalDate.now();
            u.limits.put("drawLimit", drawMember);
        }
        return u;
    }

    private Object login(JsonObject p) {
        String openId = required(p, "openId", "登录信息不完整");
        int type = num(p, "type", 3);
        User u = users.get(type + ":" + openId);
        if (u == null) {
            u = new User();
            u.userId = ids.incrementAndGet();
            u.openId = openId;
            u.type = type;
            for (String k : new String[]{"countLimit", "toolLimit", "aiLimit", "assistLimit"}) {
                u.limits.put(k, freeCount);
            }
            u.limits.put("drawLimit", drawFree);
            users.put(type + ":" + openId, u);
            usersById.put(u.userId, u);
        }
        u.name = str(p, "name").isEmpty() ? "用户" + u.userId : str(p, "name");
        u.imgUrl = str(p, "headImg");
        tokens.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u);
        refresh(u);
        Map<String, Object> bean = m("token", u.token, "status", u.status, "outDate", u.outDate);
        bean.putAll(u.limits);
        bean.put("userInfo", m("userId", u.userId, "name", u.name, "imgUrl", u.imgUrl, "type", u.type, "wxId", u.openId));
        return bean;
    }

    private Object scanQr(User u, String qrcode) {
        if (u.status != 3) {
            throw new ApiError(403, "开通永久会员后才能登录网页版");
        }
        if (qrcode.isEmpty() || usedQr.contains(qrcode)) {
            throw new ApiError(400, "二维码已失效，请刷新网页后重试");
        }
        scannedQr.put(qrcode, u.userId);
        return null;
    }

    private Object qrLogin(User u, String qrcode) {
        Integer who = scannedQr.get(qrcode);
        if (who == null || who != u.userId) {
            throw new ApiError(400, "请先扫描网页上的二维码");
        }
        scannedQr.remove(qrcode);
        usedQr.add(qrcode);
        return null;
    }

    private Object draw(User u, JsonObject p) {
        refresh(u);
        String content = required(p, "content", "请输入图片的描述");
        String resolution = str(p, "resolution").isEmpty() ? "768:768" : str(p, "resolution");
        if (!resolution.matches("\\d{1,4}:\\d{1,4}")) {
            throw new ApiError(400, "图片比例错误");
        }
        if (u.limits.get("drawLimit") <= 0) {
            throw new ApiError(-1, "绘画次数已用完");
        }
        u.limits.merge("drawLimit", -1, Integer::sum);
        Paint t = new Paint();
        t.id = ids.incrementAndGet();
        t.userId = u.userId;
        t.content = content;
        t.resolution = resolution;
        t.style = str(p, "style");
        t.createDate = now();
        paints.put(t.id, t);
        return m("id", t.id);
    }

    /** Shows the task, then moves it one step: queued (1) -> drawing (2) -> done (3); a text with a listed word fails (0). */
    private Map<String, Object> paintItem(Paint t, String base) {
        String[] wh = t.resolution.split(":");
        String url = t.status == 3 ? StubCatalog.img(base, Integer.parseInt(wh[0]), Integer.parseInt(wh[1]),
                (t.content + t.style).hashCode()) : "";
        Map<String, Object> item = m("id", t.id, "status", t.status, "userId", t.userId, "taskId", "task-" + t.id, "createDate", t.createDate,
                "content", t.content, "resolution", t.resolution, "style", t.style, "imgUrl", url);
        if (t.status == 1) {
            t.status = hasWord(t.content) ? 0 : 2;
        } else if (t.status == 2) {
            t.status = 3;
        }
        return item;
    }

    private Feedback feedback(User u, int type, String word, String content, String question) {
        Feedback f = new Feedback();
        f.id = ids.incrementAndGet();
        f.type = type;
        f.word = word;
        f.content = content;
        f.question = question;
        f.createDate = now();
        u.feedbacks.add(f);
        return f;
    }

    /** Shows the feedback, then moves it one step: in review -> passed (refuse 1) or refused (2) -> replied (status 2). */
    private Map<String, Object> feedbackItem(Feedback f) {
        Map<String, Object> item = m("id", f.id, "type", f.type, "word", f.word, "content", f.content, "question", f.question,
                "reply", f.reply, "refuse", f.refuse, "status", f.status, "isRead", f.read, "createDate", f.createDate);
        if (f.refuse == 0) {
            f.refuse = hasWord(f.content) ? 2 : 1;
        } else if (f.refuse == 1 && f.status == 1) {
            f.status = 2;
            f.reply = f.content.isEmpty() ? "您的反馈已处理，感谢支持。" : "审核通过，内容如下：" + f.content;
        }
        return item;
    }

    private int customer(User u, String content) {
        int id = ids.incrementAndGet();
        u.messages.add(m("id", id, "type", 1, "content", content, "createDate", now()));
        u.messages.add(m("id", ids.incrementAndGet(), "type", 2,
                "content", "您好，客服已收到您的消息：“" + content + "”，我们会尽快处理。", "createDate", now()));
        return id;
    }

    private Order order(User u, JsonObject p, String payType) {
        Map<String, Object> plan = find(StubCatalog.plans(), x -> x.get("id").equals(num(p, "id", -1)));
        if (plan == null) {
            throw new ApiError(400, "套餐不存在");
        }
        Order o = new Order();
        o.orderId = payType + System.currentTimeMillis() + ids.incrementAndGet();
        o.userId = u.userId;
        o.payType = payType;
        o.plan = plan;
        o.created = System.currentTimeMillis();
        orders.put(o.orderId, o);
        return o;
    }

    private void stream(HttpExchange ex, String kind, JsonObject p, String token) throws IOException {
        List<Map<String, Object>> events = new ArrayList<>();
        synchronized (this) {
            User u = tokens.get(token);
            String limit = STREAM_LIMITS.get(kind);
            if (u == null) {
                events.add(stopEvent(-1, EXPIRED));
            } else if (refresh(u).status == 1 && u.limits.get(limit) <= 0) {
                events.add(stopEvent(-3, "免费次数已用完，开通会员可无限次使用"));
            } else {
                if (u.status == 1) {
                    u.limits.merge(limit, -1, Integer::sum);
                }
                String chatId = String.valueOf(ids.incrementAndGet());
                events.add(event(true, chatId, false));
                for (String f : fragments(answer(kind, p, u, chatId))) {
                    events.add(event(false, f, false));
                }
                events.add(event(false, "", true));
            }
        }
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        try {
            for (Map<String, Object> e : events) {
                out.write(("data: " + gson.toJson(e) + "\n\n").getBytes(UTF_8));
                out.flush();
                Thread.sleep(delayMs);
            }
            out.close();
        } catch (InterruptedException | IOException e) {
            // the app closed the stream early
        }
    }

    /** The language model's stand-in: restates the last question and counts the user's turns. */
    private String answer(String kind, JsonObject p, User u, String chatId) {
        List<String> questions = new ArrayList<>();
        JsonElement e = p.get("messages");
        try {
            e = e != null && e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e;
        } catch (RuntimeException bad) {
            e = null;
        }
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                JsonObject o = x.isJsonObject() ? x.getAsJsonObject() : new JsonObject();
                if (o.has("role") && "user".equals(o.get("role").getAsString()) && o.has("content")) {
                    questions.add(o.get("content").getAsString());
                }
            }
        }
        if (questions.isEmpty()) {
            questions.add(str(p, "content").isEmpty() ? str(p, "question") : str(p, "content"));
        }
        String q = questions.get(questions.size() - 1).trim();
        String body = "这是第" + questions.size() + "轮提问。你问的是“" + q + "”。本地服务只能复述问题，请见谅！";
        String text;
        if ("aiAssistantList".equals(kind)) {
            Map<String, Object> a = find(StubCatalog.assistants(""), x -> x.get("id").equals(num(p, "id", -1)));
            text = (a == null ? "" : "我是" + a.get("title") + "。") + body;
        } else if ("sendMsgList".equals(kind)) {
            Map<String, Object> t = find(StubCatalog.tools(""), x -> x.get("id").equals(num(p, "id", -1)));
            text = (t == null ? "" : t.get("title") + "：") + body;
        } else if ("aiCreateHasId".equals(kind)) {
            Map<String, Object> c = find(StubCatalog.createItems(""), x -> x.get("id").equals(num(p, "id", -1)));
            String title = c == null ? "创作" : (String) c.get("title");
            text = "【" + title + "】关于“" + q + "”：第一，明确主题，围绕" + q + "展开。第二，语言简洁，条理清楚。第三，结尾点题，呼应开头。";
            u.creations.add(m("id", Integer.parseInt(chatId), "createId", num(p, "id", 0), "title", title,
                    "content", q, "answer", text, "createDate", now()));
        } else {
            text = body;
        }
        answers.put(chatId, new String[]{q, text});
        return text;
    }

    /** A few characters per event; each Chinese punctuation mark is an event of its own. */
    private static List<String> fragments(String text) {
        List<String> out = new ArrayList<>();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (PUNCTUATION.indexOf(c) >= 0) {
                if (b.length() > 0) {
                    out.add(b.toString());
                    b.setLength(0);
                }
                out.add(String.valueOf(c));
            } else {
                b.append(c);
                if (b.length() == 3) {
                    out.add(b.toString());
                    b.setLength(0);
                }
            }
        }
        if (b.length() > 0) {
            out.add(b.toString());
        }
        return out;
    }

    private static Map<String, Object> event(boolean start, String message, boolean end) {
        return m("start", start, "message", message, "end", end, "resultMsg", "", "resultCode", 0);
    }

    private static Map<String, Object> stopEvent(int code, String msg) {
        return m("start", false, "message", msg, "end", true, "resultMsg", msg, "resultCode", code);
    }

    /** The body is {"data": Base64(AES/ECB/PKCS5(json))} (CryptoOffsiteUtils.encryptMap); query parameters join it. */
    private JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    p.addProperty(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
                }
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                if (o.has("data") && o.get("data").isJsonPrimitive()) {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                    byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(o.get("data").getAsString()));
                    o = JsonParser.parseString(new String(plain, UTF_8)).getAsJsonObject();
                }
                o.entrySet().forEach(en -> p.add(en.getKey(), en.getValue()));
            } catch (Exception e) {
                throw new ApiError(400, "请求数据错误");
            }
        }
        return p;
    }

    private void png(HttpExchange ex, String spec) throws IOException {
        byte[] bytes = pngs.computeIfAbsent(spec, s -> {
            String[] parts = s.replace(".png", "").split("[x/]");
            if (parts.length != 3) {
                return new byte[0];
            }
            BufferedImage image = new BufferedImage(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(Integer.parseInt(parts[2], 16)));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        if (bytes.length == 0) {
            send(ex, 404, "text/plain", bytes);
        } else {
            send(ex, 200, "image/png", bytes);
        }
    }

    private void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    private boolean hasWord(String text) {
        for (String w : words) {
            if (text.contains(w)) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject p, String key, int def) {
        try {
            return (int) Double.parseDouble(str(p, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String required(JsonObject p, String key, String msg) {
        if (str(p, key).trim().isEmpty()) {
            throw new ApiError(400, msg);
        }
        return str(p, key);
    }

    private static List<Map<String, Object>> ofType(List<Map<String, Object>> list, JsonObject p) {
        int type = num(p, "type", -1);
        list.removeIf(x -> type != -1 && !x.get("typeId").equals(type));
        return list;
    }

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** Pages of pageSize (default 20) counted from 1; without a page parameter the whole list. */
    private static <T> List<T> page(List<T> list, JsonObject p) {
        if (!p.has("page")) {
            return new ArrayList<>(list);
        }
        int size = Math.max(1, num(p, "pageSize", 20));
        int from = (Math.max(1, num(p, "page", 1)) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static <T> T find(List<T> list, Predicate<T> test) {
        for (T t : list) {
            if (test.test(t)) {
                return t;
            }
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
