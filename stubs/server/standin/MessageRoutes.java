// Stand-in for the school's IM and notice endpoints and for the IM server (test scope): follows and
// follow notices, friendships, friends, user search, discussion groups, chat conversations and their
// messages, course / thread notifications, the conversation sync that hands each user's new messages and
// notices over once (as unread counts), and push device logins. State is kept here, seeded from
// stubs/server/data/messages.json; users are the school's (UserRoutes) plus a few IM-only users.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageRoutes {
    /** IM-only users: id -> {id, nickname, avatar}. */
    public static final Map<Integer, JsonObject> imUsers = new ConcurrentHashMap<>();
    /** "from>to" of every follow. */
    public static final Set<String> follows = ConcurrentHashMap.newKeySet();
    /** follow notices {id, userId, fromId, opration, createdTime}. */
    public static final List<JsonObject> followNotices = new CopyOnWriteArrayList<>();
    /** groups {id, title, type, convNo, members}. */
    public static final List<JsonObject> groups = new CopyOnWriteArrayList<>();
    /** chat conversations convNo -> {convNo, type, members}. */
    public static final Map<String, JsonObject> conversations = new ConcurrentHashMap<>();
    /** messages {id, convNo, fromId, content, createdTime}. */
    public static final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    /** notifications {id, userId, category (course|thread), type, message, content, createdTime}. */
    public static final List<JsonObject> notifications = new CopyOnWriteArrayList<>();
    /** posted push device logins {userId, provider, reg_id, os}. */
    public static final List<JsonObject> pushDeviceLogins = new CopyOnWriteArrayList<>();
    /** user id -> keys ("msg:ID", "follow:ID", "notice:ID") already handed over by a sync. */
    private static final Map<Integer, Set<String>> delivered = new ConcurrentHashMap<>();
    private static int nextId = 1000;
    private static SchoolServer server;

    public static void register(SchoolServer s) {
        server = s;
        JsonObject data = s.data("messages");
        for (JsonElement e : data.getAsJsonArray("imUsers")) {
            imUsers.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("follows")) {
            follows.add(e.getAsJsonObject().get("from").getAsInt() + ">" + e.getAsJsonObject().get("to").getAsInt());
        }
        copyInto(data.getAsJsonArray("followNotices"), followNotices);
        copyInto(data.getAsJsonArray("groups"), groups);
        for (JsonElement e : data.getAsJsonArray("conversations")) {
            conversations.put(e.getAsJsonObject().get("convNo").getAsString(), e.getAsJsonObject().deepCopy());
        }
        copyInto(data.getAsJsonArray("messages"), messages);
        copyInto(data.getAsJsonArray("notifications"), notifications);

        // ---- conversation sync: every conversation and notice entry of the user, with what is new since
        // the last sync as its unread count
        SchoolServer.Handler sync = req -> {
            Integer me = server.userOf(req);
            if (me == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            JsonObject r = new JsonObject();
            r.add("conversations", sync(me));
            return s.json(200, r);
        };
        s.route("POST", "/api/im_sync", sync);
        s.route("POST", "/api/im/sync", sync);

        // ---- chats (IM server)
        s.route("POST", "/api/im/conversations", req -> {
            Integer me = server.userOf(req);
            if (me == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            int other = Integer.parseInt(req.form("memberIds"));
            if (name(other) == null) {
                return s.error(404, 404, "用户不存在");
            }
            JsonObject r = new JsonObject();
            r.addProperty("no", chatOf(me, other).get("convNo").getAsString());
            return s.json(200, r);
        });
        s.route("GET", "/api/im/conversations/([^/]+)/messages", req -> {
            Integer me = server.userOf(req);
            if (me == null || !members(req.group(1)).contains(me)) {
                return s.error(403, 403, "不是会话成员");
            }
            JsonArray list = new JsonArray();
            for (JsonObject m : messages) {
                if (m.get("convNo").getAsString().equals(req.group(1))) {
                    list.add(message(m));
                    delivered(me).add("msg:" + m.get("id").getAsInt());
                }
            }
            return s.json(200, list);
        });
        s.route("POST", "/api/im/conversations/([^/]+)/messages", req -> {
            Integer me = server.userOf(req);
            if (me == null || !members(req.group(1)).contains(me)) {
                return s.error(403, 403, "不是会话成员");
            }
            String content = req.form("content");
            if (content == null || content.trim().isEmpty()) {
                return s.error(400, 400, "消息不能为空");
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", nextId());
            m.addProperty("convNo", req.group(1));
            m.addProperty("fromId", me);
            m.addProperty("content", content);
            m.addProperty("createdTime", now());
            messages.add(m);
            delivered(me).add("msg:" + m.get("id").getAsInt());
            return s.json(200, message(m));
        });

        // ---- friends, follows, search
        s.route("GET", "/api/me/friends", req -> {
            Integer me = server.userOf(req);
            if (me == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            JsonArray list = new JsonArray();
            for (int other : knownUsers()) {
                if ("friend".equals(relation(me, other))) {
                    list.add(userItem(other));
                }
            }
            int start = intOr(req.query("start"), 0), limit = intOr(req.query("limit"), 20);
            JsonArray page = new JsonArray();
            for (int i = start; i < list.size() && i < start + limit; i++) {
                page.add(list.get(i));
            }
            JsonObject r = new JsonObject();
            r.addProperty("total", list.size());
            r.add("data", page);
            return s.json(200, r);
        });
        s.route("POST", "/api/users/(\\d+)/followers", req -> {
            Integer me = server.userOf(req);
            if (me == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            int target = Integer.parseInt(req.group(1));
            if (name(target) == null || target == me) {
                return s.error(400, 400, "不能关注该用户");
            }
            boolean follow = !"unfollow".equals(req.form("method"));
            boolean changed = follow ? follows.add(me + ">" + target) : follows.remove(me + ">" + target);
            if (changed) {
                JsonObject n = new JsonObject();
                n.addProperty("id", nextId());
                n.addProperty("userId", target);
                n.addProperty("fromId", me);
                n.addProperty("opration", follow ? "follow" : "unfollow");
                n.addProperty("createdTime", now());
                followNotices.add(n);
            }
            JsonObject r = new JsonObject();
            r.addProperty("success", true);
            r.addProperty("friendship", relation(me, target));
            return s.json(200, r);
        });
        s.route("GET", "/api/users/(\\d+)/friendship", req -> {
            Integer me = server.userOf(req);
            int userId = Integer.parseInt(req.group(1));
            if (me == null || me != userId) {
                return s.error(401, 4040117, "登录已失效");
            }
            JsonArray list = new JsonArray();
            String toIds = req.query("toIds");
            if (toIds != null && !toIds.isEmpty()) {
                for (String id : toIds.split(",")) {
                    list.add(relation(userId, Integer.parseInt(id.trim())));
                }
            }
            return s.json(200, list);
        });
        s.route("GET", "/api/users", req -> {
            Integer me = server.userOf(req);
            if (me == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            String q = req.query("q") == null ? "" : req.query("q").toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (int other : knownUsers()) {
                if (other != me && name(other).toLowerCase(Locale.ROOT).contains(q)) {
                    JsonObject u = userItem(other);
                    String rel = relation(me, other);
                    u.addProperty("friendship", "follower".equals(rel) ? "none" : rel);
                    list.add(u);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("total", list.size());
            r.add("data", list);
            return s.json(200, r);
        });

        // ---- groups
        s.route("GET", "/api/me/chatrooms", req -> {
            Integer me = server.userOf(req);
            if (me == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            JsonArray list = new JsonArray();
            for (JsonObject g : groups) {
                if (members(g).contains(me)) {
                    JsonObject item = g.deepCopy();
                    item.remove("members");
                    item.addProperty("picture", "");
                    list.add(item);
                }
            }
            JsonObject r = new JsonObject();
            r.add("data", list);
            return s.json(200, r);
        });

        // ---- notices
        s.route("GET", "/api/me/notifications", req -> {
            Integer me = server.userOf(req);
            if (me == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            if (!"user".equals(req.query("type"))) {
                return s.error(400, 400, "不支持的通知类型");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : followNotices) {
                if (n.get("userId").getAsInt() == me) {
                    mine.add(n);
                }
            }
            newestFirst(mine);
            JsonArray list = new JsonArray();
            int start = intOr(req.query("start"), 0), limit = intOr(req.query("limit"), 20);
            for (int i = start; i < mine.size() && i < start + limit; i++) {
                JsonObject n = mine.get(i);
                int from = n.get("fromId").getAsInt();
                JsonObject content = new JsonObject();
                content.addProperty("userId", String.valueOf(from));
                content.addProperty("userName", name(from));
                content.addProperty("avatar", "");
                content.addProperty("opration", n.get("opration").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("id", n.get("id").getAsInt());
                item.addProperty("type", "user-follow");
                item.addProperty("createdTime", n.get("createdTime").getAsString());
                item.add("content", content);
                list.add(item);
            }
            JsonObject r = new JsonObject();
            r.addProperty("total", mine.size());
            r.add("data", list);
            return s.json(200, r);
        });
        s.route("GET", "/api/notification", req -> {
            Integer me = server.userOf(req);
            if (me == null) {
                return s.error(401, 4040117, "登录已失效");
            }
            String category = req.query("type");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : notifications) {
                if (n.get("userId").getAsInt() == me && n.get("category").getAsString().equals(category)) {
                    mine.add(n);
                }
            }
            newestFirst(mine);
            int offset = intOr(req.query("offset"), 0), limit = intOr(req.query("limit"), 10);
            JsonArray list = new JsonArray();
            for (int i = offset; i < mine.size() && i < offset + limit; i++) {
                JsonObject n = mine.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("id", n.get("id").getAsInt());
                item.addProperty("type", n.get("type").getAsString());
                item.addProperty("message", n.get("message").getAsString());
                // the notification's content travels as a JSON string
                item.addProperty("content", n.get("content").toString());
                item.addProperty("createdTime", n.get("createdTime").getAsString());
                list.add(item);
            }
            JsonObject paging = new JsonObject();
            paging.addProperty("total", mine.size());
            paging.addProperty("offset", offset);
            paging.addProperty("limit", limit);
            JsonObject r = new JsonObject();
            r.add("data", list);
            r.add("paging", paging);
            return s.json(200, r);
        });

        // ---- push
        s.route("POST", "/api/push_device_logins", req -> {
            String regId = req.form("reg_id");
            if (regId == null || regId.isEmpty()) {
                return s.error(400, 400, "缺少推送注册号");
            }
            Integer me = server.userOf(req);
            JsonObject login = new JsonObject();
            if (me != null) {
                login.addProperty("userId", me);
            }
            login.addProperty("provider", req.form("provider"));
            login.addProperty("reg_id", regId);
            login.addProperty("os", req.form("os"));
            pushDeviceLogins.removeIf(l -> l.get("reg_id").getAsString().equals(regId));
            pushDeviceLogins.add(login);
            JsonObject r = new JsonObject();
            for (Map.Entry<String, JsonElement> e : login.entrySet()) {
                r.addProperty(e.getKey(), e.getValue().getAsString());
            }
            return s.json(200, r);
        });
    }

    /** The conversations and notice entries of a user; marks what it hands over as delivered. */
    private static JsonArray sync(int me) {
        Set<String> seen = delivered(me);
        JsonArray out = new JsonArray();
        List<JsonObject> chats = new ArrayList<>();
        for (JsonObject c : conversations.values()) {
            if (members(c).contains(me)) {
                chats.add(c);
            }
        }
        for (JsonObject g : groups) {
            if (members(g).contains(me)) {
                chats.add(g);
            }
        }
        for (JsonObject c : chats) {
            String convNo = c.get("convNo").getAsString();
            JsonObject last = null;
            int unread = 0;
            for (JsonObject m : messages) {
                if (m.get("convNo").getAsString().equals(convNo)) {
                    last = m;
                    if (m.get("fromId").getAsInt() != me && seen.add("msg:" + m.get("id").getAsInt())) {
                        unread++;
                    }
                }
            }
            if (last == null && !c.has("title")) {
                continue;
            }
            String targetName;
            int targetId;
            if (c.has("title")) {
                targetName = c.get("title").getAsString();
                targetId = c.get("id").getAsInt();
            } else {
                targetId = 0;
                for (int id : members(c)) {
                    if (id != me) {
                        targetId = id;
                    }
                }
                targetName = name(targetId);
            }
            out.add(conv(convNo, c.get("type").getAsString(), targetId, targetName,
                    last != null ? last.get("content").getAsString() : "",
                    unread, last != null ? last.get("createdTime").getAsString() : null));
        }
        // follow notices
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : followNotices) {
            if (n.get("userId").getAsInt() == me) {
                mine.add(n);
            }
        }
        if (!mine.isEmpty()) {
            newestFirst(mine);
            int unread = 0;
            for (JsonObject n : mine) {
                if (seen.add("follow:" + n.get("id").getAsInt())) {
                    unread++;
                }
            }
            JsonObject latest = mine.get(0);
            String text = name(latest.get("fromId").getAsInt())
                    + ("unfollow".equals(latest.get("opration").getAsString()) ? " 取消了对你的关注" : " 关注了你");
            out.add(conv("user", "user", 0, "新粉丝", text, unread, latest.get("createdTime").getAsString()));
        }
        // course and thread notices
        String[][] kinds = {{"course", "notify", "课程通知"}, {"thread", "thread", "问答通知"}};
        for (String[] kind : kinds) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : notifications) {
                if (n.get("userId").getAsInt() == me && n.get("category").getAsString().equals(kind[0])) {
                    list.add(n);
                }
            }
            if (list.isEmpty()) {
                continue;
            }
            newestFirst(list);
            int unread = 0;
            for (JsonObject n : list) {
                if (seen.add("notice:" + n.get("id").getAsInt())) {
                    unread++;
                }
            }
            out.add(conv(kind[1], kind[1], 0, kind[2], list.get(0).get("message").getAsString(), unread,
                    list.get(0).get("createdTime").getAsString()));
        }
        return out;
    }

    private static JsonObject conv(String convNo, String type, int targetId, String targetName, String laterMsg,
                                   int unread, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("convNo", convNo);
        o.addProperty("type", type);
        o.addProperty("targetId", targetId);
        o.addProperty("targetName", targetName);
        o.addProperty("avatar", "");
        o.addProperty("laterMsg", laterMsg);
        o.addProperty("unRead", unread);
        o.addProperty("updatedTime", millis(time));
        return o;
    }

    /** The user's relation to another: "friend" (both follow), "following", "follower" or "none". */
    public static String relation(int me, int other) {
        boolean out = follows.contains(me + ">" + other), in = follows.contains(other + ">" + me);
        return out && in ? "friend" : out ? "following" : in ? "follower" : "none";
    }

    /** The chat conversation of two users, made when it is new. */
    private static synchronized JsonObject chatOf(int a, int b) {
        for (JsonObject c : conversations.values()) {
            Set<Integer> m = members(c);
            if (m.size() == 2 && m.contains(a) && m.contains(b)) {
                return c;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("convNo", "chat-" + Math.min(a, b) + "-" + Math.max(a, b));
        c.addProperty("type", "friend");
        JsonArray members = new JsonArray();
        members.add(a);
        members.add(b);
        c.add("members", members);
        conversations.put(c.get("convNo").getAsString(), c);
        return c;
    }

    private static Set<Integer> members(String convNo) {
        JsonObject c = conversations.get(convNo);
        if (c == null) {
            for (JsonObject g : groups) {
                if (g.get("convNo").getAsString().equals(convNo)) {
                    c = g;
                }
            }
        }
        return c == null ? Collections.emptySet() : members(c);
    }

    private static Set<Integer> members(JsonObject c) {
        Set<Integer> out = new HashSet<>();
        for (JsonElement e : c.getAsJsonArray("members")) {
            out.add(e.getAsInt());
        }
        return out;
    }

    private static JsonObject message(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.get("id").getAsInt());
        o.addProperty("convNo", m.get("convNo").getAsString());
        o.addProperty("fromId", m.get("fromId").getAsInt());
        o.addProperty("fromName", name(m.get("fromId").getAsInt()));
        o.addProperty("content", m.get("content").getAsString());
        o.addProperty("createdTime", millis(m.get("createdTime").getAsString()));
        return o;
    }

    private static List<Integer> knownUsers() {
        List<Integer> ids = new ArrayList<>(UserRoutes.users.keySet());
        ids.addAll(imUsers.keySet());
        Collections.sort(ids);
        return ids;
    }

    /** The nickname of a school or IM user, or null. */
    public static String name(int id) {
        JsonObject u = UserRoutes.users.containsKey(id) ? UserRoutes.users.get(id) : imUsers.get(id);
        return u == null ? null : u.get("nickname").getAsString();
    }

    private static JsonObject userItem(int id) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("nickname", name(id));
        u.addProperty("mediumAvatar", "");
        return u;
    }

    private static Set<String> delivered(int me) {
        return delivered.computeIfAbsent(me, k -> ConcurrentHashMap.newKeySet());
    }

    private static void newestFirst(List<JsonObject> list) {
        list.sort((x, y) -> Long.compare(millis(y.get("createdTime").getAsString()), millis(x.get("createdTime").getAsString())));
    }

    private static void copyInto(JsonArray from, List<JsonObject> to) {
        for (JsonElement e : from) {
            to.add(e.getAsJsonObject().deepCopy());
        }
    }

    private static synchronized int nextId() {
        return nextId++;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static long millis(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static int intOr(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
