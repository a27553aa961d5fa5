/*
 * Static registry mapping string keys to manager instances.
 */
package com.bradetec.lookar.manager;

import java.util.HashMap;

public class ManagerFactory {
    public static final HashMap<String, ManagerBase> MANAGERS = new HashMap<>();
}
