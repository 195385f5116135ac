/*
 * Lets an animated creature ride on a host jewel: it draws its own group of a body, four legs and
 * a fill sphere, walks along paths of cells, and wires up power-ups within a radius. Callers set
 * lives with setup and a start cell with setStartPosition, then respawnOn places it and moveOn
 * walks it, ending by taking the last cell's jewel as the new host and calling eat. The host's own
 * behaviour is kept in obtainedBehaviour so it can be drawn underneath and put back when the
 * creature leaves. destroyerState moves between NORMAL and SLEEP as eat and finishedStep run, and
 * to DYING and DEAD as doDismiss and didDismiss run.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.jalnoza.doodlejewels.controller.game.animations.actions.CustomRotationAction;
import com.jalnoza.doodlejewels.controller.game.animations.field.Actionable;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.configs.DestroyerConfig;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.objects.AdvancedImage;
import com.jalnoza.doodlejewels.tools.GameHelper;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.views.PolygonDrawable;

import java.util.ArrayList;
import java.util.List;

public class BDestroyer extends BaseBehaviour {

    /**
     * The host is scaled to this when taken over; at zero it vanishes and only the creature's
     * group shows.
     */
    public static final float OBTAINED_OBJECT_SCALE = 0;
    /**
     * Colours returned by getColorForType, used to tint the sphere after the host's type.
     */
    private static final Color RED = GameHelper.toRGBColor(231, 25, 25);
    private static final Color GREEN = GameHelper.toRGBColor(71, 187, 0);
    private static final Color TURQUOISE = GameHelper.toRGBColor(0, 227, 192);
    private static final Color BLUE = GameHelper.toRGBColor(39, 180, 252);
    private static final Color YELLOW = GameHelper.toRGBColor(254, 221, 40);
    private static final Color ORANGE = GameHelper.toRGBColor(254, 155, 13);
    private static final Color VIOLET = GameHelper.toRGBColor(232, 129, 241);
    /**
     * Chooses the Wired type that eat gives to captured power-ups: 1, 2 or 3 map to Wired1 to
     * Wired3, and any other value leaves their type unchanged.
     */
    private int megaStoneLifesCount;
    private Group animateGroup;
    private Image[] legs;
    /**
     * Lives left; doDismiss counts it down and reset refills it from DEFAULT_LIFES_COUNT, which
     * setup stores.
     */
    private int lifes;
    private int DEFAULT_LIFES_COUNT;
    /**
     * The behaviour the current host had before this one replaced it; drawn beneath the creature,
     * checked by canBeCrushedBy and restored when the creature moves on.
     */
    private BaseBehaviour obtainedBehaviour;
    /**
     * Jewels wired by eat, kept so that rotateToNextCell or freePowerups can later release them.
     */
    private List<Jewel> powerupsInPocket;
    private DestroyerState destroyerState = DestroyerState.NORMAL;
    private PolygonDrawable sphere;
    /**
     * sleepDuration is a step count from the config; sleepTime counts finished steps while in
     * SLEEP.
     */
    private int sleepDuration;
    private int sleepTime = 0;
    private Position startPosition;
    private PowerUp.ICompletion listener;

    /**
     * Gives a colour for each base jewel type; every other type falls through the switch to black.
     */
    public static Color getColorForType(JewelType type) {
        switch (type) {
            case Orange:
                return ORANGE;
            case Blue:
                return BLUE;
            case Violet:
                return VIOLET;
            case Green:
                return GREEN;
            case Yellow:
                return YELLOW;
            case Red:
                return RED;
            case Turquoise:
                return TURQUOISE;
        }

        return Color.BLACK;
    }

    /**
     * Used when there is no host jewel yet; obtainedBehaviour stays null until one is taken.
     */
    public BDestroyer(GameField gameField) {
        super(gameField);
        init();
    }

    /**
     * Keeps the host's current behaviour before this one is installed, so it can be drawn and
     * later restored.
     */
    public BDestroyer(Jewel gameObject) {
        super(gameObject);
        if (gameObject != null)
            obtainedBehaviour = gameObject.getBehaviour();
        init();
    }

    private void init() {
        sleepDuration = DestroyerConfig.getInstance().getSleepDuration();
        powerupsInPocket = new ArrayList<>();
        animateGroup = new Group();

        TextureRegion legRegion;
        Vector2[] origins;
        // Each leg gets a fixed position in the group and its own origin, which is the pivot its
        // swing in animateLegs turns around.
        legs = new Image[4];
        Vector2[] positions =
                {new Vector2(-2, 48), new Vector2(30, 48), new Vector2(-13, 3),
                new Vector2(30, 3)};
        origins =
                new Vector2[]{new Vector2(14, 7), new Vector2(30, 7), new Vector2(22, 50),
                new Vector2(8, 50)};

        for (int i = 0; i < legs.length; i++) {
            legRegion = (TextureRegion) Resources.getAtlas().get("totem_spider_leg" + (i + 1));
            Image image = new Image(legRegion);
            image.setPosition(positions[i].x, positions[i].y);
            image.setOrigin(origins[i].x, origins[i].y);
            legs[i] = image;
            animateGroup.addActor(image);
        }
        AdvancedImage body =
                new AdvancedImage(Resources.getAtlas().get(
                JewelType.Destroyer.toString()));
        animateGroup.addActor(body);
        animateGroup.setSize(body.getWidth(), body.getHeight());
        animateGroup.setOrigin(Align.center);

        AdvancedImage layerFrame = new AdvancedImage(Resources.getAtlas().get("totem_spider_sphere"));
        layerFrame.setPosition(12, 14);
        animateGroup.addActor(layerFrame);


        //layer bar
        if (getGameField() != null && getGameField().getGameScene() != null) {
            sphere =
                    new PolygonDrawable((TextureRegion) Resources.getAtlas().get("totem_spider_sphere"),
                    getGameField().getGameScene().getPolygonSpriteBatch());
            sphere.setPercentage(34);
            sphere.setPosition(7, 7);
            animateGroup.addActor(sphere);
        }
        animateGroup.setRotation(0);

        // isShiftable is also overridden to return false.
        setShiftable(false);
        setKickable(true);
    }

    /**
     * Centres the group in the given cell and turns it to face that cell from the host; with a
     * null cell it just snaps to the host's corner, which then needs a host.
     */
    public void resetPosition(Position position) {
        if (position != null) {
            Vector2 centerCoordinates =
                    Position.getCoordinatesFor(position.getRow(), position.getColoumn());

            // rotate snapshot to point on move step
            float angle =
                    (gameObject != null)
                    ? 57.295776f
                    * MathUtils.atan2(centerCoordinates.y
                    + 35
                    - gameObject.getY() - animateGroup.getHeight() / 2,
                            centerCoordinates.x
                            + 35
                            - gameObject.getX() - animateGroup.getWidth() / 2)
                    - 90
                    : -90;
            animateGroup.setRotation(angle);


            // Cells are 70 units wide, so adding (70 - size) / 2 centres the group in one; a
            // 50-unit group sits 10 units in.
            animateGroup.setPosition(centerCoordinates.x
                    + (70 - animateGroup.getWidth()) / 2,
                    centerCoordinates.y + (70 - animateGroup.getHeight()) / 2);
        } else {
            animateGroup.setPosition(gameObject.getX(), gameObject.getY());
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs the group's actions unless the host has left the field; with no host they always
        // run.
        if ((gameObject != null) && gameObject.getState() != JewelState.OUT_OF_GAMEFIELD
                || gameObject == null) {
            animateGroup.act(delta);
        }
    }

    @Override
    public void draw(Batch batch) {
        // Otherwise the host's old behaviour is drawn first so the creature appears on top of it.
        if (isOnlyTextureDrawMode()) {
            super.draw(batch);
        } else {
            if (obtainedBehaviour != null) {
                obtainedBehaviour.draw(batch);
            }
            if (gameObject != null) {
                // While the host shakes, the group is pinned to the host's cell position rather
                // than following the shake.
                if (gameObject.getState() == JewelState.Shaking) {
                    animateGroup.setPosition(gameObject.getCoordinatesFromPosition().getX()
                            + (70 - animateGroup.getWidth()) / 2,
                            gameObject.getCoordinatesFromPosition().getY()
                            + (70 - animateGroup.getHeight()) / 2);
                }
                gameObject.toFront();
            }
            // The group takes the host's alpha so it fades with it; with no host it is drawn fully
            // opaque.
            animateGroup.draw(batch, gameObject == null ? 1 : gameObject.getColor().a);
        }
    }

    /**
     * Legs 0 and 3 swing one way and legs 1 and 2 the other, with 0.1 s and 0.2 s delays to
     * stagger the steps.
     */
    private void animateLegs() {
        legs[0].addAction(getLeftAction());
        legs[1].addAction(Actions.delay(0.2f, getRight()));
        legs[2].addAction(Actions.delay(0.1f, getRight()));
        legs[3].addAction(getLeftAction());
    }

    private RepeatAction getRight() {
        // Each pass turns +10, -20, +10, netting zero, so after two passes (0.6 s) the leg is back
        // where it started.
        return Actions.repeat(2,
                Actions.sequence(Actions.rotateBy(10, 0.1f),
                Actions.rotateBy(-20, 0.1f),
                Actions.rotateBy(10, 0.1f)));
    }

    private RepeatAction getLeftAction() {
        return Actions.repeat(2,
                Actions.sequence(Actions.rotateBy(-10, 0.1f),
                Actions.rotateBy(20, 0.1f),
                Actions.rotateBy(-10, 0.1f)));
    }

    /**
     * Needs startPosition to be set. If the jewel at that cell is a base type it becomes the host;
     * otherwise the group is placed on the scene's top layer by itself.
     */
    public void respawnOn(GameField gameField, final Jewel hiddenJewel, final PowerUp.ICompletion completion,
            final PowerUp.ICompletion listener) {
        destroyerState = DestroyerState.NORMAL;
        Jewel substrate =
                gameField.elementWithIndex(startPosition.getRow(), startPosition.getColoumn());
        final boolean isJewelOnPathStartValid =
                substrate != null && substrate.getRealType().isBaseType();
        if (isJewelOnPathStartValid) {
            obtainedBehaviour = substrate.getBehaviour();
            setGameObject(substrate);
            gameObject.setBehaviour(this);
            // Shrinking the host to OBTAINED_OBJECT_SCALE hides it under the creature.
            gameObject.addAction(Actions.scaleTo(OBTAINED_OBJECT_SCALE, OBTAINED_OBJECT_SCALE, 0.3f));
            sphere.setPaintColor(getColorForType(gameObject.getType()));
        } else {
            gameField.getGameScene().getTopLayer().add(animateGroup);
        }
        if (hiddenJewel != null) {
            hiddenJewel.setState(JewelState.UNITING);
        }
        animateGroup.setRotation(0);
        // Spawn effect: the group starts five times too large and transparent, then settles to
        // scale 1 and fades in over 0.5 s.
        animateGroup.setScale(5f);
        animateGroup.getColor().a = 0;
        animateGroup.addAction(Actions.sequence(
                Actions.parallel(
                Actions.rotateTo(0, 0.5f),
                Actions.scaleTo(1, 1, 0.5f, Interpolation.exp5),
                Actions.fadeIn(0.5f)),
                Actions.run(new Runnable() {
            @Override
            public void run() {
                // area shake
                getGameField().performShakeWaveInRadius(startPosition);
                // With a host, eat runs and reports through the listener set with setListener;
                // without one, the hidden jewel is unlocked and both callbacks run here, each
                // given the anonymous Runnable rather than this behaviour.
                if (isJewelOnPathStartValid) {
                    eat();
                } else {

                    if (hiddenJewel != null) {
                        hiddenJewel.setState(JewelState.NORMAL);
                    }
                    completion.onComplete(this);
                    if (listener != null) {
                        listener.onComplete(this);
                    }
                }
            }
        })));
        // These run at once, before the spawn animation; rotateTo(0) then turns the group back
        // from the angle resetPosition sets, and reset refills the lives.
        resetPosition(startPosition);
        reset();
    }

    /**
     * Builds one sequence that walks the group cell by cell along path, then moves the creature
     * onto hiddenJewel. Jewels are set to UNITING while the walk runs and back to NORMAL at its
     * end.
     */
    public void rotateToNextCell(final Jewel hiddenJewel, final List<Position> path,
            final Position destroyPosition, final PowerUp.ICompletion completion) {
        if (!path.isEmpty() && gameObject != null) {
            gameObject.setState(JewelState.UNITING);
            // The old host is grown back to full size, since the creature is about to leave it.
            gameObject.addAction(Actions.scaleTo(1, 1, 0.3f));
        }
        if (hiddenJewel != null) {
            hiddenJewel.setState(JewelState.UNITING);
        }
        // Without a host nothing acts the group, so it walks on the top layer until it lands.
        if (gameObject == null && !hiddenJewel.getGameField().getGameScene().getTopLayer().contains(animateGroup))
            hiddenJewel.getGameField().getGameScene().getTopLayer().add(animateGroup);

        // The first step starts from the group's current position; later steps start from the
        // previous cell, centred as in resetPosition.
        Position previous = null;
        float animationDuration = 0.2f;
        SequenceAction chain = Actions.sequence();
        for (int index = 0; index < path.size(); index++) {
            Position position = path.get(index);
            Vector2 centerCoordinates =
                    Position.getCoordinatesFor(position.getRow(), position.getColoumn());

            float fromX, fromY;
            if (previous == null) {
                fromY = animateGroup.getY();
                fromX = animateGroup.getX();
            } else {
                Vector2 coord =
                        Position.getCoordinatesFor(previous.getRow(), previous.getColoumn());
                fromX = coord.x + (70 - animateGroup.getWidth()) / 2;
                fromY = coord.y + (70 - animateGroup.getHeight()) / 2;
            }

            float angle =
                    57.295776f
                    * MathUtils.atan2(centerCoordinates.y
                    + 35
                    - fromY - animateGroup.getHeight() / 2,
                            centerCoordinates.x
                            + 35
                            - fromX - animateGroup.getWidth() / 2)
                    - 90;
            previous = path.get(index);

            // Each step starts a fresh leg swing, then rotates for 0.2 s while moving for 0.6 s in
            // parallel, so the turn finishes first.
            chain.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    animateLegs();
                }
            }));
            CustomRotationAction rotation = new CustomRotationAction(true);
            rotation.setRotation(angle);
            rotation.setDuration(animationDuration);

            // On the destroy cell the move also pulses the scale up to 3 and back to 1 over the
            // same 0.6 s.
            if (destroyPosition != null && destroyPosition.equals(position)) {
                if (destroyPosition.equals(position)) {
                    chain.addAction(Actions.sequence(
                            Actions.parallel(
                            rotation,
                            Actions.sequence(
                            Actions.scaleTo(3, 3, 0.3f),
                            Actions.scaleTo(1, 1, 0.3f)),
                            Actions.moveTo(centerCoordinates.x
                            + (70 - animateGroup.getWidth()) / 2,
                            centerCoordinates.y
                            + (70 - animateGroup.getHeight())
                            / 2, 0.6f)

                            )));
                }
            } else {
                chain.addAction(Actions.sequence(
                        Actions.parallel(rotation,
                        Actions.moveTo(centerCoordinates.x
                        + (70 - animateGroup.getWidth()) / 2,
                        centerCoordinates.y
                        + (70 - animateGroup.getHeight()) / 2,
                        0.6f))));
            }
        }

        chain.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                if (destroyPosition != null) {
                    // Only when a destroy cell was given: pocketed Wired power-ups that still have
                    // hits left have them zeroed, their type's behaviour restored and are
                    // dismissed, then the pocket is emptied.
                    for (int i = 0; i < powerupsInPocket.size(); i++) {
                        Jewel powerUp = powerupsInPocket.get(i);
                        if (powerUp.getType().isPowerUp() && (powerUp.getRealType() == JewelType.Wired1 || powerUp.getRealType() == JewelType.Wired2 || powerUp.getRealType() == JewelType.Wired3)) {
                            BWired behaviour = (BWired) powerUp.getBehaviour();
                            if (behaviour.getHitCountsBeforeDismiss() > 0) {
                                behaviour.setHitCountsBeforeDismiss(0);
                                powerUp.updateBehaviourForType(powerUp.getType());
                                powerUp.dismiss();
                            }
                        }
                    }
                    powerupsInPocket.clear();
                }

                // The host being left gets its own behaviour back before the creature takes
                // hiddenJewel as the new host and leaves the top layer.
                if (gameObject != null) {
                    gameObject.setState(JewelState.NORMAL);
                    gameObject.setBehaviour(obtainedBehaviour);
                }
                hiddenJewel.setState(JewelState.NORMAL);

                obtainedBehaviour = hiddenJewel.getBehaviour();
                setGameObject(hiddenJewel);
                getGameField().getGameScene().getTopLayer().remove(animateGroup);
                gameObject.setBehaviour(BDestroyer.this);
                sphere.setPaintColor(getColorForType(gameObject.getType()));

                eat();
                gameObject.addAction(Actions.scaleTo(OBTAINED_OBJECT_SCALE, OBTAINED_OBJECT_SCALE, 0.3f));
            }
        }));

        // The shake runs 0.5 s after the landing, around the new host.
        if (destroyPosition != null) {
            chain.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    getGameField().performShakeWaveInRadius(gameObject);
                }
            })));
        }
        animateGroup.addAction(chain);
    }

    /**
     * Does nothing and returns false without a hidden jewel to land on; otherwise starts the walk
     * and returns true before it finishes.
     */
    public boolean moveOn(List<Position> path, final Jewel hiddenJewel,
            final Position destroyPosition, final PowerUp.ICompletion completion) {
        if (hiddenJewel != null) {
            rotateToNextCell(hiddenJewel, path, destroyPosition, completion);
            return true;
        }
        return false;
    }

    /**
     * Called once per finished game step; only SLEEP counts steps, which eat then compares with
     * sleepDuration.
     */
    public void finishedStep() {
        if (destroyerState != DestroyerState.NORMAL) {
            if (destroyerState == DestroyerState.SLEEP) {
                sleepTime++;
            }
        }
    }

    /**
     * Each hit costs one life. While lives remain, setDismissing(false) cancels the dismissal so
     * the jewel stays; only when they run out is the base dismissal run, after the sphere
     * animation.
     */
    @Override
    public void doDismiss() {
        lifes--;
        if (lifes <= 0) {
            destroyerState = DestroyerState.DYING;
        } else {
            gameObject.setState(JewelState.DISMISSING);
            setDismissing(false);
        }
        // A short wobble whose turns add up to zero, so the group ends at its old rotation after
        // 0.24 s.
        animateGroup.addAction(Actions.sequence(
                Actions.rotateBy(-20, 0.03f),
                Actions.rotateBy(40, 0.06f),
                Actions.rotateBy(-20, 0.03f),
                Actions.rotateBy(-10, 0.03f),
                Actions.rotateBy(20, 0.06f),
                Actions.rotateBy(-10, 0.03f)));

        // The sphere target is the share of lives left as a percentage, clamped at zero: 3 lives
        // hit once gives 2 / 3 * 100 = 66.7.
        float value = (float) MathUtils.clamp(lifes, 0, Integer.MAX_VALUE) / DEFAULT_LIFES_COUNT * 100;
        sphere.getAnimator().addAction(Actions.sequence(Actions.moveTo(value, 0, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {

                if (destroyerState == DestroyerState.DYING) {
                    BDestroyer.super.doDismiss();
                } else {
                    gameObject.setState(JewelState.NORMAL);
                    getGameField().updateGameField();
                }
            }
        })));
    }

    /**
     * Takes the group off the top layer and drops the host and its old behaviour; in DEAD, eat
     * does nothing and returns false.
     */
    @Override
    public void didDismiss() {
        super.didDismiss();
        getGameField().getGameScene().getTopLayer().remove(animateGroup);
        gameObject = null;
        obtainedBehaviour = null;
        destroyerState = DestroyerState.DEAD;
    }

    /**
     * In NORMAL, plays the placing animation and captures power-ups, then sleeps; in SLEEP, only
     * counts towards waking; returns false in DYING and DEAD.
     */
    public boolean eat() {
        switch (destroyerState) {
            case NORMAL: {
                Actionable actionable =
                        (Actionable) getGameField().getAnimationManager().provide(
                        AnimationsManager.FieldAnimationType.Actionable);
                // The placing image grows from 0 to 2 over 0.8 s; power-ups are captured at the
                // end of that growth, then it shrinks away.
                SequenceAction action = Actions.sequence(Actions.scaleTo(0, 0),
                        Actions.scaleTo(2, 2, 0.8f, Interpolation.exp5), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (gameObject == null) {
                            return;
                        }
                        // Only power-ups that are NORMAL or Shaking within the config's eating
                        // radius are captured; each is made shiftable and pocketed.
                        ArrayList<Jewel> hideNeighbours =
                                PowerUp.getJewelsInRange(gameObject.getGameField(), DestroyerConfig.getInstance().getEatingRadius(),
                                gameObject.getRow(), gameObject.getColumn());
                        for (int i = 0; i < hideNeighbours.size(); i++) {
                            Jewel jewel = hideNeighbours.get(i);
                            if (jewel.getRealType().isPowerUp() && (jewel.getState() == JewelState.NORMAL || jewel.getState() == JewelState.Shaking)) {

                                switch (megaStoneLifesCount) {
                                    case 1: {
                                        jewel.updateBehaviourForType(JewelType.Wired1);
                                        break;
                                    }
                                    case 2: {
                                        jewel.updateBehaviourForType(JewelType.Wired2);
                                        break;
                                    }
                                    case 3: {
                                        jewel.updateBehaviourForType(JewelType.Wired3);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }

                                jewel.getBehaviour().setShiftable(true);
                                powerupsInPocket.add(jewel);
                            }
                        }

                        // With a sleep duration of zero the creature never sleeps and can eat on
                        // every call.
                        if (sleepDuration > 0) {
                            destroyerState = DestroyerState.SLEEP;
                        }
                        sleepTime = 0;
                    }
                }), Actions.scaleTo(OBTAINED_OBJECT_SCALE, OBTAINED_OBJECT_SCALE, 0.3f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (gameObject != null)
                            gameObject.setState(JewelState.NORMAL);
                    }
                }));
                // The listener set with setListener is called when this animation completes, and
                // the animation plays on the field's bottom layer.
                actionable.setCompletion(listener);
                actionable.setup(gameObject,
                        Resources.getAtlas().get("totem_spider_place"), action);
                actionable.getAnimatedActor().setScale(0);
                getGameField().getAnimationManager().performBottomLayer(actionable);
                return true;
            }
            case SLEEP: {

                // Waking only changes the state and does not eat in the same call. Example: with
                // sleepDuration 2, finishedStep raises sleepTime to 3, and the next eat sees 3 >
                // 2, resets it and returns to NORMAL.
                if (sleepTime > sleepDuration) {
                    sleepTime = 0;
                    destroyerState = DestroyerState.NORMAL;
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Releases the pocket: each Wired power-up with hits left is unlocked, gets its type's
     * behaviour back and is held in UNITING for 0.3 s. Lives and state are then reset.
     */
    public void freePowerups() {
        Jewel powerUp;
        for (int i = 0; i < powerupsInPocket.size(); i++) {
            powerUp = powerupsInPocket.get(i);
            if (powerUp.getType().isPowerUp() && isWired(powerUp)) {
                // A pooled Actor on the technical layer serves only as a timer for the 0.3 s delay
                // and is removed when it fires.
                final Actor temp = Pools.obtain(Actor.class);
                powerUp.getGameField().getTechnicalLayer().add(temp);
                final Jewel finalPPowerUp = powerUp;
                BWired behaviour = (BWired) powerUp.getBehaviour();
                if (behaviour.getHitCountsBeforeDismiss() > 0) {

                    powerUp.getBehaviour().setDismissing(false);
                    powerUp.setLockedForDissmissing(false);
                    behaviour.runTypeParticles();

                    powerUp.updateBehaviourForType(powerUp.getType());

                    powerUp.setState(JewelState.UNITING);
                    powerUp.setScale(1);
                    temp.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            finalPPowerUp.setState(JewelState.NORMAL);
                            finalPPowerUp.getGameField().getTechnicalLayer().remove(temp);
                            finalPPowerUp.getGameField().updateGameField();

                        }
                    })));
                }

            }
        }
        reset();
        // The field is only updated when something was pocketed, and before the pocket is cleared.
        if (!powerupsInPocket.isEmpty()) {
            getGameField().updateGameField();
        }
        powerupsInPocket.clear();
        destroyerState = DestroyerState.NORMAL;
    }

    private boolean isWired(Jewel jewel) {
        return jewel.getRealType() == JewelType.Wired1 || jewel.getRealType() == JewelType.Wired2 || jewel.getRealType() == JewelType.Wired3;
    }

    /**
     * Only a base type equal to the host's old type can crush the creature; with no old behaviour
     * nothing can.
     */
    @Override
    public boolean canBeCrushedBy(JewelType type) {
        return obtainedBehaviour != null && obtainedBehaviour.getRealType() != null && obtainedBehaviour.getRealType().isBaseType() && obtainedBehaviour.getRealType() == type;
    }

    /**
     * lifesCount also picks the frame image named after it; if the atlas has no such region, no
     * frame is added.
     */
    public void setup(int lifesCount, int stoneLifesCount) {
        DEFAULT_LIFES_COUNT = lifesCount;
        lifes = lifesCount;
        megaStoneLifesCount = stoneLifesCount;
        TextureAtlas.AtlasRegion layerRegion =
                Resources.getAtlas().get("totem_spider_" + lifesCount + "frame");
        if (layerRegion != null) {
            AdvancedImage layerFrame = new AdvancedImage(layerRegion);
            layerFrame.setPosition(12, 14);
            animateGroup.addActor(layerFrame);
        }
    }

    /**
     * Puts the sphere animator's x back to 100, matching doDismiss's percentage at full lives, and
     * refills lives.
     */
    public void reset() {
        sphere.getAnimator().setX(100);
        lifes = DEFAULT_LIFES_COUNT;
        destroyerState = DestroyerState.NORMAL;
    }

    public void setListener(PowerUp.ICompletion listener) {
        this.listener = listener;
    }

    public DestroyerState getDestroyerState() {
        return destroyerState;
    }

    @Override
    public JewelType getRealType() {
        return JewelType.Destroyer;
    }

    @Override
    public boolean isShiftable() {
        return false;
    }

    public void setStartPosition(Position position) {
        this.startPosition = position;
    }

    public Position getStartPosition() {
        return startPosition;
    }

    /**
     * NORMAL can eat, SLEEP waits for steps, DYING has lost its last life and waits for the sphere
     * animation, and DEAD follows didDismiss.
     */
    public static enum DestroyerState {

        NORMAL,
        SLEEP,
        DYING,
        DEAD;
    }
}
