/*
 * Integer codes that tell a JSON object apart from a JSON array, with a source-only marker
 * annotation.
 */
package com.elmenix.xpress.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class JSONTypeIntDef {
    public static final int JSON_OBJECT = 1;
    public static final int JSON_ARRAY = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface JSONType {
    }
}
