package com.alsafen.utilsvv;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ronaldo.ringtones.R;

import java.io.IOException;
import java.io.OutputStream;

public class RingtonesManager {

    /**
     * Adds the raw sound of that name to MediaStore (Ringtones/name.wav on external storage), titled
     * names[position] and flagged as the booleans say, and makes it the system's default sound of
     * the given type. Throws when the sound can't be added or set.
     */
    public static void RingtoneManager(String name, int position, Context context, String[] names,
                                       boolean ringtone, boolean alarm, boolean notification, int type) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name + ".wav");
        values.put(MediaStore.MediaColumns.TITLE, names[position]);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
        values.put(MediaStore.Audio.Media.IS_ALARM, alarm);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            ShareSound.WriteSound(context, name, out);
        }

        android.media.RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
        Toast.makeText(context, R.string.sound_set, Toast.LENGTH_SHORT).show();
    }
}
