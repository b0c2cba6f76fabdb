/*
 * Stand-in for the Google Mobile Ads SDK's interstitial. No ad server is reached: loadAd() makes a
 * placeholder ad ready at once, and show() shows it as a toast, then reports it closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

public final class InterstitialAd {

    public static final String PLACEHOLDER_TEXT = "Interstitial ad";

    private final Context context;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The ID is ignored here, while the SDK throws if it is set twice or if loadAd is called
     * before it is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Toast.makeText(context, PLACEHOLDER_TEXT, Toast.LENGTH_SHORT).show();
            adListener.onAdClosed();
        }
    }
}
