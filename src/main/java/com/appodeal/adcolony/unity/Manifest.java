/*
 * Exposes one permission name as a compile-time string constant inside a nested permission class.
 */
package com.appodeal.adcolony.unity;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.examplestudio.glitchdash.permission.C2D_MESSAGE";
    }
}
