/*
 * Stand-in for the Evvivo AR engine SDK (no registry serves it): the licence key and features an
 * ArchitectView is started with; the stand-in view needs neither, so neither is kept.
 */
package com.evvivo.architect;

public class StartupConfiguration {
    public StartupConfiguration(String key) {
    }

    public StartupConfiguration(String key, int features) {
    }
}
