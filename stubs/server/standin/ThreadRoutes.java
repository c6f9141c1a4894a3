// Stand-in for the school's thread endpoints (test scope): course questions and discussions, classroom
// discussions, their replies, search tags, my threads / my replies, and the three-step attachment upload
// (init -> file post to the upload action -> finish) with the attachment urls. State is kept here, seeded
// from stubs/server/data/threads.json; posted threads, replies and uploaded files are stored.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class ThreadRoutes {
    /** {id, targetType, targetId, type, title, content, userId, taskId, videoAskTime, createdTime, isElite, isStick, fileIds} */
    public static final List<JsonObject> threads = Collections.synchronizedList(new ArrayList<>());
    /** {id, threadId, userId, content, createdTime, fileIds} */
    public static final List<JsonObject> posts = Collections.synchronizedList(new ArrayList<>());
    /** {id, title, type} */
    public static final List<JsonObject> tags = new ArrayList<>();
    /** fileId -> {id, courseId, userId, fileName, fileSize, hash, token, contentType, uploaded, finished, size, length} */
    public static final Map<Integer, JsonObject> uploads = new ConcurrentHashMap<>();
    /** fileId -> the uploaded bytes */
    public static final Map<Integer, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
    private static int nextId = 1000;
    private static SchoolServer server;

    public static synchronized void register(SchoolServer s) {
        server = s;
        JsonObject data = s.data("threads");
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("threads")) {
            threads.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("posts")) {
            posts.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("tags")) {
            tags.add(e.getAsJsonObject().deepCopy());
        }

        // ---- course questions (the thread list, search, ask, detail and replies)
        s.route("GET", "/api/course/(\\d+)/threads", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 401, "请先登录");
            }
            int courseId = Integer.parseInt(req.group(1));
            String type = req.query("type");
            String keyword = req.query("keyword");
            String taskId = req.query("taskId");
            List<JsonObject> list = select(t -> "course".equals(str(t, "targetType")) && t.get("targetId").getAsInt() == courseId
                    && (type == null || type.equals(str(t, "type")))
                    && (keyword == null || keyword.isEmpty() || str(t, "title").contains(keyword) || str(t, "content").contains(keyword))
                    && (taskId == null || "0".equals(taskId) || taskId.equals(t.get("taskId").getAsString())));
            list.sort(Comparator.comparing((JsonObject t) -> str(t, "createdTime")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject t : list) {
                items.add(courseThread(t));
            }
            return s.json(200, page(items, intQuery(req.query("offset"), 0), intQuery(req.query("limit"), 20)));
        });
        s.route("POST", "/api/course/(\\d+)/threads", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 401, "请先登录");
            }
            int courseId = Integer.parseInt(req.group(1));
            String content = req.form("content");
            List<Integer> fileIds = fileIds(req.body);
            if ((content == null || content.trim().isEmpty()) && fileIds.isEmpty()) {
                return s.error(400, 400, "内容不能为空");
            }
            String bad = checkFiles(fileIds, courseId);
            if (bad != null) {
                return s.error(400, 400, bad);
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", nextId());
            t.addProperty("targetType", "course");
            t.addProperty("targetId", courseId);
            t.addProperty("type", req.form("type") == null ? "question" : req.form("type"));
            t.addProperty("title", content == null ? "" : content.length() > 30 ? content.substring(0, 30) : content);
            t.addProperty("content", content == null ? "" : content);
            t.addProperty("userId", uid);
            t.addProperty("taskId", intQuery(req.form("taskId"), 0));
            t.addProperty("videoAskTime", intQuery(req.form("videoAskTime"), 0));
            t.addProperty("createdTime", now());
            t.addProperty("isElite", "0");
            t.addProperty("isStick", "0");
            t.add("fileIds", ids(fileIds));
            threads.add(t);
            return s.json(200, courseThread(t));
        });
        s.route("GET", "/api/course/(\\d+)/thread/(\\d+)", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 401, "请先登录");
            }
            JsonObject t = thread(Integer.parseInt(req.group(2)));
            if (t == null || t.get("targetId").getAsInt() != Integer.parseInt(req.group(1))) {
                return s.error(404, 404, "话题不存在");
            }
            return s.json(200, courseThread(t));
        });
        s.route("GET", "/api/course/(\\d+)/thread/(\\d+)/posts", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 401, "请先登录");
            }
            int threadId = Integer.parseInt(req.group(2));
            JsonArray items = new JsonArray();
            for (JsonObject p : postsOf(threadId)) {
                items.add(coursePost(p));
            }
            return s.json(200, page(items, intQuery(req.query("offset"), 0), intQuery(req.query("limit"), 20)));
        });
        s.route("POST", "/api/course/(\\d+)/thread/(\\d+)/posts", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 401, "请先登录");
            }
            int courseId = Integer.parseInt(req.group(1));
            JsonObject t = thread(Integer.parseInt(req.group(2)));
            if (t == null) {
                return s.error(404, 404, "话题不存在");
            }
            String content = req.form("content");
            List<Integer> fileIds = fileIds(req.body);
            if ((content == null || content.trim().isEmpty()) && fileIds.isEmpty()) {
                return s.error(400, 400, "内容不能为空");
            }
            String bad = checkFiles(fileIds, courseId);
            if (bad != null) {
                return s.error(400, 400, bad);
            }
            JsonObject p = addPost(t, uid, content == null ? "" : content, fileIds);
            return s.json(200, coursePost(p));
        });
        s.route("GET", "/api/course/(\\d+)/thread_post/(\\d+)", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 401, "请先登录");
            }
            int postId = Integer.parseInt(req.group(2));
            for (JsonObject p : select(posts, p -> p.get("id").getAsInt() == postId)) {
                return s.json(200, coursePost(p));
            }
            return s.error(404, 404, "回复不存在");
        });
        s.route("GET", "/api/search_keywords", req -> {
            String title = req.query("title") == null ? "" : req.query("title");
            String type = req.query("type");
            int limit = intQuery(req.query("limit"), 10);
            JsonArray out = new JsonArray();
            for (JsonObject tag : tags) {
                if (out.size() < limit && (type == null || type.equals(str(tag, "type"))) && str(tag, "title").contains(title)) {
                    out.add(tag);
                }
            }
            return s.json(200, out);
        });

        // ---- attachment upload: init, the file itself, finish; then its url
        s.route("GET", "/api/uploader/(\\w+)/init/(\\d+)", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 401, "请先登录");
            }
            if (req.query("fileName") == null || req.query("hash") == null) {
                return s.error(400, 400, "缺少文件信息");
            }
            int id = nextId();
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            u.addProperty("courseId", Integer.parseInt(req.group(2)));
            u.addProperty("userId", uid);
            u.addProperty("fileName", req.query("fileName"));
            u.addProperty("fileSize", req.query("fileSize"));
            u.addProperty("hash", req.query("hash"));
            String contentType = URLConnection.guessContentTypeFromName(req.query("fileName"));
            u.addProperty("contentType", contentType == null ? "application/octet-stream" : contentType);
            u.addProperty("token", "upload-" + id + "-" + req.query("hash"));
            u.addProperty("uploaded", false);
            u.addProperty("finished", false);
            uploads.put(id, u);
            JsonObject params = new JsonObject();
            params.addProperty("token", u.get("token").getAsString());
            params.addProperty("key", "thread/" + id);
            JsonObject form = new JsonObject();
            form.addProperty("action", s.url() + "/upload/" + id);
            form.add("params", params);
            JsonObject out = new JsonObject();
            out.addProperty("fileId", id);
            out.add("form", form);
            return s.json(200, out);
        });
        s.route("POST", "/upload/(\\d+)", req -> {
            JsonObject u = uploads.get(Integer.parseInt(req.group(1)));
            if (u == null || !u.get("token").getAsString().equals(req.form("token"))) {
                return s.error(403, 403, "上传凭证无效");
            }
            byte[] body = req.raw.getBody().clone().readByteArray();
            String type = req.header("Content-Type");
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
            byte[] file = filePart(body, boundary);
            if (file == null) {
                return s.error(400, 400, "没有文件");
            }
            files.put(u.get("id").getAsInt(), file);
            u.addProperty("uploaded", true);
            JsonObject out = new JsonObject();
            out.addProperty("key", "thread/" + u.get("id").getAsInt());
            out.addProperty("hash", u.get("hash").getAsString());
            return s.json(200, out);
        });
        s.route("GET", "/api/uploader/(\\w+)/finish/(\\d+)", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 401, "请先登录");
            }
            JsonObject u = uploads.get(Integer.parseInt(req.group(2)));
            if (u == null || !u.get("uploaded").getAsBoolean()) {
                return s.error(400, 400, "文件未上传");
            }
            u.addProperty("finished", true);
            u.addProperty("size", intQuery(req.query("size"), 0));
            u.addProperty("length", intQuery(req.query("length"), 0));
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            return s.json(200, out);
        });
        s.route("GET", "/api/course/(\\d+)/attachments/(\\d+)", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 401, "请先登录");
            }
            int fileId = Integer.parseInt(req.group(2));
            int targetId = intQuery(req.query("targetId"), 0);
            List<JsonObject> owners = "course.thread.post".equals(req.query("targetType"))
                    ? select(posts, p -> p.get("id").getAsInt() == targetId) : select(t -> t.get("id").getAsInt() == targetId);
            for (JsonObject owner : owners) {
                for (JsonElement id : owner.getAsJsonArray("fileIds")) {
                    if (id.getAsInt() == fileId) {
                        JsonObject out = new JsonObject();
                        out.addProperty("id", String.valueOf(fileId));
                        out.addProperty("url", fileUrl(fileId));
                        return s.json(200, out);
                    }
                }
            }
            return s.error(404, 404, "附件不存在");
        });
        s.route("GET", "/files/(\\d+)", req -> {
            int id = Integer.parseInt(req.group(1));
            byte[] bytes = files.get(id);
            if (bytes == null) {
                return s.error(404, 404, "文件不存在");
            }
            JsonObject u = uploads.get(id);
            return new MockResponse().setResponseCode(200)
                    .setHeader("Content-Type", u.has("contentType") ? u.get("contentType").getAsString() : "application/octet-stream")
                    .setBody(new Buffer().write(bytes));
        });

        // ---- course and classroom discussion areas (lists, details, replies)
        s.route("GET", "/api/(courses|classrooms)/(\\d+)/threads", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 401, "请先登录");
            }
            String targetType = req.group(1).equals("courses") ? "course" : "classroom";
            int targetId = Integer.parseInt(req.group(2));
            String keyword = req.query("keyword");
            String type = req.query("type");
            List<JsonObject> list = select(t -> targetType.equals(str(t, "targetType")) && t.get("targetId").getAsInt() == targetId
                    && (type == null || type.isEmpty() || type.equals(str(t, "type")))
                    && (keyword == null || keyword.isEmpty() || str(t, "title").contains(keyword)));
            list.sort(Comparator.comparing((JsonObject t) -> str(t, "isStick")).thenComparing(ThreadRoutes::latestPostTime).reversed());
            int start = intQuery(req.query("offset") != null ? req.query("offset") : req.query("start"), 0);
            int limit = intQuery(req.query("limit"), 20);
            JsonArray items = new JsonArray();
            for (JsonObject t : list) {
                items.add(qaItem(t));
            }
            JsonObject out = page(items, start, limit);
            out.add("resources", out.get("data"));
            out.addProperty("total", items.size());
            return s.json(200, out);
        });
        s.route("GET", "/api/(courses|classrooms)/(\\d+)/threads/(\\d+)", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 401, "请先登录");
            }
            JsonObject t = thread(Integer.parseInt(req.group(3)));
            if (t == null || t.get("targetId").getAsInt() != Integer.parseInt(req.group(2))) {
                return s.error(404, 404, "话题不存在");
            }
            return s.json(200, qaDetail(t));
        });
        s.route("GET", "/api/classroom/thread/(\\d+)", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 401, "请先登录");
            }
            JsonObject t = thread(Integer.parseInt(req.group(1)));
            return t == null ? s.error(404, 404, "话题不存在") : s.json(200, qaDetail(t));
        });
        s.route("GET", "/api/(courses|classrooms)/(\\d+)/thread/(\\d+)/posts", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 401, "请先登录");
            }
            List<JsonObject> list = postsOf(Integer.parseInt(req.group(3)));
            if ("createTimeDesc".equals(req.query("sort"))) {
                Collections.reverse(list);
            }
            JsonArray items = new JsonArray();
            for (JsonObject p : list) {
                items.add(reply(p));
            }
            return s.json(200, page(items, 0, Math.max(items.size(), 1)));
        });
        s.route("GET", "/api/thread/(\\d+)/posts", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 401, "请先登录");
            }
            JsonArray items = new JsonArray();
            for (JsonObject p : postsOf(Integer.parseInt(req.group(1)))) {
                items.add(reply(p));
            }
            JsonObject out = new JsonObject();
            out.add("resources", items);
            return s.json(200, out);
        });
        s.route("POST", "/api/(courses|classrooms)/(\\d+)/thread/(\\d+)/posts", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 401, "请先登录");
            }
            JsonObject t = thread(Integer.parseInt(req.group(3)));
            String content = req.form("content");
            if (t == null || t.get("targetId").getAsInt() != Integer.parseInt(req.group(2))) {
                return s.error(404, 404, "话题不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return s.error(400, 400, "内容不能为空");
            }
            return s.json(200, reply(addPost(t, uid, content, new ArrayList<>())));
        });
        s.route("POST", "/api/chaos_threads_posts", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 401, "请先登录");
            }
            JsonObject t = thread(intQuery(req.form("threadId"), 0));
            String content = req.form("content");
            if (t == null) {
                return s.error(404, 404, "话题不存在");
            }
            if (content == null || content.trim().isEmpty()) {
                return s.error(400, 400, "内容不能为空");
            }
            return s.json(200, reply(addPost(t, uid, content, new ArrayList<>())));
        });

        // ---- my threads and my replies (v3 and older shapes)
        s.route("GET", "/api/(me/threads|chaos_threads/getThreads)", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 401, "请先登录");
            }
            List<JsonObject> mine = select(t -> t.get("userId").getAsInt() == uid);
            mine.sort(Comparator.comparing((JsonObject t) -> str(t, "createdTime")).reversed());
            JsonArray items = new JsonArray();
            for (JsonObject t : mine) {
                items.add(myItem(t, null));
            }
            return myPage(req, items);
        });
        s.route("GET", "/api/(me/thread_posts|chaos_threads_posts/getThreadPosts)", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 401, "请先登录");
            }
            List<JsonObject> mine = select(posts, p -> p.get("userId").getAsInt() == uid);
            mine.sort(Comparator.comparing((JsonObject p) -> str(p, "createdTime")).reversed());
            JsonArray items = new JsonArray();
            Set<Integer> seen = new LinkedHashSet<>();
            for (JsonObject p : mine) {
                JsonObject t = thread(p.get("threadId").getAsInt());
                if (t != null && seen.add(t.get("id").getAsInt())) {
                    items.add(myItem(t, p));
                }
            }
            return myPage(req, items);
        });
    }

    private static MockResponse myPage(SchoolServer.Req req, JsonArray items) {
        if (req.path.startsWith("/api/me/")) {
            return server.json(200, page(items, intQuery(req.query("offset"), 0), intQuery(req.query("limit"), 20)));
        }
        return server.json(200, page(items, intQuery(req.query("offset"), 0), intQuery(req.query("limit"), 20)).get("data"));
    }

    // ---- state helpers

    private static synchronized int nextId() {
        return nextId++;
    }

    private static JsonObject thread(int id) {
        for (JsonObject t : select(t -> t.get("id").getAsInt() == id)) {
            return t;
        }
        return null;
    }

    private static List<JsonObject> select(Predicate<JsonObject> p) {
        return select(threads, p);
    }

    private static List<JsonObject> select(List<JsonObject> from, Predicate<JsonObject> p) {
        synchronized (from) {
            return from.stream().filter(p).collect(Collectors.toCollection(ArrayList::new));
        }
    }

    private static List<JsonObject> postsOf(int threadId) {
        List<JsonObject> list = select(posts, p -> p.get("threadId").getAsInt() == threadId);
        list.sort(Comparator.comparing(p -> str(p, "createdTime")));
        return list;
    }

    private static JsonObject addPost(JsonObject thread, int uid, String content, List<Integer> fileIds) {
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId());
        p.addProperty("threadId", thread.get("id").getAsInt());
        p.addProperty("userId", uid);
        p.addProperty("content", content);
        p.addProperty("createdTime", now());
        p.add("fileIds", ids(fileIds));
        posts.add(p);
        return p;
    }

    /** Null when every file was uploaded and finished for this course, else the error message. */
    private static String checkFiles(List<Integer> fileIds, int courseId) {
        for (int id : fileIds) {
            JsonObject u = uploads.get(id);
            if (u == null || !u.get("finished").getAsBoolean() || u.get("courseId").getAsInt() != courseId) {
                return "附件" + id + "无效";
            }
        }
        return null;
    }

    /** The values of the repeated form field fileIds[] of a url-encoded body. */
    private static List<Integer> fileIds(String body) throws Exception {
        List<Integer> out = new ArrayList<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("fileIds[]")) {
                out.add(Integer.parseInt(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
            }
        }
        return out;
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("name=\"file\"");
        if (name < 0) {
            return null;
        }
        int headersEnd = text.indexOf("\r\n\r\n", name);
        int end = text.indexOf("\r\n--" + boundary, headersEnd + 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body, headersEnd + 4, end - headersEnd - 4);
        return out.toByteArray();
    }

    // ---- JSON shapes the app reads

    private static JsonObject page(JsonArray items, int offset, int limit) {
        JsonArray data = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + limit; i++) {
            data.add(items.get(i));
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("total", items.size());
        paging.addProperty("offset", offset);
        paging.addProperty("limit", limit);
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("paging", paging);
        return out;
    }

    private static JsonObject userInfo(int uid) {
        JsonObject u = UserRoutes.users.containsKey(uid) ? UserRoutes.users.get(uid) : users.get(uid);
        JsonObject out = new JsonObject();
        out.addProperty("id", uid);
        out.addProperty("nickname", u == null ? "用户" + uid : str(u, "nickname"));
        out.addProperty("avatar", u == null ? "" : str(u, "avatar"));
        return out;
    }

    /** User with an avatar object {small, middle, large} (CourseThread / CourseThreadPost). */
    private static JsonObject userWithAvatars(int uid) {
        JsonObject u = userInfo(uid);
        JsonObject avatar = new JsonObject();
        String url = u.get("avatar").getAsString();
        avatar.addProperty("small", url);
        avatar.addProperty("middle", url);
        avatar.addProperty("large", url);
        u.add("avatar", avatar);
        return u;
    }

    private static JsonObject attachments(JsonArray fileIds) {
        JsonObject out = new JsonObject();
        JsonArray pictures = new JsonArray();
        for (JsonElement e : fileIds) {
            JsonObject u = uploads.get(e.getAsInt());
            if (u == null) {
                continue;
            }
            String type = u.has("contentType") ? u.get("contentType").getAsString() : "";
            JsonObject a = new JsonObject();
            a.addProperty("id", e.getAsInt());
            if (type.startsWith("video/")) {
                a.addProperty("thumbnail", "");
                a.addProperty("length", u.has("length") ? u.get("length").getAsInt() : 0);
                out.add("video", a);
            } else if (type.startsWith("audio/")) {
                a.addProperty("length", u.has("length") ? u.get("length").getAsInt() : 0);
                out.add("audio", a);
            } else {
                a.addProperty("thumbnail", fileUrl(e.getAsInt()));
                pictures.add(a);
            }
        }
        if (pictures.size() > 0) {
            out.add("pictures", pictures);
        }
        return out;
    }

    private static JsonObject courseThread(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.get("id").getAsInt());
        o.addProperty("courseId", t.get("targetId").getAsInt());
        o.addProperty("taskId", t.get("taskId").getAsInt());
        o.addProperty("type", str(t, "type"));
        o.addProperty("source", "app");
        o.addProperty("title", str(t, "title"));
        o.addProperty("content", str(t, "content"));
        o.addProperty("createdTime", str(t, "createdTime"));
        o.addProperty("postNum", postsOf(t.get("id").getAsInt()).size());
        o.add("user", userWithAvatars(t.get("userId").getAsInt()));
        if (t.getAsJsonArray("fileIds").size() > 0) {
            o.add("attachments", attachments(t.getAsJsonArray("fileIds")));
        }
        return o;
    }

    private static JsonObject coursePost(JsonObject p) {
        JsonObject t = thread(p.get("threadId").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsInt());
        o.addProperty("threadId", p.get("threadId").getAsInt());
        o.addProperty("courseId", t == null ? 0 : t.get("targetId").getAsInt());
        o.addProperty("content", str(p, "content"));
        o.addProperty("createdTime", str(p, "createdTime"));
        o.add("user", userWithAvatars(p.get("userId").getAsInt()));
        if (p.getAsJsonArray("fileIds").size() > 0) {
            o.add("attachments", attachments(p.getAsJsonArray("fileIds")));
        }
        return o;
    }

    private static String latestPostTime(JsonObject t) {
        List<JsonObject> list = postsOf(t.get("id").getAsInt());
        return list.isEmpty() ? str(t, "createdTime") : str(list.get(list.size() - 1), "createdTime");
    }

    private static JsonObject qaItem(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(t.get("id").getAsInt()));
        o.addProperty("targetId", String.valueOf(t.get("targetId").getAsInt()));
        o.addProperty("title", str(t, "title"));
        o.addProperty("isElite", str(t, "isElite"));
        o.addProperty("isStick", str(t, "isStick"));
        o.addProperty("latestPostTime", latestPostTime(t));
        o.addProperty("postNum", String.valueOf(postsOf(t.get("id").getAsInt()).size()));
        o.addProperty("type", str(t, "type"));
        o.add("user", userInfo(t.get("userId").getAsInt()));
        return o;
    }

    private static JsonObject qaDetail(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(t.get("id").getAsInt()));
        o.addProperty("type", str(t, "type"));
        o.addProperty("isElite", str(t, "isElite"));
        o.addProperty("title", str(t, "title"));
        o.addProperty("content", str(t, "content"));
        o.addProperty("createdTime", str(t, "createdTime"));
        o.addProperty("nice", str(t, "isElite"));
        o.add("user", userInfo(t.get("userId").getAsInt()));
        JsonObject target = new JsonObject();
        target.addProperty("id", String.valueOf(t.get("targetId").getAsInt()));
        target.addProperty("title", str(t, "targetType") + " " + t.get("targetId").getAsInt());
        o.add("target", target);
        return o;
    }

    private static JsonObject reply(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsInt());
        o.addProperty("content", str(p, "content"));
        o.addProperty("createdTime", str(p, "createdTime"));
        o.add("user", userInfo(p.get("userId").getAsInt()));
        return o;
    }

    /** A row of my threads; with a reply of mine its content is the reply's. */
    private static JsonObject myItem(JsonObject t, JsonObject myPost) {
        JsonObject o = new JsonObject();
        o.addProperty("id", myPost == null ? t.get("id").getAsInt() : myPost.get("id").getAsInt());
        o.addProperty("threadId", t.get("id").getAsInt());
        boolean course = "course".equals(str(t, "targetType"));
        o.addProperty("courseId", course ? t.get("targetId").getAsInt() : 0);
        o.addProperty("targetType", str(t, "targetType"));
        o.addProperty("targetId", t.get("targetId").getAsInt());
        o.addProperty("type", str(t, "type"));
        o.addProperty("title", str(t, "title"));
        o.addProperty("content", myPost == null ? str(t, "content") : str(myPost, "content"));
        o.addProperty("createdTime", myPost == null ? str(t, "createdTime") : str(myPost, "createdTime"));
        o.addProperty("postNum", postsOf(t.get("id").getAsInt()).size());
        return o;
    }

    private static String fileUrl(int fileId) {
        return server.url() + "/files/" + fileId;
    }

    private static JsonArray ids(List<Integer> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intQuery(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date());
    }
}
