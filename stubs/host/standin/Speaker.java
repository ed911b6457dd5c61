// Stand-in for the speaker server (URL.basUrl, https://api.speaker.example): accounts with tokens, SMS
// codes it prints as they would arrive, the speakers of standin.json bound to users (an unknown number is
// refused; family circle, the binder is admin, a selected speaker per user), the album catalogue of
// standin.json, favourites, playback and volume per speaker (for the users bound to it), firmware query,
// avatar upload, and one text/event-stream per speaker. Every answer is the envelope {err_no, err_msg, data}
// that echo.http.Response reads.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

final class Speaker {
    static final class User {
        String uuid, username, phone, password, name = "", avatar = "", token, refresh, selected = "";
        final List<String> devices = new ArrayList<>();
    }

    static final class Device {
        String id, channel, name;
        boolean online = true, appVolume = true, playing, off;
        int battery = 100, volume = 8, index, elapsed, ticks;
        final List<String> members = new ArrayList<>(), admins = new ArrayList<>();
        final List<JsonObject> favorites = new ArrayList<>();
        List<JsonObject> playlist = new ArrayList<>();
        String album = "";
        final List<BlockingQueue<String>> streams = new CopyOnWriteArrayList<>();
    }

    static final class Err extends RuntimeException {
        final int no;

        Err(int no, String msg) {
            super(msg);
            this.no = no;
        }
    }

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Device> devices = new LinkedHashMap<>();
    static final Map<String, JsonObject> albums = new LinkedHashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, Function<JsonObject, Object>> routes = new HashMap<>();
    static final Random random = new Random();
    static String firmware, newestFirmware;

    static void load() {
        JsonObject d = StandIn.data, ls = d.getAsJsonObject("lessons");
        // The textbook series: a lesson album for each press, subject, grade and volume not listed in "albums".
        List<String> names = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("albums")) names.add(s(e.getAsJsonObject(), "name"));
        for (JsonElement p : ls.getAsJsonArray("press"))
            for (JsonElement sj : ls.getAsJsonArray("subject"))
                for (int g = 1; g <= ls.get("grades").getAsInt(); g++)
                    for (String v : new String[]{"上册", "下册"}) {
                        String name = p.getAsString() + sj.getAsString() + "一二三四五六七八九".charAt(g - 1) + "年级" + v;
                        if (!names.contains(name)) d.getAsJsonArray("albums").add(obj("name", name, "type", "lesson", "description", ls.get("description"),
                                "press", p, "subject", sj, "grade", g, "volume", v, "arts", ls.get("arts")));
                    }
        for (JsonElement e : d.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("uuid")) a.addProperty("uuid", UUID.nameUUIDFromBytes(a.get("name").getAsString().getBytes(StandardCharsets.UTF_8)).toString());
            a.addProperty("image_url", "https://assets.example/warehouse/album_images/" + a.get("uuid").getAsString() + ".png");
            JsonArray arts = new JsonArray();
            for (JsonElement n : a.getAsJsonArray("arts")) arts.add(art(n.getAsString(), a.get("type").getAsString(), a.get("uuid").getAsString()));
            a.add("arts", arts);
            a.addProperty("art_count", arts.size());
            albums.put(a.get("uuid").getAsString(), a);
        }
        firmware = d.getAsJsonObject("firmware").get("current").getAsString();
        newestFirmware = d.getAsJsonObject("firmware").get("newest").getAsString();
        for (JsonElement e : d.getAsJsonArray("speakers")) {
            JsonObject s = e.getAsJsonObject();
            Device dv = device(s.get("device_id").getAsString());
            dv.channel = s.get("channel_uuid").getAsString();
            dv.name = s.get("name").getAsString();
            dv.battery = s.get("battery").getAsInt();
            dv.volume = s.get("volume").getAsInt();
            dv.appVolume = !s.has("app_volume") || s.get("app_volume").getAsBoolean();
        }
        JsonObject a = d.getAsJsonObject("account");
        User u = user(a.get("uuid").getAsString(), a.get("username").getAsString(), a.get("password").getAsString(), a.get("phone").getAsString());
        u.name = a.get("display_name").getAsString();
        Device dv = devices.get(a.get("speaker").getAsString());
        bind(u, dv);
        for (JsonElement e : d.getAsJsonArray("family")) {
            JsonObject f = e.getAsJsonObject();
            User m = user(s(f, "uuid"), s(f, "username"), s(f, "password"), s(f, "phone"));
            m.name = s(f, "display_name");
            for (JsonElement id : f.getAsJsonArray("speakers")) bind(m, devices.get(id.getAsString()));
        }
        for (JsonElement n : a.getAsJsonArray("favorites"))
            for (JsonObject al : albums.values())
                for (JsonElement t : al.getAsJsonArray("arts"))
                    if (t.getAsJsonObject().get("name").getAsString().equals(n.getAsString())) dv.favorites.add(fav(t.getAsJsonObject()));
        routes();
    }

    static JsonObject art(String spec, String type, String album) {
        String[] p = spec.split("\\|");
        JsonObject o = new JsonObject();
        o.addProperty("name", p[0]);
        o.addProperty("duration", Integer.parseInt(p[1]));
        o.addProperty("type", type);
        o.addProperty("album_uuid", album);
        return o;
    }

    static JsonObject fav(JsonObject art) {
        JsonObject f = art.deepCopy();
        f.addProperty("type", "favorite");
        return f;
    }

    static User user(String uuid, String username, String password, String phone) {
        User u = new User();
        u.uuid = uuid;
        u.username = username;
        u.password = password;
        u.phone = phone;
        users.put(u.uuid, u);
        return u;
    }

    /** A speaker of standin.json by its number, made when first named. */
    static Device device(String id) {
        Device d = devices.get(id);
        if (d == null) {
            d = new Device();
            d.id = d.name = id;
            d.channel = UUID.randomUUID().toString();
            devices.put(id, d);
        }
        return d;
    }

    static void bind(User u, Device d) {
        if (!d.members.contains(u.uuid)) d.members.add(u.uuid);
        if (d.admins.isEmpty()) d.admins.add(u.uuid);
        if (!u.devices.contains(d.id)) u.devices.add(d.id);
        if (u.selected.isEmpty()) u.selected = d.id;
    }

    /** The selected speaker of the user with this phone: the echoID of a camera added without one. */
    static String selectedOf(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u.selected;
        return "";
    }

    static String sms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        StandIn.inbox.put(phone, code);
        System.out.println("[standin] SMS to " + phone + ": 您的验证码是 " + code + "，5分钟内有效。");
        return code;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k, int def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static User who(JsonObject r) {
        User u = users.get(s(r, "user_uuid"));
        if (u == null) throw new Err(20001, "用户不存在");
        return u;
    }

    /** The speaker a request names; 10002 when it names none (no speaker bound). */
    static Device speaker(JsonObject r) {
        String id = s(r, "device_id");
        Device d = devices.get(id.isEmpty() ? s(r, "device_uuid") : id);
        if (d == null) throw new Err(10002, "未绑定设备");
        return d;
    }

    /** A speaker's player takes calls only from a user bound to it (the caller by its token); 10002 as with no speaker. */
    static void bound(String token, Device d) {
        for (User u : users.values()) if (token != null && token.equals(u.token) && u.devices.contains(d.id)) return;
        throw new Err(10002, "未绑定设备");
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], StandIn.GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    static JsonObject userJson(User u) {
        return obj("uuid", u.uuid, "username", u.username, "phone", u.phone, "display_name", u.name, "avatar_url", u.avatar);
    }

    static JsonObject deviceJson(Device d) {
        return obj("device_id", d.id, "channel_uuid", d.channel, "name", d.name, "online", d.online);
    }

    static JsonObject login(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.refresh = UUID.randomUUID().toString().replace("-", "");
        return obj("token", u.token, "refresh_token", u.refresh, "user", userJson(u));
    }

    static JsonArray page(List<JsonObject> l, JsonObject r) {
        JsonArray a = new JsonArray();
        int off = i(r, "offset", 0), lim = i(r, "limit", 20);
        for (int k = Math.max(off, 0); k < l.size() && k < off + lim; k++) a.add(l.get(k));
        return a;
    }

    static void code(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Err(20003, "验证码错误");
        smsCodes.remove(phone);
    }

    static void routes() {
        routes.put("/sms/send", r -> {
            smsCodes.put(s(r, "phone"), sms(s(r, "phone")));
            return obj("ok", true);
        });
        routes.put("/user/signup", r -> {
            for (User u : users.values()) {
                if (u.phone.equals(s(r, "phone"))) throw new Err(20004, "该手机号已注册");
                if (u.username.equals(s(r, "username"))) throw new Err(20005, "用户名已存在");
            }
            // the old form (AcRegist) signs up without asking for a code; a code sent or typed is checked
            if (!s(r, "verify_code").isEmpty() || smsCodes.containsKey(s(r, "phone"))) code(s(r, "phone"), s(r, "verify_code"));
            return obj("user", userJson(user(UUID.randomUUID().toString(), s(r, "username"), s(r, "password"), s(r, "phone"))));
        });
        routes.put("/user/login", r -> {
            String name = s(r, "username");
            for (User u : users.values())
                if (u.phone.equals(name) || u.username.equals(name)) {
                    if (!u.password.equals(s(r, "password"))) throw new Err(20002, "密码错误");
                    return login(u);
                }
            throw new Err(20001, "用户不存在");
        });
        routes.put("/user/password/forget", r -> {
            for (User u : users.values())
                if (u.phone.equals(s(r, "phone"))) {
                    code(u.phone, s(r, "code"));
                    u.password = s(r, "password");
                    return new JsonObject();
                }
            throw new Err(20001, "用户不存在");
        });
        routes.put("/user/update", r -> {
            User u = who(r);
            JsonObject d = r.getAsJsonObject("data");
            if (!s(d, "display_name").isEmpty()) u.name = s(d, "display_name");
            if (!s(d, "avatar_url").isEmpty()) u.avatar = s(d, "avatar_url");
            return obj("user", userJson(u));
        });
        routes.put("/device/bind", r -> {
            User u = who(r);
            String id = s(r, "device_id");
            if (id.isEmpty()) throw new Err(30001, "请输入设备编号");
            if (u.devices.contains(id)) throw new Err(30002, "该设备已绑定");
            Device d = devices.get(id);
            if (d == null) throw new Err(30004, "设备不存在，请检查设备编号");
            bind(u, d);
            return obj("device", deviceJson(d));
        });
        routes.put("/device/unbind", r -> {
            User u = who(r);
            Device d = speaker(r);
            if (!u.devices.remove(d.id)) throw new Err(30003, "未绑定该设备");
            d.members.remove(u.uuid);
            if (d.admins.remove(u.uuid) && !d.members.isEmpty()) d.admins.add(d.members.get(0));
            if (u.selected.equals(d.id)) u.selected = u.devices.isEmpty() ? "" : u.devices.get(0);
            return new JsonObject();
        });
        routes.put("/device/list", r -> {
            JsonArray a = new JsonArray();
            for (String id : who(r).devices) a.add(deviceJson(devices.get(id)));
            return obj("devices", a);
        });
        routes.put("/device/select", r -> {
            User u = who(r);
            if (!u.devices.contains(s(r, "device_id"))) throw new Err(30003, "未绑定该设备");
            u.selected = s(r, "device_id");
            return new JsonObject();
        });
        routes.put("/device/selected", r -> {
            Device d = devices.get(who(r).selected);
            return obj("device", d == null ? obj("device_id", "", "channel_uuid", "", "name", "") : deviceJson(d));
        });
        routes.put("/circle/current", r -> {
            User u = who(r);
            Device d = speaker(r);
            if (!d.members.contains(u.uuid)) throw new Err(30003, "未绑定该设备");
            JsonArray us = new JsonArray(), as = new JsonArray();
            for (String m : d.members) us.add(userJson(users.get(m)));
            for (String m : d.admins) as.add(obj("uuid", m));
            return obj("circle", obj("uuid", d.channel, "name", d.name, "users", us, "admins", as));
        });
        routes.put("/album/find", r -> {
            String type = s(r, "type");
            JsonObject q = r.has("query") ? r.getAsJsonObject("query") : new JsonObject();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : albums.values()) {
                boolean ok = type.isEmpty() || type.equals("mixed") && !s(a, "type").equals("lesson") || type.equals(s(a, "type"));
                if (!s(q, "app.present_tags").isEmpty()) ok &= a.has("tags") && a.getAsJsonArray("tags").contains(q.get("app.present_tags"));
                for (String k : new String[]{"press", "subject", "grade", "volume"}) ok &= s(q, k).isEmpty() || s(q, k).equals(s(a, k));
                if (ok) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"uuid", "name", "image_url", "description", "art_count", "type"}) o.add(k, a.get(k));
                    found.add(o);
                }
            }
            return obj("albums", page(found, r), "total", found.size());
        });
        routes.put("/album/arts", r -> {
            JsonObject a = albums.get(s(r, "uuid"));
            if (a == null) throw new Err(40001, "专辑不存在");
            List<JsonObject> arts = new ArrayList<>();
            for (JsonElement t : a.getAsJsonArray("arts")) arts.add(t.getAsJsonObject());
            return obj("arts", page(arts, r), "total", arts.size());
        });
        routes.put("/favorite/list", r -> {
            Device d = speaker(r);
            return obj("arts", page(d.favorites, r), "total", d.favorites.size());
        });
        routes.put("/media/play_album", r -> {
            Device d = speaker(r);
            if (!d.online) throw new Err(10001, "设备不在线");
            String id = s(r.getAsJsonObject("query"), "album_uuid");
            JsonObject a = albums.get(id);
            List<JsonObject> list = new ArrayList<>();
            if (a != null) for (JsonElement t : a.getAsJsonArray("arts")) list.add(t.getAsJsonObject());
            else if (users.containsKey(id)) list.addAll(d.favorites);
            else throw new Err(40001, "专辑不存在");
            d.playlist = list;
            d.album = id;
            // FavoriteActivity counts its list from the header row: favourites are numbered from 1.
            d.index = Math.max(0, Math.min(i(r, "index", 0) - (a == null ? 1 : 0), list.size() - 1));
            d.elapsed = 0;
            d.playing = !list.isEmpty();
            emit(d, "playlist_update", playlist(d));
            emit(d, "media_player", player(d));
            return new JsonObject();
        });
        routes.put("/media/playlist", r -> playlist(speaker(r)));
        routes.put("/media/volume", r -> {
            Device d = speaker(r);
            if (!d.appVolume) throw new Err(10000, "该设备不支持App调节音量");
            d.volume = Math.max(0, Math.min(20, i(r, "volume", d.volume)));
            emit(d, "media_player", player(d));
            return obj("volume", d.volume);
        });
        routes.put("/firmware/query", r -> {
            speaker(r);
            return obj("current_version", firmware, "has_new", !firmware.equals(newestFirmware), "newest_version", newestFirmware);
        });
    }

    static JsonObject playlist(Device d) {
        JsonArray a = new JsonArray();
        for (JsonObject t : d.playlist) a.add(t);
        return obj("device_id", d.id, "album_uuid", d.album, "index", d.index, "arts", a);
    }

    static JsonObject player(Device d) {
        JsonObject t = d.playing ? d.playlist.get(d.index) : null;
        return obj("device_id", d.id, "state", d.playing ? "playing" : "stopped", "index", d.index, "name", t == null ? "" : s(t, "name"),
                "position", d.elapsed, "duration", t == null ? 0 : i(t, "duration", 0), "volume", d.volume);
    }

    static void emit(Device d, String event, JsonObject data) {
        if (!d.streams.isEmpty()) System.out.println("[standin] event stream " + d.id + ": " + event + " " + data);
        for (BlockingQueue<String> q : d.streams) q.offer("event: " + event + "\ndata: " + data + "\n\n");
    }

    /** The speakers' clock: songs run to their end, then the next; the battery drains 1% a minute while playing and charges when idle; at 0% (or switched off) the speaker goes offline. */
    static void startClock() {
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (StandIn.LOCK) {
                    for (Device d : devices.values()) tick(d);
                }
            }
        }, "standin-speakers");
        t.setDaemon(true);
        t.start();
    }

    static void tick(Device d) {
        if (d.playing && ++d.elapsed >= i(d.playlist.get(d.index), "duration", 0)) {
            d.elapsed = 0;
            d.playing = ++d.index < d.playlist.size();
            if (!d.playing) d.index = 0;
            emit(d, "media_player", player(d));
        }
        if (++d.ticks % 60 != 0) return;
        int was = d.battery;
        d.battery = Math.max(0, Math.min(100, d.battery + (d.playing ? -1 : 1)));
        if (d.battery != was) emit(d, "battery", obj("battery", d.battery));
        online(d);
    }

    /** Online while switched on with some battery left; a change goes out on its event stream. */
    static void online(Device d) {
        if (d.online != (d.battery > 0 && !d.off)) {
            d.online = !d.online;
            d.playing = false;
            emit(d, "device_status_update", obj("online", d.online));
        }
    }

    static void handle(StandIn.Ex e) throws IOException {
        if (e.path.equals("/device/events")) {
            stream(e, String.valueOf(e.q("device_id")));
            return;
        }
        JsonObject out = new JsonObject();
        try {
            Object data;
            synchronized (StandIn.LOCK) {
                data = answer(e);
            }
            out.addProperty("err_no", 0);
            out.addProperty("err_msg", "");
            out.add("data", StandIn.GSON.toJsonTree(data));
        } catch (Err x) {
            out.addProperty("err_no", x.no);
            out.addProperty("err_msg", x.getMessage());
            out.add("data", new JsonObject());
        }
        e.note = " err_no=" + out.get("err_no");
        if (out.get("err_no").getAsInt() == 404) e.send(404, "application/json; charset=utf-8", out.toString());
        else e.json(out);
    }

    static Object answer(StandIn.Ex e) {
        String token = e.header("Authorization");
        if (token != null) token = token.replaceFirst("^Bearer ", "");
        if (e.path.equals("/user/me") || e.path.equals("/user/token/refresh")) {
            for (User u : users.values())
                if (token != null && token.equals(u.token) || s(e.jsonBody(), "refresh_token").equals(u.refresh) && u.refresh != null)
                    return e.path.equals("/user/me") ? obj("user", userJson(u)) : login(u);
            throw new Err(401, "请先登录");
        }
        if (e.path.equals("/asset/upload")) {
            byte[] b = filePart(e);
            if (b == null) throw new Err(10003, "没有文件");
            String p = "/avatar/" + UUID.randomUUID() + (b.length > 3 && b[1] == 'P' && b[2] == 'N' ? ".png" : ".jpg");
            StandIn.assets.put(p, b);
            return obj("asset_url", "https://assets.example" + p);
        }
        Function<JsonObject, Object> f = routes.get(e.path);
        if (f == null) throw new Err(404, "no such call");
        if (e.path.startsWith("/media/")) bound(token, speaker(e.jsonBody()));
        return f.apply(e.jsonBody());
    }

    /** The part of a multipart body that carries a file name. */
    static byte[] filePart(StandIn.Ex e) {
        String ct = e.header("Content-Type");
        if (ct == null || !ct.contains("boundary=")) return null;
        String b = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String s = new String(e.body, StandardCharsets.ISO_8859_1);
        for (int k = s.indexOf(b), next; k >= 0 && (next = s.indexOf(b, k + b.length())) > 0; k = next) {
            int head = s.indexOf("\r\n\r\n", k);
            if (s.substring(k, head).contains("filename=")) return Arrays.copyOfRange(e.body, head + 4, next - 2);
        }
        return null;
    }

    /** text/event-stream of one speaker: its state on connect, then each change; a comment every 5 s keeps it open. */
    static void stream(StandIn.Ex e, String id) throws IOException {
        BlockingQueue<String> q = new LinkedBlockingQueue<>();
        Device d;
        synchronized (StandIn.LOCK) {
            d = devices.get(id);
            if (d == null) {
                e.send(404, "text/plain", "no such speaker");
                return;
            }
            d.streams.add(q);
            emit(d, "device_status", obj("online", d.online));
            emit(d, "battery", obj("battery", d.battery));
            if (d.playing) emit(d, "media_player", player(d));
        }
        e.x.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        e.x.sendResponseHeaders(200, 0);
        e.status = 200;
        e.log("-> 200 event stream open");
        try (OutputStream out = e.x.getResponseBody()) {
            while (true) {
                String ev = q.poll(5, TimeUnit.SECONDS);
                out.write((ev == null ? ": keep-alive\n\n" : ev).getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException | InterruptedException ignored) {
            // the app closed the stream
        } finally {
            d.streams.remove(q);
            e.log("event stream closed");
        }
    }
}
