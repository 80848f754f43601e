/*
 * Copies a raw sound resource, looked up by name, into a stream. WriteSound does the copying and
 * is also used by RingtonesManager for MediaStore entries, while ShareSound writes the sound to a
 * .wav file in the external cache and offers a content URI for it through a share chooser.
 */
package com.alsafen.utilsvv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ronaldo.ringtones.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareSound {

    /**
     * Copies the raw sound of that name ("a3") to a file on external storage and offers it to other
     * apps through a chooser.
     */
    public static void ShareSound(Context context, String name) {
        File file = new File(context.getExternalCacheDir(), name + ".wav");
        try (OutputStream out = new FileOutputStream(file)) {
            WriteSound(context, name, out);
        } catch (IOException e) {
            // When the write fails, the user gets a toast and no chooser is started for a partial
            // file.
            Toast.makeText(context, R.string.oops, Toast.LENGTH_LONG).show();
            return;
        }
        // The authority has to match a FileProvider declared with this name whose paths cover the
        // external cache, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/x-wav");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * Writes the raw sound of that name to out.
     */
    public static void WriteSound(Context context, String name, OutputStream out) throws IOException {
        // getIdentifier returns 0 for an unknown name, and openRawResource(0) then throws
        // Resources.NotFoundException, which is not an IOException.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream; the copy moves at most 8192 bytes per pass.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
