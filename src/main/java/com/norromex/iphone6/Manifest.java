/*
 * Exposes this package's custom push-receive permission name as a string constant.
 */
package com.norromex.iphone6;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.norromex.iphone6.permission.MIPUSH_RECEIVE";
    }
}
