/*
 * Stand-in for the ad request of Google's ad service, which is not served here: it carries
 * nothing, since the stand-in AdView serves no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * Offers only build(), unlike the real Builder.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
