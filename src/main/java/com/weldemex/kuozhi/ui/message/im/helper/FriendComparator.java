/*
 * Comparator for friends that orders them by their sort-letter strings, with two marker values
 * held at the ends.
 */
package com.weldemex.kuozhi.ui.message.im.helper;

import com.weldemex.kuozhi.bean.message.im.Friend;

import java.util.Comparator;

public class FriendComparator implements Comparator<Friend> {

    // "@" sorts first, "#" sorts last, letters in between
    @Override
    public int compare(Friend o1, Friend o2) {

        // Equal keys return 0 before the marker checks, so two "@" or two "#" entries are not
        // ranked against each other.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            // Plain String comparison, for example "A" against "C" gives -2.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
