// Stand-in for the school's H5 app (test scope only): GET [/mapi_v2]/mobile/main serves the page that the
// app's web view screens open (#/myinfo from the Mine tab, #/userinfo/N from thread lists). The page calls
// each native action through the app's JS bridge (window.kuozhi.postMessage) from a button, with the calls
// of stubs/server/data/web.json, and lists the answers the app gives back (window.kuozhiResult). With the
// token of kuozhi_login_user it reads the user from /api/me. Errors the page reports with kuozhi_h5_error
// are also POSTed to /mobile/h5_errors, kept, and listed by GET /mobile/h5_errors.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WebRoutes {

    private static JsonObject data;
    private static final JsonArray h5Errors = new JsonArray();

    public static void register(SchoolServer s) {
        data = s.data("web");
        s.route("GET", "(/mapi_v2)?/mobile/main/?", req -> s.text(200, page(), "text/html; charset=utf-8"));
        s.route("POST", "(/mapi_v2)?/mobile/h5_errors", req -> {
            synchronized (h5Errors) {
                h5Errors.add(req.json());
            }
            return s.json(200, req.json());
        });
        s.route("GET", "(/mapi_v2)?/mobile/h5_errors", req -> {
            synchronized (h5Errors) {
                return s.json(200, h5Errors.deepCopy());
            }
        });
    }

    private static String page() {
        StringBuilder buttons = new StringBuilder();
        for (JsonElement e : data.getAsJsonArray("calls")) {
            JsonObject call = e.getAsJsonObject();
            JsonObject msg = new JsonObject();
            msg.add("action", call.get("action"));
            msg.add("data", call.get("data"));
            buttons.append("  <li><button class=\"kuozhi-call\" data-msg='")
                    .append(escape(msg.toString())).append("'>")
                    .append(escape(call.get("label").getAsString())).append("</button></li>\n");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\">\n"
                + "<title>" + escape(data.get("title").getAsString()) + "</title></head><body>\n"
                + "<h3 id=\"user\">未登录</h3>\n<ul>\n" + buttons + "</ul>\n"
                + "<ol id=\"results\"></ol>\n"
                + "<script>\n"
                + "function kuozhiCall(msg) { window.kuozhi.postMessage(msg); }\n"
                + "window.kuozhiResult = function (r) {\n"
                + "  var li = document.createElement('li'); li.textContent = JSON.stringify(r);\n"
                + "  document.getElementById('results').appendChild(li);\n"
                + "  if (r.type === 'H5User' && r.data && r.data.token) {\n"
                + "    fetch('/api/me', {headers: {'X-Auth-Token': r.data.token}}).then(function (x) { return x.json(); })\n"
                + "      .then(function (u) { document.getElementById('user').textContent = u.nickname; });\n"
                + "  }\n"
                + "};\n"
                + "document.querySelectorAll('.kuozhi-call').forEach(function (b) {\n"
                + "  b.onclick = function () {\n"
                + "    var msg = JSON.parse(b.dataset.msg);\n"
                + "    if (msg.action === 'kuozhi_h5_error') {\n"
                + "      fetch('h5_errors', {method: 'POST', headers: {'Content-Type': 'application/json'}, body: JSON.stringify(msg.data)});\n"
                + "    }\n"
                + "    kuozhiCall(b.dataset.msg);\n"
                + "  };\n"
                + "});\n"
                + "kuozhiCall(JSON.stringify({action: 'kuozhi_login_user', data: {force: 0}}));\n"
                + "</script>\n</body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
    }
}
