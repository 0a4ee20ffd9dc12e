/*
 * Third copy of the permission constant; all three C2D_MESSAGE values hold the same string.
 */
package com.appodeal.inmobi.unity;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.examplestudio.glitchdash.permission.C2D_MESSAGE";
    }
}
