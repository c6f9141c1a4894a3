/*
 * Opens the privacy screen the way the app does, through CoreEngine's runNormalPlugin, and checks
 * that its WebView points at a page the SchoolServer answers. Robolectric records the started
 * intent instead of launching it, so the test reads the intent back, checks its target class and
 * starts it with Screens. The loaded URL is then fetched over plain HTTP and the page heading is
 * checked. The terms screen, opened from the privacy screen, goes through the same steps.
 */
package com.weldemex.kuozhi.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.norvatra.app.CustomPrivacyActivity;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.core.CoreEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /** What the page's address answers (vendor addresses reach the stand-in through the proxy setting). */
    private static String fetch(String url) throws Exception {
        // A 4xx or 5xx status already throws from getInputStream; the status assertion then
        // rejects any other answer but 200, and the body is read whole as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String loaded(Activity a) {
        // Robolectric's WebView fetches nothing and only remembers the URL last passed to it,
        // which is why the test fetches that URL itself.
        return Shadows.shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void privacyAndAgreementPagesLoadTheStandInPages() throws Exception {
        SchoolServer.get();
        CoreEngine.create(WeldemexApp.app).runNormalPlugin("PrivacyPolicyActivity", WeldemexApp.app, null);
        Intent intent = Shadows.shadowOf(WeldemexApp.app).getNextStartedActivity();
        assertEquals(CustomPrivacyActivity.class.getName(), intent.getComponent().getClassName());
        Activity privacy = Screens.start(intent);
        assertTrue(fetch(loaded(privacy)).contains("<h1>隐私政策</h1>"));

        // the consent dialog's terms link
        ServiceAgreementActivity.toActivity(privacy, "http://devtest.school.example/mapi_v2/School/getUserterms");
        // toActivity starts from the privacy activity, so its intent is read from that activity's
        // shadow, not the application's.
        Activity terms = Screens.start(Shadows.shadowOf(privacy).getNextStartedActivity());
        assertTrue(fetch(loaded(terms)).contains("<h1>用户服务协议</h1>"));
    }
}
