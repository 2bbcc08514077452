// Stand-in for the app's API server, which can't be had here. A small HTTPS server (client
// certificate required) that speaks the protocol of app.api.ApiService over the in-memory state in
// StubState.java. It imports nothing from the app: only the JDK and Gson.
//
// Run:   java -cp gson-2.8.9.jar:<classes> apistub.ApiStub [port]     (default 8443)
//        serves https://localhost:<port>/api/ on 127.0.0.1 only.
// Tests: ApiStub server = ApiStub.start(0);  server.baseUrl();  server.reset();  server.stop();
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import apistub.StubState.Comment;
import apistub.StubState.Line;
import apistub.StubState.Message;
import apistub.StubState.Question;
import apistub.StubState.Subject;
import apistub.StubState.User;

public final class ApiStub {

    public static final int DEFAULT_PORT = 8443;
    /** Password of server.p12 (and of the app's asset directline.p12). */
    public static final String KEYSTORE_PASSWORD = "directline";
    /** Where server.p12 is looked for, relative to the working directory (the repo root). */
    public static final String KEYSTORE_PATH = "stubs/apistub/server.p12";
    public static final int PAGE_SIZE = 10;
    public static final int CHAT_PAGE_SIZE = 20;
    public static final int MAX_MESSAGE_LENGTH = 300;

    /** The app's Gson date pattern, which it also parses chat and broadcast dates with (Moscow's +0300). */
    static final DateTimeFormatter DATE = DateTimeFormatter
            .ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withZone(ZoneId.of("Europe/Moscow"));
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$");
    private static final Gson GSON = new Gson();

    private final HttpsServer server;
    private final ExecutorService executor;
    private StubState state = StubState.seed();

    // ================================================================== lifecycle

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiStub stub = start(port);
        System.out.println("apistub: serving " + stub.baseUrl() + " (client certificate required)");
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with the key store found by loadKeyStore. */
    public static ApiStub start(int port) throws IOException, GeneralSecurityException {
        return new ApiStub(port, loadKeyStore());
    }

    /** Starts with the given PKCS12 store (password "directline"): server key + trusted client cert. */
    public static ApiStub start(int port, KeyStore keyStore) throws IOException, GeneralSecurityException {
        return new ApiStub(port, keyStore);
    }

    private ApiStub(int port, KeyStore keyStore) throws IOException, GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        // The same store holds the client's certificate as a trusted entry.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = getSSLContext().getDefaultSSLParameters();
                p.setNeedClientAuth(true);
                params.setSSLParameters(p);
            }
        });
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apistub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /**
     * server.p12 from -Dapistub.keystore=PATH, else from stubs/apistub/server.p12 under the working
     * directory, else from the class path (apistub/server.p12).
     */
    public static KeyStore loadKeyStore() throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        Path path = Path.of(System.getProperty("apistub.keystore", KEYSTORE_PATH));
        try (InputStream in = Files.exists(path) ? Files.newInputStream(path)
                : ApiStub.class.getResourceAsStream("server.p12")) {
            if (in == null) throw new IOException("server.p12 not found (set -Dapistub.keystore=...)");
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        return ks;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** What the app's SERVER_URL string should be. */
    public String baseUrl() {
        return "https://localhost:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Back to the seed data; issued tokens are forgotten. */
    public synchronized void reset() {
        state = StubState.seed();
    }

    /** The live state, for tests to inspect or adjust (hold the ApiStub monitor while mutating). */
    public synchronized StubState state() {
        return state;
    }

    /** Test shortcut: a session token for a seeded user, as POST login would give. */
    public synchronized String tokenFor(String email) {
        User u = state.userByEmail(email);
        if (u == null) throw new IllegalArgumentException("unknown user " + email);
        return issueToken(u);
    }

    // ================================================================== HTTP plumbing

    /** An error answer: HTTP status plus the BaseBean body {"code": code}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static ApiError badRequest(String why) { return new ApiError(400, 400, why); }
    private static ApiError forbidden(String why) { return new ApiError(403, 403, why); }
    private static ApiError questionNotFound() { return new ApiError(404, 100, "question not found"); }
    private static ApiError notFound(String why) { return new ApiError(404, 404, why); }
    private static ApiError conflict(String why) { return new ApiError(409, 666, why); }

    /** One parsed request. */
    private static final class Req {
        String method;
        String path;           // after /api/, no trailing slash
        String[] segments;
        Map<String, String> query = new HashMap<>();
        JsonObject body;
        String token;
        String profileId;

        String q(String name) { return query.get(name); }

        long id(int segment) { return Long.parseLong(segments[segment]); }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        JsonElement answer;
        try {
            Req r = parse(ex);
            synchronized (this) {
                answer = route(r);
            }
            status = 200;
        } catch (ApiError e) {
            status = e.status;
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("message", e.getMessage());
            answer = err;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("message", String.valueOf(e));
            answer = err;
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath().substring("/api/".length());
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        r.path = path;
        r.segments = path.isEmpty() ? new String[0] : path.split("/");
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                r.query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        r.token = ex.getRequestHeaders().getFirst("token");
        r.profileId = ex.getRequestHeaders().getFirst("profileId");
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (!text.isEmpty()) {
            try {
                JsonElement el = JsonParser.parseString(text);
                if (!el.isJsonObject()) throw badRequest("body must be a JSON object");
                r.body = el.getAsJsonObject();
            } catch (RuntimeException e) {
                if (e instanceof ApiError) throw e;
                throw badRequest("malformed JSON body");
            }
        }
        if (r.body == null) r.body = new JsonObject();
        return r;
    }

    // ================================================================== routing

    private JsonElement route(Req r) {
        // Numeric path segments become {}: "questions/12/votes" -> "questions/{}/votes".
        String shape = r.method + " " + String.join("/", replaceIds(r.segments));
        switch (shape) {
            case "POST register": return register(r);
            case "POST login": return login(r);
            default: break;
        }
        User me = authenticate(r);
        Line line = line(r);
        switch (shape) {
            case "GET broadcasting": return broadcasting();
            case "GET profiles": return profiles();
            case "GET profiles/current": return currentProfile(line);
            case "GET user": return user(me, line);
            case "GET user/own":
                return userQuestions(r, me, q -> q.authorId == me.id && q.lineId == line.id && !q.deleted);
            case "GET user/commented":
                return userQuestions(r, me, q -> visible(q, me, line) && state.hasCommented(me.id, q));
            case "GET user/favorite":
                return userQuestions(r, me, q -> visible(q, me, line) && q.favorites.contains(me.id));
            case "POST user/change-name": return changeName(r, me);
            case "POST user/regpush": return registerPush(r, me);
            case "GET subjects": return subjects();
            case "GET pagination/questions": return questionsPage(r, me, line, null);
            case "GET pagination/questions/search": return questionsPage(r, me, line, r.q("searchQuery"));
            case "GET pagination/questions/{}/comments": return commentsPage(r, me);
            case "POST questions": return createQuestion(r, me, line);
            case "POST questions/{}/comments": return addComment(r, me);
            case "DELETE questions/comments/{}": return deleteComment(r, me);
            case "POST questions/{}/votes": return vote(r, me, true);
            case "DELETE questions/{}/votes": return vote(r, me, false);
            case "POST questions/{}/favorite": return favorite(r, me, true);
            case "DELETE questions/{}/favorite": return favorite(r, me, false);
            case "GET messages": return chatPage(me, line, Long.MAX_VALUE);
            case "GET pagination/messages": return chatPage(me, line, cursor(r.q("maxId")));
            case "POST pagination/messages": return postMessage(r, me, line);
            case "DELETE messages/{}": return deleteMessage(r, me, line);
            default: throw notFound("no such endpoint: " + r.method + " /api/" + r.path);
        }
    }

    private static String[] replaceIds(String[] segments) {
        String[] out = new String[segments.length];
        for (int i = 0; i < segments.length; i++) {
            out[i] = segments[i].matches("-?\\d{1,18}") ? "{}" : segments[i];
        }
        return out;
    }

    // ================================================================== auth

    private JsonElement register(Req r) {
        String email = string(r.body, "email");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) throw badRequest("malformed email");
        User u = state.userByEmail(email);
        if (u == null) throw forbidden("unknown email");
        u.registerRequests++;   // here the real server would mail the access code
        return ok();
    }

    private JsonElement login(Req r) {
        String email = string(r.body, "email");
        String code = string(r.body, "accessCode");
        if (email == null || !EMAIL.matcher(email.trim()).matches()) throw badRequest("malformed email");
        User u = state.userByEmail(email);
        if (u == null) throw forbidden("unknown email");
        if (code == null || !code.equals(u.accessCode)) {
            throw new ApiError(400, 110, "wrong access code");
        }
        JsonObject o = ok();
        o.addProperty("token", issueToken(u));
        o.addProperty("userId", u.id);
        o.addProperty("fillName", hasName(u));
        return o;
    }

    private String issueToken(User u) {
        String token = UUID.randomUUID().toString();
        state.tokens.put(token, u.id);
        return token;
    }

    private User authenticate(Req r) {
        Integer id = r.token == null ? null : state.tokens.get(r.token);
        User u = id == null ? null : state.users.get(id);
        if (u == null) throw new ApiError(401, 401, "missing or invalid token");
        return u;
    }

    /** The line picked by the profileId header; the basic line when absent or unknown. */
    private Line line(Req r) {
        if (r.profileId != null) {
            try {
                Line l = state.lines.get(Integer.parseInt(r.profileId.trim()));
                if (l != null) return l;
            } catch (NumberFormatException ignored) {
                // fall through to the basic line
            }
        }
        return state.basicLine();
    }

    private static void checkNotBlocked(User me) {
        if (me.blocked) throw new ApiError(423, 423, "user is blocked");
    }

    // ================================================================== profiles, user, subjects

    private JsonElement broadcasting() {
        StubState.Broadcast b = state.broadcast;
        JsonObject o = new JsonObject();
        JsonArray content = new JsonArray();
        if (b != null) {
            Date now = new Date();
            JsonObject j = new JsonObject();
            j.addProperty("startDate", date(b.start));
            j.addProperty("audioLinkRu", b.audioLinkRu);
            j.addProperty("videoLinkRu", b.videoLinkRu);
            j.addProperty("videoLinkRuLow", b.videoLinkRuLow);
            j.addProperty("videoLinkRuHigh", b.videoLinkRuHigh);
            j.addProperty("audioLinkEn", b.audioLinkEn);
            j.addProperty("videoLinkEn", b.videoLinkEn);
            j.addProperty("videoLinkEnLow", b.videoLinkEnLow);
            j.addProperty("videoLinkEnHigh", b.videoLinkEnHigh);
            j.addProperty("active", !now.before(b.start) && now.before(b.end));
            j.addProperty("finished", !now.before(b.end));
            content.add(j);
        }
        o.add("content", content);
        return o;
    }

    private JsonElement profiles() {
        JsonArray content = new JsonArray();
        for (Line l : state.lines.values()) {
            JsonObject j = new JsonObject();
            j.addProperty("profileStatus", l.status);
            j.addProperty("nameEn", l.nameEn);
            j.addProperty("nameRu", l.nameRu);
            j.addProperty("directlineProfileId", l.id);
            j.addProperty("basic", l.basic);
            j.addProperty("stopQuestionDate", date(l.stopQuestionDate));
            j.addProperty("stopMessageDate", date(l.stopMessageDate));
            j.addProperty("startQuestionDate", date(l.startQuestionDate));
            j.addProperty("createdDate", date(l.createdDate));
            j.addProperty("archivedDate", date(l.archivedDate));
            content.add(j);
        }
        JsonObject o = new JsonObject();
        o.add("content", content);
        return o;
    }

    private JsonElement currentProfile(Line line) {
        Date now = new Date();
        JsonObject j = new JsonObject();
        j.addProperty("directlineProfileId", line.id);
        j.addProperty("createQuestionStopped", line.questionsStopped(now));
        j.addProperty("chatStopped", line.chatStopped(now));
        JsonArray content = new JsonArray();
        content.add(j);
        JsonObject o = ok();
        o.add("content", content);
        return o;
    }

    private JsonElement user(User me, Line line) {
        JsonArray favorite = new JsonArray();
        JsonArray liked = new JsonArray();
        JsonArray commented = new JsonArray();
        JsonArray own = new JsonArray();
        for (Question q : state.questions.values()) {
            if (q.authorId == me.id && q.lineId == line.id && !q.deleted) own.add(question(q, me));
            if (!visible(q, me, line)) continue;
            if (q.favorites.contains(me.id)) favorite.add(q.id);
            if (q.votes.contains(me.id)) liked.add(q.id);
            if (state.hasCommented(me.id, q)) commented.add(q.id);
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", me.id);
        u.addProperty("authorName", me.fullName);
        u.add("favorite", favorite);
        u.add("liked", liked);
        u.add("commented", commented);
        u.add("own", own);
        JsonArray content = new JsonArray();
        content.add(u);
        JsonObject o = ok();
        o.add("content", content);
        return o;
    }

    private JsonElement changeName(Req r, User me) {
        String name = string(r.body, "fullName");
        if (name == null || name.trim().isEmpty()) throw badRequest("fullName is required");
        me.fullName = name.trim();
        return ok();
    }

    private JsonElement registerPush(Req r, User me) {
        me.pushRegistrations.add(r.body.deepCopy());
        return ok();
    }

    private JsonElement subjects() {
        JsonArray content = new JsonArray();
        for (Subject s : state.subjects.values()) {
            JsonObject j = new JsonObject();
            j.addProperty("id", s.id);
            j.addProperty("code", s.code);
            j.addProperty("color", s.color);
            j.addProperty("nameEn", s.nameEn);
            j.addProperty("nameRu", s.nameRu);
            j.addProperty("description", s.description);
            j.addProperty("deleted", s.deleted);
            content.add(j);
        }
        JsonObject o = ok();
        o.add("content", content);
        return o;
    }

    // ================================================================== questions

    /** Shown in lists: on this line, not deleted, and not someone else's confidential question. */
    private static boolean visible(Question q, User me, Line line) {
        return q.lineId == line.id && !q.deleted && (!q.confidential || q.authorId == me.id);
    }

    /** A question the user may act on (any line); else HTTP 404 / code 100. */
    private Question findQuestion(Req r, int segment, User me) {
        long id = r.id(segment);
        Question q = id > Integer.MAX_VALUE ? null : state.questions.get((int) id);
        if (q == null || q.deleted || (q.confidential && q.authorId != me.id)) throw questionNotFound();
        return q;
    }

    private JsonObject question(Question q, User viewer) {
        JsonObject j = new JsonObject();
        j.addProperty("questionId", q.id);
        j.addProperty("subjectCode", q.subjectCode);
        j.addProperty("question", q.text);
        j.addProperty("answer", q.answer);
        j.addProperty("deleted", q.deleted);
        j.addProperty("changedIndex", q.changedIndex);
        j.addProperty("receivedAt", date(q.receivedAt));
        j.addProperty("confidential", q.confidential);
        j.addProperty("profileId", q.lineId);
        j.addProperty("commentsQuantity", state.commentCount(q));
        j.addProperty("votesQuantity", q.votes.size());
        j.addProperty("favorite", q.favorites.contains(viewer.id));
        return j;
    }

    /**
     * pagination/questions and .../search. Sorted by the counter of the sort order (DATE: none),
     * then by id, both descending. The cursor is the last item seen: maxId, and for VOTES and
     * COMMENTS its counter maxCounter. maxId absent, 0 or Integer.MAX_VALUE gives the first page.
     */
    private JsonElement questionsPage(Req r, User me, Line line, String search) {
        String sort = r.q("sort") == null || r.q("sort").isEmpty() ? "DATE" : r.q("sort").toUpperCase(Locale.ROOT);
        ToIntFunction<Question> counter;
        switch (sort) {
            case "DATE": counter = q -> 0; break;
            case "VOTES": counter = q -> q.votes.size(); break;
            case "COMMENTS": counter = state::commentCount; break;
            default: throw badRequest("sort must be DATE, VOTES or COMMENTS");
        }
        String subject = r.q("subjectCode");
        String needle = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);

        List<Question> all = new ArrayList<>();
        for (Question q : state.questions.values()) {
            if (!visible(q, me, line)) continue;
            if (q.confidential) continue;   // public lists never show confidential questions
            if (subject != null && !subject.isEmpty() && !subject.equals(q.subjectCode)) continue;
            if (!needle.isEmpty() && !q.text.toLowerCase(Locale.ROOT).contains(needle)) continue;
            all.add(q);
        }
        all.sort(Comparator.comparingInt(counter).thenComparingInt((Question q) -> q.id).reversed());

        long maxId = cursor(r.q("maxId"));
        List<Question> after = new ArrayList<>();
        if (maxId == Long.MAX_VALUE) {
            after.addAll(all);
        } else {
            // maxCounter 0 is a real value here (the last item had no votes); absent or
            // Integer.MAX_VALUE means "take the counter of question maxId".
            String rawCounter = r.q("maxCounter");
            long maxCounter = rawCounter == null || rawCounter.isEmpty() ? Integer.MAX_VALUE : number(rawCounter);
            Question last = maxId > Integer.MAX_VALUE ? null : state.questions.get((int) maxId);
            if (maxCounter == Integer.MAX_VALUE && last != null) {
                maxCounter = counter.applyAsInt(last);
            }
            for (Question q : all) {
                long c = counter.applyAsInt(q);
                if (sort.equals("DATE") ? q.id < maxId : (c < maxCounter || (c == maxCounter && q.id < maxId))) {
                    after.add(q);
                }
            }
        }
        return questionPage(after, me);
    }

    /** user/own, user/commented, user/favorite: newest first, paged by maxId only. */
    private JsonElement userQuestions(Req r, User me, Predicate<Question> filter) {
        long maxId = cursor(r.q("maxId"));
        List<Question> list = new ArrayList<>();
        for (Question q : state.questions.values()) {
            if (q.id < maxId && filter.test(q)) list.add(q);
        }
        list.sort(Comparator.comparingInt((Question q) -> q.id).reversed());
        return questionPage(list, me);
    }

    private JsonElement questionPage(List<Question> remaining, User me) {
        JsonArray content = new JsonArray();
        for (Question q : remaining.subList(0, Math.min(PAGE_SIZE, remaining.size()))) {
            content.add(question(q, me));
        }
        return page(content, remaining.size() <= PAGE_SIZE);
    }

    private JsonElement createQuestion(Req r, User me, Line line) {
        checkNotBlocked(me);
        String text = string(r.body, "question");
        String code = string(r.body, "subjectCode");
        if (text == null || text.trim().isEmpty()) throw badRequest("question is required");
        Subject s = code == null ? null : state.subjectByCode(code);
        if (s == null || s.deleted) throw badRequest("unknown or closed subject");
        if (line.questionsStopped(new Date())) throw conflict("this line takes no more questions");
        boolean confidential = r.body.has("confidential") && r.body.get("confidential").getAsBoolean();
        Question q = state.addQuestion(line.id, me.id, s.code, new Date(), confidential, text.trim(), null);
        JsonObject o = ok();
        o.addProperty("questionId", q.id);
        return o;
    }

    private JsonElement vote(Req r, User me, boolean add) {
        Question q = findQuestion(r, 1, me);
        if (add ? !q.votes.add(me.id) : !q.votes.remove(me.id)) {
            throw conflict(add ? "already voted" : "not voted");
        }
        q.changedIndex++;
        JsonObject o = ok();
        o.addProperty("votesQuantity", q.votes.size());
        return o;
    }

    /** DELETE answers a CommentsBean (as ApiService declares), with an empty content list. */
    private JsonElement favorite(Req r, User me, boolean add) {
        Question q = findQuestion(r, 1, me);
        if (add ? !q.favorites.add(me.id) : !q.favorites.remove(me.id)) {
            throw conflict(add ? "already a favourite" : "not a favourite");
        }
        return add ? ok() : page(new JsonArray(), true);
    }

    // ================================================================== comments

    private JsonObject comment(Comment c) {
        JsonObject j = new JsonObject();
        j.addProperty("questionCommentId", c.id);
        j.addProperty("text", c.text);
        j.add("author", author(c.authorId));
        j.addProperty("changedIndex", c.changedIndex);
        j.addProperty("deleted", c.deleted);
        j.addProperty("createdDate", date(c.createdDate));
        return j;
    }

    /** Newest first (ids grow with time), comments with id < maxId. */
    private JsonElement commentsPage(Req r, User me) {
        Question q = findQuestion(r, 2, me);
        long maxId = cursor(r.q("maxId"));
        List<Comment> list = new ArrayList<>();
        for (Comment c : state.comments.values()) {
            if (c.questionId == q.id && !c.deleted && c.id < maxId) list.add(c);
        }
        list.sort(Comparator.comparingInt((Comment c) -> c.id).reversed());
        JsonArray content = new JsonArray();
        for (Comment c : list.subList(0, Math.min(PAGE_SIZE, list.size()))) content.add(comment(c));
        return page(content, list.size() <= PAGE_SIZE);
    }

    private JsonElement addComment(Req r, User me) {
        checkNotBlocked(me);
        Question q = findQuestion(r, 1, me);
        String text = string(r.body, "text");
        if (text == null || text.trim().isEmpty()) throw badRequest("text is required");
        Comment c = state.addComment(q.id, me.id, new Date(), text.trim());
        JsonObject o = ok();
        o.addProperty("questionCommentId", c.id);
        return o;
    }

    private JsonElement deleteComment(Req r, User me) {
        long id = r.id(2);
        Comment c = id > Integer.MAX_VALUE ? null : state.comments.get((int) id);
        if (c == null || c.deleted) throw notFound("no such comment");
        Question q = state.questions.get(c.questionId);
        if (q == null || q.deleted) throw questionNotFound();
        if (c.authorId != me.id) throw forbidden("not your comment");
        c.deleted = true;
        c.changedIndex++;
        q.changedIndex++;
        return ok();
    }

    // ================================================================== chat

    private JsonObject chat(Message m) {
        JsonObject j = new JsonObject();
        j.add("author", author(m.authorId));
        j.addProperty("message", m.text);
        j.addProperty("changedIndex", m.changedIndex);
        j.addProperty("createdDate", date(m.createdDate));
        j.addProperty("messageId", m.id);
        j.addProperty("isMessageSent", true);
        j.addProperty("deleted", m.deleted);
        return j;
    }

    /** The newest CHAT_PAGE_SIZE messages of the line with id < maxId, oldest first. */
    private JsonElement chatPage(User me, Line line, long maxId) {
        List<Message> older = new ArrayList<>();
        for (Message m : state.messages.values()) {   // ascending ids
            if (m.lineId == line.id && !m.deleted && m.id < maxId) older.add(m);
        }
        int from = Math.max(0, older.size() - CHAT_PAGE_SIZE);
        JsonArray content = new JsonArray();
        for (Message m : older.subList(from, older.size())) content.add(chat(m));
        return page(content, from == 0);
    }

    private JsonElement postMessage(Req r, User me, Line line) {
        checkNotBlocked(me);
        String text = string(r.body, "message");
        if (text == null || text.trim().isEmpty()) throw badRequest("message is required");
        if (text.length() > MAX_MESSAGE_LENGTH) throw badRequest("message is longer than " + MAX_MESSAGE_LENGTH);
        if (line.chatStopped(new Date())) throw conflict("the chat of this line is closed");
        state.addMessage(line.id, me.id, new Date(), text);
        return chatPage(me, line, Long.MAX_VALUE);
    }

    private JsonElement deleteMessage(Req r, User me, Line line) {
        Message m = state.messages.get(r.id(1));
        if (m == null || m.deleted) throw notFound("no such message");
        if (m.authorId != me.id) throw forbidden("not your message");
        m.deleted = true;
        m.changedIndex++;
        return chatPage(me, line, Long.MAX_VALUE);
    }

    // ================================================================== helpers

    private JsonObject author(int userId) {
        User u = state.users.get(userId);
        JsonObject a = new JsonObject();
        a.addProperty("questionAuthorId", userId);
        a.addProperty("fullName", u == null || u.fullName == null ? "" : u.fullName);
        return a;
    }

    private static boolean hasName(User u) {
        return u.fullName != null && !u.fullName.trim().isEmpty();
    }

    /** BaseBean of a success: code 0. */
    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return o;
    }

    private static JsonObject page(JsonArray content, boolean last) {
        JsonObject o = ok();
        o.add("content", content);
        o.addProperty("last", last);
        return o;
    }

    /** A maxId / maxCounter query value; absent, empty, 0 or Integer.MAX_VALUE mean "no cursor". */
    private static long cursor(String value) {
        if (value == null || value.isEmpty()) return Long.MAX_VALUE;
        long v = number(value);
        return v == 0 || v == Integer.MAX_VALUE ? Long.MAX_VALUE : v;
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw badRequest("not a number: " + value);
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String date(Date d) {
        return d == null ? null : DATE.format(d.toInstant());
    }
}
