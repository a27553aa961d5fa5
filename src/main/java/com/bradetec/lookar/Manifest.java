/*
 * Holds the app's custom permission name as a string constant inside a nested permission class.
 */
package com.bradetec.lookar;

public final class Manifest {
    
    public static final class permission {
        /**
         * @Description 接收 JPush 消息动作的权限
         */
        public static final String JPUSH_MESSAGE = "com.bradetec.lookar.permission.JPUSH_MESSAGE";
    }
}
