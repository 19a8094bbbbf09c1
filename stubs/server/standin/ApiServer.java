/*
 * STAND-IN for the app's web API (the hosts exam-portal.example, learnhub.example,
 * examprep.example and studyapp.example), which cannot be had here. A small HTTPS server on this
 * machine (127.0.0.1, port 443 unless -Dapi.port says otherwise), its state in memory, seeded from
 * stubs/api-data.json (-Dapi.data). The build makes its key store, which the app's JVM also trusts
 * (-Djavax.net.ssl.trustStore), and a hosts file that sends the four names here (-Djdk.net.hosts.file).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {

    private static ApiServer running;

    private JSONObject data;
    private final Map<String, JSONObject> usersById = new HashMap<>();
    private final Map<String, String> userIdByToken = new HashMap<>();
    private final Map<String, JSONObject> guests = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();

    /** Starts the server once for this JVM (later calls return it) with the seed data loaded. */
    public static synchronized ApiServer start() throws Exception {
        if (running == null) {
            ApiServer api = new ApiServer();
            api.reset();
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            int port = Integer.getInteger("api.port", 443);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", api::handle);
            server.start();
            running = api;
        }
        return running;
    }

    /** Back to the seed data: every change, sign-in and sign-out is forgotten. */
    public synchronized void reset() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("api.data"))), StandardCharsets.UTF_8));
        usersById.clear();
        userIdByToken.clear();
        guests.clear();
        photos.clear();
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            usersById.put(user.getString("user_id"), user);
            userIdByToken.put(user.getString("token"), user.getString("user_id"));
        }
    }

    /** The stored state of a user (profile, course, activity and push token). */
    public synchronized JSONObject user(String userId) {
        return usersById.get(userId);
    }

    /** What a guest device last registered through guest/tokens, or null. */
    public synchronized JSONObject guest(String uuid) {
        return guests.get(uuid);
    }

    /** The served data (config, version, courses, locations, popups), to change until the next reset. */
    public synchronized JSONObject data() {
        return data;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/public/storage/users/")) {
                byte[] photo = photos.get(path.substring("/public/storage/users/".length()));
                send(exchange, photo == null ? 404 : 200, photo == null ? new byte[0] : photo, "image/jpeg");
                return;
            }
            JSONObject answer = answer(path, query, body, exchange.getRequestHeaders().getFirst("Content-Type"));
            int status = answer.optInt("status_code", 200);
            answer.remove("status_code");
            send(exchange, status, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (JSONException e) {
            send(exchange, 422, ("{\"message\":\"" + e.getMessage().replace('"', '\'') + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    private JSONObject answer(String path, Map<String, String> query, byte[] body, String contentType) throws JSONException {
        switch (path) {
            case "/api/config/1":
                return new JSONObject().put("config", data.getJSONObject("config"));
            case "/api/version":
                return new JSONObject().put("Version", new JSONObject().put("version", data.getString("version")));
            case "/api/homescreenpopup":
                JSONArray popups = new JSONArray();
                JSONArray all = data.getJSONArray("popups");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("course_id").equals(query.get("course_id"))) {
                        popups.put(all.getJSONObject(i));
                    }
                }
                return new JSONObject().put("popupdetails", popups);
            case "/api/login":
                return login(json(body));
            case "/api/guest/tokens":
                JSONObject registration = json(body);
                guests.put(registration.getString("uuid"), registration);
                return new JSONObject().put("message", "Token saved");
            case "/api/guestlogout":
                guests.remove(json(body).getString("uuid"));
                return new JSONObject().put("message", "Logged out");
            default:
                break;
        }
        // Every other endpoint is for a signed-in user: an unknown or signed-out token gets 400.
        String userId = userIdByToken.get(query.get("token"));
        if (userId == null) {
            return new JSONObject().put("status_code", 400).put("message", "Invalid token");
        }
        JSONObject user = usersById.get(userId);
        switch (path) {
            case "/api/course":
                return new JSONObject().put("courses", data.getJSONArray("courses"));
            case "/api/location":
                return new JSONObject().put("locations", data.getJSONArray("locations"));
            case "/api/user/getuserprofile":
                return new JSONObject().put("user", profile(user));
            case "/api/user/postuserprofile":
                saveProfile(user, body, contentType);
                return new JSONObject().put("message", "Profile updated").put("user", profile(user));
            case "/api/updatecourse":
                user.put("course_id", json(body).getString("course_id"));
                return new JSONObject().put("message", "Course updated");
            case "/api/useractive":
                user.put("is_active", json(body).getString("is_active"));
                return new JSONObject().put("message", "Active");
            case "/api/pushnotificationtoken":
                user.put("push_notification_token", json(body).getString("push_notification_token"));
                return new JSONObject().put("message", "Token saved");
            case "/api/userlogout":
                user.put("push_notification_token", json(body).getString("push_notification_token").trim());
                userIdByToken.remove(query.get("token"));
                return new JSONObject().put("message", "Logged out");
            default:
                return new JSONObject().put("status_code", 404).put("message", "No such endpoint");
        }
    }

    private static JSONObject json(byte[] body) throws JSONException {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }

    private JSONObject login(JSONObject credentials) throws JSONException {
        for (JSONObject user : usersById.values()) {
            if (user.getString("email").equalsIgnoreCase(credentials.getString("email"))
                    && user.getString("password").equals(credentials.getString("password"))) {
                String token = UUID.randomUUID().toString();
                userIdByToken.put(token, user.getString("user_id"));
                return new JSONObject().put("token", token).put("user", profile(user));
            }
        }
        return new JSONObject().put("status_code", 401).put("message", "Invalid email or password");
    }

    /** The user without the password and token. */
    private static JSONObject profile(JSONObject user) throws JSONException {
        JSONObject profile = new JSONObject(user.toString());
        profile.remove("password");
        profile.remove("token");
        return profile;
    }

    /** Stores the fields of a multipart/form-data body, and its "photo" part under its file name. */
    private void saveProfile(JSONObject user, byte[] body, String contentType) throws JSONException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        // ISO-8859-1 maps each byte to one char, so the photo's bytes come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                photos.put(fileName, value.getBytes(StandardCharsets.ISO_8859_1));
                user.put(name, fileName);
            } else if (name != null) {
                user.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
