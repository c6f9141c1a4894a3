/*
 * Opens the profile web page from the Mine tab and drives every native action its buttons send
 * through the JS bridge. The test fetches the same page HTML over HTTP and collects each button's
 * data-msg payload into a map keyed by action. It then posts each payload straight to the bridge
 * registered as "kuozhi". For actions that reply, answer reads the reply from the last JavaScript
 * the shadow web view evaluated. Actions that open screens are checked through the intents they
 * start, and the photo actions are completed by handing activity results back to the web activity.
 * Native graphics mode makes bitmaps really encode, scale and decode, which the pixel checks
 * depend on.
 */
package com.weldemex.kuozhi.ui.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.webview.html5.action.JsSelectPhoto;
import com.weldemex.kuozhi.util.webview.html5.action.JsTakePhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.SchoolServer;

/**
 * Web pages: the profile page opened from the Mine tab loads from the school, and the calls
 * its buttons make through the JS bridge give their answers back to the page or open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HTML5WebViewActivityTest {

    @Test
    public void mineTabPageCallsTheNativeActions() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Logging in first gives the Mine tab a profile to open and gives the login-user action a
        // token to return.
        LoginSteps.login("13800000001", "study123");
        Intent mainIntent = CoreEngine.create(app).getPluginIntent("DefaultPageActivity", app);
        Activity main = Screens.start(mainIntent);
        main.findViewById(R.id.tab_mine).performClick();
        Screens.settle();
        main.findViewById(R.id.ivHead).performClick();
        // The click only records the intent, so Screens.start has to launch it to create the web
        // view and register its bridge.
        Intent webIntent = Screens.next(main);
        assertEquals(WebViewActivity.class.getName(), webIntent.getComponent().getClassName());
        WebViewActivity web = (WebViewActivity) Screens.start(webIntent);
        ShadowWebView page = shadowOf(web.mWebView);
        String url = page.getLastLoadedUrl();
        // Passing the URL as the message shows the actual address when the school-server or
        // profile-route check fails.
        assertTrue(url, url.startsWith(SchoolServer.get().url() + "/") && url.endsWith("/mobile/main#/myinfo"));

        // the page as the web view gets it, and the call of each of its buttons
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // putIfAbsent on an insertion-ordered map keeps the first button for each action, so a
        // page that repeats an action uses its first payload.
        Map<String, String> calls = new LinkedHashMap<>();
        Matcher m = Pattern.compile("data-msg='([^']*)'").matcher(html);
        while (m.find()) {
            // The attribute value is HTML-escaped, so entities are undone before JSON parsing, and
            // "&amp;" is replaced last. Doing it first would turn "&amp;lt;" into "<".
            String msg = m.group(1).replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
            // The live button is keyed by the literal "liveOpen" without parsing. Every other
            // payload must be a JSON object with a string "action" field, or this line throws.
            calls.putIfAbsent(msg.contains("liveOpen") ? "liveOpen" : JsonParser.parseString(msg).getAsJsonObject().get("action").getAsString(), msg);
        }
        // The same bridge object page JavaScript would call is taken from the shadow, so
        // postMessage here follows the page's own path.
        HTML5WebViewActivity.JsBridge bridge = (HTML5WebViewActivity.JsBridge) page.getJavascriptInterface("kuozhi");

        bridge.postMessage(calls.get("kuozhi_device_info"));
        // Lets the posted action run, so answer reads this action's reply and not an older one.
        Screens.settle();
        JsonObject device = answer(page);
        assertEquals("JsDeviceEntity", device.get("type").getAsString());
        assertEquals("Android", device.getAsJsonObject("data").get("platform").getAsString());
        assertEquals("Android " + Build.VERSION.RELEASE, device.getAsJsonObject("data").get("version").getAsString());
        assertEquals(Build.MODEL, device.getAsJsonObject("data").get("device").getAsString());
        // The expected app version is fixed here, so a version change in the app must be mirrored
        // in this line.
        assertEquals("4.6.11", device.getAsJsonObject("data").get("appVersion").getAsString());

        bridge.postMessage(calls.get("kuozhi_login_user"));
        Screens.settle();
        JsonObject user = answer(page);
        assertEquals("H5User", user.get("type").getAsString());
        // Checking for a non-empty token first stops the next equality from passing when both the
        // stored token and the reply are empty.
        assertFalse(WeldemexApp.app.token.isEmpty());
        assertEquals(WeldemexApp.app.token, user.getAsJsonObject("data").get("token").getAsString());

        bridge.postMessage(calls.get("kuozhi_course"));
        Screens.settle();
        Intent course = Screens.next(web);
        assertEquals(CourseSetActivity.class.getName(), course.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing course id fails against the expected 1.
        assertEquals(1, course.getIntExtra(CourseSetActivity.COURSE_ID, 0));

        bridge.postMessage(calls.get("kuozhi_learn_task"));
        Screens.settle(1500);
        Intent task = Screens.next(web);
        assertNotNull("the learn task opened nothing", task);
        assertEquals(PPTLessonActivity.class.getName(), task.getComponent().getClassName());

        // an open course's live (course 5, lesson 7005), which needs no membership, opens the live room
        bridge.postMessage(calls.get("liveOpen"));
        Screens.settle(4000);
        Intent room = Screens.next(web);
        assertEquals(eslive.LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        // Only the prefix is fixed: the room URL carries lesson 7005 followed by a ticket query
        // whose value is not checked.
        assertTrue(room.getStringExtra("room_url").startsWith("http://live.vendor.example/room/7005?ticket="));

        // a size under 100 is refused
        while (shadowOf(web).getNextStartedActivityForResult() != null) {
            // the screens opened above
        }
        String selectPhoto = calls.get("kuozhi_select_photo");
        // This relies on the page payload containing exactly "width":200. Otherwise the payload
        // goes out unchanged and the refusal assertions fail.
        bridge.postMessage(selectPhoto.replace("\"width\":200", "\"width\":50"));
        Screens.settle();
        JsonObject refused = answer(page);
        assertEquals("JsPhotoEntity", refused.get("type").getAsString());
        assertTrue(refused.get("error").getAsString().contains("100"));
        // A refused size must not open the picker at all.
        assertTrue(shadowOf(web).getNextStartedActivityForResult() == null);

        // the picture picked in the gallery comes back as Base64 of its picture scaled to 200 x 200
        File picked = new File(app.getCacheDir(), "picked.png");
        // A solid 400 x 300 picture keeps one colour at every pixel after scaling to 200 x 200, so
        // the centre check at (100, 100) holds however the aspect ratio is treated.
        Bitmap original = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.rgb(20, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            original.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // PictureStore reads this static path on every query, so it is set before the provider is
        // registered under MediaStore.AUTHORITY. From then on, media lookups resolve to the
        // written file.
        PictureStore.path = picked.getAbsolutePath();
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);
        // Granted before the call so the storage check passes and the select action opens the
        // gallery.
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.postMessage(selectPhoto);
        Screens.settle();
        ShadowActivity.IntentForResult gallery = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(JsSelectPhoto.REQUEST_CODE, gallery.requestCode);
        // The selector is run from the captured intent and must finish with RESULT_OK by itself.
        // Its result is then delivered to the web activity, as the system would do.
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, gallery.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        web.onActivityResult(gallery.requestCode, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        Screens.settle(1500);
        JsonObject photo = answer(page);
        assertEquals(photo.toString(), "JsPhotoEntity", photo.get("type").getAsString());
        assertNotNull(photo.toString(), photo.get("data"));
        // The reply carries the scaled picture as Base64 PNG bytes, decoded here back into a
        // bitmap.
        byte[] png = Base64.decode(photo.getAsJsonObject("data").get("image").getAsString(), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(200, sent.getWidth());
        assertEquals(200, sent.getHeight());
        assertEquals(Color.rgb(20, 120, 200), sent.getPixel(100, 100));

        // a picture taken with the camera: the camera writes into the file the app gave it
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter takesPictures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        takesPictures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, takesPictures);
        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge.postMessage(calls.get("kuozhi_take_photo"));
        Screens.settle();
        ShadowActivity.IntentForResult shot = shadowOf(web).getNextStartedActivityForResult();
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), shot);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(JsTakePhoto.REQUEST_CODE, shot.requestCode);
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the app's FileProvider authority. Writing through the content
        // resolver therefore fills the file the app reads back.
        assertEquals("com.norvatra.app.fileprovider", output.getAuthority());
        Bitmap taken = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.rgb(200, 40, 40));
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            taken.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The data intent is null because the picture travels through EXTRA_OUTPUT and not in the
        // result.
        web.onActivityResult(shot.requestCode, Activity.RESULT_OK, null);
        Screens.settle(1500);
        JsonObject shotAnswer = answer(page);
        assertEquals(shotAnswer.toString(), "JsPhotoEntity", shotAnswer.get("type").getAsString());
        png = Base64.decode(shotAnswer.getAsJsonObject("data").get("image").getAsString(), Base64.DEFAULT);
        sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The 300 x 300 shot is square, so a 200-pixel width confirms the scaling, and the centre
        // pixel confirms the content came from the written file.
        assertEquals(200, sent.getWidth());
        assertEquals(Color.rgb(200, 40, 40), sent.getPixel(100, 100));
    }

    /** The answer the app last handed to the page's window.kuozhiResult. */
    private static JsonObject answer(ShadowWebView page) {
        String js = page.getLastEvaluatedJavascript();
        assertNotNull("nothing sent to the page", js);
        // Takes everything after the last "kuozhiResult(" up to but not including the final
        // character, assuming the script ends with ")". For example,
        // kuozhiResult({"type":"H5User"}) yields {"type":"H5User"}. If an action evaluated no new
        // script, the previous reply is read again.
        String arg = js.substring(js.lastIndexOf("kuozhiResult(") + "kuozhiResult(".length(), js.length() - 1);
        return JsonParser.parseString(arg).getAsJsonObject();
    }

    /** The device's picture store, holding the one picture the user picks. */
    public static class PictureStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so the test cannot hand
         * it the path directly.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
