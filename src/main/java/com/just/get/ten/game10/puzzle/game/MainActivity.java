/*
 * Runs the game's start menu. onCreate styles the labels and icons, wires the menu items to the
 * tutorial, the ad-removal purchase and two store pages, and builds the billing manager. Tapping
 * play calls startPlay, which opens the tutorial or the game and, from the second play on, starts
 * loading an interstitial ad. When the activity becomes visible again, onStart shows either the
 * rate dialog or the loaded ad, then raises the stored play count. PurchaseListener keeps
 * adsRemoved and the stored ad-removal flag in line with the purchases that billing reports.
 */
package com.just.get.ten.game10.puzzle.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.just.get.ten.game10.puzzle.game.billing.BillingManager;
import com.just.get.ten.game10.puzzle.game.dialog.RateDialog;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    private RelativeLayout playButton;
    /**
     * Only startPlay sets this to true, and only onCreate sets it to false. Once a play has begun,
     * every later onStart of this instance runs the play-count block.
     */
    boolean playRequested;
    /**
     * Stays null until startPlay builds an ad after the first counted play. onStart shows it once
     * it has loaded, and drops it when the rate dialog is shown instead.
     */
    private InterstitialAd interstitialAd;

    /**
     * Read from SettingsStore at the end of onCreate and overwritten by PurchaseListener. It
     * controls both loading ads in requestAd and showing them in onStart.
     */
    boolean adsRemoved = false;
    BillingManager billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        playRequested = false;

        // The ads SDK is initialised here, before startPlay can create any InterstitialAd.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        playButton = (RelativeLayout) findViewById(R.id.rl_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlay();
            }
        });

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        TextView startTextView = (TextView) findViewById(R.id.tv_start);
        // The font is loaded from assets once and shared by every menu label in this method.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        titleTextView.setTypeface(typeface);
        startTextView.setTypeface(typeface);

        interstitialAd = null;

        TextView helpTextView = (TextView) findViewById(R.id.tv_help);
        TextView removeAdTextView = (TextView) findViewById(R.id.tv_remove_ad);
        TextView rateTextView = (TextView) findViewById(R.id.tv_rate);
        TextView moreAppTextView = (TextView) findViewById(R.id.tv_more_app);

        LinearLayout helpLayout = (LinearLayout) findViewById(R.id.ll_help);
        LinearLayout removeAdLayout = (LinearLayout) findViewById(R.id.ll_remove_ad);
        LinearLayout rateLayout = (LinearLayout) findViewById(R.id.ll_rate);
        LinearLayout moreAppLayout = (LinearLayout) findViewById(R.id.ll_more_app);

        helpTextView.setTypeface(typeface);
        removeAdTextView.setTypeface(typeface);
        rateTextView.setTypeface(typeface);
        moreAppTextView.setTypeface(typeface);

        ImageView helpImageView = (ImageView) findViewById(R.id.iv_help);
        ImageView removeAdImageView = (ImageView) findViewById(R.id.iv_remove_ad);
        ImageView rateImageView = (ImageView) findViewById(R.id.iv_star);
        ImageView moreAppImageView = (ImageView) findViewById(R.id.iv_game);

        helpImageView.setColorFilter(ViewUtils.getColor(this, R.color.colorPrimary));
        removeAdImageView.setColorFilter(ViewUtils.getColor(this, R.color.colorPrimary));
        rateImageView.setColorFilter(ViewUtils.getColor(this, R.color.colorPrimary));
        moreAppImageView.setColorFilter(ViewUtils.getColor(this, R.color.colorPrimary));

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, TutorialActivity.class);
                startActivity(intent);
            }
        });

        removeAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAds();
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tries the store app's URI scheme first. If no activity can handle it, the
                    // ActivityNotFoundException branch opens the store's web page for the same
                    // package id.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.just.get.ten.game10.puzzle.game")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.just.get.ten.game10.puzzle.game")));
                }
            }
        });

        moreAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same fallback as the rate item, but for a publisher search instead of a
                    // single app.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/search?q=pub:Sample Publisher")));
                }
            }
        });

        // The stored flag is read after the manager is built, so a listener callback that arrives
        // later replaces it.
        billing = new BillingManager(this, new PurchaseListener());
        adsRemoved = SettingsStore.isBoughtRemoveAd(this);
    }

    /**
     * Shows a toast if the ad-removal product is already owned. Otherwise it starts the purchase,
     * which needs a billing manager whose response code is above -1. The purchase result comes
     * back through PurchaseListener.onPurchasesUpdated, not from this method.
     */
    public void removeAds() {
        if (adsRemoved) {
            ViewUtils.showToast(this, "You've already purchased that :)");
        } else {
            if (billing != null && billing.getBillingClientResponseCode() > -1) {
                billing.initiatePurchaseFlow("remove_ads", "inapp");
            } else {
                ViewUtils.showToast(this, "Please try again later");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Purchases are queried again on every resume, but only when the client code is exactly 0.
        // That way a purchase that finished elsewhere still reaches PurchaseListener and
        // SettingsStore.
        if (billing != null && billing.getBillingClientResponseCode() == 0) {
            billing.queryPurchases();
        }
    }

    /**
     * Builds a new ad with the unit id and a listener whose callbacks are empty. The caller must
     * still call requestAd for it to load.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }

        });

        return interstitialAd;
    }

    /**
     * Needs interstitialAd to be non-null. When ads are removed it never loads, so isLoaded stays
     * false in onStart and the ad is not shown.
     */
    private void requestAd() {
        if (!adsRemoved) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void startPlay() {
        playRequested = true;

        int playCount = SettingsStore.getPlayCount(this);

        // On the very first tap the stored count is 0, so no ad is built. From count 1 on, each
        // tap replaces the previous ad with a new one that loads while the next activity opens.
        if (playCount >= 1) {
            this.interstitialAd = createInterstitialAd();
            requestAd();
        }

        int bestScore = SettingsStore.getBestScore(this);
        // The stored best score defaults to 0, so a player with no saved score sees the tutorial
        // first, and the tutorial opens the game itself.
        if (bestScore <= 0) {
            startActivity(new Intent(this, TutorialActivity.class));
        } else {
            startActivity(new Intent(this, GameActivity.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On the first onStart after launch the flag is still false, so this is skipped. After a
        // play, the return from the tutorial or game lands here.
        if (playRequested) {
            int playCount = SettingsStore.getPlayCount(this);
            // on the third return the dialog is shown instead of an interstitial
            if (playCount == 3) {
                new RateDialog(MainActivity.this)
                        .show();
                interstitialAd = null;
            } else {
                // The ad appears only if it finished loading before the player came back.
                // adsRemoved is checked again because a purchase may have been reported after
                // loading began.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    if (!adsRemoved) {
                        interstitialAd.show();
                    }
                }
            }

            // The count is raised after the choice is made. For example, a read of 3 shows the
            // dialog and stores 4, and within this class the count only grows, so the dialog is
            // offered once.
            playCount++;
            SettingsStore.setPlayCount(this, playCount);
        }
    }

    @Override
    protected void onDestroy() {
        // The billing manager is released before the superclass tears the activity down.
        if (billing != null) {
            billing.destroy();
        }

        super.onDestroy();
    }

    /**
     * An inner class, so its callbacks can write the activity's adsRemoved field directly.
     */
    private class PurchaseListener implements BillingManager.BillingUpdatesListener {

        @Override
        public void onConsumeFinished(String token, int result) {

        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            // Cleared first so the flag reflects only the latest list. An empty list stores false,
            // one purchase with SKU "remove_ads" sets it true, and other SKUs are ignored.
            adsRemoved = false;

            for (Purchase purchase : purchases) {
                switch (purchase.getSku()) {
                    case "remove_ads":
                        adsRemoved = true;
                        break;
                }
            }

            // Saved so the next onCreate starts with the value reported here.
            SettingsStore.setBoughtRemoveAd(MainActivity.this, adsRemoved);
        }

        @Override
        public void onBillingSetupFinished() {

        }
    }


}
