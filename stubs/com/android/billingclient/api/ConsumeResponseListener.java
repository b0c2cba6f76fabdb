/*
 * Stand-in for the billing library's consume callback (see BillingClient).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(int responseCode, String purchaseToken);
}
