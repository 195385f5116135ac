/*
 * Turns fling gestures into one of four direction callbacks by comparing the magnitudes of the
 * horizontal and vertical speeds and then checking the sign on the winning axis. The constructor
 * wraps the given listener in a private adapter and hands that adapter to the libGDX
 * GestureDetector. One static flag is shared by every instance, so switching it off on any
 * recognizer silences all of them, and their fling then reports the gesture as unhandled.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.input.GestureDetector;

public class GameFieldGestureRecognizer extends GestureDetector {

    public interface DirectionListener {
        void onUp();

        void onRight();

        void onLeft();

        void onDown();
    }
    /**
     * Static, so setGesturesEnabled called on any instance changes every recognizer.
     */
    private static boolean gesturesEnabled;

    static {
        gesturesEnabled = true;
    }

    public boolean isGesturesEnabled() {
        return gesturesEnabled;
    }

    public void setGesturesEnabled(boolean gesturesEnabled) {
        GameFieldGestureRecognizer.gesturesEnabled = gesturesEnabled;
    }

    public GameFieldGestureRecognizer(DirectionListener directionListener) {
        super(new DirectionGestureListener(directionListener));

    }

    private static class DirectionGestureListener extends GestureAdapter {
        DirectionListener directionListener;

        public DirectionGestureListener(DirectionListener directionListener) {
            this.directionListener = directionListener;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            if(!gesturesEnabled) return false;
            // Equal magnitudes fall to the vertical branch; a zero-speed fling (0, 0) ends up
            // calling onUp.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX > 0) {

                    directionListener.onRight();
                } else {

                    directionListener.onLeft();
                }
            } else {
                // A positive velocityY is reported as a downward swipe.
                if (velocityY > 0) {
                    directionListener.onDown();

                } else {
                    directionListener.onUp();
                }

            }
            return super.fling(velocityX, velocityY, button);
        }
    }
}
