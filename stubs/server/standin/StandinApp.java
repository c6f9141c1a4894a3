// Stand-in start-up for tests (test scope): the app's Application (WeldemexApp) with its current school pointed
// at the school server stand-in. Before the app starts, the stand-in school (site http://127.0.0.1:PORT, version
// 21.1.0, so the app takes its REST API branch) is saved where SchoolDaoImpl keeps the current school (prefs
// "school", key "current_site", a SiteInfo as JSON), and vendor http:// URLs are sent through the stand-in
// with the JVM's http proxy settings. The device's storage reports free space (Robolectric's StatFs reports
// none), as the download library checks it before it writes a file of known length.
package standin;

import android.content.Context;

import com.google.gson.Gson;
import com.weldemex.kuozhi.bean.school.SiteInfo;
import com.weldemex.kuozhi.module.school.dao.SchoolDaoImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

public class StandinApp extends WeldemexApp {
    public static final String SCHOOL_NAME = "明远网校";
    public static final String SCHOOL_VERSION = "21.1.0";

    @Override
    public void onCreate() {
        SchoolServer server = SchoolServer.get();
        SiteInfo site = new SiteInfo();
        site.name = SCHOOL_NAME;
        site.host = server.url();
        site.url = server.url() + "/mapi_v2";
        site.version = SCHOOL_VERSION;
        site.appDiscoveryVersion = "1";
        site.setEnable(true);
        getSharedPreferences(SchoolDaoImpl.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SchoolDaoImpl.KEY_CURRENT_SITE, new Gson().toJson(site))
                .commit();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.web.getPort()));
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        super.onCreate();
    }
}
