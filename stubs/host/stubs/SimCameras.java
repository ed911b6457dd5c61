// Stand-in for the cameras behind the device library: the simulated cameras as listed in
// stubs/host/cameras.properties (or the file named by the system property sim.cameras).
package stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The settings file: cameras=UID,UID (found by the LAN scan), unbound=UID,... (on the LAN too),
 * extra=UID,... (known to the device library but not on the LAN), and for each UID: name, user, password, channels, ip, port.
 */
public class SimCameras {
    public static class Camera {
        public String uid, name, user, password, ip;
        public int channels, port;
    }

    static Map<String, Camera> all = new LinkedHashMap<>();
    static List<Camera> lan = new ArrayList<>();

    static synchronized void load() {
        Properties p = new Properties();
        String path = System.getProperty("sim.cameras", "stubs/host/cameras.properties");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("camera settings not readable: " + path, e);
        }
        all = new LinkedHashMap<>();
        lan = new ArrayList<>();
        for (String key : new String[] {"cameras", "unbound", "extra"}) {
            for (String uid : p.getProperty(key, "").split(",")) {
                uid = uid.trim();
                if (uid.isEmpty()) {
                    continue;
                }
                Camera c = new Camera();
                c.uid = uid;
                c.name = p.getProperty(uid + ".name", uid);
                c.user = p.getProperty(uid + ".user", "admin");
                c.password = p.getProperty(uid + ".password", "");
                c.channels = Integer.parseInt(p.getProperty(uid + ".channels", "1").trim());
                c.ip = p.getProperty(uid + ".ip", "127.0.0.1");
                c.port = Integer.parseInt(p.getProperty(uid + ".port", "0").trim());
                all.put(uid, c);
                if (!key.equals("extra")) {
                    lan.add(c);
                }
            }
        }
    }

    public static synchronized Camera get(String uid) {
        if (all.isEmpty()) {
            load();
        }
        return uid == null ? null : all.get(uid);
    }

    public static synchronized List<Camera> lan() {
        if (all.isEmpty()) {
            load();
        }
        return lan;
    }
}
