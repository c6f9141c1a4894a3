// Stand-in for the school's own endpoints (test scope): the API token the app fetches at start
// (GET /api/app/push_token on REST schools, GET /api/mobileschools/token on older ones), and the school's
// system info (GET /systeminfo). Each token request gets a new token, which the stand-in keeps in apiTokens.
package standin;

import com.google.gson.JsonObject;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class SchoolRoutes {
    /** Every API token issued, in issue order. */
    public static final Set<String> apiTokens = new CopyOnWriteArraySet<>();

    public static void register(SchoolServer s) {
        s.route("GET", "/api/(app/push_token|mobileschools/token)", req -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            apiTokens.add(token);
            JsonObject answer = new JsonObject();
            answer.addProperty("token", token);
            return s.json(200, answer);
        });
        s.route("GET", "/systeminfo", req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("version", StandinApp.SCHOOL_VERSION);
            answer.addProperty("mobileApiVersion", "2");
            answer.addProperty("mobileApiUrl", s.url() + "/mapi_v2");
            return s.json(200, answer);
        });
    }
}
