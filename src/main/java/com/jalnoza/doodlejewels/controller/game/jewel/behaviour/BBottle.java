/*
 * Draws and drives a bottle jewel that fills with coloured liquid each time it is dismissed and
 * only breaks on the third fill. The constructor loads atlas regions and creates textures and a
 * mask shader. It binds the liquid texture to texture unit 4 and the mask to unit 3 so that
 * drawGameObject can point the shader's sampler at those units. A private Actor serves only as an
 * animated vertical offset: doDismiss queues moveBy steps on it, act advances them, and
 * drawGameObject reads its Y to place the liquid. dispose frees the textures and shader made in
 * the constructor.
 */
package com.jalnoza.doodlejewels.controller.game.jewel.behaviour;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SoundName;

public class BBottle extends BaseBehaviour {

    /**
     * Fixed palette shared by both colour lookups below; getTypeForColor matches by Color.equals,
     * so only these exact component values map back to a type.
     */
    private static final Color GREEN = new Color(125f / 255f, 231f / 255f, 0f / 255f, 1);
    private static final Color RED = new Color(254f / 255f, 64f / 255f, 64f / 255f, 1);
    private static final Color TURQOUSE = new Color(31f / 255, 244f / 255, 156f / 255, 1);
    private static final Color BLUE = new Color(39f / 255f, 180f / 255f, 252f / 255f, 1);
    private static final Color YELLOW = new Color(254f / 255f, 221f / 255f, 40f / 255f, 1);
    private static final Color ORANGE = new Color(254f / 255f, 155f / 255f, 13f / 255f, 1);
    private static final Color VIOLET = new Color(222f / 255f, 119f / 255f, 231f / 255f, 1);

    /**
     * Stays null until setupColor runs; doDismiss treats null as a bottle that cannot fill.
     */
    private JewelType bottleColor;

    private final int MAX_LIQUID_LEVEL = 3;

    private Color activeColor = Color.BLACK;
    private int liquid = 0;

    private boolean isActivated = false;

    private TextureAtlas.AtlasRegion bottleBase, bottleFluidUp, bottleFluid;

    private Texture texture, bottle_shade, maskTexture;
    private ShaderProgram maskShader;
    private Actor maskActor;

    public BBottle(Jewel gameObject) {
        super(gameObject);

        bottleBase = Resources.getAtlas().get("BottleUp");
        bottleFluidUp = Resources.getAtlas().get("BottleFluidUp");
        bottleFluid = Resources.getAtlas().get("BottleFluid");

        bottle_shade = new Texture(Gdx.files.internal("gfx/Masks/bottle_shade.png"));

        // Binding moves the active GL texture unit to 4, so unit 0 is restored right after;
        // otherwise later texture binds by the batch would land on unit 4.
        texture = new Texture(Gdx.files.internal("gfx/Masks/red_shit.png"));
        texture.bind(4);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        maskTexture = new Texture(Gdx.files.internal("gfx/Masks/bottle_fluid_mask.png"));
        maskShader = AScene.createShader("maskTexture");

        maskTexture.bind(3);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        maskActor = new Actor();
        // The liquid starts pushed down by almost its full height; three rises of (height - 20) /
        // 3 bring it from -height + 15 up to -5.
        maskActor.setY(-texture.getHeight() + 15);

    }

    @Override
    public void doDismiss() {
        // liquid is incremented before the animation starts, so goingToDismiss already reports
        // true while the third fill is still rising.
        if(bottleColor != null) {
            liquid++;
            maskActor.addAction(Actions.sequence(Actions.moveBy(0, (texture.getHeight() - 20) / 3f, 0.3F), new RunnableAction() {
                @Override
                public void run() {
                    // Runs only after the 0.3 s rise, so the jewel stays in its dismissing state
                    // for the whole fill animation.
                    gameObject.setState(JewelState.NORMAL);
                    setDismissing(false);
                    if ( liquid >= MAX_LIQUID_LEVEL ) {
                        SoundManager.play(SoundName.BOTTLE_BREAK);
                        // Only the third fill falls through to the base dismissal that actually
                        // removes the jewel; earlier fills just refresh the field and the bottle
                        // stays.
                        BBottle.super.doDismiss();
                    }
                    else {
                        gameObject.getGameField().updateGameField();
                    }
                }
            }));
        } else {
            // With no colour set the dismissal is cancelled outright: no liquid is added and
            // nothing moves.
            gameObject.setState(JewelState.NORMAL);
            setDismissing(false);
        }
    }

    /**
     * The colour lookup switches on the enum, so passing null throws NullPointerException; an
     * uncoloured bottle is one where this is never called.
     */
    public void setupColor(JewelType bottleColor) {
        this.bottleColor = bottleColor;
        this.activeColor = BBottle.getColorForType(bottleColor);
    }

    public static JewelType getTypeForColor(Color color) {
        if ( color.equals(GREEN) ) return JewelType.Green;
        else if ( color.equals(RED) ) return JewelType.Red;
        else if ( color.equals(TURQOUSE) ) return JewelType.Turquoise;
        else if ( color.equals(BLUE) ) return JewelType.Blue;
        else if ( color.equals(YELLOW) ) return JewelType.Yellow;
        else if ( color.equals(VIOLET) ) return JewelType.Violet;
        else if ( color.equals(ORANGE) ) return JewelType.Orange;
        // Any colour outside the palette, including BLACK, maps to Empty.
        return JewelType.Empty;
    }

    public static Color getColorForType(JewelType jewelType) {

        switch(jewelType) {
            case Orange:
                return ORANGE;
            case Blue:
                return BLUE;
            case Violet:
                return VIOLET;
            case Green:
                return GREEN;
            case Yellow:
                return YELLOW;
            case Red:
                return RED;
            case Turquoise:
                return TURQOUSE;
            default:
                // Types without a palette entry, such as Bottle or Empty, give black.
                return Color.BLACK;
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The mask actor is not on a stage, so its moveBy actions only advance because they are
        // ticked here.
        maskActor.act(delta);
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    public boolean isActivated() {
        return isActivated;
    }

    @Override
    public void drawGameObject(Batch batch) {
        // Nothing is drawn while the base dismissal runs; during a fill animation dismissing was
        // already cleared, so the bottle stays visible.
        if(!isDismissing()) {
            float base_of_shift_texture_x = -1;
            float base_of_shift_texture_y = -2;

            // Centres the art in a 70-unit square and nudges it by the base shifts; for a 60-wide
            // jewel shift_x = (70 - 60) / 2 - 1 = 4.
            float shift_x = (70 - gameObject.getWidth()) / 2f + base_of_shift_texture_x;
            float shift_y = (70 - gameObject.getHeight()) / 2f + base_of_shift_texture_y;

            float yy = maskActor.getY();

            AnimationData.draw(batch, bottleBase, gameObject.getX() + shift_x, gameObject.getY() + shift_y, 1, 0);      // рисуем только верхний слой бутылки

            // цвет Fluid
            batch.flush();
            Color c = batch.getColor();
            batch.setColor(activeColor.r, activeColor.g, activeColor.b, activeColor.a);

            maskShader.begin();
            // Sampler unit 3 holds maskTexture, bound there in the constructor; only posTex
            // carries the actor offset yy, so the liquid moves while the mask position stays
            // fixed.
            maskShader.setUniformi("u_mask", 3);
            maskShader.setUniformf("posMask", gameObject.getX() + shift_x, gameObject.getY() + shift_y);
            maskShader.setUniformf("sizeMask", maskTexture.getWidth(), maskTexture.getHeight());
            maskShader.setUniformf("sizeTex", maskTexture.getWidth(), maskTexture.getHeight());
            maskShader.setUniformf("posTex", gameObject.getX() + shift_x , gameObject.getY() + yy + shift_y);
            maskShader.end();

            batch.setShader(maskShader);
            batch.draw(texture, gameObject.getX() + shift_x, gameObject.getY() + yy + shift_y);
            // The flush has to happen while the shader and tint are still set, or the liquid would
            // be drawn with the default shader.
            batch.flush();
            batch.setShader(null);

            batch.setColor(c);

            // полутени для Fluid
            maskShader.begin();
            // The second pass samples unit 4, the liquid texture itself, placed at the liquid's
            // current offset, so the shade overlay follows the liquid level.
            maskShader.setUniformi("u_mask", 4);
            maskShader.setUniformf("posMask", gameObject.getX() + shift_x, gameObject.getY() + yy + shift_y);
            maskShader.setUniformf("sizeMask", maskTexture.getWidth(), maskTexture.getHeight());
            maskShader.setUniformf("sizeTex", bottleFluid.originalWidth, bottleFluid.originalHeight);
            maskShader.setUniformf("posTex", gameObject.getX() + shift_x , gameObject.getY() + shift_y);
            maskShader.end();

            batch.setShader(maskShader);
            batch.draw(bottle_shade, gameObject.getX() + shift_x, gameObject.getY() + shift_y);
            batch.flush();
            batch.setShader(null);

            batch.setColor(c);

            // The jewel's own texture is drawn last so it sits on top of the liquid and shading.
            AnimationData.draw(batch, gameObject.getTexture(), gameObject.getX() + shift_x, gameObject.getY() + shift_y, 1, 0);

            batch.setShader(null);
        }
    }

    public boolean goingToDismiss() {
        return this.liquid >= MAX_LIQUID_LEVEL;
    }

    public JewelType getBottleColor() {
        return bottleColor;
    }

    @Override
    public JewelType getRealType() {
        return JewelType.Bottle;
    }

    @Override
    public void dispose() {
        // Atlas regions come from the shared Resources atlas and are not disposed here.
        super.dispose();
        texture.dispose();
        bottle_shade.dispose();
        maskTexture.dispose();
        maskShader.dispose();
    }
}
