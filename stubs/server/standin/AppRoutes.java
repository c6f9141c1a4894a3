// Stand-in for the school's app endpoints and the vendor's app services (test scope only): the nine
// setting groups, the discover page (built from the course sets, classrooms and VIP levels of the study and
// user stand-ins, and the open courses and coupons it holds), open courses with their live lesson, received
// coupons, app releases and their apk downloads (HEAD and ranges), the privacy and agreement
// pages and the cloud school directory, seeded from stubs/server/data/app.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

public class AppRoutes {

    private static JsonObject data;
    /** user id -> that user's account destroy request {id, status, reason}. */
    private static final Map<Integer, JsonObject> destroyRequests = new HashMap<>();
    private static int destroyRequestIds;
    /** user id -> coupon tokens that user received. */
    private static final Map<Integer, Set<String>> received = new HashMap<>();

    public static void register(SchoolServer s) {
        data = s.data("app");
        // the cloud school directory is an https address
        try {
            HttpsTunnel.start(s, "open.cloudvendor.example");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JsonObject settings = data.getAsJsonObject("settings");

        // the nine setting groups (old and v3 paths)
        s.route("GET", "/api/settings?/course", req -> s.json(200, settings.get("course")));
        s.route("GET", "/api/settings/classroom", req -> s.json(200, settings.get("classroom")));
        s.route("GET", "/api/settings/user", req -> s.json(200, settings.get("user")));
        s.route("GET", "/api/setting/user", req -> s.json(200, oldUserSetting(settings.getAsJsonObject("user"))));
        s.route("GET", "/api/(setting/cloud_video|settings/cloudVideo)", req -> s.json(200, settings.get("cloudVideo")));
        s.route("GET", "/api/settings?/payment", req -> s.json(200, settings.get("payment")));
        s.route("GET", "/api/settings/vip", req -> s.json(200, settings.get("vip")));
        s.route("GET", "/api/settings/face", req -> s.json(200, settings.get("face")));
        s.route("GET", "/api/settings/cloud", req -> s.json(200, settings.get("cloud")));
        s.route("GET", "/api/settings/hasPluginInstalled", req -> {
            JsonObject plugins = settings.getAsJsonObject("plugins");
            JsonObject answer = new JsonObject();
            String codes = req.query("pluginCodes");
            if (codes != null) {
                for (String code : codes.split(",")) {
                    JsonElement on = plugins.get(code.trim());
                    answer.addProperty(code.trim(), on != null && on.getAsBoolean());
                }
            }
            return s.json(200, answer);
        });

        // the discover page
        s.route("GET", "/api/pages/apps/discoveries", req -> s.json(200, discoverPage()));
        s.route("POST", "/api/me/coupons", req -> receiveCoupon(s, req));
        // an open course with its live lesson (a task of tasks.json), as the live task's open mode asks for it
        s.route("GET", "/api/open_courses/(\\d+)", req -> {
            JsonObject open = byId("openCourses", Integer.parseInt(req.group(1)));
            if (open == null) {
                return s.error(404, 404, "公开课不存在");
            }
            JsonObject course = new JsonObject();
            course.add("id", open.get("id"));
            course.add("title", open.get("title"));
            course.add("lesson", TaskRoutes.taskJson(TaskRoutes.tasks.get(open.get("taskId").getAsInt()), s.userOf(req)));
            return s.json(200, course);
        });

        // account destroy requests (reached from settings): status "none", or "audit" while one waits
        s.route("GET", "/api/me/destroy_account", req -> {
            Integer user = s.userOf(req);
            if (user == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            synchronized (destroyRequests) {
                JsonObject request = destroyRequests.get(user);
                if (request == null) {
                    request = new JsonObject();
                    request.addProperty("id", 0);
                    request.addProperty("status", "none");
                }
                return s.json(200, request);
            }
        });
        s.route("POST", "/api/me/destroy_account", req -> {
            Integer user = s.userOf(req);
            if (user == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            String reason = req.form("reason");
            if (reason == null || reason.isEmpty()) {
                return s.error(400, 400, "请填写注销原因");
            }
            synchronized (destroyRequests) {
                JsonObject request = new JsonObject();
                request.addProperty("id", ++destroyRequestIds);
                request.addProperty("status", "audit");
                request.addProperty("reason", reason);
                destroyRequests.put(user, request);
                return s.json(200, request);
            }
        });
        s.route("DELETE", "/api/me/destroy_account", req -> {
            Integer user = s.userOf(req);
            if (user == null) {
                return s.error(401, 4040117, "用户未登录");
            }
            synchronized (destroyRequests) {
                JsonObject request = destroyRequests.remove(user);
                return s.text(200, String.valueOf(request != null), "application/json");
            }
        });

        // app releases (vendor) and their apks
        s.route("GET", "/version/([^/]+)-android", req -> {
            JsonObject release = data.getAsJsonObject("releases").getAsJsonObject(req.group(1));
            return release == null ? s.error(404, 404, "no release of " + req.group(1)) : s.json(200, release);
        });
        s.fileRoute("/download/([^/]+\\.apk)", req -> {
            for (Map.Entry<String, JsonElement> release : data.getAsJsonObject("releases").entrySet()) {
                if (release.getValue().getAsJsonObject().get("url").getAsString().endsWith("/" + req.group(1))) {
                    // The body is a short UTF-8 text and not a ZIP archive as an APK is, so the
                    // download itself can be exercised but any attempt to install or open the
                    // package would fail.
                    return s.file(req, ("stand-in apk " + req.group(1)).getBytes("UTF-8"), "application/vnd.android.package-archive");
                }
            }
            return s.error(404, 404, "no apk " + req.group(1));
        });

        // privacy policy and service agreement pages
        s.route("GET", "(/czkt/privacy\\.html|/mapi_v2/School/getPrivacyPolicy|/mapi_v2/School/getUserterms)",
                req -> s.text(200, data.getAsJsonObject("pages").get(req.group(1)).getAsString(), "text/html; charset=utf-8"));

        // cloud school directory, and the found schools' site settings (answered per Host)
        s.route("GET", "/api/v1/schools", req -> {
            String keyword = req.query("keyword");
            JsonArray found = new JsonArray();
            for (JsonElement school : data.getAsJsonArray("schools")) {
                String name = school.getAsJsonObject().get("name").getAsString();
                if (keyword != null && !keyword.isEmpty() && name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                    found.add(school);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", found.size());
            result.add("schools", found);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("message", "ok");
            answer.add("data", result);
            return s.json(200, answer);
        });
        s.route("GET", "/api/settings", req -> {
            JsonObject school = schoolOfHost(req.header("Host"));
            if (school == null) {
                return s.error(404, 404, "no school at " + req.header("Host"));
            }
            JsonObject site = new JsonObject();
            site.addProperty("name", school.get("name").getAsString());
            site.addProperty("url", school.get("url").getAsString());
            site.addProperty("version", school.get("version").getAsString());
            JsonObject mobile = new JsonObject();
            mobile.addProperty("logo", school.get("logo").getAsString());
            mobile.add("splashs", new JsonArray());
            mobile.addProperty("enabled", true);
            mobile.addProperty("appDiscoveryVersion", "1");
            JsonObject answer = new JsonObject();
            answer.add("site", site);
            answer.add("mobile", mobile);
            return s.json(200, answer);
        });
    }

    private static JsonObject oldUserSetting(JsonObject v3) {
        JsonObject auth = v3.getAsJsonObject("auth");
        JsonObject bind = v3.getAsJsonObject("loginBind");
        JsonObject old = new JsonObject();
        old.addProperty("register_mode", auth.get("register_mode").getAsString());
        old.addProperty("weibo_enabled", bind.get("weibo_enabled").getAsBoolean() ? "1" : "0");
        old.addProperty("qq_enabled", bind.get("qq_enabled").getAsBoolean() ? "1" : "0");
        old.addProperty("weixinmob_enabled", bind.get("weixinmob_enabled").getAsBoolean() ? "1" : "0");
        return old;
    }

    private static JsonObject schoolOfHost(String host) {
        if (host == null) {
            return null;
        }
        for (JsonElement school : data.getAsJsonArray("schools")) {
            String url = school.getAsJsonObject().get("url").getAsString();
            if (url.endsWith("//" + host)) {
                return school.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject byId(String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject cover(String url) {
        JsonObject cover = new JsonObject();
        cover.addProperty("small", url);
        cover.addProperty("middle", url);
        cover.addProperty("large", url);
        return cover;
    }

    private static JsonObject price(float amount) {
        JsonObject price = new JsonObject();
        price.addProperty("currency", "RMB");
        price.addProperty("amount", amount);
        return price;
    }

    private static JsonObject image(String url) {
        JsonObject image = new JsonObject();
        image.addProperty("url", url);
        return image;
    }

    /** The discover page as the app reads it: a list of {type, data} sections. */
    static JsonArray discoverPage() {
        JsonArray page = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("discover")) {
            JsonObject section = e.getAsJsonObject();
            String type = section.get("type").getAsString();
            JsonElement sectionData;
            switch (type) {
                case "slide_show": {
                    JsonArray slides = new JsonArray();
                    for (JsonElement s : section.getAsJsonArray("slides")) {
                        JsonObject slide = new JsonObject();
                        slide.addProperty("title", s.getAsJsonObject().get("title").getAsString());
                        slide.add("image", image(s.getAsJsonObject().get("image").getAsString()));
                        slide.add("link", s.getAsJsonObject().get("link"));
                        slides.add(slide);
                    }
                    sectionData = slides;
                    break;
                }
                case "graphic_navigation": {
                    JsonArray menus = new JsonArray();
                    for (JsonElement m : section.getAsJsonArray("menus")) {
                        JsonObject menu = new JsonObject();
                        menu.addProperty("title", m.getAsJsonObject().get("title").getAsString());
                        menu.add("image", image(m.getAsJsonObject().get("image").getAsString()));
                        menu.add("link", m.getAsJsonObject().get("link"));
                        menus.add(menu);
                    }
                    sectionData = menus;
                    break;
                }
                case "course_list": {
                    // the course sets of study.json, each card with its first plan
                    JsonArray items = new JsonArray();
                    for (JsonElement id : section.getAsJsonArray("courseSets")) {
                        JsonObject set = StudyRoutes.courseSets.get(id.getAsInt());
                        JsonObject courseSet = new JsonObject();
                        for (String key : new String[]{"id", "title", "type", "minCoursePrice", "maxCoursePrice", "cover"}) {
                            courseSet.add(key, set.get(key));
                        }
                        courseSet.addProperty("discount", set.has("discount") ? set.get("discount").getAsString() : "10");
                        courseSet.add("minCoursePrice2", price(set.get("minCoursePrice").getAsFloat()));
                        int first = Integer.MAX_VALUE;
                        for (JsonObject c : StudyRoutes.courses.values()) {
                            if (c.get("courseSetId").getAsInt() == id.getAsInt()) {
                                first = Math.min(first, c.get("id").getAsInt());
                            }
                        }
                        JsonObject course = StudyRoutes.course(first);
                        JsonObject item = new JsonObject();
                        for (String key : new String[]{"id", "title", "studentNum", "vipLevelId", "price"}) {
                            item.add(key, course.get(key));
                        }
                        item.add("price2", price(course.get("price").getAsFloat()));
                        item.add("courseSet", courseSet);
                        items.add(item);
                    }
                    sectionData = list(section, items);
                    break;
                }
                case "classroom_list": {
                    JsonArray items = new JsonArray();
                    for (JsonElement id : section.getAsJsonArray("classrooms")) {
                        JsonObject item = StudyRoutes.classroom(id.getAsInt());
                        item.add("price2", price(item.get("price").getAsFloat()));
                        items.add(item);
                    }
                    sectionData = list(section, items);
                    break;
                }
                case "open_course_list": {
                    JsonArray items = new JsonArray();
                    for (JsonElement id : section.getAsJsonArray("openCourses")) {
                        JsonObject open = byId("openCourses", id.getAsInt());
                        // the times of its live lesson
                        JsonObject lesson = TaskRoutes.taskJson(TaskRoutes.tasks.get(open.get("taskId").getAsInt()), null);
                        JsonObject item = new JsonObject();
                        item.addProperty("id", open.get("id").getAsInt());
                        item.addProperty("title", open.get("title").getAsString());
                        item.addProperty("hitNum", open.get("hitNum").getAsString());
                        item.addProperty("largePicture", open.get("cover").getAsString());
                        item.add("lesson", lesson);
                        items.add(item);
                    }
                    sectionData = list(section, items);
                    break;
                }
                case "coupon": {
                    JsonArray items = new JsonArray();
                    for (JsonElement id : section.getAsJsonArray("coupons")) {
                        items.add(byId("coupons", id.getAsInt()));
                    }
                    sectionData = list(section, items);
                    break;
                }
                case "poster": {
                    JsonObject poster = new JsonObject();
                    poster.add("image", image(section.get("image").getAsString()));
                    poster.add("link", section.get("link"));
                    sectionData = poster;
                    break;
                }
                case "vip": {
                    JsonArray items = new JsonArray();
                    // the VIP levels of user.json, with the courses and classrooms each one makes free
                    for (JsonElement id : section.getAsJsonArray("vipLevels")) {
                        JsonObject level = UserRoutes.vipLevel(id.getAsInt());
                        JsonObject item = new JsonObject();
                        item.add("id", level.get("id"));
                        item.add("name", level.get("name"));
                        item.add("background", level.get("icon"));
                        item.addProperty("freeCourseNum", freeNum(StudyRoutes.courses.values(), level));
                        item.addProperty("freeClassroomNum", freeNum(StudyRoutes.classrooms.values(), level));
                        items.add(item);
                    }
                    sectionData = list(section, items);
                    break;
                }
                default:
                    continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("type", type);
            out.add("data", sectionData);
            page.add(out);
        }
        return page;
    }

    /** How many of the items a VIP of the level learns free: those of its level or a lower one. */
    private static int freeNum(java.util.Collection<JsonObject> items, JsonObject level) {
        int n = 0;
        for (JsonObject item : items) {
            JsonObject needed = item.has("vipLevelId") ? UserRoutes.vipLevel(item.get("vipLevelId").getAsInt()) : null;
            if (needed != null && needed.get("seq").getAsInt() <= level.get("seq").getAsInt()) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject list(JsonObject section, JsonArray items) {
        JsonObject list = new JsonObject();
        list.addProperty("title", section.get("title").getAsString());
        if (section.has("displayStyle")) {
            list.addProperty("displayStyle", section.get("displayStyle").getAsString());
        }
        list.add("items", items);
        return list;
    }

    private static MockResponse receiveCoupon(SchoolServer s, SchoolServer.Req req) {
        Integer user = s.userOf(req);
        if (user == null) {
            return s.error(401, 4040117, "用户未登录");
        }
        String code = req.form("code");
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (coupon.get("token").getAsString().equals(code)) {
                synchronized (received) {
                    Set<String> mine = received.computeIfAbsent(user, u -> new HashSet<>());
                    int left = coupon.get("unreceivedNum").getAsInt();
                    if (mine.contains(code)) {
                        return s.error(400, 4001, "您已领取过该优惠券");
                    }
                    if (left <= 0) {
                        return s.error(400, 4002, "优惠券已领完");
                    }
                    mine.add(code);
                    coupon.addProperty("unreceivedNum", left - 1);
                }
                return s.json(200, coupon);
            }
        }
        return s.error(404, 404, "优惠券不存在");
    }

    /** The user's account destroy request, or null. */
    public static JsonObject destroyRequestOf(int user) {
        synchronized (destroyRequests) {
            return destroyRequests.get(user);
        }
    }

    /** Whether the user has received the coupon with this code. */
    public static boolean hasReceived(int user, String code) {
        synchronized (received) {
            return received.containsKey(user) && received.get(user).contains(code);
        }
    }
}
