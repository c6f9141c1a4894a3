/*
 * Serializable teacher entry: id, display name, title and an avatar given as Cover sizes.
 */
package com.weldemex.kuozhi.bean;

import java.io.Serializable;

/**
 * A teacher as listed on a course set.
 */
public class Teacher implements Serializable {
    public int id;
    public String nickname;
    public String title;
    public Cover avatar;
}
