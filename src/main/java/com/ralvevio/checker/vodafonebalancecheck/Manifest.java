/*
 * Holds the fully qualified C2D_MESSAGE permission name as a constant.
 */
package com.ralvevio.checker.vodafonebalancecheck;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE="com.ralvevio.checker.vodafonebalancecheck.permission.C2D_MESSAGE";
    }
}
