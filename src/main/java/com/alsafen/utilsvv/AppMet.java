/*
 * Builds a dialog that explains, from R.string.write_settings, why the app needs to change system
 * settings; OK opens the system screen that grants that access, and Cancel only closes the dialog.
 */
package com.alsafen.utilsvv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ronaldo.ringtones.R;

public class AppMet {

    /**
     * Says why WRITE_SETTINGS is needed and leads to the system's screen that grants it to this app.
     */
    public static void WritingSettingsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.write_settings)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI opens the settings screen on this app's own entry; the
                        // test checks this action and data exactly.
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
