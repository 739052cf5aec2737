// Stand-in for the ad SDK's interstitial, which can't be had here: it counts as loaded once loadAd
// has run, and show() uses it up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Counts as loaded at once in this stub. In the SDK, loading is asynchronous and isLoaded
        // stays false until an ad has arrived.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
