// Stand-in for the ad SDK's banner, which can't be had here: a plain amber "Ad" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFE082);
        setTextColor(0xFF000000);
    }

    /**
     * Does nothing in this stub, whereas the SDK's loadAd requests an ad over the network and
     * shows it in the banner.
     */
    public void loadAd(AdRequest request) {
    }
}
