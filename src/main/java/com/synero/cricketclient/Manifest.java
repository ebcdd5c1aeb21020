/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.synero.cricketclient;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.synero.cricketclient.permission.C2D_MESSAGE";
    }
}
