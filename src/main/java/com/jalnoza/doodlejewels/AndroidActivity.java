/*
 * Hosts the libGDX game and builds the platform services it talks to. onCreate requests a
 * title-less fullscreen window, creates one resolver per service, hands them to the GameManager
 * and then puts the game view inside a RelativeLayout that the ads and game-services resolvers
 * also receive. The lifecycle overrides pass pause, resume, start, stop, destroy, activity results
 * and focus changes on to the resolvers that take them.
 */
package com.jalnoza.doodlejewels;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.models.interfaces.IAppMetricaResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IFirebaseResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.INotificationResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformResolver;
import com.jalnoza.doodlejewels.models.resolvers.AdsResolverSt;
import com.jalnoza.doodlejewels.models.resolvers.BillingResolverSt;
import com.jalnoza.doodlejewels.models.resolvers.GameServicesResolverSt;
import com.jalnoza.doodlejewels.models.resolvers.NotificationResolverSt;

public class AndroidActivity extends AndroidApplication {
    /**
     * The game's ApplicationListener; it reaches the platform services only through the setters
     * called in onCreate.
     */
    private GameManager gm;
    private IFirebaseResolver mFirebaseResolver;
    private IAppMetricaResolver mAppMetricaResolver;

    private IPlatformResolver mPlatformResolver;
    /**
     * Placeholder resolvers so the fields are never null; onCreate replaces them.
     */
    private IBillingResolver mBillingResolver = new BillingResolverSt();
    private IAdsResolver mAdsResolver = new AdsResolverSt();
    private IGameServicesResolver mGameServicesResolver = new GameServicesResolverSt();
    private INotificationResolver mNotificationResolver = new NotificationResolverSt();
    /**
     * Created before the resolvers so AdsResolver and GameServicesResolver can be given it; the
     * game view is added afterwards.
     */
    private RelativeLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so this comes first
        // in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        layout = new RelativeLayout(this);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // libGDX's immersive mode hides the system bars; the flags below also make the window
        // itself fullscreen.
        config.useImmersiveMode = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, lets content draw into the display cutout along the short edges
            // so the fullscreen game is not boxed in around a notch.
            getApplicationWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        mPlatformResolver = new PlatformResolver(this);
        mAdsResolver = new AdsResolver(this,layout);
        mBillingResolver = new BillingResolverV4(this);
        mGameServicesResolver = new GameServicesResolver(this,layout);
        mNotificationResolver = new NotificationResolver(getApplication());
        mFirebaseResolver = new FirebaseResolver(this);
        mAppMetricaResolver = new AppMetricaResolver(this);
        // Kept for its constructor's effect only; no reference is held.
        new FacebookResolver(this);

        // Every resolver is set before initializeForView hands the game to libGDX, so they are in
        // place when its lifecycle begins.
        gm = new GameManager();
        gm.setPlatformResolver(mPlatformResolver);
        gm.setBillingResolver(mBillingResolver);
        gm.setAdsResolver(mAdsResolver);
        gm.setGameServicesResolver(mGameServicesResolver);
        gm.setNotificationResolver(mNotificationResolver);
        gm.setFirebaseResolver(mFirebaseResolver);

        View view = initializeForView(gm,config);
        // The game view is the layout's first child, so any view added to this layout later draws
        // on top of it.
        layout.addView(view);
        setContentView(layout);

        sendAnalyticsData();
    }

    @Override
    protected void onPause() {
        // Resolvers pause before super.onPause and resume after super.onResume, so they stop
        // before the game pauses and restart once it is running.
        mAdsResolver.onPause();
        mPlatformResolver.onPause();
        mGameServicesResolver.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdsResolver.onResume();
        mGameServicesResolver.onResume();
        // Billing takes resume and destroy but no pause.
        mBillingResolver.onResume();
        mPlatformResolver.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the screen awake while the activity is visible; onStop clears the flag so it does
        // not outlast visibility.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAdsResolver.onStart();
        mGameServicesResolver.onStart();
    }

    @Override
    public void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAdsResolver.onStop();
        mGameServicesResolver.onStop();
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mPlatformResolver.onDestroy();
        mBillingResolver.onDestroy();
        mAdsResolver.onDestroy();
        mGameServicesResolver.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCodeMain, int resultCodeMain, Intent dataMain) {
        super.onActivityResult(requestCodeMain,resultCodeMain,dataMain);
        // super runs first, then only the game-services resolver sees the result.
        mGameServicesResolver.onActivityResult(requestCodeMain, resultCodeMain, dataMain);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mPlatformResolver.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Consuming a long press of the search key stops the system acting on it; every other key
        // keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
            return true; // We have handled this event
        else
            return super.onKeyLongPress(keyCode, event);
    }

    public void sendAnalyticsData() {}
}
