// Stand-in for the app's backend API: an HTTP server on a free loopback port, in memory, seeded
// from a JSON data file. It checks passwords and the tokens that the sign-in services would have
// vouched for, issues and checks bearer tokens (405 where a user is needed and none is signed in),
// creates accounts, answers the fraud check, pages the user's courses, returns curricula and
// records events and completed lectures.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubApiServer {
    static class Account {
        long id;
        String email, password, facebookToken, googleToken;
        boolean fraud;
        List<Long> courses = new ArrayList<>();
    }

    static class Data {
        String googleClientId;
        List<Account> accounts;
        List<JsonObject> courses;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer server;
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    /** Events as "id:value", in the order they came. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public final Set<Long> completedLectures = ConcurrentHashMap.newKeySet();

    public StubApiServer(File dataFile) throws IOException {
        try (FileReader reader = new FileReader(dataFile)) {
            data = gson.fromJson(reader, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String route = exchange.getRequestMethod() + " " + path.replaceAll("/\\d+", "/{id}");
        long id = route.contains("{id}") ? Long.parseLong(path.replaceAll("\\D", "")) : -1;
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Account user = auth == null ? null : tokens.get(auth.replace("Bearer ", ""));
        Object body = null;
        int status = 200;

        if (user == null && !route.startsWith("POST /auth/") && !route.equals("POST /users")) {
            status = 405;
        } else switch (route) {
            case "POST /auth/login":
                Account account = find("email", form.get("email"));
                body = token(account != null && account.password.equals(form.get("password")) ? account : null);
                break;
            case "POST /auth/facebook":
                body = token(find("facebookToken", form.get("token")));
                break;
            case "POST /auth/google":
                String clientId = new String(Base64.getMimeDecoder().decode(form.getOrDefault("client_id", "")), UTF_8);
                body = data.googleClientId.equals(clientId.trim()) ? token(find("googleToken", form.get("token"))) : null;
                break;
            case "POST /users":
                if (form.get("email") == null || find("email", form.get("email")) != null) {
                    status = 409;
                    break;
                }
                account = new Account();
                account.id = 1 + data.accounts.stream().mapToLong(a -> a.id).max().orElse(0);
                account.email = form.get("email");
                account.password = form.get("password");
                data.accounts.add(account);
                body = userJson(account);
                break;
            case "GET /users/me":
                body = userJson(user);
                break;
            case "POST /users/me/sso":
                body = "sso-" + user.id + "-" + UUID.randomUUID();
                break;
            case "GET /users/me/courses":
                List<JsonObject> courses = new ArrayList<>();
                for (long courseId : user.courses) {
                    JsonObject full = course(courseId), course = new JsonObject();
                    course.add("id", full.get("id"));
                    course.add("title", full.get("title"));
                    courses.add(course);
                }
                String pageSize = parse(exchange.getRequestURI().getRawQuery()).get("page_size");
                body = pageSize == null ? map("courses", courses) : map("pagination", map("total", courses.size()),
                        "courses", courses.subList(0, Math.min(courses.size(), Integer.parseInt(pageSize))));
                break;
            case "GET /users/{id}/fraud":
                account = find("id", id);
                body = account != null && account.fraud ? userJson(account) : null;
                break;
            case "GET /courses/{id}":
                body = course(id);
                break;
            case "POST /events":
                events.add(form.get("id") + ":" + form.get("value"));
                body = map();
                break;
            case "POST /lectures/{id}/progress":
                if (Boolean.parseBoolean(form.get("completed"))) {
                    completedLectures.add(id);
                } else {
                    completedLectures.remove(id);
                }
                body = map();
                break;
        }
        if (status == 200 && body == null) {
            status = route.startsWith("POST /auth/") ? 401 : 404;
        }
        byte[] out = gson.toJson(body != null ? body : map("status", status)).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** A new bearer token for the account, when there is one. */
    private Map<String, Object> token(Account account) {
        if (account == null) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return map("token", token);
    }

    private Account find(String field, Object value) {
        for (Account account : data.accounts) {
            JsonElement stored = gson.toJsonTree(account).getAsJsonObject().get(field);
            if (value != null && stored != null && stored.getAsString().equals(value.toString())) {
                return account;
            }
        }
        return null;
    }

    private JsonObject course(long id) {
        for (JsonObject course : data.courses) {
            if (course.get("id").getAsLong() == id) {
                if (!course.has("lectures")) {
                    course.add("lectures", gson.toJsonTree(new ArrayList<>()));
                }
                return course;
            }
        }
        return null;
    }

    private static Map<String, Object> userJson(Account account) {
        return map("id", account.id, "email", account.email);
    }

    /** A map of the given keys and values (the Gson that the app uses can't write the JDK's fixed maps). */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return values;
    }
}
