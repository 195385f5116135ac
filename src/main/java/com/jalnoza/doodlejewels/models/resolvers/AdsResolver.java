/*
 * Implements the ads resolver interface with methods that do nothing: init, request, show, close
 * and placement calls have no effect, no state is kept, and the two banner size getters always
 * report 0.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsResolver;

public class AdsResolver implements IAdsResolver {
    /**
     * The manager argument is not stored, so no ad callbacks can reach it from this class.
     */
    @Override
    public void setAdsManager(IAdsManager adsManager) {

    }

    @Override
    public void initAdBanner(String id, final int x, final int y, final int w, final int h, final int position) {

    }

    @Override
    public void initAdNativeExpress(String id, final int x, final int y, final int w, final int h, final int position) {

    }

    @Override
    public void initAdSmartBanner(String id, final int x, final int y, final int w, final int h, final int position) {

    }

    @Override
    public void requestAd() {

    }

    @Override
    public void initFullscreenAd(String id) {

    }

    @Override
    public void loadFullscreenAd() {

    }

    @Override
    public void showFullscreenAd() {

    }

    @Override
    public void closeAd() {

    }

    @Override
    public void setPositionAd(final int gravity) {

    }

    @Override
    public void setXY(final int x, final int y) {

    }

    @Override
    public void setX(final int x) {

    }

    @Override
    public void setY(final int y) {

    }

    @Override
    public void setVisibleAd(boolean visibleAd) {

    }

    @Override
    public void initNativeAds(String id, final int x, final int y, final int w, final int h, final int position) {

    }

    @Override
    public void requestNativeAds() {

    }

    /**
     * Returns 0 whatever size was passed to any init call, because no banner state is kept.
     */
    @Override
    public int getWidthBanner() {
        return 0;
    }

    @Override
    public int getHeightBanner() {
        return 0;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }
}
