/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.dalsaren.clashot;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dalsaren.clashot.permission.C2D_MESSAGE";
    }
}
