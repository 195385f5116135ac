/*
 * Works out how many hearts to grant and how long until the next one, from a timer deadline, the
 * current time and the current heart count, with a cap of five. regenerate rejects a negative
 * time, reports full or negative counts as unavailable, and otherwise takes either the
 * single-heart path or the path for a timer that was already running, which can grant several
 * hearts at once. Every result goes out through listener callbacks; the class keeps no state
 * besides the listener.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;

public class LifeRegeneration {
    private ILifeRegenerationListener lifeRegenerationListener;

    public LifeRegeneration(ILifeRegenerationListener lifeRegenerationListener) {
        this.lifeRegenerationListener = lifeRegenerationListener;
    }

    public void regenerate(long requestSystemTime, long currentSystemTime, int timerLaunched, int currentlyLives) {

       final int maxHearts = 5;

        // A negative current time is reported through onError and nothing else happens.
        if (currentSystemTime < 0) {
            if (lifeRegenerationListener != null) {
                lifeRegenerationListener.onError();
            }

            return;
        }

        isValid(requestSystemTime);
        if (currentlyLives >= maxHearts || currentlyLives < 0) {
            onRegenerationUnavailable(currentlyLives);// Hearts regeneration unavailable
        } else {
            // The catch-up path runs when a timer deadline exists or at least one full
            // regeneration period has passed; otherwise exactly one heart is granted.
            if (timerLaunched > 0 || currentSystemTime / GameCurrencyManager.HEART_REGENERATION_SECONDS > 0) {
                onTimerHasBeenLaunchedBefore(currentSystemTime, timerLaunched, currentlyLives, maxHearts);
            } else {
                onOneLifeRegeneration(currentlyLives, maxHearts);
            }
        }
    }

    /**
     * Grants one heart and starts a full-period timer only if the count is still below the cap: 3
     * lives becomes 4 with a timer, 4 becomes 5 with none.
     */
    public void onOneLifeRegeneration(int currentlyLives, int maxHearts) {
        regenerate(1);
        if ((currentlyLives + 1) < maxHearts) {
            startTimer(GameCurrencyManager.HEART_REGENERATION_SECONDS);
        }
    }

    public void onRegenerationUnavailable(int currentlyLives) {
        if (lifeRegenerationListener != null) {
            lifeRegenerationListener.regenerationImpossible();//Regeneration is impossible
        }
        // A negative count gets both regenerationImpossible and onError; a full count gets only
        // regenerationImpossible.
        if (currentlyLives < 0) {
            if (lifeRegenerationListener != null) {
                lifeRegenerationListener.onError(); // Incorrect number of lives
            }
        }
    }

    public void onTimerHasBeenLaunchedBefore(long currentSystemTime, int timerLaunched, int currentlyLives, int maxHearts) {
        // timerLaunched is treated as a deadline: if it is still ahead, only a timer for the
        // remaining time is started and no heart is granted.
        long deltaTime = timerLaunched - currentSystemTime;
        if (deltaTime > 0) {
            startTimer(deltaTime);
        } else {
            // With period P, 1 life and the deadline passed by 2P+10: one heart for reaching the
            // deadline makes 2, then 2 whole periods (capped at 5 minus 2, which is 3) make 4, and
            // a timer of P-10 is started for the rest of the current period. regenerate can be
            // called with 0 when less than one period has passed.
            long difference = currentSystemTime - timerLaunched;
            currentlyLives += 1;
            regenerate(1);
            if (currentlyLives < maxHearts) {
                // The inner clamp keeps the upper bound at zero or more, so the outer clamp never
                // gets a negative maximum.
                int numberLiveToAdd = MathUtils.clamp((int) difference / GameCurrencyManager.HEART_REGENERATION_SECONDS, 0, MathUtils.clamp(maxHearts - currentlyLives, 0, maxHearts));
                currentlyLives += numberLiveToAdd;
                regenerate(numberLiveToAdd);

                if (currentlyLives < maxHearts) {
                    startTimer(GameCurrencyManager.HEART_REGENERATION_SECONDS - difference % GameCurrencyManager.HEART_REGENERATION_SECONDS);
                }
            }
        }
    }

    /**
     * requestSystemTime is in milliseconds and the difference is cut to whole seconds, so 999 ms
     * returns false and 1000 ms returns true.
     */
    public static boolean isValid(long requestSystemTime) {
        long deltaSystemTime = (TimeUtils.millis() - requestSystemTime) / 1000;
        if (deltaSystemTime > 0) {
            return true;
        } else {
            return false;
        }
    }

    private void regenerate(int countRegenerate) {
        if (lifeRegenerationListener != null) {
            lifeRegenerationListener.regenerate(countRegenerate);
        }
    }

    private void startTimer(long seconds) {
       if (lifeRegenerationListener != null) {
           lifeRegenerationListener.startTimerForRegeneration(seconds);
       }
    }

    /**
     * Prints a dry run of the branching for 13 fixed cases with 1799 written out as the period; it
     * calls no listener, and negative heart counts are set to zero.
     */
    private void regenerateTest(){
        int[] sourceDataHearts = {0, 1, 2, 3, 2, 1, 1, -2, 10, 0, 1, 5, -123};
        int[] sourceCurrentTime = {1000, 10000, 1799, 899, 179900, 359, 1798, 1799 * 5, -1, Integer.MAX_VALUE, Integer.MIN_VALUE, 5555, 1111};
        int[] sourceDataTimers = {0, 179, 359, 599, 3598, 1799, 100, 300, 17990, 899, 899, 899, 899};

        for (int i = 0; i < 13; i++) {
            System.out.println("start test -------- " + sourceDataHearts[i] + " " + sourceCurrentTime[i] + " " + sourceDataTimers[i]);
            long currentTime = sourceCurrentTime[i];
            int time = sourceDataTimers[i];
            int hearts = sourceDataHearts[i];
            final int maxHearts = 5;

            if (hearts >= maxHearts || hearts < 0) {
                System.out.println("Special case");
                if (hearts < 0) {
                    System.out.println("hearts < 0");
                    hearts += -hearts;
                }
            } else {
                if (time > 0) {
                    long delta = time - currentTime;
                    if (delta > 0) {
                        System.out.println("1) start " + (int) delta);
                    } else {
                        long difference = currentTime - time;
                        hearts += 1;
                        System.out.println("2) add heart 1");

                        if (hearts < maxHearts) {
                            int numberLiveToAdd = MathUtils.clamp((int) difference / 1799, 0, MathUtils.clamp(maxHearts - hearts, 0, maxHearts));
                            hearts += numberLiveToAdd;
                            System.out.println("2) add heart " + numberLiveToAdd);
                            System.out.println("2) hearts = " + hearts);
                            if (hearts < maxHearts) {
                                System.out.println("2) start " + (int)difference%1799);
                            }
                        }
                    }
                } else {
                    System.out.println("3) add heart 1");
                    hearts += 1;
                    System.out.println("3) hearts = " + hearts);
                    if (hearts < maxHearts){
                        System.out.println("3) start " + 1799);
                    }
                }
            }
            System.out.println("end test --------" + hearts + " \n");
        }
    }

    /**
     * regenerate receives how many hearts to add, and startTimerForRegeneration receives the
     * number of seconds until the next heart.
     */
    public interface ILifeRegenerationListener {
        void regenerate(int countRegenerate);

        void startTimerForRegeneration(long seconds);

        void onCheatDetected();

        void regenerationImpossible();

        void onError();
    }
}
