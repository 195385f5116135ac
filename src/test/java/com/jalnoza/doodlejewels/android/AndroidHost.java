/*
 * Each instance builds and sets up a fresh AndroidActivity, then reads its gm field by reflection
 * so tests can call the resolvers directly. The GL thread never runs, so runGdx stands in for it
 * by running the activity's posted runnables. recorder builds proxy managers whose calls tests
 * compare as strings.
 */
package com.jalnoza.doodlejewels.android;

import com.badlogic.gdx.utils.Array;
import com.jalnoza.doodlejewels.AndroidActivity;
import com.jalnoza.doodlejewels.controller.GameManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts AndroidActivity under Robolectric and gives tests its GameManager and the libGDX thread's queue. */
final class AndroidHost {
    final ActivityController<AndroidActivity> controller;
    final AndroidActivity activity;
    final GameManager gm;

    AndroidHost() throws Exception {
        controller = Robolectric.buildActivity(AndroidActivity.class).setup();
        activity = controller.get();
        // gm is private, so it is read by reflection, and only after setup so that it is already
        // set.
        Field field = AndroidActivity.class.getDeclaredField("gm");
        field.setAccessible(true);
        gm = (GameManager) field.get(activity);
    }

    /** Runs what the resolvers posted to the libGDX thread (the GL thread never starts here). */
    void runGdx() {
        Array<Runnable> posted;
        // The queue is copied and cleared under its own lock, then run outside the lock. A
        // runnable that posts again lands in the queue for the next runGdx rather than in this
        // loop.
        synchronized (activity.getRunnables()) {
            posted = new Array<>(activity.getRunnables());
            activity.getRunnables().clear();
        }
        for (Runnable runnable : posted) {
            runnable.run();
        }
    }

    /** A manager that records each call as "method arg1 arg2 ...". */
    static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered without being recorded: equals is identity, hashCode
                // is 0 and toString is a fixed text.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
            }
            List<Object> parts = new ArrayList<>();
            parts.add(method.getName());
            if (args != null) {
                parts.addAll(Arrays.asList(args));
            }
            calls.add(String.join(" ", parts.stream().map(String::valueOf).toArray(String[]::new)));
            // Methods returning boolean answer false, so a primitive boolean result is never
            // unboxed from null; all other methods return null.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        }));
    }
}
