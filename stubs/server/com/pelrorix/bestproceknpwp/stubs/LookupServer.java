// Stand-in for the lookup servers that the loaders call (service-one.example, service-two.example,
// serv1.service-two.example): a MockWebServer on 127.0.0.1 that the app's OkHttp reaches through
// the JVM's http.proxyHost/http.proxyPort, so the code's URLs stay as they are. It decrypts each
// request with the app's MCrypt and looks the NPWP, plate or route up in stubs/lookup-data.json.
package com.pelrorix.bestproceknpwp.stubs;

import com.pelrorix.bestproceknpwp.MCrypt;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class LookupServer extends Dispatcher {

    private final JSONObject data;

    public LookupServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/lookup-data.json")), StandardCharsets.UTF_8));
    }

    /** Starts the lookup servers' stand-in and points the app's http traffic at it. */
    public static MockWebServer start() throws Exception {
        return start(new LookupServer());
    }

    /** Starts a server answering with the given dispatcher and points the app's http traffic at it. */
    public static MockWebServer start(Dispatcher dispatcher) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            // Behind a proxy the request line holds the whole URL: "GET http://host/path?b=.. HTTP/1.1"
            HttpUrl url = HttpUrl.get(request.getRequestLine().split(" ")[1]);
            HttpUrl form = HttpUrl.get("http://form/?" + request.getBody().readUtf8());
            switch (url.encodedPath()) {
                case "/cek_npwp.php":
                    return answer(npwp(decrypt(url.queryParameter("b"))));
                case "/pkb_dki_new.php":
                    return answer(dki(decrypt(form.queryParameter("a"))));
                case "/_mob_ongkir_data.php":
                    return answer(ongkir(decrypt(form.queryParameter("origin")), decrypt(form.queryParameter("dest")),
                            decrypt(form.queryParameter("weight")), decrypt(form.queryParameter("kurir"))));
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private JSONObject npwp(String number) throws Exception {
        JSONObject record = data.getJSONObject("npwp").optJSONObject(number);
        if (record == null) {
            return new JSONObject().put("status", -1);
        }
        return new JSONObject().put("status", 1).put("data", record);
    }

    private JSONObject dki(String plate) throws Exception {
        JSONObject record = data.getJSONObject("dki").optJSONObject(plate);
        if (record == null) {
            return new JSONObject().put("success", "false").put("message", "Data tidak ditemukan").put("warnatnkb", "");
        }
        return new JSONObject(record.toString()).put("success", "true").put("message", "");
    }

    /** Each service of the route costs its tariff per kg times the weight rounded up to whole kg. */
    private JSONObject ongkir(String origin, String dest, String weight, String courier) throws Exception {
        JSONArray results = new JSONArray();
        JSONObject routes = data.getJSONObject("ongkir").optJSONObject(courier);
        JSONArray services = routes == null ? null : routes.optJSONArray(origin.toUpperCase() + "|" + dest.toUpperCase());
        if (services != null) {
            long kg = (long) Math.ceil(Double.parseDouble(weight));
            for (int i = 0; i < services.length(); i++) {
                JSONObject service = services.getJSONObject(i);
                results.put(new JSONObject().put("service", service.getString("service"))
                        .put("cost", service.getLong("tarif") * kg).put("etd", service.getString("etd")));
            }
        }
        return new JSONObject().put("results", results);
    }

    private static String decrypt(String hex) throws Exception {
        return new String(new MCrypt().decrypt(hex), StandardCharsets.UTF_8);
    }

    private static MockResponse answer(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
