/*
 * Builds the level-selection screen on top of a zone-specific LevelsView chosen from the zone
 * texture and the game manager's current zone. The list-building helpers forward to that view,
 * adjusting icon indices, star placement and background layout. Two popup paths run side by side.
 * A PopupController handles the lottery and level-description popups. The settings and info popups
 * are handled here, slid horizontally by a shared invisible Actor that is advanced and read on
 * every present call. The constructor order matters: the scene must exist before the controller
 * and popups are built, and sLevels must be set before createPopups reads its UI view.
 */
package com.jalnoza.doodlejewels.views;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.resources.TZone;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.controller.scenes.levels.LevelsView;
import com.jalnoza.doodlejewels.controller.scenes.levels.LevelsViewFactory;
import com.jalnoza.doodlejewels.controller.scenes.levels.LevelsView_Paper;
import com.jalnoza.doodlejewels.controller.scenes.levels.LevelsView_Space;
import com.jalnoza.doodlejewels.controller.scenes.levels.Zone;
import com.jalnoza.doodlejewels.models.configs.UILayoutData;
import com.jalnoza.doodlejewels.models.interfaces.IAnimationEndListener;
import com.jalnoza.doodlejewels.models.interfaces.IPopup;
import com.jalnoza.doodlejewels.models.level.LevelObject;
import com.jalnoza.doodlejewels.models.objects.IconLevel;
import com.jalnoza.doodlejewels.models.objects.ListObject;
import com.jalnoza.doodlejewels.models.objects.StarsAnimator;
import com.jalnoza.doodlejewels.tools.EZIndex;
import com.jalnoza.doodlejewels.tools.MySpriteBatch;
import com.jalnoza.doodlejewels.views.popups.PInfo;
import com.jalnoza.doodlejewels.views.popups.PLevelDescription;
import com.jalnoza.doodlejewels.views.popups.PSettings;
import com.jalnoza.doodlejewels.views.popups.Popup;

public class VLevels extends View implements Popup.BackButtonListener {

    /**
     * Set in the constructor and read by createPopups for the hearts button; cleared on dispose.
     */
    private SLevels sLevels;
    private IAnimationEndListener levelStartListener;
    private LevelsView levelsView;

    // Popups
    private PopupController popupController;
    private PSettings settingsPopup;
    private PInfo infoPopup;
    /**
     * Invisible actor used only as an animated X offset: present places settings at its X and info
     * 768 to the right of it.
     */
    private Actor popupActor;

    public VLevels(final SLevels sLevels, InputMultiplexer inputMultiplexer,
                   GameManager gameManager, TZone tZone, final ViewDelegate viewDelegate) {
        super(viewDelegate, inputMultiplexer);
        this.sLevels = sLevels;

        // The concrete view type picked here decides the background count below, and which branch
        // getBackground takes.
        levelsView = LevelsViewFactory.getLevelsView(tZone, Zone.getZoneWithNumber(gameManager.getZone()));

        /* set background count depending on zone */
        if (levelsView instanceof LevelsView_Paper) {
            levelsView.setBackgroundCount(14);
        } else if (levelsView instanceof LevelsView_Space) {
            levelsView.setBackgroundCount(18);
        } else {
            levelsView.setBackgroundCount(7);
        }

        levelsView.setSticksCount(49);
        setZoneTexture(tZone);
        setScene(gameManager);

        // The back listener given to the controller forwards a Back event to the delegate, unlike
        // this class's own empty didPressBackButton.
        popupController = new PopupController(viewDelegate, inputMultiplexer, getScene(), sLevels, new Popup.BackButtonListener() {

            @Override
            public void didPressBackButton() {
                viewDelegate.buttonWasClickedWithSender(VGame.GameEventsEnum.Back);
            }
        });

        createPopups();
    }

    @Override
    public void viewDidLoad() {
        createButtons();
    }

    @Override
    public void dispose() {
        super.dispose();
        sLevels = null;
        levelsView.dispose();
    }

    @Override
    public void didPressBackButton() {

    }

    @Override
    public void createButtons() {
    }

    public void showLottery() {
        popupController.open(PopupController.EPopupsGameScene.Lottery);
    }

    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------
    // -------------------------------- BUILDING HELPERS --------------------------------------------------------------------------------------------------------------
    // ----------------------------------------------------------------------------------------------------------------------------------------------------------------

    public IconLevel getIcon(int number, boolean isActive, int stars) {
        // Icon layouts repeat every 50 levels: level 53 uses layout index 2, and the real number
        // is still stored on the icon.
        int levelNumber = (number - 1) % 50;
        IconLevel icon = levelsView.getIcon(levelNumber, isActive, getPositionForStars(levelNumber));
        icon.setStarsCount(stars);
        icon.setLevelNumber(number);
        return icon;
    }

    public ListObject getShadow(int number) {
        // Valid only when the zone view is a LevelsView_Paper; any other view makes this cast
        // throw ClassCastException.
        return ((LevelsView_Paper) levelsView).getShadow(number);
    }

    /**
     * Index 0 is centred; odd indices get stars on the right and even ones on the left (index 1 is
     * right, index 2 is left).
     */
    private StarsAnimator.StarsPosition getPositionForStars(int index) {
        return (index == 0) ? StarsAnimator.StarsPosition.center : ((index + 1) % 2 == 0 ? StarsAnimator.StarsPosition.right : StarsAnimator.StarsPosition.left);
    }

    public ListObject getSurroundngStuff(int index) {
        return levelsView.getSurroundngStuff(index);
    }

    public ListObject getBackground(int index) {
        ListObject listObject = levelsView.getBackground(index);
        // Backgrounds cycle every 7 tiles 1024 apart, so index 9 gets 2048, and the Y is then
        // lowered by 200.
        UILayoutData layoutBackground = new UILayoutData(index + "", 0, index % 7 * 1024);
        layoutBackground.setY(layoutBackground.getY()-200);
        // Paper shortens the tile at count/2 - 1 (index 6 of 14). Space gets no layout change.
        // Other zones let the tile change the scroll height and shorten the last tile (index 6 of
        // 7).
        if (levelsView instanceof LevelsView_Paper) {
            if (index == getBackgroundCount() / 2 - 1) {
                listObject.setHeight(785);
            }
            listObject.setLayoutData(layoutBackground);
        } else if (!(levelsView instanceof LevelsView_Space)) {

            listObject.setChangingHeightOfScroll(true);
            if (index == getBackgroundCount() - 1) {
                listObject.setHeight(785);
            }
            listObject.setLayoutData(layoutBackground);
        }

        return listObject;
    }

    public ListObject getParallaxItem(int index) {
        ListObject listObject = levelsView.getParallaxItem(index);
        // Parallax items keep the scroll height fixed, have no padding and use the parallax
        // z-index so they layer separately from backgrounds.
        listObject.setChangingHeightOfScroll(false);
        listObject.setPadding(0);
        listObject.setzIndex(EZIndex.Parallax);
        return listObject;
    }

    public ListObject getStick(int index) {
        return levelsView.getStick(index);
    }

    public int getLevelCount() {
        return levelsView.getLevelCount();
    }

    public int getParallaxCount() {
        return levelsView.getParallaxCount();
    }

    public int getBackgroundCount() {
        return levelsView.getBackgroundCount();
    }

    public int getSurroundingsCount() {
        return levelsView.getSurroundingsCount();
    }

    public int getSticksCount() {
        return levelsView.getSticksCount();
    }

    // --------- POPUPS -------------- (settings, info, level description) ---------------------------------------------

    @Override
    public void createPopups() {
        // Settings button 3 closes settings and button 1 slides to info; info button 3 slides
        // back. All other buttons do nothing.
        popupActor = new Actor();
        // Settings popup
        settingsPopup = new PSettings(getScene(), getInputMultiplexer(), sLevels.getUiView().getHeartsButton(), new IPopup() {

            @Override
            public void onBtn3() {
                showSettings(false);
            }

            @Override
            public void onBtn2() {

            }

            @Override
            public void onBtn1() {
                showInfo(true);
            }

        });
        // info popup
        infoPopup = new PInfo(getScene(), getInputMultiplexer(), new IPopup() {

            @Override
            public void onBtn3() {
                showInfo(false);
            }

            @Override
            public void onBtn1() {

            }

            @Override
            public void onBtn2() {

            }

        });
        // Info starts one slide width to the right of settings, out of view until the offset actor
        // moves.
        infoPopup.setX(768.0f);

    }

    @Override
    public void present(MySpriteBatch spriteBatch, float delta) {
        // The popups are drawn after the base view so they appear on top, and the offset actor is
        // advanced first so both popups use this frame's slide position.
        super.present(spriteBatch, delta);
        popupActor.act(delta);
        settingsPopup.setX(popupActor.getX());
        infoPopup.setX(popupActor.getX() + 768.0f);
        settingsPopup.present(spriteBatch, delta);
        infoPopup.present(spriteBatch, delta);
    }

    /**
     * Sliding to info moves the offset actor to -768 over 0.4 s so info takes settings' place.
     * Only info draws the blackout, and opening completes when the move ends.
     */
    public void showInfo(boolean show) {

        if (show) {
            infoPopup.setX(768.0f);
            settingsPopup.setDrawBlackout(false);
            infoPopup.setDrawBlackout(true);
            infoPopup.setup();
            popupActor.addAction(
                    Actions.sequence(Actions.moveTo(-768.0f, 0, 0.4f, Interpolation.linear),
                    new Action() {
                        public boolean act(float delta) {
                            infoPopup.completeOpening();
                            return true;
                        }
                    })

            );

        } else {
            // Sliding back returns the offset to 0 and gives the blackout to settings. Info's
            // close starts at once, and after the move info quits and settings completes opening
            // again.
            infoPopup.setX(768.0f);
            settingsPopup.setDrawBlackout(true);
            infoPopup.setDrawBlackout(false);
            infoPopup.setup();
            popupActor.addAction(
                    Actions.sequence(Actions.moveTo(0, 0, 0.4f, Interpolation.linear),
                    new Action() {
                        public boolean act(float delta) {
                            infoPopup.quitPopup();
                            settingsPopup.completeOpening();
                            return true;
                        }
                    })

            );

            infoPopup.closePopup();
        }
    }

    /**
     * The description popup is configured with the level and its target count before it opens.
     * Passing false closes whatever the controller has open.
     */
    public void showInfoForLevel(boolean show, LevelObject level, int countTargets) {
        if (show) {
            PLevelDescription panel = (PLevelDescription) popupController.getPopupWithTitle(PopupController.EPopupsGameScene.LevelDescription);
            panel.setupPopupForLevel(level);
            panel.setLevelNumber(level.getNumber(), countTargets);

            popupController.open(PopupController.EPopupsGameScene.LevelDescription);
        } else {
            popupController.close();
        }
    }

    public void showSettings(boolean show) {
        if (show) {
            // Reset the offset actor so settings is not left slid away by an earlier info
            // transition.
            popupActor.setX(0);
            settingsPopup.setX(0);
            settingsPopup.openPopup();
        } else {
            settingsPopup.closePopup();
        }
    }

    public IAnimationEndListener getLevelStartListener() {
        return levelStartListener;
    }

    public void setLevelStartListener(IAnimationEndListener levelStartListener) {
        this.levelStartListener = levelStartListener;
    }

    public PopupController getPopupController() {
        return popupController;
    }
}
