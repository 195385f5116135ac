/*
 * Builds a fixed-layout native ad panel scaled from a 1024-pixel reference, loads ads through an
 * AdLoader, and slides the panel in and out at the bottom centre of a host RelativeLayout. The
 * constructor sizes and styles the inflated view, computes its initial placement and builds the
 * loader. Each loaded ad triggers openAnim, and closeAd triggers closeAnim. Both drive
 * runnableAnim on a main-looper handler, which moves posY over time and rebuilds layout params
 * through changePositionAd. All view attachment and param changes go through adHandlerNative
 * message 9, so they run on the main thread in order.
 */
package com.jalnoza.pl_ads;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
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

public class NativeAdsDJ implements INativeAds{


	/**
	 * Pixel size of the panel, set once in createNativeAdsUnified; setNativeAdParams and
	 * changePositionAd read it, so it must be computed before either runs.
	 */
	private int nativeAdsWidth;
	private int nativeAdsHeight;
	/**
	 * Replaced wholesale by setNativeAdParams and changePositionAd, then read later when
	 * adHandlerNative handles message 9, so the most recent assignment before that message wins.
	 */
	private RelativeLayout.LayoutParams layoutParamNative;

	private AdRequest.Builder builder;
	private AdLoader nativeAdLoader;
	private NativeAd unifiedNativeAdView = null;
    private boolean firstLoad=false;
    private RelativeLayout nativeView=null;

	/**
	 * Panel and button size at a 1024-pixel reference; they are multiplied by the scale ratio in
	 * createNativeAdsUnified.
	 */
	private final int NATIVE_WIDTH_CONST = 576;
	private final int NATIVE_HEIGHT_CONST = 95;
	private final int BTN_NATIVE_WIDTH_CONST = 115;
	private final int BTN_NATIVE_HEIGHT_CONST = 79;

	float posX, posY;
	/**
	 * Slide speed in pixels per millisecond of wall-clock time, so the speed does not depend on
	 * how often ticks run.
	 */
	float SPEED_ANIM = 0.7F;
	/**
	 * Slide direction: +1 raises posY toward 0 (opening), -1 lowers it toward -nativeAdsHeight
	 * (closing).
	 */
	private int dAnim;

	/**
	 * -1 means no tick has run yet in the current animation; the first tick then measures zero
	 * elapsed time.
	 */
	long saveTime = -1;
	long currentTime;

    boolean animOpen = false;
    boolean animClose = false;

	private Handler h = new Handler(Looper.getMainLooper());
	private Runnable runnableAnim = new Runnable() {

		@Override
		public void run() {

			// Resetting saveTime on the first tick keeps the 100 ms start delay from being counted
			// as movement.
			currentTime = System.currentTimeMillis();

			if (saveTime == -1) {
				saveTime = currentTime;
			}
			// Example: opening with 16 ms since the last tick moves posY by 1 * 0.7 * 16 = 11.2
			// pixels.
			posY +=  dAnim*SPEED_ANIM * (currentTime - saveTime);

			saveTime = currentTime;

			// Clamping to the end position stops overshoot when a late tick covers a large time
			// gap.
			if(animOpen) {
				if (posY>= 0) {
					posY = 0;
                    animOpen = false;
					h.removeCallbacks(this);
				}
			} else {
                // The close check only runs while animClose is set, so a stopped animation never
                // clamps posY here.
                if(animClose && posY<=-nativeAdsHeight) {
                    posY = -nativeAdsHeight;
					animClose = false;
					h.removeCallbacks(this);
                    // Message 11 is sent once the panel is fully below the parent's bottom edge.
                    adHandlerNative.sendEmptyMessage(11);
                }
            }

			changePositionAd();

			// Keeps ticking about every 10 ms until the clamp above clears both flags.
			if(animOpen || animClose)
				h.postDelayed(this, 10);

		}
	};


	/**
	 * Main-looper handler that serialises loader calls and view changes; 8 and 10 request an ad, 9
	 * applies layoutParamNative, 12 starts the close slide.
	 */
	protected Handler adHandlerNative = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

            case 8:
                builder = new AdRequest.Builder();
                nativeAdLoader.loadAd(builder.build());
                break;
            // Unlike 8, this reload only runs when unifiedNativeAdView is set.
            case 10:
                if(unifiedNativeAdView!=null) {
                    builder = new AdRequest.Builder();
                    nativeAdLoader.loadAd(builder.build());
                }
                break;
            // Adds the panel to the host layout the first time; after that it only swaps in the
            // current params, so the view is never added twice.
            case 9:
                if(nativeView.getParent()==null)
                    layout_2.addView(nativeView, layoutParamNative);
                else
                    nativeView.setLayoutParams(layoutParamNative);
                break;
            case 12:
                closeAnim();
                break;
				default:
					break;
			}
		}
	};


	public Activity mActivity;
	private RelativeLayout layout_2;

	private AdLoader.Builder nativeBuilder;
	float ratio;
	int svX;
	int svY;
	int svW;
	int svH;
	/**
	 * ratio is svW over the 1024 reference; svX and svY are the edge margins used by
	 * setNativeAdParams.
	 */
	public NativeAdsDJ(Activity activity, final RelativeLayout layout, final String adNativeId, int pos, final int svX, final int svY, final int svW, final int svH,final IPluginCallbacks pIPlugin){
		mActivity = activity;
		layout_2 = layout;
		this.ratio=(float)svW/1024;

		this.svX=svX;
		this.svY=svY;
		this.svW=svW;
		this.svH=svH;

        // Must run before setNativeAdParams, which sizes its params from nativeAdsWidth and
        // nativeAdsHeight.
        createNativeAdsUnified(svX,svY,svW,svH);
		setNativeAdParams(pos);


		nativeBuilder = new AdLoader.Builder(mActivity, adNativeId);
		nativeBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				Utils.printLog("onUnifiedNativeAdLoaded");
				// firstLoad also gates closeAd and setPositionAd, so neither acts before the first
				// ad arrives.
				if(!firstLoad){
					Utils.printLog("firstLoad");
					firstLoad=true;
					adHandlerNative.sendEmptyMessage(18);
					layout.requestLayout();
				}
				// Every loaded ad restarts the slide-in from fully hidden, even if the panel is
				// already showing.
				openAnim();
				if(unifiedNativeAdView!=null)
					populateUnifiedNativeAdView(unifiedNativeAd, unifiedNativeAdView);
			}
		});

		AdLoader adLoader = nativeBuilder.withAdListener(new AdListener() {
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
		nativeAdLoader = adLoader;


	}

	/**
	 * Sets every child's size, margins, font and text size as fractions of nativeAdsHeight or
	 * nativeAdsWidth, so the panel keeps its proportions at any screen size.
	 */
	private void createNativeAdsUnified(final int adX, final int adY, final int w, final int h) {

		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		float ratio;
		// Scales by the larger of w and h; for example 1920x1080 gives 1920/1024 = 1.875, so the
		// panel is 1080x178 pixels.
		if(w>h) {
			ratio = (float) w / 1024f;
		}
		else {
			ratio = (float) h / 1024f;
		}

		nativeAdsWidth=(int) (NATIVE_WIDTH_CONST*ratio);
		nativeAdsHeight=(int) (NATIVE_HEIGHT_CONST*ratio);

		float scale =ratio;

		nativeView = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.dj_layout_unified, null);
		RelativeLayout.LayoutParams paramNativeAdsPane = new RelativeLayout.LayoutParams(nativeAdsWidth,nativeAdsHeight);
		nativeView.setLayoutParams(paramNativeAdsPane);
		
		// Children are found by position, so the layout resource's child order must stay:
		// background, icon, title, description, rating, text, button, media.
		ImageView img_bg_adTmp = (ImageView)nativeView.getChildAt(0);
		RelativeLayout.LayoutParams paramImg_bg_adTmp = (RelativeLayout.LayoutParams) img_bg_adTmp.getLayoutParams();
		paramImg_bg_adTmp.width=nativeAdsWidth;
		paramImg_bg_adTmp.height=nativeAdsHeight;

		ImageView imgIconTmp = (ImageView)nativeView.getChildAt(1);
		RelativeLayout.LayoutParams paramImgIconTmp = (RelativeLayout.LayoutParams) imgIconTmp.getLayoutParams();
		paramImgIconTmp.width=(int) (nativeAdsHeight*0.77f);
		paramImgIconTmp.height=(int) (nativeAdsHeight*0.77f);
		paramImgIconTmp.topMargin=(int) (nativeAdsHeight*0.12f);
		paramImgIconTmp.leftMargin=(int) (nativeAdsHeight*0.48f);

		TextView txtName_adTmp = (TextView)nativeView.getChildAt(2);
		Typeface mTypeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/pro.ttf");
		txtName_adTmp.setTypeface(mTypeface);
		RelativeLayout.LayoutParams param_txtName_adTmp = (RelativeLayout.LayoutParams) txtName_adTmp.getLayoutParams();
		param_txtName_adTmp.topMargin=(int) (nativeAdsHeight*0.17f);
		// setTextSize takes scaled pixels, so dividing the pixel size by density converts it; for
		// height 178 and density 3, 178*0.19/3 = 11.27 becomes 11.
		txtName_adTmp.setTextSize((int)(nativeAdsHeight*0.19f/metrics.density));
		txtName_adTmp.setText("Doodle Alchemy: Animals");
		// Titles longer than 30 characters keep the first 30 and get "..." appended; the
		// description below uses a 65-character limit.
		if(txtName_adTmp.getText().length()>30){
			txtName_adTmp.setText(txtName_adTmp.getText().subSequence(0, 30)+"...");
		}


		TextView txtDesc_adTmp = (TextView)nativeView.getChildAt(3);
		Typeface mTypeface2 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/pro.ttf");
		txtDesc_adTmp.setTypeface(mTypeface2);
		RelativeLayout.LayoutParams param_txtDesc_adTmp = (RelativeLayout.LayoutParams) txtDesc_adTmp.getLayoutParams();
		param_txtDesc_adTmp.leftMargin=(int) (nativeAdsHeight*1.27f);
		param_txtDesc_adTmp.width=(int) (nativeAdsWidth*0.57f);
		param_txtDesc_adTmp.height=nativeAdsHeight;
		txtDesc_adTmp.setPadding(0, (int) (nativeAdsHeight*0.20f), 0, 0);
		txtDesc_adTmp.setTextSize((int)(nativeAdsHeight*0.17f/metrics.density));
		txtDesc_adTmp.setText("Doodle Alchemy: Animals");
		if(txtDesc_adTmp.getText().length()>65){
			txtDesc_adTmp.setText(txtDesc_adTmp.getText().subSequence(0, 65)+"...");
		}
        RatingBar ratingBar_ad = (RatingBar)nativeView.getChildAt(4);
        RelativeLayout.LayoutParams paramRatingBar = (RelativeLayout.LayoutParams) ratingBar_ad.getLayoutParams();
		// Example: ratio 1.875 at density 3 gives a rating bar scale of 0.625.
		scale = scale /metrics.density;
		ratingBar_ad.setRating(3.5f);

		ratingBar_ad.setScaleX(scale);
		ratingBar_ad.setScaleY(scale);

		// shift the margins to compensate for scaling the bar around its center
		paramRatingBar.topMargin = (int) (nativeAdsHeight*0.53f + (0.5f*47*ratio*scale - 0.5f*47*ratio));
		paramRatingBar.leftMargin = (int) (nativeAdsWidth*0.43f + (scale*(47*2.5f*ratio) - 47*2.5f*ratio));

        TextView Cama_setting = (TextView)nativeView.getChildAt(5);
        RelativeLayout.LayoutParams params_Cama_setting = (RelativeLayout.LayoutParams)Cama_setting.getLayoutParams();
        params_Cama_setting.topMargin=(int) (nativeAdsHeight*0.64f);
        params_Cama_setting.leftMargin=(int) (nativeAdsHeight*1.6f);
        Cama_setting.setTextSize((int)(nativeAdsHeight*0.15f/metrics.density));
		Cama_setting.setText("Acme Games");

		Button btn_Install_ad = (Button)nativeView.getChildAt(6);
		Typeface mTypeface1 = Typeface.createFromAsset(mActivity.getAssets(), "fonts/pro.ttf");
		btn_Install_ad.setTypeface(mTypeface1);
		RelativeLayout.LayoutParams param_Import_btn = (RelativeLayout.LayoutParams) btn_Install_ad.getLayoutParams();
		// Button size scales from a 115x79 reference like the panel itself.
		param_Import_btn.width=(int) (115.0f*ratio);
		param_Import_btn.height=(int) (79.0f*ratio);
		param_Import_btn.leftMargin=(int) (nativeAdsWidth*0.75f);
		param_Import_btn.bottomMargin=(int) (nativeAdsHeight*0.09f);
		btn_Install_ad.setPadding(0, 0, 0, (int) (nativeAdsHeight*0.05f));						// Button text SETTING
		btn_Install_ad.setTextSize((int) (nativeAdsHeight*0.20f/metrics.density));
		btn_Install_ad.setText("");


		// The media view is a square of 0.85 times the panel height, placed near the icon's
		// position.
		MediaView imgMedia_adTmp = (MediaView)nativeView.getChildAt(7);
		RelativeLayout.LayoutParams paramImgMedia_adTmp = (RelativeLayout.LayoutParams) imgMedia_adTmp.getLayoutParams();
		paramImgMedia_adTmp.width=(int) (nativeAdsHeight*0.85f);
		paramImgMedia_adTmp.height=(int) (nativeAdsHeight*0.85f);
		paramImgMedia_adTmp.topMargin=(int) (nativeAdsHeight*0.09f);
		paramImgMedia_adTmp.leftMargin=(int) (nativeAdsHeight*0.39f);


	}


	/**
	 * Builds params for a corner or centre slot with svX and svY as edge margins; it reads the
	 * current panel size.
	 */
	public void setNativeAdParams(int pos){
		layoutParamNative=new RelativeLayout.LayoutParams(nativeAdsWidth,nativeAdsHeight);
		switch (pos) {
			case 0://BOTTOM_LEFT

				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParamNative.bottomMargin =svY;
				layoutParamNative.leftMargin =svX;
				break;
			case 1://BOTTOM_CENTER

				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParamNative.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParamNative.bottomMargin =svY;
				break;
			case 2://BOTTOM_RIGHT

				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParamNative.rightMargin =svX;
				layoutParamNative.bottomMargin =svY;
				break;
			case 3://TOP_LEFT

				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParamNative.leftMargin =svX;
				layoutParamNative.topMargin =svY;
				break;
			case 4://TOP_CENTER

				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParamNative.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParamNative.topMargin =svY;
				break;
			case 5://TOP_RIGHT

				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParamNative.rightMargin =svX;
				layoutParamNative.topMargin =svY;
				break;
			// Any other pos leaves the params with no rules or margins, so RelativeLayout places
			// the panel at its top-left.
			default:
				break;
		}
	}

	@Override
	public void requestNativeAds(){

	}


	private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, NativeAd adView) {

	}

	@Override
	public void closeAd() {
		// Uses the handler so the close slide starts on the main thread after any pending layout
		// messages.
		if(firstLoad)
            adHandlerNative.sendEmptyMessage(12);

	}


    /**
     * Starts fully hidden at posY = -nativeAdsHeight and positions there at once, so the panel
     * does not flash at its old place during the 100 ms delay.
     */
    public void openAnim(){
            animOpen = true;
			animClose = false;
            saveTime = -1;
            dAnim = 1;
            posY = -nativeAdsHeight;


            changePositionAd();
			// Removing pending ticks first keeps only one animation loop running.
			h.removeCallbacks(runnableAnim);
            h.postDelayed(runnableAnim,100);
    }

    public void closeAnim(){

			// A repeated close while closing is ignored, so the panel does not jump back to fully
			// shown.
			if(animClose) return;

            animClose = true;
			animOpen = false;
            saveTime = -1;
            dAnim = -1;
            posY =  0;

            changePositionAd();
			h.removeCallbacks(runnableAnim);
            h.postDelayed(runnableAnim,100);
    }

	/**
	 * Always places the panel at bottom centre, ignoring the pos chosen in setNativeAdParams.
	 */
	public void changePositionAd(){

		layoutParamNative =new RelativeLayout.LayoutParams(nativeAdsWidth,nativeAdsHeight);

        layoutParamNative.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamNative.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A negative margin pushes the panel below the parent's bottom edge; posY = -178 hides a
        // 178-pixel panel completely.
        layoutParamNative.bottomMargin =(int)posY;

        // Message 9 is sent to adHandlerNative to apply the new params, adding the ad view to the
        // layout the first time.
        adHandlerNative.sendEmptyMessage(9);
	}


	@Override
	public void setPositionAd(int pos) {
		
		// Nothing changes until an ad has loaded.
		if(firstLoad){
			// The next openAnim or closeAnim rebuilds layoutParamNative as bottom-centred and
			// replaces this position.
			setNativeAdParams(pos);
			adHandlerNative.sendEmptyMessage(9);

		}
	}

	@Override
	public void setVisibleAd(boolean visible) {

	}

}
