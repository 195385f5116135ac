/*
 * Draws a two-state toggle button from four atlas regions and flips its state when one finger
 * presses and releases inside its hit area. Four flags mark the state as off or on, each either
 * idle or pressed. touchDown moves idle to pressed, touchUp inside moves pressed to the opposite
 * idle state, and dragging out of the area returns pressed to the same idle state. lastFingerId
 * ties each press to one pointer, so other fingers are ignored until that one is released or
 * dragged out. Press and release sounds share one timestamp, and each handled event is passed to
 * the listener.
 */
package com.jalnoza.doodlejewels.views.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;

public class RadioButton extends ButtonActor
{
    private IButtonListener listener;

    private TextureAtlas.AtlasRegion offRegion;
    private TextureAtlas.AtlasRegion offPressedRegion;
    private TextureAtlas.AtlasRegion onRegion;
    private TextureAtlas.AtlasRegion onPressedRegion;

    /**
     * posX/posY drive drawing and hit testing; layoutX/layoutY start equal to them but change only
     * through their own setters, so setPosition leaves the layout values as they were.
     */
    private float posX, posY;
    private float layoutX, layoutY;
    /**
     * Margins used by contains: negative left/bottom or positive right/top values widen the hit
     * area beyond the off region.
     */
    private float deltaLeft;
    private float deltaRight;
    private float deltaTop;
    private float deltaBottom;

    private SoundName pressSound;
    private SoundName releaseSound;

    public boolean stateUp;
    public boolean stateDown;

    /**
     * The touch handlers assume exactly one of these four flags is true; present draws nothing
     * when all are false.
     */
    private boolean isOffIdle;
    private boolean isOnIdle;
    private boolean isOffPressed;
    private boolean isOnPressed;

    /**
     * Minimum gap in milliseconds between sounds; saveTime records when the last one played and is
     * shared by press and release, and lastFingerId is -1 while no finger holds the button.
     */
    private final int DELTA_TIME = 300;
    private int lastFingerId;
    private long saveTime;

    private float scaledSize;

    public RadioButton(TextureAtlas.AtlasRegion offRegion, TextureAtlas.AtlasRegion offPressedRegion,
                       TextureAtlas.AtlasRegion onRegion, TextureAtlas.AtlasRegion onPressedRegion,
                       SoundName pressSound, SoundName releaseSound,
                       float posX, float posY,
                       float deltaLeft, float deltaRight, float deltaTop, float deltaBottom,
                       boolean state, IButtonListener listener)
    {
        this.listener = listener;
        this.offRegion = offRegion;
        this.offPressedRegion = offPressedRegion;
        this.onRegion = onRegion;
        this.onPressedRegion = onPressedRegion;
        this.pressSound = pressSound;
        this.releaseSound = releaseSound;
        this.posX = posX;
        this.posY = posY;
        this.layoutX = posX;
        this.layoutY = posY;
        this.deltaLeft = deltaLeft;
        this.deltaRight = deltaRight;
        this.deltaTop = deltaTop;
        this.deltaBottom = deltaBottom;

        isOffIdle = false;
        isOnIdle = false;
        isOffPressed = false;
        isOnPressed = false;

        if(state)
        {
            isOffIdle = false;
            isOnIdle = true;
        }
        else
        {
            isOffIdle = true;
            isOnIdle = false;
        }

        lastFingerId = -1;

        saveTime = 0;

        scaledSize = 0.8f;
    }

    @Override
    public float getLayoutX()
    {
        return layoutX;
    }

    public void setLayoutX(float val)
    {
        layoutX = val;
    }

    @Override
    public float getLayoutY()
    {
        return layoutY;
    }

    public void setLayoutY(float val)
    {
        layoutY = val;
    }

    @Override
    public void present(SpriteBatch batch, float parentAlpha)
    {
        if (isOffIdle)
        {
            batch.draw(offRegion, posX, posY);
        }
        else if(isOffPressed)
        {
            // Pressed regions are drawn scaled by scaledSize around their centre, so with the
            // default 0.8 a pressed button shrinks to 80% in place.
            batch.draw(offPressedRegion, posX, posY, offPressedRegion.getRegionWidth()/2f, offPressedRegion.getRegionHeight()/2f, offPressedRegion.getRegionWidth(), offPressedRegion.getRegionHeight(), scaledSize, scaledSize, 0);
        }
        else if(isOnIdle)
        {
            batch.draw(onRegion, posX, posY);
        }
        else if(isOnPressed)
        {
            batch.draw(onPressedRegion, posX, posY, offPressedRegion.getRegionWidth()/2f, offPressedRegion.getRegionHeight()/2f, offPressedRegion.getRegionWidth(), offPressedRegion.getRegionHeight(), scaledSize, scaledSize, 0);
        }
    }

    @Override
    public void drawWithScale(SpriteBatch batch, float delta)
    {

    }

    @Override
    public void setAnim(float runTime, float angleRadPerSec)
    {

    }

    @Override
    public InputAdapter getInputAdapter()
    {
        return null;
    }

    @Override
    public boolean touchDown(int iX, int iY, int iPointer, int iButton)
    {
        int x = ScreenManager.getScreenX(iX);
        int y = ScreenManager.getScreenY(iY);

        // A second finger is ignored while lastFingerId holds a pointer, and a press outside the
        // area leaves the state unchanged.
        if(contains(x, y) && lastFingerId == -1)
        {
            if(isOffIdle)
            {
                isOffIdle = false;
                isOffPressed = true;
            }
            else if(isOnIdle)
            {
                isOnIdle = false;
                isOnPressed = true;
            }

            lastFingerId = iPointer;

            if(pressSound != null)
            {
                // Example: after a sound at 1000 ms, a press at 1250 ms gives 250, which is not
                // above 300, so nothing plays and saveTime stays 1000.
                if (System.currentTimeMillis() - saveTime > DELTA_TIME)
                {
                    SoundManager.play(pressSound);
                    saveTime = System.currentTimeMillis();
                }
            }

            listener.onTouthDown();
        }

        // Returns false, so the event is reported as unhandled and later input processors still
        // receive it.
        return false;
    }

    @Override
    public boolean touchUp(int iX, int iY, int iPointer, int iButton)
    {
        int x = ScreenManager.getScreenX(iX);
        int y = ScreenManager.getScreenY(iY);

        // Only the finger that pressed can release; a release outside the area or by another
        // pointer keeps the pressed state and lastFingerId.
        if(contains(x, y) && lastFingerId == iPointer)
        {
            // Releasing switches to the other idle state: off pressed becomes on, on pressed
            // becomes off.
            if(isOffPressed)
            {
                isOffPressed = false;
                isOnIdle = true;
            }
            else if(isOnPressed)
            {
                isOnPressed = false;
                isOffIdle = true;
            }

            lastFingerId = -1;

            listener.onTouthUp();

            // Because saveTime is shared, a release within 300 ms of the press sound stays silent.
            if(releaseSound != null)
            {
                if (System.currentTimeMillis() - saveTime > DELTA_TIME)
                {
                    SoundManager.play(releaseSound);
                    saveTime = System.currentTimeMillis();
                }
            }
        }


        return false;
    }

    @Override
    public boolean touchDragged(int iX, int iY, int iPointer)
    {
        int x = ScreenManager.getScreenX(iX);
        int y = ScreenManager.getScreenY(iY);

        if(contains(x, y) && lastFingerId == iPointer)
            listener.onTouthMoved();
        else if(!(contains(x, y) && lastFingerId == -1) && (!contains(x, y) && lastFingerId == iPointer))
        {
            // The condition above reduces to the holding finger being outside the area; the press
            // is cancelled back to the same idle state without toggling, and the listener gets
            // offState.
            if(isOffPressed)
            {
                isOffPressed = false;
                isOffIdle = true;
            }
            else if(isOnPressed)
            {
                isOnPressed = false;
                isOnIdle = true;
            }

            lastFingerId = -1;

            if(pressSound != null)
            {
                if (System.currentTimeMillis() - saveTime > DELTA_TIME)
                {
                    SoundManager.play(pressSound);
                    saveTime = System.currentTimeMillis();
                }
            }

            listener.offState();
        }

        return false;
    }

    public boolean contains(int x, int y)
    {
        boolean result = false;

        // Example: posX 100, deltaLeft -10, deltaRight 10 and a 50 px wide off region accept x
        // from 90 to 160; the off region's size is used in both states.
        if (x >= posX + deltaLeft && x <= (posX + deltaRight + offRegion.getRegionWidth()))
            if (y >= posY + deltaBottom && y <= (posY + deltaTop + offRegion.getRegionHeight()))
                result = true;

        return result;
    }

    @Override
    public void setPosition(float x, float y)
    {
        posX = x;
        posY = y;
    }

    @Override
    public Vector2 getPosition()
    {
        return null;
    }

    @Override
    public void setState(boolean isOff)
    {
        // A true argument selects the off idle state and false the on idle state; the pressed
        // flags are left as they are.
        if(!isOff)
        {
            isOffIdle = false;
            isOnIdle = true;
        }
        else
        {
            isOffIdle = true;
            isOnIdle = false;
        }
    }

    public float getScaledSize()
    {
        return scaledSize;
    }

    public void setScaledSize(float scaledSize)
    {
        this.scaledSize = scaledSize;
    }

    @Override
    public void resetButton() {}

}
