// Stand-in for ironSource's ISBannerSize.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    /**
     * ironSource's RECTANGLE and SMART sizes are missing here.
     */
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize LARGE = new ISBannerSize(320, 90);

    private final int width;
    private final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
