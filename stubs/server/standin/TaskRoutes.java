// Stand-in for the school's learning endpoints (test scope): tasks of each type with their media (refused
// while the task is locked), audio documents, PPT pages, material files, subtitles and the videos that the data
// names (one placeholder, stubs/server/data/video.mp4) (HEAD and ranges), a task's list of streams; live tickets
// (also of an open course's lesson) that answer their owner's polls (ready after a few), the live room's page
// and replays; task learning events ("doing" / "finish", by the task's finish condition) kept per user;
// homeworks, exercises and test papers with their right answers, answer sheets that are opened, handed in,
// graded and kept. State is kept here, seeded from stubs/server/data/tasks.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

/**
 * register has to run before any request: it copies the seeded tasks and papers into the static
 * maps, turns each live's start offset into absolute startTime and endTime seconds from the
 * current clock, and then binds the routes to handlers that read and change those maps. Answer
 * sheets move from newSheet (status doing) through grade, which stores the parsed form answers,
 * counts the right leaf questions and sets finished plus passed or unpassed. sheetJson and
 * question rebuild the paper view from the stored answers on each read. Learning results, sheet
 * ids and ticket numbers all draw on one nextId counter, taken under the class lock.
 */
public class TaskRoutes {
    /** taskId -> task as seeded (with startTime / endTime for lives). */
    public static final Map<Integer, JsonObject> tasks = new ConcurrentHashMap<>();
    /** "userId:taskId" -> learning result {id, courseTaskId, status ("start" / "finish"), doingCount}. */
    public static final Map<String, JsonObject> taskResults = new ConcurrentHashMap<>();
    /** kind ("homework" / "exercise" / "testpaper") + ":" + id -> paper with its questions and right answers. */
    public static final Map<String, JsonObject> papers = new ConcurrentHashMap<>();
    /** sheet id -> answer sheet {id, kind, testId, userId, taskId, status, passedStatus, rightCount, answers{qid: [..]}}. */
    public static final Map<Integer, JsonObject> sheets = new ConcurrentHashMap<>();
    /** "taskId:ticketNo" -> number of polls so far. */
    public static final Map<String, Integer> ticketPolls = new ConcurrentHashMap<>();
    /** "taskId:ticketNo" -> the user the ticket was made for (none for an open course's). */
    private static final Map<String, Integer> ticketOwners = new ConcurrentHashMap<>();
    private static int nextId = 5000;
    private static SchoolServer server;

    public static synchronized void register(SchoolServer s) throws java.io.IOException {
        server = s;
        JsonObject data = s.data("tasks");
        long now = System.currentTimeMillis() / 1000L;
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (t.has("startOffsetMinutes")) {
                long start = now + t.get("startOffsetMinutes").getAsLong() * 60;
                t.addProperty("startTime", start);
                t.addProperty("endTime", start + t.get("durationMinutes").getAsLong() * 60);
            }
            tasks.put(t.get("id").getAsInt(), t);
        }
        for (String kind : new String[]{"homework", "exercise", "testpaper"}) {
            for (JsonElement e : data.getAsJsonArray(kind + "s")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                papers.put(kind + ":" + p.get("id").getAsInt(), p);
            }
        }

        // ---- tasks (StudyRoutes hands the tasks it does not know to these)
        s.route("GET", "/api/courses/(\\d+)/tasks/(\\d+)", req -> courseTask(req, Integer.parseInt(req.group(2))));
        s.route("GET", "/api/lessons/(\\d+)", req -> lesson(req, Integer.parseInt(req.group(1))));
        s.route("GET", "/api/lessons/(\\d+)/replay", req -> {
            JsonObject t = tasks.get(Integer.parseInt(req.group(1)));
            if (t == null || !t.has("cloudSdk") || !t.getAsJsonObject("cloudSdk").get("globalId").getAsString().equals(req.query("globalId"))) {
                return s.error(404, 404, "回放不存在");
            }
            if (StudyRoutes.locked(t.get("courseId").getAsInt(), t, s.userOf(req))) {
                return s.error(403, 4030102, "请先加入学习");
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", t.get("id").getAsInt());
            item.addProperty("courseId", t.get("courseId").getAsInt());
            item.addProperty("title", t.get("title").getAsString());
            item.addProperty("type", "video");
            item.addProperty("mediaSource", "self");
            item.addProperty("mediaUri", t.get("replayMediaUri").getAsString());
            return s.json(200, item);
        });
        s.route("PATCH", "/api/courses/(\\d+)/tasks/(\\d+)/events/(doing|finish)", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            int taskId = Integer.parseInt(req.group(2));
            String event = req.group(3);
            JsonObject result = taskResult(uid, taskId, true);
            if ("finish".equals(event)) {
                result.addProperty("status", "finish");
            } else {
                int count = result.get("doingCount").getAsInt() + 1;
                result.addProperty("doingCount", count);
                JsonObject t = tasks.get(taskId);
                String type = t != null && t.has("finishCondition") ? t.getAsJsonObject("finishCondition").get("type").getAsString() : "";
                // "join" (a live): the room's first report; "time": the app reports when the page opens and
                // then once a minute, so the minutes learned are the reports after the first.
                if ("join".equals(type) || "time".equals(type)
                        && count - 1 >= Integer.parseInt(t.getAsJsonObject("finishCondition").get("data").getAsString())) {
                    result.addProperty("status", "finish");
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("event", event);
            reply.add("result", publicResult(result));
            reply.addProperty("lastTime", String.valueOf(System.currentTimeMillis() / 1000L));
            return s.json(200, reply);
        });

        // ---- media of audio and download tasks
        s.route("GET", "/api/courses/(\\d+)/tasks/(\\d+)/media", req -> {
            JsonObject t = tasks.get(Integer.parseInt(req.group(2)));
            if (t == null || t.get("courseId").getAsInt() != Integer.parseInt(req.group(1))) {
                return s.error(404, 404, "任务不存在");
            }
            if (StudyRoutes.locked(t.get("courseId").getAsInt(), t, s.userOf(req))) {
                return s.error(403, 4030102, "请先加入学习");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("mediaType", t.get("type").getAsString());
            if (t.has("media")) {
                reply.add("media", t.get("media").deepCopy());
            }
            if (t.has("materials")) {
                JsonArray list = new JsonArray();
                for (JsonElement m : t.getAsJsonArray("materials")) {
                    JsonObject o = m.getAsJsonObject().deepCopy();
                    o.remove("content");
                    if (!"link".equals(o.get("type").getAsString())) {
                        o.addProperty("fileSize", m.getAsJsonObject().get("content").getAsString().getBytes(StandardCharsets.UTF_8).length);
                    }
                    list.add(o);
                }
                reply.add("downloadMedia", list);
            }
            return s.json(200, reply);
        });
        s.route("GET", "/api/courses/(\\d+)/tasks/(\\d+)/materials/(\\d+)", req -> {
            if (s.userOf(req) == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            JsonObject m = material(Integer.parseInt(req.group(2)), Integer.parseInt(req.group(3)));
            if (m == null) {
                return s.error(404, 404, "资料不存在");
            }
            if (StudyRoutes.locked(Integer.parseInt(req.group(1)), tasks.get(Integer.parseInt(req.group(2))), s.userOf(req))) {
                return s.error(403, 4030102, "请先加入学习");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("url", s.url() + "/files/materials/" + req.group(2) + "/" + req.group(3) + "/" + m.get("fileName").getAsString());
            return s.json(200, reply);
        });
        s.fileRoute("/files/materials/(\\d+)/(\\d+)/.*", req -> {
            JsonObject m = material(Integer.parseInt(req.group(1)), Integer.parseInt(req.group(2)));
            return m == null ? s.error(404, 404, "not found")
                    : s.file(req, m.get("content").getAsString().getBytes(StandardCharsets.UTF_8), "application/octet-stream");
        });

        // a thread's task-video link reads the task's mediaUri as a list of streams
        s.route("GET", "/streams/(\\d+)\\.json", req -> {
            JsonObject t = tasks.get(Integer.parseInt(req.group(1)));
            return t == null || !t.has("streams") ? s.error(404, 404, "not found") : s.json(200, t.get("streams"));
        });
        s.fileRoute("/subtitle/(\\d+)\\.srt", req -> {
            JsonObject t = tasks.get(Integer.parseInt(req.group(1)));
            return t == null || !t.has("subtitleContent") ? s.error(404, 404, "not found")
                    : s.file(req, t.get("subtitleContent").getAsString().getBytes(StandardCharsets.UTF_8), "application/x-subrip; charset=utf-8");
        });

        // the one placeholder video, for each video address that the data names
        Set<String> videos = new HashSet<>();
        Matcher mp4 = Pattern.compile("http://[^/\"]+(/[^\"]+\\.mp4)\"").matcher(data.toString() + s.data("study"));
        while (mp4.find()) {
            videos.add(mp4.group(1));
        }
        byte[] video = Files.readAllBytes(Paths.get(System.getProperty("standin.data", "stubs/server/data"), "video.mp4"));
        s.fileRoute(".*\\.mp4", req -> videos.contains(req.path) ? s.file(req, video, "video/mp4") : s.error(404, 404, "not found"));
        // the live room's address, with a ticket made for that live: a plain page
        s.route("GET", "/room/(\\d+)", req -> ticketPolls.containsKey(req.group(1) + ":" + req.query("ticket"))
                ? s.text(200, "<html><body><h3>" + tasks.get(Integer.parseInt(req.group(1))).get("title").getAsString() + "</h3></body></html>",
                "text/html; charset=utf-8") : s.error(404, 404, "直播间不存在"));

        // ---- live tickets and replays
        SchoolServer.Handler newTicket = req -> {
            Integer uid = s.userOf(req);
            JsonObject t = tasks.get(Integer.parseInt(req.group(1)));
            // an open course's live (a lesson that an open course of app.json names) is open to anyone
            boolean open = req.path.startsWith("/api/open_course_lessons/");
            boolean named = false;
            for (JsonElement course : s.data("app").getAsJsonArray("openCourses")) {
                named |= course.getAsJsonObject().get("taskId").getAsString().equals(req.group(1));
            }
            if (uid == null && !open) {
                return s.error(401, 4040117, "用户未登录");
            }
            if (t == null || !"live".equals(t.get("type").getAsString()) || open && !named) {
                return s.error(404, 404, "直播不存在");
            }
            if (!open && StudyRoutes.locked(t.get("courseId").getAsInt(), t, uid)) {
                return s.error(403, 4030102, "请先加入学习");
            }
            JsonObject reply = new JsonObject();
            String no;
            synchronized (TaskRoutes.class) {
                no = "ticket-" + (nextId++);
            }
            ticketPolls.put(t.get("id").getAsInt() + ":" + no, 0);
            if (!open) {
                ticketOwners.put(t.get("id").getAsInt() + ":" + no, uid);
            }
            reply.addProperty("no", no);
            return s.json(200, reply);
        };
        s.route("POST", "/api/lessons/(\\d+)/live_tickets", newTicket);
        s.route("POST", "/api/open_course_lessons/(\\d+)/live_tickets", newTicket);
        s.route("GET", "/api/lessons/(\\d+)/live_tickets/([^/]+)", req -> {
            Integer uid = s.userOf(req);
            int taskId = Integer.parseInt(req.group(1));
            String key = taskId + ":" + req.group(2);
            // a ticket answers its owner only (an open course's has none)
            if (!ticketPolls.containsKey(key) || ticketOwners.containsKey(key) && !ticketOwners.get(key).equals(uid)) {
                return s.error(404, 404, "票据不存在");
            }
            int polls = ticketPolls.merge(key, 1, Integer::sum);
            JsonObject t = tasks.get(taskId);
            JsonObject reply = new JsonObject();
            reply.addProperty("no", req.group(2));
            // The live vendor fills in the room only after a few polls.
            if (polls > t.get("ticketReadyAfterPolls").getAsInt()) {
                JsonObject extra = new JsonObject();
                extra.addProperty("provider", t.get("liveProvider").getAsString());
                extra.addProperty("roomUrl", t.get("roomUrl").getAsString() + "?ticket=" + req.group(2));
                reply.add("extra", extra);
                JsonObject user = new JsonObject();
                user.addProperty("id", uid == null ? 0 : uid);
                reply.add("user", user);
            } else {
                reply.addProperty("status", "pending");
            }
            return s.json(200, reply);
        });
        s.route("GET", "/api/lessons/(\\d+)/live_replay", req -> {
            JsonObject t = tasks.get(Integer.parseInt(req.group(1)));
            if (t == null || !"live".equals(t.get("type").getAsString())) {
                return s.error(404, 404, "直播不存在");
            }
            if (StudyRoutes.locked(t.get("courseId").getAsInt(), t, s.userOf(req))) {
                return s.error(403, 4030102, "请先加入学习");
            }
            JsonObject reply = new JsonObject();
            if (t.has("cloudSdk")) {
                reply.add("cloud_sdk", t.get("cloudSdk").deepCopy());
            } else if (t.has("replays")) {
                reply.add("replays", t.get("replays").deepCopy());
            } else {
                reply.addProperty("error", "回放尚未生成");
            }
            return s.json(200, reply);
        });

        // ---- homeworks and exercises, v3 (answer sheets) and old endpoints
        for (String kind : new String[]{"homework", "exercise"}) {
            s.route("GET", "/api/" + kind + "s/(\\d+)", req -> summary(req, kind));
            s.route("POST", "/api/" + kind + "s/(\\d+)/results", req -> {
                Integer uid = s.userOf(req);
                JsonObject paper = papers.get(kind + ":" + req.group(1));
                if (uid == null) {
                    return s.error(401, 4040117, "用户未登录");
                }
                if (paper == null) {
                    return s.error(404, 404, "不存在");
                }
                JsonObject sheet = newSheet(kind, paper, uid, intOr(req.form("targetId"), 0));
                return s.json(200, sheetJson(sheet, false));
            });
            s.route("GET", "/api/" + kind + "s/(\\d+)/results/(\\d+)", req -> {
                JsonObject sheet = sheets.get(Integer.parseInt(req.group(2)));
                Integer uid = s.userOf(req);
                if (sheet == null || uid == null || sheet.get("userId").getAsInt() != uid
                        || !sheet.get("kind").getAsString().equals(kind) || sheet.get("testId").getAsInt() != Integer.parseInt(req.group(1))) {
                    return s.error(404, 404, "答卷不存在");
                }
                return s.json(200, sheetJson(sheet, true));
            });
            s.route("PUT", "/api/" + kind + "s/(\\d+)/results/(\\d+)", req -> {
                JsonObject sheet = sheets.get(Integer.parseInt(req.group(2)));
                Integer uid = s.userOf(req);
                if (sheet == null || uid == null || sheet.get("userId").getAsInt() != uid
                        || sheet.get("testId").getAsInt() != Integer.parseInt(req.group(1))) {
                    return s.error(404, 404, "答卷不存在");
                }
                grade(sheet, answersOf(req.body));
                return s.json(200, idReply(sheet));
            });
            // old API: the paper, a hand-in that creates a graded sheet, the sheet by its id
            s.route("GET", "/api/" + kind + "/(\\d+)", req -> {
                JsonObject paper = papers.get(kind + ":" + req.group(1));
                if (paper == null) {
                    return s.error(404, 404, "不存在");
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", paper.get("id").getAsInt());
                o.addProperty("title", paper.get("title").getAsString());
                o.add("items", questions(paper, null, false));
                return s.json(200, o);
            });
            s.route("POST", "/api/" + kind + "_results/(\\d+)", req -> {
                Integer uid = s.userOf(req);
                JsonObject paper = papers.get(kind + ":" + req.group(1));
                if (uid == null) {
                    return s.error(401, 4040117, "用户未登录");
                }
                if (paper == null) {
                    return s.error(404, 404, "不存在");
                }
                JsonObject sheet = newSheet(kind, paper, uid, 0);
                grade(sheet, answersOf(req.body));
                return s.json(200, idReply(sheet));
            });
            s.route("GET", "/api/" + kind + "/(\\d+)/result", req -> {
                JsonObject sheet = sheets.get(Integer.parseInt(req.group(1)));
                Integer uid = s.userOf(req);
                if (sheet == null || uid == null || sheet.get("userId").getAsInt() != uid || !sheet.get("kind").getAsString().equals(kind)) {
                    return s.error(404, 404, "答卷不存在");
                }
                JsonObject o = sheetJson(sheet, true);
                o.addProperty("id", sheet.get("testId").getAsInt());
                return s.json(200, o);
            });
        }
        s.route("GET", "/api/homework_results/(\\d+)", req -> {
            JsonObject sheet = sheets.get(Integer.parseInt(req.group(1)));
            if (sheet == null || !"homework".equals(sheet.get("kind").getAsString())) {
                return s.error(404, 404, "答卷不存在");
            }
            JsonObject full = sheetJson(sheet, true);
            JsonObject report = new JsonObject();
            report.addProperty("id", sheet.get("id").getAsInt());
            report.addProperty("homeworkId", sheet.get("testId").getAsInt());
            report.addProperty("userId", sheet.get("userId").getAsInt());
            report.addProperty("passedStatus", sheet.get("passedStatus").getAsString());
            report.addProperty("status", sheet.get("status").getAsString());
            JsonArray items = new JsonArray();
            for (JsonElement q : full.getAsJsonArray("items")) {
                JsonObject qo = q.getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("questionType", qo.get("type").getAsString());
                r.addProperty("status", qo.getAsJsonObject("result").get("status").getAsString());
                items.add(r);
            }
            report.add("items", items);
            return s.json(200, report);
        });

        // ---- test papers
        s.route("GET", "/api/testpapers/(\\d+)", req -> {
            JsonObject paper = papers.get("testpaper:" + req.group(1));
            if (paper == null) {
                return s.error(404, 404, "试卷不存在");
            }
            JsonObject tp = new JsonObject();
            for (String k : new String[]{"id", "name", "description", "limitedTime", "score", "passedScore"}) {
                tp.add(k, paper.get(k));
            }
            tp.addProperty("itemCount", paper.getAsJsonArray("items").size());
            JsonObject reply = new JsonObject();
            reply.add("testpaper", tp);
            JsonObject latest = latestSheet("testpaper", paper.get("id").getAsInt(), s.userOf(req), intOr(req.query("targetId"), 0));
            if (latest != null) {
                JsonObject r = new JsonObject();
                r.addProperty("id", latest.get("id").getAsInt());
                r.addProperty("status", latest.get("status").getAsString());
                r.addProperty("score", latest.get("rightCount").getAsInt() * paper.get("score").getAsFloat()
                        / Math.max(1, paper.getAsJsonArray("items").size()));
                reply.add("latestResult", r);
            }
            return s.json(200, reply);
        });
        s.route("POST", "/api/testpapers/(\\d+)/results", req -> {
            Integer uid = s.userOf(req);
            JsonObject paper = papers.get("testpaper:" + req.group(1));
            if (uid == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            if (paper == null) {
                return s.error(404, 404, "试卷不存在");
            }
            return s.json(200, sheetJson(newSheet("testpaper", paper, uid, intOr(req.form("targetId"), 0)), false));
        });
        // hand-in: graded at once (the paper's questions all count the same), then the sheet with its score
        s.route("PUT", "/api/testpapers/(\\d+)/results/(\\d+)", req -> {
            JsonObject sheet = sheets.get(Integer.parseInt(req.group(2)));
            Integer uid = s.userOf(req);
            if (sheet == null || uid == null || sheet.get("userId").getAsInt() != uid || !"testpaper".equals(sheet.get("kind").getAsString())
                    || !"doing".equals(sheet.get("status").getAsString()) || sheet.get("testId").getAsInt() != Integer.parseInt(req.group(1))) {
                return s.error(404, 404, "答卷不存在");
            }
            grade(sheet, answersOf(req.body));
            return s.json(200, idReply(sheet));
        });
        s.route("GET", "/api/testpaper_results/(\\d+)", req -> {
            JsonObject sheet = sheets.get(Integer.parseInt(req.group(1)));
            Integer uid = s.userOf(req);
            if (sheet == null || uid == null || sheet.get("userId").getAsInt() != uid || !"testpaper".equals(sheet.get("kind").getAsString())) {
                return s.error(404, 404, "答卷不存在");
            }
            JsonObject o = sheetJson(sheet, true);
            JsonObject paper = papers.get("testpaper:" + sheet.get("testId").getAsInt());
            o.addProperty("score", Math.round(sheet.get("rightCount").getAsInt() * paper.get("score").getAsFloat() * 10
                    / countQuestions(paper)) / 10f);
            return s.json(200, o);
        });
    }

    /** GET courses/{c}/tasks/{t}: the task with the user's result; used by StudyRoutes for tasks it does not hold. */
    public static MockResponse courseTask(SchoolServer.Req req, int taskId) {
        JsonObject t = tasks.get(taskId);
        return t == null ? server.error(404, 404, "任务不存在") : server.json(200, taskJson(t, server.userOf(req)));
    }

    /** GET lessons/{t}: what plays for the task (media URIs, PPT pages, document content). */
    public static MockResponse lesson(SchoolServer.Req req, int taskId) {
        JsonObject t = tasks.get(taskId);
        if (t == null) {
            return server.error(404, 404, "任务不存在");
        }
        JsonObject o = taskJson(t, server.userOf(req));
        if (o.get("lock").getAsBoolean()) {
            return server.error(403, 4030102, "请先加入学习");
        }
        o.addProperty("courseId", t.get("courseId").getAsInt());
        if (t.has("content")) {
            o.add("content", t.get("content").deepCopy());
        }
        if (t.has("subtitlesUrls")) {
            o.add("subtitlesUrls", t.get("subtitlesUrls").deepCopy());
        }
        return server.json(200, o);
    }

    /** The learning result of a user on a task, as the school keeps it (null when never learned). */
    public static JsonObject taskResult(int userId, int taskId, boolean create) {
        String key = userId + ":" + taskId;
        JsonObject r = taskResults.get(key);
        if (r == null && create) {
            r = new JsonObject();
            synchronized (TaskRoutes.class) {
                r.addProperty("id", nextId++);
            }
            r.addProperty("courseTaskId", taskId);
            r.addProperty("status", "start");
            r.addProperty("doingCount", 0);
            taskResults.put(key, r);
        }
        return r;
    }

    private static JsonObject publicResult(JsonObject r) {
        JsonObject o = new JsonObject();
        o.add("id", r.get("id"));
        o.add("courseTaskId", r.get("courseTaskId"));
        o.add("status", r.get("status"));
        return o;
    }

    static JsonObject taskJson(JsonObject t, Integer uid) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "courseId", "title", "type", "mediaSource", "mediaUri", "audioUri", "headUrl",
                "courseUrl", "startTime", "endTime"}) {
            if (t.has(k)) {
                o.add(k, t.get(k));
            }
        }
        o.addProperty("status", "published");
        o.addProperty("lock", StudyRoutes.locked(t.get("courseId").getAsInt(), t, uid));
        JsonObject activity = new JsonObject();
        activity.addProperty("mediaId", t.has("mediaId") ? t.get("mediaId").getAsInt() : t.get("id").getAsInt());
        activity.addProperty("mediaType", t.get("type").getAsString());
        activity.addProperty("replayStatus", t.has("replayStatus") ? t.get("replayStatus").getAsString() : "ungenerated");
        if (t.has("mediaStorage")) {
            activity.add("mediaStorage", t.get("mediaStorage"));
        }
        if (t.has("finishCondition")) {
            activity.add("finishCondition", t.get("finishCondition").deepCopy());
        }
        o.add("activity", activity);
        o.addProperty("mediaId", activity.get("mediaId").getAsInt());
        JsonObject r = uid == null ? null : taskResult(uid, t.get("id").getAsInt(), false);
        if (r != null) {
            o.add("result", publicResult(r));
        }
        return o;
    }

    private static JsonObject material(int taskId, int materialId) {
        JsonObject t = tasks.get(taskId);
        if (t == null || !t.has("materials")) {
            return null;
        }
        for (JsonElement m : t.getAsJsonArray("materials")) {
            if (m.getAsJsonObject().get("id").getAsInt() == materialId && m.getAsJsonObject().has("content")) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static MockResponse summary(SchoolServer.Req req, String kind) {
        JsonObject paper = papers.get(kind + ":" + req.group(1));
        if (paper == null) {
            return server.error(404, 404, "不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", paper.get("id").getAsInt());
        o.addProperty("title", paper.get("title").getAsString());
        o.addProperty("description", paper.get("description").getAsString());
        o.addProperty("itemCount", countQuestions(paper));
        JsonObject latest = latestSheet(kind, paper.get("id").getAsInt(), server.userOf(req), intOr(req.query("targetId"), 0));
        if (latest != null) {
            JsonObject r = new JsonObject();
            r.addProperty("id", latest.get("id").getAsInt());
            r.addProperty("status", latest.get("status").getAsString());
            r.addProperty("passedStatus", latest.get("passedStatus").getAsString());
            r.addProperty("rightCount", latest.get("rightCount").getAsInt());
            o.add("latestResult", r);
        }
        return server.json(200, o);
    }

    /** The user's latest handed-in sheet of a paper (for that task when the sheet has one). */
    private static JsonObject latestSheet(String kind, int testId, Integer uid, int taskId) {
        if (uid == null) {
            return null;
        }
        JsonObject latest = null;
        for (JsonObject sheet : new TreeMap<>(sheets).values()) {
            if (sheet.get("kind").getAsString().equals(kind) && sheet.get("testId").getAsInt() == testId
                    && sheet.get("userId").getAsInt() == uid && !"doing".equals(sheet.get("status").getAsString())
                    && (taskId == 0 || sheet.get("taskId").getAsInt() == 0 || sheet.get("taskId").getAsInt() == taskId)) {
                latest = sheet;
            }
        }
        return latest;
    }

    private static JsonObject newSheet(String kind, JsonObject paper, int uid, int taskId) {
        JsonObject sheet = new JsonObject();
        synchronized (TaskRoutes.class) {
            sheet.addProperty("id", nextId++);
        }
        sheet.addProperty("kind", kind);
        sheet.addProperty("testId", paper.get("id").getAsInt());
        sheet.addProperty("userId", uid);
        sheet.addProperty("taskId", taskId);
        sheet.addProperty("status", "doing");
        sheet.addProperty("passedStatus", "none");
        sheet.addProperty("rightCount", 0);
        sheet.add("answers", new JsonObject());
        sheets.put(sheet.get("id").getAsInt(), sheet);
        return sheet;
    }

    /** The sheet as the app reads it; with the result it carries right answers and each question's grade. */
    private static JsonObject sheetJson(JsonObject sheet, boolean withResult) {
        JsonObject paper = papers.get(sheet.get("kind").getAsString() + ":" + sheet.get("testId").getAsInt());
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "testId", "userId", "status", "passedStatus"}) {
            o.add(k, sheet.get(k));
        }
        o.add("items", questions(paper, withResult ? sheet.getAsJsonObject("answers") : null, withResult));
        return o;
    }

    private static JsonArray questions(JsonObject paper, JsonObject answers, boolean withResult) {
        JsonArray list = new JsonArray();
        for (JsonElement e : paper.getAsJsonArray("items")) {
            list.add(question(e.getAsJsonObject(), answers, withResult));
        }
        return list;
    }

    private static JsonObject question(JsonObject q, JsonObject answers, boolean withResult) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "type", "stem", "metas"}) {
            if (q.has(k)) {
                o.add(k, q.get(k).deepCopy());
            }
        }
        if (withResult) {
            o.add("answer", q.get("answer").deepCopy());
            o.add("analysis", q.get("analysis"));
        }
        if (q.has("items")) {
            JsonArray subs = new JsonArray();
            boolean allRight = true;
            for (JsonElement sub : q.getAsJsonArray("items")) {
                JsonObject so = question(sub.getAsJsonObject(), answers, withResult);
                if (withResult) {
                    allRight &= "right".equals(so.getAsJsonObject("result").get("status").getAsString());
                }
                subs.add(so);
            }
            o.add("items", subs);
            if (withResult) {
                JsonObject r = new JsonObject();
                r.addProperty("status", allRight ? "right" : "wrong");
                r.add("answer", new JsonArray());
                o.add("result", r);
            }
        } else if (withResult) {
            JsonArray given = answers != null && answers.has(q.get("id").getAsString())
                    ? answers.getAsJsonArray(q.get("id").getAsString()) : new JsonArray();
            JsonObject r = new JsonObject();
            r.addProperty("status", gradeOne(q.getAsJsonArray("answer"), given));
            r.add("answer", given.deepCopy());
            o.add("result", r);
        }
        return o;
    }

    private static String gradeOne(JsonArray right, JsonArray given) {
        List<String> g = new ArrayList<>();
        for (JsonElement e : given) {
            if (!e.getAsString().trim().isEmpty()) {
                g.add(e.getAsString().trim());
            }
        }
        if (g.isEmpty()) {
            return "noAnswer";
        }
        List<String> r = new ArrayList<>();
        for (JsonElement e : right) {
            r.add(e.getAsString().trim());
        }
        List<String> gs = new ArrayList<>(g);
        List<String> rs = new ArrayList<>(r);
        java.util.Collections.sort(gs);
        java.util.Collections.sort(rs);
        return gs.equals(rs) ? "right" : "wrong";
    }

    /** Stores the handed-in answers and grades the sheet: finished, passed with 60% right. */
    private static void grade(JsonObject sheet, Map<String, List<String>> answers) {
        JsonObject stored = new JsonObject();
        for (Map.Entry<String, List<String>> e : answers.entrySet()) {
            JsonArray a = new JsonArray();
            for (String v : e.getValue()) {
                a.add(new JsonPrimitive(v));
            }
            stored.add(e.getKey(), a);
        }
        sheet.add("answers", stored);
        JsonObject paper = papers.get(sheet.get("kind").getAsString() + ":" + sheet.get("testId").getAsInt());
        int right = 0;
        int total = 0;
        for (JsonElement q : questions(paper, stored, true)) {
            JsonObject qo = q.getAsJsonObject();
            JsonArray leaves = qo.has("items") ? qo.getAsJsonArray("items") : null;
            if (leaves == null) {
                leaves = new JsonArray();
                leaves.add(qo);
            }
            for (JsonElement leaf : leaves) {
                total++;
                if ("right".equals(leaf.getAsJsonObject().getAsJsonObject("result").get("status").getAsString())) {
                    right++;
                }
            }
        }
        sheet.addProperty("rightCount", right);
        sheet.addProperty("status", "finished");
        sheet.addProperty("passedStatus", right * 10 >= total * 6 ? "passed" : "unpassed");
    }

    private static int countQuestions(JsonObject paper) {
        int n = 0;
        for (JsonElement e : paper.getAsJsonArray("items")) {
            JsonObject q = e.getAsJsonObject();
            n += q.has("items") ? q.getAsJsonArray("items").size() : 1;
        }
        return n;
    }

    /** data[qid][i]=answer fields of a form body, as qid -> answers in index order. */
    public static Map<String, List<String>> answersOf(String body) {
        Map<String, TreeMap<Integer, String>> byQuestion = new LinkedHashMap<>();
        Pattern p = Pattern.compile("data\\[(\\d+)\\]\\[(\\d+)\\]");
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            Matcher m = p.matcher(name);
            if (m.matches()) {
                byQuestion.computeIfAbsent(m.group(1), k -> new TreeMap<>())
                        .put(Integer.parseInt(m.group(2)), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (Map.Entry<String, TreeMap<Integer, String>> e : byQuestion.entrySet()) {
            out.put(e.getKey(), new ArrayList<>(e.getValue().values()));
        }
        return out;
    }

    private static JsonObject idReply(JsonObject sheet) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(sheet.get("id").getAsInt()));
        o.addProperty("status", sheet.get("status").getAsString());
        return o;
    }

    private static int intOr(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
