/*
 * Verifies an RSA signature over a purchase's data with the JDK's KeyFactory and Signature. It
 * returns false, instead of throwing, for any empty input or any failure.
 */
package com.jalnoza.pl_billing_v2;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Checks a purchase's signature against the app's base64 RSA public key (SHA1withRSA, as Play
 * signs purchase data). A missing, malformed or placeholder key refuses every purchase.
 */
public class SecurityV4 {

	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// Null and empty count alike, so a blank key never reaches the decoder.
		if (isEmpty(base64PublicKey) || isEmpty(signedData) || isEmpty(signature)) {
			Utils.printLog("verifyPurchase: missing key, data or signature");
			return false;
		}
		try {
			// The basic decoder rejects line breaks and any other character outside the base64
			// alphabet, which ends in the catch below.
			byte[] keyBytes = Base64.getDecoder().decode(base64PublicKey);
			// The key must be a DER-encoded X.509 SubjectPublicKeyInfo.
			PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
			verifier.initVerify(key);
			// The bytes checked are the UTF-8 encoding of the data, so the string must be exactly
			// the text that was signed.
			verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
			// The signature is base64 as well and goes through the same strict decoder.
			return verifier.verify(Base64.getDecoder().decode(signature));
		} catch (Exception e) {
			// Bad base64, a key that is not an X.509 RSA key, or a bad signature all refuse.
			Utils.printLog("verifyPurchase failed: " + e);
			return false;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
