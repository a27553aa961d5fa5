/*
 * Stand-in for the Evvivo AR engine SDK (no registry serves it): the licence key and features an
 * ArchitectView is started with, kept as given.
 */
package com.evvivo.architect;

public class StartupConfiguration {
    final String key;
    final int features;

    public StartupConfiguration(String key) {
        this(key, 0);
    }

    public StartupConfiguration(String key, int features) {
        this.key = key;
        this.features = features;
    }
}
