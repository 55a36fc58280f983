/*
 * Receives either a new location or a location error code.
 */
package position;

import android.location.Location;

public interface PositionCallback {
    void onPosition(Location location);

    void onError(errors.LocationErrorCode errorCode);
}
