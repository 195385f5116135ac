package com.jalnoza.doodlejewels.models.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.views.DigitNumber;

/**
 * A draggable bonus icon with a count badge. draw renders the badge, either the owned count of
 * bonusType from GameCurrencyManager or a separate texture when that count is zero, then advances
 * and draws the icon Image. Neither the icon nor the badge group is on a stage, so this class
 * drives both directly. Touch handling runs in order: didTouch hit-tests, grows the icon and
 * records the grab offset; touchDrag moves the icon by that offset; resetOnBasePosition or
 * smoothReturnToBasePosition puts it back at the actor's own position.
 */
public class BonusIcon extends Actor implements Disposable {

    public interface TouchedListener {
        void didTouch(int x,int y);
    }

    private TouchHandler.ETouchMode bonusType;

    /**
     * Total extra hit margin in pixels, half of it on each side: with getX()=100 and width 60,
     * contains accepts x from 85 to 175.
     */
    private static final float X_DELTA = 30f;
    private static final float Y_DELTA = 30f;

    private Image icon;
    private DigitNumber number;
    private TouchedListener listener;
    private com.badlogic.gdx.scenes.scene2d.Group group;
    /**
     * Distance from the icon's corner to the touch point, kept so the icon does not jump to the
     * finger while being dragged.
     */
    private float xDeltaTouch = 0f;
    private float yDeltaTouch = 0f;
    private TextureAtlas.AtlasRegion tCountX;

    public BonusIcon(TextureAtlas.AtlasRegion icon, UILayoutData iconLayoutData, UILayoutData numberLayoutData, TouchHandler.ETouchMode bonusType) {
        init(icon,iconLayoutData,bonusType);
        addNumberWrapperGroup(numberLayoutData);
    }

    private void init(TextureAtlas.AtlasRegion icon, UILayoutData iconLayoutData,TouchHandler.ETouchMode bonusType) {
        this.icon = new Image(icon);
        // A centred origin makes the scale actions grow and shrink the icon about its middle.
        this.icon.setOrigin(icon.getRegionWidth() / 2f, icon.getRegionHeight() / 2f);
        this.icon.setPosition(iconLayoutData.getX(),iconLayoutData.getY());
        this.bonusType = bonusType;
        this.tCountX = Resources.getAtlas().get(RBaseLoader.ETextureKeys.Bonus_number_x.toString());
        // The actor bounds record the icon's home position and size; the reset methods return to
        // getX/getY, and contains tests against these bounds.
        setBounds(iconLayoutData.getX(), iconLayoutData.getY(), icon.getRegionWidth(), icon.getRegionHeight());
    }

    private void addNumberWrapperGroup(UILayoutData numberLayoutData) {
        int xDelta = numberLayoutData.getX();
        int yDelta = numberLayoutData.getY();
        group = new Group();
        // The group's position serves as the badge centre; the number inside it is re-centred on
        // each draw.
        group.setPosition(xDelta,yDelta);

        TextureAtlas.AtlasRegion[] digits = Resources.getAnimations().get(RBaseLoader.ENumbers.SMALL_NUMBERS.toString());
        number = new DigitNumber(digits);
        group.addActor(number);
    }

    public void draw(Batch batch, float parentAlpha) {
        drawBase(batch, parentAlpha);
        drawIcon(batch, parentAlpha);
    }

    public void drawBase(Batch batch, float parentAlpha) {
        if(bonusType != null) {
            // A count of zero draws the zero-count texture centred horizontally on the badge
            // position and 3 pixels below it; with no bonus type, no badge is drawn at all.
            if (GameCurrencyManager.getInstance().getCount(bonusType) == 0) {
                batch.draw(tCountX,group.getX() - (tCountX.getRegionWidth() / 2f),group.getY() - 3f);
            } else {
                number.setNumber(GameCurrencyManager.getInstance().getCount(bonusType));
                // Centres the digits on the group origin after each update, because the width can
                // change with the number of digits, then shifts them 1 pixel left.
                number.setPosition(-number.getWidth() / 2 - 1, -number.getHeight() / 2);
                group.draw(batch, parentAlpha);
            }
        }
    }

    private void drawIcon(Batch batch, float parentAlpha) {
        // The icon's actions, such as the scale-up from didTouch, advance only here, once per draw
        // with the frame delta.
        icon.act(Gdx.graphics.getDeltaTime());
        icon.draw(batch, parentAlpha);
    }

    public Image getIcon() {
        return icon;
    }

    public void didTouch(int x,int y) {
        if(contains(x,y)) {
            xDeltaTouch = x - icon.getX();
            yDeltaTouch = y - icon.getY();
            icon.clearActions();
            icon.addAction(Actions.scaleTo(1.25f,1.25f,0.2f));
            // The listener must be set before a hit arrives, because the call is not null-checked.
            listener.didTouch(x, y);
        }
    }

    public void touchDrag(int x,int y) {
        icon.setPosition(x - xDeltaTouch, y - yDeltaTouch);
    }

    public void resetOnBasePosition() {
        icon.clearActions();
        // The icon is treated as moved only when both x and y differ from home; a moved icon snaps
        // back and pops in from scale 0 to 1.1 to 1 over 0.3 seconds.
        if(icon.getX() != getX() && icon.getY() != getY()) {
            icon.setScale(0f);
            icon.addAction(Actions.sequence(Actions.scaleTo(1.1f,1.1f,0.2f), Actions.scaleTo(1f,1f,0.1f)));
        } else {
            icon.setScale(1f);
        }
        icon.setPosition(getX(), getY());
        xDeltaTouch = 0f;
        yDeltaTouch = 0f;
    }

    /**
     * Animates the position and scale back over 0.2 seconds without clearing the stored touch
     * offsets or any running actions.
     */
    public void smoothReturnToBasePosition() {
        icon.addAction(Actions.parallel(Actions.moveTo(getX(),getY(),0.2f), Actions.scaleTo(1f,1f,0.2f)));
    }

    public boolean contains(float x,float y){
        return getX() - X_DELTA/2 <= x && x <= getX() + X_DELTA/2 + getWidth()
                && getY() - Y_DELTA/2 <= y && y <= getY() + getHeight() + Y_DELTA /2;
    }

    /**
     * Returns the icon's centre, which follows the icon while it is dragged, not the actor's home
     * position.
     */
    public float getIconX() {
        return icon.getX() + icon.getWidth()/2;
    }

    public float getIconY() {
        return icon.getY() + icon.getHeight()/2;
    }

    public void setListener(TouchedListener listener) {
        this.listener = listener;
    }

    public TouchHandler.ETouchMode getBonusType() {
        return bonusType;
    }

    @Override
    public void dispose() {
        // After this, the icon is null, so the actor must not be drawn or touched again.
        icon = null;
    }
}
