/*
 * Searches schools from the school search screen and checks that picking a result switches the app
 * to that school. A keyword is typed, the IME search action fires the query, and the first row of
 * the results list is clicked. Afterwards both the global host and the current school read back
 * through SchoolServiceImpl must point at the picked school.
 */
package com.weldemex.kuozhi.ui.app.searchschool;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class SearchSchoolActivityTest {

    @Test
    public void pickingAFoundSchoolSwitchesTheHost() {
        // The host is global app state shared by every test in the process, so it is saved first
        // and restored in the finally block even when an assertion fails.
        String host = WeldemexApp.app.host;
        // Runs before the activity is built, so the SchoolServer instance exists before the search
        // is sent.
        SchoolServer.get();
        SearchSchoolActivity a = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        TextView keyword = a.findViewById(R.id.search_tv);
        keyword.setText("清");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search finishes asynchronously, so the results list is read only after this wait.
        Screens.settle(1500);

        ListView found = a.findViewById(R.id.login_near_lv);
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("清风网校", found.getAdapter().getItem(0));
        try {
            found.performItemClick(null, 0, 0);
            Screens.settle(1500);
            assertEquals("http://qingfeng.school.example", WeldemexApp.app.host);
            assertEquals("清风网校", new SchoolServiceImpl().getCurrentSchool().getSite().getName());
        } finally {
            WeldemexApp.app.host = host;
        }
    }
}
