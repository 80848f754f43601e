/*
 * Robolectric tests that drive MainActivity through its real views and menu. Each test rebuilds
 * the activity in start(), then taps rows, row icons and options-menu items through helpers that
 * drain the main looper after each step. CustomvvAdapter's static player and ad counter are reset
 * first, because they outlive the activity between tests. Results are read back from Robolectric
 * shadows: media player source and state, started intents, requested permissions, dialogs, system
 * settings and MediaStore rows.
 */
package com.alsafen.soundyyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.ronaldo.ringtones.R;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundBoardTest {

    MainActivity activity;

    @Before
    public void start() {
        // Both fields are static, so without this reset a player or tap count left by an earlier
        // test would change when the ad appears.
        CustomvvAdapter.adCounter = 0;
        CustomvvAdapter.mediaPlayer = null;
        // Gives every shadow player a 2550 ms duration, so idling 2600 ms later lets a clip
        // finish.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2550, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fresh RoboMenu filled by the activity; the item is found by its title text and handed back
     * as an action-bar tap would.
     */
    void menu(int title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findMenuItem(activity.getString(title));
        activity.onOptionsItemSelected(item);
        idle();
    }

    ListView list() {
        return activity.findViewById(R.id.listview);
    }

    /**
     * Names come from each rendered row's tvTitle, so they are what the user sees, not the
     * adapter's item objects.
     */
    List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return names;
    }

    View row(int position) {
        // Asks the adapter directly with no view to recycle, so the tests need not wait for the
        // ListView to lay out its children.
        return list().getAdapter().getView(position, null, list());
    }

    static int icon(View row, int id) {
        // Returns the resource id that the ImageView's drawable was created from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    void tap(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    void grantStorage() {
        // Robolectric starts with these permissions denied, so tests that write sound files grant
        // them first.
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void startShowsSoundListAndMenuSwitchesScreens() {
        // Eighteen rows match MyConstants.TOTAL_SOUND_A, with images uuu01..uuu18 in order;
        // favourites start empty because each test gets fresh preferences.
        assertEquals("Sounds", activity.getSupportActionBar().getTitle());
        List<String> names = names();
        assertEquals(18, names.size());
        assertEquals("C4", names.get(0));
        assertEquals("F6", names.get(17));
        assertEquals(R.drawable.uuu18, icon(row(17), R.id.img_circle));

        menu(R.string.str_Fragment_F);
        assertEquals("Favourites", activity.getSupportActionBar().getTitle());
        assertEquals(0, list().getAdapter().getCount());

        menu(R.string.str_Fragment_A);
        assertEquals("Sounds", activity.getSupportActionBar().getTitle());
        assertEquals(18, list().getAdapter().getCount());
    }

    @Test
    public void rowsPlayInTurnAndEveryFourthTapShowsAnAd() {
        View first = row(0);
        first.performClick();
        MediaPlayer firstPlayer = CustomvvAdapter.mediaPlayer;
        assertEquals(R.raw.a0, shadowOf(firstPlayer).getSourceResId());
        assertTrue(firstPlayer.isPlaying());
        // Tapping row 0 plays raw a0 and switches that row's icon to pause.
        assertEquals(R.drawable.ic_action_pause_circle_outline, icon(first, R.id.img_pplay));

        View second = row(1);
        second.performClick();
        // Starting another row releases the earlier player, leaving it in END, and replaces the
        // shared static player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstPlayer).getState());
        assertEquals(R.raw.a1, shadowOf(CustomvvAdapter.mediaPlayer).getSourceResId());
        assertTrue(CustomvvAdapter.mediaPlayer.isPlaying());
        // Past the 2550 ms duration, playback has completed: the bar reads 100 and the play icon
        // is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(100, ((ProgressBar) second.findViewById(R.id.progressBar)).getProgress());
        assertEquals(R.drawable.ic_action_play_circle_outline, icon(second, R.id.img_pplay));

        row(2).performClick();
        MediaPlayer third = CustomvvAdapter.mediaPlayer;
        row(3).performClick();
        // The fourth tap (rows 0, 1, 2, 3) shows the ad instead of switching sounds, so the player
        // from row 2 stays current and playing.
        assertSame(third, CustomvvAdapter.mediaPlayer);
        assertTrue(third.isPlaying());
        assertAd();

        row(4).performClick();
        // After the ad the counter moves on, so the fifth tap starts a4 as usual.
        assertNotSame(third, CustomvvAdapter.mediaPlayer);
        assertEquals(R.raw.a4, shadowOf(CustomvvAdapter.mediaPlayer).getSourceResId());
    }

    /**
     * The newest dialog is the interstitial placeholder; tapping its Ad text has to close it.
     */
    static void assertAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        click(ad, "Ad");
        assertTrue(!ad.isShowing());
    }

    static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Views are found by visible text, so a dialog can be driven without its view ids; with no
        // match, get(0) throws.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void favouritesAreMarkedListedAndRemoved() {
        // Marks row 5 (A4) and then row 2 (E4).
        tap(row(5), R.id.img_fav_hh);
        tap(row(2), R.id.img_fav_hh);
        assertEquals(R.drawable.ico_fav_ok, icon(row(2), R.id.img_fav_hh));
        assertEquals(R.drawable.ico_fav, icon(row(3), R.id.img_fav_hh));

        menu(R.string.str_Fragment_F);
        assertEquals("Favourites", activity.getSupportActionBar().getTitle());
        // Favourites are listed by sound position, not by order of marking: E4 before A4.
        assertEquals(Arrays.asList("E4", "A4"), names());
        // Unmarking inside favourites drops the row at once, leaving only A4.
        tap(row(0), R.id.img_fav_hh);
        assertEquals(Collections.singletonList("A4"), names());

        menu(R.string.str_Fragment_A);
        // Back on the full list, row 2's heart reflects the removal made on the other screen,
        // since both read the same preferences.
        assertEquals(R.drawable.ico_fav, icon(row(2), R.id.img_fav_hh));
        View fifth = row(5);
        assertEquals(R.drawable.ico_fav_ok, icon(fifth, R.id.img_fav_hh));
        // Taps the same view again to check that it updates its own heart in place.
        tap(fifth, R.id.img_fav_hh);
        assertEquals(R.drawable.ico_fav, icon(fifth, R.id.img_fav_hh));

        menu(R.string.str_Fragment_F);
        // After both removals the favourites list is empty again.
        assertEquals(0, list().getAdapter().getCount());
    }

    /** Chooses the context menu's item of that title on the row and returns the default it set. */
    Uri setSound(View row, int item, String setting) {
        // Opens the row's ring-icon menu, finds it by the library's tag, clicks the item by title
        // and reads the resulting default back; if the setting is unset, Uri.parse(null) throws.
        tap(row, R.id.img_setringtone_ss);
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG);
        click(menu.requireDialog(), activity.getString(item));
        idle();
        return Uri.parse(Settings.System.getString(activity.getContentResolver(), setting));
    }

    /** The title and the flag of that kind of the MediaStore entry. */
    String entry(Uri uri, String flag) {
        // Reads the MediaStore row's title and the given flag column as 0 or 1, giving text like
        // "F4 1".
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.TITLE, flag}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0) + " " + cursor.getInt(1);
        }
    }

    @Test
    public void contextMenuSetsAlarmNotificationAndRingtone() {
        // Setting a sound writes a file, which needs storage permission.
        grantStorage();
        Uri alarm = setSound(row(3), R.string.set_alarm, Settings.System.ALARM_ALERT);
        assertEquals("F4 1", entry(alarm, MediaStore.Audio.Media.IS_ALARM));
        // Setting the alarm has to leave the ringtone default unset.
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));

        Uri notification = setSound(row(4), R.string.set_as_notif, Settings.System.NOTIFICATION_SOUND);
        assertEquals("G4 1", entry(notification, MediaStore.Audio.Media.IS_NOTIFICATION));

        Uri ringtone = setSound(row(5), R.string.set_ringtone, Settings.System.RINGTONE);
        assertEquals("A4 1", entry(ringtone, MediaStore.Audio.Media.IS_RINGTONE));
        // An ad is due by this point, so setting sounds counts toward the interstitial too.
        assertAd();

        tap(row(7), R.id.img_fav_hh);
        menu(R.string.str_Fragment_F);
        // In favourites, row 0 stands for the stored sound, row 7 (C5), not list position 0.
        alarm = setSound(row(0), R.string.set_alarm, Settings.System.ALARM_ALERT);
        assertEquals("C5 1", entry(alarm, MediaStore.Audio.Media.IS_ALARM));
    }

    @Test
    public void ringIconAsksForWriteSettingsThenStorage() {
        // Denies the WRITE_SETTINGS app-op, so the ring icon leads to the write-settings dialog
        // first.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        tap(row(0), R.id.img_setringtone_ss);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK has to open the system screen for this package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With settings writable, the next requirement is storage: a permission request is made
        // and no context menu opens.
        tap(row(0), R.id.img_setringtone_ss);
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG));
    }

    /** Shares the row's sound and returns the bytes that the chooser's stream opens to. */
    byte[] share(View row) throws Exception {
        tap(row, R.id.img_share_ll);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getType().startsWith("audio/"));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        return activity.getContentResolver().openInputStream(stream).readAllBytes();
    }

    @Test
    public void shareOffersTheRowsSound() throws Exception {
        tap(row(4), R.id.img_share_ll);
        // Without storage permission, sharing only asks for it; Robolectric records that request
        // as a started ACTION_REQUEST_PERMISSIONS activity, and no chooser follows.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        grantStorage();
        // The shared stream has to match the raw resource byte for byte.
        assertArrayEquals(activity.getResources().openRawResource(R.raw.a4).readAllBytes(), share(row(4)));

        tap(row(9), R.id.img_fav_hh);
        menu(R.string.str_Fragment_F);
        // From favourites, row 0 shares the marked row 9's sound, a9.
        assertArrayEquals(activity.getResources().openRawResource(R.raw.a9).readAllBytes(), share(row(0)));
    }

    @Test
    public void pushMessageInBackgroundShowsNotification() throws Exception {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), Process.myPid(), null);
        // A cached process counts as background, where a notification message is posted as a
        // system notification instead of reaching the app in the foreground.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));

        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
        // Finds the messaging service through the manifest, so its declaration is tested too.
        List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(event, 0);
        FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(services.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();

        // The gcm.n extras carry the notification's title and body, which the test expects on the
        // posted notification.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.title", "Hello").putExtra("gcm.n.body", "New sounds").putExtra("gcm.n.e", "1"));
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New sounds", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
