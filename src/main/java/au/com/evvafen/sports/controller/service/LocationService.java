/*
 * Runs location tracking for a client in the same process through the fused location provider. The
 * client binds, reaches the service through the binder's getService, sets a listener, then calls
 * startTracking. Each startTracking call asks once for the last known location and, unless already
 * tracking, starts periodic updates on the main looper. The tracking flag and the lazily created
 * client are shared by startTracking and stopTracking. Unbinding or destroying the service removes
 * the updates. Every fix, and every null for a failure, goes out through deliverLocation.
 */
package au.com.evvafen.sports.controller.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Bound service that tracks the device's location with the fused location provider and hands
 * each fix to the listener. The listener gets null when no fix can be had: no location
 * permission, or no last known location.
 */
public class LocationService extends Service {

    private static final String TAG = LocationService.class.getSimpleName();

    /**
     * Time between location updates while tracking, in milliseconds.
     */
    private static final long UPDATE_INTERVAL = 60 * 1000;

    /**
     * The same binder goes to every bind. Its getService returns this service object, so the
     * client calls setLocationListener and startTracking on it directly.
     */
    private final IBinder binder = new SMLocationServiceBinder();
    /**
     * Created on the first startTracking call that passes the permission check. It stays null when
     * permission is missing, and stopTracking checks for that.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Set this before startTracking. While it is null, deliverLocation drops every fix, including
     * the last-known one that startTracking asks for.
     */
    private LocationListener locationListener;
    /**
     * True only after requestLocationUpdates has returned, and reset by stopTracking. Repeated
     * startTracking calls therefore send a single update request.
     */
    private boolean tracking = false;

    public class SMLocationServiceBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Results with no last location are skipped, so this path never passes null to the
            // listener. Nulls come only from the permission, task-failure and SecurityException
            // paths.
            if (locationResult != null && locationResult.getLastLocation() != null)
                deliverLocation(locationResult.getLastLocation());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops updates when the client unbinds, so nothing keeps reporting to a listener that is
        // gone.
        stopTracking();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Also stops on destroy. A second call after onUnbind does nothing, because tracking is
        // already false.
        stopTracking();
        super.onDestroy();
    }

    public void setLocationListener(LocationListener listener) {
        locationListener = listener;
    }

    /**
     * Reports the last known location at once, then keeps reporting updates until unbound.
     */
    public void startTracking() {
        Log.d(TAG, "startTracking()");
        // Either permission is enough. Only when both are denied does it report null and return,
        // before any client is created.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliverLocation(null);
            return;
        }

        try {
            if (fusedLocationClient == null)
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

            // Runs on every call, even while already tracking, so each startTracking gives one
            // prompt fix. A failed task gives null, and so does a successful one with no last
            // location.
            fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    deliverLocation(task.isSuccessful() ? task.getResult() : null);
                }
            });

            if (!tracking) {
                // Balanced power accuracy, every 60000 ms, and no more often than every 30000 ms
                // (60000 / 2).
                LocationRequest request = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                        .setInterval(UPDATE_INTERVAL)
                        .setFastestInterval(UPDATE_INTERVAL / 2);
                fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper());
                // Set only after the request call returns. If it throws, tracking stays false and
                // a later call tries again.
                tracking = true;
            }
        } catch (SecurityException e) {
            // A SecurityException from the client is reported the same way as missing permission:
            // the listener gets null.
            Log.e(TAG, "SecurityException: " + e.getMessage());
            deliverLocation(null);
        }
    }

    private void stopTracking() {
        // Updates are removed only if they were requested. The flag is cleared either way, which
        // keeps repeat calls harmless.
        if (tracking && fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        tracking = false;
    }

    private void deliverLocation(Location location) {
        if (locationListener != null)
            locationListener.onLocationChanged(location);
    }
}
