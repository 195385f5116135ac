/*
 * An Image that, once launch is called, moves its rotated texture along a fixed path and then
 * restarts from (0,0), over and over.
 */
package com.jalnoza.tests;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class RocketTest extends Image {

    public RocketTest(TextureRegion txt) {
        super(txt);

        setOrigin(Align.center);
        setRotation(-90);
    }

    public void launch() {
        float destination = 500;
        float time = 3;

        MoveByAction moveToRight = Actions.moveBy(destination, 0, time);

        // 3 / 500 * 150 = 0.9 s, the time the 500-unit move needs for 150 units, so the rise keeps
        // the same speed.
        float angleTime = time / destination * 150;

        // The parallel ends after 3 s: the rise runs 0.3–1.2 s, and the 1850-unit push starts at
        // 0.96 s and lasts 2 s.
        addAction(Actions.sequence(Actions.parallel(moveToRight, Actions.delay(0.3f, Actions.moveBy(0, 150, angleTime, Interpolation.linear))
        ,Actions.delay(0.8f * (0.3f + angleTime), Actions.moveBy(1850, 0, 2, Interpolation.sineIn))),Actions.run(new Runnable() {
            @Override
            public void run() {
                System.out.println("fly is over");
                setPosition(0, 0);
                launch();
            }
        })));
    }
}
