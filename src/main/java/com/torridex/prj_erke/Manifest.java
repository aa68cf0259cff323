/*
 * Holds the string name of the app's custom JPUSH_MESSAGE permission as a constant.
 */
package com.torridex.prj_erke;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.torridex.prj_erke.permission.JPUSH_MESSAGE";
    }
}
