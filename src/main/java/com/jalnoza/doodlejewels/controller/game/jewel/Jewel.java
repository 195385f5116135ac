/*
 * Represents one jewel on the game field as a scene2d actor, with most dismissal, drawing, acting
 * and capability checks delegated to a behaviour object drawn from a per-jewel
 * BehaviourCollection. setType changes the base type, texture and behaviour together, while the
 * ice, chain, lava, stone and bump setters swap only the behaviour, so checks like isIced test the
 * behaviour's class rather than the type field. The constructor does not assign a behaviour, so a
 * call such as setType must come before draw, act or dismiss. dismiss moves the jewel to
 * DISMISSING, plays a sound, frees magnet-field groups, starts the behaviour's dismiss and reports
 * to the GameField. setState and setPosition each keep the value they replace.
 */
package com.jalnoza.doodlejewels.controller.game.jewel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.DismissAnimation;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BBump;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BChained;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BGelatin;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BHardStone;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BIce;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BLava;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BaseBehaviour;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BehaviourCollection;
import com.jalnoza.doodlejewels.controller.game.managers.AnimatedTextureGroup;
import com.jalnoza.doodlejewels.controller.game.managers.drop.DropElementsManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.tools.Point;
import com.jalnoza.doodlejewels.tools.Position;

public class Jewel extends IGameObject implements IListObject {

    private JewelType type;
    private JewelState state;
    /**
     * Holds the state replaced by the latest setState call.
     */
    private JewelState prevState;

    private JewelType afterRegeneratingType;

    private Position position;
    /**
     * Holds the position replaced by the latest setPosition call, which isOnTheSameCellAsLastStep
     * compares against.
     */
    private Position previousPosition;
    private TextureAtlas.AtlasRegion highlighting;


    /**
     * Cleared at the end of every dismiss that passes the eligibility check.
     */
    private boolean isPowerUpped = false;
    private boolean isGoingToDismiss = false;
    private boolean movesEnabled = true;

    private boolean isLockedForDissmissing = false;
    /**
     * Starts true for every new jewel and changes only through its setter.
     */
    private boolean isInGenerationFieldProcess = false;
    private boolean isAnimation = false;
    private boolean isHighlighted;
    private boolean isDebug = false;
    private boolean isDarkHighlighted = false;

    /**
     * When non-null, draw tints the rings, highlight, attached actor and behaviour art with this
     * colour; setting null skips the tint.
     */
    private Color debugColor = Color.WHITE;
    private BaseBehaviour behaviour;

    private boolean changesWidth = false;

    private GameField gameField;

    /**
     * appears stays true once set, while isBonusAppearing drops to false when the animation
     * finishes, which makes the jewel eligible for dismiss again.
     */
    private Animation appearAnimation;
    private boolean isBonusAppearing = false;
    /**
     * Seconds into appearAnimation, advanced by the frame delta only while the frames are being
     * drawn.
     */
    private float appearingTime = 0;
    private boolean appears = false;
    private int additionalScore = 0;


    /**
     * Called from positionChanged whenever the actor moves.
     */
    private ActorListener actorListener;
    /**
     * Optional extra actor drawn centred on the jewel's 70 by 70 cell.
     */
    private Actor drawableObject;


    public Jewel(TextureAtlas.AtlasRegion texture, GameField gameField) {
        super(texture);

        this.gameField = gameField;
        setState(JewelState.NORMAL);
        // Fixes the cell size at 70 by 70, the same constant used for hit testing and for centring
        // overlays.
        setBounds(getX(), getY(), 70.0F, 70.0F);
        setPadding(5);
        highlighting = Resources.getAtlas().get(RBaseLoader.ETextureKeys.lighting_ring.toString());
        appearAnimation = AnimationData.getInstance().get(AnimationData.AnimationTitle.BonusAppearing);
        isInGenerationFieldProcess = true;

        // Later assignments of behaviour come from this collection, so it must exist before any of
        // the behaviour setters run.
        behaviourContainer = new BehaviourCollection(this);
    }

    private BehaviourCollection behaviourContainer;


    /*********************************** DRAWING *******************************************************/

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Invisible jewels draw nothing, including dismiss art and bonus frames.
        if (!isVisible())
            return;

        // The batch is set back to this colour before the dismiss and bonus-appearing art, so only
        // the earlier layers get debugColor.
        Color color = batch.getColor();

        if (debugColor != null) {
            batch.setColor(debugColor.r, debugColor.g, debugColor.b, debugColor.a);
        }

        drawLineRings(batch);

        drawHighlighting(batch);

        drawAttachedDrawable(batch, parentAlpha);
        behaviour.draw(batch);

        batch.setColor(color);

        behaviour.drawDismiss(batch);
        drawAppearingBonus(batch);
    }

    public void drawAttachedDrawable(Batch batch, float parentAlpha) {
        if (drawableObject == null)
            return;
        // an optional Vector2 user object shifts the attached actor from the cell centre
        float deltaX = 0;
        float deltaY = 0;
        // The instanceof test already fails for null, so the null check adds no extra case.
        if (drawableObject.getUserObject() != null && drawableObject.getUserObject() instanceof Vector2) {
            deltaX = ((Vector2) drawableObject.getUserObject()).x;
            deltaY = ((Vector2) drawableObject.getUserObject()).y;
        }
        // Centres the actor in the 70-pixel cell: an actor 30 wide at jewel x 100 is placed at 100
        // + (70 - 30) / 2 = 120, plus any offset.
        drawableObject.setPosition(getX() + (70.0F - drawableObject.getWidth()) / 2 + deltaX, getY() + (70.0F - drawableObject.getHeight()) / 2 + deltaY);
        drawableObject.draw(batch, parentAlpha);
    }

    public boolean isDissmising() {

        return behaviour.isDismissing();
    }

    public void drawLineRings(Batch batch) {
        // Only a Line jewel that is mid-dismiss draws the floating ring, advanced by the current
        // frame delta.
        if (behaviour.isDismissing() && getType() == JewelType.Line)
            behaviour.getDismissAnimation().drawFloatingRing(batch, Gdx.graphics.getDeltaTime(), RBaseLoader.ETextureKeys.lighting_ring);
    }

    public void drawHighlighting(Batch batch) {
        if (isHighlighted) {
            // Centres the ring with integer division and then nudges it 1 pixel left and 2 down; a
            // ring 85 wide gives (70 - 85) / 2 = -7. Debug mode scales it to 0.8 around its
            // centre.
            batch.draw(highlighting, getX() + (70 - highlighting.getRegionWidth()) / 2 - 1, getY() + (70 - highlighting.getRegionHeight()) / 2 - 2, highlighting.getRegionWidth() / 2.0F, highlighting.getRegionHeight() / 2.0F,
                    highlighting.getRegionWidth(), highlighting.getRegionHeight(), isDebug ? 0.8f : 1f, isDebug ? 0.8f : 1f, 0f);
        }
    }

    public boolean isBonusAppearing() {
        return isBonusAppearing;
    }

    /**
     * Passing false leaves everything unchanged; passing true restarts the animation from time
     * zero.
     */
    public void performAppearingAnimation(boolean isAppearing) {
        if (isAppearing) {
            this.appears = true;
            this.isBonusAppearing = true;
            appearingTime = 0;
        }

    }

    private void drawAppearingBonus(Batch batch) {

        // The animation advances only while it is drawn, so it progresses only on frames where the
        // jewel is visible.
        if (appears && !appearAnimation.isAnimationFinished(appearingTime)) {
            TextureAtlas.AtlasRegion appearingTexture = (TextureAtlas.AtlasRegion) appearAnimation.getKeyFrame(appearingTime);
            float offsetX = (appearingTexture).offsetX;
            float offsetY = (appearingTexture).offsetY;

            // Centres the untrimmed frame size in the cell and adds the atlas trim offset, so
            // trimmed frames keep the placement they would have untrimmed.
            float x = getX() + offsetX + (70.0F - appearingTexture.originalWidth) / 2;
            float y = getY() + offsetY + (70.0F - appearingTexture.originalHeight) / 2;

            batch.draw(appearingTexture, x, y,
                    appearingTexture.originalWidth / 2.0F - offsetX, appearingTexture.originalHeight / 2.0F - offsetY,
                    appearingTexture.getRegionWidth(), appearingTexture.getRegionHeight(),
                    1, 1, 0);

            appearingTime += Gdx.graphics.getDeltaTime();
        } else {
            isBonusAppearing = false;
        }
    }

    public void dismiss() {
        dismiss(false);
    }


    public void dismiss(boolean needToDismissFromFront) {
        // Silently ignores jewels that are already dismissing, sliding, uniting, off the field,
        // hidden, still bonus-appearing or indestructible.
        if (!isJewelNormalForDismiss())
            return;


        // Setting DISMISSING first makes any repeated call return at the eligibility check above.
        setState(JewelState.DISMISSING);

        playSound();

        magnedFieldSpike();

        behaviour.doDismiss();


        // The dismiss animation is read after doDismiss, so its base type reflects the dismiss
        // that has just started.
        if (needToDismissFromFront || getDismissAnimation().getBaseType() == DismissAnimation.BaseType.Fire || getDismissAnimation().getBaseType() == DismissAnimation.BaseType.Lighting) {
            toBack();
        }

        // The game field is told only about jewels the drop manager can shift down or whose real
        // type is a power-up.
        if (DropElementsManager.canBeShiftedDown(this) || getRealType().isPowerUp()) {

            getGameField().startedDismiss(this, validateType());

        }

        isPowerUpped = false;
    }

    public void magnedFieldSpike() {
        AnimatedTextureGroup animatedTextureGroup;
        do {
            // Keeps freeing until no group for this jewel is found, so free must remove the group
            // from what searchInDrawing scans or the loop would not end.
            animatedTextureGroup = getGameField().getMagnetField().searchInDrawing(this);
            if (animatedTextureGroup != null)
                getGameField().getMagnetField().free(animatedTextureGroup);

        } while (animatedTextureGroup != null);
    }

    private JewelType validateType() {
        // BChained sets this flag to false when chained, so a chained jewel reports its plain
        // type.
        return getBehaviour().isInCombinationSearchCheckRealType() ? getRealType() : getType();
    }


    private void playSound() {
        JewelType realType = getRealType();
        if (realType == JewelType.Line) {
            SoundManager.play(SoundName.LINE);
        } else if (realType == JewelType.Cross) {
            SoundManager.play(SoundName.CROSS);
        } else if (realType == JewelType.Bomb) {
            SoundManager.play(SoundName.BOMB);
        } else {
            SoundManager.play(SoundName.BREAK_1);
        }

    }

    public JewelType getRealType() {
        // A non-null real type from the behaviour wins; otherwise the base type is used.
        JewelType realType = behaviour.getRealType();
        if (realType != null)
            return realType;
        return type;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        behaviour.act(delta);
    }

    @Override
    public boolean contains(float x, float y) {
        // The float overload never reports a hit; hit testing goes through the int overload below.
        return false;
    }

    @Override
    public boolean contains(int x, int y) {
        // The hit box extends padding pixels below and left of the cell: with x 100 and padding 5,
        // x hits from 95 to 170.
        if (x >= (getX() - getPadding()) && x <= getX() + 70.0F) {
            if (y >= (getY() - getPadding()) && y <= getY() + 70.0F) {
                return true;
            }
        }

        return false;
    }

    @Override
    public EZIndex getzIndex() {
        return EZIndex.CONTENT;
    }

    @Override
    public boolean isChangingHeightOfScroll() {
        return false;
    }

    @Override
    public boolean isChangingScrollWidth() {
        return changesWidth;
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void present(MySpriteBatch spriteBatch, float delta) {

    }


    public void spread() {
        behaviour.spread();
    }

    public void appear() {
        behaviour.appear();
    }

    /**
     * Only swaps the behaviour; the type field stays as it was and the old behaviour is not
     * disposed, unlike setType.
     */
    public void updateBehaviourForType(JewelType type) {
        behaviour = behaviourContainer.getBehaviourForType(type);
    }

    public void updateBehaviourAccordingToCurrenttype() {
        behaviour = behaviourContainer.getBehaviourForType(type);
    }

    public void setChained(boolean isChained, boolean isChainedHard) {

        // Chaining reuses the collection's chained behaviour, and unchaining returns to the
        // behaviour for the current base type.
        if (isChained) {
            BChained newBehavior = behaviourContainer.getChained();
            newBehavior.setChained(isChained);
            newBehavior.setChained_hard(isChainedHard);
            newBehavior.setInCombinationSearchCheckRealType(false);
            behaviour = newBehavior;
        } else {
            behaviour = behaviourContainer.getBehaviourForType(type);
        }
    }


    /**
     * Takes the behaviour for the given type while the jewel's own type is left unchanged.
     */
    public void setVistupType(JewelType vistupType) {
        behaviour = behaviourContainer.getBehaviourForType(vistupType);
    }

    public void setHardStoned() {
        behaviour = behaviourContainer.getBehaviourForType(JewelType.Hard_stone);
    }

    public DismissAnimation getDismissAnimation() {
        return behaviour.getDismissAnimation();
    }

    // _______________ end Behaviors ______________________________________________________

    public void dropLava(Jewel jewel) {
        // The cast is reached only when the current behaviour is a BLava.
        if (isLava()) {
            ((BLava) behaviour).dropLavaOnJewel(jewel);
        }
    }


    public int getRow() {
        if (position == null) {
            // -100 marks a jewel with no position yet; such a jewel never matches a real row or
            // column.
            return -100;

        } else {
            return position.getRow();
        }
    }

    public int getColumn() {
        if (position == null) {
            return -100;
        } else
            return position.getColoumn();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Jewel)) {
            return false;
        }

        Jewel jewel = (Jewel) obj;
        // Both jewels must have a position, since a null position makes getRow throw; jewels
        // matching on cell, state and type are equal, and otherwise the result falls back to
        // super.equals.
        if (    jewel.getPosition().getRow() == this.getPosition().getRow()
                && jewel.getPosition().getColoumn() == this.getPosition().getColoumn()
                && jewel.getState() == this.getState()
                && jewel.getType() == this.getType()
               ) {
            return true;
        }

        return super.equals(obj);
    }

    public boolean equalPosition(int row, int coloumn) {
        if (getPosition() == null) {
            return false;
        }
        return getPosition().getRow() == row
                && getPosition().getColoumn() == coloumn;
    }


    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        previousPosition = this.position;
        this.position = position;
    }


    public boolean isOnTheSameCellAsLastStep() {

        // Uses Position.equals and returns false when either position is missing.
        if (previousPosition != null && position != null)
            return previousPosition.equals(position);
        return false;
    }

    @Override
    public String toString() {
        // Builds a one-line debug description of type, position, states, behaviour kind and flags.
        return " " + type +
                " " + position + " "
                + state + " " + prevState + "  "
                + (isLava() ? " lava " : "") + " " + (isVistup() ? " bump " : "") + " " + (isChained() ? " chained " : "") + " " + (isIced() ? " iced " : "") + " " + (isGelatined() ? " gelatined " : "") + " " + (isBonusAppearing() ? " bonus appearing " : "") + " " + (isLockedForDissmissing() ? " locked for dismiss" : "") + " "
                + (behaviour.isDismissing() ? " base dismissing " + getDismissAnimation().getBaseType() : "") + " " + isGoingToDismiss + " " + (isAnimation() ? "isAnimating" : " ") + " "
                + (!isMovesEnabled()?" moves locked":"");
    }

    public boolean isDestructible() {
        return behaviour.isDestructible();
    }

    public void setDestructible(boolean destructible) {
        behaviour.setDestructible(destructible);
    }

    public boolean isJewelNormalForDismiss() {
        // Every condition must hold; this is the gate dismiss checks first.
        return (getState() != JewelState.OUT_OF_GAMEFIELD && getState() != JewelState.DISMISSING && getState() != JewelState.SLIDING && getState() != JewelState.UNITING
                && isVisible() && !isBonusAppearing && !behaviour.isDismissing() && behaviour.isDestructible());

    }


    public void updateCoordinates() {
        // Does nothing when the jewel has no position yet.
        if (getPosition() != null) {
            setX(position.getCoordinatesFromPosition().getX());
            setY(position.getCoordinatesFromPosition().getY());
        }
    }

    public Point getCoordinatesFromPosition() {
        // Needs a position; there is no null guard here.
        return new Point(getPosition().getCoordinatesFromPosition().getX(), getPosition().getCoordinatesFromPosition().getY());
    }


    @Override
    public UILayoutData getLayoutData() {
        // Coordinates are truncated to int, and the label is the type's string form.
        return new UILayoutData("" + type, (int) position.getCoordinatesFromPosition().getX(), (int) position.getCoordinatesFromPosition().getY());
    }


    public void setChangesWidth(boolean changesWidth) {
        this.changesWidth = changesWidth;
    }

    @Override
    public void dispose() {
        appearAnimation = null;
        behaviour.dispose();
        // After dispose the collection is gone, so any later behaviour swap or setType will throw.
        behaviourContainer = null;
        drawableObject = null;

    }

    /********************************************************************************************************************************************************/
    /**
     * STATES OF JEWEL
     *
     ********************************************************************************************************************************************************/

    public boolean isVistup() {

        // Checks the behaviour class, so a jewel counts as bumped only while BBump is its current
        // behaviour.
        return behaviour instanceof BBump;
    }

    public boolean isGelatined() {

        return behaviour instanceof BGelatin;
    }

    public boolean isIced() {
        return behaviour instanceof BIce;
    }

    public void setIced(boolean iced) {
        if (iced) {
            // Turning ice on plays the ice behaviour's appear; turning it off returns to the
            // base-type behaviour with no animation.
            behaviour = behaviourContainer.getBehaviourForType(JewelType.Ice);
            behaviour.appear();
        } else {
            behaviour = behaviourContainer.getBehaviourForType(type);
        }
    }

    public boolean isChained() {
        return behaviour instanceof BChained;
    }

    public boolean isChainedHard() {
        if (behaviour instanceof BChained)
            return ((BChained) behaviour).isChained_hard();
        else
            return false;
    }

    public boolean isHardStone() {
        return behaviour instanceof BHardStone;
    }

    public boolean isLava() {
        return behaviour instanceof BLava;
    }

    public void setLava(boolean isLava) {
        // Whatever the argument, this switches to the lava behaviour and plays its appear.
        behaviour = behaviourContainer.getBehaviourForType(JewelType.Lava);
        behaviour.appear();

    }


    public JewelState getState() {
        return state;
    }

    public void setState(JewelState state) {
        // Records the outgoing state before replacing it.
        prevState = this.state;
        this.state = state;
    }

    public boolean isAnimation() {
        return isAnimation;
    }


    public void setAnimating(boolean isAnimatingNow) {
        this.isAnimation = isAnimatingNow;
    }

    public JewelType getType() {
        return type;
    }

    /**
     * This resets the highlight, padding, texture, size, scale and rotation for the new type. Only
     * non-stone base types get the 5px touch padding. The behaviour is disposed and replaced, which
     * drops any ice, chain or lava.
     */
    public void setType(JewelType type) {
        this.type = type;
        setHighlighted(false);

        if (type.isBaseType()) {
            setPadding(5);
            if (type == JewelType.Stone)
                setPadding(0);
        } else
            setPadding(0);

        setTexture(JewelsFactory.getSharedInstance().getTextureForJewelType(type));
        // The null check covers the first call after construction, when no behaviour has been
        // assigned yet.
        if (behaviour != null) behaviour.dispose();
        behaviour = behaviourContainer.getBehaviourForType(type);
        // Sizes the actor from the texture's untrimmed size instead of the 70 by 70 bounds set in
        // the constructor.
        setWidth(getTexture().originalWidth);
        setHeight(getTexture().originalHeight);
        setScale(1f);
        setRotation(0f);
    }

    public void setDirectlyType(JewelType type) {
        // Changes only the field, leaving texture, padding and behaviour as they were;
        // updateBehaviourAccordingToCurrenttype can follow to match the behaviour.
        this.type = type;
    }

    public Position getPreviousPosition() {
        return previousPosition;
    }

    public void setPreviousPosition(Position previousPosition) {
        this.previousPosition = previousPosition;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public void setHighlighted(boolean isHighlighted) {
        this.isHighlighted = isHighlighted;
    }


    public boolean isKickable(JewelType type) {
        // Both the behaviour's general kickability and its acceptance of the attacking type are
        // required.
        return (behaviour.isKickable() && behaviour.canBeCrushedBy(type));
    }


    public float getXCoordinate() {
        return super.getX();
    }

    public float getYCoordinate() {
        return super.getY();
    }


    public JewelType getAfterRegeneratingType() {
        return afterRegeneratingType;
    }

    public void setAfterRegeneratingType(JewelType afterRegeneratingType) {
        this.afterRegeneratingType = afterRegeneratingType;
    }

    public boolean isMovesEnabled() {
        return movesEnabled;
    }

    public void setMovesEnabled(boolean movesEnabled) {
        this.movesEnabled = movesEnabled;
    }

    public boolean isLockedForDissmissing() {
        return isLockedForDissmissing;
    }

    public void setLockedForDissmissing(boolean isLockedForDissmissing) {
        // Locking or unlocking also sets isGoingToDismiss, while setGoingToDismiss leaves the lock
        // untouched.
        this.isLockedForDissmissing = isLockedForDissmissing;
        this.isGoingToDismiss = isLockedForDissmissing;
    }

    public boolean isInGenerationFieldProcess() {
        return isInGenerationFieldProcess;
    }

    public void setInGenerationFieldProcess(boolean isInGenerationFieldProcess) {
        this.isInGenerationFieldProcess = isInGenerationFieldProcess;
    }

    public DismissAnimation.BaseType getDismissType() {
        return behaviour.getDismissAnimation().getBaseType();
    }

    @Override
    public boolean inAnimation() {
        // Always reports false, independently of the isAnimation flag.
        return false;
    }

    public boolean isPowerUpped() {
        return isPowerUpped;
    }

    public void setPowerUpped(boolean isPowerUpped) {
        this.isPowerUpped = isPowerUpped;
    }

    public JewelState getPrevState() {
        return prevState;
    }

    public void setPrevState(JewelState prevState) {
        this.prevState = prevState;
    }

    public BaseBehaviour getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(BaseBehaviour behaviour) {
        this.behaviour = behaviour;
    }

    public boolean isGoingToDismiss() {
        return isGoingToDismiss;
    }

    public void setGoingToDismiss(boolean isGoingToDismiss) {
        this.isGoingToDismiss = isGoingToDismiss;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    public boolean isShiftable() {
        return behaviour.isShiftable();
    }

    public boolean isSpreadable() {
        return behaviour.isSpreadable();
    }

    public GameField getGameField() {
        return gameField;
    }

    @Override
    public boolean isActive() {
        // Always active; setActive below ignores its argument.
        return true;
    }

    @Override
    public void setActive(boolean isActive) {
    }

    public boolean isDebug() {
        return isDebug;
    }

    @Override
    public void select(boolean isSelected) {

    }

    @Override
    public void setDebug(boolean debug) {
        // This and setDebugging set the same flag, which shrinks the highlight ring to 0.8 scale.
        isDebug = debug;
    }

    public void setDebugging(boolean debug) {
        isDebug = debug;
    }


    public void setDebugColor(Color debugColor) {
        this.debugColor = debugColor;
    }

    public void setDarkHighlighted(boolean darkHilighted) {
        this.isDarkHighlighted = darkHilighted;
    }

    public int getAdditionalScore() {
        return additionalScore;
    }

    public void setAdditionalScore(int additionalScore) {
        this.additionalScore = additionalScore;
    }


    public ActorListener getActorListener() {
        return actorListener;
    }

    public void setActorListener(ActorListener actorListener) {
        this.actorListener = actorListener;
    }

    public Actor getDrawableObject() {
        return drawableObject;
    }

    public void setDrawableObject(Actor drawableObject) {
        this.drawableObject = drawableObject;
    }

    @Override
    protected void positionChanged() {
        // The listener is notified after the superclass has handled the move.
        super.positionChanged();
        if (actorListener != null) actorListener.positionChanged();
    }

    /**
     * Receives a callback each time the jewel's position changes.
     */
    public interface ActorListener {
        void positionChanged();
    }

}
