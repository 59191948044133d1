/*
 * Holds custom permission names as string constants in the nested permission class, so code can
 * name push permissions by field rather than by literal; most use the com.sk.cfw.chenksoftex
 * prefix and two use com.sk.cfw.skpush.
 */
package com.sk.cfw.chenksoft;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sk.cfw.skpush.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.sk.cfw.chenksoftex.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.sk.cfw.skpush.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.sk.cfw.chenksoftex.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.sk.cfw.chenksoftex.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.sk.cfw.chenksoftex.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.sk.cfw.chenksoftex.permission.PUSH_WRITE_PROVIDER";
        public static final String RECEIVE_MSG = "com.sk.cfw.chenksoftex.permission.RECEIVE_MSG";
        /**
         * Unlike the other fields, this value does not start with the package prefix; it ends with
         * it instead.
         */
        public static final String chenksoftex = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.sk.cfw.chenksoftex";
    }
}
