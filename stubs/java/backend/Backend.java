package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's two servers, which can't be had here: the control server (https://control.example:
 * switches and statistics) and the ad server (https://ads.example: ad config). One HTTPS server on 127.0.0.1:443
 * answers both from a data file: per channel the switches, per "package/channel" the ad config. It prints each
 * request it takes; printed lines also go to {@link #printed}.
 */
public class Backend {
    public final JSONObject data;
    public final LinkedBlockingQueue<String> printed = new LinkedBlockingQueue<>();
    private final HttpsServer server;

    public Backend(String dataFile) throws Exception {
        data = JSONObject.parseObject(Files.readString(Path.of(dataFile)));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/1.0/1.0.0/getcontrol_prd.php", x -> {
            Map<String, String> form = form(x);
            JSONObject switches = data.getJSONObject("switches").getJSONObject(form.get("ch"));
            print("control: " + form);
            answer(x, switches == null ? "{\"result\":\"1\"}" : "{\"result\":\"0\",\"SwitchControl\":" + switches + "}");
        });
        server.createContext("/1.0/1.0.0/statis_prd.php", x -> {
            print("statistic: " + form(x));
            answer(x, "{\"result\":\"0\"}");
        });
        server.createContext("/advertises/ad/list", x -> {
            JSONObject ask = JSONObject.parseObject(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            print("ad config: " + ask);
            JSONObject config = data.getJSONObject("ads").getJSONObject(ask.getString("packageName") + "/" + ask.getString("channel"));
            answer(x, config == null ? "{\"status\":1,\"msg\":\"no ad config for this package and channel\"}" : "{\"status\":0,\"data\":" + config + "}");
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void print(String line) {
        System.out.println("[backend] " + line);
        printed.add(line);
    }

    private static Map<String, String> form(HttpExchange x) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void answer(HttpExchange x, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }
}
