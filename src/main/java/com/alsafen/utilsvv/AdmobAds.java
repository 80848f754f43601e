package com.alsafen.utilsvv;

import com.alsafen.soundyyboard.MainActivity;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAds {

    /**
     * Shows an interstitial ad over the running activity.
     */
    public static void ShowInterstitialAds() {
        new InterstitialAd(MainActivity.pub_activity).show();
    }
}
