package com.lanbetra.now.common;

/**
 * App-wide constants that are not API values.
 */
public class Constants {

    /**
     * Track ids to fall back on; the player restores the first one when the last played track
     * fails to load.
     */
    public static final String[] DEFAULT_TRACK_IDS = new String[]{"1"};
}
