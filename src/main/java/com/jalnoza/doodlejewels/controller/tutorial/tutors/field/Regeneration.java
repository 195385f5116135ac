/*
 * Teaches field regeneration in a single step. gameDidStart updates the filling diamond view,
 * starts pulsing the diamonds button and plays a tap animation, and didRegeneratedField closes the
 * tutorial once the field has been regenerated. The private diamondScaleActor carries only the
 * pulsing scale: act advances it, and draw copies its scale onto the button on each frame. Hints
 * are held off the whole time until the tutorial ends.
 */
package com.jalnoza.doodlejewels.controller.tutorial.tutors.field;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.game.managers.HintManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.tutorial.TutorialHelper;
import com.jalnoza.doodlejewels.controller.tutorial.controllers.Tutorial;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

public class Regeneration extends Tutorial {

    public Regeneration(SGame gameScene, Tutorial.ITutorialListener listener, LevelObject step) {
        super(gameScene, listener, step);
        stepsCount = 1;
        holePoint = Position.getCoordinatesFor(8, 0);
        diamondScaleActor = new Actor();
    }

    private Actor diamondScaleActor;

    @Override
    public void gameDidStart() {
        // The blackout alpha starts at 0, so the animation below begins from a fully clear
        // overlay.
        alphaActor.getColor().a = 0;
        gameScene.getGameView().getFillingDiamond().update(1.1f);
        hand.getColor().a = 1;
        HintManager.setWorking(false);
        startBlackoutAlphaAnimation(0, 0.65f, 1f);
        // The sequence repeats forever: scale 1 to 1.2 over one second and back over one second, a
        // two-second pulse.
        diamondScaleActor.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 1),
                Actions.scaleTo(1, 1, 1)
        )));
        hand.showTapAniamtionOnPoint(384, 100);
    }

    @Override
    public void draw(Batch batch) {
        // Set on every frame, so hints stay off until didRegeneratedField turns them back on.
        HintManager.setWorking(false);
        if (currentStep == 1) {
            gameScene.getGameView().getDiamonsButton().setScale(diamondScaleActor.getScaleX());
            TutorialHelper.draw(batch, holePoint.x, holePoint.y, 560, 630, alphaActor.getColor().a);
            // Drawn after the overlay, so the diamond appears above the blackout.
            gameScene.getGameView().drawDiamond(batch, Gdx.graphics.getDeltaTime());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The actor belongs to no stage, so this call is the only thing that runs its pulse
        // actions.
        diamondScaleActor.act(delta);
    }

    @Override
    public void didRegeneratedField() {
        UserInterfaceController.getInstance().unlockUserInterface();
        startBlackoutAlphaAnimation(0, 0.3f);
        HintManager.setWorking(true);
        hand.dropSelection();
        hand.stopClickAnimation();
        getListener().didEndTutorial();
    }

    @Override
    public boolean forceRegenerationEnabled() {
        return true;
    }
}
