/*
 * Static helpers that swap which fragment fills the frameLayout container. Each one builds a fresh
 * fragment, replaces the container's content under a fixed tag, and commits.
 */
package com.alsafen.fragmentvvpack;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ronaldo.ringtones.R;

public class FragmentClass {
    public static void FragmentFavorite(FragmentManager fragmentManager) {
        Fragment fragment = new FragmentFavorite();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment, "FAVORITE");
        // commit() applies the swap asynchronously, and it throws if it is called after the
        // activity has saved its state.
        fragmentTransaction.commit();
    }

    public static void FragmentA(FragmentManager fragmentManager) {
        Fragment fragment = new FragmentA();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment, "A");
        fragmentTransaction.commit();
    }
}
