/*
 * Stand-in for the loan app's real server (API gateway + auth server), for tests and local runs.
 * A small HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver; state lives in memory,
 * seeded from stubs/backend-seed.json (relative to the working directory). The endpoints are in LoanApi;
 * a GET for a picture path is answered with the picture.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class LoanBackend extends LoanApi {
    public static final String SEED = "stubs/backend-seed.json";

    private HttpServer server;

    public LoanBackend(String seedFile) {
        super(read(seedFile));
    }

    public static LoanBackend start(int port) {
        return start(port, SEED);
    }

    public static LoanBackend start(int port, String seedFile) {
        LoanBackend backend = new LoanBackend(seedFile);
        try {
            backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastSmsCode(String phone, int type) {
        return sms.get(phone + "#" + type);
    }

    /** Whether a picture was asked for at this path (as it follows the image host). */
    public synchronized boolean pictureAsked(String path) {
        return pictureRequests.contains(path);
    }

    public static void main(String[] args) {
        LoanBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(backend.baseUrl());
    }

    private static JSONObject read(String file) {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] picture = "GET".equals(ex.getRequestMethod()) ? picture(path) : null;
        if (picture != null) {
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "image/png" : type, picture);
            return;
        }
        Map<String, String> query = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                query.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }
        String route = route(query.containsKey("ac") ? query.get("ac") : ex.getRequestURI().getPath());
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        String out;
        int status = 200;
        if (route == null) {
            status = 404;
            out = "{\"code\":\"40404\",\"msg\":\"Not Found\"}";
        } else {
            JSONObject top = body.startsWith("{") ? JSON.parseObject(body) : new JSONObject();
            Object biz = top.containsKey("biz_content") ? top.get("biz_content") : top.get("bizContent");
            if (biz instanceof String) {
                biz = JSON.parseObject((String) biz);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Req req = new Req(biz instanceof JSONObject ? (JSONObject) biz : new JSONObject(), top, query,
                    auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null);
            boolean plain = PLAIN.contains(route);
            JSONObject inner = new JSONObject(true);
            try {
                JSONObject data;
                synchronized (this) {
                    data = call(route, req);
                }
                inner.put("code", "10000");
                inner.put("msg", "Success");
                inner.putAll(data);
            } catch (Exception e) {
                Fail f = e instanceof Fail ? (Fail) e : new Fail("50000", "系统繁忙，请稍后再试");
                if (f != e) {
                    e.printStackTrace();
                }
                inner.put("code", f.code);
                inner.put("msg", plain ? f.getMessage() : "40001".equals(f.code) ? "Invalid Token" : "Business Failed");
                inner.put("subMsg", f.getMessage());
            }
            String json = JSON.toJSONString(inner, SerializerFeature.DisableCircularReferenceDetect);
            out = plain ? json : "{\"api_app_" + route.replace('/', '_') + "_response\":" + json + ",\"sign\":\"stub\"}";
        }
        send(ex, status, "application/json;charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /** The known route the path names: exact, or as its last segments (any prefix of the base URL). */
    private static String route(String path) {
        path = path.replaceAll("^/+|/+$", "");
        String found = path.isEmpty() ? "" : null;
        for (String r : ROUTES) {
            if (path.equals(r) || path.endsWith("/" + r) && (found == null || r.length() > found.length())) {
                found = r;
            }
        }
        return found;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
