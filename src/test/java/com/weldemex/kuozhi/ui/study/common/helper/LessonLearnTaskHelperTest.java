/*
 * Opens tasks of each type through TaskSteps, the way the catalog does, and checks the screen each
 * one asks for. For most types only the target class and a few extras are checked. The live test
 * also follows the ticket polling and the room's report, then calls LiveServiceImpl directly to
 * see refusals for a foreign user and for an open live. Replays either start a view of their URL
 * at once or show a list to choose from. An unsupported task offers its link for copying.
 */
package com.weldemex.kuozhi.ui.study.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.tasks.live.service.LiveServiceImpl;
import com.weldemex.kuozhi.ui.base.clean.FragmentPageActivity;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;
import com.weldemex.kuozhi.ui.study.tasks.audio.document.AudioDocumentActivity2;
import com.weldemex.kuozhi.ui.study.tasks.common.webview.WebVideoLessonFragment;
import com.weldemex.kuozhi.ui.study.tasks.exercise.ExerciseSummaryActivity;
import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkSummaryActivity;
import com.weldemex.kuozhi.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.kuozhi.ui.study.tasks.testpaper.TestpaperIntroActivity;
import com.weldemex.kuozhi.ui.study.tasks.video.LessonVideoPlayerActivity;
import com.weldemex.kuozhi.ui.study.thread.course.TaskCourseQAActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import eslive.LiveRoomActivity;
import rx.Observable;
import standin.SchoolServer;
import standin.TaskRoutes;

/**
 * The learning dispatcher: each task type of the stand-in, opened as the catalog opens it, reaches its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonLearnTaskHelperTest {

    private static String screen(Intent i) {
        // A null intent means nothing was started; an intent without a component is named by its
        // action instead of a class.
        assertNotNull("no screen was opened", i);
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    @Test
    public void eachTaskTypeReachesItsScreen() {
        TaskSteps.student();
        AppCompatActivity host = TaskSteps.host();

        Intent video = TaskSteps.open(host, 7001);
        assertEquals(LessonVideoPlayerActivity.class.getName(), screen(video));
        // The lesson bean travels serialized in lesson_item, and its mediaUri must be the video's
        // own address.
        assertEquals("http://cloud.vendor.example/video/7001.mp4", ((LessonItemBean) video.getSerializableExtra("lesson_item")).mediaUri);
        assertTrue(video.getBooleanExtra("is_member", false));

        Intent youku = TaskSteps.open(host, 7002);
        // A web video is hosted by FragmentPageActivity, which is told the fragment class by name
        // and receives the page URL in a bundle.
        assertEquals(FragmentPageActivity.class.getName(), screen(youku));
        assertEquals(WebVideoLessonFragment.class.getName(), youku.getStringExtra(FragmentPageActivity.FRAGMENT));
        Bundle page = youku.getBundleExtra(FragmentPageActivity.FRAGMENT_DATA);
        assertEquals("http://v.videosite.example/embed/7002", page.getString("url"));

        assertEquals(AudioDocumentActivity2.class.getName(), screen(TaskSteps.open(host, 7003)));
        assertEquals(PPTLessonActivity.class.getName(), screen(TaskSteps.open(host, 7004)));
        assertEquals(HomeworkSummaryActivity.class.getName(), screen(TaskSteps.open(host, 7008)));
        Intent exercise = TaskSteps.open(host, 7009);
        assertEquals(ExerciseSummaryActivity.class.getName(), screen(exercise));
        // mediaId defaults to 0, so 901 proves that the exercise's media id was passed.
        assertEquals(901, exercise.getIntExtra("mediaId", 0));
        assertEquals(TestpaperIntroActivity.class.getName(), screen(TaskSteps.open(host, 7010)));
        assertEquals(TaskCourseQAActivity.class.getName(), screen(TaskSteps.open(host, 7012)));

        // a cloud replay is played as a video of the school
        Intent cloud = TaskSteps.open(host, 7015);
        assertEquals(LessonVideoPlayerActivity.class.getName(), screen(cloud));
        assertEquals("http://cloud.vendor.example/replay/7015.mp4", ((LessonItemBean) cloud.getSerializableExtra("lesson_item")).mediaUri);
    }

    @Test
    public void liveTicketIsPolledUntilTheRoomIsReady() {
        TaskSteps.student();
        AppCompatActivity host = TaskSteps.host();
        Intent room = TaskSteps.open(host, 7005, 4000);
        assertEquals(LiveRoomActivity.class.getName(), screen(room));
        assertEquals("eslive", room.getStringExtra("provider"));
        String url = room.getStringExtra("room_url");
        // The ticket is read back from the URL's query; the key 7005:<ticket> is the one
        // TaskRoutes counts polls under.
        assertTrue(url, url.startsWith("http://live.vendor.example/room/7005?ticket=ticket-"));
        // the vendor fills the room in on the third poll
        assertEquals(Integer.valueOf(3), TaskRoutes.ticketPolls.get("7005:" + Uri.parse(url).getQueryParameter("ticket")));

        // the room reports the learning as soon as it opens, and the school finishes the live task
        Screens.start(room);
        Screens.settle(1000);
        // Starting the room and settling must leave user 1's result for task 7005 at finish; the
        // false argument is passed as it stands.
        assertEquals("finish", TaskRoutes.taskResult(1, 7005, false).get("status").getAsString());

        // the ticket answers no other user, and an open course's ticket is for its own lesson only
        SchoolServer.get().tokens.put("teacher-token", 2);
        LiveServiceImpl live = new LiveServiceImpl();
        // The ticket issued to user 1 is looked up with user 2's token, and the lookup must be
        // refused.
        assertEquals("票据不存在", refusal(live.getLiveTicketInfo(7005, Uri.parse(url).getQueryParameter("ticket"), "teacher-token")));
        // An open-live ticket for 4001 must be refused with the no-such-live message.
        assertEquals("直播不存在", refusal(live.getOpenLiveTicket(4001)));
    }

    private static String refusal(Observable<JsonObject> call) {
        // Nothing is done with a reply. The result is the latest toast after settling, so a call
        // that shows no toast returns whatever toast came before it.
        call.subscribe(new SimpleSubscriber<JsonObject>(true) {
            @Override
            public void onNext(JsonObject reply) {
            }
        });
        Screens.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void replaysOpenDirectlyOrFromAChoice() {
        TaskSteps.student();
        AppCompatActivity host = TaskSteps.host();
        Intent one = TaskSteps.open(host, 7006);
        // A task with a single replay starts a view of its URL straight away.
        assertEquals("http://live.vendor.example/replay/7006-1", one.getDataString());

        // A null means no screen was started, because a choice dialog is shown instead.
        assertEquals(null, TaskSteps.open(host, 7007));
        List<String> texts = Screens.texts(host);
        assertTrue(texts.toString(), texts.contains("上半场") && texts.contains("回放录像2"));
        ListView list = (ListView) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("LiveReplayListFragment"))
                .getDialog().findViewById(R.id.lv_replay_list);
        // Clicking position 1 picks the second replay, whose URL ends in -2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Screens.settle();
        assertEquals("http://live.vendor.example/replay/7007-2", Screens.next(host).getDataString());
    }

    @Test
    public void unsupportedTaskOffersItsLinkToCopy() {
        TaskSteps.student();
        AppCompatActivity host = TaskSteps.host();
        // Nothing starts for an unsupported task; it shows a copy-link button instead.
        assertEquals(null, TaskSteps.open(host, 7013));
        List<String> texts = Screens.texts(host);
        assertTrue(texts.toString(), texts.contains("复制链接"));
        TaskSteps.click(host, "复制链接");
        android.content.ClipboardManager cm = (android.content.ClipboardManager) host.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied text must be the task's web address at the school.
        assertEquals("http://school.example/course/1/task/7013", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
