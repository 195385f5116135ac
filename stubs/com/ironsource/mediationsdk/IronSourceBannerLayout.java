// Stand-in for ironSource's banner view: an empty FrameLayout.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    public IronSourceBannerLayout(Context context) {
        super(context);
    }

    /**
     * Drops the listener.
     */
    public void setBannerListener(BannerListener listener) {
    }
}
