/*
 * Holds one process-wide flag saying whether user interaction is allowed, reached through a lazily
 * created singleton. The flag is static, so every instance reads and writes the same value, and it
 * starts as enabled.
 */
package com.jalnoza.doodlejewels.tools;

public class UserInterfaceController {

    private static volatile UserInterfaceController instance;

    private static boolean userInteractionEnabled = true;

    public void setUserInteractionEnabledLocked(boolean interactionEnabled) {
        userInteractionEnabled = interactionEnabled;
    }

    public boolean isUserInteractionEnabled() {
        return userInteractionEnabled;
    }

    public void lockUserInterface() {
        userInteractionEnabled = false;
    }

    public void unlockUserInterface() {
        userInteractionEnabled = true;
    }

    /**
     * Double-checked locking: the volatile field is read into a local, and only if it is null does
     * the class lock and check again before creating the instance, so concurrent first calls get
     * one object.
     */
    public static UserInterfaceController getInstance() {
        UserInterfaceController localInstance = instance;
        if(localInstance == null) {
            synchronized (UserInterfaceController.class) {
                localInstance = instance;
                if(localInstance == null) {
                    instance = localInstance = new UserInterfaceController();
                }
            }
        }

        return localInstance;
    }
}
