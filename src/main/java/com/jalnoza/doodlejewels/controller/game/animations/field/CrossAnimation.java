/*
 * Shoots fire-heat particle effects outward from one board cell. Either setup picks the direction
 * set. setupEffect then replaces the actor list with one particle actor per direction, each
 * starting at the cell centre, and start sets the animating flag. update advances every actor's
 * move action, and draw renders their effects only while animating. Each actor's final step
 * returns its effect to ParticlesProvider and clears the shared flag.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.models.objects.ParticleActor;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.ArrayList;

public class CrossAnimation extends FieldAnimation {

    /**
     * Set only by the boolean setup: true selects eight directions, false the four diagonals.
     */
    private boolean explodeToAllSides;

    /**
     * Holds the actors of the current run only; setupEffect clears it before adding new ones.
     */
    private ArrayList<ParticleActor> particleActors;

    public CrossAnimation(Pool pool) {
        super(pool);
        explodeToAllSides = false;
        this.particleActors = new ArrayList<ParticleActor>();
    }

    public void setup(Position positionForScreenTextureCalculation, SearchDirectionsEnum[] targetDirections) {

        setupEffect(positionForScreenTextureCalculation, targetDirections);

        start();

    }

    public void setup(Position positionForScreenTextureCalculation, boolean explodeToAllSides) {
        this.explodeToAllSides = explodeToAllSides;
        setupEffect(positionForScreenTextureCalculation, getDirections(explodeToAllSides));
        start();
    }

    private void setupEffect(Position heROsPosition, SearchDirectionsEnum[] targetDirections) {
        particleActors.clear();
        for (int i = 0; i < targetDirections.length; i++) {
            SearchDirectionsEnum targetDirection = targetDirections[i];
            // Every direction starts from the same cell; the offset below moves the point from the
            // cell's corner coordinates to its centre.
            Vector2 position = Position.getCoordinatesFor(heROsPosition.getRow(), heROsPosition.getColoumn());
            // centre of the cell
            position.add(35f, 35f);
            addFireShield(position, targetDirection);
        }
    }

    private void addFireShield(Vector2 startPosition, SearchDirectionsEnum direction) {
        // Each shield takes its effect from the provider's FireHeat pool and starts it before any
        // movement.
        final ParticleActor particleActor = new ParticleActor(ParticlesProvider.getInstance().provide(ParticlesProvider.Type.FireHeat), true);
        particleActor.getEffect().start();
        // The move scales the direction's config pair by 700 over 1.05 seconds: a config of {1,
        // -1} moves 700 right and 700 down. Every shield uses the same duration, so the flag
        // cleared by each run step ends all of them together.
        particleActor.addAction(Actions.sequence(Actions.moveBy(direction.getConfig()[0] * 700, direction.getConfig()[1] * 700, 1.05f), Actions.run(new Runnable() {
            @Override
            public void run() {
                ParticlesProvider.getInstance().free(ParticlesProvider.Type.FireHeat, particleActor.getEffect());
                setAnimating(false);
            }
        })));
        particleActor.setPosition(startPosition.x, startPosition.y);
        particleActors.add(particleActor);
    }

    /**
     * Maps each direction to a rotation in degrees, with straight up as 0 and clockwise turns
     * negative; any other value falls back to 0.
     */
    private int getShipRotationForDirection(SearchDirectionsEnum directionsEnum) {
        switch (directionsEnum) {
            case Top:
                return 0;
            case Right:
                return -90;
            case Bottom:
                return 180;
            case Left:
                return 90;
            case TopRight:
                return -45;
            case BottomRight:
                return 225;
            case TopLeft:
                return 45;
            case BottomLeft:
                return -225;
            default:
                return 0;
        }
    }

    private SearchDirectionsEnum[] getDirections(boolean allSides) {
        SearchDirectionsEnum[] directions;


        // All sides gives the four straight and the four diagonal directions; otherwise only the
        // four diagonals are used.
        if (allSides) {
            directions = new SearchDirectionsEnum[] { SearchDirectionsEnum.Bottom, SearchDirectionsEnum.Top, SearchDirectionsEnum.Left,
                    SearchDirectionsEnum.Right, SearchDirectionsEnum.BottomRight, SearchDirectionsEnum.TopLeft, SearchDirectionsEnum.BottomLeft,
                    SearchDirectionsEnum.TopRight };
        } else {
            directions = new SearchDirectionsEnum[] { SearchDirectionsEnum.BottomRight, SearchDirectionsEnum.TopLeft, SearchDirectionsEnum.BottomLeft,
                    SearchDirectionsEnum.TopRight };
        }
        return directions;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        for (int i = 0; i < particleActors.size(); i++) {
            ParticleActor actor = particleActors.get(i);
            actor.act(delta);
        }
    }

    @Override
    public void draw(Batch batch) {
        if (isAnimating()) {
            drawParticles(batch);
        }
    }

    private void drawParticles(Batch batch) {
        for (int i = 0; i < particleActors.size(); i++) {
            // A completed effect is reset, so it keeps emitting until the flag drops.
            particleActors.get(i).getEffect().draw(batch);
            if (particleActors.get(i).getEffect().isComplete()) {
                particleActors.get(i).getEffect().reset();
            }
        }
    }

}
