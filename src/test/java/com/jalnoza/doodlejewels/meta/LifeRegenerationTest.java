/*
 * Tests LifeRegeneration alone, with a listener made by java.lang.reflect.Proxy that records each
 * callback as its method name plus its first argument, if there is one. The tests pass regenerate
 * a start time, a current time, the seconds left on the running timer and the hearts held.
 */
package com.jalnoza.doodlejewels.meta;

import com.jalnoza.doodlejewels.controller.monetization.LifeRegeneration;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Hearts come back one per 1799 s up to five; time away counts toward the next one. */
public class LifeRegenerationTest {
    private final List<String> calls = new ArrayList<>();
    private final LifeRegeneration regeneration = new LifeRegeneration((LifeRegeneration.ILifeRegenerationListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{LifeRegeneration.ILifeRegenerationListener.class},
            (proxy, method, args) -> calls.add(method.getName() + (args == null ? "" : " " + args[0])) ? null : null));

    @Test
    public void timeAwayShorterThanTheTimerOnlyShortensIt() {
        // 500 s away against 1799 s left gives no heart, and the timer restarts at 1799 - 500 =
        // 1299.
        regeneration.regenerate(0, 500, 1799, 3);
        assertEquals(List.of("startTimerForRegeneration 1299"), calls);
    }

    @Test
    public void timeAwayGrantsAHeartPerIntervalAndCarriesTheRest() {
        // 1959 s away: the first 100 s finish the running timer (heart 1), the next 1799 give
        // heart 2, and the last 60 leave 1799 - 60 = 1739.
        regeneration.regenerate(0, 100 + 1799 + 60, 100, 2);
        assertEquals(List.of("regenerate 1", "regenerate 1", "startTimerForRegeneration 1739"), calls);
    }

    @Test
    public void neverPastFiveHearts() {
        // From 3 hearts only two are granted and no timer starts; from 5, only
        // regenerationImpossible is reported.
        regeneration.regenerate(0, 1799 * 10, 100, 3);
        assertEquals(List.of("regenerate 1", "regenerate 1"), calls);
        calls.clear();
        regeneration.regenerate(0, 1799 * 10, 100, 5);
        assertEquals(List.of("regenerationImpossible"), calls);
    }
}
