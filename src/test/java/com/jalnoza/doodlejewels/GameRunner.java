/*
 * Test harness that runs the real game on a background thread and drives it from the test thread.
 * Every interaction goes through onGdx, which posts work to the render thread and waits for its
 * result while watching for a crash of the game thread. Taps, drags and keys go straight to the
 * current input processor after layout coordinates are turned into window pixels. waitFor and
 * waitForScene poll game state until it matches, and reflection helpers read private fields and
 * find where buttons take touches.
 */
package com.jalnoza.doodlejewels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.scenes.AScene;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.models.interfaces.IListObject;
import com.jalnoza.doodlejewels.views.ScrollView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Runs the game on the desktop backend, as DesktopLauncher does, with its preferences in a fresh
 * folder, and drives it the way a player does: taps in layout coordinates (the 768 x 1024 space of
 * the layout files) and keys, all on the render thread.
 */
public class GameRunner {
    /**
     * Built on the test thread and then handed to the application; its state should only be read
     * through onGdx.
     */
    public final GameManager gm = new GameManager();
    /**
     * Set by the game thread's uncaught-exception handler; volatile so that the polling loop in
     * onGdx sees it.
     */
    private volatile Throwable crash;

    public GameRunner() throws Exception {
        // Points user.home at a new temporary folder before the app starts, so desktop preferences
        // are written there and every runner starts with no saved progress.
        System.setProperty("user.home", Files.createTempDirectory("prefs").toString());
        Thread thread = new Thread(() -> {
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            config.setWindowedMode(600, 1024);
            new Lwjgl3Application(gm, config);
        });
        thread.setUncaughtExceptionHandler((t, e) -> crash = e);
        // A daemon thread lets the test JVM exit without closing the game window.
        thread.setDaemon(true);
        thread.start();
    }

    public <T> T onGdx(Callable<T> call) throws Exception {
        // Completed on the render thread with the call's value or its exception.
        CompletableFuture<T> result = new CompletableFuture<>();
        while (Gdx.app == null) Thread.sleep(50);
        // The runnable runs between frames on the render thread, where game objects may be
        // touched.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        // Polls up to 600 times at 100 ms, about a minute, and stops early with an AssertionError
        // if the game thread has died.
        for (int i = 0; i < 600 && !result.isDone(); i++) {
            if (crash != null) throw new AssertionError("the game crashed", crash);
            Thread.sleep(100);
        }
        // If the runnable still has not run, this short wait ends in a TimeoutException; an
        // exception from the call comes back wrapped in an ExecutionException.
        return result.get(1, TimeUnit.SECONDS);
    }

    public void waitFor(String what, BooleanSupplier condition) throws Exception {
        // A ninety-second deadline, checked again before each poll.
        long end = System.currentTimeMillis() + 90_000;
        while (System.currentTimeMillis() < end) {
            // The condition is evaluated on the render thread, because game state is only
            // consistent there.
            if (onGdx(condition::getAsBoolean)) return;
            Thread.sleep(100);
        }
        // Saves the screen before failing, so the state that timed out can be inspected.
        screenshot("timeout");
        fail("timed out waiting for " + what + "; scene " + onGdx(() -> gm.getScene() + " " + gm.getTransition().getState()));
    }

    public <S extends AScene> S waitForScene(Class<S> type) throws Exception {
        // A scene counts as ready only once the transition has stopped and an input processor is
        // set, so taps sent right after this reach it.
        waitFor(type.getSimpleName(), () -> type.isInstance(gm.getScene())
                && !gm.getTransition().isInAction() && Gdx.input.getInputProcessor() != null);
        return type.cast(gm.getScene());
    }

    public void tap(float layoutX, float layoutY) throws Exception {
        // Layout space is 768 wide and the window 600, so 84 is cut from each side: layout x 84 is
        // window x 0, and layout x 684 is the window's right edge.
        int x = Math.round(layoutX) - 84;
        // Window y grows downward from the top and layout y grows upward, so layout (384, 512)
        // becomes window (300, 512).
        int y = 1024 - Math.round(layoutY);
        onGdx(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            // A press and release at the same point with the same pointer make a tap; onGdx
            // returns the touchUp result.
            input.touchDown(x, y, 0, 0);
            return input.touchUp(x, y, 0, 0);
        });
    }

    /** Taps the middle of the visible part of the scroll item with the given tag. */
    public void tapListObject(ScrollView scroll, String tag) throws Exception {
        // The visible part is found by sampling every 8 units across the window's layout band, x
        // 84 to 683, and averaging the points that lie inside both the item and the scroll view.
        float[] point = onGdx(() -> {
            for (IListObject object : scroll.getListObjects()) {
                // Items whose tag differs are skipped, and so are items with a null tag.
                if (!tag.equals(object.getLayoutData().getTag())) continue;
                float sumX = 0, sumY = 0;
                int count = 0;
                for (int x = 84; x < 684; x += 8) {
                    for (int y = 0; y < 1024; y += 8) {
                        if (object.contains(x, y) && scroll.contains(x, y)) {
                            sumX += x;
                            sumY += y;
                            count++;
                        }
                    }
                }
                // An item with the tag but no visible sample is passed over, so a later item with
                // the same tag can still match.
                if (count > 0) return new float[]{sumX / count, sumY / count};
            }
            return null;
        });
        assertNotNull(tag + " is not on screen", point);
        tap(point[0], point[1]);
    }

    /** Reads a private field of a game object, for checks of state the game shows but does not hand out. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // Walks up from the runtime class, so fields declared in a superclass are found too; the
        // first class that declares the name wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                // Lifts the private access check for this reflective read.
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public void key(int keycode) throws Exception {
        onGdx(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            // The non-short-circuit | sends keyUp even when keyDown was handled, so no key is left
            // held down.
            return input.keyDown(keycode) | input.keyUp(keycode);
        });
    }

    /** Saves what the window shows to target/screenshots/name.png. */
    public void screenshot(String name) throws Exception {
        onGdx(() -> {
            Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
            // Compression level 6; flipY turns the bottom-up framebuffer rows the right way up.
            // The relative path is resolved against the working directory.
            PixmapIO.writePNG(Gdx.files.absolute("target/screenshots/" + name + ".png"), pixmap, 6, true);
            pixmap.dispose();
            return null;
        });
    }

    public void pause(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    /** Waits until the zone map's top panel shows and has settled, and returns it. */
    public UIMainView topPanel(SZones zones) throws Exception {
        // uiView is private in SZones, so it is read by reflection.
        UIMainView ui = field(zones, "uiView");
        waitFor("the top panel", ui::isShowing);
        // The fixed pause gives the panel time to settle after isShowing first reports true.
        pause(1000);
        return ui;
    }

    /** Taps the middle of where a button takes touches (its own contains(x, y), in layout coordinates). */
    public void tapButton(Object button) throws Exception {
        float[] point = centre(button);
        tap(point[0], point[1]);
    }

    /** The middle of where a button takes touches, in layout coordinates. */
    public float[] centre(Object button) throws Exception {
        // Looked up by reflection, so any button type with a public contains(int, int) works
        // without a shared interface.
        java.lang.reflect.Method contains = button.getClass().getMethod("contains", int.class, int.class);
        float[] sum = onGdx(() -> {
            float[] s = new float[3];
            // Samples the whole 768 by 1024 layout space every 4 units; s holds the x sum, the y
            // sum and the count. Example: a button covering x 100 to 199 and y 300 to 399 gives a
            // centre of (148, 348).
            for (int x = 0; x < 768; x += 4) {
                for (int y = 0; y < 1024; y += 4) {
                    if ((Boolean) contains.invoke(button, x, y)) {
                        s[0] += x;
                        s[1] += y;
                        s[2]++;
                    }
                }
            }
            return s;
        });
        // A count of zero would divide by zero, so the test fails with a clear message instead.
        if (sum[2] == 0) fail("nowhere on screen takes touches for " + button);
        return new float[]{sum[0] / sum[2], sum[1] / sum[2]};
    }

    /**
     * Taps at a layout point while the platform's text dialog answers text: the desktop backend
     * has no such dialog (its getTextInput cancels), so the test stands in for it.
     */
    public void tapAnsweringText(String text, float layoutX, float layoutY) throws Exception {
        int x = Math.round(layoutX) - 84;
        int y = 1024 - Math.round(layoutY);
        onGdx(() -> {
            Input real = Gdx.input;
            // Gdx.input is swapped for a proxy only for the length of this tap. getTextInput
            // answers at once with the given text on this thread, and every other call goes to the
            // real input.
            Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[]{Input.class}, (p, m, args) -> {
                if (m.getName().equals("getTextInput")) {
                    ((Input.TextInputListener) args[0]).input(text);
                    return null;
                }
                try {
                    return m.invoke(real, args);
                } catch (InvocationTargetException e) {
                    // Rethrows what the real input threw, not the reflection wrapper.
                    throw e.getCause();
                }
            });
            try {
                // Taken from the real input, so the tap reaches the same processor that a normal
                // tap would.
                InputProcessor input = real.getInputProcessor();
                input.touchDown(x, y, 0, 0);
                return input.touchUp(x, y, 0, 0);
            } finally {
                // Restored in finally, so a failing tap cannot leave the proxy in place for later
                // calls.
                Gdx.input = real;
            }
        });
    }

    /** Taps the middle of board cell (row, column) of the level being played, as a player's finger does. */
    public void tapCell(int row, int column) throws Exception {
        com.badlogic.gdx.math.Vector2 corner = com.jalnoza.doodlejewels.tools.Position.getCoordinatesFor(row, column);
        // 35 is added to both coordinates of the point getCoordinatesFor returns, which moves the
        // tap from that point into the cell.
        tap(corner.x + 35, corner.y + 35);
    }

    /** Swaps two neighbouring jewels by tapping one and then the other. */
    public void swap(com.jalnoza.doodlejewels.tools.Position a, com.jalnoza.doodlejewels.tools.Position b) throws Exception {
        // The first tap has finished on the render thread before the second is sent, so the game
        // has handled the selection by then.
        tapCell(a.getRow(), a.getColoumn());
        tapCell(b.getRow(), b.getColoumn());
    }

    /** Presses at one place, moves the finger to another and lifts it there (layout coordinates). */
    public void drag(float fromX, float fromY, float toX, float toY) throws Exception {
        onGdx(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            // Uses the same conversion as tap: 84 is taken from x, and y becomes 1024 minus y.
            input.touchDown(Math.round(fromX) - 84, 1024 - Math.round(fromY), 0, 0);
            // One drag event at the midpoint comes between the press and the end point, rounded
            // the same way.
            input.touchDragged(Math.round((fromX + toX) / 2) - 84, 1024 - Math.round((fromY + toY) / 2), 0);
            input.touchDragged(Math.round(toX) - 84, 1024 - Math.round(toY), 0);
            return input.touchUp(Math.round(toX) - 84, 1024 - Math.round(toY), 0, 0);
        });
    }
}
