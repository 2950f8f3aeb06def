package com.elmenix.xpress.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GeneratePassword {

    public static String getCurrentTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The password of a Facebook account: HMAC-SHA256 of the Facebook id keyed with the secret
     * key that the server keeps for it, as hex, so the same pair always gives the same password.
     */
    public static String getSignature(String facebookId, String secretKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA256"));
            return GenerateHash.toHex(mac.doFinal(facebookId.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
