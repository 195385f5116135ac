// Stand-in for the cross-promotion (house ads) service: it never loads an ad.
package com.jalnoza.doodlejewels.models.houseads;

import com.badlogic.gdx.ApplicationListener;

public class HouseAds {
    public enum Market { GOOGLE, AMAZON, APPLE }

    private final String packageName;

    public HouseAds(ApplicationListener listener, Market market, String packageName, boolean log) {
        this.packageName = packageName;
    }

    public void loadAds() {
    }

    public boolean isAds() {
        return false;
    }

    public Object getImage() {
        return null;
    }

    public void resetAds() {
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return null;
    }

    public void clickAds(String packageName) {
    }
}
