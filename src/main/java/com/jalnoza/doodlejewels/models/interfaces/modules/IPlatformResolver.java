/*
 * Platform services the game calls: lifecycle forwarding, email, app and web links, and restart.
 * They also cover country and language, policy acceptance through a popup that reports back via
 * IEndEvent, progress dialogs and toasts, and system rating. Network state, installed-app checks,
 * version name, device id and the safe area as a Vector2 are exposed too. Platform events return
 * through the IPlatformManager given to setPlatformManager.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.models.interfaces.IEndEvent;

public interface IPlatformResolver {
    void onResume();

    void onPause();

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);

    void sendEmail(String address, String subject, final String message);

    void openAppUrl(String appName);

    void openUrl(String url);

    void restart();

    String getCountry();

    void setLanguage(String language, String country);

    String getLanguage();

    boolean isAcceptedPolicy();

    void showAcceptPopup(IEndEvent endEvent);

    void showProgressDialog(String message);

    void removeProgressDialog();

    void showToast(final String message);

    void systemRating();

    boolean getNetworkState(boolean onlyWifi);

    void setPlatformManager(IPlatformManager platformManager);

    boolean checkInstallApp(String packageName);

    String getVersionName();

    String getIdDevice();

    Vector2 getSafeArea();
}
