/*
 * Tests MultiRoleHandler wrapped around several callback kinds: replies to a location-settings
 * check, a fused location source that registers a request and forwards fixes, and scanner, failure
 * and step callbacks that pass values on. The field got collects what each callback receives, and
 * assertions check it in arrival order.
 */
package location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import app.bridge.MultiRoleHandler;
import errors.LocationErrorCode;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import settings.SettingsStates;
import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    /**
     * Shared by the anonymous and method-reference callbacks in each test; entries keep arrival
     * order.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * Builds a finished task whose settings response carries the given states; null states cover a
     * response without them.
     */
    private static PendingTask settingsTask(boolean succeeded, SettingsStates states) {
        var response = new settings.SettingsResponse();
        response.result.states = states;
        return new PendingTask(succeeded, response);
    }

    @Test
    public void locationServicesCheckAnswersOnce() {
        var result = new reply.ChannelResult();
        MultiRoleHandler handler = new MultiRoleHandler(new handlers.ResultHolder(result), 2);
        handler.onComplete(settingsTask(true, new SettingsStates(false, true)));
        handler.onComplete(settingsTask(true, new SettingsStates(false, false)));
        handler.onComplete(settingsTask(true, null));
        handler.onComplete(new PendingTask(true, null));
        handler.onComplete(settingsTask(false, new SettingsStates(true, true)));
        String disabled = "error locationServicesDisabled: " + LocationErrorCode.locationServicesDisabled.description();
        // (false, true) replies success true, (false, false) and null states reply success false,
        // while a null response or a failed task, even with (true, true), replies the
        // locationServicesDisabled error.
        assertEquals(List.of("success true", "success false", "success false", disabled, disabled), result.replies);
    }

    @Test
    public void positionsReachTheCallback() {
        position.PositionCallback callback = new position.PositionCallback() {
            @Override public void onPosition(Location location) { got.add(location); }

            @Override public void onError(LocationErrorCode errorCode) { got.add(errorCode); }
        };
        var options = new android.location.LocationRequest.Builder(5000).build();
        // Dispatching null starts the source, which must register exactly the given request with
        // the GPS provider.
        new MultiRoleHandler(new FusedLocationSource(RuntimeEnvironment.getApplication(), options, callback), 3).dispatch(null);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        assertEquals(List.of(options), shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The simulated GPS fix reaches onPosition as the first entry of got.
        shadowOf(manager).simulateLocation(fix);
        Location last = new Location(LocationManager.NETWORK_PROVIDER);
        new MultiRoleHandler(callback, 4).dispatch(last);
        // A failure reaches onError as errorWhileAcquiringPosition, not as the exception itself.
        new MultiRoleHandler(callback, 5).onFailure(new IllegalStateException());
        assertEquals(List.of(fix, last, LocationErrorCode.errorWhileAcquiringPosition), got);
    }

    @Test
    public void scannerAndStepCallbacksHandOnTheirValues() {
        new MultiRoleHandler((scanner.SuccessHandler) got::add, 20).dispatch("barcodes");
        new MultiRoleHandler((scanner.ValueHandler) got::add, 0).dispatch("value");
        new MultiRoleHandler((reporting.FailureCallback) got::add, 0).onFailure(new IllegalStateException("closed"));
        // Without a message the exception's toString, its class name, is passed on instead.
        new MultiRoleHandler((reporting.FailureCallback) got::add, 0).onFailure(new IllegalStateException());
        got.add(new MultiRoleHandler((binding.BindingStep) value -> value + "!", 0).map("mapped"));
        var future = new concurrent.ObservableFuture();
        // apply must hand its exact input to the step and return the step's future; the identity
        // check makes any other input yield null.
        got.add(new MultiRoleHandler((steps.AsyncStep) input -> input == got ? future : null, 0).apply(got));
        assertEquals(List.of("barcodes", "value", "closed", "java.lang.IllegalStateException", "mapped!", future), got);

        var scanner = new com.google.mlkit.vision.barcode.BarcodeScanner();
        // Completing a task on a handler over the scanner closes it, which closed records.
        new MultiRoleHandler(scanner, 0).onComplete(new PendingTask(true, null));
        var holder = new state.StatusHolder();
        // setStatus must store the update on the holder, which the non-null status shows.
        new MultiRoleHandler(holder, 0).setStatus(new app.bridge.StatusUpdate());
        assertTrue(scanner.closed && holder.status != null);
    }
}
