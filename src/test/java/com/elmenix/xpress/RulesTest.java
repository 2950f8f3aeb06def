package com.elmenix.xpress;

import android.util.Base64;

import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.utils.EncryptCard;
import com.elmenix.xpress.utils.GeneratePassword;
import com.elmenix.xpress.utils.Luhn;
import com.elmenix.xpress.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the card and form handling rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void luhnAcceptsValidNumbersOnly() {
        assertTrue(Luhn.Check("4111111111111111"));
        assertTrue(Luhn.Check("378282246310005"));
        assertFalse(Luhn.Check("4111111111111112"));
        assertFalse(Luhn.Check("4111-1111-1111-1111"));
        assertFalse(Luhn.Check(""));
    }

    @Test
    public void cardTypesFollowTheLeadingDigits() {
        assertEquals("Visa", Utils.getCreditCardType("4111111111111111"));
        assertEquals("MasterCard", Utils.getCreditCardType("5555555555554444"));
        assertEquals("MasterCard", Utils.getCreditCardType("2221000000000009"));
        assertEquals("American Express", Utils.getCreditCardType("378282246310005"));
        assertEquals("Discover", Utils.getCreditCardType("6011111111111117"));
        assertEquals("Unknown", Utils.getCreditCardType("9999999999999999"));
    }

    @Test
    public void theFormBodyCarriesEachValueAsTheCallerMeantIt() throws Exception {
        RequestParams params = new RequestParams();
        params.put("email", "a+b@example.com");
        params.put("password", "p&ss=wörd");
        params.put("session", URLEncoder.encode("ab+/=", "UTF-8"));
        params.put("count", 4);
        params.put("ts", 6880393250L);
        params.put("isValidUser", true);
        params.put("ReservationCode", "");
        params.replace("ReservationCode", null);

        assertEquals("4", params.get("count"));
        String[] pairs = params.toString().split("&");
        assertEquals(7, pairs.length);
        assertEquals("a+b@example.com", URLDecoder.decode(pairs[0].split("=", 2)[1], "UTF-8"));
        assertEquals("p&ss=wörd", URLDecoder.decode(pairs[1].split("=", 2)[1], "UTF-8"));
        assertEquals("ab+/=", URLDecoder.decode(URLDecoder.decode(pairs[2].split("=", 2)[1], "UTF-8"), "UTF-8"));
        assertEquals("ts=6880393250", pairs[4]);
        assertEquals("isValidUser=true", pairs[5]);
        assertEquals("ReservationCode=", pairs[6]);
    }

    @Test
    public void theCardNumberIsEncryptedForTheServersKeyAndABadKeyGivesNull() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        String sealed = EncryptCard.generateEncryptedCard(key, "4111111111111111");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("4111111111111111", new String(cipher.doFinal(Base64.decode(sealed, Base64.DEFAULT)), "UTF-8"));
        assertNull(EncryptCard.generateEncryptedCard("not a key", "4111111111111111"));
    }

    @Test
    public void theFacebookPasswordDependsOnlyOnTheIdAndTheKey() {
        assertEquals(GeneratePassword.getSignature("fb-1", "123"), GeneratePassword.getSignature("fb-1", "123"));
        assertNotEquals(GeneratePassword.getSignature("fb-1", "123"), GeneratePassword.getSignature("fb-1", "124"));
        assertNotEquals(GeneratePassword.getSignature("fb-1", "123"), GeneratePassword.getSignature("fb-2", "123"));
    }
}
