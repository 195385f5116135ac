/*
 * Drives a jewel downward under constant gravity. After fall(), each act moves the target by how
 * much G·t²/2 grew since the last frame, so its total drop equals free fall from rest and other
 * moves on the target are kept; stop() freezes it. Each frame it also tries to map the target's
 * coordinates to grid indices in current.
 */
package com.jalnoza.doodlejewels.controller.game.jewel;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.tools.Position;

public class PhysicBehavior extends Actor implements Pool.Poolable, Disposable {
    private float time;
    private float mass;
    private Jewel target;
    private Position previous;
    private Position current;
    private float speed;
    private boolean isGravityImplied;
    private float prevTime;

    public final static float G = 830.8f;

    public PhysicBehavior(Jewel target) {
        time = 0;
        prevTime = 0;
        mass = 1;
        speed = 0;
        isGravityImplied = false;
        this.target = target;
        // Both positions start outside the grid, at indices (-3,-3).
        previous = Position.withIndexes(-3, -3);
        current = Position.withIndexes(-3, -3);
    }

    public void fall() {
        time = 0;
        prevTime = 0;
        isGravityImplied = true;
    }

    public void stop() {
        isGravityImplied = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        determinePosition();

        if (isGravityImplied) {
            time += delta;
            speed = time * time * G / 2;
            // With 0.1 s frames the drop totals 4.154 px at t = 0.1 and 16.616 px at t = 0.2, so
            // the second frame moves 12.46 px down.
            target.moveBy(0, -(speed - prevTime * prevTime * G / 2));
            prevTime = time;
        }
    }

    public void determinePosition(){
        if(target != null && current != previous){
            float baseX = (int)(target.getX() - 104f)/8;
            float baseY = (int)-(target.getY() - 776f - 10f)/69;

            current.set((int)baseY, (int)baseX);
            previous = current;
        }
    }

    @Override
    public void dispose() {
        target = null;
    }

    @Override
    public void reset() {
        // Pooled reuse stops gravity and clears time; fall() also zeroes prevTime before any new
        // drop.
        isGravityImplied = false;
        time = 0;
    }
}
