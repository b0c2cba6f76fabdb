/*
 * Stand-in for the Google Mobile Ads SDK's ad request: it carries nothing, as MainActivity sets no
 * targeting.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
