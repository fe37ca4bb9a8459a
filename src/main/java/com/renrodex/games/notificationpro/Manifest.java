/*
 * Holds the package-scoped C2D_MESSAGE permission name as a constant.
 */
package com.renrodex.games.notificationpro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.renrodex.games.notificationpro.permission.C2D_MESSAGE";
    }
}
