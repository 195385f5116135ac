/*
 * Draws animated lamp strips for zone 4 only, through a mask shader. In zone 4 the constructor
 * builds 4 long and 36 short lamp sprites, a mask shader bound to texture unit 5, and an invisible
 * actor that loops a movement. For other zones act, draw and dispose do nothing. Each frame, act
 * advances the looping actor, and draw passes that actor's position and size to the shader as the
 * mask uniforms for every lamp. The moving actor therefore sweeps the mask across the lamps.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.jalnoza.doodlejewels.controller.resources.RBaseLoader;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;

import java.util.ArrayList;

public class LasVegasDrawer extends Actor implements Disposable {
    private Texture backGroudnMaskTexture;
    private ArrayList<ListObject> lines;
    private ShaderProgram backGroundMaskShader;
    private Actor backgroundActor;

    private final int LAS_VEGAS_LIST_ZONES_POSITION = 4;

    private boolean draw = false;

    /**
     * Drawing is enabled only when zoneNumber is 4. The lamps, shader and animation are created
     * only then, and every other method checks the same flag.
     */
    public LasVegasDrawer(int zoneNumber) {
        draw = zoneNumber == 4;
        if (draw) {
            createAnimationForLasVegas();
        }
    }

    @Override
    public void act(float delta) {
        if (draw) {
            // The mask actor is driven from here rather than by a stage, so its looping movement
            // advances only while this drawer acts.
            backgroundActor.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (draw) {
            // The batch is flushed before the shader changes, so sprites already queued are drawn
            // with the shader they were queued under.
            batch.flush();
            batch.setShader(backGroundMaskShader);
            for (int i = 0; i < lines.size(); i++) {
                backGroundMaskShader.setUniformf("posMask", 0, backgroundActor.getX());
                backGroundMaskShader.setUniformf("sizeMask", (backgroundActor.getWidth()), backgroundActor.getY());
                backGroundMaskShader.setUniformf("sizeTex", lines.get(i).getWidth(), lines.get(i).getHeight());
                backGroundMaskShader.setUniformf("posTex", lines.get(i).getLayoutData().getX(), lines.get(i).getLayoutData().getY());
                batch.draw(lines.get(i).getTexture(), lines.get(i).getLayoutData().getX(), lines.get(i).getLayoutData().getY());
                // Each lamp is flushed on its own because uniforms apply to the whole pending
                // batch. Without this flush, every queued lamp would be drawn with the last lamp's
                // uniforms.
                batch.flush();
            }
            batch.flush();
            // Setting the shader to null puts back the batch's default shader for whatever draws
            // after this actor.
            batch.setShader(null);
        }
    }

    private void createAnimationForLasVegas() {
        lines = new ArrayList<ListObject>();

        // Four long lamps sit at x = 16 with rows 39 apart: i = 0..3 gives y = 73, 112, 151 and
        // 190.
        for (int i = 0; i < 4; i++) {
            ListObject map = new ListObject(Resources.getZoneTextures().getTextures().get("lamp_long"), false, false,
                    new UILayoutData("", 16, 39 * i + 73)) {
                @Override
                public void present(MySpriteBatch spriteBatch, float parentAlpha) {
                    spriteBatch.draw(getTexture(), getLayoutData().getX(), getLayoutData().getY());
                }
            };
            map.setHeight(Resources.getZoneTextures().getTextures().get("lamp_long").getHeight());
            map.setWidth(Resources.getZoneTextures().getTextures().get("lamp_long").getWidth());
            lines.add(map);
        }

        for (int i = 0; i < 36; i++) {
            final ListObject map;
            // The first 18 short lamps go on the left at x = 16. The next 18 go on the right at
            // 768 - 16 - width. Both columns restart their row index, so y runs from 229 (index 0)
            // to 17 * 39 + 229 = 892.
            boolean left = i < 18;
            map = new ListObject(Resources.getZoneTextures().getTextures().get("lamp_short"), false, false,
                    new UILayoutData("", left ? 16 : 768 - 16 - Resources.getZoneTextures().getTextures().get("lamp_short").getWidth(), (left ? i : i - 18) * 39 + 229)) {
                @Override
                public void present(MySpriteBatch spriteBatch, float alpha) {
                    spriteBatch.draw(getTexture(), getLayoutData().getX(), getLayoutData().getY());
                }
            };
            map.setHeight(Resources.getZoneTextures().getTextures().get("lamp_short").getHeight());
            map.setWidth(Resources.getZoneTextures().getTextures().get("lamp_short").getWidth());
            lines.add(map);
        }
        //line shader for lasvegas
        backGroudnMaskTexture = Resources.getTexture(RBaseLoader.MasksKeys.MaskLeftRigthLasVegas);
        backGroundMaskShader = AScene.createShader("maskTexture");
        backGroundMaskShader.begin();
        // The mask sampler reads texture unit 5. The mask texture is bound to unit 5 and the
        // active unit is then reset to 0, so the batch's own texture binds still go to unit 0.
        backGroundMaskShader.setUniformi("u_mask", 5);
        backGroundMaskShader.begin();
        backGroudnMaskTexture.bind(5);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        backgroundActor = new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                batch.begin();
                batch.draw(backGroudnMaskTexture, this.getX(), this.getY());
                batch.end();
            }
        };
        backgroundActor.setPosition(0, 0);
        backgroundActor.setHeight(backGroudnMaskTexture.getHeight());
        backgroundActor.setWidth(backGroudnMaskTexture.getWidth());

        // Repeat count -1 loops forever. Each 4.8 s cycle moves up 1024, right 1024, left 1024 and
        // down 1024, at 1.2 s per move, and ends where it started.
        backgroundActor.addAction(Actions.repeat(-1,
                Actions.sequence(
                        Actions.moveBy(0, 1024, 1.2f),
                        Actions.moveBy(1024, 0, 1.2f),
                        Actions.moveBy(-1024, 0, 1.2f),
                        Actions.moveBy(0, -1024, 1.2f))));
    }

    @Override
    public void dispose() {
        // Cleanup runs only when the zone-4 resources were created. The shader and lamp objects
        // are disposed, while the mask texture reference is just set to null.
        if (draw) {
            backgroundActor.clearActions();
            backGroundMaskShader.dispose();
            backGroudnMaskTexture = null;
            for (ListObject object : lines) {
                object.dispose();
            }
            lines.clear();
        }
    }
}
