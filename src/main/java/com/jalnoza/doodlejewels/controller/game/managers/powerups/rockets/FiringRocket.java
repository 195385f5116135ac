/*
 * A pooled scene2d group that shows one rocket flying from a source jewel to a target jewel, then
 * passes the jewel now at the target cell, if any, to a callback. shot places the rocket and calls
 * fly, which queues a single action sequence: scale-in, launch burst, sound, Bezier flight with a
 * late shrink, then landing cleanup. Each frame, act turns the rocket along its last step and
 * advances the smoke effect, which draw renders beneath the rocket. After landing, the rocket
 * waits on the post-draw layer while its smoke fades, then frees itself into the pool, whose reset
 * rearms the smoke and launch views.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.rockets;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.mechanics.MovingLineMechanic;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.objects.AnimatedActor;
import com.jalnoza.doodlejewels.models.objects.ParticleActor;
import com.jalnoza.doodlejewels.tools.Position;

/** OVERVIEW:
 * Ракета, которая играет анимации пуска и летит к целевому джевелу.
 * Берётся из пула и возвращается в него после полёта. */

public class FiringRocket extends Group implements Pool.Poolable {

    /**
     * Pool this rocket frees itself into once its smoke has faded; freeing it is what triggers
     * reset.
     */
    private final Pool pool;
    private final IGame game;
    private final GameField gameField;

    // views
    private final Image rocketTexture;
    private AnimatedActor engineFire;
    private AnimatedActor launch;
    // for actual rotation
    private boolean isRotating					= false;
    /**
     * Position at the previous act, which updateRotation uses to get the direction of travel; shot
     * sets it to the launch point.
     */
    private float prevX;
    private float prevY;

    // particles
    private ParticleActor rocketLaunchEffect = new ParticleActor(
            ParticlesProvider.getInstance().provide(ParticlesProvider.Type.RocketSmoke));

    /** Вспомогательный Actor, который ставится над точкой пуска. */
    private Actor rotationActor;

    public FiringRocket(IGame gameOrGameField, GameField gameField, TextureAtlas.AtlasRegion rocketTexture, Pool rocketPool) {
        this.game = gameOrGameField;
        this.pool = rocketPool;
        this.gameField = gameField;

        // The group takes the sprite region's size; shot reads this height when placing
        // rotationActor.
        setBounds(0, 0, rocketTexture.getRegionWidth(), rocketTexture.getRegionHeight());
        // Scale and rotation pivot on the local origin, which the child offsets below make the
        // rocket's bottom-center.
        setOrigin(0, 0);

        this.engineFire = new AnimatedActor(
                AnimationData.getInstance().get(AnimationData.AnimationTitle.RocketEngine),
                AnimatedActor.DrawMode.NormalWithOffsets);
        engineFire.getAnimation().setPlayMode(Animation.PlayMode.LOOP);
        // The engine flame sits centered under the rocket's base and loops for the whole flight.
        engineFire.setPosition(-engineFire.getWidth() / 2, -engineFire.getHeight());
        engineFire.setDeltaCoordinates(0, 15);
        addActor(engineFire);

        this.launch = new AnimatedActor(
                AnimationData.getInstance().get(AnimationData.AnimationTitle.RocketLaunch),
                AnimatedActor.DrawMode.NormalWithOffsets);
        launch.setDeltaCoordinates(0, 30);
        launch.setPosition(-launch.getWidth() / 2, -launch.getHeight());
        // When the launch burst ends, it is stopped and hidden and the smoke trail starts; reset
        // makes it visible again for the next flight.
        launch.setCompletion(new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object object) {
                launch.play(false);
                launch.setVisible(false);
                rocketLaunchEffect.start();
            }
        });
        // Stays stopped until fly plays it after the scale-in.
        launch.play(false);
        addActor(launch);

        this.rocketTexture = new Image(rocketTexture);
        this.rocketTexture.setPosition(-rocketTexture.getRegionWidth() / 2.0f, 0);
        addActor(this.rocketTexture);

        // Starts at scale 0, so it is invisible until fly scales it in.
        setScale(0);

        rotationActor = new Actor();
    }

    @Override
    public void reset() {
        // Empties the effect, with update(0) applying the reset before the next draw, and restores
        // continuous emission, which landing switched off.
        rocketLaunchEffect.getEffect().reset();
        rocketLaunchEffect.getEffect().update(0);
        rocketLaunchEffect.setPosition(-50, -50);
        rocketLaunchEffect.setContinuous(true);
        launch.setVisible(true);

        setScale(0);
        setRotation(0);
    }
    @Override
    public void act(float delta) {
        super.act(delta);

        // Neither actor is a child of this group, so both are advanced here by hand; the smoke's
        // delayed free action also runs only through this call.
        rotationActor.act(delta);
        rocketLaunchEffect.act(delta);

        // Runs after super.act so the heading uses the position this frame's actions just set.
        updateRotation();
    }
    @Override 
    public void draw(Batch batch, float parentAlpha) {
        // The effect is drawn before and outside the group's transform, so it follows the rocket's
        // position without its scale or rotation and lies underneath it.
        rocketLaunchEffect.setPosition(getX(), getY());
        rocketLaunchEffect.draw(batch, parentAlpha);

        super.draw(batch, parentAlpha);
    }

    /**
     * Поворачивает ракету по направлению её движения. */

    private void updateRotation() {
        // Only a real move changes the heading; atan2 of a zero step would snap the rocket to a
        // fixed angle while it sits still during scale-in and launch.
        if (prevY != getY() || prevX != getX()) {
            float angle = (float) Math.atan2((getY() - prevY), (getX() - prevX));
            // Converts radians to degrees and subtracts 90 so that moving straight up gives 0;
            // moving right gives 0 - 90 = -90, which wraps to 270, keeping the result in 0..360.
            float degrees = angle * 57.295776f - 90;
            setRotation(degrees < 0 ? degrees + 360 : degrees);
        }

        // Updated every frame, so the heading follows the latest step along the curve.
        prevX = getX();
        prevY = getY();
    }

    /**
     * Пускаем ракету с одного джевела на другой. */

    public void shot(Jewel fromJewel, Jewel toJewel, PowerUp.ICompletion completion) {
        game.prepareObjectForFlying(this);
        // Launches from the horizontal center of the source jewel at its y, which lines up with
        // the rocket's bottom-center origin.
        setPosition(fromJewel.getX() + fromJewel.getWidth() / 2, fromJewel.getY());

        // Resetting these here stops the first moving frame from turning the rocket toward where
        // its last flight ended.
        prevX = getX();
        prevY = getY();

        rotationActor.setPosition(fromJewel.getX() + fromJewel.getWidth() / 2, fromJewel.getY() + getHeight() + RocketHelper.LAUNCH_AMOUNT_Y);

        // Flight time is straight-line distance over speed: near targets use 1.05 × 500 = 525 px/s
        // and others 1.35 × 500 = 675 px/s, so a 300 px hop takes about 0.57 s or 0.44 s.
        float duration = RocketHelper.calculateFlightDuration(fromJewel, toJewel,
                (MovingLineMechanic.isNear(fromJewel.getRow(), fromJewel.getColumn(), toJewel.getRow(), toJewel.getColumn()) ? 1.05f : 1.35f) * RocketHelper.ROCKET_SPEED);
        fly(fromJewel, toJewel, completion, 0.2f, duration);
    }

    // полёт ракеты в указанную точку

    private void fly(Jewel jewelOut, Jewel jewelIn, final PowerUp.ICompletion completion, float scaleDuration, float duration) {
        // Cell captured at launch; at landing it tells whether jewelIn still occupies that cell.
        final Position targetPosition = jewelIn.getPosition();

        // Held locked on the game scene for the whole flight and unlocked first thing on landing.
        gameField.getGameScene().lockObject(this);

        // Scales to 1.1 over scaleDuration (0.2 s from shot), settles to 1 over 0.1 s, starts the
        // launch burst and waits half its length before the sound and flight.
        addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, scaleDuration),
                Actions.scaleTo(1, 1, 0.1f),
                new RunnableAction() {@Override public void run() {
                    launch.play(true);
                }},
                Actions.delay(launch.getAnimation().getAnimationDuration() * 0.5f),
                Actions.run(new Runnable() {@Override public void run() {
                    // The flight follows a curve built with jewelIn passed first, ending at
                    // jewelIn's offset from jewelOut plus half a jewel height; with a 1 s duration
                    // it holds full size for 0.7 s, shrinks to 0.15 over the last 0.3 s, and then
                    // vanishes in 0.05 s.
                    SoundManager.play(SoundName.ROCKET_LAUNCH);
                }}),
                Actions.parallel(
                        Actions.delay(0.7f * duration, Actions.scaleTo(0.15f, 0.15f, 0.3f * duration)),
                        RocketHelper.getBezierAction(jewelIn, jewelOut, 0, duration)),
                Actions.scaleTo(0, 0, 0.05f),
                Actions.run(new Runnable() {@Override public void run() {
                    // On landing, the rocket leaves the scene lock and the top level and moves to
                    // the field's post-draw layer so the fading smoke stays drawn.
                    gameField.getGameScene().unlockObject(FiringRocket.this);
                    game.removeObjectFromTopLevel(FiringRocket.this);
                    gameField.getPostDrawLayer().add(FiringRocket.this);
                    // Emission stops but particles already out may finish; the 0.8 s delay gives
                    // them time before the rocket is freed into the pool and taken off the layer.
                    rocketLaunchEffect.setContinuous(false);
                    rocketLaunchEffect.getEffect().allowCompletion();
                    rocketLaunchEffect.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {@Override public void run() {
                        pool.free(FiringRocket.this);
                        gameField.getPostDrawLayer().remove(FiringRocket.this);
                    }})));

                    // If jewelIn still sits at the launch-time cell, it is the one hit; otherwise
                    // the jewel now in that cell is hit, and if the cell is empty the completion
                    // is skipped and the field is refreshed instead.
                    if (jewelIn.getPosition().equals(targetPosition)) {
                        if (completion != null) completion.onComplete(jewelIn);
                    } else {
                        Jewel jewel = gameField.elementWithIndex(targetPosition.getRow(), targetPosition.getColoumn());
                        if (jewel != null) {
                            if (completion != null) completion.onComplete(jewel);
                        } else {
                            gameField.updateGameField();
                        }
                    }
                }}) ));
    }
}
