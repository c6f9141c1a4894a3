/*
 * Checks, for a logged-in user, that the friend list is sorted by index letter, that a searched
 * user can be followed, and that the group list is sorted. Lists are read through their adapter
 * items. The follow is confirmed both in the relation that MessageRoutes records and in the search
 * row's own friendship field.
 */
package com.weldemex.kuozhi.ui.message.imList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.message.im.DiscussionGroup;
import com.weldemex.kuozhi.bean.message.im.Friend;
import com.weldemex.kuozhi.bean.message.im.SearchFriendBean;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.MessageRoutes;

/** Friends and groups: both lists sorted by index letter ("#" last); a found user can be followed. */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {

    @Test
    public void friendsAndGroupsSortedAndSearchFollows() {
        LoginSteps.login("13800000001", "study123");
        Activity friends = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class));
        ListView list = friends.findViewById(R.id.friends_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((Friend) list.getItemAtPosition(i)).nickname);
        }
        // latin initials in order, names without one ("#") last
        assertEquals("[alice, Bob, zoe]", names.subList(0, 3).toString());
        assertTrue(names.toString(), names.contains("王老师"));
        // Every row from index 3 on must carry "#", so a fourth name with a latin initial would
        // break this loop.
        for (int i = 3; i < names.size(); i++) {
            assertEquals("#", ((Friend) list.getItemAtPosition(i)).getSortLetters());
        }

        ((EditText) friends.findViewById(R.id.et_search_friend)).setText("amy");
        friends.findViewById(R.id.tv_search_friend).performClick();
        Screens.settle(1500);
        ListView found = friends.findViewById(R.id.lv_search_friend);
        assertEquals("none", ((SearchFriendBean) found.getItemAtPosition(0)).getFriendship());
        // Clicks the add button inside the first visible row, which is adapter position 0 at the
        // top of the list.
        found.getChildAt(0).findViewById(R.id.add_friend_state).performClick();
        Screens.settle(1500);
        assertEquals("following", MessageRoutes.relation(1, 15));
        // The same adapter item changes to "following", so the row is updated in place and not
        // just on the server.
        assertEquals("following", ((SearchFriendBean) found.getItemAtPosition(0)).getFriendship());

        Activity groups = Screens.start(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
        ListView groupList = groups.findViewById(R.id.group_listview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < groupList.getCount(); i++) {
            titles.add(((DiscussionGroup) groupList.getItemAtPosition(i)).title);
        }
        // Latin titles come first, ignoring case ("android" before "Java" before "Python"), and
        // the title without a latin initial comes last.
        assertEquals("[android 交流, Java 进阶, Python 学习群, 课程答疑群]", titles.toString());
    }
}
