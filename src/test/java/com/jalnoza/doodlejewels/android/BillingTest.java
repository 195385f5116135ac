/*
 * Both tests start the activity, drain its startup work, attach a billing manager and then buy
 * GEMS_1_SKU. The first test records what the billing resolver reports. A plain buy reports
 * USER_CANCELED, and a purchase injected through BillingClient.setTestPurchase, signed with a
 * freshly generated key, reports code 10. The second test installs the real InAppPurchaseManager
 * as the billing manager. After its buy, the wallet and the premium flag must be unchanged.
 */
package com.jalnoza.doodlejewels.android;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.data.BillingData;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingManager;
import com.jalnoza.pl_billing_v2.SecurityV4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A purchase ends unpaid (nothing granted), a store lot bought through InAppPurchaseManager grants no gems, and a purchase signed with another key fails the signature check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BillingTest {
    @Test
    public void buyingEndsUnpaidAndAForgedPurchaseIsRefused() throws Exception {
        AndroidHost host = new AndroidHost();
        // Startup work on the main looper and the libGDX queue is drained first, so the recorder
        // attached next sees only the buy.
        shadowOf(host.activity.getMainLooper()).idle();
        host.runGdx();
        List<String> calls = new ArrayList<>();
        host.gm.billingResolver.setBillingManager(AndroidHost.recorder(IBillingManager.class, calls));

        host.gm.billingResolver.buy(BillingData.GEMS_1_SKU);
        shadowOf(host.activity.getMainLooper()).idle();
        host.runGdx();
        assertEquals(List.of("transactionFailed " + BillingClient.BillingResponseCode.USER_CANCELED), calls);

        // A purchase signed with a key that is not the app's: the plugin's SecurityV4 check refuses it.
        String json = "{\"orderId\":\"GPA.0000\",\"productId\":\"" + BillingData.GEMS_1_SKU + "\",\"purchaseToken\":\"token\",\"purchaseState\":0}";
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String otherKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        // These two checks show the signature itself is well formed. It verifies against its own
        // public key and fails once one character of the JSON changes, so the later refusal comes
        // from the key, not from a broken signature.
        assertTrue(SecurityV4.verifyPurchase(otherKey, json, signature));
        assertFalse(SecurityV4.verifyPurchase(otherKey, json.replace("GPA.0000", "GPA.0001"), signature));

        // calls is emptied so the assertion below sees only the report of this second buy.
        calls.clear();
        BillingClient.setTestPurchase(new Purchase(json, signature));
        host.gm.billingResolver.buy(BillingData.GEMS_1_SKU);
        shadowOf(host.activity.getMainLooper()).idle();
        host.runGdx();
        assertEquals(List.of("transactionFailed 10"), calls);
    }

    @Test
    public void aStoreLotThroughInAppPurchaseManagerEndsUnpaidWithNoGems() throws Exception {
        AndroidHost host = new AndroidHost();
        shadowOf(host.activity.getMainLooper()).idle();
        host.runGdx();
        // The parts of GameManager.create the purchase path reads (create itself needs the GL surface).
        Data data = new Data();
        Field field = GameManager.class.getDeclaredField("mData");
        field.setAccessible(true);
        // mData is static, so null is passed as the target. The Data set here is the same object
        // given to the wallet below.
        field.set(null, data);
        GameCurrencyManager wallet = GameCurrencyManager.getInstance();
        wallet.setData(data);
        // Seeding 20 gems makes a wrongful grant visible, since any reward would move the count
        // away from 20.
        wallet.addDiamonds(20);
        InAppPurchaseManager.getInstance().setup(host.gm);
        // InAppPurchaseManager becomes the billing manager, so the resolver's report goes to it
        // instead of to a recorder.
        host.gm.billingResolver.setBillingManager(InAppPurchaseManager.getInstance());

        // The outcome is read only from the wallet and from data, not from anything this call
        // returns.
        InAppPurchaseManager.getInstance().buy(InAppPurchaseManager.Products.Gems1, null);
        shadowOf(host.activity.getMainLooper()).idle();
        host.runGdx();
        assertEquals(20, wallet.getDiamondsCount());
        assertFalse(data.isPremiumUser());
    }
}
