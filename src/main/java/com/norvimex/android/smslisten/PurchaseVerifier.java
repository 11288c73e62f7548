package com.norvimex.android.smslisten;

import android.text.TextUtils;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

import com.norvimex.android.errors.AppException;
import com.norvimex.android.errors.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nonce bookkeeping and signature checks for billing responses.
 */
public final class PurchaseVerifier {
    private static final SecureRandom random = new SecureRandom();
    /**
     * Holds nonces issued by generateNonce until a response carrying them is accepted or
     * removeNonce is called. The set is static and shared by every caller.
     */
    private static HashSet usedNonces = new HashSet();
    
    /**
     * The nonce is recorded before it is returned, so a response can be matched as soon as the
     * request is sent.
     */
    public static long generateNonce() {
        long l = random.nextLong();
        usedNonces.add(Long.valueOf(l));
        return l;
    }
    
    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IllegalArgumentException if encodedPublicKey is invalid
     */
    private static PublicKey parsePublicKey(String encodedPublicKey) {
          // Missing RSA support becomes a RuntimeException. Bad key bytes or bad Base64 are logged
          // and become IllegalArgumentException.
          try {
              byte[] decodedKey = Base64.decode(encodedPublicKey);
              KeyFactory keyFactory = KeyFactory.getInstance("RSA");
              return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
          } catch (NoSuchAlgorithmException e) {
              throw new RuntimeException(e);
          } catch (InvalidKeySpecException e) {
              Log.e("SmsListen", "PaySecurity->Invalid key specification.");
              throw new IllegalArgumentException(e);
          } catch (AppException e) {
              Log.e("SmsListen", "PaySecurity->Base64 decoding failed.");
              throw new IllegalArgumentException(e);
          }
    }
    
    /**
     * Verifies that the data was signed with the given signature, and returns
     * the verified purchases. The data is in JSON format and signed
     * with a private key. The data also contains the {@link PurchaseStatus}
     * and product ID of the purchase.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     * @return an ArrayList of verified purchases or null if verification fails
     */
    public static ArrayList verifyPurchases(String signedData, String signature) {
        // Null data fails at once, before any signature or nonce check.
        if (signedData == null) {
            Log.e("SmsListen", "PaySecurity->data is null");
            return null;
        }
        
        boolean verified = false;
        // With a null or empty signature no check runs and verified stays false. Parsing still
        // continues, and only orders that are not PURCHASED are kept.
        if (!TextUtils.isEmpty(signature)) {
        	String publicKeyDive = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8A";
        	publicKeyDive += "MIIBCgKCAQEAg3phrGF2uWnklA89ZcjyguwnO3";
        	publicKeyDive += "MjZpwYwXhIdfPFGTMdTn7jpB3/nQ9dItLXvJHx";
        	publicKeyDive += "WiACD54o6ubIOr4gvx1CqSnJ1SFiLN/VymRDwEh";
        	publicKeyDive += "I4wqrp1BulFKo6XLgFrTLjvzcT5FhCYcvaCLinTrh";
        	publicKeyDive += "WkUlxr0GiMG6JZUNNB2BY3RsszE2ItnVOEN23bGO";
        	publicKeyDive += "W2Xt6WwW7XG0kTw/UMsY4ZtmKSCibr6f9sJ03EQ+";
        	publicKeyDive += "Mz04gm6kH/0mlUtyrf01I285ssj2he275h9pfvh4";
        	publicKeyDive += "PjS+8hteGfnP9w2Le+fXJ/L21lD83qlrmzLrBOp";
        	publicKeyDive += "WUuD4XP8KmA8NSHIh4mUysM3VfJPlQTDNv/XnVwIDAQAB";
        	// The key is assembled piece by piece and must stay byte-for-byte unchanged, otherwise
        	// every signature check fails.
        	PublicKey key = PurchaseVerifier.parsePublicKey(publicKeyDive);
            verified = PurchaseVerifier.verifySignature(key, signedData, signature);
            // A signature that is present but does not match rejects the whole response.
            if (!verified) {
                Log.w("SmsListen", "PaySecurity->signature does not match data.");
                return null;
            }
        }
        
        JSONObject jObject;
        JSONArray jTransactionsArray = null;
        int numTransactions = 0;
        long nonce = 0L;
        try {
            jObject = new JSONObject(signedData);
            
            // Avoid re-using the same nonce. (A replay attack uses a
            // signed response bit sequence.)
            nonce = jObject.optLong("nonce");
            // A missing "orders" array leaves numTransactions at 0, giving an empty list when the
            // nonce matches.
            jTransactionsArray = jObject.optJSONArray("orders");
            if (jTransactionsArray != null) {
                numTransactions = jTransactionsArray.length();
            }

        } catch (JSONException e) {
            return null;
        }
        
        // Nonces not issued here, or already consumed, reject the response, so a replayed response
        // is refused.
        if (!usedNonces.contains(Long.valueOf(nonce))) {
            Log.w("SmsListen", "PaySecurity->Nonce not found: " + nonce);
            return null;
        }
        
        ArrayList purchases = new ArrayList();
        try {
            // Any order missing a required field aborts the whole list and returns null. The nonce
            // then stays in the set.
            for (int i = 0; i < numTransactions; i++) {
                JSONObject jElement = jTransactionsArray.getJSONObject(i);
                
                int response = jElement.getInt("purchaseState");
                PurchaseStatus purchaseState = PurchaseStatus.fromIndex(response);
                String productId = jElement.getString("productId");
                String packageName = jElement.getString("packageName");
                long purchaseTime = jElement.getLong("purchaseTime");
                // orderId defaults to empty and developerPayload to null. notificationId stays
                // null when absent.
                String orderId = jElement.optString("orderId", "");
                String notificationId = null;
                if (jElement.has("notificationId")) {
                    notificationId = jElement.getString("notificationId");
                }
                String developerPayload = jElement.optString("developerPayload", null);

                // If the purchase state is PURCHASED, then we require a
                // verified signature.
                if (purchaseState == PurchaseStatus.PURCHASED && !verified) {
                    continue;
                }
                purchases.add(new PurchaseRecord(purchaseState, notificationId,
                         productId, orderId, purchaseTime, developerPayload));
            }
        } catch (JSONException e) {
            Log.e("SmsListen", "PaySecurity->JSON exception: ", e);
            return null;
        }
        // The nonce is consumed only after every order parses, so the same signed response is
        // refused next time.
        removeNonce(nonce);
        return purchases;
    }
    
    /**
     * Removes the nonce from the local cache of used nonces.
     * @param nonce a nonce generated in {@link PurchaseVerifier#generateNonce()}.
     */
     public static void removeNonce(long nonce) {
         usedNonces.remove(Long.valueOf(nonce));
     }
    
     /**
      * Verifies that the signature from the server matches the computed
      * signature on the data.  Returns true if the data is correctly signed.
      *
      * @param publicKey public key associated with the developer account
      * @param signedData signed data from server
      * @param signature server signature
      * @return true if the data and signature match
      */
     private static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
          // Every failure, including bad Base64 in the signature, returns false instead of
          // throwing. The data is turned into bytes with the platform default charset.
          Signature sig;
          boolean ucrossver = true;
          try {
              sig = Signature.getInstance("SHA1withRSA");
              sig.initVerify(publicKey);
              sig.update(signedData.getBytes());
              if (!sig.verify(Base64.decode(signature))) {
                  Log.e("SmsListen", "PaySecurity->Signature verification failed.");
                  ucrossver = false;
              }
          } catch (NoSuchAlgorithmException e) {
              Log.e("SmsListen", "PaySecurity->NoSuchAlgorithmException.");
              ucrossver = false;
          } catch (InvalidKeyException e) {
              Log.e("SmsListen", "PaySecurity->Invalid key specification.");
              ucrossver = false;
          } catch (SignatureException e) {
              Log.e("SmsListen", "PaySecurity->Signature exception.");
              ucrossver = false;
          } catch (AppException e) {
              Log.e("SmsListen", "PaySecurity->Base64 decoding failed.");
              ucrossver = false;
          }
          return ucrossver;
      }
}
