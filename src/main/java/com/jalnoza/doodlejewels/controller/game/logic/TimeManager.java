/*
 * Tracks whether a timer has been started and whether play is waiting for an action; the timer
 * counts as on only when it is started and not waiting.
 */
package com.jalnoza.doodlejewels.controller.game.logic;

public class TimeManager {

    private boolean timerOn = false;
    private boolean isWaitingForAction = false;

    public void startTimer() {
        this.timerOn = true;
    }

    public void stopTimers() {
        this.timerOn = false;
    }

    public boolean isTimerOn() {
        // e.g. a started timer that is waiting reports false.
        return this.timerOn && !this.isWaitingForAction;
    }

    public void setWaitingForAction(boolean waitingForAction) {
        this.isWaitingForAction = waitingForAction;
    }

    public boolean isWaitingForAction() {
        return isWaitingForAction;
    }
}
