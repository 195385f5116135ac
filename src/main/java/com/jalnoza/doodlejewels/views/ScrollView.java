/*
 * Holds a list of scrollable list objects, turns libGDX gesture callbacks into scroll offsets, and
 * each frame moves every object from its layout position by the current visual scroll amount.
 * addObject grows the scrollable height and width from the objects that declare they affect them.
 * touchDown selects the first zone or level icon under the finger and tells the listener. pan
 * moves the scroll, optionally only after the finger has travelled a threshold, and touchUp
 * reports a selection and then clears all selections. present draws the objects layer by layer in
 * EZIndex order.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;
import com.jalnoza.doodlejewels.models.interfaces.IScrollListener;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.IconZone;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;

import java.util.ArrayList;

/**
 * класс отвечающий за работу скрола
 */

public class ScrollView extends Scroll implements GestureDetector.GestureListener, Disposable {
    /**
     * Cached once because values() builds a new array on each call; present walks it every frame,
     * so the drawing layer order is the enum's declaration order.
     */
    public static final EZIndex[] INDEXES = EZIndex.values(); //  массив всех значений нумератора EZIndex
    // мегаДельта высота
    private float megaDelta = 1024.0F;
    // мегаДельта ширина
    private float megaDeltaWidth = 768.0F;
    private float posX, posY;

    /**
     * Converted touch-down point that pan measures the activation distance from; set back to zero
     * on touch up.
     */
    private Vector2 touch = new Vector2(); // точка нажатия

    // декларация делты свайпа
    private int DECISION_DELTA_XY = 30;
    //флаг для активации делты свайпа
    private boolean deltaActivation = false;
    // флаг вертикального скрола
    private boolean verticalActivation = false;
    // флаг горизонтального скрола
    private boolean horizontalActivation = false;
    // задержка перед началом скрола
    private boolean temporalBlock = false;
    // флаг завершения активации по дельте свайпа
    private boolean activationDone = false;

    /**
     * Starts as the view size; after addObject it holds the scrollable overflow height, which is
     * never below zero.
     */
    private float height = 1024.0F;
    private float width = 768.0F;

    // флаг для включения возможности скрола
    private boolean isEnabled = true;
    // флаг для включения скрола по горизонтали
    private boolean overScrollX = false;

    /**
     * Subtracted from the summed object heights, so content up to this tall does not scroll: for
     * example, 3000 of content gives an overflow of 952.
     */
    private float addingDeltaY = 2048.0F;

    // флаг для включения скрола по вертикали
    private boolean verticalEnabled = true;

    /**
     * True while a drag is moving the scroll; cleared on touch up, or on pan stop once the finger
     * is already up.
     */
    private boolean scrollPanning = false;

    private Rectangle viewBounds;
    /**
     * Subtracted from the touch y before testing viewBounds, so the hit area is in effect the
     * rectangle moved up by this amount.
     */
    private float containsAddition = 1024.0F;

    // массив для хранения всех обьектов для скрола
    private ArrayList<IListObject> listObjects;
    private boolean selectDone = false;

    /**
     * Contructor
     *
     * @param overScrollX - флаг скрола а длину
     * @param height      - высота прокрутки
     * @param camera      - камера
     */

    public ScrollView(float posX, float posY, boolean overScrollX, float height, OrthographicCamera camera, IScrollListener listener) {
        // The base Scroll gets the constructor's position and height; this class's own posX, posY,
        // width and height fields are separate and keep their initial values here.
        super(posX, posY, overScrollX, height);

        this.listener = listener;

        listObjects = new ArrayList<>();

        // The hit rectangle spans from posY - height up to posY; later height changes do not
        // resize it.
        viewBounds = new Rectangle(this.posX, this.posY - this.height, width, this.height);
    }

    /**
     * добавляет обеъкты для скрола в массив
     *
     * @param object
     */

    public void addObject(IListObject object) {
        // The object is added before the totals are recomputed, so the recount below already
        // includes it.
        listObjects.add(object);

        if (object.isChangingHeightOfScroll())
            changeScrollHeight(object.getHeight());

        if (object.isChangingScrollWidth())
            changeScrollWidth(object.getWidth());
    }

    /**
     * метод для смены ширины скрола
     *
     * @param height
     */

    private void changeScrollWidth(float height) {
        // The new width is the total width of all width-affecting objects plus the argument.
        width = countObjectAffectingOnWidthOfScroll() + height;

        // The negated comparison also turns NaN into zero.
        if (!(width > 0))
            width = 0;

        this.setWidth(width);
    }

    /**
     * метод для смены высоты скрола
     *
     * @param height
     */

    private void changeScrollHeight(float height) {
        // Sum of the heights of all height-affecting objects, which already includes the newest
        // one, plus the argument. Two 1500-high objects give 3000 + 1500 = 4500; minus
        // addingDeltaY 2048 that leaves 2452 of overscroll.
        this.height = countObjectAffectingOnHeightOfScroll() + height;

        this.height -= addingDeltaY;

        // Scrolling past the view is enabled only when content overflows; otherwise height is
        // clamped to zero and overscroll is switched off.
        if (this.height > 0)
            this.setOverscroll(true);
        else {
            this.height = 0;
            this.setOverscroll(false);
        }

        this.setHeight(this.height);
    }

    @Override
    public boolean pan(float x, float y, float velX, float velY) {
        // Armed by touchDown when deltaActivation is on. Panning is swallowed until the finger
        // moves DECISION_DELTA_XY from the recorded point along x (with horizontal activation) or
        // along y (with vertical activation).
        if (temporalBlock) {
            x = ScreenManager.getScreenX((int) x);
            y = ScreenManager.getScreenY((int) y);

            // && binds tighter than ||, so these are two separate axis tests; crossing the
            // threshold releases the block, so later pan events scroll.
            if (deltaActivation && horizontalActivation && Math.abs(touch.x - x) >= DECISION_DELTA_XY ||
                    deltaActivation && verticalActivation && Math.abs(touch.y - y) >= DECISION_DELTA_XY) {
                temporalBlock = false;
                activationDone = true;
            }

            return false;
        }

        // deltaY is reset on each touch down, so this adds up vertical velocity for one gesture.
        // Past 20 the drag counts as a scroll and every selection is dropped, which keeps touchUp
        // from firing a selection.
        deltaY += velY;

        if (Math.abs(deltaY) > 20)
            selectAllObjects(false);

        scrollPanning = true;

        // Velocities are rescaled from real pixels to the 768 by 1024 virtual screen; on a
        // 1536-pixel-wide display velX is halved.
        return super.pan(x, y, velX * (768.0F / Gdx.graphics.getWidth()), velY * (1024.0F / Gdx.graphics.getHeight()));
    }

    /**
     * метод для подсчета объектов, которые меняют высоту скрола
     *
     * @return
     */

    private int countObjectAffectingOnHeightOfScroll() {
        // The accumulator is an int, so each compound addition narrows the float sum back to int
        // and drops the fractions.
        int height = 0;

        for (IListObject object : listObjects) {
            if (object.isChangingHeightOfScroll()) {
                height += object.getHeight();
            }
        }

        return height;
    }

    /**
     * метод для подсчета объектов, которые меняют ширину скрола
     *
     * @return
     */

    private int countObjectAffectingOnWidthOfScroll() {
        int width = 0;

        for (IListObject object : listObjects) {
            if (object.isChangingScrollWidth()) {
                width += object.getWidth();
            }
        }

        return width;
    }

    /**
     * Runs the base scroll update, then for every object acts, repositions it from its layout data
     * and updates it, whatever its animation state.
     */
    public void updateScroll(float delta) {
        super.update(delta);

        for (IListObject object : listObjects) {
            object.act(delta);

            // x is the layout x minus the horizontal scroll only while horizontal scrolling is on.
            // y adds the vertical scroll, scaled by 1.5 for Parallax objects, so a 100-unit scroll
            // moves them 150.
            object.setPosition(overScrollX ? object.getLayoutData().getX() - getVisualAmountX() : object.getLayoutData().getX(),
                    verticalEnabled ? object.getLayoutData().getY() + getVisualAmountY() * (object.getzIndex() == EZIndex.Parallax ? 1.5f : 1) : object.getLayoutData().getY());

            object.update(delta);
        }
    }

    /**
     * Same per-object sequence as updateScroll.
     */
    public void updateTemporal(float delta) {
        super.update(delta);

        for (IListObject object : listObjects) {
            object.act(delta);

            object.setPosition(overScrollX ? object.getLayoutData().getX() - getVisualAmountX() : object.getLayoutData().getX(),
                    verticalEnabled ? object.getLayoutData().getY() + getVisualAmountY() * (object.getzIndex() == EZIndex.Parallax ? 1.5f : 1) : object.getLayoutData().getY());

            object.update(delta);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        for (int i = 0; i < listObjects.size(); i++) {
            IListObject object = listObjects.get(i);

            // Objects in animation are only acted, so their actions keep control of position; the
            // others are snapped to layout position plus scroll and are not acted.
            if (object.inAnimation())
                object.act(delta);
            else
                object.setPosition(overScrollX ? object.getLayoutData().getX() - getVisualAmountX() : object.getLayoutData().getX(),
                        verticalEnabled ? object.getLayoutData().getY() + getVisualAmountY() * (object.getzIndex() == EZIndex.Parallax ? 1.5f : 1) : object.getLayoutData().getY());

            object.update(delta);
        }
    }

    /**
     * метод для запрета возможности скрола
     *
     * @param enabled
     */

    public void enableScrolling(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * метод возвращает True если точка попадает в видимую область скрола
     *
     * @param x
     * @param y
     * @return
     */
    public boolean contains(float x, float y) {
        // Example: with containsAddition 1024, a touch at y 1500 is tested as y 476 against
        // viewBounds.
        return viewBounds.contains(x, y - containsAddition);
    }

    /**
     * метод для отрисовки всех обьектов на скроле
     *
     * @param spriteBatch
     * @param parentAlpha
     */

    public void present(MySpriteBatch spriteBatch, float parentAlpha) {
        // Layers form the outer loop and objects the inner one, so an object draws after all
        // objects of earlier layers, and within a layer in list order.
        for (int i = 0; i < INDEXES.length; i++) {
            EZIndex zIndex = INDEXES[i];

            for (int j = 0; j < listObjects.size(); j++) {
                if (listObjects.get(j).getzIndex() == zIndex)
                    listObjects.get(j).present(spriteBatch, parentAlpha);
            }
        }
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // A pan stop that comes before the finger lifts keeps scrollPanning set; touchUp clears it
        // itself.
        if (touchedUp)
            scrollPanning = false;

        return super.panStop(x, y, pointer, button);
    }

    public void selectAllObjects(boolean value) {
        for (IListObject object : listObjects) {
            object.select(false);
        }
    }

    /**
     * метод для обработи нажатия
     *
     * @param x,y
     * @param pointer
     * @param button
     * @return
     */

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Raw gesture coordinates are converted with ScreenManager before any hit test.
        x = ScreenManager.getScreenX((int) x);
        y = ScreenManager.getScreenY((int) y);

        // Starts a fresh gesture; pan's deselect threshold and panStop's check both depend on
        // these being reset here.
        deltaY = 0;

        touchedUp = false;

        if (contains(x, y) && isEnabled) {
            for (IListObject object : listObjects) {
                // Only zone and level icons are selectable; the first match is selected and its
                // tag reported, and later overlapping ones are ignored.
                if ((object instanceof IconZone || object instanceof IconLevel) &&
                        object.contains(x, y)) {
                    object.select(true);

                    if (listener != null)
                        listener.didTouchDown(object.getLayoutData().getTag());
                    break;
                }
            }
        }

        // The base scroll starts tracking only touches inside the view, and only while scrolling
        // is enabled.
        if (contains(x, y) && isEnabled)
            super.touchDown(x, y, pointer, button);

        // Records the start point and arms the delayed-scroll block; if a block is already armed,
        // the first point is kept.
        if (deltaActivation && !temporalBlock) {
            touch.set(x, y);

            temporalBlock = true;
            activationDone = false;
        }

        // Returns false, so in an input multiplexer the event also reaches later processors.
        return false;
    }

    private boolean touchedUp = false;
    private float deltaY = 0f;

    /**
     * метод для обработи конкретного нажатия
     *
     * @param x,y
     * @param pointer
     * @param button
     * @return
     */
    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Marks the finger as lifted so that a following panStop can clear scrollPanning.
        touchedUp = true;
        float touchX = x;
        float touchY = y;
        // These coordinates are used as passed in, without the ScreenManager conversion that
        // touchDown applies.
        if (contains(touchX, touchY) && isEnabled) {
            for (IListObject object : listObjects) {
                // Only an object that is active, was selected on touch down and is still under the
                // finger counts.
                if (object.isActive() && object.isSelected() && object.contains(touchX, touchY)) {
                    if (listener != null) {
                        listener.didTouchUp();

                        // A blocked level icon still triggers didTouchUp but reports no selection.
                        if (object instanceof IconLevel) {
                            if (!((IconLevel) object).isBlocked()) {
                                listener.didSelectObjectWithTag(object.getLayoutData().getTag());
                            }
                        } else {
                            listener.didSelectObjectWithTag(object.getLayoutData().getTag());
                        }

                        // Returning here skips the reset below, so selections, touch point and
                        // activation flags stay as they are until the next gesture.
                        return true;
                    }

                    break;
                }
            }
        }

        scrollPanning = false;

        for (IListObject object : listObjects) {
            object.select(false);
        }


        super.touchUp(x, y, pointer, button);

        touch.set(0, 0);

        temporalBlock = false;

        activationDone = false;

        return false;
    }

    public ArrayList<IListObject> getListObjects() {
        return listObjects;
    }

    public void setListObjects(ArrayList<IListObject> listObjects) {
        // Replaces the list without recomputing height or width.
        this.listObjects = listObjects;
    }

    public float getMegaDeltaWidth() {
        return megaDeltaWidth;
    }

    public void setMegaDeltaWidth(float megaDeltaWidth) {
        this.megaDeltaWidth = megaDeltaWidth;
    }

    public float getMegaDelta() {
        return megaDelta;
    }

    public void setMegaDelta(float megaDelta) {
        this.megaDelta = megaDelta;
    }

    public boolean isOverScrollX() {
        return overScrollX;
    }

    public void setHorizontalDirectionEnabled(boolean overScrollX) {
        // Controls whether the update methods subtract the horizontal scroll from each object's x.
        this.overScrollX = overScrollX;
    }

    public void setVerticalEnabled(boolean verticalEnabled) {
        this.verticalEnabled = verticalEnabled;
    }

    @Override
    public void dispose() {
        // Every list object is disposed as a Disposable, then the list is emptied, so the view
        // holds no objects afterwards.
        for (Disposable disposable : listObjects) {
            disposable.dispose();
        }

        listObjects.clear();
    }

    public boolean isSelectDone() {
        return selectDone;
    }

    public void setSelectDone(boolean selectDone) {
        this.selectDone = selectDone;
    }

    public float getAddingDeltaY() {
        return addingDeltaY;
    }

    public void setAddingDeltaY(float addingDeltaY) {
        this.addingDeltaY = addingDeltaY;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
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

    public Rectangle getViewBounds() {
        return viewBounds;
    }

    public void setViewBounds(Rectangle viewBounds) {
        this.viewBounds = viewBounds;
    }

    public float getContainsAddition() {
        return containsAddition;
    }

    public void setContainsAddition(float containsAddition) {
        this.containsAddition = containsAddition;
    }

    public int getDECISION_DELTA_XY() {
        return DECISION_DELTA_XY;
    }

    public void setDECISION_DELTA_XY(int DECISION_DELTA_XY) {
        this.DECISION_DELTA_XY = DECISION_DELTA_XY;
    }

    public boolean isDeltaActivation() {
        return deltaActivation;
    }

    public void setDeltaActivation(boolean deltaActivation) {
        this.deltaActivation = deltaActivation;
    }

    public boolean isVerticalActivation() {
        return verticalActivation;
    }

    public void setVerticalActivation(boolean verticalActivation) {
        this.verticalActivation = verticalActivation;
    }

    public boolean isHorizontalActivation() {
        return horizontalActivation;
    }

    public void setHorizontalActivation(boolean horizontalActivation) {
        this.horizontalActivation = horizontalActivation;
    }
}
