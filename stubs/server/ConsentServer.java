// Stand-in for the consent server the app calls through RetrofitProvider's consent service
// (ApiInterface.getConsent: GET /consent/privacy-policy?appName=..&accountName=.., answering a
// Consent; ApiInterface.postSelection: POST /consent/policy-button with button, packageName and
// accountName). The real server cannot be reached from this build.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP server on 127.0.0.1 (ephemeral port) answering from a JSON data file of the form
 * {"appName": {"accountName": Consent}}. The file is read on each request. A GET answers the
 * Consent held for the request's appName and accountName, or 404; a POST keeps the posted choice
 * in memory (see {@link #postedChoices()}) when the data file holds its accountName, or answers 404.
 */
public final class ConsentServer {
    private final File dataFile;
    private final HttpServer http;
    private final List<Map<String, String>> posted = new ArrayList<>();

    public ConsentServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/consent/privacy-policy", this::privacyPolicy);
        http.createContext("/consent/policy-button", this::policyButton);
        http.start();
    }

    /** The base URL to give RetrofitProvider ("consent.baseUrl"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The choices posted so far, in order: maps of button, packageName and accountName. */
    public synchronized List<Map<String, String>> postedChoices() {
        return new ArrayList<>(posted);
    }

    public void stop() {
        http.stop(0);
    }

    private JsonObject data() throws IOException {
        try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private void privacyPolicy(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            answer(ex, 405, "{}");
            return;
        }
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        JsonElement app = data().get(String.valueOf(query.get("appName")));
        JsonElement consent = app != null && app.isJsonObject()
                ? app.getAsJsonObject().get(String.valueOf(query.get("accountName"))) : null;
        if (consent == null) {
            answer(ex, 404, "{}");
        } else {
            answer(ex, 200, consent.toString());
        }
    }

    private void policyButton(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            answer(ex, 405, "{}");
            return;
        }
        JsonObject body;
        try (Reader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(in).getAsJsonObject();
        } catch (RuntimeException e) {
            answer(ex, 400, "{}");
            return;
        }
        String account = text(body, "accountName");
        boolean known = false;
        for (Map.Entry<String, JsonElement> app : data().entrySet()) {
            if (app.getValue().isJsonObject() && app.getValue().getAsJsonObject().has(account)) {
                known = true;
            }
        }
        if (!known) {
            answer(ex, 404, "{}");
            return;
        }
        Map<String, String> choice = new HashMap<>();
        choice.put("button", text(body, "button"));
        choice.put("packageName", text(body, "packageName"));
        choice.put("accountName", account);
        synchronized (this) {
            posted.add(choice);
        }
        answer(ex, 200, new Gson().toJson(new HashMap<String, Object>()));
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void answer(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
