/*
 * Integer codes for the two disc types, DVD and Blu-ray, plus a source-only marker annotation.
 */
package com.elmenix.xpress.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DiscTypeIntDef {
    public static final int DVD = 1;
    public static final int BLU_RAY = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DiscType {
    }
}
