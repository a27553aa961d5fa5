package com.bradetec.lookar.ar.base;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.location.LocationListener;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.evvivo.architect.ArchitectView;
import com.evvivo.architect.StartupConfiguration;

import java.io.IOException;

/**
 * Base fragment that owns one ArchitectView and forwards the fragment lifecycle to it. Subclasses
 * supply the layout and view ids, license key, world path, listeners and location provider. Every
 * use of the view is null-guarded, because it is dropped when creation fails.
 */
public abstract class AbstractArchitectCamFragmentV4 extends Fragment implements ArchitectViewHolderInterface {

	private ArchitectView architectView;
	
	protected ArchitectView.SensorAccuracyChangeListener	sensorAccuracyListener;
	protected ArchitectView.ArchitectUrlListener			urlListener;

    /**
     * Most recent non-null fix seen by locationListener. It stays null until the first update
     * arrives and is kept even when there is no ArchitectView.
     */
    protected Location lastKnownLocaton;

    protected ILocationProvider locationProvider;

    protected LocationListener	locationListener;

    public AbstractArchitectCamFragmentV4() {

    }

    /* life cycle */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate( getContentViewId(), container, false );
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup happens here rather than in onCreateView, because getView() only returns the
        // inflated layout after onCreateView has completed.
        this.architectView = this.getView().findViewById( getArchitectViewId() );

        final StartupConfiguration config = new StartupConfiguration( getEvvivoSDKLicenseKey(), ArchitectView.getSupportedFeaturesForDevice(this.getActivity()) );
        

        // onCreate and onPostCreate run back to back. A RuntimeException from either nulls the
        // view, so loading, listener registration and later lifecycle forwarding are all skipped.
        try {
            this.architectView.onCreate( config );
            this.architectView.onPostCreate();
        } catch (RuntimeException rex) {
            this.architectView = null;
            Toast.makeText(this.getActivity().getApplicationContext(), "can't create Architect View", Toast.LENGTH_SHORT).show();
            Log.e(this.getClass().getName(), "Exception in ArchitectView.onCreate()", rex);
        }


        // check for enabling debugging capabilities
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (0 != (this.getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) ) {
            WebView.setWebContentsDebuggingEnabled( true );
        }


        // If loading the world fails with an IOException, a toast says so and the culling distance
        // is never set. The view still receives lifecycle and location calls.
        if ( this.architectView != null ) {
            try {
                // load content
                this.architectView.load( this.getARchitectWorldPath() );

                // 50000 is exactly what the default getInitialCullingDistanceMeters returns, so
                // the exact float compare only triggers when a subclass returns another value.
                if ( this.getInitialCullingDistanceMeters() != 50000.0F ) {
                    // set the culling distance - meaning: the maximum distance to render geo-content
                    architectView.setCullingDistance( this.getInitialCullingDistanceMeters() );
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this.getActivity().getApplicationContext(), "can't load Architect World", Toast.LENGTH_SHORT).show();
            }
        }


        // forwards location updates to the architect view
        this.locationListener = new LocationListener() {

            @Override
            public void onStatusChanged( final String provider, final int status, final Bundle extras ) { /* nop */ }

            @Override
            public void onProviderEnabled( final String provider ) { /* nop */ }

            @Override
            public void onProviderDisabled( final String provider ) { /* nop */ }

            @Override
            public void onLocationChanged( final Location location ) {
                if (location != null ) {

                    AbstractArchitectCamFragmentV4.this.lastKnownLocaton = location;

                    if ( AbstractArchitectCamFragmentV4.this.architectView != null ) {
                        /* check if location has altitude and accuracy, then call the corresponding architectView.setLocation( ... ) variant. Altitude always requires horizontal accuracy! */
                        if ( location.hasAltitude() && location.hasAccuracy() && location.getAccuracy()<7) {
                            AbstractArchitectCamFragmentV4.this.architectView.setLocation(   location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy() );
                        } else {
                            AbstractArchitectCamFragmentV4.this.architectView.setLocation( location.getLatitude(), location.getLongitude(), location.hasAccuracy() ? location.getAccuracy() : 1000 );
                        }
                    }
                }
            }
        };

        // sensor accuracy listener in case you want to display calibration hints
        this.sensorAccuracyListener = getSensorAccuracyListener();

        // extension point for events from the ARchitect JavaScript interface
        this.urlListener = getUrlListener();
        // The URL listener is registered once, here. Unlike the sensor listener, it is not
        // re-registered in onResume.
        if ( this.urlListener!=null && this.architectView != null ) {
            this.architectView.registerUrlListener( this.getUrlListener() );
        }


        // provide location updates, Evvivo API gets called in <locationListener>
        this.locationProvider = this.getLocationProvider(this.locationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( this.architectView != null ) {
            this.architectView.onResume();

            // register accuracy listener in order to get calibration hints
            if ( this.sensorAccuracyListener != null ) {
                // Registration is paired with the unregister in onPause, so the listener is
                // attached only while the fragment is resumed.
                this.architectView.registerSensorAccuracyChangeListener( this.sensorAccuracyListener );
            }
        }
        // The location provider is resumed even when the ArchitectView failed to create, so
        // lastKnownLocaton keeps updating.
        if ( this.locationProvider != null ) {
            this.locationProvider.onResume();
        }
    }

    @Override
	public void onPause() {
		super.onPause();

        if ( this.architectView != null ) {
            this.architectView.onPause();

            // properly unregister sensor accuracy listener
            if ( this.sensorAccuracyListener != null ) {
                this.architectView.unregisterSensorAccuracyChangeListener( this.sensorAccuracyListener );
            }

        }
        if ( this.locationProvider != null ) {
            this.locationProvider.onPause();
        }
	}

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
		super.onDestroy();
		if ( this.architectView != null ) {
			this.architectView.onDestroy();
		}
	}

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if ( this.architectView != null ) {
            this.architectView.onLowMemory();
        }
    }

    /**
     * This default also acts as the "leave the SDK setting alone" marker checked in
     * onActivityCreated.
     */
    @Override
    public float getInitialCullingDistanceMeters() {
        // adjust this in case your POIs are more than 50km away from the user
        return 50000.0F;
    }

    /* abstract */

    @Override
    public abstract int getContentViewId();

    @Override
    public abstract int getArchitectViewId();

    @Override
    public abstract ILocationProvider getLocationProvider(LocationListener locationListener);

    @Override
    public abstract String getEvvivoSDKLicenseKey();

    @Override
    public abstract String getARchitectWorldPath();

    @Override
    public abstract ArchitectView.ArchitectUrlListener getUrlListener();

    @Override
    public abstract ArchitectView.SensorAccuracyChangeListener getSensorAccuracyListener();

    /* non abstract */

    /**
     * checks whether video drawables is supported
     * @return true if video drawables are supported
     */
    public static final boolean isVideoDrawablesSupported() {
        // glGetString returns null when the calling thread has no current GL context. In that case
        // the method reports false.
        String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
        if (extensions != null) {
            return extensions.contains( "GL_OES_EGL_image_external" );
        } else {
            return false;
        }
    }

}
