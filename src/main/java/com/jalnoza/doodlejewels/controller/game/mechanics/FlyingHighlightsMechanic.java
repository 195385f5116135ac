/*
 * Keeps a set of highlighted jewels on the field and moves their highlights by animation. When a
 * highlighted jewel starts to dismiss, its highlight flies to a fixed screen point and reports a
 * Light. At each step end the remaining highlights fly to fresh random cells, then new highlights
 * are added toward the level's count, capped by maxCount. Flying images come from a pool and
 * return to it on landing. The field is told the post action is done when the last flight lands,
 * or at once when nothing flies.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlyingHighlightsMechanic extends GameMechanic {
    private HighLightingPool pool;
    private final List<Jewel> layer;
    private final SpecialGameData gameData;
    /**
     * Flight time passed to Actions.moveTo, which libGDX reads in seconds.
     */
    public final static int FLYING_DURATION = 1;
    private final TextureAtlas.AtlasRegion highLightTexture;
    private final ArrayList<Jewel> highLighted;
    /**
     * Highest number of highlights at once; it is stored before the constructor counts its
     * parameter down.
     */
    private final int maxCount;


    public FlyingHighlightsMechanic(IReportable reportable, SGame game, List<Jewel> layer, int maxCount, SpecialGameData gameData) {
        super(reportable, game);
        this.layer = layer;
        this.gameData = gameData;
        this.maxCount = maxCount;
        highLighted = new ArrayList<>();
        // Picks distinct jewels by shuffling the given list in place and taking its first element.
        // The loop runs until maxCount distinct jewels are marked, so the layer must hold at least
        // that many.
        while(maxCount > 0)
        {
            Collections.shuffle(layer);
            if(!highLighted.contains(layer.get(0)))
            {
                highLighted.add(layer.get(0));
                layer.get(0).setHighlighted(true);
                maxCount --;
            }
        }
        // Highlight images use the Cannonball jewel texture.
        highLightTexture = JewelsFactory.getSharedInstance().getTextureForJewelType(JewelType.Cannonball);
        pool = new HighLightingPool(maxCount);

    }

    @Override
    public void startedDismiss(Jewel jewel) {
        // Only a highlighted jewel releases a flying highlight, and it leaves the set before the
        // flight starts.
        if(highLighted.contains(jewel))
        {
            jewel.setHighlighted(false);
            highLighted.remove(jewel);
            dismissLightObject(jewel);
        }
    }

    private void dismissLightObject(Jewel jewel)
    {
        final Image obj = pool.obtain();
        obj.setPosition(jewel.getX(), jewel.getY());
        getGame().prepareObjectForFlying(obj);
        // On landing the image reports a Light, leaves the top level and goes back to the pool
        // before the field updates.
        obj.addAction(Actions.sequence(Actions.moveTo(300, 950, FLYING_DURATION), new RunnableAction() {
            @Override
            public void run() {
                getReportable().reportType(JewelType.Light);
                getGame().removeObjectFromTopLevel(obj);
                pool.free(obj);
                getGame().getGameField().updateGameField();
            }
        }));
    }


    @Override
    public void finishedStep() {
        // Once the game has ended, highlights stay put and the field is only updated.
        if(!getGame().isGameEnded()) {
            ArrayList<Position> positions = getPositions();
            // New positions exclude the current ones, so every highlight lands on a different
            // cell.
            ArrayList<Position> newPositions = selectNewPositions(positions);
            Collections.shuffle(newPositions);
            ArrayList<Jewel> newJewels = changePositions(newPositions);
            regenerateHighlighting(newJewels);
            // With no highlights nothing flies and no landing callback will report, so the end is
            // reported here.
            if (newJewels.isEmpty()) {
                getGame().getGameField().onMechanicFinishedPostAction(this);
            }
            newJewels.clear();
            newPositions.clear();
            positions.clear();
        }
        else
        {
            getGame().getGameField().updateGameField();
        }
    }


    public void regenerateHighlighting(ArrayList<Jewel> ommitList)
    {
        // Adds highlights toward the level's count, capped by the room left under maxCount.
        // Example: count 5, maxCount 3, one highlighted gives missing 4 and room 2, so 2 are
        // added; with count 2 only 1 is added. A negative shortfall adds nothing.
        int missingCount = gameData.getCount() - highLighted.size();
        int maxHighlighted = maxCount - highLighted.size();
        if(maxHighlighted > 0) {
            if (missingCount - maxHighlighted >= 0)
                missingCount = maxHighlighted;

            for(int i = 0; i < missingCount ; i++) {
                // Each addition takes the first shiftable, unhighlighted jewel from the place
                // manager that is not in ommitList; if none qualifies, that round adds nothing.
                for (Jewel jewel : getGame().getGameField().getPlaceManager().getJewels())
                    if (jewel.isShiftable() && !jewel.isHighlighted() && !ommitList.contains(jewel)) {
                        highLighted.add(jewel);
                        jewel.setHighlighted(true);
                        break;
                    }
            }
        }
    }

    public ArrayList<Jewel> changePositions(ArrayList<Position> positions)
    {
        ArrayList<Jewel> result = new ArrayList<>();
        // A one-element array so the landing callbacks can count down the flights still in the
        // air.
        final int[] remaining = {highLighted.size()};
        // Pairs the i-th highlight with positions.get(i), so positions must hold at least as many
        // entries as there are highlights.
        for(int i = 0 ; i < highLighted.size(); i++) {
            final Jewel highlightedJewel = highLighted.get(i);
            // The highlight leaves its jewel at takeoff; the set itself changes only in the
            // landing callback.
            highlightedJewel.setHighlighted(false);
            final Jewel destinationJewel = getGame().getGameField().getPlaceManager().getJewelWithPosition(positions.get(i));
            final Image obj = pool.obtain();
            obj.setPosition(highlightedJewel.getX(), highlightedJewel.getY());

            result.add(destinationJewel);
            getGame().prepareObjectForFlying(obj);
            obj.addAction(Actions.sequence(Actions.moveTo(destinationJewel.getX(), destinationJewel.getY(),
                    FLYING_DURATION), new RunnableAction() {
                @Override
                public void run() {
                    highLighted.remove(highlightedJewel);
                    destinationJewel.setHighlighted(true);
                    highLighted.add(destinationJewel);
                    getGame().removeObjectFromTopLevel(obj);
                    pool.free(obj);
                    if (--remaining[0] == 0) {
                        UserInterfaceController.getInstance().unlockUserInterface();
                        getGame().getGameField().direcltySetStepStarted(false);
                        // Runs only when the last flight lands, so the field is told once.
                        getGame().getGameField().onMechanicFinishedPostAction(FlyingHighlightsMechanic.this);
                    }
                }
            }));
        }
        // Returns the destination jewels at once, before any flight lands.
        return result;
    }

    public ArrayList<Position> getPositions()
    {
        ArrayList<Position> positions = new ArrayList<>();
        for(Jewel jewel : highLighted)
        {
            positions.add(jewel.getPosition());
        }
        return positions;
    }

    /**
     * Random picks do not repeat a position; current marked positions and invalid cells are
     * excluded. Without enough valid free cells this never ends.
     */
    public ArrayList<Position> selectNewPositions(ArrayList<Position> restrictedPositions)
    {
        ArrayList<Position> positions = new ArrayList<>();
        while (positions.size() < highLighted.size()) {
            // MathUtils.random(n) includes n, so the index can reach every jewel in the layer.
            int index = MathUtils.random(layer.size() - 1);
            Jewel jewel = layer.get(index);
            if (GameFieldConfiguration.isValidPosition(jewel.getPosition()) &&
                    !restrictedPositions.contains(jewel.getPosition()) &&
                    !positions.contains(jewel.getPosition())) {
                positions.add(jewel.getPosition());
            }
        }
        return positions;
    }

    @Override
    public boolean hasPostAction() {
        return true;
    }

    /**
     * Pool of highlight images; newObject builds one from the highlight texture when the pool has
     * none to reuse.
     */
    private class HighLightingPool extends Pool<Image> {

        public HighLightingPool(int initialCapacity) {
            super(initialCapacity);
        }

        @Override
        protected Image newObject() {
            return new Image(highLightTexture);
        }
    }


}
