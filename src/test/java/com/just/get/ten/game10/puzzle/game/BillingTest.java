/*
 * Runs the home screen and the game under Robolectric against BillingClient's static
 * ownedPurchases and lastLaunchedSku, which the tests fill and read. One test checks that the
 * remove-ads row launches a flow that credits nothing and, once ads count as removed, shows a
 * toast instead of launching; the other checks that purchases signed by a fresh key reach neither
 * screen.
 */
package com.just.get.ten.game10.puzzle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @After
    public void emptyTheStore() {
        BillingClient.ownedPurchases.clear();
    }

    @Test
    public void removeAdsStartsThePurchaseFlowAndGrantsNothingUnlessAlreadyPurchased() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.ll_remove_ad).performClick();
        assertEquals("remove_ads", BillingClient.lastLaunchedSku);
        // Lets the work the launch queued on the main thread run, so the asserts see the flow's
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.adsRemoved);
        assertFalse(SettingsStore.isBoughtRemoveAd(activity));

        activity.adsRemoved = true;
        // Cleared so that any launch by the second click would show up as a new value.
        BillingClient.lastLaunchedSku = null;
        activity.findViewById(R.id.ll_remove_ad).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv);
        assertEquals("You've already purchased that :)", toast.getText().toString());
        assertNull(BillingClient.lastLaunchedSku);
    }

    @Test
    public void aPurchaseSignedWithAnotherKeyIsNotHandedOn() throws Exception {
        BillingClient.ownedPurchases.add(signedWithAnotherKey("remove_ads", "token-ads"));
        BillingClient.ownedPurchases.add(signedWithAnotherKey("eraser_3", "token-eraser"));

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // A pause and resume takes the home screen through another resume with the same two owned
        // purchases.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.get().adsRemoved);
        assertFalse(SettingsStore.isBoughtRemoveAd(home.get()));

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SettingsStore.getEraser(game));
        // Nothing removed them from the owned list: both bad purchases are still there.
        assertEquals(2, BillingClient.ownedPurchases.size());
    }

    /**
     * A fresh 2048-bit RSA pair per call gives a well-formed SHA1withRSA signature that won't
     * verify against the app's key; the JSON holds just productId and purchaseToken.
     */
    private static Purchase signedWithAnotherKey(String sku, String token) throws Exception {
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(generator.generateKeyPair().getPrivate());
        signer.update(json.getBytes());
        return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }
}
