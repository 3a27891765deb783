/*
 * Holds one permission name string as a constant so code can refer to it.
 */
package com.welvenor.praj.humapentracker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.androidhive.pushnotifications.permission.C2D_MESSAGE";
    }
}
