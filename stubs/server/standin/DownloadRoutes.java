// Stand-in for the media the offline cache downloads (test scope): the cloud's HLS videos (a stream list
// with one playlist per definition, an AES key and the segments), the slides of PPT lessons and subtitle
// files, as listed in stubs/server/data/download.json. Vendor URLs (http://cloud.vendor.example/...) reach
// it through the proxy, so only paths are matched. Also the flat catalogue of a course (/api/courses/{id}/items,
// from the courses StudyRoutes keeps). Every file served is counted per path (served).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

public class DownloadRoutes {
    /** mediaId -> video */
    public static final Map<Integer, JsonObject> videos = new ConcurrentHashMap<>();
    /** lessonId -> ppt */
    public static final Map<Integer, JsonObject> ppts = new ConcurrentHashMap<>();
    /** id -> subtitle */
    public static final Map<Integer, JsonObject> subtitles = new ConcurrentHashMap<>();
    /** path -> times it was served */
    public static final Map<String, AtomicInteger> served = new ConcurrentHashMap<>();

    public static synchronized void register(SchoolServer s) {
        JsonObject data = s.data("download");
        for (JsonElement e : data.getAsJsonArray("videos")) {
            videos.put(e.getAsJsonObject().get("mediaId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("ppts")) {
            ppts.put(e.getAsJsonObject().get("lessonId").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("subtitles")) {
            subtitles.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }

        // the flat catalogue (chapters, units and lessons in order) that the lesson picker reads
        s.route("GET", "/api/courses/(\\d+)/items", req -> {
            JsonObject course = StudyRoutes.courses.get(Integer.parseInt(req.group(1)));
            if (course == null) {
                return s.error(404, 404, "课程不存在");
            }
            JsonArray items = new JsonArray();
            for (JsonElement chE : course.getAsJsonArray("chapters")) {
                JsonObject ch = chE.getAsJsonObject();
                items.add(item(ch, "chapter"));
                for (JsonElement uE : ch.getAsJsonArray("units")) {
                    JsonObject u = uE.getAsJsonObject();
                    items.add(item(u, "unit"));
                    for (JsonElement tE : u.getAsJsonArray("tasks")) {
                        JsonObject lesson = item(tE.getAsJsonObject(), "lesson");
                        lesson.add("task", task(tE.getAsJsonObject(), course.get("id").getAsInt(), s.userOf(req)));
                        items.add(lesson);
                    }
                }
            }
            return s.json(200, items);
        });
        s.route("GET", "/hls/(\\d+)/playlist\\.m3u8", req -> {
            JsonObject video = videos.get(Integer.parseInt(req.group(1)));
            if (video == null) {
                return s.error(404, 404, "视频不存在");
            }
            StringBuilder list = new StringBuilder("#EXTM3U\n");
            for (JsonElement d : video.getAsJsonArray("definitions")) {
                JsonObject definition = d.getAsJsonObject();
                list.append("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=").append(definition.get("bandwidth").getAsInt()).append('\n')
                        .append(definition.get("name").getAsString()).append(".m3u8\n");
            }
            return m3u8(s, req, list.toString());
        });
        s.route("GET", "/hls/(\\d+)/(\\w+)\\.m3u8", req -> {
            JsonObject video = videos.get(Integer.parseInt(req.group(1)));
            if (video == null || !hasDefinition(video, req.group(2))) {
                return s.error(404, 404, "视频不存在");
            }
            int seconds = video.get("segmentSeconds").getAsInt();
            StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                    .append(seconds).append("\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-KEY:METHOD=AES-128,URI=\"key\"\n");
            for (int i = 0; i < video.get("segments").getAsInt(); i++) {
                list.append("#EXTINF:").append(seconds).append(".0,\n").append(req.group(2)).append("/seg-").append(i).append(".ts\n");
            }
            list.append("#EXT-X-ENDLIST\n");
            return m3u8(s, req, list.toString());
        });
        s.fileRoute("/hls/(\\d+)/key", req -> {
            JsonObject video = videos.get(Integer.parseInt(req.group(1)));
            if (video == null) {
                return s.error(404, 404, "视频不存在");
            }
            // The key is sent as the ASCII bytes of the JSON string, while HLS AES-128 needs a key
            // of exactly 16 bytes, so it matches a real key only when that string has 16
            // characters.
            return bytes(s, req, video.get("key").getAsString().getBytes(StandardCharsets.US_ASCII), "application/octet-stream");
        });
        s.fileRoute("/hls/(\\d+)/(\\w+)/seg-(\\d+)\\.ts", req -> {
            JsonObject video = videos.get(Integer.parseInt(req.group(1)));
            int index = Integer.parseInt(req.group(3));
            if (video == null || !hasDefinition(video, req.group(2)) || index >= video.get("segments").getAsInt()) {
                return s.error(404, 404, "分片不存在");
            }
            // Unlike a real HLS server, which sends AES-128 encrypted MPEG-TS, this sends a byte
            // pattern from fill. A player can fetch and count it but will find no video in it.
            return bytes(s, req, fill(video.get("segmentBytes").getAsInt(), index), "video/mp2t");
        });
        s.fileRoute("/ppt/(\\d+)/(\\d+)\\.png", req -> {
            JsonObject ppt = ppts.get(Integer.parseInt(req.group(1)));
            int slide = Integer.parseInt(req.group(2));
            if (ppt == null || slide < 1 || slide > ppt.get("slides").getAsInt()) {
                return s.error(404, 404, "讲义不存在");
            }
            return bytes(s, req, fill(ppt.get("slideBytes").getAsInt(), slide), "image/png");
        });
        s.fileRoute("/subtitles/(\\d+)\\.srt", req -> {
            JsonObject subtitle = subtitles.get(Integer.parseInt(req.group(1)));
            if (subtitle == null) {
                return s.error(404, 404, "字幕不存在");
            }
            StringBuilder srt = new StringBuilder();
            for (JsonElement line : subtitle.getAsJsonArray("lines")) {
                srt.append(line.getAsString()).append("\n\n");
            }
            return bytes(s, req, srt.toString().getBytes(StandardCharsets.UTF_8), "application/x-subrip; charset=utf-8");
        });
    }

    private static JsonObject item(JsonObject source, String type) {
        JsonObject item = new JsonObject();
        item.add("id", source.get("id"));
        item.addProperty("type", type);
        item.add("title", source.get("title"));
        if (source.has("number")) {
            item.add("number", source.get("number"));
        }
        return item;
    }

    private static JsonObject task(JsonObject source, int courseId, Integer uid) {
        JsonObject task = new JsonObject();
        for (String key : new String[]{"id", "courseId", "title", "type", "isFree", "mediaUri"}) {
            if (source.has(key)) {
                task.add(key, source.get(key));
            }
        }
        task.addProperty("status", "published");
        task.addProperty("mediaSource", "self");
        task.addProperty("lock", StudyRoutes.locked(courseId, source, uid));
        JsonObject activity = new JsonObject();
        activity.add("mediaId", source.get("id"));
        if (source.has("mediaStorage")) {
            activity.add("mediaStorage", source.get("mediaStorage"));
        }
        task.add("activity", activity);
        return task;
    }

    private static boolean hasDefinition(JsonObject video, String name) {
        for (JsonElement d : video.getAsJsonArray("definitions")) {
            if (d.getAsJsonObject().get("name").getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static MockResponse m3u8(SchoolServer s, SchoolServer.Req req, String body) {
        count(req);
        return s.text(200, body, "application/vnd.apple.mpegurl");
    }

    private static MockResponse bytes(SchoolServer s, SchoolServer.Req req, byte[] body, String type) {
        count(req);
        return s.file(req, body, type);
    }

    private static void count(SchoolServer.Req req) {
        served.computeIfAbsent(req.path, p -> new AtomicInteger()).incrementAndGet();
    }

    /** size bytes that differ per file (a PNG header for slides would not matter to the app) */
    private static byte[] fill(int size, int seed) {
        byte[] body = new byte[size];
        for (int i = 0; i < size; i++) {
            body[i] = (byte) (i * 31 + seed);
        }
        return body;
    }
}
