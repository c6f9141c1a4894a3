// Stand-in for the school's study endpoints (test scope): my courses / classrooms / live course sets,
// leaving them, course sets with their plans, courses with chapters / units / tasks (a paid course's tasks
// locked for non-members), my membership (with its deadline) and joining (a paid item only for a VIP whose
// level covers it), reviews (listed and posted), favourites, classrooms with members and reviews, today's lives and
// learning progress. State is kept here, seeded from stubs/server/data/study.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockResponse;

public class StudyRoutes {
    public static final Map<Integer, JsonObject> courseSets = new ConcurrentHashMap<>();
    public static final Map<Integer, JsonObject> courses = new ConcurrentHashMap<>();
    public static final Map<Integer, JsonObject> classrooms = new ConcurrentHashMap<>();
    /** {courseId, userId, learnedNum} */
    public static final List<JsonObject> courseMembers = new ArrayList<>();
    /** {classroomId, userId} */
    public static final List<JsonObject> classroomMembers = new ArrayList<>();
    /** {id, courseId, userId, rating, content, createdTime} */
    public static final List<JsonObject> reviews = new ArrayList<>();
    public static final List<JsonObject> classroomReviews = new ArrayList<>();
    /** {userId, courseSetId} */
    public static final List<JsonObject> favorites = new ArrayList<>();
    /** taskId -> task (with courseId, startTime / endTime in seconds for lives) */
    private static final Map<Integer, JsonObject> tasks = new ConcurrentHashMap<>();
    private static int nextId = 1000;
    private static SchoolServer server;

    public static synchronized void register(SchoolServer s) {
        server = s;
        JsonObject data = s.data("study");
        long now = System.currentTimeMillis() / 1000L;
        // the tasks of tasks.json are listed in course 1's catalog here and served by TaskRoutes
        java.util.Set<Integer> taskRoutesIds = new java.util.HashSet<>();
        for (JsonElement e : s.data("tasks").getAsJsonArray("tasks")) {
            taskRoutesIds.add(e.getAsJsonObject().get("id").getAsInt());
        }
        for (JsonElement e : data.getAsJsonArray("courseSets")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            courseSets.put(o.get("id").getAsInt(), o);
        }
        for (JsonElement e : data.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            courses.put(c.get("id").getAsInt(), c);
            for (JsonElement ch : c.getAsJsonArray("chapters")) {
                for (JsonElement u : ch.getAsJsonObject().getAsJsonArray("units")) {
                    for (JsonElement t : u.getAsJsonObject().getAsJsonArray("tasks")) {
                        JsonObject task = t.getAsJsonObject();
                        task.addProperty("courseId", c.get("id").getAsInt());
                        if (task.has("startOffsetMinutes")) {
                            long start = now + task.get("startOffsetMinutes").getAsLong() * 60;
                            task.addProperty("startTime", start);
                            task.addProperty("endTime", start + task.get("durationMinutes").getAsLong() * 60);
                        }
                        if (!taskRoutesIds.contains(task.get("id").getAsInt())) {
                            tasks.put(task.get("id").getAsInt(), task);
                        }
                    }
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("classrooms")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            classrooms.put(o.get("id").getAsInt(), o);
        }
        copy(data, "courseMembers", courseMembers);
        copy(data, "classroomMembers", classroomMembers);
        copy(data, "reviews", reviews);
        copy(data, "classroomReviews", classroomReviews);
        copy(data, "favorites", favorites);
        for (JsonObject r : reviews) {
            r.addProperty("id", nextId++);
        }

        // ---- my study tab
        s.route("GET", "/api/me/courses", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            JsonArray all = new JsonArray();
            for (JsonObject m : membersOf(courseMembers, "userId", uid)) {
                JsonObject course = courses.get(m.get("courseId").getAsInt());
                JsonObject set = courseSets.get(course.get("courseSetId").getAsInt());
                if ("live".equals(set.get("type").getAsString())) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", course.get("id").getAsInt());
                item.addProperty("title", course.get("title").getAsString());
                item.add("courseSet", set);
                item.addProperty("learnedNum", m.get("learnedNum").getAsInt());
                item.addProperty("publishedTaskNum", taskCount(course));
                item.addProperty("studentNum", studentNum(course.get("id").getAsInt()));
                all.add(item);
            }
            return s.json(200, page(all, intQuery(req, "offset", 0), intQuery(req, "limit", 10)));
        });
        s.route("GET", "/api/me/classrooms", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            JsonArray list = new JsonArray();
            for (JsonObject m : membersOf(classroomMembers, "userId", uid)) {
                list.add(classroom(m.get("classroomId").getAsInt()));
            }
            return s.json(200, list);
        });
        s.route("GET", "/api/me/live_course_sets", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            JsonArray list = new JsonArray();
            java.util.Set<Integer> seen = new java.util.HashSet<>();
            for (JsonObject m : membersOf(courseMembers, "userId", uid)) {
                JsonObject set = courseSets.get(courses.get(m.get("courseId").getAsInt()).get("courseSetId").getAsInt());
                if ("live".equals(set.get("type").getAsString()) && seen.add(set.get("id").getAsInt())) {
                    list.add(study(set));
                }
            }
            return s.json(200, list);
        });
        s.route("DELETE", "/api/me/course_members/(\\d+)", req -> {
            Integer uid = s.userOf(req);
            boolean removed = uid != null && remove(courseMembers, m -> m.get("userId").getAsInt() == uid
                    && m.get("courseId").getAsInt() == Integer.parseInt(req.group(1)));
            return s.json(200, success(removed));
        });
        s.route("DELETE", "/api/me/classroom_members/(\\d+)", req -> {
            Integer uid = s.userOf(req);
            boolean removed = uid != null && leaveClassroom(uid, Integer.parseInt(req.group(1)));
            return s.json(200, success(removed));
        });
        s.route("GET", "/mapi_v2/ClassRoom/unlearn", req -> {
            Integer uid = s.userOf(req);
            return s.json(200, new JsonPrimitive(uid != null && leaveClassroom(uid, Integer.parseInt(req.query("classRoomId")))));
        });
        s.route("GET", "/api/me/live_tasks", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            long from = Long.parseLong(req.query("startTime"));
            long to = Long.parseLong(req.query("endTime"));
            JsonArray list = new JsonArray();
            List<JsonObject> all = new ArrayList<>(tasks.values());
            all.addAll(TaskRoutes.tasks.values());
            for (JsonObject task : all) {
                if (!"live".equals(task.get("type").getAsString()) || !isCourseMember(task.get("courseId").getAsInt(), uid)) {
                    continue;
                }
                long start = task.get("startTime").getAsLong();
                if (start < from || start > to) {
                    continue;
                }
                JsonObject course = courses.get(task.get("courseId").getAsInt());
                JsonObject live = new JsonObject();
                live.addProperty("id", task.get("id").getAsInt());
                live.addProperty("title", task.get("title").getAsString());
                live.addProperty("startTime", String.valueOf(start));
                live.addProperty("endTime", String.valueOf(task.get("endTime").getAsLong()));
                JsonObject c = new JsonObject();
                c.addProperty("id", course.get("id").getAsInt());
                c.addProperty("displayedTitle", courseSets.get(course.get("courseSetId").getAsInt()).get("title").getAsString());
                live.add("course", c);
                JsonObject activity = new JsonObject();
                activity.addProperty("replayStatus", "ungenerated");
                live.add("activity", activity);
                list.add(live);
            }
            return s.json(200, list);
        });

        // ---- course sets and courses
        s.route("GET", "/api/course_sets/(\\d+)", req -> {
            JsonObject set = courseSets.get(Integer.parseInt(req.group(1)));
            return set == null ? s.error(404, 404, "课程不存在") : s.json(200, courseSet(set));
        });
        s.route("GET", "/api/course_sets/(\\d+)/courses", req -> {
            JsonArray list = new JsonArray();
            int setId = Integer.parseInt(req.group(1));
            for (JsonObject course : courses.values()) {
                if (course.get("courseSetId").getAsInt() == setId) {
                    list.add(course(course.get("id").getAsInt()));
                }
            }
            return s.json(200, list);
        });
        s.route("GET", "/api/courses/(\\d+)", req -> {
            JsonObject course = course(Integer.parseInt(req.group(1)));
            return course == null ? s.error(404, 404, "课程不存在") : s.json(200, course);
        });
        s.route("GET", "/api/me/course_members/(\\d+)", req -> {
            Integer uid = s.userOf(req);
            int courseId = Integer.parseInt(req.group(1));
            return s.json(200, uid != null && isCourseMember(courseId, uid) ? courseMember(courseId, uid) : new JsonObject());
        });
        s.route("POST", "/api/courses/(\\d+)/members", req -> {
            Integer uid = s.userOf(req);
            int courseId = Integer.parseInt(req.group(1));
            JsonObject course = courses.get(courseId);
            if (uid == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            if (course == null || course.get("price").getAsFloat() > 0 && !vipCovers(uid, course)) {
                return s.error(403, 4030101, "该课程需要购买");
            }
            addCourseMember(courseId, uid);
            return s.json(200, courseMember(courseId, uid));
        });
        s.route("GET", "/api/courses/(\\d+)/reviews", req -> {
            int courseId = Integer.parseInt(req.group(1));
            JsonArray list = new JsonArray();
            for (int i = reviews.size() - 1; i >= 0; i--) {
                JsonObject r = reviews.get(i);
                if (r.get("courseId").getAsInt() == courseId) {
                    list.add(review(r));
                }
            }
            return s.json(200, page(list, intQuery(req, "offset", 0), intQuery(req, "limit", 10)));
        });
        s.route("POST", "/api/courses/(\\d+)/reviews", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            JsonObject r = new JsonObject();
            synchronized (StudyRoutes.class) {
                r.addProperty("id", nextId++);
            }
            r.addProperty("courseId", Integer.parseInt(req.group(1)));
            r.addProperty("userId", uid);
            r.addProperty("rating", req.form("rating"));
            r.addProperty("content", req.form("content"));
            r.addProperty("createdTime", java.time.OffsetDateTime.now(java.time.ZoneOffset.ofHours(8))
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")));
            synchronized (reviews) {
                reviews.add(r);
            }
            return s.json(200, review(r));
        });
        s.route("GET", "/api/courses/(\\d+)/item_with_lessons", req -> {
            Integer uid = s.userOf(req);
            JsonObject course = courses.get(Integer.parseInt(req.group(1)));
            return course == null ? s.error(404, 404, "课程不存在") : s.json(200, catalog(course, uid));
        });
        s.route("GET", "/api/courses/(\\d+)/tasks/(\\d+)", req -> {
            JsonObject task = tasks.get(Integer.parseInt(req.group(2)));
            return task == null ? TaskRoutes.courseTask(req, Integer.parseInt(req.group(2))) : s.json(200, task(task, s.userOf(req)));
        });
        s.route("GET", "/api/lessons/(\\d+)", req -> {
            JsonObject task = tasks.get(Integer.parseInt(req.group(1)));
            if (task == null) {
                return TaskRoutes.lesson(req, Integer.parseInt(req.group(1)));
            }
            JsonObject lesson = task(task, s.userOf(req));
            return lesson.get("lock").getAsBoolean() ? s.error(403, 4030102, "请先加入学习") : s.json(200, lesson);
        });
        s.route("GET", "/api/me/course_learning_progress/(\\d+)", req -> {
            Integer uid = s.userOf(req);
            JsonObject course = courses.get(Integer.parseInt(req.group(1)));
            if (uid == null || course == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            int total = taskCount(course);
            JsonObject m = isCourseMember(course.get("id").getAsInt(), uid) ? courseMember(course.get("id").getAsInt(), uid) : null;
            int learned = m == null ? 0 : m.get("learnedNum").getAsInt();
            JsonObject progress = new JsonObject();
            progress.addProperty("taskCount", total);
            progress.addProperty("taskResultCount", learned);
            progress.addProperty("progress", total == 0 ? 0 : learned * 100 / total);
            return s.json(200, progress);
        });

        // ---- favourites
        s.route("GET", "/api/me/favorite_course_sets/(\\d+)", req -> {
            Integer uid = s.userOf(req);
            int setId = Integer.parseInt(req.group(1));
            JsonObject o = new JsonObject();
            o.addProperty("isFavorite", uid != null && isFavorite(uid, setId));
            return s.json(200, o);
        });
        s.route("POST", "/api/me/favorite_course_sets", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            int setId = Integer.parseInt(req.form("courseSetId"));
            if (!isFavorite(uid, setId)) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", uid);
                f.addProperty("courseSetId", setId);
                synchronized (favorites) {
                    favorites.add(f);
                }
            }
            return s.json(200, success(true));
        });
        s.route("DELETE", "/api/me/favorite_course_sets/(\\d+)", req -> {
            Integer uid = s.userOf(req);
            int setId = Integer.parseInt(req.group(1));
            boolean removed = uid != null && remove(favorites, f -> f.get("userId").getAsInt() == uid
                    && f.get("courseSetId").getAsInt() == setId);
            return s.json(200, success(removed));
        });
        s.route("GET", "/api/me/favorite_course_sets", req -> {
            Integer uid = s.userOf(req);
            if (uid == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            JsonArray list = new JsonArray();
            for (JsonObject f : membersOf(favorites, "userId", uid)) {
                list.add(study(courseSets.get(f.get("courseSetId").getAsInt())));
            }
            return s.json(200, page(list, intQuery(req, "offset", 0), intQuery(req, "limit", 10)));
        });

        // ---- classrooms
        s.route("GET", "/api/classrooms/(\\d+)", req -> {
            JsonObject c = classroom(Integer.parseInt(req.group(1)));
            return c == null ? s.error(404, 404, "班级不存在") : s.json(200, c);
        });
        s.route("GET", "/api/classrooms/(\\d+)/courses", req -> {
            JsonObject c = classrooms.get(Integer.parseInt(req.group(1)));
            JsonArray list = new JsonArray();
            if (c != null) {
                for (JsonElement id : c.getAsJsonArray("courseIds")) {
                    list.add(course(id.getAsInt()));
                }
            }
            return s.json(200, list);
        });
        s.route("GET", "/api/classrooms/(\\d+)/members", req -> {
            // Both shapes the app reads: {data, paging} (newer) and {resources, total} (older).
            int classroomId = Integer.parseInt(req.group(1));
            JsonArray members = new JsonArray();
            JsonArray resources = new JsonArray();
            for (JsonObject m : membersOf(classroomMembers, "classroomId", classroomId)) {
                JsonObject user = user(m.get("userId").getAsInt());
                JsonObject avatar = new JsonObject();
                avatar.addProperty("middle", user.get("avatar").getAsString());
                JsonObject newUser = user.deepCopy();
                newUser.add("avatar", avatar);
                JsonObject member = new JsonObject();
                member.addProperty("id", m.get("userId").getAsInt());
                member.addProperty("role", "student");
                member.add("user", newUser);
                members.add(member);
                JsonObject old = new JsonObject();
                old.add("user", user);
                resources.add(old);
            }
            JsonObject o = page(members, 0, Math.max(1, members.size()));
            o.add("resources", resources);
            o.addProperty("total", members.size());
            return s.json(200, o);
        });
        SchoolServer.Handler classroomReviewList = req -> {
            int classroomId = Integer.parseInt(req.path.startsWith("/mapi_v2/") ? req.query("classRoomId") : req.group(1));
            JsonArray list = new JsonArray();
            for (JsonObject r : membersOf(classroomReviews, "classroomId", classroomId)) {
                list.add(review(r));
            }
            int offset = req.query("offset") != null ? intQuery(req, "offset", 0) : intQuery(req, "start", 0);
            return s.json(200, page(list, offset, intQuery(req, "limit", 5)));
        };
        s.route("GET", "/api/classrooms/(\\d+)/reviews", classroomReviewList);
        s.route("GET", "/mapi_v2/ClassRoom/getReviews", classroomReviewList);
        s.route("GET", "/api/me/classroom_members/(\\d+)", req -> {
            Integer uid = s.userOf(req);
            int classroomId = Integer.parseInt(req.group(1));
            return s.json(200, uid != null && isClassroomMember(classroomId, uid) ? classroomMember(classroomId, uid) : new JsonObject());
        });
        s.route("POST", "/api/classrooms/(\\d+)/members", req -> {
            Integer uid = s.userOf(req);
            int classroomId = Integer.parseInt(req.group(1));
            JsonObject c = classrooms.get(classroomId);
            if (uid == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            if (c == null || c.get("price").getAsFloat() > 0 && !vipCovers(uid, c)) {
                return s.error(403, 4030101, "该班级需要购买");
            }
            addClassroomMember(classroomId, uid);
            return s.json(200, classroomMember(classroomId, uid));
        });
    }

    /** Makes the user a member of the course (after an order or a redeemed code, or a test's own call). */
    public static void addCourseMember(int courseId, int userId) {
        synchronized (courseMembers) {
            if (!isCourseMember(courseId, userId)) {
                JsonObject m = new JsonObject();
                m.addProperty("courseId", courseId);
                m.addProperty("userId", userId);
                m.addProperty("learnedNum", 0);
                courseMembers.add(m);
            }
        }
    }

    /** Makes the user a member of the classroom (after an order, or a test's own call). */
    public static void addClassroomMember(int classroomId, int userId) {
        synchronized (classroomMembers) {
            if (!isClassroomMember(classroomId, userId)) {
                JsonObject m = new JsonObject();
                m.addProperty("classroomId", classroomId);
                m.addProperty("userId", userId);
                classroomMembers.add(m);
            }
        }
    }

    /** A paid course's task that is no free trial is locked for everyone but the course's members whose deadline has not passed. */
    public static boolean locked(int courseId, JsonObject task, Integer uid) {
        JsonObject course = courses.get(courseId);
        boolean paid = course != null && course.get("price").getAsFloat() > 0 && !"1".equals(course.get("isFree").getAsString());
        boolean free = task.has("isFree") && "1".equals(task.get("isFree").getAsString());
        if (!paid || free || uid == null || !isCourseMember(courseId, uid)) {
            return paid && !free;
        }
        long deadline = courseMember(courseId, uid).get("deadline").getAsLong();
        return deadline > 0 && deadline * 1000 < System.currentTimeMillis();
    }

    /** Whether the user's VIP, not expired, is of the item's VIP level or one above it (a higher seq). */
    static boolean vipCovers(int uid, JsonObject item) {
        JsonObject user = UserRoutes.users.get(uid);
        int needed = item.has("vipLevelId") ? item.get("vipLevelId").getAsInt() : 0;
        if (needed <= 0 || user == null || !user.has("vip") || user.getAsJsonObject("vip").get("deadline").getAsLong() * 1000 < System.currentTimeMillis()) {
            return false;
        }
        JsonObject mine = UserRoutes.vipLevel(user.getAsJsonObject("vip").get("id").getAsInt());
        JsonObject level = UserRoutes.vipLevel(needed);
        return mine != null && level != null && mine.get("seq").getAsInt() >= level.get("seq").getAsInt();
    }

    public static boolean isCourseMember(int courseId, int userId) {
        synchronized (courseMembers) {
            return courseMembers.stream().anyMatch(m -> m.get("courseId").getAsInt() == courseId && m.get("userId").getAsInt() == userId);
        }
    }

    public static boolean isClassroomMember(int classroomId, int userId) {
        synchronized (classroomMembers) {
            return classroomMembers.stream().anyMatch(m -> m.get("classroomId").getAsInt() == classroomId && m.get("userId").getAsInt() == userId);
        }
    }

    public static boolean isFavorite(int userId, int courseSetId) {
        synchronized (favorites) {
            return favorites.stream().anyMatch(f -> f.get("userId").getAsInt() == userId && f.get("courseSetId").getAsInt() == courseSetId);
        }
    }

    private static boolean leaveClassroom(int userId, int classroomId) {
        return remove(classroomMembers, m -> m.get("userId").getAsInt() == userId && m.get("classroomId").getAsInt() == classroomId);
    }

    private static void copy(JsonObject data, String key, List<JsonObject> into) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            into.add(e.getAsJsonObject().deepCopy());
        }
    }

    private static List<JsonObject> membersOf(List<JsonObject> list, String key, int id) {
        List<JsonObject> result = new ArrayList<>();
        synchronized (list) {
            for (JsonObject o : list) {
                if (o.get(key).getAsInt() == id) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    private static boolean remove(List<JsonObject> list, Predicate<JsonObject> which) {
        synchronized (list) {
            return list.removeIf(which);
        }
    }

    private static int intQuery(SchoolServer.Req req, String name, int def) {
        String v = req.query(name);
        return v == null ? def : Integer.parseInt(v);
    }

    private static JsonObject success(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        return o;
    }

    private static JsonObject page(JsonArray all, int offset, int limit) {
        JsonArray data = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            data.add(all.get(i));
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("total", all.size());
        paging.addProperty("offset", offset);
        paging.addProperty("limit", limit);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("paging", paging);
        return o;
    }

    private static JsonObject user(int userId) {
        JsonObject u = UserRoutes.users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        o.addProperty("nickname", u != null ? u.get("nickname").getAsString() : "用户" + userId);
        o.addProperty("avatar", u != null && u.has("avatar") ? u.get("avatar").getAsString() : "");
        return o;
    }

    private static JsonObject teacher(int userId) {
        JsonObject t = user(userId);
        JsonObject avatar = new JsonObject();
        avatar.addProperty("middle", t.get("avatar").getAsString());
        t.add("avatar", avatar);
        t.addProperty("title", "讲师");
        return t;
    }

    private static int studentNum(int courseId) {
        synchronized (courseMembers) {
            return (int) courseMembers.stream().filter(m -> m.get("courseId").getAsInt() == courseId).count();
        }
    }

    private static int taskCount(JsonObject course) {
        int n = 0;
        for (JsonElement ch : course.getAsJsonArray("chapters")) {
            for (JsonElement u : ch.getAsJsonObject().getAsJsonArray("units")) {
                n += u.getAsJsonObject().getAsJsonArray("tasks").size();
            }
        }
        return n;
    }

    private static JsonObject courseSet(JsonObject set) {
        JsonObject o = set.deepCopy();
        int students = 0;
        for (JsonObject c : courses.values()) {
            if (c.get("courseSetId").getAsInt() == set.get("id").getAsInt()) {
                students += studentNum(c.get("id").getAsInt());
            }
        }
        o.addProperty("studentNum", students);
        return o;
    }

    private static JsonObject study(JsonObject set) {
        JsonObject o = courseSet(set);
        o.addProperty("studentNum", String.valueOf(o.get("studentNum").getAsInt()));
        return o;
    }

    static JsonObject course(int courseId) {
        JsonObject c = courses.get(courseId);
        if (c == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "title", "summary", "price", "originPrice", "isFree", "vipLevelId", "enableFinish", "isAudioOn"}) {
            o.add(key, c.get(key));
        }
        JsonObject set = courseSets.get(c.get("courseSetId").getAsInt());
        o.add("courseSet", courseSet(set));
        o.addProperty("courseSetTitle", set.get("title").getAsString());
        o.addProperty("studentNum", studentNum(courseId));
        o.addProperty("publishedTaskNum", taskCount(c));
        JsonArray teachers = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("teacherIds")) {
            teachers.add(teacher(id.getAsInt()));
        }
        o.add("teachers", teachers);
        int sum = 0;
        int count = 0;
        synchronized (reviews) {
            for (JsonObject r : reviews) {
                if (r.get("courseId").getAsInt() == courseId) {
                    sum += Integer.parseInt(r.get("rating").getAsString());
                    count++;
                }
            }
        }
        o.addProperty("rating", count == 0 ? 0 : (float) sum / count);
        o.addProperty("ratingNum", count);
        return o;
    }

    private static JsonObject courseMember(int courseId, int userId) {
        JsonObject m = null;
        synchronized (courseMembers) {
            for (JsonObject o : courseMembers) {
                if (o.get("courseId").getAsInt() == courseId && o.get("userId").getAsInt() == userId) {
                    m = o;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        o.addProperty("courseId", courseId);
        o.addProperty("role", "student");
        o.addProperty("learnedNum", m == null ? 0 : m.get("learnedNum").getAsInt());
        o.addProperty("deadline", m == null || !m.has("deadline") ? 0 : m.get("deadline").getAsLong());
        o.add("user", user(userId));
        return o;
    }

    private static JsonObject classroomMember(int classroomId, int userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", userId);
        o.addProperty("classroomId", classroomId);
        o.addProperty("role", "student");
        o.add("user", user(userId));
        return o;
    }

    static JsonObject classroom(int classroomId) {
        JsonObject c = classrooms.get(classroomId);
        if (c == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "title", "about", "price", "originPrice", "rating", "vipLevelId"}) {
            o.add(key, c.get(key));
        }
        JsonObject cover = new JsonObject();
        cover.addProperty("small", "");
        cover.addProperty("middle", "");
        cover.addProperty("large", "");
        o.add("cover", cover);
        o.addProperty("courseNum", c.getAsJsonArray("courseIds").size());
        o.addProperty("studentNum", membersOf(classroomMembers, "classroomId", classroomId).size());
        o.addProperty("ratingNum", membersOf(classroomReviews, "classroomId", classroomId).size());
        o.add("headTeacher", teacher(c.get("headTeacherId").getAsInt()));
        return o;
    }

    private static JsonObject review(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.add("user", user(r.get("userId").getAsInt()));
        return o;
    }

    private static JsonObject task(JsonObject task, Integer uid) {
        JsonObject o = task.deepCopy();
        o.remove("startOffsetMinutes");
        o.remove("durationMinutes");
        o.addProperty("status", "published");
        o.addProperty("lock", locked(task.get("courseId").getAsInt(), task, uid));
        JsonObject activity = new JsonObject();
        activity.addProperty("mediaId", task.get("id").getAsInt());
        activity.addProperty("replayStatus", "ungenerated");
        if (task.has("mediaStorage")) {
            activity.addProperty("mediaStorage", task.get("mediaStorage").getAsString());
        }
        o.addProperty("mediaId", task.get("id").getAsInt());
        o.add("activity", activity);
        o.addProperty("mediaSource", "self");
        return o;
    }

    /** The "tree" catalog: chapters holding units holding tasks. */
    private static JsonArray catalog(JsonObject course, Integer uid) {
        JsonArray chapters = new JsonArray();
        for (JsonElement chE : course.getAsJsonArray("chapters")) {
            JsonObject ch = chE.getAsJsonObject();
            JsonObject chapter = new JsonObject();
            chapter.addProperty("id", ch.get("id").getAsInt());
            chapter.addProperty("type", "chapter");
            chapter.addProperty("title", ch.get("title").getAsString());
            chapter.addProperty("number", ch.get("number").getAsInt());
            chapter.addProperty("isExist", 1);
            chapter.add("tasks", new JsonArray());
            JsonArray units = new JsonArray();
            for (JsonElement uE : ch.getAsJsonArray("units")) {
                JsonObject u = uE.getAsJsonObject();
                JsonObject unit = new JsonObject();
                unit.addProperty("id", u.get("id").getAsInt());
                unit.addProperty("type", "unit");
                unit.addProperty("title", u.get("title").getAsString());
                unit.addProperty("number", u.get("number").getAsInt());
                unit.addProperty("isExist", 1);
                // a unit holds lessons, each lesson its tasks (here one task per lesson)
                JsonArray lessons = new JsonArray();
                for (JsonElement t : u.getAsJsonArray("tasks")) {
                    JsonObject seeded = tasks.get(t.getAsJsonObject().get("id").getAsInt());
                    JsonObject taskJson = seeded != null ? task(seeded, uid) : TaskRoutes.taskJson(TaskRoutes.tasks.get(t.getAsJsonObject().get("id").getAsInt()), uid);
                    JsonObject lesson = new JsonObject();
                    lesson.addProperty("id", t.getAsJsonObject().get("id").getAsInt());
                    lesson.addProperty("type", "lesson");
                    lesson.addProperty("title", t.getAsJsonObject().get("title").getAsString());
                    lesson.addProperty("number", u.get("number").getAsInt());
                    lesson.addProperty("isExist", 1);
                    JsonArray list = new JsonArray();
                    list.add(taskJson);
                    lesson.add("tasks", list);
                    lesson.add("children", new JsonArray());
                    lessons.add(lesson);
                }
                unit.add("tasks", new JsonArray());
                unit.add("children", lessons);
                units.add(unit);
            }
            chapter.add("children", units);
            chapters.add(chapter);
        }
        return chapters;
    }
}
