/*
 * Starts AndroidActivity through AndroidHost and checks that each resolver in its GameManager is
 * the Android implementation. It then swaps in recording managers and walks the activity through
 * its lifecycle to see which callbacks reach the platform and game-services managers. A second
 * test only checks that sending an email, while Robolectric checks that started activities exist,
 * throws nothing.
 */
package com.jalnoza.doodlejewels.android;

import com.jalnoza.doodlejewels.AdsResolver;
import com.jalnoza.doodlejewels.BillingResolverV4;
import com.jalnoza.doodlejewels.FirebaseResolver;
import com.jalnoza.doodlejewels.GameServicesResolver;
import com.jalnoza.doodlejewels.NotificationResolver;
import com.jalnoza.doodlejewels.PlatformResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch: AndroidActivity builds the platform resolvers, hands them to GameManager and forwards its lifecycle. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidActivityTest {
    @Test
    public void activityStartsWithItsResolversAndForwardsLifecycle() throws Exception {
        AndroidHost host = new AndroidHost();
        assertTrue(host.gm.platformResolver instanceof PlatformResolver);
        assertTrue(host.gm.adsResolver instanceof AdsResolver);
        assertTrue(host.gm.billingResolver instanceof BillingResolverV4);
        assertTrue(host.gm.gameServicesResolver instanceof GameServicesResolver);
        assertTrue(host.gm.firebaseResolver instanceof FirebaseResolver);
        assertTrue(host.gm.notificationResolver instanceof NotificationResolver);

        // Drains what the launch itself posted, so the recorders attached next see only calls
        // caused by the lifecycle steps.
        host.runGdx();
        List<String> calls = new ArrayList<>();
        List<String> services = new ArrayList<>();
        host.gm.platformResolver.setPlatformManager(AndroidHost.recorder(IPlatformManager.class, calls));
        host.gm.gameServicesResolver.setGameServicesManager(AndroidHost.recorder(IGameServicesManager.class, services));
        // A second pause would wait for the GL thread, which never runs under Robolectric.
        host.controller.pause().resume().windowFocusChanged(true).stop().destroy();
        host.runGdx();
        // stop produces no entry. Only pause, resume, focus and destroy reach the platform
        // manager, in that order, and the focus call carries its true argument.
        assertEquals(List.of("onPause", "onResume", "onWindowFocusChanged true", "onDestroy"), calls);
        // onResume reached game services too: its silent sign-in answered "not signed in".
        assertEquals(List.of("signedOut"), services);
    }

    @Test
    public void anEmailWithNoMailAppOnTheDeviceDoesNotCrash() throws Exception {
        AndroidHost host = new AndroidHost();
        // With checkActivities on, starting an intent that no activity can handle throws. The test
        // therefore fails if sendEmail lets that exception escape.
        shadowOf(host.activity.getApplication()).checkActivities(true);
        host.gm.platformResolver.sendEmail("player@example.com", "subject", "message");
    }
}
