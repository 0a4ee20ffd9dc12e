/*
 * Holds the same permission constant for this package, with a string identical to the other two
 * copies.
 */
package com.appodeal.ads.unity;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.examplestudio.glitchdash.permission.C2D_MESSAGE";
    }
}
