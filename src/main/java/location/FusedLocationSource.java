/*
 * Requests GPS location updates from the platform LocationManager and passes each new location to
 * a position callback. Updates go through a direct executor, so onLocationChanged runs on
 * whichever thread the manager hands the update to and calls the callback right there.
 */
package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationRequest;

import position.PositionCallback;

public final class FusedLocationSource implements LocationListener {
    public final LocationRequest options;
    private final LocationManager manager;
    private final PositionCallback callback;

    public FusedLocationSource(Context context, LocationRequest options, PositionCallback callback) {
        this.manager = context.getSystemService(LocationManager.class);
        this.options = options; this.callback = callback;
    }

    public void requestUpdates(LocationRequest options) {
        // Uses the options passed here rather than the options field, and always the GPS provider.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, options, support.ExecutorSource.direct(), this);
    }

    @Override public void onLocationChanged(Location location) { callback.onPosition(location); }
}
