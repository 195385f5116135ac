/*
 * Per-frame object contract: advance state with update, draw into a MySpriteBatch with present,
 * and release it with dispose.
 */
package com.jalnoza.doodlejewels.models.interfaces;

import com.jalnoza.doodlejewels.tools.MySpriteBatch;

public interface IDrawable {
    public void present(MySpriteBatch batch, float delta);
    public void update(float delta);
    public void dispose();
}
