/*
 * Shows a seconds count as an "MM:SS" timer from three labels: minutes, a colon and seconds. The
 * colon is placed 5 units closer to the minutes label, and getWidth subtracts the same 5. setTime
 * updates the digits, and tick pulses the colon's alpha.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;

public class TimerLabel extends Group {
    private Label leftLabel;
    private Label centralLabel;
    private Label rightLabel;

    public TimerLabel(float scale, Color color) {
        Label.LabelStyle style = new Label.LabelStyle(GameManager.getFont(0), color);
        // Sized with "00" so later positions use a two-digit width, then emptied until setTime
        // runs.
        leftLabel = new Label("00", style);
        leftLabel.setAlignment(Align.right);
        leftLabel.setText("");
        addActor(leftLabel);

        centralLabel = new Label(":", style);
        centralLabel.setAlignment(Align.center);
        // The 5-unit overlap and the 5-unit lift are mirrored by the -5 in getWidth.
        centralLabel.setPosition(leftLabel.getWidth() + centralLabel.getWidth() / 2 - 5, 5);
        centralLabel.setText(":");
        addActor(centralLabel);

        rightLabel = new Label("00", style);
        rightLabel.setAlignment(Align.left);
        rightLabel.setPosition(centralLabel.getX() + centralLabel.getWidth(), 0);
        rightLabel.setText("");
        addActor(rightLabel);
    }

    @Override
    public float getHeight() {
        return leftLabel.getHeight();
    }

    @Override
    public float getWidth() {
        return leftLabel.getWidth() + centralLabel.getWidth() + rightLabel.getWidth() - 5;
    }

    /**
     * Clearing the actions first and restoring full alpha keeps repeated ticks from stacking. Each
     * tick fades to half alpha over 0.5 s and back over 0.5 s.
     */
    public void tick() {
        centralLabel.clearActions();
        centralLabel.getColor().a = 1;
        centralLabel.addAction(Actions.sequence(Actions.alpha(.5f, .5f), Actions.alpha(1, .5f)));
    }

    /**
     * Negative times leave the previous text unchanged. For 754 seconds, 754/600 = 1 and 754/60 %
     * 10 = 2 give "12", while 34/10 = 3 and 754 % 10 = 4 give "34", so the timer shows "12:34".
     */
    public void setTime(int time) {
        if (time >= 0) {
            leftLabel.setText(time / 600 + "" + time / 60 % 10);
            rightLabel.setText((time % 60) / 10 + "" + time % 10);
        }
    }
}
