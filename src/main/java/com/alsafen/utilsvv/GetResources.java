package com.alsafen.utilsvv;

import android.content.Context;

import com.ronaldo.ringtones.R;

public class GetResources {
    /**
     * Returns the names of the sound list, one per raw sound a0..a17, from the string array.
     */
    public static String[] ArrayResourceA(Context context, String[] soundName) {
        soundName = context.getResources().getStringArray(R.array.sound_names_a);
        return soundName;
    }
}
