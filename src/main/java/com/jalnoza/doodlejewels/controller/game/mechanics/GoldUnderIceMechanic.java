/*
 * Reveals a path of jewels once every covered cell along it is cleared, animates it away and
 * collects its last piece as a Treasure target. The constructor records which path cells are
 * covered, obtains the path's jewels from PathVisualizer.updatePathView and sets a scene2d Group's
 * origin from their bounding box. dismissed drops cells as their cover goes. When none remain,
 * flyAway waits 0.7 s, raises each path jewel in turn with a fading shadow and particles, and
 * moves the obtained jewels into the Group for a short pulse. The head gets an icon and a tinted
 * frame animation and is collected; that collection's completion clears the Group, reports the
 * Treasure and refreshes the field.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Pools;
import com.jalnoza.doodlejewels.controller.game.animations.field.FrameAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.field.ParticlesAnimation;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.RShaderLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.level.PositionWithType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;
import java.util.List;

public class GoldUnderIceMechanic extends GameMechanic {

    /**
     * Path cells in order; startAnimationChain treats the last one as the head that gets
     * collected.
     */
    private final ArrayList<PositionWithType> parts;
    /**
     * Cells that still have cover; the fly-away starts when this becomes empty. If no cell was
     * covered at construction, it starts empty and dismissed never triggers the fly-away.
     */
    private final List<Position> positions;
    /**
     * Jewels returned by updatePathView; prepareDismiss empties this list while moving them into
     * the group.
     */
    private ArrayList<Jewel> snakeParts;
    private Group group;

    public GoldUnderIceMechanic(IReportable reportable, SGame game, ArrayList<PositionWithType> parts) {
        super(reportable, game);

        this.parts = parts;
        this.positions = new ArrayList<Position>();

        for (PositionWithType positionWithType : parts) {
            Jewel handled = getJewelFromBottomLayerWithPosition(positionWithType.getPosition(), IGameField.Layer.AboveBottom);
            Jewel middle = getJewelFromBottomLayerWithPosition(positionWithType.getPosition(), IGameField.Layer.Middle);
            // Keeps a cell only if an AboveBottom jewel sits on it or its Middle jewel is not
            // shiftable.
            if (handled == null && (middle == null || middle.isShiftable())) {
                continue;
            }

            positions.add(positionWithType.getPosition());
        }

        snakeParts = GoldUnderIceMechanic.updatePathView(game.getGameField(), parts);
        group = new Group();
        calculateOriginForGroupd();
    }

    public static ArrayList<Jewel> updatePathView(GameField gameField, ArrayList<PositionWithType> parts) {
        return PathVisualizer.updatePathView(gameField, parts, new PathVisualizer.IPathVisualizer() {
            @Override
            public void setupType(ArrayList<Jewel> targetJewels, Jewel jewel, int index) {
                // Index 0 is checked first, so a one-cell path gets SnakeTail rather than
                // Treasure.
                if (index == 0) {
                    jewel.setType(JewelType.SnakeTail);
                } else if (index == targetJewels.size() - 1) {
                    jewel.setType(JewelType.Treasure);
                } else {
                    jewel.setType(JewelType.SnakeBody);
                }
            }

            @Override
            public void setTurned(Jewel jewel) {
                jewel.setType(JewelType.SnakeTurn);
            }

            @Override
            public boolean isCyclical() {
                return false;
            }

            @Override
            public boolean isRotatable() {
                return true;
            }

            @Override
            public boolean rotatedOnEdges() {
                return false;
            }
        });
    }

    public void calculateOriginForGroupd() {
        float rightEdge = 0, topEdge = 0;
        float leftEdge = 768, bottomEdge = 1024;

        for (int i = 0; i < snakeParts.size(); i++) {
            float x = snakeParts.get(i).getX();
            float y = snakeParts.get(i).getY();

            if (leftEdge > x) {
                leftEdge = x;
            }
            if (bottomEdge > y) {
                bottomEdge = y;
            }
            if (rightEdge < x) {
                rightEdge = x;
            }
            if (topEdge < y) {
                topEdge = y;
            }
        }

        // Origin is the centre of the bounding box of the jewels' x and y values, widened by 70 in
        // each direction. Example: x of 100 and 240 with a single y of 300 gives (100 + 210/2, 300
        // + 70/2) = (205, 335).
        group.setOrigin(leftEdge + ((rightEdge - leftEdge + 70f) / 2), bottomEdge + ((topEdge - bottomEdge + 70f) / 2));
    }

    public void prepareDismiss(ArrayList<Jewel> jewels) {
        // Iterates backwards because each pass removes index i from the list, which would shift
        // the remaining items under a forward loop.
        for (int i = jewels.size() - 1; i >= 0; i--) {
            group.addActor(jewels.get(i));
            getGame().getGameField().getLayer(IGameField.Layer.Bottom).remove(jewels.get(i));
            jewels.remove(i);
        }

        getGame().getGameField().getActorsAboveMiddleLayer().add(group);
    }

    @Override
    public void dismissed(Jewel jewel) {
        if (positions.contains(jewel.getPosition())) {

            Jewel top = getJewelFromBottomLayerWithPosition(jewel.getPosition(), IGameField.Layer.AboveBottom);
            // A cell counts as cleared when nothing is left above it or its IceClear cover is
            // already dismissing; positions.remove takes the Position as an Object, not an index.
            if (top == null || (top.getType() == JewelType.IceClear && top.getState() == JewelState.DISMISSING)) {
                positions.remove(jewel.getPosition());
                if (positions.isEmpty()) {
                    flyAway();
                }
            }
        }
    }

    private void flyAway() {
        // The UI lock is only taken in this state, and onEndAllAnimations releases it under the
        // same test.
        if (getGame().getStateManager().getGameState() == GameStatusManager.EGameState.WaitingForLastStepCompleted) {
            getGame().setPermanentLockOfUserInterface(true);
        }
        getGame().incFlyingCount(JewelType.Treasure);
        final Actor temp = Pools.obtain(Actor.class);
        getGame().getTopLayer().add(temp);
        // A pooled Actor on the top layer acts as a 0.7 s timer before the path animation starts.
        temp.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
            @Override
            public void run() {
                Pools.free(temp);
                getGame().getTopLayer().remove(temp);

                // Order matters: startAnimationChain looks the path jewels up in the Bottom layer,
                // and appearFromBottmLayer then removes snakeParts from that layer.
                startAnimationChain();
                appearFromBottmLayer();
            }
        })));
    }

    private void startAnimationChain() {
        for (int i = 0; i < parts.size(); i++) {
            final PositionWithType positionWithType = parts.get(i);
            final int index = i;
            final int lastIndex = parts.size() - 1;
            // Cells with no Bottom-layer jewel get no shadow or animation, while lastIndex still
            // points at the last path cell.
            final Jewel t = getJewelFromBottomLayerWithPosition(positionWithType.getPosition(), IGameField.Layer.Bottom);

            if (t != null) {
                final Jewel shadow = prepareShadow(t);
                group.addActor(shadow);

                RunnableAction runnableAction = getDismissingAnimationBlock(index, lastIndex, t, shadow);
                // Each part starts 0.05 s after the previous one, rises 5 units over 1.3 s, then
                // runs the dismiss block. Example: part 4 starts at 0.2 s and finishes rising at
                // 1.5 s.
                t.addAction(Actions.delay(0.05f * i, Actions.sequence(Actions.moveBy(0, 5, 1.3f), runnableAction)));
            }
        }
    }

    /**
     * Runs when a part finishes rising: fades its shadow, plays snake particles and sound, and
     * schedules its removal.
     */
    private RunnableAction getDismissingAnimationBlock(final int index, final int lastIndex, final Jewel t, final Jewel shadow) {
        return Actions.run(new Runnable() {
            @Override
            public void run() {
                hideShadow(shadow);
                performSnakeParticles(t);
                removePartsOfSnake(t, index, lastIndex);
            }
        });
    }

    public void removePartsOfSnake(final Jewel t, final int index, final int lastIndex) {
        final Actor temp = Pools.obtain(Actor.class);
        getGame().getGameField().getTechnicalLayer().add(temp);
        // The head waits 0.35 s instead of 0.26 s before leaving the group.
        temp.addAction(Actions.delay(index == lastIndex ? 0.35f : 0.26f, Actions.run(new Runnable() {
            @Override
            public void run() {
                getGame().getGameField().getTechnicalLayer().remove(temp);
                Pools.free(temp);
                group.removeActor(t);
                specialCollectionAnimationOnHead(index, lastIndex, t);
            }
        })));
    }

    public void specialCollectionAnimationOnHead(final int index, final int lastIndex, final Jewel jewel) {
        // Only the last part continues here; the others end once removed from the group.
        if (index == lastIndex) {
            final AnimationsManager animationManager = getGame().getGameField().getAnimationManager();
            jewel.setTexture(Resources.getAtlas().get("totem_snake_icon"));
            jewel.setScale(0);
            jewel.setRotation(0);
            // Grows to 1.2 over 85% of the BonusAppearing duration and settles to 1 over the
            // remaining 15%. It then waits 0.4 s, bursts particles, leaves the layer and is
            // collected with onEndAllAnimations as completion.
            jewel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, AnimationData.getInstance().get(AnimationData.AnimationTitle.BonusAppearing).getAnimationDuration() * 0.85f),
                    Actions.scaleTo(1f, 1f, AnimationData.getInstance().get(AnimationData.AnimationTitle.BonusAppearing).getAnimationDuration() * 0.15f), Actions.delay(0.4f), Actions.run(new Runnable() {
                        @Override
                        public void run() {

                            ParticlesAnimation particles = (ParticlesAnimation) animationManager.provide(AnimationsManager.FieldAnimationType.Particles);
                            particles.setup(jewel, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.DismissBase), ParticlesProvider.Type.DismissBase);
                            animationManager.perform(particles);

                            getGame().getGameField().getActorsAboveMiddleLayer().remove(jewel);
                            getGame().getTargetCollector().collect(jewel, JewelType.Treasure, onEndAllAnimations());
                        }
                    })));
            getGame().getGameField().getActorsAboveMiddleLayer().add(jewel);
            SoundManager.play(SoundName.BONUS_APPEARING);

            FrameAnimation frameAnimation = (FrameAnimation) animationManager.provide(AnimationsManager.FieldAnimationType.Frame);
            frameAnimation.setup(new Vector2(jewel.getX(), jewel.getY()), AnimationData.getInstance().get(AnimationData.AnimationTitle.BonusAppearing));
            frameAnimation.setDrawColor(Color.GREEN);
            frameAnimation.setShaderSubtractionColor(new Vector3(-0.35f, 0, 0.25f));
            frameAnimation.setColorShader(Resources.getShaders().get(RShaderLoader.EShader.Coloring));
            animationManager.performOnTopLevel(frameAnimation);
        }
    }

    /**
     * Completion that collects the given jewel as Treasure and chains onEndAllAnimations, the same
     * pair used for the head.
     */
    public PowerUp.ICompletion startCollectionTrigger(final Jewel t) {
        return new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object jewel) {
                getGame().getTargetCollector().collect(t, JewelType.Treasure, onEndAllAnimations());
            }
        };
    }

    public PowerUp.ICompletion onEndAllAnimations() {
        return new PowerUp.ICompletion() {
            @Override
            public void onComplete(Object o) {
                // Empties whatever the group still holds before removing it, then reports the
                // Treasure and refreshes the field.
                group.clear();
                group.clearActions();

                getGame().getGameField().getActorsAboveMiddleLayer().remove(group);
                getGame().reportType(JewelType.Treasure);

                if (getGame().getStateManager().getGameState() == GameStatusManager.EGameState.WaitingForLastStepCompleted) {
                    getGame().setPermanentLockOfUserInterface(false);
                }

                getGame().getGameField().updateGameField();
            }
        };
    }

    /**
     * Fades the shadow out over 0.08 s before taking it out of the group.
     */
    public void hideShadow(final Jewel shadow) {
        shadow.addAction(Actions.sequence(Actions.fadeOut(0.08f), Actions.run(new Runnable() {
            @Override
            public void run() {
                group.removeActor(shadow);
            }
        })));
    }

    public void performSnakeParticles(Jewel jewel) {
        ParticlesAnimation particles = (ParticlesAnimation) getGame().getGameField().getAnimationManager().provide(AnimationsManager.FieldAnimationType.Particles);
        particles.setup(jewel, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.Snake), ParticlesProvider.Type.Snake);
        getGame().getGameField().getAnimationManager().performOnTopLevel(particles);

        SoundManager.play(SoundName.SNAKE_DESTROY);
    }

    private void appearFromBottmLayer() {
        SoundManager.play(SoundName.SNAKE_APPEARING);
        // Moves all path jewels into the group and empties snakeParts, so a second call would move
        // nothing.
        prepareDismiss(snakeParts);
        // scaleBy is relative, so the group goes from its default scale 1 to 1.1 and back over 0.4
        // s, pulsing around the origin from calculateOriginForGroupd.
        group.addAction(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.2f), Actions.scaleBy(-0.1f, -0.1f, 0.2f)));
    }

    private Jewel prepareShadow(Jewel t) {
        Jewel shadow = JewelsFactory.getSharedInstance().jewelWithType(JewelType.SnakeBody, getGame().getGameField());
        shadow.setTexture(getShadowTexture(t));
        shadow.setPosition(t.getPosition());
        shadow.setScale(1.3f, 1.3f);
        // setPosition(Position) and setPosition(float, float) are different overloads; the second
        // places the shadow 40 units left of and below the part's coordinates.
        shadow.setPosition(t.getX() - 40, t.getY() - 40);
        return shadow;
    }

    /**
     * Only the four path types get the shadow region; any other type yields null.
     */
    private TextureAtlas.AtlasRegion getShadowTexture(Jewel t) {
        switch (t.getType()) {
            case Treasure:
            case SnakeTail:
            case SnakeTurn:
            case SnakeBody: {
                return Resources.getAtlas().get("totem_snake_body_shad");
            }
        }
        return null;
    }

    /**
     * Searches the layer passed in and returns the first jewel whose position equals the given
     * one, or null.
     */
    private Jewel getJewelFromBottomLayerWithPosition(Position position, IGameField.Layer layer) {
        for (Jewel jewel : getGame().getGameField().getLayer(layer)) {
            if (jewel.getPosition().equals(position)) {
                return jewel;
            }
        }
        return null;
    }

}
