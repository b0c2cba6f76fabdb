/*
 * Every billing call goes through executeServiceRequest, which runs it at once on a ready client
 * or holds it until a new connection sets up with OK. Purchase-flow results reach this class
 * because it is the client's purchases listener, and in-app query results are passed in by
 * queryPurchases; both end in onPurchasesUpdated, which filters by signature before the listener
 * sees anything. The Listener constructor adapts the game's callbacks onto BillingUpdatesListener
 * so both screens share one path. destroy ends the connection, and a request made after it
 * reconnects.
 */
package com.just.get.ten.game10.puzzle.game.billing;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.just.get.ten.game10.puzzle.game.ViewUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play billing client for the home screen (BillingUpdatesListener) and the game
 * (Listener, handed on through the same logic). The constructor starts the connection; once it is
 * set up the listener hears of it and the owned purchases are queried. Only purchases whose
 * signature verifies against the app's public key reach onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";

    public interface BillingUpdatesListener {
        void onBillingSetupFinished();

        /**
         * The token comes first and the response code second, the reverse of the order
         * consumeAsync's callback hands them over.
         */
        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public interface Listener {
        void onConnected();

        void onPurchaseResult(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;
    /** -1 until the connection has answered, then the setup's response code. */
    private int billingClientResponseCode = -1;

    /**
     * Forwards each callback unchanged under the game's names, so the rest of the class deals with
     * one listener type only.
     */
    public BillingManager(Activity activity, final Listener listener) {
        this(activity, new BillingUpdatesListener() {
            @Override
            public void onBillingSetupFinished() {
                listener.onConnected();
            }

            @Override
            public void onConsumeFinished(String token, int result) {
                listener.onPurchaseResult(token, result);
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                listener.onPurchasesUpdated(purchases);
            }
        });
    }

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The manager registers itself as the purchases listener, so flow results come back
        // through onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // Setup, the listener's onBillingSetupFinished and the first purchase query all follow
        // from construction; a setup that fails reports nothing to the listener.
        connect();
    }

    public void connect() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // On a client that is already ready this runs at once, so calling connect again
                // re-announces setup and queries once more.
                listener.onBillingSetupFinished();
                // Queried only after the listener has heard of setup, so owned purchases never
                // reach a listener that hasn't.
                queryPurchases();
            }
        });
    }

    /**
     * Stays -1 while no setup has answered; requests on an already ready client never change it.
     */
    public int getBillingClientResponseCode() {
        return billingClientResponseCode;
    }

    /** The billing client's connection state: 0 while not connected. */
    public int getConnectionState() {
        return billingClient.getConnectionState();
    }

    public void initiatePurchaseFlow(final String skuId, final String billingType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Nothing is returned here: the outcome arrives later at onPurchasesUpdated
                // through the client's listener.
                BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
                billingClient.launchBillingFlow(activity, params);
            }
        });
    }

    public void purchase(String sku, String type) {
        initiatePurchaseFlow(sku, type);
    }

    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Only in-app items are queried; the result's code and list take the same path and
                // signature filter as a flow result.
                Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
            }
        });
    }

    public void consume(final String purchaseToken) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                billingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(int responseCode, String token) {
                        // The listener gets the raw code, OK or not, and the token the client
                        // reports.
                        listener.onConsumeFinished(token, responseCode);
                    }
                });
            }
        });
    }

    public void destroy() {
        billingClient.endConnection();
    }

    public void disconnect() {
        destroy();
    }

    /** From a purchase flow or a query; a failed or cancelled one hands nothing on. */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A null list counts as a failure too, which keeps the loop below from dereferencing it.
        if (responseCode != BillingResponse.OK || purchases == null) {
            Log.i(TAG, "Purchases not updated, response code: " + responseCode);
            return;
        }
        // An OK result whose purchases all fail verification still reaches the listener, as an
        // empty list.
        List<Purchase> verified = new ArrayList<>();
        for (Purchase purchase : purchases) {
            // A purchase signed with any key but the app's fails here, is logged by its sku and is
            // left out.
            if (verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                verified.add(purchase);
            } else {
                Log.w(TAG, "Purchase with an invalid signature skipped: " + purchase.getSku());
            }
        }
        listener.onPurchasesUpdated(verified);
    }

    /** Runs the request at once when connected, else after a connection that sets up. */
    private void executeServiceRequest(final Runnable request) {
        if (billingClient.isReady()) {
            request.run();
            return;
        }
        // Each call made while not ready starts its own connection attempt, carrying its own
        // request.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Stored before the check, so a failed setup's code can be read through
                // getBillingClientResponseCode although its request is dropped.
                billingClientResponseCode = responseCode;
                if (responseCode == BillingResponse.OK) {
                    request.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** SHA1withRSA over the purchase's JSON, with the app's X.509 RSA public key. */
    private boolean verifyValidSignature(String signedData, String signature) {
        // The key is rebuilt from its three parts on every call, then Base64-decoded into X.509
        // key bytes.
        String base64PublicKey = ViewUtils.decodeFirstPart() + ViewUtils.decodeSecondPart() + ViewUtils.decodeThirdPart();
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Signature not verified", e);
            return false;
        }
    }
}
