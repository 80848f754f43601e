package com.alsafen.utilsvv;

import android.content.Context;
import android.content.SharedPreferences;

import com.ronaldo.ringtones.R;
import com.alsafen.soundyyboard.CustomvvAdapter;

/**
 * Favourites in the app's SharedPreferences: sound i of a list is stored under its tag plus i
 * ("a3") with its raw id as value, and "arraySize" counts the stored sounds.
 */
public class PrefMemory {

    private static SharedPreferences Preferences(Context context) {
        return context.getSharedPreferences("PrefMemory", Context.MODE_PRIVATE);
    }

    public static int ReadArraySize(Context context, String key) {
        return Preferences(context).getInt(key, 0);
    }

    /**
     * Returns the stored value, or -1 when the key is absent.
     */
    public static int ReadStringPreferences(Context context, String key) {
        return Preferences(context).getInt(key, -1);
    }

    public static void WritePrefernces(Context context, String key, int value) {
        Preferences(context).edit().putInt(key, value).apply();
    }

    public static void RemovePreferences(Context context, String key) {
        Preferences(context).edit().remove(key).apply();
    }

    /**
     * Shows on the row's heart whether its sound is stored.
     */
    public static void FavSetterAdapter(Context context, String TAG_NAME, int position, CustomvvAdapter.ViewHolder viewHolder, int[] sound) {
        if (ReadStringPreferences(context, TAG_NAME + position) != -1) {
            viewHolder.img_fav.setImageResource(R.drawable.ico_fav_ok);
        } else {
            viewHolder.img_fav.setImageResource(R.drawable.ico_fav);
        }
    }

    /**
     * Stores an unmarked sound and raises "arraySize", or removes a marked one and lowers it.
     */
    public static void FavSetterButton(Context context, String TAG_NAME, int position, CustomvvAdapter.ViewHolder viewHolder, int[] sound) {
        String key = TAG_NAME + position;
        int arraySize = ReadArraySize(context, "arraySize");
        if (ReadStringPreferences(context, key) == -1) {
            WritePrefernces(context, key, sound[position]);
            WritePrefernces(context, "arraySize", arraySize + 1);
        } else {
            RemovePreferences(context, key);
            WritePrefernces(context, "arraySize", arraySize - 1);
        }
        FavSetterAdapter(context, TAG_NAME, position, viewHolder, sound);
    }
}
