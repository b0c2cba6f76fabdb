/*
 * Stand-in for the Google Mobile Ads SDK's entry point. The ad service is not rebuilt:
 * initialize() only lets MainActivity's start-up call run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
