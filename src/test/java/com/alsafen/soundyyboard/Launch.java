/*
 * Launches whatever activity the manifest marks as launcher under Robolectric, lets queued
 * main-thread work run, then prints the action-bar title and each list item. It asserts nothing,
 * so it fails only when an exception is thrown.
 */
package com.alsafen.soundyyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ronaldo.ringtones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, not part of the test run: the manifest's MAIN/LAUNCHER activity
 * under Robolectric. Prints the action-bar title and each row's name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher through the package manager instead of naming MainActivity also
        // exercises the manifest; without a launcher entry the intent is null and the next line
        // throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Runs tasks posted during setup so that views they add exist before findViewById.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + list.getAdapter().getItem(i));
        }
    }
}
