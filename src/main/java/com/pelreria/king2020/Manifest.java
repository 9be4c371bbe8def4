/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.pelreria.king2020;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE= "com.pelreria.king2020.permission.C2D_MESSAGE";
    }
}
