/*
 * Serializable list of chat rooms. Each room keeps its id, title, type, convNo and picture as
 * sent.
 */
package com.weldemex.kuozhi.bean.message.im;

import java.io.Serializable;
import java.util.List;

/**
 * The chat rooms (discussion groups) the user belongs to (me/chatrooms).
 */
public class ChatRoomResult implements Serializable {
    public List<ChatRoom> data;

    public static class ChatRoom implements Serializable {
        public int id;
        public String title;
        public String type;
        public String convNo;
        public String picture;
    }
}
