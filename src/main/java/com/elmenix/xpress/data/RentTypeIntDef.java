/*
 * Integer codes for rent, buy and promotion transactions; the values 1, 3 and 6 are not
 * consecutive.
 */
package com.elmenix.xpress.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RentTypeIntDef {
    public static final int RENT = 1;
    public static final int BUY = 3;
    public static final int PROMOTION = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RentType {
    }
}
