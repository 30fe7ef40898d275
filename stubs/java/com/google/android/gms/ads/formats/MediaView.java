/*
 * Stand-in for the AdMob native-ad media view (Google Mobile Ads is an ad service and is not
 * rebuilt): a plain frame that the ad row's layout holds where the ad's picture or video would go.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
