/*
 * Implements the platform resolver interface. Only the two URL openers act, through libGDX's
 * Gdx.net.openURI. The other methods do nothing or return fixed values: false, empty strings for
 * country, language and device id, and null for both version strings.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformResolver;

public class PlatformResolver implements IPlatformResolver {

    @Override
    public void setPlatformManager(IPlatformManager platformManager) {
    }

    @Override
    public boolean getNetworkState(boolean query) {
        // Returns false whether or not query is set.
        return false;
    }

    @Override
    public String getCountry() {
        return "";
    }

    @Override
    public String getCurrentAppVersion() {
        // Returns null rather than an empty string, unlike getCountry and getLanguage, so a caller
        // comparing versions must check for null.
        return null;
    }

    @Override
    public String getMarketAppVersion() {
        return null;
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public void setLanguage(String lng, String country) {

    }

    @Override
    public String getIdDevice() {
        return "";
    }

    @Override
    public void openUrl(String url) {
        // Hands the URL unchanged to libGDX, which opens it with the platform's default handler.
        Gdx.net.openURI(url);
    }

    @Override
    public void openAppUrl(String id) {
        // The id is appended without URL encoding; for id "a.b" the result is the store details
        // page ending in "?id=a.b".
        String url = "https://play.google.com/store/apps/details?id=" + id;
        Gdx.net.openURI(url);
    }

    @Override
    public void sendEmail(String addr, String subject, String text) {

    }

    @Override
    public void restart() {

    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void removeProgressDialog() {

    }

    @Override
    public boolean checkInstallApp(String Uri) {
        // Returns false for any input, so every app is reported as not installed.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

}
