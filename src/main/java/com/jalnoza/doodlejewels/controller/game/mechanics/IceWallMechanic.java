/*
 * Ties one ice wall to the two cells it sits between and dismisses the wall when either cell is
 * hit. Three events call dismiss: a matchable, non-powered-up jewel in the middle layer starting
 * its dismiss on one of those cells, a dismiss request for this exact wall, or a positional
 * dismiss request for one of the cells. When the wall reports itself dismissed, it is removed from
 * the walls list that was passed in.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.field.IGameField;
import com.jalnoza.doodlejewels.controller.game.jewel.IDismissible;
import com.jalnoza.doodlejewels.controller.game.jewel.IceWall;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.Wall;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BehaviourCollection;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

public class IceWallMechanic extends GameMechanic {
    private final IceWall iceWall;
    private final List<Wall> walls;
    /**
     * Rebuilt from the wall's row and column at construction, so isBitingWall compares against the
     * positions the wall held then.
     */
    private Position aPosCopy;
    private Position bPosCopy;

    public IceWallMechanic(IReportable reportable, SGame game, IceWall iceWall, List<Wall> walls) {
        super(reportable, game);
        this.iceWall = iceWall;
        this.walls = walls;
        aPosCopy = Position.withIndexes(iceWall.getaPos().getRow(), iceWall.getaPos().getColoumn());
        bPosCopy = Position.withIndexes(iceWall.getbPos().getRow(), iceWall.getbPos().getColoumn());
    }

    @Override
    public void startedDismiss(Jewel jewel) {
        if (isBitingWall(jewel.getPosition()) && BehaviourCollection.isMatchableType(jewel.getRealType()) && !jewel.isPowerUpped()){
            // Only jewels still held in the middle layer count, so other jewels on the biting
            // cells do not break the wall.
            if(getGame().getGameField().getLayer(IGameField.Layer.Middle).contains(jewel))
                dismiss();
        }
    }

    @Override
    public void obstaclesDismissDemanded(IceWall iceWall) {
        if (iceWall instanceof IceWall){
            if (this.iceWall == iceWall){
                dismiss();
            }
        }
    }

    @Override
    public void positionDismissDemanded(Position position) {
        if (isBitingWall(position)){
            dismiss();
        }
    }

    @Override
    public void dismissed(IDismissible dismissible) {
        if (dismissible instanceof IceWall){
            // Both checks must hold: the dismissed object is this exact wall and its type is
            // Wall_Ice; other walls reaching this listener are left alone.
            if (((IceWall)dismissible).getType() == JewelType.Wall_Ice && dismissible == iceWall){
                // The factory passes gameField.getWalls() here, so this removal changes the
                // field's own wall list.
                walls.remove((IceWall)dismissible);
            }
        }
    }

    public void dismiss(){
        iceWall.dismiss();
    }


    public boolean isBitingWall(Position position){
        return aPosCopy.equals(position) || bPosCopy.equals(position);
    }

}
