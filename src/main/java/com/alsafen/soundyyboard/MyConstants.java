package com.alsafen.soundyyboard;

public class MyConstants {
    /**
     * Number of sounds in the list: one per image uuu01..uuu18 and raw sound a0..a17.
     */
    public static final int TOTAL_SOUND_A = 18;
}
