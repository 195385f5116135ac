package com.jalnoza.doodlejewels.android;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jalnoza.doodlejewels.models.data.BillingData;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingManager;
import com.jalnoza.pl_billing_v2.SecurityV4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

/** Job 9: a purchase ends unpaid (nothing granted), and a purchase signed with another key fails the signature check. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BillingTest {
    @Test
    public void buyingEndsUnpaidAndAForgedPurchaseIsRefused() throws Exception {
        AndroidHost host = new AndroidHost();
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
        assertTrue(SecurityV4.verifyPurchase(otherKey, json, signature));
        assertFalse(SecurityV4.verifyPurchase(otherKey, json.replace("GPA.0000", "GPA.0001"), signature));

        calls.clear();
        BillingClient.setTestPurchase(new Purchase(json, signature));
        host.gm.billingResolver.buy(BillingData.GEMS_1_SKU);
        shadowOf(host.activity.getMainLooper()).idle();
        host.runGdx();
        assertEquals(List.of("transactionFailed 10"), calls);
    }
}
