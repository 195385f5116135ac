/*
 * Shows a line image, a red variant and a particle effect along one side of the board, chosen by a
 * DropDirection, and moves them to that side with fades when animated. All visuals live in a
 * private Group that is not added to a stage. This actor forwards act, draw and setPosition to
 * that group, so its actions run only when this actor is acted. updateDirection must be called
 * before animate or updateSizes, because switching on a null direction throws. animate fades the
 * group out, repositions and rotates it for the current direction, restarts non-continuous
 * particles, then fades it back in.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.DropDirection;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.objects.ParticleActor;
import com.jalnoza.doodlejewels.tools.Position;

public class GravitationView extends Actor implements Disposable {

    /**
     * Holds the plain line's size after its width is set to the field width. Only y, the texture
     * height, is used, to offset the group in updateSizes.
     */
    private Vector2 imageBounds;
    private Image image; // colored image
    private Image redImage;
    private ParticleEffect gravitation;
    private DropDirection dropDirection;
    private SGame game;

    /**
     * The width is the x distance between cells (0,0) and (0,8), and the height is the y distance
     * between cells (-1,0) and (9,0). Flat placements stretch the lines to the width, upright ones
     * to the height.
     */
    private final float fieldWidth;
    private final float fieldHight;

    private boolean tutorMode = false;

    /**
     * While false nothing is drawn, even though actions keep running.
     */
    private boolean drawEnabled = false;
    private boolean willChangeColor = false;
    private ParticlesProvider.Type particlesType;
    private boolean continuousParticles;
    private boolean eachStepRotation;
    private Group group;

    /**
     * The images join the group only when layerSteps is true; otherwise only the particles show.
     * eachStepRotation decides which line starts hidden: the plain one when true, the red one when
     * false. The group rotates about its centre and is parked at (-1000,-1000) until the first
     * changePosition.
     */
    public GravitationView(ParticlesProvider.Type particlesType, boolean continuousParticles, boolean layerSteps, boolean eachStepRotation, SGame game) {
        this.particlesType = particlesType;
        this.continuousParticles = continuousParticles;
        this.eachStepRotation = eachStepRotation;
        this.game = game;

        float tmpFieldWidth = Position.getCoordinatesFor(0, 8).x - Position.getCoordinatesFor(0, 0).x;
        float tmpFieldHigth = Position.getCoordinatesFor(9, 0).y - Position.getCoordinatesFor(-1, 0).y;

        fieldWidth = tmpFieldWidth;
        fieldHight = tmpFieldHigth;

        Texture baseTexture = Resources.getTextures().get("Gravity_line_r");
        // Repeats horizontally and clamps vertically, matching the line being stretched along its
        // width.
        baseTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
        redImage = getImage(baseTexture);
        redImage.setBounds(0, 0, fieldWidth, redImage.getHeight());
        // The red line starts at half height; makeRed and animateScaleY later scale it from here.
        redImage.setScaleY(0.5f);

        baseTexture = Resources.getTextures().get("Gravity_line");
        baseTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
        image = getImage(baseTexture);
        image.setBounds(0, 0, fieldWidth, image.getHeight());

        // The particle actor starts at once and sits at (0,15) inside the group.
        gravitation = ParticlesProvider.getInstance().provide(particlesType);
        final ParticleActor particleActor = new ParticleActor(gravitation, continuousParticles);
        particleActor.start();
        particleActor.setPosition(0, 15);

        imageBounds = new Vector2(image.getWidth(), image.getHeight());

        group = new Group();
        if (layerSteps) {
            group.addActor(image);
            if (eachStepRotation) {
                image.getColor().a = 0.0f;
            } else {
                redImage.getColor().a = 0.0f;
            }
            group.addActor(redImage);
        }
        group.addActor(particleActor);
        group.setOrigin(fieldWidth / 2, image.getHeight() / 2);
        group.setPosition(-1000, -1000);
    }

    /**
     * Sets the batch color read before drawing back onto the batch after the image has drawn with
     * its own color and alpha.
     */
    private Image getImage(Texture t) {
        return new Image(t) {

            private Color realColor;

            @Override
            public void draw(Batch batch, float parentAlpha) {
                realColor = batch.getColor();
                super.draw(batch, parentAlpha);
                batch.setColor(realColor);
            }
        };
    }

    public void updateDirection(DropDirection direction) {
        // A null direction falls back to Top.
        dropDirection = direction == null ? DropDirection.Top : direction;
    }

    public void animate() {
        animate(1, null);
    }

    public void fadeOut() {
        // Fades out over 0.2s, then moves the group off screen to (-1000, 1000).
        group.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.moveTo(-1000, 1000)));
    }

    /**
     * delay scales every timing. With delay 2, the group fades out over 0.8s, repositions, waits
     * 0.4s and fades in over 0.6s. The reposition and the completion callback run while the group
     * is fully faded, so the jump is not seen.
     */
    public void animate(float delay, final PowerUp.ICompletion completion) {
        group.addAction(
                Actions.sequence(
                        Actions.fadeOut(0.4f * delay),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                changePosition();
                                if (completion != null) {
                                    completion.onComplete(this);
                                }
                            }
                        }),
                        Actions.delay(0.2f * delay),
                        Actions.fadeIn(0.3f * delay)
                )
        );
    }

    /**
     * The plain line fades out over 0.3s before the red one fades in. At the same time, the red
     * line's scaleY grows by 1.7 over one second (from its initial 0.5 to 2.2), then settles at 1
     * over the next second.
     */
    public void makeRed() {
        willChangeColor = true;
        image.addAction(
                Actions.sequence(
                        Actions.fadeOut(0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                redImage.addAction(Actions.parallel(Actions.fadeIn(0.3f),
                                        Actions.sequence(
                                                Actions.scaleBy(0, 1.7f, 1f),
                                                Actions.scaleTo(1, 1, 1f))
                                ));
                            }
                        })
                )
        );
    }

    /**
     * Order matters: updateSizes sets the base position, and tutorCase then shifts and rescales
     * from it, so reversing them would lose the tutorial offsets. The sound plays only when the
     * game has gravitation drawing enabled.
     */
    private void changePosition() {
        if (game.isGravitationDrawsEnabled()) {
            SoundManager.play(SoundName.GRAVITY_CHANGE);
        }
        updateSizes();

        animateScaleY();

        tutorCase(dropDirection);

        willChangeColor = false;
        // Which line stays visible after a step mirrors the choice made in the constructor.
        if (eachStepRotation) {
            redImage.addAction(Actions.fadeIn(0.3f));
            image.addAction(Actions.fadeOut(0.3f));
        } else {
            image.addAction(Actions.fadeIn(0.3f));
            redImage.addAction(Actions.fadeOut(0.3f));
        }

        // Non-continuous effects are reset and started again, so each change replays the effect
        // from its start.
        if (!continuousParticles) {
            gravitation.reset();
            gravitation.start();
        }
    }

    /**
     * Top and Bottom lie flat (rotated 180 and 0 degrees) and use the field width. Right and Left
     * stand at 90 and 270 degrees and use the field height. The emitters' spawn width high value
     * is set to the same length. Positions combine Position cell coordinates with imageBounds.y
     * and fixed nudges.
     */
    public void updateSizes() {
        switch (dropDirection) {
            case Top: {
                group.setPosition(Position.getCoordinatesFor(-1, 0).x, Position.getCoordinatesFor(-1, 8).y - imageBounds.y / 2 - 18 + 1 - 16);
                group.setRotation(180);
                image.setWidth(fieldWidth);
                redImage.setWidth(fieldWidth);
                updateHeightForEffect(gravitation);
            }
            break;
            case Bottom: {
                group.setPosition(Position.getCoordinatesFor(8, 0).x, Position.getCoordinatesFor(8, 8).y + (imageBounds.y / 2 - 18) - 1 - 16);
                group.setRotation(0);
                image.setWidth(fieldWidth);
                redImage.setWidth(fieldWidth);
                updateHeightForEffect(gravitation);
            }
            break;
            case Right: {
                group.setPosition(Position.getCoordinatesFor(0, 5).x - imageBounds.y - 50 + 16, Position.getCoordinatesFor(-5, 0).y);
                group.setRotation(90);
                image.setWidth(fieldHight);
                redImage.setWidth(fieldHight);
                updateWidthForEffect(gravitation);
            }
            break;
            case Left: {
                group.setPosition(Position.getCoordinatesFor(12, -4).x - imageBounds.y + 50 + 16, Position.getCoordinatesFor(13, 8).y + 50);
                group.setRotation(270);
                image.setWidth(fieldHight);
                redImage.setWidth(fieldHight);
                updateWidthForEffect(gravitation);
            }
            break;
        }
    }

    /**
     * With eachStepRotation, the red line fades in and its scaleY grows by 1.7 before settling at
     * 1. Otherwise the plain line's scaleY goes from 1 to 4.5 over one second and back to 1 over
     * the next.
     */
    private void animateScaleY() {
        if (eachStepRotation) {
            redImage.addAction(Actions.parallel(Actions.fadeIn(0.3f),
                    Actions.sequence(
                            Actions.scaleBy(0, 1.7f, 1f),
                            Actions.scaleTo(1, 1, 1f))
            ));
        } else {
            image.addAction(Actions.sequence(
                    Actions.scaleBy(0, 3.5f, 1f),
                    Actions.scaleTo(1, 1, 1f)));
        }
    }

    /**
     * Sets the spawn width high value to the field height. Emitters without a spawn width value
     * are skipped, and only the high end of the range changes.
     */
    private void updateWidthForEffect(ParticleEffect p) {
        Array<ParticleEmitter> emitters = p.getEmitters();
        for (ParticleEmitter emitter : emitters) {
            if (emitter.getSpawnWidth() != null) {
                emitter.getSpawnWidth().setHigh(fieldHight);
            }
        }
    }

    /**
     * Same as updateWidthForEffect but uses the field width; updateSizes calls it for the flat Top
     * and Bottom placements.
     */
    private void updateHeightForEffect(ParticleEffect p) {
        Array<ParticleEmitter> emitters = p.getEmitters();
        for (ParticleEmitter emitter : emitters) {
            if (emitter.getSpawnWidth() != null) {
                emitter.getSpawnWidth().setHigh(fieldWidth);
            }
        }
    }

    /**
     * In tutorial mode the group is scaled to 0.76. For Top it is shifted 3 left and 70 down, and
     * for Bottom 3 left and 200 up, from the position updateSizes just set; Right and Left keep
     * that position. Outside tutorial mode the scale returns to 1.
     */
    private void tutorCase(DropDirection direction) {
        if (tutorMode) {
            group.setScale(0.76f);
            switch (direction) {
                case Top: {
                    group.setPosition(group.getX() - 3, group.getY() - 70);
                    break;
                }
                case Bottom: {
                    group.setPosition(group.getX() - 3, group.getY() + 200);
                    break;
                }
                default:
                    break;
            }
        } else {
            group.setScale(1);
        }
    }

    /**
     * Moves the group too, overriding the placement from updateSizes until the next direction
     * change.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        group.setPosition(x, y);
    }

    /**
     * Since the group is not on a stage, its fade, move and scale actions advance only through
     * this call.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        group.act(delta);
    }

    public boolean isTutorMode() {
        return tutorMode;
    }

    public void setTutorMode(boolean tutorMode) {
        this.tutorMode = tutorMode;
    }

    public boolean isDrawEnabled() {
        return drawEnabled;
    }

    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (drawEnabled) {
            group.draw(batch, parentAlpha);
        }
    }

    /**
     * Clears actions and listeners on the plain image, and also children on the group. No method
     * that uses image, group or imageBounds may run afterwards.
     */
    @Override
    public void dispose() {
        imageBounds = null;
        image.clear();
        image = null;
        group.clear();
        group = null;
    }
}
