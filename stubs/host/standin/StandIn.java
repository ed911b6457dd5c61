// Stand-in for the servers the app reaches by host name: the speaker server (api.speaker.example, see
// Speaker), the camera account service (*/UserAccount/*.php, see AccountService) and the plain pages the
// app fetches (banner/album images and uploaded avatars on assets./media.example, the update page of
// update.example, the camera firmware page of www.firmware-host.example, douban's book search), and the
// app-update service that the auto-update SDK stand-in asks (autoupdate.example: releases and packages).
// One JDK HttpsServer on 127.0.0.1:443 and HttpServer on :80 answer every name of stubs/host/hosts;
// the state is kept in memory, seeded from stubs/host/standin/standin.json and stubs/host/cameras.properties.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {
    static final Gson GSON = new Gson();
    /** Held while a server answers (a test that holds it keeps the answers back). */
    public static final Object LOCK = new Object();
    /** stubs/host: the folder of the hosts file the JVM resolves names with. */
    static File dir;
    static JsonObject data;
    /** uploaded assets by path */
    static final Map<String, byte[]> assets = new ConcurrentHashMap<>();
    /** the last SMS code each phone received, as read from the phone's inbox */
    static final Map<String, String> inbox = new ConcurrentHashMap<>();
    /** the app-update service: the latest release of each package (versionCode, versionName, size, changeLog, force) */
    static final Map<String, JsonObject> releases = new ConcurrentHashMap<>();
    private static boolean started;

    /** The code of the last SMS sent to this phone (what its owner reads from the message), or null. */
    public static String lastSms(String phone) {
        return inbox.get(phone);
    }

    /** Its owner switches the speaker on or off (power key): it comes online or drops off the server. */
    public static void power(String speaker, boolean on) {
        synchronized (LOCK) {
            Speaker.Device d = Speaker.devices.get(speaker);
            d.off = !on;
            Speaker.online(d);
        }
    }

    /**
     * The update service publishes a release of the package, its latest from then on: version code and
     * name, forced or not, the change log (HTML); the package file keeps the size of the one before.
     */
    public static void release(String pkg, int code, String name, boolean force, String log) {
        JsonObject r = releases.get(pkg).deepCopy();
        r.addProperty("versionCode", code);
        r.addProperty("versionName", name);
        r.addProperty("force", force ? 1 : 0);
        r.addProperty("changeLog", log);
        releases.put(pkg, r);
        System.out.println("[standin] release " + pkg + " " + r);
    }

    /** What the speaker itself shows: its player state (state, index, name, position, duration, volume). */
    public static JsonObject player(String speaker) {
        synchronized (LOCK) {
            return Speaker.player(Speaker.devices.get(speaker));
        }
    }

    /**
     * Starts the servers once per JVM (the mark is a system property, so a second Robolectric sandbox
     * that loads this class again finds the running ones). Ports: standin.https (443), standin.http (80).
     */
    public static synchronized void start() {
        if (started || System.getProperty("standin.running") != null) return;
        try {
            String hosts = System.getProperty("jdk.net.hosts.file");
            dir = hosts != null ? new File(hosts).getAbsoluteFile().getParentFile() : new File("stubs/host");
            try (InputStreamReader r = new InputStreamReader(new FileInputStream(new File(dir, "standin/standin.json")), StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(r).getAsJsonObject();
            }
            for (Map.Entry<String, JsonElement> r : data.getAsJsonObject("app_releases").entrySet()) {
                releases.put(r.getKey(), r.getValue().getAsJsonObject());
            }
            Speaker.load();
            AccountService.load();
            String trust = System.getProperty("javax.net.ssl.trustStore", "target/standin/trust.p12");
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(new File(trust).getAbsoluteFile().getParentFile(), "server.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            warmUpSunJsse(ctx);
            java.util.concurrent.ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            });
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.https", 443)), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ctx));
            HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.http", 80)), 50);
            for (HttpServer x : new HttpServer[]{s, h}) {
                x.createContext("/", StandIn::handle);
                x.setExecutor(pool);
                x.start();
            }
            Speaker.startClock();
            System.out.println("[standin] READY https=" + s.getAddress().getPort() + " http=" + h.getAddress().getPort()
                    + "; ready account " + data.getAsJsonObject("account").get("phone").getAsString()
                    + " / " + data.getAsJsonObject("account").get("password").getAsString());
        } catch (BindException e) {
            System.out.println("[standin] ports in use, using the stand-in already running there");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        started = true;
        System.setProperty("standin.running", "true");
    }

    /**
     * SunJSSE builds its named-group table on first use with the EC parameters of the first provider;
     * under Robolectric that is Conscrypt, which rejects the binary curves and leaves SunJSSE dead for
     * the JVM (every handshake then hangs). Build the tables once with Conscrypt out of the list.
     */
    static void warmUpSunJsse(SSLContext ctx) {
        Provider[] ps = Security.getProviders();
        Provider conscrypt = null;
        int pos = 0;
        for (int i = 0; i < ps.length; i++) {
            if (ps[i].getName().equals("Conscrypt")) {
                conscrypt = ps[i];
                pos = i + 1;
            }
        }
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            ctx.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, pos);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    static void handle(HttpExchange x) {
        Ex e = null;
        try {
            e = new Ex(x);
            if (e.path.contains("/UserAccount/")) AccountService.handle(e);
            else if (e.host.startsWith("api.speaker.")) Speaker.handle(e);
            else if (e.host.startsWith("api.douban.")) books(e);
            else if (e.host.startsWith("update.")) update(e);
            else if (e.host.startsWith("autoupdate.")) autoUpdate(e);
            else if (e.host.contains("firmware")) firmware(e);
            else if (e.host.startsWith("assets.") || e.host.startsWith("media.")) image(e);
            else e.send(404, "text/plain", "no such page");
        } catch (Throwable t) {
            t.printStackTrace();
            if (e != null && e.status == 0) e.send(500, "text/plain", String.valueOf(t));
        } finally {
            x.close();
        }
    }

    /** douban v2 book search: q matches the title, tag one of the tags; start/count page the result. */
    static void books(Ex e) {
        JsonArray found = new JsonArray();
        String q = e.q("q"), tag = e.q("tag");
        for (JsonElement b : data.getAsJsonArray("books")) {
            JsonObject o = b.getAsJsonObject();
            if ((q == null || o.get("title").getAsString().contains(q)) && (tag == null || o.getAsJsonArray("tags").toString().contains("\"" + tag + "\""))) found.add(o);
        }
        int start = e.qi("start", 0), count = e.qi("count", 20);
        JsonObject r = new JsonObject();
        JsonArray page = new JsonArray();
        for (int i = start; i < found.size() && i < start + count; i++) page.add(found.get(i));
        r.addProperty("count", page.size());
        r.addProperty("start", start);
        r.addProperty("total", found.size());
        r.add("books", page);
        e.json(r);
    }

    /** The update page Utility.IsUpdate reads: version value and item target/log. */
    static void update(Ex e) {
        JsonObject u = data.getAsJsonObject("app_update");
        e.send(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update><version value=\""
                + u.get("version").getAsInt() + "\"/><item target=\"" + u.get("url").getAsString() + "\" log=\"" + u.get("log").getAsString() + "\"/></update>");
    }

    /** The app-update service: latest?package=P is P's latest release; package/P-CODE.apk is that release's package file. */
    static void autoUpdate(Ex e) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/package/(.+)-(\\d+)\\.apk").matcher(e.path);
        JsonObject r = releases.get(e.path.equals("/latest") ? String.valueOf(e.q("package")) : m.matches() ? m.group(1) : "");
        if (r == null) {
            e.send(404, "text/plain", "no such package");
        } else if (e.path.equals("/latest")) {
            e.json(r);
        } else if (r.get("versionCode").getAsInt() == Integer.parseInt(m.group(2))) {
            byte[] b = new byte[r.get("size").getAsInt()];
            new java.util.Random(e.path.hashCode()).nextBytes(b);
            e.pace = 30; // about 2 MB/s, so that a download's progress can be watched
            e.send(200, "application/vnd.android.package-archive", b);
        } else {
            e.send(404, "text/plain", "no such release");
        }
    }

    /** upgrade.html is the JSON that Utils.getJsonOBJ reads; any other path is the firmware file itself. */
    static void firmware(Ex e) {
        if (e.path.equals("/upgrade.html")) {
            JsonObject r = new JsonObject();
            r.add("1106812104", data.getAsJsonObject("camera_firmware"));
            e.json(r);
        } else {
            byte[] b = new byte[8192];
            new java.util.Random(e.path.hashCode()).nextBytes(b);
            e.send(200, "application/octet-stream", b);
        }
    }

    /** Uploaded assets as stored; .svg paths get a drawn SVG; anything else a PNG coloured after its path. */
    static void image(Ex e) throws IOException {
        byte[] up = assets.get(e.path);
        if (up != null) {
            e.send(200, e.path.endsWith(".png") ? "image/png" : "image/jpeg", up);
            return;
        }
        int c = 0x404040 | (e.path.hashCode() & 0xbfbfbf);
        if (e.path.endsWith(".svg")) {
            e.send(200, "image/svg+xml", String.format("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"720\" height=\"300\" viewBox=\"0 0 720 300\">"
                    + "<rect width=\"720\" height=\"300\" fill=\"#%06x\"/><circle cx=\"600\" cy=\"150\" r=\"90\" fill=\"#ffffff\" fill-opacity=\"0.4\"/></svg>", c));
            return;
        }
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++)
            for (int x = 0; x < 120; x++) img.setRGB(x, y, ((x + y) / 20) % 2 == 0 ? c : 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        e.send(200, "image/png", out.toByteArray());
    }

    /** One request: parsed address, query, body; answers once and logs one line. */
    static final class Ex {
        final HttpExchange x;
        final String host, path, query;
        final Map<String, String> params = new HashMap<>();
        final byte[] body;
        int status;
        /** ms to wait after each 64 KiB sent, as a slower network would take (0: at once) */
        int pace;
        String note = "";

        Ex(HttpExchange x) throws IOException {
            this.x = x;
            String h = x.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = x.getRequestURI().getPath();
            query = x.getRequestURI().getRawQuery();
            try (InputStream in = x.getRequestBody()) {
                body = in.readAllBytes();
            }
            parse(query);
            String type = x.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8));
        }

        private void parse(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        String q(String k) {
            return params.get(k);
        }

        int qi(String k, int def) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        String header(String k) {
            return x.getRequestHeaders().getFirst(k);
        }

        JsonObject jsonBody() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            return s.startsWith("{") ? JsonParser.parseString(s).getAsJsonObject() : new JsonObject();
        }

        void json(Object o) {
            send(200, "application/json; charset=utf-8", o instanceof JsonElement ? o.toString() : GSON.toJson(o));
        }

        void send(int code, String type, String s) {
            send(code, type, s.getBytes(StandardCharsets.UTF_8));
        }

        void send(int code, String type, byte[] b) {
            status = code;
            try {
                x.getResponseHeaders().set("Content-Type", type);
                x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
                try (OutputStream out = x.getResponseBody()) {
                    for (int i = 0; i < b.length; i += 65536) {
                        out.write(b, i, Math.min(65536, b.length - i));
                        if (pace > 0) {
                            out.flush();
                            Thread.sleep(pace);
                        }
                    }
                }
            } catch (IOException | InterruptedException ignored) {
                // the client went away, or the server is stopping
            }
            log("-> " + code + note);
        }

        void log(String what) {
            String q = query == null ? "" : "?" + query.replaceAll("(?i)(passw\\w*|oldPasswd|newPasswd)=[^&]*", "$1=***");
            System.out.println("[standin] " + x.getRequestMethod() + " " + (x instanceof HttpsExchange ? "https" : "http") + "://" + host + path + q + " " + what);
        }
    }
}
