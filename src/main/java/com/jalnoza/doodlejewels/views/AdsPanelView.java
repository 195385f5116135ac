/*
 * Shows a close button over the ad area; tapping it opens the RemoveAds popup unless the tutorial
 * is running. The button starts fully transparent, and the group draws nothing until
 * showCloseButton is called. That method fades the button in and only then adds it to the shared
 * input multiplexer. hideCloseButton removes it from the multiplexer first and then fades it out
 * with zero duration. Touches therefore reach the button only between a finished fade-in and the
 * next hide.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.managers.ScreenManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.models.interfaces.IButtonListener;

public class AdsPanelView extends Group {
    public static final float ANIMATION_DURATION = 0.5f;

    private int adHeight;
    private boolean onScreen = false;
    /**
     * This flag gates drawing and both show and hide, so a repeated call of either method does
     * nothing after the first.
     */
    private boolean isVisible = false;
    private InputMultiplexer parentMultiplexer;

    private AdvancedButton crossButton;

    public AdsPanelView(InputMultiplexer multiplexer, int adHeight, final SGame gameScene) {
        this.parentMultiplexer = multiplexer;

        TextureAtlas.AtlasRegion region = Resources.getAtlas().get("Close");
        crossButton = new AdvancedButton(region, 0f, 0f, new IButtonListener() {
            @Override
            public void onTouthDown() {

            }

            @Override
            public void onTouthMoved() {

            }

            @Override
            public void onTouthUp() {
                // Taps are ignored while the tutorial controller reports itself active.
                if (!gameScene.getTutorialController().isActive())
                    gameScene.getGameView().getPopupController().open(PopupController.EPopupsGameScene.RemoveAds);
            }

            @Override
            public void offState() {

            }
        });
        crossButton.setScale(0.75f);
        // Negative margins shrink the hit area by 10 units on the left and top edges, scaled by
        // this group's scale in AdvancedButton.contains.
        crossButton.setDeltaX_L(-10);
        crossButton.setDeltaY_T(-10);
        // Right-aligns the scaled button in a 768-unit-wide layout: with a 100-pixel region at
        // scale 0.75, the left edge sits at 768 - 75 - PADDING_X.
        crossButton.setPosition(768f - region.getRegionWidth() * crossButton.getScaleX() - ScreenManager.PADDING_X, ScreenManager.SAFE_INSET_TOP_BOTTOM / ScreenManager.RATIO_FACTOR + 79f);
        crossButton.setLargeCameraDrawMode(true);

        crossButton.getColor().a = 0;
        addActor(crossButton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isVisible)
        super.draw(batch, parentAlpha);
    }

    public void hideCloseButton() {
        if (!isVisible) return;
        isVisible = false;
        parentMultiplexer.removeProcessor(crossButton);
        crossButton.addAction(Actions.fadeOut(0));
    }

    public void showCloseButton() {
        if (isVisible) return;
        isVisible = true;
        // The processor is added only after the 0.3-second fade ends, so a half-visible button
        // cannot be tapped.
        crossButton.addAction(Actions.sequence(
                        Actions.fadeIn(0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                parentMultiplexer.addProcessor(crossButton);
                            }
                        })
                )
        );
    }
}
