/*
 * Builds the game scene's event handlers and fans every view event out to them. The constructor
 * creates the continue-play, bonus, restart and menu handlers, all sharing this object as their
 * context. handleEvent then calls each of them in that order. Each handler decides by itself
 * whether an event concerns it, so one event may trigger several of them. The remaining getters
 * delegate to the owning SGame and form the context that EventController exposes.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.logic.GameLogic;
import com.jalnoza.doodlejewels.controller.game.logic.TimeManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.HintManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.store.SStore;
import com.jalnoza.doodlejewels.views.VGame;
import com.jalnoza.doodlejewels.views.View;
import com.jalnoza.doodlejewels.views.ViewDelegate;

import java.util.ArrayList;

public class EventHandlersController implements VGame.EventHandler, ViewDelegate {
    private SGame gameScene;

    private ArrayList<VGame.EventHandler> eventHandlers;

    /**
     * Handlers are added in a fixed order: continue, bonus, restart, menu. That is the order in
     * which they react to each broadcast event.
     */
    public EventHandlersController(SGame sGame) {
        gameScene = sGame;
        eventHandlers = new ArrayList<VGame.EventHandler>();
        ContiniePlayController continiePlayController = new ContiniePlayController(this);
        BonusUsageController bonusUsageController = new BonusUsageController(this);
        RestartController restartController = new RestartController(this);
        MenuActionController menuActionController = new MenuActionController(this);
        eventHandlers.add(continiePlayController);
        eventHandlers.add(bonusUsageController);
        eventHandlers.add(restartController);
        eventHandlers.add(menuActionController);
    }


    @Override
    public void buttonWasClickedWithSender(View.EventType event) {
        // The event is cast to GameEventsEnum, so any other EventType passed in fails with a
        // ClassCastException before any handler runs.
        handleEvent(((VGame.GameEventsEnum) event));
    }

    @Override
    public void handleEvent(VGame.GameEventsEnum eventsEnum) {
        // The broadcast does not stop early: every handler receives every event, including the
        // events it ignores.
        for (VGame.EventHandler handler : eventHandlers) {
            handler.handleEvent(eventsEnum);
        }
    }




    public SStore getStore() {
        return gameScene.getStore();
    }

    public HintManager getHintManager() {
        return gameScene.getHintManager();
    }

    public TimeManager getTimeManager() {
        return gameScene.getTimeManager();
    }

    public GameCurrencyManager getManager() {
        return GameCurrencyManager.getInstance();
    }

    public GameLogic getGame() {
        return gameScene.getGame();
    }

    public GameStatusManager getStateManager() {
        return gameScene.getStateManager();
    }

    public VGame getGameView() {
        return gameScene.getGameView();
    }

    public SGame getGameScene() {
        return gameScene;
    }


    public TouchHandler getTouchHandler() {
        return gameScene.getTouchHandler();
    }

    /**
     * Returns the static GameManager held on AScene and not an object owned by this scene.
     */
    public GameManager getGameManager() {
        return AScene.gm;
    }

    public int getLevel() {
        return gameScene.getCurrentLevelNumer();
    }

    public int getZone() {
        return gameScene.getCurrentZoneNumber();
    }
}
