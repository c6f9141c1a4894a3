/*
 * Opens audio task 7003 from course 1's page as user 1 and waits a second for the school's
 * replies. It then checks the title text, the document body shown in tvAudioDocument and the URL
 * handed to the player.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * An audio task shows its document and hands the school's audio to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDocumentActivityTest {

    @Test
    public void showsTheDocumentAndPlaysTheAudio() {
        TaskSteps.student();
        AudioDocumentActivity2 a = (AudioDocumentActivity2) Screens.start(TaskSteps.open(TaskSteps.host(), 7003));
        Screens.settle(1000);
        List<String> texts = Screens.texts(a);
        assertTrue(texts.toString(), texts.contains("音频：编程漫谈"));
        assertTrue(texts.toString(), a.tvAudioDocument.getText().toString().contains("第一段：什么是程序。"));
        // The URL must be the exact one the school serves for task 7003.
        assertEquals("http://cloud.vendor.example/audio/7003.mp3", a.getPlayingUrl());
    }
}
