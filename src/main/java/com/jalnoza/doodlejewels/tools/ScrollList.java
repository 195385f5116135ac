/*
 * Shows a vertical list of IListObject items spaced megaDelta apart inside a rectangle, scrolled
 * by a Scroll model and, when both textures are given, by a draggable thumb button on a track.
 * Each frame present calls update, which reads the Scroll's offset, places every item, then either
 * drives the Scroll from the thumb while the thumb is held or moves the thumb to follow the
 * Scroll. Input arrives on two paths once activateScroll registers them: a GestureDetector feeding
 * the gesture callbacks (highlight, tap selection, pan, fling), and this class as a raw
 * InputProcessor tracking the finger for thumb dragging. The moveSButton flag, set by the thumb's
 * listener, is the state these paths and update share.
 */
package com.jalnoza.doodlejewels.tools;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.models.interfaces.IButton;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;
import com.jalnoza.doodlejewels.models.interfaces.IScrollListener;
import com.jalnoza.doodlejewels.views.Scroll;
import com.jalnoza.doodlejewels.views.buttons.Button;

import java.util.ArrayList;

public class ScrollList implements InputProcessor, GestureDetector.GestureListener {

    /**
     * Track and thumb images; the thumb button and its track limits are only set up when both are
     * non-null.
     */
    private TextureAtlas.AtlasRegion tScrollLine = null;
    private TextureAtlas.AtlasRegion tScrollButtom = null;

    /**
     * True while the thumb is held; only the thumb button's listener changes it, and update uses
     * it to pick which side drives the other.
     */
    private boolean moveSButton = false;

    /**
     * Last finger position, in ScreenManager coordinates; touchDragged takes each drag delta from
     * it.
     */
    private float saveXButtom;  // координаты пальца
    private float saveYButtom;

    /**
     * The Scroll is built from these field values, not the constructor's width and height, and add
     * later overwrites height with the scrollable range.
     */
    private float width = 950f;
    private float height = 1000f;

    private float padding = 20f;

    /**
     * Vertical distance between consecutive item centres.
     */
    private float megaDelta = 1024f;

    /**
     * Top end of the thumb's track; the thumb's y is kept between this and ySButtomEnd.
     */
    private float xSButtomStart;
    private float ySButtomStart;

    private float xSButtomEnd;
    private float ySButtomEnd;

    /**
     * Current thumb position, written either by dragging or by update following the Scroll.
     */
    private float xSButtom;
    private float ySButtom;

    private boolean drawDebug = true;

    private ArrayList<IListObject> arrListObjects;
    private IScrollListener listener;

    private InputMultiplexer inputMultiplexer;
    private GestureDetector gestureDetector;

    private float posX;
    private float posY;
    private Scroll basicScroll;

    private OrthographicCamera mCamera;
    private Rectangle scissors;                        // ножницы
    /**
     * posY is the top edge: the rectangle's y is posY - height.
     */
    private Rectangle viewBounds;                       // размер видимой области

    private IButton buttonScroll;

    private ShapeRenderer shapeRenderer;

    public ScrollList(float x, float y, float width, float height, TextureAtlas.AtlasRegion tLine, TextureAtlas.AtlasRegion tButtom, OrthographicCamera cam, InputMultiplexer multiplexer, IScrollListener l) {

        mCamera = cam;
        listener = l;
        inputMultiplexer = multiplexer;
        gestureDetector = new GestureDetector(this);

        tScrollLine = tLine;
        tScrollButtom = tButtom;

        posX = x;
        posY = y;

        arrListObjects = new ArrayList<IListObject>();

        scissors = new Rectangle();

        viewBounds = new Rectangle(posX, posY - height, width, height);

        basicScroll = new Scroll(this.width, this.height, true, 30);

        if (tLine != null && tButtom != null) {
            // For a 1000-high view the track runs from posY - 27 down to posY - 1004, so it is 977
            // units long.
            xSButtomStart = posX + viewBounds.width / 2 + 20;
            ySButtomStart = posY - 27f;

            xSButtomEnd = posX + viewBounds.width / 2 + 20;
            ySButtomEnd = posY - viewBounds.height - 4;

            xSButtom = xSButtomStart;
            ySButtom = ySButtomStart;

            buttonScroll = new Button(tButtom, tButtom, null, null, xSButtom, ySButtom, 5f, 20f, 15, 15, new IButtonListener() {
                @Override
                public void onTouthUp() {
                    moveSButton = false;
                }

                @Override
                public void onTouthDown() {
                    moveSButton = true;
                }

                @Override
                public void onState() {
                    moveSButton = true;
                }

                @Override
                public void offState() {
                    moveSButton = false;
                }
            });
        }

        // present draws the outline under the same flag, so the renderer exists whenever it is
        // used.
        if (drawDebug) {
            shapeRenderer = new ShapeRenderer();
        }

    }

    /**
     * Items sit at fixed slots shifted by the Scroll's visual offset; the thumb and Scroll are
     * then synced one way only, depending on moveSButton.
     */
    public void update(float delta) {
        basicScroll.update(delta);

        for (int i = 0; i < arrListObjects.size(); i++) {
            IListObject lo = arrListObjects.get(i);
            // With padding 20 and megaDelta 1024, item 0 sits at posY - 532 and item 1 at posY -
            // 1556, before adding the scroll offset.
            lo.setPosition(posX - basicScroll.getVisualAmountX(), (posY - padding) - megaDelta * i - (megaDelta / 2f) + basicScroll.getVisualAmountY());
        }

        // Dragging maps the thumb's fraction of the track to the same fraction of the Scroll's
        // height: halfway down a 977 track gives half the height. The other branch is the reverse
        // mapping, skipped at zero height to avoid dividing by zero.
        if (moveSButton) {
            basicScroll.setVisualAmountY((ySButtomStart - ySButtom) / (ySButtomStart - ySButtomEnd) * basicScroll.getHeight());
        } else if (basicScroll.getHeight() != 0) ySButtom = ySButtomStart - (basicScroll.getYButtonScroll() / basicScroll.getHeight()) * (ySButtomStart - ySButtomEnd);

        if (buttonScroll != null) buttonScroll.setPosition(xSButtom, ySButtom);

    }

    /**
     * Runs update first, so items and thumb are drawn at this frame's positions; the caller must
     * have begun the batch.
     */
    public void present(MySpriteBatch batch, float deltaTime) {
        update(deltaTime);

        for (int i = 0; i < arrListObjects.size(); i++) {
            arrListObjects.get(i).present(batch, deltaTime);
        }

        if (tScrollLine != null)
            batch.draw(tScrollLine, posX + viewBounds.width / 2 + 18f, posY - viewBounds.height - 17f);
        if (buttonScroll != null)
            buttonScroll.present(batch, deltaTime);
        // The red outline of viewBounds is only drawn when thumb textures exist, the list can
        // scroll and drawDebug is set.
        if (tScrollButtom != null) {
            if (basicScroll.getHeight() != 0 && drawDebug) {
                // The sprite batch is ended while ShapeRenderer draws and begun again, since the
                // two cannot draw at once.
                batch.end();
                shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                shapeRenderer.setColor(1, 0, 0, 1);
                shapeRenderer.box(viewBounds.x, viewBounds.y, 0, viewBounds.width, viewBounds.height, 0);
                shapeRenderer.end();
                batch.begin();
            }
        }
    }

    public void add(IListObject obj) {
        arrListObjects.add(obj);

        // Height is the scrollable range: 3 items in a 1000-high view give 3072 - 1000 + 40 =
        // 2112, while 1 item in a 1200-high view gives -136 and is clamped to 0 with overscroll
        // off.
        height = megaDelta * arrListObjects.size() - viewBounds.height + padding * 2;
        if (height >= 0) basicScroll.setOverscroll(true);  // на 2 тк еще есть 2 паддинга по высоте
        else {
            height = 0;
            basicScroll.setOverscroll(false);
        }
        basicScroll.setHeight(height);
    }

    /**
     * Only the items are removed; the Scroll keeps the height set by the last add.
     */
    public void clear() {
       arrListObjects.clear();
    }

    /**
     * Takes effect for positions on the next update, but the Scroll's height only changes on the
     * next add.
     */
    public void setDelta(float value) {
        megaDelta = value;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    /**
     * Clears the touch highlight on every item except selected ones.
     */
    public void deactivateAllListObjects() {
        for (int i = 0; i < arrListObjects.size(); i++)
            if (!arrListObjects.get(i).isSelected())
                arrListObjects.get(i).setActive(false);
    }

    public void activeOffAllListObjects() {
        for (int i = 0; i < arrListObjects.size(); i++) {
            IListObject lo = arrListObjects.get(i);
            lo.setActive(false);
        }
    }

    public void selectOffAllListObjects() {
        for (int i = 0; i < arrListObjects.size(); i++) {
            IListObject lo = arrListObjects.get(i);
            lo.select(false);
        }
    }

    public boolean contains(float x, float y) {
        return viewBounds.contains(x, y);
    }

    public int size() {
        return arrListObjects.size();
    }

    public boolean getPanning() {
        return basicScroll.getPanning();
    }

    /**
     * Puts items at their unscrolled slots and resets the Scroll, so the list shows from its top.
     */
    public void resetPosition() {
        for (int i = 0; i < arrListObjects.size(); i++) {
            IListObject lo = arrListObjects.get(i);
            lo.setPosition(posX, posY - padding - (megaDelta * i) - (megaDelta / 2));
        }

        basicScroll.reset();
    }

    /**
     * The gesture detector is added before this processor, so it sees each event first; the
     * InputMultiplexer stops passing an event on once a processor returns true.
     */
    public void activateScroll() {
        inputMultiplexer.addProcessor(gestureDetector);
        inputMultiplexer.addProcessor(this);
    }

    public void deactivateScroll() {
        inputMultiplexer.removeProcessor(gestureDetector);
        inputMultiplexer.removeProcessor(this);
    }

    /**
     * Gesture-path press, in ScreenManager coordinates: highlights the first item under the
     * finger, but not while the Scroll is still animating, and starts Scroll tracking only inside
     * the view.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        float x_m = ScreenManager.getScreenX((int) x);
        float y_m = ScreenManager.getScreenY((int) y);

        if (contains(x_m, y_m))
            if (!basicScroll.isAnimating())
                for (int i = 0; i < arrListObjects.size(); i++)
                    if (arrListObjects.get(i).contains(x_m, y_m)) {
                        arrListObjects.get(i).setActive(true);
                        break;
                    }

        if (contains(x_m, y_m))
            basicScroll.touchDown(x_m, y_m, pointer, button);

        return false;
    }

    /**
     * Selects the first item under the tap: its highlight is cleared, every other item loses
     * active and selected state, then it is selected and the listener is told.
     */
    @Override
    public boolean tap(float x, float y, int count, int button) {
        float x_m = ScreenManager.getScreenX((int) x);
        float y_m = ScreenManager.getScreenY((int) y);

        if (contains(x_m, y_m)) {
            for (int i = 0; i < arrListObjects.size(); i++) {

                if (arrListObjects.get(i).contains(x_m, y_m)) {
                    arrListObjects.get(i).setActive(false);

                    activeOffAllListObjects();
                    selectOffAllListObjects();

                    arrListObjects.get(i).select(true);

                    if (listener != null) listener.didSelectObjectWithTag("");
                    break;
                }
            }

            // Reset for any tap inside the view, whether or not an item was hit.
            basicScroll.isContains = false;
        }

        return false;
    }

    /**
     * Once the Scroll reports the touch as its own, pressed highlights are dropped so a drag does
     * not leave an item looking pressed.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        basicScroll.pan(x, y, deltaX, deltaY);

        if (basicScroll.isContains) deactivateAllListObjects();

        // Returning true while panning makes the gesture detector report the drag as handled, so
        // the multiplexer does not pass it on to this class's touchDragged.
        if (basicScroll.getPanning()) return true;
        else return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        basicScroll.panStop(x, y, pointer, button);

        if (basicScroll.getPanning()) return true;
        else return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // This InputProcessor touchDown records the finger position, which is the reference for
        // thumb dragging, and hands the touch to the thumb.
        int x_m = ScreenManager.getScreenX(x);
        int y_m = ScreenManager.getScreenY(y);

        saveXButtom = x_m;
        saveYButtom = y_m;

        // The thumb receives the raw screen coordinates, not the converted ones.
        if (buttonScroll != null) buttonScroll.getInputAdapter().touchDown(x, y, pointer, button);
        return false;
    }

    /**
     * While the thumb is held, moves it by the finger's vertical change, clamped to the track; a
     * delta that would pass ySButtomStart pins it there, and likewise at ySButtomEnd.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        int x_m = ScreenManager.getScreenX(x);
        int y_m = ScreenManager.getScreenY(y);

        if (moveSButton) {
            float deltaY;

            deltaY = y_m - saveYButtom;
            saveXButtom = x_m;
            saveYButtom = y_m;

            if ((ySButtom + deltaY <= ySButtomStart) && (ySButtom + deltaY >= ySButtomEnd))
                ySButtom += deltaY;
            else if (ySButtom + deltaY > ySButtomStart)
                ySButtom = ySButtomStart;
            else if (ySButtom + deltaY < ySButtomEnd)
                ySButtom = ySButtomEnd;
        }
        else {
            // The finger is still tracked when the thumb is not held, so a later drag starts from
            // an up-to-date position.
            saveXButtom = x_m;
            saveYButtom = y_m;
        }

        if (buttonScroll != null) buttonScroll.getInputAdapter().touchDragged(x, y, pointer);
        return false;
    }

    /**
     * Ends any Scroll ownership of the touch and clears highlights on every unselected item.
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        basicScroll.isContains = false;
        deactivateAllListObjects();

        if (buttonScroll != null) buttonScroll.getInputAdapter().touchUp(x, y, pointer, button);
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    /**
     * The Scroll takes the fling velocity; returning false lets later processors see the event
     * too.
     */
    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        basicScroll.fling(velocityX, velocityY, button);

        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
