/*
 * Wave plus Magnet combination: it plays magnet particles at object, counts the pure base jewels
 * on the board and picks the most common colour. It then repaints every counted jewel to that
 * colour with delays staggered by grid position, each through a temporary actor on the technical
 * layer. Field updates stay locked while painting. The last jewel's sequence waits another half
 * second, then unlocks updates, removes all repainted jewels as one combination, dismisses both
 * combo jewels and refreshes the field.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.jalnoza.doodlejewels.controller.game.animations.field.ParticlesAnimation;
import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BBottle;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameFieldCleaner;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.resources.RShaderLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.objects.CustomParticleEffect;

import java.util.ArrayList;

public class WaveMagnet extends PowerUp {

    /**
     * Delay step per grid cell, in seconds.
     */
    public static final float DELAY_DURATION = 0.05f;

    public WaveMagnet(GameField gameField, IGame game) {
        super(gameField, game);
    }

    @Override
    public boolean canApply(Jewel object, Jewel otherObject) {
        return combined(object, otherObject, JewelType.Wave, JewelType.Magnet);
    }

    @Override
    public void apply(Jewel object, final Jewel otherObject) {
        ParticlesAnimation magnetAnimation = (ParticlesAnimation) this.getAnimationManager().
                provide(AnimationsManager.FieldAnimationType.Particles);
        magnetAnimation.setDeltaTimeMultiplier(1.0f);
        magnetAnimation.setup(object, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.Magnet),
                ParticlesProvider.Type.Magnet);
        this.getAnimationManager().perform(magnetAnimation);
        final ArrayList<Jewel> changebleJewels = new ArrayList<>();
        // countJewels fills changebleJewels as a side effect and returns the per-type counts.
        final int[] typesCount = countJewels(changebleJewels);
        final JewelType colorType = getMajorJewelTypeOnField(typesCount);
        paintJewels(object, otherObject, changebleJewels, colorType);
    }

    /**
     * Scans a 9 by 8 grid and counts each pure base jewel that can shift down, indexed by its
     * type's ordinal, so every pure base type must have an ordinal below 9. Jewels whose behaviour
     * asks for the real type are counted by it, and all others by their displayed type.
     */
    protected int[] countJewels(ArrayList<Jewel> changebleJewels) {
        int[] typesCount = new int[9];
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 8; j++) {
                Jewel jewel = this.gameField.elementWithIndex(i, j);
                if (jewel != null && DropElementsManager.canBeShiftedDown(jewel)) {
                    JewelType realType;
                    if (jewel.getBehaviour().isInCombinationSearchCheckRealType()) {
                        realType = jewel.getRealType();
                    } else {
                        realType = jewel.getType();
                    }
                    if (realType.isPureBaseType()) {
                        typesCount[realType.ordinal()]++;
                        changebleJewels.add(jewel);
                    }
                }
            }
        }
        return typesCount;
    }

    protected void paintJewels(final Jewel object, final Jewel otherObject,
                               final ArrayList<Jewel> changebleJewels, final JewelType colorType) {
        if (!changebleJewels.isEmpty()) {
            // Updates are locked only when there is something to paint, because the unlock lives
            // in the last jewel's sequence.
            this.gameField.lockUpdates(true);
        }
        for (int i = 0; i < changebleJewels.size(); i++) {
            SequenceAction sequenceAction = Actions.sequence();
            sequenceAction.addAction(paintJewelAction(changebleJewels.get(i), colorType));

            // The final step is attached only to the last jewel in the list, so the removal and
            // dismissals run once.
            if (i == changebleJewels.size() - 1) { //last action
                // Extra half-second pause after the last jewel's paint delay, before the cleanup
                // runs.
                sequenceAction.addAction(Actions.delay(0.5f));
                sequenceAction.addAction(new RunnableAction() {
                    @Override
                    public void run() {
                        WaveMagnet.this.gameField.lockUpdates(false);
                        if (!changebleJewels.isEmpty()) {
                            Combination combination = new Combination(getGameField(),
                                    Combination.CombinationType.Vertical);
                            // The super jewel is the middle of the list, so for 10 jewels it is
                            // index 5.
                            combination.setSuperJewel(changebleJewels.get(changebleJewels.size() / 2));
                            for (int i = 0; i < changebleJewels.size(); i++) {
                                combination.add(changebleJewels.get(i));
                            }
                            GameFieldCleaner.removeCombination(combination);
                        }
                        object.dismiss();
                        otherObject.dismiss();
                        WaveMagnet.this.gameField.updateGameField();
                        changebleJewels.clear();
                    }
                });
            }
            // Each jewel gets its own throwaway actor to run its sequence, and the actor removes
            // itself from the technical layer once the sequence ends.
            Actor painterActor = new Actor();
            getGameField().getTechnicalLayer().add(painterActor);
            painterActor.addAction(Actions.sequence(sequenceAction, new RunnableAction() {
                @Override
                public void run() {
                    getGameField().getTechnicalLayer().remove(painterActor);
                }
            }));
        }
    }

    /**
     * Returns the type whose ordinal has the highest count. Ties keep the lower index, so {3, 7,
     * 7, ...} gives index 1, and an all-zero array gives index 0.
     */
    protected JewelType getMajorJewelTypeOnField(int[] typesCount) {
        int maxCount = typesCount[0];
        int index = 0;
        for (int i = 1; i < typesCount.length; i++) {
            if (typesCount[i] > maxCount) {
                maxCount = typesCount[i];
                index = i;
            }
        }
        return JewelType.values()[index];
    }

    /**
     * After the jewel's delay, plays colour-tinted wave-magnet particles drawn with the Coloring
     * shader and then changes the jewel's type to the chosen colour.
     */
    private Action paintJewelAction(final Jewel jewel, final JewelType colorType) {
        return Actions.delay(
                getDelay(jewel),
                new RunnableAction() {
                    @Override
                    public void run() {
                        ParticlesAnimation bottleAnimation = (ParticlesAnimation) WaveMagnet.this.getAnimationManager().
                                provide(AnimationsManager.FieldAnimationType.Particles);
                        CustomParticleEffect effect = ParticlesProvider.getInstance().provide(ParticlesProvider.Type.WaveMagnet);
                        bottleAnimation.setup(jewel, effect, ParticlesProvider.Type.WaveMagnet, BBottle.getColorForType(colorType),
                                Resources.getShaders().get(RShaderLoader.EShader.Coloring));
                        bottleAnimation.setCompletion(new ICompletion() {
                            @Override
                            public void onComplete(Object obj) {
                            }
                        });
                        WaveMagnet.this.getAnimationManager().perform(bottleAnimation);
                        // The old real type is read before setType so its behaviour can be
                        // restored when it was not a pure base type.
                        final JewelType oldType = jewel.getRealType();
                        jewel.setType(colorType);
                        if (!oldType.isPureBaseType()) {
                            jewel.updateBehaviourForType(oldType);
                        }
                    }
                });
    }

    /**
     * The delay grows with row-major position, so row 2, column 3 gives (2*8+3)*0.05 = 0.95
     * seconds.
     */
    private float getDelay(Jewel jewel) {
        return (jewel.getRow() * 8 + jewel.getColumn()) * DELAY_DURATION;
    }

}
