/*
 * Teleport marker, a Wall subclass drawn at the entry cell and turned toward the exit cell, with a
 * particle effect at the exit side. Both textures start as the TeleportIn region; setExitState
 * swaps the effect and the drawn texture for the TeleportOut ones. The particle group is not on a
 * stage, so act and draw forward to it.
 */
package com.jalnoza.doodlejewels.controller.game.jewel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.models.objects.ParticleActor;
import com.jalnoza.doodlejewels.tools.Position;

public class Teleport extends Wall {
    private ParticleActor particleActor;
    private Group particlesWrapper;

    public Teleport(Position aPos, Position bPos) {
        super(aPos, bPos);

        setHorizontalTexture(Resources.getAtlas().get(JewelType.TeleportIn.toString()));
        setVerticalTexture(Resources.getAtlas().get(JewelType.TeleportIn.toString()));

        // The origin sits 35 px right of the texture center, and rotations below turn about that
        // point.
        setOrigin(getVerticalTexture().getRegionWidth() / 2f + 35f, getVerticalTexture().getRegionHeight() / 2f);

        SearchDirectionsEnum relativeDirection = PlaceManagerHelper.defineRelativeDirection(getaPos(), getbPos());
        float offsetX = 0;
        float offsetY = 0;

        final int dx = 17;

        // The sprite faces the b cell from the a cell and is shifted 17 px that way; Right keeps
        // rotation 0, and any other direction leaves the offsets at zero.
        switch (relativeDirection) {
            case Left:
                offsetX = -dx;
                setRotation(180f);
                break;
            case Right:
                offsetX = dx;
                break;
            case Top:
                offsetY = dx;
                setRotation(90f);
                break;
            case Bottom:
                offsetY = -dx;
                setRotation(-90f);
                break;
        }

        // The base offset centers the texture horizontally and takes the directional shift back
        // out.
        setOffset(-getVerticalTexture().getRegionWidth() / 2f - offsetX, -offsetY);

		particlesWrapper = new Group();
		// Adding offsetX back cancels the -offsetX in the base offset, so the group's x is b's x -
		// width / 2 + originX.
		particlesWrapper.setPosition(getbPos().getCoordinatesFromPosition().getX() + getOffset().x + getOriginX() + offsetX, getbPos().getCoordinatesFromPosition().getY() + getOriginY() + offsetY);
		// The group is turned 90 degrees past the sprite.
		particlesWrapper.setRotation(getRotation() + 90f);

		particleActor = new ParticleActor(ParticlesProvider.getInstance().provide(ParticlesProvider.Type.TeleportIn));
		particleActor.start();
		particlesWrapper.addActor(particleActor);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        particlesWrapper.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color oldColor = batch.getColor();
        // The batch alpha is replaced by parentAlpha, not multiplied by it.
        batch.setColor(oldColor.r, oldColor.g, oldColor.b, parentAlpha);

        // Unlike Wall, the texture is always drawn at aPos with no orientation branch; the
        // direction comes only from the rotation set in the constructor.
        batch.draw(getVerticalTexture(), getaPos().getCoordinatesFromPosition().getX() + getOffset().x, getaPos().getCoordinatesFromPosition().getY() + getOffset().y,
                getOriginX(), getOriginY(), getVerticalTexture().getRegionWidth(), getVerticalTexture().getRegionHeight(), getScaleX(), getScaleY(), getRotation());

        batch.setColor(oldColor);

		// The particles follow the actor's scale each frame.
		particlesWrapper.setScale(getScaleX());
        particlesWrapper.draw(batch, parentAlpha);
    }

    public void setExitState(){
        // The old effect actor is removed first, so only one effect plays in the group.
        particlesWrapper.removeActor(particleActor);

        particleActor = new ParticleActor(ParticlesProvider.getInstance().provide(ParticlesProvider.Type.TeleportOut));
        particleActor.start();

        particlesWrapper.addActor(particleActor);

		// Only the vertical texture is swapped, since it is the one draw uses.
		setVerticalTexture(Resources.getAtlas().get(JewelType.TeleportOut.toString()));
    }
}
