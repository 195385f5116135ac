/*
 * Implements IPlatformResolver mostly with fixed answers. Strings are empty, boolean queries are
 * false, and dialog, toast, email, rating, restart and lifecycle calls do nothing. Two kinds of
 * call do act. URL methods open through libGDX's Gdx.net.openURI. showAcceptPopup calls the given
 * callback straight away without showing anything. The platform manager is not stored, and no
 * state is shared between calls.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.models.interfaces.IEndEvent;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformResolver;

public class PlatformResolverSt implements IPlatformResolver {
    /**
     * Returns an empty string, as do getCountry, getLanguage and getIdDevice, so callers comparing
     * these against real values never match.
     */
    @Override
    public String getVersionName() {
        return "";
    }

    @Override
    public String getCountry() {
        return "";
    }

    @Override
    public String getLanguage() {
        return "";
    }

    @Override
    public void setLanguage(String languageTag, String countryTag) {

    }

    /**
     * Always false. Together with showAcceptPopup, which completes immediately, a policy check
     * asks every time and is passed every time.
     */
    @Override
    public boolean isAcceptedPolicy() {
        return false;
    }

    @Override
    public void systemRating() {

    }

    @Override
    public void restart() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void removeProgressDialog() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void sendEmail(String to, String subject, String text) {

    }

    /**
     * Returns false whatever isOnline is passed, so online-only features see no network.
     */
    @Override
    public boolean getNetworkState(boolean isOnline) {
        return false;
    }

    @Override
    public String getIdDevice() {
        return "";
    }

    @Override
    public boolean checkInstallApp(String packageName) {
        return false;
    }

    @Override
    public void openUrl(String url) {
        // Hands the string unchanged to libGDX, which opens it with the platform's default
        // handler.
        Gdx.net.openURI(url);
    }

    @Override
    public void openAppUrl(String packageName) {
        // Appends packageName to the store page prefix without encoding. For example,
        // "com.example.game" becomes the details page for that id.
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + packageName);
    }

    @Override
    public void setPlatformManager(IPlatformManager platformManager) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Returns a new zero vector (0, 0) on every call, so callers get no safe-area insets and can
     * change the result without affecting later calls.
     */
    @Override
    public Vector2 getSafeArea() {
        return new Vector2();
    }

    @Override
    public void showAcceptPopup(IEndEvent msg) {
        // Finishes the event at once, on the caller's thread and before returning. A null msg
        // throws NullPointerException.
        msg.onEndEvent();
    }
}
