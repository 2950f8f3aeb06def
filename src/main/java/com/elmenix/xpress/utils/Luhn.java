/*
 * Checks a card number's Luhn checksum, walking the digits from right to left.
 */
package com.elmenix.xpress.utils;

public class Luhn {

    /**
     * True when the digits pass the Luhn checksum; anything but digits fails.
     */
    public static boolean Check(String cardNumber) {
        // At least two digits are required, so null, a single digit, spaces and dashes all fail.
        if (cardNumber == null || !cardNumber.matches("\\d{2,}")) return false;
        int sum = 0;
        boolean doubled = false;
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            int digit = cardNumber.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                // A doubled 7 gives 14, which becomes 5. 4111111111111111 sums to 30 and passes.
                if (digit > 9) digit -= 9;
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
