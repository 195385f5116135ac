/*
 * Places one IronSource banner inside a host RelativeLayout and forwards its load event to
 * IPluginCallbacks. The init methods turn pixel sizes into an ISBannerSize and create the banner
 * once. The position and margin methods rebuild or edit the shared adParams. Each view change is
 * posted as an empty message to adHandlerBanner, which applies it on the main thread. A message
 * carries only its code, so the handler reads banner and adParams when it runs and applies their
 * latest values.
 */
package com.jalnoza.pl_ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class BannerAdManager implements BannerListener {
    private Activity mActivity;
    private IPluginCallbacks pIPlugin;

    private IronSourceBannerLayout banner;
    private RelativeLayout layout;
    private RelativeLayout.LayoutParams adParams;

    /**
     * Margins saved by the first initBannerAd call. setParamsAd reads them, including from later
     * setPositionBannerAd calls.
     */
    private int svX;
    private int svY;

    /**
     * Ensures the host layout is re-laid out only on the first successful load.
     */
    private boolean firstLoad = false;

    /**
     * Only initCustomSizeBannerAd sets these, so the getters return 0 after the other init paths.
     */
    private int bannerWidth = 0;
    private int bannerHeight = 0;

    public BannerAdManager(Activity activity, RelativeLayout rl, IPluginCallbacks iPluginCallbacks) {
        mActivity = activity;
        layout = rl;
        pIPlugin = iPluginCallbacks;
    }

    /**
     * Only the height affects the choice; bannerTypeWidth is just logged.
     */
    public void initBannerAd(String adUnitId, int bannerTypeWidth, int bannerTypeHeight, int adPosition, int marginX, int marginY) {
        Utils.printLog("widthSize: " + bannerTypeWidth + " heightSize: " + bannerTypeHeight);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Pixels are converted to dp, and the int cast drops any fraction. For example, 150 px at
        // density 3 gives 50 dp.
        int adHeight = (int) (bannerTypeHeight / outMetrics.density);
        Utils.printLog("adHeight: " + adHeight);
        ISBannerSize bannerSize = ISBannerSize.BANNER;
        // Heights at or above the LARGE size's height choose LARGE. Anything shorter gets the
        // standard BANNER size.
        if (adHeight >= ISBannerSize.LARGE.getHeight())
            bannerSize = ISBannerSize.LARGE;
        Utils.printLog("bannerSize.getHeight(): " + bannerSize.getHeight());
        initBannerAd(adUnitId, bannerSize, adPosition, marginX, marginY);
    }

    public void initCustomSizeBannerAd(String adUnitId, int bannerTypeWidth, int bannerTypeHeight, int adPosition, int marginX, int marginY) {
        Utils.printLog("widthSize: " + bannerTypeWidth + " heightSize: " + bannerTypeHeight);
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // A width of 0 means the full screen width. For example, 1080 px at density 2.5 gives 432
        // dp.
        float adWidth = bannerTypeWidth == 0 ? widthPixels/density : (float) bannerTypeWidth/density;

        ISBannerSize bannerSize = new ISBannerSize((int)adWidth, (int)(bannerTypeHeight/density));
        bannerWidth = bannerSize.getWidth();
        bannerHeight = bannerSize.getHeight();
        Utils.printLog("bannerWidth: " + bannerWidth + " bannerHeight: " + bannerHeight);
        initBannerAd(adUnitId, bannerSize, adPosition, marginX, marginY);
    }

    public void initAdaptiveBannerAd(String adUnitId, float adWidthScale, int adPosition, int marginX, int marginY) {
        Utils.printLog("widthScale: " + adWidthScale);
    }

    public void initBannerAd(String adUnitId, ISBannerSize bannerSize, int adPosition, int marginX, int marginY) {
        // Only the first call creates a banner. Later calls are ignored, including their size,
        // position and margins.
        if (banner == null) {
            Utils.printLog("initBannerAd");
            // Margins must be stored before setParamsAd, which reads them.
            svX = marginX;
            svY = marginY;

            banner = IronSource.createBanner(mActivity, bannerSize);
            banner.setBannerListener(this);
            setParamsAd(adPosition);
            // Adding the view is posted to the main thread, because Android views may only be
            // changed on the thread that owns them.
            adHandlerBanner.sendEmptyMessage(AdsData.AD_ADD_BANNER_TO_LAYOUT);
        }

    }

    /**
     * Each position uses margins only for the edges it anchors to, so center positions ignore svX.
     * Any other code leaves no alignment rules, and RelativeLayout then places the banner at the
     * top-left.
     */
    public void setParamsAd(final int adPosition) {
        adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (adPosition) {
            case AdsData.AD_POS_BOTTOM_LEFT:
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                adParams.leftMargin = svX;
                adParams.bottomMargin = svY;
                break;
            case AdsData.AD_POS_BOTTOM_RIGHT:
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                adParams.rightMargin = svX;
                adParams.bottomMargin = svY;
                break;
            case AdsData.AD_POS_BOTTOM_CENTER:
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adParams.bottomMargin = svY;
                break;
            case AdsData.AD_POS_TOP_LEFT:
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                adParams.leftMargin = svX;
                adParams.topMargin = svY;
                break;
            case AdsData.AD_POS_TOP_RIGHT:
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                adParams.rightMargin = svX;
                adParams.topMargin = svY;
                break;
            case AdsData.AD_POS_TOP_CENTER:
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adParams.topMargin = svY;
                break;
        }
    }

    public int getWidthBannerAd() {
        return bannerWidth;
    }

    public int getHeightBannerAd() {
        return bannerHeight;
    }

    public void requestBannerAd() {

        if (banner != null)
            adHandlerBanner.sendEmptyMessage(AdsData.AD_BANNER_REQUEST);
    }

    /**
     * Reuses the margins saved at init, not ones set later through setXYBannerAd.
     */
    public void setPositionBannerAd(int adPosition) {
        if (banner != null) {
            setParamsAd(adPosition);
            adHandlerBanner.sendEmptyMessage(AdsData.AD_SET_LAYOUT_PARAMS);
        }
    }

    /**
     * Always anchors bottom-left, whatever position was used before. The new margins are not saved
     * to svX and svY.
     */
    public void setXYBannerAd(int marginX, int marginY) {
        if (banner != null) {
            adParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            adParams.leftMargin = marginX;
            adParams.bottomMargin = marginY;
            adHandlerBanner.sendEmptyMessage(AdsData.AD_SET_LAYOUT_PARAMS);
        }
    }

    /**
     * Edits leftMargin of the current params in place and keeps their alignment rules.
     * Right-anchored positions are offset by rightMargin instead.
     */
    public void setXBannerAd(int marginX) {
        if (banner != null) {
            adParams.leftMargin = marginX;
            adHandlerBanner.sendEmptyMessage(AdsData.AD_SET_LAYOUT_PARAMS);
        }
    }

    /**
     * Edits bottomMargin in place. Top-anchored positions are offset by topMargin instead.
     */
    public void setYBannerAd(int marginY) {
        if (banner != null) {
            adParams.bottomMargin = marginY;
            adHandlerBanner.sendEmptyMessage(AdsData.AD_SET_LAYOUT_PARAMS);
        }
    }

    public void setVisibleBannerAd(boolean isVisible) {
        if (banner != null)
            adHandlerBanner.sendEmptyMessage(isVisible ? AdsData.AD_VISIBLE_ON : AdsData.AD_VISIBLE_OFF);
    }

    public void closeBannerAd() {
        if (banner != null) {
            adHandlerBanner.sendEmptyMessage(AdsData.AD_CLOSE);
        }
    }

    /**
     * Bound to the main looper, so messages run on the UI thread in the order they were sent,
     * whatever thread sent them.
     */
    protected Handler adHandlerBanner = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AdsData.AD_ADD_BANNER_TO_LAYOUT:
                    layout.addView(banner, adParams);
                    break;
                case AdsData.AD_BANNER_REQUEST:
                    IronSource.loadBanner(banner);
                    break;
                case AdsData.AD_SET_LAYOUT_PARAMS:
                    banner.setLayoutParams(adParams);
                    break;
                // Showing the banner also starts a new load.
                case AdsData.AD_VISIBLE_ON:
                    banner.setVisibility(View.VISIBLE);
                    IronSource.loadBanner(banner);
                    break;
                case AdsData.AD_VISIBLE_OFF:
                    banner.setVisibility(View.GONE);
                    break;
                // Destroys the SDK banner and then detaches its view. The banner field stays set.
                case AdsData.AD_CLOSE:
                    IronSource.destroyBanner(banner);
                    layout.removeView(banner);
                    break;
            }
        }
    };

    /**
     * Always forwards the event to the plugin.
     */
    public void onBannerAdLoaded() {
        Utils.printLog("===onBannerAdLoaded");
        if (!firstLoad) {
            Utils.printLog("firstLoad");
            firstLoad = true;
            layout.requestLayout();
        }
        pIPlugin.onBannerAdLoaded();
    }

    /**
     * A failed load is logged only. IPluginCallbacks receives nothing.
     */
    public void onBannerAdLoadFailed(IronSourceError error) {
        Utils.printLog("===onBannerAdLoadFailed: " + error.getErrorMessage());
    }

    public void onBannerAdClicked() {
        Utils.printLog("===onBannerAdClicked");
    }

    public void onBannerAdScreenPresented() {
        Utils.printLog("===onBannerAdScreenPresented");
    }

    public void onBannerAdScreenDismissed() {
        Utils.printLog("===onBannerAdScreenDismissed");
    }

    public void onBannerAdLeftApplication() {
        Utils.printLog("===onBannerAdLeftApplication");
    }
}
