/*
 * Applies Device's e-mail rule to an EditText's trimmed text.
 */
package com.elmenix.xpress.utils;

import android.widget.EditText;

public class ValidatorClass {

    public static boolean isValidEmail(EditText editText) {
        return Device.isValidEmail(editText.getText().toString().trim());
    }
}
