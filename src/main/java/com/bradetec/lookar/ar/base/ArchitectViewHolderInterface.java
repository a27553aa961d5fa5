package com.bradetec.lookar.ar.base;

import android.location.LocationListener;

import com.evvivo.architect.ArchitectView;

/**
 * What a screen holding an ArchitectView supplies: its layout and view ids, the licence key, the
 * world to load, its listeners, location provider and culling distance.
 */
public interface ArchitectViewHolderInterface {

    float getInitialCullingDistanceMeters();

    int getContentViewId();

    int getArchitectViewId();

    ILocationProvider getLocationProvider(LocationListener locationListener);

    String getEvvivoSDKLicenseKey();

    String getARchitectWorldPath();

    ArchitectView.ArchitectUrlListener getUrlListener();

    ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener();
}
