/*
 * Comparator for discussion groups, built the same way as the friend comparator, ordering them by
 * their sort-letter strings.
 */
package com.weldemex.kuozhi.ui.message.im.helper;

import com.weldemex.kuozhi.bean.message.im.DiscussionGroup;

import java.util.Comparator;

public class GroupComparator implements Comparator<DiscussionGroup> {

    // "@" sorts first, "#" sorts last, letters in between
    @Override
    public int compare(DiscussionGroup o1, DiscussionGroup o2) {

        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // Example: "#" against "B" fails this test, passes the next one and returns 1, placing "#"
        // after "B".
        if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            // Case-sensitive code-unit order, so uppercase letters sort before lowercase ones.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
