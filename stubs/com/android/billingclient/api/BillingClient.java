/*
 * Stand-in for Google Play's billing client (the library version that this app's callers use is not
 * served by the registries here). It answers as the store does for a player who has paid nothing:
 * the connection sets up, nothing is owned, and every purchase flow ends with USER_CANCELED and no
 * purchase. Callbacks arrive on the main looper, as the library's do. Only a test's own call may
 * put a purchase in ownedPurchases; lastLaunchedSku tells which purchase flow was started.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;
    }

    public static final List<Purchase> ownedPurchases = new ArrayList<>();
    public static String lastLaunchedSku;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The library's build() throws IllegalArgumentException without a listener; this stub
         * accepts null, and the failure comes only when launchBillingFlow's posted callback runs.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectionState != ConnectionState.CLOSED) {
                    connectionState = ConnectionState.CONNECTED;
                    stateListener.onBillingSetupFinished(BillingResponse.OK);
                }
            }
        });
    }

    public void endConnection() {
        connectionState = ConnectionState.CLOSED;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Returns OK in any connection state, where the library answers SERVICE_DISCONNECTED when the
     * client is not ready.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        lastLaunchedSku = params.getSku();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    /**
     * skuType is ignored and OK is always returned, where the library gives SERVICE_DISCONNECTED
     * when not ready.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(ownedPurchases));
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        int responseCode = BillingResponse.ITEM_NOT_OWNED;
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                ownedPurchases.remove(purchase);
                responseCode = BillingResponse.OK;
                break;
            }
        }
        final int result = responseCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(result, purchaseToken);
            }
        });
    }
}
