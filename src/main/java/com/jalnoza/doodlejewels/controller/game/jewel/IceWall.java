/*
 * A breakable wall between two board positions that takes one hit, or two if its type is double
 * ice. dismiss() uses up a life. A double wall then falls back to single ice, and a wall with no
 * lives left clears its logical positions to (-1,-1). Each hit also plays a particle effect inside
 * a private group placed at the wall. When the effect ends, its listener clears the dismissing
 * flag and, once no lives remain, reports the wall to the game field. draw() renders the texture,
 * rotated for vertical walls, and then ticks and draws the effect group itself.
 */
package com.jalnoza.doodlejewels.controller.game.jewel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.field.JewelsFactory;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.objects.ParticleActor;
import com.jalnoza.doodlejewels.tools.Position;

public class IceWall extends Wall {
    /**
     * The starting value is overwritten when the constructor calls setType, which derives the life
     * count from the type.
     */
    private int lifes = 1;
    private JewelType type;
    private Position drawAPosition;
    private Position drawBPosition;

    private Group dismissObject;
    private ParticleActor particleActor;

    public IceWall(final GameField gameField, Position pA, Position pB, JewelType type) {
        super(pA, pB, null, JewelsFactory.getSharedInstance().getTextureForJewelType(type));
        this.gameField = gameField;
        setType(type);
        // These are new Position objects built from the indexes, so drawing still has the wall's
        // spot after its logical positions are cleared on the final hit.
        drawAPosition = Position.withIndexes(pA.getRow(), pA.getColoumn());
        drawBPosition = Position.withIndexes(pB.getRow(), pB.getColoumn());
        dismissObject = new Group();
        particleActor = new ParticleActor(ParticlesProvider.getInstance().provide(ParticlesProvider.Type.IceWall), false);
        particleActor.setListener(new IAnimationEndListener() {
            @Override
            public void didEndAnimation() {
                // Runs when the effect finishes. This reopens the wall to further hits and
                // detaches the effect so it no longer draws.
                isDismissing = false;
                dismissObject.removeActor(particleActor);
                // A double wall's first hit only plays the effect. The field is told only after
                // the last life is gone.
                if (lifes <= 0)
                    gameField.didDismiss(IceWall.this);
            }
        });
    }

    @Override
    public void dismiss() {
        // Hits that arrive while isDismissing is set are ignored, so one effect plays out before
        // the next hit counts.
        if (!isDismissing) {
            super.dismiss();

            // Places the effect group over the wall's middle. Vertical walls are rotated 90
            // degrees and shifted right by half the texture height. Horizontal walls sit 70 units
            // right of the cell and are raised by half the texture height.
            if (getOrientation() == Orientation.Vertical) {
                dismissObject.setRotation(90);
                dismissObject.setPosition(drawAPosition.getCoordinatesFromPosition().getX() + (getVerticalTexture().getRegionHeight() / 2.0f),
                        drawAPosition.getCoordinatesFromPosition().getY());
            } else {
                dismissObject.setRotation(0);
                dismissObject.setPosition(drawAPosition.getCoordinatesFromPosition().getX() + 70.0f,
                        drawAPosition.getCoordinatesFromPosition().getY() + (getVerticalTexture().getRegionHeight() / 2.0f));
            }

            // Worked example: a double wall starts with 2 lives. The first hit leaves 1, and
            // setType(Wall_Ice) sets lives to 1 again and swaps in the single-ice texture. The
            // next hit takes lives to 0 and goes to the else branch.
            if (--lifes > 0) {
                particleActor.setEffect(ParticlesProvider.getInstance().provide(ParticlesProvider.Type.IceWall2));
                setType(JewelType.Wall_Ice);
            } else {
                particleActor.setEffect(ParticlesProvider.getInstance().provide(ParticlesProvider.Type.IceWall));
                setaPos(Position.withIndexes(-1, -1));
                setbPos(Position.withIndexes(-1, -1));
            }
            // The effect is restarted before the group is attached again, so each hit plays it
            // from the beginning.
            particleActor.reset();
            dismissObject.addActor(particleActor);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = batch.getColor();
        // Batch alpha is replaced with parentAlpha rather than multiplied by it.
        batch.setColor(color.r, color.g, color.b, parentAlpha);

        // The wall texture is drawn only while lives remain. After the final hit, only the effect
        // is drawn until it ends.
        if (lifes > 0) {
            if (getOrientation() == Orientation.Vertical)
                batch.draw(getVerticalTexture(),
                        drawAPosition.getCoordinatesFromPosition().getX() + (getVerticalTexture().getRegionHeight() / 2.0f) - (getVerticalTexture().getRegionWidth() / 2.0f) - 6,
                        drawAPosition.getCoordinatesFromPosition().getY() - getVerticalTexture().getRegionHeight() / 2.0f - 1,
                        getVerticalTexture().getRegionWidth() / 2.0f, getVerticalTexture().getRegionHeight() / 2.0f,
                        getVerticalTexture().getRegionWidth(), getVerticalTexture().getRegionHeight(),
                        getScaleX(), getScaleY(), 90);
            else
                batch.draw(getVerticalTexture(),
                        drawAPosition.getCoordinatesFromPosition().getX() + 70.0f - getVerticalTexture().getRegionWidth() / 2.0f - 1,
                        drawAPosition.getCoordinatesFromPosition().getY() - 6,
                        getVerticalTexture().getRegionWidth() / 2.0f, getVerticalTexture().getRegionHeight() / 2.0f,
                        getVerticalTexture().getRegionWidth(), getVerticalTexture().getRegionHeight(),
                        getScaleX(), getScaleY(), 0);
        }

        drawDismiss(batch);

        batch.setColor(color);
    }

    private void drawDismiss(Batch batch) {
        // The group is advanced with the frame's delta here, from inside draw, and always drawn at
        // full alpha.
        dismissObject.act(Gdx.graphics.getDeltaTime());
        dismissObject.draw(batch, 1);
    }

    public JewelType getType() {
        return type;
    }

    public void setType(JewelType type) {
        this.type = type;
        // Changing the type also resets the life count and the texture, so setType(Wall_Ice)
        // leaves exactly one life.
        lifes = calculateLifesCountFor(type);
        setVerticalTexture(JewelsFactory.getSharedInstance().getTextureForJewelType(type));
    }

    public Position getDrawAPosition() {
        return drawAPosition;
    }

    public Position getDrawBPosition() {
        return drawBPosition;
    }

    private int calculateLifesCountFor(JewelType type) {
        // Wall_Ice_Double gives 2 lives, and every other type gives 1.
        return (type == JewelType.Wall_Ice_Double) ? 2 : 1;
    }

    /**
     * Equality is by identity only. Another IceWall with the same positions and type is not equal
     * to this one.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IceWall))
            return false;
        if (o == this)
            return true;

        return false;
    }
}
