package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's backend server: a small working server on the JDK's HTTP server.
 * Every path WebApiHelper calls is answered from in-memory state; what only the server's owners
 * would enter (modules, areas, lawyers, articles, the daily item, the newest version) comes from
 * the classpath resource /server/seed.json. Requests are POST forms (UTF-8); lists and objects
 * are answered as JSON, the rest as plain text. This class holds the plumbing, the state and the
 * account paths; each other area registers its paths from its own file (ForumApi, LawyerApi,
 * MediaApi, CenterApi).
 */
public class ApiServer {

    /** A path's work: reads the form, answers a String (plain text) or an object/list (JSON). */
    public interface Handler {
        Object handle(Map<String, String> form);
    }

    public final State state;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    private final Random random = new Random();

    private ApiServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(ApiServer.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            state = gson.fromJson(in, State.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/pic/", this::picture);
        accounts();
        ForumApi.register(this);
        LawyerApi.register(this);
        MediaApi.register(this);
        CenterApi.register(this);
    }

    /** Starts a server on the port (0 = a free port). */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's own address, used in the URLs of the pictures it keeps. */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        System.out.println("server stand-in at " + s.base());
    }

    void on(String path, Handler h) {
        handlers.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Handler h = handlers.get(ex.getRequestURI().getPath());
        if (h == null) {
            send(ex, 404, "text/plain; charset=utf-8", "no such path".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = new HashMap<>();
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
        Object answer;
        synchronized (state) {
            answer = h.handle(form);
        }
        boolean text = answer instanceof String;
        send(ex, 200, text ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                (text ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8));
    }

    /** Serves back a picture kept from Base64 (/pic/ID). */
    private void picture(HttpExchange ex) throws IOException {
        String b64 = state.pictures.get(ex.getRequestURI().getPath().substring("/pic/".length()));
        if (b64 == null) {
            send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
        } else {
            byte[] img = Base64.getMimeDecoder().decode(b64);
            send(ex, 200, img.length > 0 && img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String s, Map<String, String> form) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    // ---- helpers shared by the areas ----

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** A form value, "" when absent. */
    static String arg(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    /** The page asked for by p (from 1) and num; the whole list when no num is given. */
    static <T> List<T> page(List<T> list, Map<String, String> f) {
        String n = arg(f, "num");
        if (n.isEmpty()) {
            return list;
        }
        String p = arg(f, "p");
        int num = Integer.parseInt(n), from = (p.isEmpty() ? 0 : Integer.parseInt(p) - 1) * num;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + num)));
    }

    /** Keeps a Base64 picture and gives the URL it is served back at. */
    String keepPicture(String base64) {
        String id = state.nextId();
        state.pictures.put(id, base64);
        return base() + "/pic/" + id;
    }

    // ---- accounts ----

    private void accounts() {
        on("/ronglian/sendSms", f -> {
            String code = String.format("%06d", random.nextInt(1000000));
            state.codes.put(arg(f, "type") + ":" + arg(f, "phone"), code);
            System.out.println("SMS to " + arg(f, "phone") + " (type " + arg(f, "type") + "): code " + code);
            return "success";
        });
        on("/ronglian/verify", f -> arg(f, "code").equals(state.codes.get(arg(f, "type") + ":" + arg(f, "phone"))) ? "success" : "error");
        on("/api/check_code_verify", f -> {
            String phone = arg(f, "phone");
            if (phone.isEmpty() || !arg(f, "code").equals(state.codes.get("3:" + phone))) {
                return "error";
            }
            if (!state.users.containsKey(phone)) {
                state.users.put(phone, new User(phone, ""));
            }
            return "success";
        });
        on("/Api/user", f -> {
            String phone = arg(f, "phone");
            if (phone.isEmpty() || arg(f, "password").isEmpty()) {
                return "error";
            }
            if (state.users.containsKey(phone)) {
                return "repeat";
            }
            state.users.put(phone, new User(phone, arg(f, "password")));
            return "success";
        });
        on("/Api/userlogin", f -> {
            User u = state.users.get(arg(f, "phone"));
            return u != null && !u.password.isEmpty() && u.password.equals(arg(f, "password")) ? "success" : "error";
        });
        on("/Api/userreset", f -> {
            User u = state.users.get(arg(f, "phone"));
            if (u == null || arg(f, "password").isEmpty()) {
                return "error";
            }
            u.password = arg(f, "password");
            return "success";
        });
        on("/RongyunServer/getToken", f -> {
            User u = state.users.get(arg(f, "phone"));
            return u == null ? "error" : u.token;
        });
        on("/Uc/get_person_detail", f -> {
            User u = state.users.get(arg(f, "phone"));
            return u == null ? null : map("nickname", u.nickname, "headPhoto", u.headPhoto);
        });
        on("/Uc/setNickname", f -> {
            User u = state.users.get(arg(f, "phone"));
            if (u == null || arg(f, "nickname").isEmpty()) {
                return "error";
            }
            u.nickname = arg(f, "nickname");
            return "success";
        });
        on("/Uc/up_photo", f -> {
            User u = state.users.get(arg(f, "phone"));
            if (u == null || arg(f, "photo").isEmpty()) {
                return "error";
            }
            u.headPhoto = keepPicture(arg(f, "photo"));
            return "success";
        });
    }

    /** A JSON object from key/value pairs, in order. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- state ----

    /** Everything the server knows: the seed's part is read from seed.json, the rest comes from the app's calls. */
    public static class State {
        public Version version;
        public List<Module> modules;
        public List<Area> provinces;
        public List<Lawyer> lawyers;
        public Article daily;
        /** Articles per channel (turn, zt, qyf, ymgs, flcs); those with a bigpic make the channel's carousel. */
        public Map<String, List<Article>> articles;

        public Map<String, User> users = new LinkedHashMap<>();
        /** "type:phone" -> the last code sent. */
        public Map<String, String> codes = new HashMap<>();
        /** Picture id -> Base64. */
        public Map<String, String> pictures = new HashMap<>();
        public List<Question> questions = new ArrayList<>();
        /** Comments on questions; replies sit in their comment's reply list. */
        public List<Comment> comments = new ArrayList<>();
        public List<Link> topicFollows = new ArrayList<>();
        public List<Link> lawyerFollows = new ArrayList<>();
        public List<Link> collections = new ArrayList<>();
        public List<Link> calls = new ArrayList<>();
        public List<Assess> assessments = new ArrayList<>();
        public List<Notice> notices = new ArrayList<>();
        private int seq = 1000;

        String nextId() {
            return String.valueOf(++seq);
        }
    }

    public static class Version {
        public String number, update_url;
    }

    public static class Module {
        public String id, name, capic;
    }

    public static class Area {
        public String id, name;
        public List<Area> cities;
    }

    public static class Lawyer {
        public String id, phone, trueName, headPhoto, provinceId, cityId, star, agency, introduction;
        public List<String> domain;
    }

    /** An article, a carousel entry (when it has a bigpic) or the daily item, sent as is. */
    public static class Article {
        public String id, title, titlepic, linkurl, smalltext, newstime, onclick, plnum, diggtop, bigpic;
    }

    public static class User {
        public String phone, password, nickname, headPhoto = "", token = UUID.randomUUID().toString();

        public User(String phone, String password) {
            this.phone = phone;
            this.password = password;
            this.nickname = phone;
        }
    }

    public static class Question {
        public String id, userPhone, category_id, title, content, trueName, addtime;
        public int diggtop;
        public List<String> img = new ArrayList<>();
    }

    public static class Comment {
        public String id, questionId, userPhone, content, addtime, parentId;
        public List<Comment> reply = new ArrayList<>();
    }

    /** A user's link to something: a followed question or lawyer, a collected article, a call. */
    public static class Link {
        public String id, user, target, addtime;

        public Link(String id, String user, String target) {
            this.id = id;
            this.user = user;
            this.target = target;
            this.addtime = now();
        }
    }

    public static class Assess {
        public String lawyerPhone, userPhone, star, speed, attitude, special, content, addtime;
    }

    public static class Notice {
        public String id, user, type, trueName, lawyerPhone, title, message_id, addtime;
    }
}
