package com.calnomex.piratehero.googleplay.en;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission string is this package name plus a suffix.
         */
        public static final String C2D_MESSAGE = "com.calnomex.piratehero.googleplay.en.permission.C2D_MESSAGE";
    }
}
