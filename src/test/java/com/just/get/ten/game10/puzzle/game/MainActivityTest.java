/*
 * Checks the home screen's rows and what a return from the game shows, on one activity built
 * through a controller for each test. started clicks a view and gives back the intent it launched;
 * playAndReturn clicks Play and walks the lifecycle back to resumed, after which the tests read
 * the play count and what appeared.
 */
package com.just.get.ten.game10.puzzle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.just.get.ten.game10.puzzle.game";

    /**
     * JUnit builds a new instance per test, so each test gets its own fully set-up activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    @Test
    public void playOpensTheTutorialUntilABestScoreIsStoredThenTheGame() {
        // Play opens the tutorial while no best score is stored and the game once one is; Help
        // opens the tutorial even then.
        assertEquals(TutorialActivity.class.getName(), started(R.id.rl_play).getComponent().getClassName());
        SettingsStore.setBestScore(activity, 12);
        assertEquals(GameActivity.class.getName(), started(R.id.rl_play).getComponent().getClassName());
        assertEquals(TutorialActivity.class.getName(), started(R.id.ll_help).getComponent().getClassName());
    }

    @Test
    public void rateAndMoreAppsOpenTheStoreAppOrElseTheWebPage() {
        assertEquals("market://details?id=com.just.get.ten.game10.puzzle.game", started(R.id.ll_rate).getDataString());
        assertEquals("market://search?q=pub:Sample Publisher", started(R.id.ll_more_app).getDataString());

        // No app takes market:// now; only a browser takes the https pages.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Only the https pages get a resolver, so the rows fall back to them.
        browserTakes(STORE_PAGE);
        browserTakes("https://play.google.com/store/search?q=pub:Sample Publisher");
        assertEquals(STORE_PAGE, started(R.id.ll_rate).getDataString());
        assertEquals("https://play.google.com/store/search?q=pub:Sample Publisher", started(R.id.ll_more_app).getDataString());
    }

    @Test
    public void fromTheSecondPlayOnAnInterstitialShowsOnTheReturnUnlessAdsAreRemoved() {
        playAndReturn();
        assertEquals(1, SettingsStore.getPlayCount(activity));
        assertNull(ShadowToast.getTextOfLatestToast());

        playAndReturn();
        assertEquals(2, SettingsStore.getPlayCount(activity));
        // From the second return the interstitial shows, seen here as a toast of PLACEHOLDER_TEXT.
        assertEquals(InterstitialAd.PLACEHOLDER_TEXT, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        activity.adsRemoved = true;
        // With ads removed the third return shows nothing, while the play count still rises.
        playAndReturn();
        assertEquals(3, SettingsStore.getPlayCount(activity));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theReturnWithThePlayCountAtThreeOpensTheRateDialogInsteadOfAnAd() {
        SettingsStore.setPlayCount(activity, 3);
        // The return with the count at 3 opens the rate dialog and no ad; its ok goes through the
        // Rate row, so the market intent starts, and the count ends at 4.
        playAndReturn();
        assertNull(ShadowToast.getTextOfLatestToast());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_dialog_ok).performClick();
        assertEquals("market://details?id=com.just.get.ten.game10.puzzle.game", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertEquals(4, SettingsStore.getPlayCount(activity));
    }

    private Intent started(int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void playAndReturn() {
        started(R.id.rl_play);
        // Takes the home screen back from the game as the system would: pause, stop, restart,
        // resume.
        controller.pause().stop().restart().resume();
    }

    private void browserTakes(String uri) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), browser);
    }
}
