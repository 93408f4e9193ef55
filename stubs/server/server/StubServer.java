// Server stand-in for the app's backend, written for this project (not the real server): a small
// HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1. API paths (see Handlers)
// answer any method, POST as the app sends them; every other GET serves a file sent to /upload, a
// file of data/resource/, a pinyin sound (/pinyin/...), or /zip/<stepId>.zip built from data/steps/<stepId>/. The app points its API,
// RESOURCE, NOTICE and UPLOAD base URLs all at this one server.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final Pattern STEP_ZIP = Pattern.compile("/zip/(\\d+)\\.zip");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final int port;
    private final Data data;
    private final State state;
    private final Handlers handlers;
    private HttpServer server;
    private ExecutorService executor;

    /**
     * port 0 takes a free one. The data folder is the system property stubserver.data, else
     * stubs/server/data under the working directory.
     */
    public StubServer(int port) {
        this.port = port;
        data = new Data(new File(System.getProperty("stubserver.data", "stubs/server/data")));
        state = new State(data);
        handlers = new Handlers(data, state);
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    public int getPort() {
        return server != null ? server.getAddress().getPort() : port;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Makes a user a paying member (is_buy 1) or not; for the tests' own calls only (PaymentHooks). */
    void setMember(int userId, boolean member) {
        synchronized (state) {
            if (member) state.members.add(userId);
            else state.members.remove(userId);
        }
    }

    /** Replaces the android version that /index/get_version announces, and its force flag; for tests. */
    public void setAndroidVersion(String androidVersion, boolean force) {
        synchronized (state) {
            state.version.addProperty("android_version", androidVersion);
            state.version.addProperty("isForce", force ? 1 : 0);
        }
    }

    /**
     * Another device logs in as this user; for tests. The app's requests carry only user_id (no
     * key, no device), so from then on every request naming the user is answered
     * LOGGED_IN_ELSEWHERE, but a sign-in (/user/login, /user/third), until the user logs in again.
     */
    public void logInElsewhere(int userId) {
        synchronized (state) {
            state.newSession(userId);
            state.loggedInElsewhere.add(userId);
        }
    }

    /**
     * The code last sent to a phone number (country code first) or email by /notice/send, as the
     * message would show it; null if none. For tests: no message leaves here.
     */
    public String sentCode(String clientId) {
        synchronized (state) {
            for (int type = 1; type <= 2; type++) {
                Integer id = state.latestCodes.get(type + "/" + clientId);
                if (id != null) return state.codes.get(id).number;
            }
            return null;
        }
    }

    /** The messages /faq/add_contact received from an email, oldest first; for tests. */
    public List<String> contactsFrom(String email) {
        synchronized (state) {
            List<String> contents = new ArrayList<>();
            for (Map<String, String> contact : state.contacts) {
                if (contact.get("email").equalsIgnoreCase(email)) contents.add(contact.get("content"));
            }
            return contents;
        }
    }

    /** A user's settings as /user_control/get_controls answers them (JSON); for tests and the start. */
    public String controlsOf(int userId) {
        synchronized (state) {
            return gson.toJson(state.controls.get(userId));
        }
    }

    /**
     * Puts a user's account and settings back as data/users.json has them, with no login on
     * another device; for tests.
     */
    public void resetUser(int userId) {
        synchronized (state) {
            State fresh = new State(data);
            state.users.put(userId, fresh.users.get(userId));
            state.controls.put(userId, fresh.controls.get(userId));
            state.loggedInElsewhere.remove(userId);
            // ... and its membership, orders, coupons and own plan
            state.members.remove(userId);
            putOrRemove(state.orders, userId, fresh.orders.get(userId));
            putOrRemove(state.coupons, userId, fresh.coupons.get(userId));
            state.customPlans.remove(userId);
        }
    }

    private static <T> void putOrRemove(Map<Integer, T> map, int userId, T value) {
        if (value != null) map.put(userId, value);
        else map.remove(userId);
    }

    /**
     * Ping++ and Google Play, as the server asks them about a payment, confirm it (true) or not
     * (false, the start); for tests: only then do /order/check_ping_charge_v1_2 and
     * /order/google_verify_v1_2 pay an order, which makes its user a member. Not public: the start
     * can't reach it.
     */
    void setPaymentsConfirmed(boolean confirmed) {
        synchronized (state) {
            state.paymentsConfirmed = confirmed;
        }
    }

    /** Forgets a user's learn logs and collected words; for tests. */
    public void resetLearning(int userId) {
        synchronized (state) {
            state.learnLogs.keySet().removeIf(key -> key.startsWith(userId + "/"));
            state.collectedWords.remove(userId);
        }
    }

    /** Logs a learn status (15 learning, 20 finished) of a lesson (type 1) or step (2) of a user; for the start. */
    public void logLearning(int userId, int type, int relationsId, int status) {
        synchronized (state) {
            state.learnLogs.put(userId + "/" + type + "/" + relationsId, status);
        }
    }

    /** Gives a lesson step's resources a new version (0 puts back the data's); for tests. */
    public void setStepVersion(int stepId, int version) {
        synchronized (state) {
            if (version == 0) state.stepVersions.remove(stepId);
            else state.stepVersions.put(stepId, version);
        }
    }

    /** Forgets a user's practice answers and the learn logs of practice cards; for tests. */
    public void resetPractice(int userId) {
        synchronized (state) {
            state.practiceAnswers.keySet().removeIf(key -> key.startsWith(userId + "/"));
            state.learnLogs.keySet().removeIf(key -> key.startsWith(userId + "/" + PracticeHandlers.LOG_QUESTION_CATEGORY + "/"));
        }
    }

    /** The audio logs /user/audio kept for a user (JSON), oldest first; for tests. */
    public List<String> audioLogsOf(int userId) {
        synchronized (state) {
            return new ArrayList<>(state.audioLogs.getOrDefault(userId, new ArrayList<>()));
        }
    }

    /** Forgets a user's audio logs, recordings and ticked checklist items; for tests. */
    public void resetFinalTask(int userId) {
        synchronized (state) {
            state.audioLogs.remove(userId);
            state.uploads.keySet().removeIf(path -> path.startsWith("/uploads/record/" + userId + "_"));
            state.unitChecks.keySet().removeIf(key -> key.startsWith(userId + "/"));
        }
    }

    private boolean loggedInElsewhere(Request request) {
        return state.loggedInElsewhere.contains(request.userId())
                && !request.path.equals("/user/login") && !request.path.equals("/user/third");
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = handlers.table.get(path);
            if (handler != null) {
                Request request = read(exchange, path);
                Reply reply;
                synchronized (state) {
                    reply = loggedInElsewhere(request) ? Reply.error(Reply.LOGGED_IN_ELSEWHERE, "logged in on another device")
                            : handler.handle(request);
                }
                String body = reply.bare ? gson.toJson(reply.data) : envelope(reply);
                send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(exchange.getRequestMethod())) {
                resource(exchange, path);
            } else {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private String envelope(Reply reply) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", reply.code);
        envelope.addProperty("msg", reply.msg);
        envelope.addProperty("sys_time", State.now());
        envelope.addProperty("env", "stub");
        if (reply.data != null) envelope.add("data", gson.toJsonTree(reply.data));
        return gson.toJson(envelope);
    }

    private void resource(HttpExchange exchange, String path) throws IOException {
        byte[] upload;
        synchronized (state) {
            upload = state.uploads.get(path);
        }
        if (upload != null) {
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(upload));
            send(exchange, 200, type != null ? type : "application/octet-stream", upload);
            return;
        }
        Matcher zip = STEP_ZIP.matcher(path);
        byte[] body = zip.matches() ? data.stepZip(Integer.parseInt(zip.group(1))) : null;
        if (body != null) {
            send(exchange, 200, "application/zip", body);
            return;
        }
        File file = data.resource(path);
        if (file == null) file = ResourceHandlers.pinyinSound(data, path);
        if (file == null) {
            send(exchange, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query merged with a form-urlencoded, multipart or JSON body (the body wins). */
    private static Request read(HttpExchange exchange, String path) throws IOException {
        Request request = new Request(path);
        request.baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host");
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.length == 0) return request;
        if (type.startsWith("multipart/")) {
            parseMultipart(body, exchange.getRequestHeaders().getFirst("Content-Type"), request);
        } else if (type.contains("json")) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    if (!value.isJsonNull()) {
                        request.params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    }
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Text parts become params, file parts go to request.files. */
    private static void parseMultipart(byte[] body, String contentType, Request request) {
        Matcher boundaryMatch = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!boundaryMatch.find()) return;
        // ISO-8859-1 keeps one char per byte, so indexes found in the text are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundaryMatch.group(1);
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int partStart = start + delimiter.length();
            if (text.startsWith("--", partStart)) break;
            int next = text.indexOf("\r\n" + delimiter, partStart);
            if (next < 0) break;
            int headersEnd = text.indexOf("\r\n\r\n", partStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = text.substring(partStart, headersEnd);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (name.find()) {
                    byte[] value = new byte[next - (headersEnd + 4)];
                    System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                    if (headers.contains("filename=")) {
                        request.files.put(name.group(1), value);
                    } else {
                        request.params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                    }
                }
            }
            start = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Runs the server alone: java server.StubServer [port], default 8080. */
    public static void main(String[] args) {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stub.start();
        System.out.println("Stub server at " + stub.getBaseUrl() + " (data: " + stub.data.dir.getAbsolutePath() + ")");
    }
}
