/*
 * Base class for the game-scene event handlers. It wraps the shared EventHandlersController and
 * exposes the scene's managers, view, field and touch handler through plain delegating getters.
 * Every getter queries the context on each call instead of caching, so handlers always see the
 * scene's current objects.
 */
package com.jalnoza.doodlejewels.controller.scenes.game;

import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.logic.GameLogic;
import com.jalnoza.doodlejewels.controller.game.logic.TimeManager;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.game.managers.HintManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.store.SStore;
import com.jalnoza.doodlejewels.views.VGame;

public class EventController {
    protected EventHandlersController context;

    public EventController(EventHandlersController context) {
        this.context = context;
    }

    public SStore getStore() {
        return context.getStore();
    }

    public HintManager getHintManager() {
        return context.getHintManager();
    }

    public TimeManager getTimeManager() {
        return context.getTimeManager();
    }

    /**
     * The currency manager is the process-wide singleton and is not taken from the context.
     */
    public GameCurrencyManager getManager() {
        return GameCurrencyManager.getInstance();
    }

    public GameLogic getGame() {
        return context.getGame();
    }

    public GameStatusManager getStateManager() {
        return context.getStateManager();
    }

    public VGame getGameView() {
        return context.getGameView();
    }

    public SGame getGameScene() {
        return context.getGameScene();
    }

    /**
     * Resolved through the scene on each call, so it returns whichever field the scene holds at
     * that moment.
     */
    public GameField getGameField() {
        return context.getGameScene().getGameField();
    }

    public TouchHandler getTouchHandler() {
        return context.getTouchHandler();
    }

    public GameManager getGameManager() {
        return context.getGameManager();
    }

    public int getLevel() {
        return context.getLevel();
    }

    public int getZone() {
        return context.getZone();
    }
}
