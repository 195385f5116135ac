/*
 * Builds a board piece from scene2d actors: a body in a bouncing group, a head group with shadow
 * and eyes, two looping "z" groups, and a pop-up "-N" cell. animate plays a strike, then adds the
 * target's value to the special data, removes the target from the list and shows the cell with a
 * hammer field animation. Dismissal and sleep put it to sleep for a day count read from the
 * Antipainter config. nextDay counts days and wakes it with a particle burst once that count is
 * reached. act advances the actors and pins them to the jewel each frame, and drawGameObject draws
 * the burst under the character.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.animations.actions.MathSinAction;
import com.jalnoza.doodlejewels.controller.game.animations.field.HummerAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.mechanics.AntiPainterMechanic;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.configs.Antipainter;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.models.objects.CustomParticleEffect;

import java.util.ArrayList;

public class BAntiPainter extends BaseBehaviour {
    private AdvancedImage body;
    private AdvancedImage head;
    private AdvancedImage headShadow;
    private AdvancedImage eyes;
    private Group actableGroup;
    private Group headGroup;
    private ArrayList<Group> zGroup;
    /**
     * Sleep flag, read by isSleeping and checked by doDismiss, sleep and nextDay.
     */
    private boolean isSlipping = false;
    private Group character;
    private AntiPainterMechanic mechanic;
    private CustomParticleEffect dismissBaseEffect;
    private Group cell;
    private Label count;
    /**
     * Number of counted nextDay calls to stay asleep, set from getSleepNormal in sleep or from
     * getSleepPowerupped in doDismiss.
     */
    private int sleepingDayCount = 1;
    /**
     * Counted nextDay calls since the latest sleep began; sleep resets it to 0.
     */
    private int currentlySleepingDayStreak = 0;
    /**
     * True from a dismissal until the next nextDay call; while set, sleep keeps the powerup count
     * and nextDay does not count the day.
     */
    private boolean dismissedSameDay = false;

    public BAntiPainter(Jewel gameObject) {
        super(gameObject);
        body = new AdvancedImage(Resources.getAtlas().get("AntiPainter"));
        body.setOrigin(body.getWidth() / 2, body.getHeight() / 2);
        body.setPosition(-1, 0);

        createHead();

        zGroup = new ArrayList<Group>();
        // Both z groups start invisible at scale 0 on the same spot; sleep staggers them by 0.7 s
        // so they alternate.
        for (int i = 0; i < 2; i++) {
            Group zGroup = new Group();
            final AdvancedImage z = new AdvancedImage(Resources.getAtlas().get("totem_wood_sleep_z"));
            zGroup.setOrigin(z.getWidth() / 2, z.getHeight() / 2);
            zGroup.setPosition(58, 56);
            zGroup.addActor(z);
            zGroup.getColor().a = 0.0f;
            zGroup.setScale(0);
            // The inner image is kept as the user object so sleep and nextDay can reach it and
            // move or clear it apart from its group.
            zGroup.setUserObject(z);
            this.zGroup.add(zGroup);
        }

        actableGroup = new Group();

        actableGroup.setSize(81, 94);
        actableGroup.setOrigin(actableGroup.getWidth() / 2, actableGroup.getHeight() / 2f);
        actableGroup.addActor(body);

        // Children draw in add order, so the body is drawn first, the head over it and the z
        // groups on top.
        character = new Group();
        character.addActor(actableGroup);
        character.addActor(headGroup);
        for (int i = 0; i < zGroup.size(); i++) character.addActor(zGroup.get(i));

        // Pooled burst for waking up: nextDay positions and resets it, act updates it and
        // drawGameObject draws it.
        dismissBaseEffect = ParticlesProvider.getInstance().provide(ParticlesProvider.Type.DismissBase);
        dismissBaseEffect.setPoolType(ParticlesProvider.Type.DismissBase);
        dismissBaseEffect.reset();
        dismissBaseEffect.allowCompletion();

        addCellActor();
    }

    /**
     * The cell starts hidden at scale 0 and alpha 0 and is shown only by animateCell; the "-1"
     * text is replaced in animate before each showing.
     */
    private void addCellActor() {
        cell = new Group();
        Image bkg = new Image(Resources.getAtlas().get("color_task"));
        cell.addActor(bkg);
        Label.LabelStyle labelStyle = new Label.LabelStyle(GameManager.getFont(0), Color.WHITE);
        count = new Label("", labelStyle);
        count.setAlignment(Align.center);
        count.setText("-1");
        count.setPosition(bkg.getWidth() / 2 + 2, bkg.getHeight() / 2 + 4);
        cell.addActor(count);
        cell.setSize(bkg.getWidth(), bkg.getHeight());
        cell.setOrigin(cell.getWidth() / 2, cell.getHeight() / 2);
        cell.setScale(0);
        cell.getColor().a = 0;
    }

    /**
     * The empty parallel finishes at once, so the head bobs 12 px right away and the body bobs 15
     * px after 0.07 s; the value is applied only when the body bob ends, about 0.31 s in.
     */
    public void animate(final SpecialGameData data, final ArrayList<Jewel> jewels, final SGame table, final Jewel target) {
        SoundManager.play(SoundName.ANTICOLOR_HIT);

        headGroup.addAction(Actions.sequence(Actions.parallel(),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        headGroup.addAction(Actions.sequence(Actions.moveBy(0, 12, 0.09599999f), Actions.moveBy(0, -12, 0.09599999f)));
                        actableGroup.addAction(Actions.delay(0.07f, Actions.sequence(Actions.moveBy(0, 15, 0.11999999f), Actions.moveBy(0, -15, 0.11999999f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                eyes.addAction(Actions.alpha(0, 0.3f));
                                // Dims the eyes and tilts the head 15 degrees at its rest spot
                                // (11, 18), the same pose sleep uses.
                                headGroup.addAction(Actions.parallel(Actions.moveTo(11, 18, 0.2f), Actions.rotateTo(15, 0.2f)));

                                // Example: if the type is worth 3, the label reads "-3" and the
                                // current count becomes data.getCount() + 3.
                                int diff = AntiPainterMechanic.getValueForType(target.getType());
                                count.setText("-" + diff);
                                data.setCurrentCount(data.getCount() + diff);
                                table.updateUi();
                                // The target leaves the caller's list only here, so it stays in
                                // the list for the whole strike animation.
                                jewels.remove(target);
                                animateCell();
                            }
                        }))));
                    }
                })));
    }

    /**
     * Starts a hammer field animation on this jewel, then shows the cell. It jumps to the jewel
     * offset by (-4, -3), grows to 1.5x while fading in over 0.3 s, settles to 1x over 0.4 s, then
     * fades over 0.68 s while rising 20 px over 0.8 s, and finally removes itself from the layer.
     */
    public void animateCell() {
        HummerAnimation animation = (HummerAnimation) getGameField().getAnimationManager().provide(AnimationsManager.FieldAnimationType.Hammer);
        animation.setup(this.gameObject);
        getGameField().getAnimationManager().perform(animation);

        // Clearing first makes a new strike restart the cell sequence rather than mix with one
        // still running.
        cell.clearActions();
        cell.addAction(Actions.sequence(Actions.moveTo(gameObject.getX() - 4, gameObject.getY() - 3),Actions.scaleTo(0, 0), Actions.alpha(0), Actions.parallel(Actions.scaleTo(1.5f, 1.5f, 0.3f), Actions.alpha(1, 0.3f)), Actions.scaleTo(1, 1, 0.4f), Actions.parallel(Actions.alpha(0, 0.68f), Actions.moveBy(0, 20, 0.8f)), Actions.run(new Runnable() {
            @Override
            public void run() {
                getGameField().getActorsAboveMiddleLayer().remove(cell);
            }
        })));
        getGameField().getActorsAboveMiddleLayer().add(cell);
    }

    private void createHead() {
        head = new AdvancedImage(Resources.getAtlas().get("AntiPainter_head"));
        head.setOrigin(head.getWidth() / 2, head.getHeight() / 2);
        eyes = new AdvancedImage(Resources.getAtlas().get("totem_wood_eyes"));
        eyes.setOrigin(eyes.getWidth() / 2, eyes.getHeight() / 2);
        eyes.setPosition(15, 30);
        headShadow = new AdvancedImage(Resources.getAtlas().get("totem_wood_head_shadow"));
        headGroup = new Group();
        headGroup.addActor(headShadow);
        headGroup.addActor(head);
        headGroup.addActor(eyes);
        headGroup.setSize(head.getWidth(), head.getHeight());
        // The pivot comes from the region's original size, so the head rotates about the centre of
        // the full sprite.
        headGroup.setOrigin(head.getRegion().originalWidth / 2f, head.getRegion().originalHeight / 2f);
        headGroup.setPosition(11, 18);
    }

    /**
     * Notifies the field, then gives the powerup sleep count only to an awake piece not yet
     * dismissed since the last nextDay. Setting dismissedSameDay first stops sleep from
     * overwriting that count. A piece already asleep gets no longer sleep, because sleep returns
     * early. The jewel is then set back to NORMAL.
     */
    @Override
    public void doDismiss() {
        gameObject.getGameField().startedDismiss(gameObject, gameObject.getRealType());

        // Logic for sleeping in case of dismissed/powerupped jewel.
        if (!dismissedSameDay && !isSlipping) {
            dismissedSameDay = true;
            sleepingDayCount = Antipainter.getInstance().getSleepPowerupped();
        }

        sleep();

        setDismissing(false);
        gameObject.setState(JewelState.NORMAL);
    }

    public boolean isSleeping() {
        return isSlipping;
    }

    /**
     * Returns early when already asleep, so the streak is not reset by a second call.
     */
    public void sleep() {
        if (isSlipping) return;
        currentlySleepingDayStreak = 0;
        isSlipping = true;

        if (!dismissedSameDay) {
            sleepingDayCount = Antipainter.getInstance().getSleepNormal();
        }

        for (int i = 0; i < zGroup.size(); i++) {
            final Group zzz = zGroup.get(i);
            final AdvancedImage z = (AdvancedImage) zzz.getUserObject();
            z.setRotation(-45);
            zzz.setRotation(45);
            zzz.setScale(0);
            zzz.getColor().a = 0;
            // Each z group waits 0.7 s times its index, then loops forever in 2 s cycles. It grows
            // from 0 to 1 while fading in for 0.3 s, holding for 1.4 s and fading out for 0.3 s,
            // then snaps back to scale 0. Meanwhile its image restarts at (0, 0) and drifts 40 px
            // right along a sine path.
            zzz.addAction(Actions.delay(0.7f * i, Actions.forever(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    z.addAction(Actions.sequence(Actions.moveTo(0, 0), Actions.parallel(Actions.moveBy(40, 0, 2), new MathSinAction(10, 2, 0, 3, 2))));
                }
            }), Actions.parallel(Actions.scaleTo(1, 1, 2), Actions.sequence(Actions.fadeIn(0.3f), Actions.delay(1.4f), Actions.fadeOut(0.3f))), Actions.scaleTo(0, 0)))));

            eyes.addAction(Actions.alpha(0, 0.3f));
            headGroup.addAction(Actions.parallel(Actions.rotateTo(15, 0.2f)));
        }
    }

    /**
     * Example: with sleepingDayCount 2 the streak starts at 0, the first counted call makes it 1
     * and the second makes it 2 and wakes the piece. A call that follows a dismissal is not
     * counted, and each call ends by clearing dismissedSameDay.
     */
    public void nextDay() {
        if (isSlipping && !dismissedSameDay) {
            currentlySleepingDayStreak++;
            if (currentlySleepingDayStreak >= sleepingDayCount) {
                isSlipping = false;

                // Centres the burst on the jewel, using the same (-7, -5) offset as the character.
                dismissBaseEffect.setPosition(getGameObject().getX() + getGameObject().getWidth() / 2 - 7, getGameObject().getY() + getGameObject().getHeight() / 2 - 5);
                dismissBaseEffect.reset();
                // Stops the endless z loops on both the images and their groups before fading the
                // groups out.
                for (int i = 0; i < zGroup.size(); i++) {
                    ((AdvancedImage) zGroup.get(i).getUserObject()).clearActions();
                    Group zzz = zGroup.get(i);
                    zzz.clearActions();
                    zzz.addAction(Actions.fadeOut(0.4f));
                }

                // The head straightens in about 0.053 s (0.08 / 1.5), then the head and body bob
                // 15 px while the eyes fade back in.
                headGroup.addAction(Actions.sequence(Actions.parallel(Actions.rotateTo(0, 0.08f / 1.5f)), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        headGroup.addAction(Actions.sequence(Actions.moveBy(0, 15, 0.16f), Actions.moveBy(0, -15, 0.16f)));
                        actableGroup.addAction(Actions.delay(0.07f, Actions.sequence(Actions.moveBy(0, 15, 0.16f), Actions.moveBy(0, -15, 0.16f))));
                    }
                })));
                eyes.addAction(Actions.fadeIn(0.2f));
            }
        }
        dismissedSameDay = false;
    }

    @Override
    public void act(float delta) {
        // The character is driven here rather than by a stage, so its actions only run because of
        // this call.
        super.act(delta);

        character.act(delta);

        // Set every frame so the character follows the jewel when it moves.
        character.setPosition(gameObject.getX() - 7, gameObject.getY() - 5);
        dismissBaseEffect.update(delta);
    }

    @Override
    public void drawGameObject(Batch batch) {
        // Brought to front so the character draws over neighbouring jewels; the burst is drawn
        // first so it sits under the character.
        gameObject.toFront();

        dismissBaseEffect.draw(batch);
        character.draw(batch, 1f);
    }

    /**
     * Draws its atlas region through AnimationData.draw with scaleX as the only scale, so scaleY
     * is never used. The batch alpha becomes the actor alpha times parentAlpha while the batch RGB
     * is kept, and the colour read before drawing is put back afterwards.
     */
    private class AdvancedImage extends Actor {
        private TextureAtlas.AtlasRegion region;
        private Color color;

        public AdvancedImage(TextureAtlas.AtlasRegion region) {
            this.region = region;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            color = batch.getColor();
            batch.setColor(color.r, color.g, color.b, getColor().a * parentAlpha);
            AnimationData.draw(batch, region, getX(), getY(), getScaleX(), getRotation());
            batch.setColor(color);
        }

        public TextureAtlas.AtlasRegion getRegion() {
            return region;
        }
    }

    public AntiPainterMechanic getMechanic() {
        return mechanic;
    }

    public void setMechanic(AntiPainterMechanic mechanic) {
        this.mechanic = mechanic;
    }
}
