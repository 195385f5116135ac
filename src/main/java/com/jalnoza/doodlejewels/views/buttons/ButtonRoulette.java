/*
 * Builds the picture for the roulette offer's timer button, layering a mirrored back frame, a
 * small wheel, a mirrored front frame and a timer label in that order. scene2d draws a group's
 * children in the order they were added, so each layer covers the ones before it. The wheel's top
 * disc spins without stopping while the whole wheel repeats a squash-and-hop loop. stopTimer and
 * startTimer change only the timer group's alpha, so they need setupGroupWithTimer to have run
 * first.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.views.TimerLabel;

/**
 * A button for the roulette, showing a bouncing wheel and a timer.
 */

public class ButtonRoulette extends ButtonWithTimer {
    private Group timerGroup;

    public ButtonRoulette(TextureAtlas.AtlasRegion button_out, TextureAtlas.AtlasRegion button_in, BitmapFont font, SoundName touchDownSound,
                          SoundName touchUpSound, float center_x, float center_y, float delta_x_l, float delta_x_r, float delta_y_b, float delta_y_t,
                          IButtonListener listener) {
        super(button_out, button_in, font, touchDownSound, touchUpSound, center_x, center_y, delta_x_l, delta_x_r, delta_y_b, delta_y_t, listener);
    }

    @Override
    protected void setupGroupWithTimer() {
        group = new Group();

        Image image = new Image(Resources.getAnimations().get("offer_timer_r")[1]);
        // Moving X right by the width and then setting a negative width mirrors the image while it
        // covers the same span. A 100-wide region is drawn from x=100 back to x=0.
        image.setX(image.getWidth());
        image.setWidth(-image.getWidth());
        group.addActor(image);

        Group wheelGroup = new Group();

        Image roulette_base = new Image(Resources.getAtlas().get("roulette_small_base_static"));
        wheelGroup.addActor(roulette_base);

        // The group is sized to the static base, so the centered origin makes the squash scale
        // around the wheel's middle.
        wheelGroup.setSize(roulette_base.getWidth(), roulette_base.getHeight());
        wheelGroup.setOrigin(Align.center);

        wheelGroup.setY(43);
        wheelGroup.setX(-3);

        Image roulette_top = new Image(Resources.getAtlas().get("roulette_small_base"));
        roulette_top.setOrigin(Align.center);
        roulette_top.setPosition(15, 13);
        wheelGroup.addActor(roulette_top);

        Image roulette_cer = new Image(Resources.getAtlas().get("roulette_small_center"));
        roulette_cer.setPosition(55, 53);
        wheelGroup.addActor(roulette_cer);

        Image roulette_select = new Image(Resources.getAtlas().get("roulette_small_selector"));
        roulette_select.setPosition(67, 125);
        wheelGroup.addActor(roulette_select);

        group.addActor(wheelGroup);

        image = new Image(Resources.getAnimations().get("offer_timer_r")[0]);
        image.setX(image.getWidth());
        image.setWidth(-image.getWidth());
        group.addActor(image);

        timerGroup = new Group();
        // The timer label is added to timerGroup, so the alpha set in stopTimer and startTimer
        // acts on the label too.
        timer = new TimerLabel(1f, Color.WHITE);
        // The scale works around the group's default origin (0,0), so it also shrinks the label's
        // offset: (33, 62) becomes (26.4, 49.6).
        timerGroup.setScale(0.8f);
        timer.setPosition(33, 62);
        timerGroup.addActor(timer);
        group.addActor(timerGroup);

        group.setBounds(0, 0, button_0.getRegionWidth(), button_0.getRegionHeight());
        // The whole group pivots 10 units above the region's vertical middle.
        group.setOrigin(0, button_0.getRegionHeight() / 2f + 10);

        // One degree every 0.1 s is 10 degrees per second, so a full turn takes 36 s.
        roulette_top.addAction(Actions.forever(Actions.rotateBy(1, 0.1f)));

        // Each loop snaps back to these values, so small leftovers from the relative moveBy steps
        // never build up.
        final float roulette_minY = wheelGroup.getY();
        final float roulette_minX = wheelGroup.getX();
        // One cycle lasts 1.7 s: a 0.6 s pause, a 0.3 s hop (the parallel lasts as long as its
        // longer branch), 0.2 s of landing wobble, then another 0.6 s pause.
        wheelGroup.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        wheelGroup.setScale(1);
                        wheelGroup.setPosition(roulette_minX, roulette_minY);
                    }
                }),
                Actions.delay(0.6f),
                Actions.parallel(Actions.sequence(Actions.scaleTo(0.95f, 1.05f, 0.06f), Actions.scaleTo(1.0f, 1.0f, 0.09f)),
                        Actions.sequence(Actions.moveBy(0, 10, 0.15f), Actions.moveBy(0, -10, 0.15f))),
                Actions.scaleTo(1.05f, 0.95f, 0.05f), Actions.scaleTo(0.95f, 1.0f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.05f),
                Actions.delay(0.6f)
        )));

    }

    public void stopTimer() {
        timerGroup.getColor().a = 0;
    }

    public void startTimer() {
        timerGroup.getColor().a = 1;
    }

}
