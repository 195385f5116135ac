/*
 * Builds a native ad panel from a second inflated layout, sizes its children from the larger
 * screen dimension, and anchors it in a caller-supplied RelativeLayout. As in the sibling class,
 * the constructor sizes the panel and its placement and builds an AdLoader whose first loaded ad
 * triggers attachment. View changes are posted to a main-looper Handler by message code. Here the
 * scale divisor is 1024, showing sets VISIBLE before the null check, and attaching has no parent
 * check.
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

public class NativeAdsSB2 implements INativeAds {
	public Activity mActivity;
	/**
	 * Parent container that message 18 adds to and message 12 removes from.
	 */
	private RelativeLayout layout_2;	
	private AdLoader.Builder nativeBuilder;
	private AdLoader nativeAdLoader;
	/**
	 * While null, setPositionAd, setVisibleAd and closeAd post nothing, and the load callback does
	 * not populate.
	 */
	private NativeAd unifiedNativeAdView = null;
	private AdRequest.Builder builder;
	/**
	 * Set on the first loaded ad; it is the only guard keeping message 18 from being posted twice.
	 */
	private boolean firstLoad = false;
	private RelativeLayout nativeView = null;
	private RelativeLayout.LayoutParams layoutParamNative;

	/**
	 * Base pixel sizes, scaled by ratioW; the button uses the width constant for both sides.
	 */
	private final int  NATIVE_WIDTH_CONST = 563;
	private final int NATIVE_HEIGHT_CONST = 91;
	private final int BTN_NATIVE_WIDTH_CONST = 82;
	private final int BTN_NATIVE_HEIGHT_CONST = 82;

	private int nativeAdsWidth;
	private int nativeAdsHeight;
	
	// 8 always requests a new ad; 10 (show) requests one only once the ad view exists
	protected Handler adHandlerNative = new Handler(Looper.getMainLooper()){
		// Runs on the main looper, so view calls happen on the UI thread. 9 reapplies placement,
		// 11 hides with GONE, 12 detaches and 18 attaches.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8:
				builder = new AdRequest.Builder();
				nativeAdLoader.loadAd(builder.build());
				break;
			case 9:
				nativeView.setLayoutParams(layoutParamNative);
				break;
			case 10:
				// Visibility is set even when unifiedNativeAdView is null; only the ad request is
				// gated.
				nativeView.setVisibility(View.VISIBLE);
				if(unifiedNativeAdView != null){
					builder = new AdRequest.Builder();
					nativeAdLoader.loadAd(builder.build());
				}
				break;
			case 11:
				nativeView.setVisibility(View.GONE);
				break;
			case 12:
				layout_2.removeView(nativeView);
				break;
			case 18:
				// There is no parent check, so this must run at most once while attached; addView
				// on a view that has a parent throws IllegalStateException.
				layout_2.addView(nativeView, layoutParamNative);
				break;
			}
		}
	};
	
	float ratio;
	int svX, svY, svW, svH;
	
	/**
	 * The fields are set first because setNativeAdParams reads svX and svY from them, and
	 * createNativeAdsUnified must precede it to fill the panel size. No ad is requested in the
	 * constructor.
	 */
	public NativeAdsSB2(Activity activity, final RelativeLayout layout, final String adNativeId, final int pos, final int svX, final int svY, final int svW, final int svH, final IPluginCallbacks pIPlugin){				
		this.mActivity = activity;
		this.layout_2 = layout;

		this.ratio = svW/1024.f;
		this.svX = svX;
		this.svY = svY;
		this.svW = svW;
		this.svH = svH;
		
		createNativeAdsUnified(svX, svY, svW, svH);
		setNativeAdParams(pos);

		nativeBuilder = new AdLoader.Builder(mActivity, adNativeId);
		// Called for each loaded ad; the first one posts the attach message and requests layout on
		// the parent.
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
		
		// The listener only logs; the built loader is used by messages 8 and 10.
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
	 * Children are read by index 0 to 7, so the layout must keep that order and those types.
	 * Example: svW 1024, svH 768 gives ratioW 1.0 and a 563 by 91 pixel panel.
	 */
	@SuppressLint("NewApi")
	private void createNativeAdsUnified(final int svX, final int svY, final int svW, final int svH){
		DisplayMetrics metrics = new DisplayMetrics();		
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Taking the larger side keeps the size the same in either orientation.
		int mW = svW > svH ? svW : svH;
		float ratioW = mW/1024.f;
		
		nativeAdsWidth = (int)(NATIVE_WIDTH_CONST *ratioW);
		nativeAdsHeight = (int)(NATIVE_HEIGHT_CONST *ratioW);
				
		nativeView = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.sb2_layout_unified, null);
		nativeView.setLayoutParams(new RelativeLayout.LayoutParams(nativeAdsWidth, nativeAdsHeight));

		// IMAGE
		ImageView nativeImage = (ImageView) nativeView.getChildAt(0);
		RelativeLayout.LayoutParams paramsImg = (RelativeLayout.LayoutParams) nativeImage.getLayoutParams();
		paramsImg.width = nativeAdsWidth;
		paramsImg.height = nativeAdsHeight;

		// ICON
        ImageView mediaImage = (ImageView) nativeView.getChildAt(1);
        RelativeLayout.LayoutParams paramsMediaImage = (RelativeLayout.LayoutParams) mediaImage.getLayoutParams();
        // With height 91 the icon is 73 px square, top margin 8, left margin 31.
        paramsMediaImage.width = (int)(nativeAdsHeight * 0.81f);
        paramsMediaImage.height = (int)(nativeAdsHeight * 0.81f);
        paramsMediaImage.topMargin = (int)(nativeAdsHeight * 0.09f);
        paramsMediaImage.leftMargin = (int)(nativeAdsHeight * 0.35f);

		// TITLE
		TextView nativeTitle = (TextView) nativeView.getChildAt(2);
		Typeface font = Typeface.createFromAsset(mActivity.getAssets(), "fonts/pro.ttf");
		nativeTitle.setTypeface(font);
		RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) nativeTitle.getLayoutParams();
        paramsTitle.topMargin = (int)(nativeAdsHeight * 0.25f);
		// Pixel size divided by density gives sp; 91 * 0.23 at density 2 is 10.47, cast to 10.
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
		// This second call replaces the first, so the left padding ends at 0.
		nativeText.setPadding(0, (int)(nativeAdsHeight * 0.20f), 0, 0);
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
		 // Example: ratioW 1.0 and density 2 give a 0.5 scale on both axes.
		 float ratioS = ratioW/metrics.density;
		nativeStars.setRating(5f);
		nativeStars.setScaleX(ratioS);
		nativeStars.setScaleY(ratioS);
		// The margins shift by half the size change caused by scaling; in that example the top is
		// 53.69 - 6, cast to 47, and the left is 221 - 30, giving 191.
		paramsStars.topMargin = (int)(nativeAdsHeight * 0.59f + (24*ratioW*ratioS - 24*ratioW)/2);
		paramsStars.leftMargin = (int)(221.0f * ratioW + (ratioS*(120*ratioW) - 120*ratioW)/2);

		// STORE TEXTVIEW
		TextView nativeStore = (TextView) nativeView.getChildAt(5);
		RelativeLayout.LayoutParams paramsStore = (RelativeLayout.LayoutParams) nativeStore.getLayoutParams();
		paramsStore.topMargin = (int)(nativeAdsHeight * 0.65f);
		// The left margin comes from the panel height, not its width: 91 gives 145 px.
		paramsStore.leftMargin = (int)(nativeAdsHeight * 1.6f);
		nativeStore.setTextSize((int) (nativeAdsHeight * 0.15f / metrics.density));

		nativeStore.setText("Example Store");

		// BUTTON
		Button nativeAppButton = (Button) nativeView.getChildAt(6);
		nativeAppButton.setTypeface(font);
		RelativeLayout.LayoutParams paramsButton = (RelativeLayout.LayoutParams) nativeAppButton.getLayoutParams();
		// Square button sized from BTN_NATIVE_WIDTH_CONST alone.
		paramsButton.height = paramsButton.width = (int) (BTN_NATIVE_WIDTH_CONST * ratioW);			
		paramsButton.leftMargin = (int)(nativeAdsWidth * 0.808f);
		paramsButton.bottomMargin = (int)(nativeAdsHeight * 0.055f);
		nativeAppButton.setPadding(0, 0, 0, (int)(nativeAdsHeight * 0.05f));
		nativeAppButton.setTextSize((int) (nativeAdsHeight * 0.2f / metrics.density));
		nativeAppButton.setText("");
        // IMAGE
        MediaView mediaView = (MediaView) nativeView.getChildAt(7);
        RelativeLayout.LayoutParams paramsMedia = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        // Nearly the same box as the icon at child 1 (82% against 81% of the height), at the same
        // margins.
        paramsMedia.width = (int)(nativeAdsHeight * 0.82f);
        paramsMedia.height = (int)(nativeAdsHeight * 0.82f);
        paramsMedia.topMargin = (int)(nativeAdsHeight * 0.09f);
        paramsMedia.leftMargin = (int)(nativeAdsHeight * 0.35f);


	}
	
	/**
	 * Builds new params on each call. Codes 0 to 2 are bottom-left, bottom-centre and
	 * bottom-right, 3 to 5 the top equivalents; other codes leave the panel at top-left with no
	 * margins.
	 */
	public void setNativeAdParams(final int pos){
		layoutParamNative = new RelativeLayout.LayoutParams(nativeAdsWidth, nativeAdsHeight);
		switch (pos) {
			case 3:
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_LEFT);				
				// svX is the gap from the anchored side and svY from the anchored top or bottom;
				// the centred codes use svY only.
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
	 * Rebuilds the params, then posts 9 so they are applied on the UI thread.
	 */
	@Override
	public void setPositionAd(final int pos) {
		if(unifiedNativeAdView != null) {
			setNativeAdParams(pos);
			adHandlerNative.sendEmptyMessage(9);
		}
	}	
	/**
	 * true posts 10, which also requests a new ad; false posts 11.
	 */
	@Override
	public void setVisibleAd(boolean isVisible) {
		if(unifiedNativeAdView != null){
			adHandlerNative.sendEmptyMessage(isVisible?10:11);
		}
	}		
	/**
	 * Detaches the panel; since firstLoad stays true, later loads do not reattach it.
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
