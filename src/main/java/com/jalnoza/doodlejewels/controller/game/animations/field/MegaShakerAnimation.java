/*
 * Plays a rocket-style frame animation over one jewel and, once the animation reaches frame 12,
 * explodes that jewel's cell through the field's bonus manager. setup copies the jewel's bounds
 * and grid position and picks which quarter of the field it lies in, and drawRocket uses that
 * quarter to mirror the frames. update only watches for the end of the frame animation, while draw
 * performs the one-time explosion, so the explosion depends on draw being called. The middle flag
 * keeps the explosion to a single call until reset clears it.
 */
package com.jalnoza.doodlejewels.controller.game.animations.field;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.jalnoza.doodlejewels.controller.game.animations.jewels.AnimationData;
import com.jalnoza.doodlejewels.controller.game.field.GameFieldConfiguration;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.ParticlesProvider;
import com.jalnoza.doodlejewels.tools.Position;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

public class MegaShakerAnimation extends FieldAnimation {
    private float x;
    private float y;
    private float width;
    private float height;
    /**
     * Quarter of the field the jewel lies in, 1 to 4, as chosen by defineQuater; drawRocket uses
     * it to decide which way to flip the frames.
     */
    private int quater = 1;
    private boolean middle = false;
    private Animation megaShakerAnimation;
    private Position shakerPosition;

    public MegaShakerAnimation(Pool< ? > pool) {
        super(pool);
        megaShakerAnimation = AnimationData.getInstance().get(AnimationData.AnimationTitle.RocketsBuster);
    }

    public void setup(Jewel jewel) {
        setGameField(jewel.getGameField());
        setGameObject(jewel);
        x = jewel.getX();
        y = jewel.getY();
        width = jewel.getWidth();
        height = jewel.getHeight();
        // Kept so draw can look up whichever jewel occupies this cell when the explosion fires,
        // rather than reusing the jewel passed to setup.
        shakerPosition = jewel.getPosition();
        quater = defineQuater(jewel);
    }

    @Override
    public void reset() {
        super.reset();
        middle = false;
    }

    private int defineQuater(Jewel jewel) {
        // Splits the field at the point (384, 512). For example, a jewel at x 100, y 600 has x
        // below and y at or above that point, so it is in quarter 2. A jewel with both x and y
        // below it is in quarter 3.
        Vector2 center = new Vector2(384f, 512f);

        if (jewel.getX() >= center.x && jewel.getY() >= center.y)
            return 1;
        else if (jewel.getX() < center.x && jewel.getY() >= center.y)
            return 2;
        else if (jewel.getX() < center.x && jewel.getY() < center.y)
            return 3;
        else return 4;
    }

    @Override
    public void start() {
        setAnimating(true);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (megaShakerAnimation.isAnimationFinished(getDeltaSum())) {
            setAnimating(false);
        }
    }

    @Override
    public void draw(Batch batch) {
        // The explosion fires on the first draw where the frame index from the inherited elapsed
        // time is 12 or more; middle then blocks any further explosion in this run.
        if (megaShakerAnimation.getKeyFrameIndex(getDeltaSum()) >= 12 && !middle) {
            Jewel jewel = getGameObject().getGameField().getPlaceManager().getJewelWithPosition(shakerPosition);
            if (jewel != null) {
                if (GameFieldConfiguration.isValidPosition(jewel.getPosition())) {
                    ParticlesAnimation animation = (ParticlesAnimation) getGameObject().getGameField().getAnimationManager().provide(AnimationsManager.FieldAnimationType.Particles);
                    animation.setup(jewel, ParticlesProvider.getInstance().provide(ParticlesProvider.Type.Bomb), ParticlesProvider.Type.Bomb);
                    getGameObject().getGameField().getAnimationManager().perform(animation);
                    // For a jewel on a valid position the additional score is set to -1 before
                    // explodeStraight runs, and it is put back to 0 once that call has returned.
                    jewel.setAdditionalScore(-1);

                }
                if (getGameField().getBonusManager().explodeStraight(jewel)) {
                    // When explodeStraight reports true, user input is locked, except in booster
                    // shop mode.
                    if (!getGameField().getGameScene().isBoosterShopMode()) {
                        UserInterfaceController.getInstance().lockUserInterface();
                    }
                }
            }
            middle = true;
            if (jewel != null) jewel.setAdditionalScore(0);
        }
        drawRocket(batch);
    }

    private void drawRocket(Batch batch) {
        TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion) megaShakerAnimation.getKeyFrame(getDeltaSum());
        float ox = region.offsetX;
        float oy = region.offsetY;
        float origWidth = region.originalWidth;
        float origHeight = region.originalHeight;

        // Negative widths and heights flip the frame: quarters 1 and 4 mirror it horizontally,
        // quarters 3 and 4 vertically, and quarter 2 draws it unflipped. The atlas region offsets
        // are added or subtracted to match each flip, so the trimmed frame stays aligned with the
        // jewel's centre.
        switch (quater) {
            case 1: {
                batch.draw(region, x + width / 2 + origWidth - ox, y + height / 2 + oy,
                        ox + origWidth / 2, origHeight / 2 - oy, -region.getRegionWidth(), region.getRegionHeight(), 1f, 1f, 0);
            }
            break;

            case 2: {
                batch.draw(region, x + width / 2 - origWidth + ox, y + height / 2 + oy,
                        origWidth / 2 - ox, origHeight / 2 - oy, region.getRegionWidth(), region.getRegionHeight(), 1f, 1f, 0);

            }
            break;

            case 3: {
                batch.draw(region, x + width / 2 - origWidth + ox, y + height / 2 - oy,
                        origWidth / 2 - ox, origHeight / 2 + oy, region.getRegionWidth(), -region.getRegionHeight(), 1f, 1f, 0);
            }
            break;

            case 4: {
                batch.draw(region, x + width / 2 + origWidth - ox, y + height / 2 - oy,
                        ox + origWidth / 2, origHeight / 2 + oy, -region.getRegionWidth(), -region.getRegionHeight(), 1f, 1f, 0);
            }
            break;
        }

    }

}
