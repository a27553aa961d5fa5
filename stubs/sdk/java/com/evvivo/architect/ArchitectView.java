/*
 * Stand-in for the Evvivo AR engine's view (no registry serves it; it would render camera and AR
 * content). It renders nothing: it is a plain text view whose text is the last world loaded and
 * the last script called, so the screen tells what the app asked of the engine. No camera, sensor,
 * location or page events happen, so the registered listeners are never called.
 */
package com.evvivo.architect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.IOException;

public class ArchitectView extends TextView {
    private String mWorld = "";
    private String mScript = "";

    public interface ArchitectUrlListener {
        boolean urlWasInvoked(String url);
    }

    public interface SensorAccuracyChangeListener {
        void onCompassAccuracyChanged(int accuracy);
    }

    public ArchitectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The placeholder supports no tracking features. */
    public static int getSupportedFeaturesForDevice(Context context) {
        return 0;
    }

    public void onCreate(StartupConfiguration config) {
    }

    public void onPostCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void load(String world) throws IOException {
        mWorld = world;
        setText(mWorld + "\n" + mScript);
    }

    public void callJavascript(String script) {
        mScript = script;
        setText(mWorld + "\n" + mScript);
    }

    public void setLocation(double latitude, double longitude, double altitude, float accuracy) {
    }

    public void setLocation(double latitude, double longitude, float accuracy) {
    }

    public void setCullingDistance(float meters) {
    }

    public void registerUrlListener(ArchitectUrlListener listener) {
    }

    public void registerSensorAccuracyChangeListener(SensorAccuracyChangeListener listener) {
    }

    public void unregisterSensorAccuracyChangeListener(SensorAccuracyChangeListener listener) {
    }
}
