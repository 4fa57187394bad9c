// Stand-in for the ads-config server the app calls through RetrofitProvider's ad service
// (ApiInterface.getServerAdsUsingAppKey: GET /app/getAds?appKey=.., answering an AdDataResponse).
// The real server cannot be reached from this build.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small HTTP server on 127.0.0.1 (ephemeral port) answering from a JSON data file of the form
 * {"appKey": AdDataResponse}, read on each request: a GET answers the config held for the
 * request's appKey, or 404.
 */
public final class AdsConfigServer {
    private final File dataFile;
    private final HttpServer http;

    public AdsConfigServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/app/getAds", this::getAds);
        http.start();
    }

    /** The base URL to give RetrofitProvider ("ads.baseUrl"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void getAds(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            ConsentServer.answer(ex, 405, "{}");
            return;
        }
        String appKey = ConsentServer.query(ex.getRequestURI().getRawQuery()).get("appKey");
        JsonElement config;
        try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(in).getAsJsonObject().get(String.valueOf(appKey));
        }
        if (config == null) {
            ConsentServer.answer(ex, 404, "{}");
        } else {
            ConsentServer.answer(ex, 200, config.toString());
        }
    }
}
