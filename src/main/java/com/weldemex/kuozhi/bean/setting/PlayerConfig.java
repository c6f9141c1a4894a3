/*
 * Mutable preferences that the player reads and writes; nothing is checked, so any mode or speed
 * is stored as given.
 */
package com.weldemex.kuozhi.bean.setting;

/**
 * Local player preferences: mode 1 = play one lesson, 2 = play in a loop; multiple = speed.
 */
public class PlayerConfig {
    private int mode;
    /**
     * Starts at normal speed 1.0, so a new config plays unchanged.
     */
    private float multiple = 1.0f;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getMultiple() {
        return multiple;
    }

    public void setMultiple(float multiple) {
        this.multiple = multiple;
    }
}
