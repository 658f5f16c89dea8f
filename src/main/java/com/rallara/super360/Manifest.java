/*
 * Permission name of the package-plus-.permission.MESSAGE form that PushService requires of its
 * broadcast receivers.
 */
package com.rallara.super360;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MESSAGE="com.rallara.super360.permission.MESSAGE";
    }
}
