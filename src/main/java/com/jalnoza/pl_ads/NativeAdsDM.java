/*
 * Builds a native ad panel from an inflated layout, sizes its children from the larger of the two
 * screen dimensions passed in, and anchors it in a caller-supplied RelativeLayout. The constructor
 * sizes the panel, builds its placement params, then builds an AdLoader whose load callback
 * attaches the panel on the first loaded ad. View changes run through a main-looper Handler keyed
 * by message codes, so the public methods only post messages. setPositionAd, setVisibleAd and
 * closeAd post nothing while unifiedNativeAdView is null.
 */
package com.jalnoza.pl_ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdsDM implements INativeAds {
	public Activity mActivity;
	/**
	 * Parent container: message 18 adds the panel here and message 12 removes it.
	 */
	private RelativeLayout layout_2;	
	private AdLoader.Builder nativeBuilder;
	private AdLoader nativeAdLoader;
	/**
	 * Each public method checks this first and does nothing while it is null; the load callback
	 * also skips populating while it is null.
	 */
	private NativeAd unifiedNativeAdView = null;
	private AdRequest.Builder builder;
	/**
	 * Set on the first loaded ad so the attach message 18 is posted at most once per instance.
	 */
	private boolean firstLoad = false;
	private RelativeLayout nativeView = null;
	/**
	 * Rebuilt by setNativeAdParams; messages 9 and 18 apply it, so it must be built before either
	 * is handled.
	 */
	private RelativeLayout.LayoutParams layoutParamNative;


	/**
	 * Base pixel sizes, multiplied by ratioW in createNativeAdsUnified; the button uses the width
	 * constant for both sides.
	 */
	private final int  NATIVE_WIDTH_CONST = 720;
	private final int NATIVE_HEIGHT_CONST = 110;
	private final int BTN_NATIVE_WIDTH_CONST = 101;
	private final int BTN_NATIVE_HEIGHT_CONST = 101;

	private int nativeAdsWidth;
	private int nativeAdsHeight;
	
	// 8 always requests a new ad; 10 (show) requests one only once the ad view exists
	protected Handler adHandlerNative = new Handler(Looper.getMainLooper()){
		// Runs on the main looper, so view calls happen on the UI thread whichever thread posts. 9
		// reapplies placement, 11 hides with GONE so the panel takes no space, 12 detaches it and
		// 18 attaches it.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8:
				builder = new AdRequest.Builder();
				nativeAdLoader.loadAd(builder.build());
				break;
			case 10:
				// Here showing is also gated, so the panel becomes VISIBLE and a new ad is
				// requested only together.
				if(unifiedNativeAdView != null){
					nativeView.setVisibility(View.VISIBLE);
					builder = new AdRequest.Builder();
					nativeAdLoader.loadAd(builder.build());
				}
				break;
			case 9:
				nativeView.setLayoutParams(layoutParamNative);
				break;
			case 11:
				nativeView.setVisibility(View.GONE);
				break;
			case 12:
				layout_2.removeView(nativeView);
				break;
			case 18:
				// Guards against a second add; addView on a view that already has a parent throws
				// IllegalStateException.
				if(nativeView.getParent() == null){
					layout_2.addView(nativeView, layoutParamNative);
				}
				break;
			}
		}
	};
	float ratio;
	int svX, svY, svW, svH;
	/**
	 * svX and svY are edge margins, svW and svH the screen size, pos the anchor code. The fields
	 * are set first because setNativeAdParams reads them, and createNativeAdsUnified runs before
	 * it because it fills nativeAdsWidth and nativeAdsHeight. No ad is requested here; loading
	 * starts only when message 8 or 10 is handled.
	 */
	public NativeAdsDM(Activity activity, final RelativeLayout layout, final String adNativeId, final int pos, final int svX, final int svY, final int svW, final int svH, final IPluginCallbacks pIPlugin){				
		this.mActivity = activity;
		this.layout_2 = layout;

		this.ratio = svW/1280.f;
		this.svX = svX;
		this.svY = svY;
		this.svW = svW;
		this.svH = svH;
		
		createNativeAdsUnified(svX, svY, svW, svH);
		setNativeAdParams(pos);

		nativeBuilder = new AdLoader.Builder(mActivity, adNativeId);
		// Called for each loaded ad; only the first one attaches the panel and asks the parent to
		// lay out again.
		nativeBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				Utils.printLog("onUnifiedNativeAdLoaded");	
					
				if(firstLoad == false){
					Utils.printLog("firstLoad");
					firstLoad = true;	
					
					adHandlerNative.sendEmptyMessage(18);				
                    layout.requestLayout();
					
				}
				
				if(unifiedNativeAdView != null) {
					populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
				}
			}			
		});		
		
		// The listener only logs; the built loader is the one that messages 8 and 10 call loadAd
		// on.
		nativeAdLoader = nativeBuilder.withAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {	
				Utils.printLog("onAdLoaded");	
				super.onAdLoaded();
			}
			@Override
			public void onAdOpened() {
				Utils.printLog("onAdOpened");	
				super.onAdOpened();
			}
		}).build();
	}

	/**
	 * Children are fetched by index 0 to 7, so the layout must keep that order and those types or
	 * the casts fail. Example: svW 1920, svH 1080 gives mW 1920, ratioW 1.5, a 1080 by 165 pixel
	 * panel.
	 */
	@SuppressLint("NewApi")
	private void createNativeAdsUnified(final int svX, final int svY, final int svW, final int svH){
		DisplayMetrics metrics = new DisplayMetrics();		
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Using the larger side gives the same panel size in portrait and landscape.
		int mW = svW > svH ? svW : svH;
		float ratioW = mW/1280.f;
		 
		nativeAdsWidth = (int)(NATIVE_WIDTH_CONST *ratioW);
		nativeAdsHeight = (int)(NATIVE_HEIGHT_CONST *ratioW);
				
		nativeView = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.dm_layout_unified, null);
		nativeView.setLayoutParams(new RelativeLayout.LayoutParams(nativeAdsWidth, nativeAdsHeight));

		// IMAGE
		ImageView nativeImage = (ImageView) nativeView.getChildAt(0);
		RelativeLayout.LayoutParams paramsImg = (RelativeLayout.LayoutParams) nativeImage.getLayoutParams();
		paramsImg.width = nativeAdsWidth;
		paramsImg.height = nativeAdsHeight;

		// ICON
        ImageView mediaImage = (ImageView) nativeView.getChildAt(1);
        RelativeLayout.LayoutParams paramsMediaImage = (RelativeLayout.LayoutParams) mediaImage.getLayoutParams();
        // The icon is a square at 86% of the panel height; with height 165 that is 141 px, top
        // margin 14 and left margin 163.
        paramsMediaImage.width = (int)(nativeAdsHeight * 0.86f);
        paramsMediaImage.height = (int)(nativeAdsHeight * 0.86f);
        paramsMediaImage.topMargin = (int)(nativeAdsHeight * 0.09f);
        paramsMediaImage.leftMargin = (int)(nativeAdsHeight * 0.99f);

		// TITLE
		TextView nativeTitle = (TextView) nativeView.getChildAt(2);
		Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "fonts/pro.ttf");
		nativeTitle.setTypeface(font);
		RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) nativeTitle.getLayoutParams();
        paramsTitle.topMargin = (int)(nativeAdsHeight * 0.20f);
        paramsTitle.leftMargin = (int)(nativeAdsWidth * 0.09f);
		// setTextSize takes sp, so dividing the pixel size by density converts it; height 165 at
		// density 2 gives 37.95 / 2, cast to 18.
		nativeTitle.setTextSize((int) (nativeAdsHeight * 0.23f / metrics.density));
		nativeTitle.setText("Doodle Alchemy: Animals");
		// LIMIT NUMBER OF CHARACTER TO DISPLAY
		if(nativeTitle.getText().length() > 25){
			CharSequence ch = nativeTitle.getText().subSequence(0, 25);
			nativeTitle.setText(ch+"...");
		}

		// DESCRIPTION
		TextView nativeText = (TextView) nativeView.getChildAt(3);
		nativeText.setTypeface(font);
		RelativeLayout.LayoutParams paramsDescription = (RelativeLayout.LayoutParams) nativeText.getLayoutParams();
		paramsDescription.width = (int)(nativeAdsWidth * 0.6f);
		paramsDescription.height = nativeAdsHeight;
		nativeText.setPadding((int)(nativeAdsWidth * 0.09f), (int)(nativeAdsHeight * 0.20f), 0, 0);
		nativeText.setTextSize((int) (nativeAdsHeight * 0.2f / metrics.density));
		nativeText.setText("Doodle Alchemy: Animals");
		// LIMIT NUMBER OF CHARACTER TO DISPLAY
		if(nativeText.getText().length() > 65){
			CharSequence ch = nativeText.getText().subSequence(0, 65);
			nativeText.setText(ch+"...");
		}

		// RATING BAR
		RatingBar nativeStars = (RatingBar) nativeView.getChildAt(4);
		RelativeLayout.LayoutParams paramsStars = (RelativeLayout.LayoutParams) nativeStars.getLayoutParams();
		 // The stars scale by the larger screen side over 1024, divided by density. Example: mW
		 // 1280 and density 2 give ratioR 1.25, ratioS 0.625 and a scale of 0.4375.
		 float ratioR = mW/1024.f;
		 float ratioS = ratioR/metrics.density;
		nativeStars.setRating(3.5f);
		nativeStars.setScaleX(0.7f*ratioS);
		nativeStars.setScaleY(0.7f*ratioS);
		// The margins are shifted by the change in size that the scale produces; in that example
		// the top is 58.3 + (25.70 - 29.38), which is 54 px, and the left is 309.6 - 55.08, which
		// is 254 px.
		paramsStars.topMargin = (int)(nativeAdsHeight * 0.53f + (0.7f*47*ratioR*ratioS - 0.5f*47*ratioR));
		paramsStars.leftMargin = (int)(nativeAdsWidth * 0.43f + (ratioS*(47*2.5f*ratioR) - 47*2.5f*ratioR));

		// STORE TEXTVIEW
		TextView nativeStore = (TextView) nativeView.getChildAt(5);
		RelativeLayout.LayoutParams paramsStore = (RelativeLayout.LayoutParams) nativeStore.getLayoutParams();
		paramsStore.topMargin = (int)(nativeAdsHeight * 0.75f);
		paramsStore.leftMargin = (int)(nativeAdsWidth * 0.30f);
		nativeStore.setTextSize((int) (nativeAdsHeight * 0.15f / metrics.density));

		nativeStore.setText("Example Store");

		// BUTTON
		Button nativeAppButton = (Button) nativeView.getChildAt(6);
		nativeAppButton.setTypeface(font);
		RelativeLayout.LayoutParams paramsButton = (RelativeLayout.LayoutParams) nativeAppButton.getLayoutParams();
		// Square button sized from BTN_NATIVE_WIDTH_CONST alone.
		paramsButton.height = paramsButton.width = (int) (BTN_NATIVE_WIDTH_CONST * ratioW);			
		paramsButton.leftMargin = (int)(nativeAdsWidth * 0.80f);
		paramsButton.bottomMargin = (int)(nativeAdsHeight * 0.01f);
		nativeAppButton.setPadding(0, 0, 0, (int)(nativeAdsHeight * 0.05f));
		nativeAppButton.setTextSize((int) (nativeAdsHeight * 0.2f / metrics.density));
		nativeAppButton.setText("");
        // IMAGE
        MediaView mediaView = (MediaView) nativeView.getChildAt(7);
        RelativeLayout.LayoutParams paramsMedia = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        // Same size and margins as the icon at child 1, so both occupy the same spot.
        paramsMedia.width = (int)(nativeAdsHeight * 0.86f);
        paramsMedia.height = (int)(nativeAdsHeight * 0.86f);
        paramsMedia.topMargin = (int)(nativeAdsHeight * 0.09f);
        paramsMedia.leftMargin = (int)(nativeAdsHeight * 0.99f);


	}
	
	/**
	 * Creates a new params object on each call. Codes 0 to 2 anchor bottom-left, bottom-centre and
	 * bottom-right, 3 to 5 the same along the top; any other code adds no rule or margin, leaving
	 * the panel at the parent's top-left.
	 */
	public void setNativeAdParams(final int pos){
		layoutParamNative = new RelativeLayout.LayoutParams(nativeAdsWidth, nativeAdsHeight);
		switch (pos) {
			case 3:
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_LEFT);				
				// svX is measured from the anchored side edge and svY from the anchored top or
				// bottom edge; the centred codes use svY only.
				layoutParamNative.leftMargin = svX;
				layoutParamNative.topMargin = svY;	
	
				break;
			case 4:
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParamNative.addRule(RelativeLayout.CENTER_HORIZONTAL);
				
				layoutParamNative.topMargin = svY;	
				break;
			case 5:
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);				
				layoutParamNative.rightMargin = svX;
				layoutParamNative.topMargin = svY;					
				break;
			case 0:
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_LEFT);									
				layoutParamNative.leftMargin = svX;
				layoutParamNative.bottomMargin = svY;	
				break;				
			case 1:
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParamNative.addRule(RelativeLayout.CENTER_HORIZONTAL);
				
				layoutParamNative.bottomMargin = svY;			
				break;
			case 2:
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				layoutParamNative.rightMargin = svX;
				layoutParamNative.bottomMargin = svY;	
				break;								
		}
	}
	
	/**
	 * Rebuilds the params, then posts 9 so the change is applied on the UI thread.
	 */
	@Override
	public void setPositionAd(final int pos) {
		if(unifiedNativeAdView != null) {
			setNativeAdParams(pos);
			adHandlerNative.sendEmptyMessage(9);
		}
	}	
	/**
	 * true posts 10, which also requests a fresh ad; false posts 11.
	 */
	@Override
	public void setVisibleAd(boolean isVisible) {
		if(unifiedNativeAdView != null){
			adHandlerNative.sendEmptyMessage(isVisible?10:11);
		}
	}		
	/**
	 * Detaches the panel; firstLoad stays true, so a later loaded ad does not post 18 again.
	 */
	@Override
	public void closeAd() {
		if(unifiedNativeAdView != null){
			adHandlerNative.sendEmptyMessage(12);
		}
	}	

	@Override
	public void requestNativeAds() {
		
	}
	
	private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, NativeAd adView) {
        
	}
}
