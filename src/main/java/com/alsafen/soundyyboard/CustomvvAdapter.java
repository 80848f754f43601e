/*
 * Array adapter that draws each sound as a row and drives playback, sharing, ringtone setting and
 * favorites for it. Rows are built from parallel arrays indexed by position: titles, raw sound ids
 * and optional images. A tag ("a", "b", "c" or "f") picks the circle icon and decides how a
 * sound's resource-style name is formed. Playback state lives in static fields (one MediaPlayer,
 * one CountDownTimer, a running flag and an ad counter), so a tap in any list stops whatever
 * another row started. The adapter relies on MainActivity's static activity and fragment manager,
 * and on FragmentFavorite.soundNick when the tag is "f".
 */
package com.alsafen.soundyyboard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.ronaldo.ringtones.R;
import com.alsafen.fragmentvvpack.FragmentClass;
import com.alsafen.fragmentvvpack.FragmentFavorite;
import com.alsafen.utilsvv.AdmobAds;
import com.alsafen.utilsvv.AppMet;
import com.alsafen.utilsvv.PrefMemory;
import com.alsafen.utilsvv.RingtonesManager;
import com.alsafen.utilsvv.ShareSound;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CustomvvAdapter extends ArrayAdapter<String> {

    Context context;

    /**
     * Row titles; also handed to RingtonesManager together with the row position.
     */
    String[] soundArray;
    /**
     * Selects the icon branch in getView, and for every tag but "f" it is the prefix of the sound
     * name, e.g. "b" at position 7 gives "b7".
     */
    String TAG_NAME;

    /**
     * Raw resource ids per position, used by MediaPlayer.create and passed to the PrefMemory
     * favorite helpers.
     */
    int[] sound;
    int[] images;
    /**
     * Step count from 0 to 100 for the bar being animated; onTick raises it, and onFinish and the
     * cancel paths put it back to 0.
     */
    int progress = 0;
    /**
     * Static, so starting a sound in any adapter stops and releases the one started from another.
     */
    public static MediaPlayer mediaPlayer;
    public static CountDownTimer mCountDownTimer;
    /**
     * Written by the share button just before it is read, so it holds the last shared row's
     * position.
     */
    public static int static_position;
    /**
     * True while a timer is ticking: onTick sets it and onFinish clears it. Every path checks it
     * before touching mCountDownTimer, which is null until the first timer is built.
     */
    static Boolean bolCountDown = false;
    /**
     * Plays since the last interstitial; static, so plays in every list add to the same count.
     */
    public static int adCounter;

    public CustomvvAdapter(Context context, String[] soundArray, int sound[], String TAG, int[] images) {

        // Passing soundArray to the super constructor makes getCount equal its length, and it
        // names mylistview_pp as the row layout with tvTitle as its text view.
        super(context, R.layout.mylistview_pp, R.id.tvTitle, soundArray);

        this.context = context;
        this.soundArray = soundArray;
        this.sound = sound;
        this.images=images;
        this.TAG_NAME = TAG;

    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        View row;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        row = layoutInflater.inflate(R.layout.mylistview_pp, parent, false);

        final ViewHolder finalViewHolder = new ViewHolder(row);

        row.setTag(finalViewHolder);

        finalViewHolder.tvTitle.setText(soundArray[position]);

        // SRC_IN keeps the shape of the bar's progress drawable and replaces its colour with
        // progres_color.
        finalViewHolder.progressBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.progres_color), android.graphics.PorterDuff.Mode.SRC_IN);

        if (TAG_NAME.equals("f")) {

            // The letters are tested in the order a, b, c. FragmentFavorite builds every nickname
            // as "a" plus an index, so those rows take the a1 icon.
            if (FragmentFavorite.soundNick[position].contains("a")) {
                finalViewHolder.img_circle.setImageDrawable(context.getResources().getDrawable(R.drawable.a1));
            } else if (FragmentFavorite.soundNick[position].contains("b")) {
                finalViewHolder.img_circle.setImageDrawable(context.getResources().getDrawable(R.drawable.a2));
            } else if (FragmentFavorite.soundNick[position].contains("c")) {
                finalViewHolder.img_circle.setImageDrawable(context.getResources().getDrawable(R.drawable.a3));
            }

            // Every row in the favorites list is drawn as already favorited.
            finalViewHolder.img_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_fav_ok));

        } else if (TAG_NAME.equals("a")) {

            finalViewHolder.img_circle.setImageDrawable(context.getResources().getDrawable(R.drawable.a1));
            PrefMemory.FavSetterAdapter(context, TAG_NAME, position, finalViewHolder, sound);

        } else if (TAG_NAME.equals("b")) {

            finalViewHolder.img_circle.setImageDrawable(context.getResources().getDrawable(R.drawable.a2));
            PrefMemory.FavSetterAdapter(context, TAG_NAME, position, finalViewHolder, sound);

        } else if (TAG_NAME.equals("c")) {

            finalViewHolder.img_circle.setImageDrawable(context.getResources().getDrawable(R.drawable.a3));
            PrefMemory.FavSetterAdapter(context, TAG_NAME, position, finalViewHolder, sound);
        }
        // A full image list replaces the default circle icon
        if(images.length >2){
            // Replaces the tag icon with the row's own image. It needs images to cover every
            // position; a length of 0, 1 or 2 skips this.
            finalViewHolder.img_circle.setImageResource(images[position]);
        }
        //////////////////////////Play sound////////////////////////////////
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adCounter counts three plays (0 to 2). At 3 the tap shows an ad, resets the
                // counter and stops any running sound and its progress timer without playing.
                if (adCounter >= 3) {
                    AdmobAds.ShowInterstitialAds();
                    adCounter = 0;

                    if (bolCountDown) {
                        // cancel() does not call onFinish on its own, so it is called directly to
                        // restore the old row's play icon and clear the flag.
                        mCountDownTimer.cancel();
                        mCountDownTimer.onFinish();
                        mediaPlayer.stop();
                        progress = 0;
                        bolCountDown = false;
                    }

                } else {
                    // Clears the tapped row's bar before its new timer starts.
                    finalViewHolder.progressBar.setProgress(0);
                    // The first tap finds null. Later taps stop and release the old player before
                    // the shared reference is overwritten.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }

                    // MediaPlayer.create prepares the player before returning and returns null if
                    // that fails, for example for an id of 0; getDuration on the next line then
                    // throws.
                    mediaPlayer = MediaPlayer.create(context, sound[position]);

                    int dur = mediaPlayer.getDuration();
                    // One hundredth of the duration in ms, so 100 ticks span the sound: a 4,250 ms
                    // clip gives x = 42, a tick every 42 ms over 4,200 ms.
                    int x = dur / 100;

                    // Cancelling and resetting progress first makes the new bar start at 0 instead
                    // of continuing the old count. onFinish gives the old row back its play icon.
                    if (bolCountDown) {
                        mCountDownTimer.cancel();
                        mCountDownTimer.onFinish();
                        progress = 0;
                        bolCountDown = false;
                    }

                    // The pause icon stays until this row's timer finishes, or until it is
                    // cancelled and onFinish is called.
                    finalViewHolder.img_pplay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_pause_circle_outline));

                    // The bar timer starts just before playback so both begin together.
                    CountDownTimer(finalViewHolder.progressBar, x, finalViewHolder);
                    // Only counted on this path, so an ad tap itself does not advance the count.
                    adCounter++;
                    mediaPlayer.start();
                }
            }
        });
        // A one-element array lets the anonymous listeners below store the chosen name, since
        // captured locals must be effectively final.
        final String[] share = new String[1];
        /////////////////////////////Set Ringtones Menu///////////////////////////////////
        finalViewHolder.img_setringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The menu needs system-settings write access first; without it, the tap only
                // opens the write-settings dialog.
                if (WriteSettingsCheck(MainActivity.pub_activity)) {
                    // From API 23 storage permissions are checked at runtime; older versions go
                    // straight to the menu in the else branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                            FragmentManager fragmentManager = MainActivity.fragmentManager;

                            MenuParams menuParams = new MenuParams();
                            menuParams.setActionBarSize(180);
                            menuParams.setMenuObjects(getMenuObjects());
                            menuParams.setClosableOutside(true);
                            ContextMenuDialogFragment mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
                            // Shown through MainActivity's static fragment manager, so that
                            // activity must have set it before any row is tapped.
                            mMenuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);


                            // The stored nickname is used for favorites, because there the
                            // position is a packed slot, not the sound's index in its own list.
                            if (TAG_NAME.equals("f")) {
                                share[0] = FragmentFavorite.soundNick[position];
                            } else {
                                share[0] = TAG_NAME + String.valueOf(position);
                            }


                            mMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
                                @Override
                                public void onMenuItemClick(View clickedView, int id) {
                                    // The ids tested here match the order in which getMenuObjects
                                    // adds items: alarm, notification, ringtone.
                                    if (id == 0) {

                                        //                                               Alarm
                                        try {

                                            // The three flags mark ringtone, alarm and
                                            // notification in that order, with exactly one true to
                                            // match the type constant. Any exception from the call
                                            // becomes a toast instead of a crash.
                                            RingtonesManager.RingtoneManager(share[0], position, context,soundArray, false, true, false, RingtoneManager.TYPE_ALARM);

                                        } catch (Exception e) {

                                            Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                        }
                                    } else if (id == 1) {
                                        //                                               Notification
                                        try {
                                            RingtonesManager.RingtoneManager(share[0], position, context,soundArray, false, false, true, RingtoneManager.TYPE_NOTIFICATION);
                                        } catch (Exception e) {

                                            Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                        }
                                    } else if (id == 2) {
                                        //                                               Ringtones
                                        try {
                                            RingtonesManager.RingtoneManager(share[0], position, context,soundArray, true, false, false, RingtoneManager.TYPE_RINGTONE);
                                            // Only the ringtone choice shows an interstitial, and
                                            // only after the call returns without throwing.
                                            AdmobAds.ShowInterstitialAds();

                                        } catch (Exception e) {
                                            Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                        }

                                    }
                                }
                            });

                        } else {
                            // The request runs against MainActivity.pub_activity, and the menu is
                            // not shown on this tap.
                            new MainActivity().CheckPermission(MainActivity.pub_activity);
                        }
                    } else {
                        // Same menu flow as above, but with no runtime storage check on versions
                        // before API 23.
                        FragmentManager fragmentManager = MainActivity.fragmentManager;

                        MenuParams menuParams = new MenuParams();
                        menuParams.setActionBarSize(180);
                        menuParams.setMenuObjects(getMenuObjects());
                        menuParams.setClosableOutside(true);
                        ContextMenuDialogFragment mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
                        mMenuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);

                        if (TAG_NAME.equals("f")) {
                            share[0] = FragmentFavorite.soundNick[position];
                        } else {
                            share[0] = TAG_NAME + String.valueOf(position);
                        }

                        mMenuDialogFragment.setItemClickListener(new OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(View clickedView, int id) {
                                if (id == 0) {

                                    //                                               Alarm
                                    try {
                                        RingtonesManager.RingtoneManager(share[0], position, context,soundArray, false, true, false, RingtoneManager.TYPE_ALARM);

                                    } catch (Exception e) {
                                        Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                    }
                                } else if (id == 1) {
                                    //                                               Notification
                                    try {
                                        RingtonesManager.RingtoneManager(share[0], position, context,soundArray, false, false, true, RingtoneManager.TYPE_NOTIFICATION);
                                    } catch (Exception e) {

                                        Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                    }
                                } else if (id == 2) {
                                    //                                               Ringtones
                                    try {
                                        RingtonesManager.RingtoneManager(share[0], position, context,soundArray, true, false, false, RingtoneManager.TYPE_RINGTONE);
                                        AdmobAds.ShowInterstitialAds();

                                    } catch (Exception e) {
                                        Toast.makeText(context, context.getResources().getString(R.string.oops), Toast.LENGTH_LONG).show();
                                    }

                                }
                            }
                        });
                    }
                } else {
                    // Opens the write-settings dialog when access is missing; nothing else happens
                    // on this tap.
                    AppMet.WritingSettingsDialog(MainActivity.pub_activity);
                }
            }
        });

        finalViewHolder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sharing first stops any playing sound and resets its bar, as the ad path of the
                // play tap does.
                if (bolCountDown) {
                    mCountDownTimer.cancel();
                    mCountDownTimer.onFinish();
                    mediaPlayer.stop();
                    progress = 0;
                    bolCountDown = false;
                }
                static_position = position;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        // Same naming rule as the ringtone menu: the nickname for favorites,
                        // otherwise the tag plus the position.
                        if (TAG_NAME.equals("f")) {
                            String getname = FragmentFavorite.soundNick[static_position];
                            ShareSound.ShareSound(context, getname);
                        } else {
                            String getname = TAG_NAME + String.valueOf(position);
                            ShareSound.ShareSound(context, getname);
                        }
                    } else {

                        new MainActivity().CheckPermission(MainActivity.pub_activity);

                    }
                } else {
                    // Below API 23 there is no runtime storage check, so the sound is shared at
                    // once.
                    if (TAG_NAME.equals("f")) {
                        String getname = FragmentFavorite.soundNick[static_position];
                        ShareSound.ShareSound(context, getname);
                    } else {
                        String getname = TAG_NAME + String.valueOf(position);
                        ShareSound.ShareSound(context, getname);
                    }
                }
            }
        });

        finalViewHolder.img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TAG_NAME.equals("f")) {
                    // In favorites, the heart removes the saved entry, lowers the stored count and
                    // rebuilds the favorites fragment, so the packed arrays and soundNick are read
                    // again from preferences.
                    PrefMemory.RemovePreferences(context, FragmentFavorite.soundNick[position]);
                    finalViewHolder.img_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_fav));
                    int arraySize = PrefMemory.ReadArraySize(context, "arraySize") - 1;
                    // Keeps arraySize equal to the number of saved entries, because
                    // FragmentFavorite sizes its arrays from it.
                    PrefMemory.WritePrefernces(context, "arraySize", arraySize);
                    FragmentClass.FragmentFavorite(MainActivity.fragmentManager);
                } else {
                    // Other lists neither change the count nor reload here;
                    // PrefMemory.FavSetterButton gets the holder, position and sound ids for this
                    // row.
                    PrefMemory.FavSetterButton(context, TAG_NAME, position, finalViewHolder, sound);
                }
            }
        });

        return row;
    }

    /**
     * Holds the row's child views, looked up once per inflated row; img_fav is public so code
     * outside the adapter can reach it.
     */
    public class ViewHolder {
        TextView tvTitle;
        ProgressBar progressBar;
        public ImageView img_fav;
        ImageView img_pplay, img_circle, img_share, img_setringtone;

        ViewHolder(View v) {
            tvTitle = v.findViewById(R.id.tvTitle);
            progressBar = v.findViewById(R.id.progressBar);
            img_fav = v.findViewById(R.id.img_fav_hh);
            img_share = v.findViewById(R.id.img_share_ll);
            img_setringtone = v.findViewById(R.id.img_setringtone_ss);
            img_pplay = v.findViewById(R.id.img_pplay);
            img_circle = v.findViewById(R.id.img_circle);

        }
    }

    /**
     * Runs 100 ticks of x ms, raising the bar one step per tick. onFinish fills the bar, restores
     * the play icon and resets progress for the next sound.
     */
    public void CountDownTimer(final ProgressBar progressBar, int x, final ViewHolder viewHolder) {

        // progress is normally 0 here, because onFinish or the cancel path in the play tap has
        // reset it.
        progressBar.setProgress(progress);

        // Runs for 100 * x ms with an x ms interval. Android may skip ticks under load, so
        // onFinish sets the bar to 100 whatever count was reached.
        mCountDownTimer = new CountDownTimer(100 * x, x) {
            @Override
            public void onTick(long millisUntilFinished) {
                progress++;
                progressBar.setProgress(progress);
                // The flag turns true on the first tick, not when start() is called.
                bolCountDown = true;
            }

            @Override
            public void onFinish() {
                // Reset so the next timer's bar starts from 0.
                progress = 0;
                progressBar.setProgress(100);

                // Uses the holder captured when the timer was built, so the play icon comes back
                // on the row that started this sound.
                viewHolder.img_pplay.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_play_circle_outline));

                bolCountDown = false;
            }
        };
        mCountDownTimer.start();

    }


    //////////////////////////////Callback Menu//////////////////
    private List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();

        MenuObject ring = new MenuObject(context.getResources().getString(R.string.set_ringtone));
        ring.setResource(R.drawable.ic_action_phonelink_ring);
        ring.setBgColor(context.getResources().getColor(R.color.colorPrimary));
        ring.setDividerColor(R.color.white);

        MenuObject notify = new MenuObject(context.getResources().getString(R.string.set_as_notif));
        notify.setBgColor(context.getResources().getColor(R.color.colorPrimary));
        notify.setResource(R.drawable.ic_action_notifications_active);
        notify.setDividerColor(R.color.white);

        MenuObject alarm = new MenuObject(context.getResources().getString(R.string.set_alarm));
        alarm.setBgColor(context.getResources().getColor(R.color.colorPrimary));
        alarm.setResource(R.drawable.ic_action_alarm);
        alarm.setDividerColor(R.color.white);

        menuObjects.add(alarm);
        menuObjects.add(notify);
        menuObjects.add(ring);
        return menuObjects;
    }

    /**
     * Static and activity-based so the click handlers can call it with MainActivity.pub_activity.
     */
    public static boolean WriteSettingsCheck(Activity activity) {
        boolean retVal = true;

        // From API 23, WRITE_SETTINGS is a special access that checkSelfPermission does not
        // report, so Settings.System.canWrite is used; older versions use the normal permission
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(activity);
        } else {
            retVal =
                    ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.WRITE_SETTINGS)
                            == PackageManager.PERMISSION_GRANTED;
        }
        return retVal;
    }
}
