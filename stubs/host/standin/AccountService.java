// Stand-in for the camera account service (https://<account host>/UserAccount/*.php): accounts, PHP-style
// sessions (Set-Cookie PHPSESSID), SMS codes it prints as they would arrive, and the cameras of each
// account, answered in the small XML documents that Utility.parseXML reads.
package standin;

import com.google.gson.JsonObject;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

final class AccountService {
    static final class Camera {
        int id, chn;
        String name, uid, user, pwd, echo;
    }

    static final class Account {
        String account, password, email;
        final Map<String, Camera> cameras = new LinkedHashMap<>();
    }

    static final class Session {
        String account, smsAccount, smsCode;
    }

    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, Session> sessions = new HashMap<>();
    static int nextId = 1;

    /** The ready account of standin.json with the cameras of cameras.properties, their echoID its speaker. */
    static void load() throws IOException {
        JsonObject a = StandIn.data.getAsJsonObject("account");
        Account acc = account(a.get("phone").getAsString(), a.get("camera_password").getAsString(), a.get("phone").getAsString());
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(new File(StandIn.dir, "cameras.properties")), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        for (String uid : p.getProperty("cameras").split(","))
            camera(acc, uid.trim(), p.getProperty(uid + ".name"), p.getProperty(uid + ".user"), p.getProperty(uid + ".password"),
                    Integer.parseInt(p.getProperty(uid + ".channels")), a.get("speaker").getAsString());
    }

    static Account account(String name, String password, String email) {
        Account acc = new Account();
        acc.account = name;
        acc.password = password;
        acc.email = email == null ? "" : email;
        accounts.put(name, acc);
        return acc;
    }

    static void camera(Account acc, String uid, String name, String user, String pwd, int chn, String echo) {
        Camera c = new Camera();
        c.id = nextId++;
        c.uid = uid;
        c.name = name;
        c.user = user;
        c.pwd = pwd;
        c.chn = chn;
        c.echo = echo;
        acc.cameras.put(uid, c);
    }

    static void handle(StandIn.Ex e) {
        String xml;
        synchronized (StandIn.LOCK) {
            xml = answer(e);
        }
        if (xml == null) e.send(404, "text/plain", "no such page");
        else e.send(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + xml);
    }

    static String answer(StandIn.Ex e) {
        String cookie = e.header("Cookie"), sid = null;
        if (cookie != null)
            for (String c : cookie.split(";"))
                if (c.trim().startsWith("PHPSESSID=") && sessions.containsKey(c.trim().substring(10))) sid = c.trim().substring(10);
        String page = e.path.substring(e.path.lastIndexOf('/') + 1);
        if (sid == null || page.equals("login.php")) {
            sid = UUID.randomUUID().toString().replace("-", "");
            sessions.put(sid, new Session());
            // The JDK server writes header names as "Set-cookie", while the app looks up "Set-Cookie" in a
            // case-sensitive map; the line is added to a value list after its check, so it goes out spelled as PHP does.
            List<String> line = new ArrayList<>();
            e.x.getResponseHeaders().put("X-Powered-By", line);
            line.add("PHP\r\nSet-Cookie: PHPSESSID=" + sid + "; path=/");
        }
        Session s = sessions.get(sid);
        Account me = s.account == null ? null : accounts.get(s.account);
        String account = e.q("account"), cmd = String.valueOf(e.q("cmd"));
        switch (page) {
            case "login.php": {
                Account a = accounts.get(account);
                int v = a == null ? -1 : a.password.equals(e.q("password")) ? 0 : -2;
                if (v == 0) s.account = account;
                return ret("loginRetValue", v);
            }
            case "register.php":
                if (account == null || account.isEmpty() || accounts.containsKey(account)) return ret("registerRetValue", -1);
                for (Account a : accounts.values())
                    if (e.q("email") != null && !e.q("email").isEmpty() && e.q("email").equals(a.email)) return ret("registerRetValue", -2);
                account(account, e.q("password"), e.q("email"));
                return ret("registerRetValue", 0);
            case "registerSms.php":
            case "retrievePasswdSms.php":
                if (cmd.equals("send")) {
                    if (accounts.containsKey(account) == page.startsWith("register")) return ret("RetValue", page.startsWith("register") ? 1 : 2);
                    s.smsAccount = account;
                    s.smsCode = Speaker.sms(account);
                    return ret("RetValue", 0);
                }
                if (!cmd.equals("change") || s.smsCode == null || !s.smsCode.equals(e.q("code")) || !accounts.containsKey(s.smsAccount))
                    return ret("registerRetValue", -1);
                accounts.get(s.smsAccount).password = e.q("newPassword");
                s.smsCode = null;
                return ret("registerRetValue", 0);
            case "editPasswd.php": {
                Account a = accounts.get(e.q("userName"));
                if (a == null || !a.password.equals(e.q("oldPasswd"))) return ret("editPwdRetValue", -1);
                a.password = e.q("newPasswd");
                return ret("editPwdRetValue", 0);
            }
            case "logout.php":
                sessions.remove(sid);
                return ret("logoutRetValue", 0);
            case "deviceEdit.php": {
                String tag = cmd + "RetValue", uid = e.q("deviceUID");
                if (me == null || uid == null) return ret(tag, -1);
                Camera c = me.cameras.get(uid);
                if (cmd.equals("insert")) {
                    if (c != null) return ret(tag, -2);
                    camera(me, uid, e.q("deviceName"), "admin", e.q("devicePwd"), e.qi("deviceChn", 1), "");
                } else if (c == null) {
                    return ret(tag, -2);
                } else if (cmd.equals("update")) {
                    c.name = e.q("deviceName");
                    c.pwd = e.q("devicePwd");
                } else if (cmd.equals("delete")) {
                    me.cameras.remove(uid);
                } else {
                    return ret(tag, -1);
                }
                return ret(tag, 0);
            }
            case "deviceList.php": {
                if (me == null) return "<deviceList><RetValue>-1</RetValue></deviceList>";
                StringBuilder b = new StringBuilder("<deviceList>");
                for (Camera c : me.cameras.values())
                    b.append("<device><deviceID>").append(c.id).append("</deviceID><deviceName>").append(esc(c.name))
                            .append("</deviceName><deviceUID>").append(esc(c.uid)).append("</deviceUID><deviceUser>").append(esc(c.user))
                            .append("</deviceUser><devicePwd>").append(esc(c.pwd)).append("</devicePwd><deviceChn>").append(c.chn)
                            .append("</deviceChn><echoID>").append(esc(c.echo.isEmpty() ? Speaker.selectedOf(me.account) : c.echo)).append("</echoID></device>");
                return b.append("</deviceList>").toString();
            }
            default:
                return null;
        }
    }

    static String ret(String tag, int v) {
        return "<result><" + tag + ">" + v + "</" + tag + "></result>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
