/*
 * Holds the custom permission name string for push message delivery.
 */
package com.hg.van.lpingpark;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.hg.van.lpingpark.permission.JPUSH_MESSAGE";
    }
}
