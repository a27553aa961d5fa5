package com.bradetec.lookar.ar.base;

/**
 * Supplies location updates while the AR screen is resumed.
 */
public interface ILocationProvider {

    void onResume();

    void onPause();
}
