/*
 * Hosts the soundboard screen: onCreate keeps this activity and its fragment manager in static
 * fields for other classes to use, and the options menu's two items pass that manager to
 * FragmentClass to put the favourites screen or the sound list into the layout. Each menu item
 * uses its string resource id as both item id and title, so onOptionsItemSelected can match on it
 * directly.
 */
package com.alsafen.soundyyboard;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.ronaldo.ringtones.R;
import com.alsafen.fragmentvvpack.FragmentClass;

/**
 * Shows the sound list in R.id.frameLayout. The action bar's menu switches between the
 * favourites screen and the sound list.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in every onCreate, so it holds the most recently created instance; AdmobAds reads it to
     * anchor its interstitial.
     */
    public static Activity pub_activity;
    public static FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pub_activity = this;
        fragmentManager = getSupportFragmentManager();
        // On recreation the saved state is not null and the fragment manager restores the earlier
        // screen itself, so FragmentA runs only on a fresh start.
        if (savedInstanceState == null) {
            FragmentClass.FragmentA(fragmentManager);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The string id doubles as the item id that onOptionsItemSelected compares against; the
        // favourites item is added first.
        menu.add(Menu.NONE, R.string.str_Fragment_F, Menu.NONE, R.string.str_Fragment_F);
        menu.add(Menu.NONE, R.string.str_Fragment_A, Menu.NONE, R.string.str_Fragment_A);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.str_Fragment_F) {
            FragmentClass.FragmentFavorite(fragmentManager);
        } else if (item.getItemId() == R.string.str_Fragment_A) {
            FragmentClass.FragmentA(fragmentManager);
        } else {
            // Ids other than the two added above go to the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Asks the given activity for both storage permissions.
     */
    public void CheckPermission(Activity activity) {
        // The result goes to the given activity's onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }
}
