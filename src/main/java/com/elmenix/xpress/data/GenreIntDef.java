/*
 * Six integer codes for catalogue groupings, from coming soon through the two disc groups to
 * others; the nested annotation has source retention, so compiled classes do not keep it.
 */
package com.elmenix.xpress.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GenreIntDef {
    public static final int COMING_SOON = 1;
    public static final int TOP_RENTERS = 2;
    public static final int NEW_RELEASE = 3;
    public static final int DISC_BLU_RAY = 4;
    public static final int DISC_DVD = 5;
    public static final int OTHERS = 6;

    @Retention(RetentionPolicy.SOURCE)
    public @interface GenreType {
    }
}
