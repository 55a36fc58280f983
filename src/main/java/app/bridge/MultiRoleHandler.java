/*
 * Routes many unrelated callback interfaces to one object. Each callback casts `target` to the
 * type its `mode` expects and forwards the call or does the work itself. Callbacks with more than
 * one behaviour switch on `mode`. The rest ignore it and assume the target type they need, so a
 * wrong mode/target pairing fails with a ClassCastException at the cast. The work covers camera
 * surface supply, camera shutdown and image delivery, event-store transactions, a gzip JSON upload
 * over HTTP, location-settings results, a platform method call and zoom. Some branches build
 * further handlers or tasks, such as the mode-7 handler that mode 0 creates for the camera store's
 * deinit future.
 */
package app.bridge;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.strongplant.force.MainActivity;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import io.flutter.view.TextureRegistry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import support.ExecutorSource;
import support.FutureFactory;
import support.TransportLog;

/**
 * Shared callback implementation; {@code mode} selects which behaviour each callback runs
 * and how {@code target} is interpreted.
 */
public final class MultiRoleHandler implements futures.FutureResolver, core.ImageAvailableListener, tasks.TaskCompleteListener, tasks.TaskSuccessListener, tasks.TaskFailureListener, messaging.CallHandler, StatusReceiver, sync.GuardedWork, SurfaceRequestListener, ZoomSuggestionOptions.ZoomCallback, futureops.AsyncTransform, mapping.ValueMapper, FlashCompletionListener {
    /**
     * Fixed at construction; every switch below reads it to pick a branch, and methods without a
     * switch never read it.
     */
    public final int mode;

    /**
     * Its runtime type depends on mode and is never checked before the cast in each callback.
     */
    public final Object target;

    public MultiRoleHandler(Object target, int mode) {
        this.mode = mode; this.target = target;
    }

    /**
     * Mode is forced to 19 and only the surface producer is kept; the owner argument is not
     * stored.
     */
    public MultiRoleHandler(scanner.CameraSession owner, TextureRegistry.SurfaceProducer target) { this.mode = 19; this.target = target; }

    /**
     * Mode 3 ignores the input and re-requests updates with the source's own stored options, mode
     * 4 treats the input as a Location, mode 20 passes it to a success handler, and every other
     * mode passes it to a ValueHandler target.
     */
    @Override public void dispatch(Object input) {
        switch (this.mode) {
            case 3: location.FusedLocationSource source = (location.FusedLocationSource) this.target; source.requestUpdates(source.options); break;
            case 4: ((position.PositionCallback) this.target).onPosition((Location) input); break;
            case 20: ((scanner.SuccessHandler) this.target).accept(input); break;
            default: ((scanner.ValueHandler) this.target).deliver(input); break;
        }
    }
    @Override public concurrent.ObservableFuture apply(Object input) { return ((steps.AsyncStep) this.target).run(input); }

    /**
     * Sizes the producer to the requested resolution, then hands the resulting surface to the
     * request along with a releaser; a null surface is rejected by the check before it can be
     * supplied.
     */
    @Override
    public void provideSurface(CameraSurfaceRequest request) {
        TextureRegistry.SurfaceProducer producer = (TextureRegistry.SurfaceProducer) this.target;
        checks.NullChecks.checkParam("request", request);
        producer.setCallback(new scanner.SurfaceProducerCallback(request, 0));
        Size resolution = request.resolution;
        producer.setSize(resolution.getWidth(), resolution.getHeight());
        Surface surface = producer.getSurface();
        checks.NullChecks.checkValue("getSurface(...)", surface);
        // The shared worker executor serves every request. The releaser is given the same
        // surface that was supplied.
        request.supplySurface(surface, ExecutorSource.worker(), new outputs.SurfaceReleaser(surface, 1));
    }

    /**
     * The three store branches each run in their own transaction, which commits only if
     * setTransactionSuccessful is reached; endTransaction in the finally block rolls back when a
     * statement throws.
     */
    @Override
    public Object runDatabaseTask() {
        switch (this.mode) {
            case 17: {
                eventstore.EventDatabase store = ((scheduling.MetricsJob) this.target).store;
                SQLiteDatabase db = store.database();
                db.beginTransaction();
                try {
                    // The delete and the timestamp update share one transaction, so the cleared
                    // drop counts and the recorded upload time are committed together or not at
                    // all.
                    db.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current time is concatenated into the SQL as a numeric literal rather
                    // than bound as an argument.
                    SQLiteStatement updateStatement = db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.nowMillis());
                    updateStatement.execute();
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                }
            }
            // Resets the builder to an empty state, then lets a mode-4 RowCollector fill it and
            // the shared map from each dropped-event row; the collected ClientMetrics is the
            // result.
            case 15: {
                eventstore.EventDatabase store = (eventstore.EventDatabase) this.target;
                builders.MetricsBuilder builder = new builders.MetricsBuilder();
                builder.window = null;
                builder.logSourceMetrics = new ArrayList();
                builder.globalMetrics = null;
                builder.appNamespace = "";
                HashMap map = new HashMap();
                SQLiteDatabase db = store.database();
                db.beginTransaction();
                try {
                    metrics.ClientMetrics clientMetrics = eventstore.EventDatabase.readCursor(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new location.RowCollector(store, map, builder, 4));
                    db.setTransactionSuccessful();
                    return clientMetrics;
                } finally {
                    db.endTransaction();
                }
            }
            // Cutoff is now minus maxAgeMs; with now at 1,000,000 and maxAgeMs at 600,000, events
            // stamped before 400,000 are counted per transport, recorded as MESSAGE_TOO_OLD drops,
            // and then deleted.
            case 16: {
                eventstore.EventDatabase store = (eventstore.EventDatabase) this.target;
                long millis = store.clock.nowMillis() - store.config.maxAgeMs;
                SQLiteDatabase db = store.database();
                db.beginTransaction();
                try {
                    String[] args = {String.valueOf(millis)};
                    Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (cursor.moveToNext()) {
                            store.recordDropped(cursor.getInt(0), metrics.DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                        }
                    } finally {
                        // Counting must finish before the delete, because those rows are gone
                        // afterwards; both statements reuse the same args, so they see the same
                        // cutoff.
                        cursor.close();
                    }
                    int deletedCount = db.delete("events", "timestamp_ms < ?", args);
                    db.setTransactionSuccessful();
                    // The returned value is the number of rows the delete removed.
                    return Integer.valueOf(deletedCount);
                } finally {
                    db.endTransaction();
                }
            }
            // Reschedules every stored context with 1 and false; unlike the other branches, this
            // one opens no transaction here.
            default: {
                scheduling.RescheduleJob job = (scheduling.RescheduleJob) this.target;
                eventstore.EventDatabase store = job.store;
                for (context.EventContext eventContext : store.loadContexts(new functions.IndexedFunction(21))) {
                    job.scheduler.schedule(eventContext, 1, false);
                }
                return null;
            }
        }
    }

    /**
     * Each branch stores or uses the completer and returns a label string; modes 8 and 0 also
     * start work that will later complete it.
     */
    @Override
    public Object attachCompleter(futures.FutureCompleter completer) {
        switch (this.mode) {
            case 13: {
                outputs.SettableOutput output = (outputs.SettableOutput) this.target;
                output.completer = completer;
                return "SettableFuture hashCode: " + output.hashCode();
            }
            case 12: {
                BackgroundWorker worker = (BackgroundWorker) this.target;
                worker.completer = completer;
                return null;
            }
            case 7: {
                core.CameraStore store = (core.CameraStore) this.target;
                // Written under the store lock, the same lock mode 0 holds while it creates and
                // stores the deinit future.
                synchronized (store.lock) { store.deinitCompleter = completer; }
                return "CameraRepository-deinit";
            }
            case 8: {
                transport.RequestBundle fetchRequest = (transport.RequestBundle) this.target;
                // The fetch runs on the shared worker executor, and the completer travels with it
                // so the task can settle the future.
                ExecutorSource.worker().execute(new MultiRoleTask(19, fetchRequest, completer));
                // The label appends the uptime clock in milliseconds to tell separate fetches of
                // the same request apart.
                return fetchRequest + " [fetch@" + SystemClock.uptimeMillis() + "]";
            }
            default: {
                outputs.OutputSurface outputSurface = (outputs.OutputSurface) this.target;
                outputSurface.closeCompleter = completer;
                return "SurfaceOutputImpl close future complete";
            }
            // Mode 0 shuts the runtime down: it cancels initialization, resets the rotation
            // monitor if it was ever created, releases every camera, and completes the caller only
            // after the store's deinit future finishes.
            case 0: {
                CameraRuntime runtime = (CameraRuntime) this.target;
                runtime.initTask.cancel();
                if (runtime.rotationMonitor.isInitialized()) {
                    RotationMonitor monitor = runtime.rotationMonitor.getValue();
                    synchronized (monitor.lock) {
                        monitor.orientationListener.disable();
                        monitor.listeners.clear();
                        // -1 marks that no rotation has been recorded since the reset.
                        monitor.lastRotation = -1;
                    }
                }
                core.CameraStore store = runtime.cameraStore;
                concurrent.ObservableFuture deinitFuture;
                synchronized (store.lock) {
                    // With no cameras left, a pending deinit future is reused; otherwise an
                    // already-complete future is used so the chain below still runs.
                    if (store.cameras.isEmpty()) {
                        deinitFuture = store.deinitFuture;
                        if (deinitFuture == null) {
                            deinitFuture = futureops.ImmediateFuture.EMPTY;
                        }
                    } else {
                        // The deinit future is created only once; its mode-7 handler stores the
                        // completer in the store, and later calls reuse the same future.
                        deinitFuture = store.deinitFuture;
                        if (deinitFuture == null) {
                            deinitFuture = FutureFactory.create(new MultiRoleHandler(store, 7));
                            store.deinitFuture = deinitFuture;
                        }
                        // Every camera is moved to the releasing set, and a mode-15 task runs on
                        // the direct executor when each release finishes; clearing the map makes a
                        // later shutdown take the empty path.
                        store.releasing.addAll(store.cameras.values());
                        for (core.CameraHandle camera : store.cameras.values()) {
                            camera.release().addListener(new MultiRoleTask(15, store, camera), ExecutorSource.direct());
                        }
                        store.cameras.clear();
                    }
                }
                // The caller's completer is settled by a mode-1 task on the runtime's executor
                // after deinit completes.
                deinitFuture.addListener(new MultiRoleTask(1, runtime, completer), runtime.executor);
                return "CameraX shutdownInternal";
            }
        }
    }

    @Override
    public void onImageAvailable(core.ImageReaderSource reader) {
        switch (this.mode) {
            case 1: {
                ImageQueue queue = (ImageQueue) this.target;
                synchronized (queue.lock) {
                    // Only the counter update is guarded by the lock; drain is called outside it.
                    queue.imageCount++;
                }
                queue.drain(reader);
                break;
            }
            default: {
                capture.CaptureStage stage = (capture.CaptureStage) this.target;
                try {
                    // A null image or an IllegalStateException fails the current request with code
                    // 2; when there is no current request, the event is only logged or dropped.
                    CameraImage image = reader.acquireLatestImage();
                    String message = "OnImageAvailableListener: mCurrentRequest ID = " + (stage.currentRequest == null ? null : Integer.valueOf(stage.currentRequest.requestId)) + ", image.isNull = " + (image == null);
                    logging.CameraLog.debug("CaptureNode", message);
                    if (image != null) {
                        stage.onImage(image);
                    } else if (stage.currentRequest != null) {
                        stage.fail(new imagecapture.CaptureFailure(stage.currentRequest.requestId, new CaptureException("Failed to acquire latest image", 2, null)));
                    }
                } catch (IllegalStateException e) {
                    if (stage.currentRequest != null) {
                        stage.fail(new imagecapture.CaptureFailure(stage.currentRequest.requestId, new CaptureException("Failed to acquire latest image", 2, e)));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void setStatus(StatusUpdate status) { ((state.StatusHolder) this.target).status = status; }

    /**
     * Posts the request payload as gzip-compressed JSON and maps the outcome to an UploadResponse
     * holding a status code, an optional redirect URL and a wait time in milliseconds.
     */
    public core.UploadResponse upload(transport.RequestBundle request) throws IOException {
        cct.UploadBackend backend = (cct.UploadBackend) this.target;
        URL url = request.url;
        String tag = TransportLog.tag("CctTransportBackend");
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 s, while the read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here; 301, 302 and 307 are returned below with their Location
        // so the caller can decide.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Resources close in reverse order, so the gzip stream closes first and writes its trailer
        // before the connection's output stream closes.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream)) {
            encoding.EncoderHolder encoderHolder = backend.encoderHolder;
            model.BatchedRequest payload = request.payload;
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipStream));
            jsonenc.EncoderConfig encoderConfig = encoderHolder.config;
            jsonenc.JsonStreamEncoder jsonEncoder = new jsonenc.JsonStreamEncoder(bufferedWriter, encoderConfig.objectEncoders, encoderConfig.valueEncoders, encoderConfig.fallbackEncoder, encoderConfig.ignoreNulls);
            jsonEncoder.add(payload);
            jsonEncoder.close();
            jsonEncoder.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new core.UploadResponse(500, null, 0L);
        } catch (encoders.EncodeException | IOException e) {
            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new core.UploadResponse(400, null, 0L);
        }
        // Errors while reading the status are not caught and propagate as IOException.
        int responseCode = httpURLConnection.getResponseCode();
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // A redirect without a Location header makes new URL throw MalformedURLException, which
        // propagates.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String headerField = httpURLConnection.getHeaderField("Location");
            return new core.UploadResponse(responseCode, new URL(headerField), 0L);
        }
        // For any other non-200 code, the body is not read and the wait time is 0.
        if (responseCode != 200) {
            return new core.UploadResponse(responseCode, null, 0L);
        }
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream bodyStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            // The wait time is taken from the parsed server reply.
            long waitMillis = model.ServerReply.parse(new BufferedReader(new InputStreamReader(bodyStream))).waitMillis;
            return new core.UploadResponse(responseCode, null, waitMillis);
        }
    }

    @Override
    public void applyFlash() {
        flash.FlashWrapper wrapper = (flash.FlashWrapper) this.target;
        // The wrapper is completed under its lock even when no listener is pending; that case is
        // only logged.
        synchronized (wrapper.lock) {
            if (wrapper.pendingListener == null) {
                logging.CameraLog.warn("ScreenFlashWrapper", "apply: pendingListener is null!");
            }
            wrapper.complete();
        }
    }

    @Override
    public void onComplete(tasks.PendingTask task) {
        switch (this.mode) {
            // A failed task or a null response is reported as locationServicesDisabled. Otherwise
            // the result is true when GPS or network is usable, and missing states count as
            // unusable.
            case 2: {
                handlers.ResultHolder resultHolder = (handlers.ResultHolder) this.target;

                if (!task.succeeded()) {
                    errors.LocationErrorCode errorCode = errors.LocationErrorCode.locationServicesDisabled;
                    resultHolder.result.error(errorCode.toString(), errorCode.description(), null);
                    break;
                }

                settings.SettingsResponse response = (settings.SettingsResponse) task.result();
                if (response != null) {
                    settings.SettingsStates states = response.result.states;
                    boolean gpsUsable = states != null && states.gpsUsable;
                    boolean networkUsable = states != null && states.networkUsable;

                    boolean locationUsable = gpsUsable || networkUsable;
                    resultHolder.result.success(locationUsable);
                } else {
                    errors.LocationErrorCode errorCode = errors.LocationErrorCode.locationServicesDisabled;
                    resultHolder.result.error(errorCode.toString(), errorCode.description(), null);
                }
                break;
            }
            // The scanner is closed once the task finishes, whatever the outcome.
            default: {
                BarcodeScanner barcodeScanner = (BarcodeScanner) this.target;
                checks.NullChecks.checkParam("it", task);
                barcodeScanner.close();
                break;
            }
        }
    }

    @Override
    public void onFailure(Exception error) {
        switch (this.mode) {
            // Mode 5 ignores the exception itself and reports a fixed error code.
            case 5: {
                position.PositionCallback callback = (position.PositionCallback) this.target;
                Log.e("Geolocator", "Error trying to get last the last known GPS location");
                callback.onError(errors.LocationErrorCode.errorWhileAcquiringPosition);
                break;
            }
            default: {
                reporting.FailureCallback callback = (reporting.FailureCallback) this.target;
                String errorMessage = error.getLocalizedMessage();
                // Falls back to toString when the exception has no localized message.
                if (errorMessage == null) {
                    errorMessage = error.toString();
                }
                callback.report(errorMessage);
                break;
            }
        }
    }

    /**
     * Handles only openNotificationSettings; every other method name gets notImplemented.
     */
    @Override
    public void onMethodCall(messaging.MethodInvocation call, messaging.CallResult result) {
        MainActivity activity = (MainActivity) this.target;
        checks.NullChecks.checkParam("call", call);
        if (checks.NullChecks.areEqual(call.method, "openNotificationSettings")) {
            // From Android O (API 26) the app's notification settings screen is opened; on earlier
            // versions the app details screen for the package is opened instead.
            Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null));
            checks.NullChecks.checkNotNull(intent);
            Boolean opened = false;
            try {
                // NEW_TASK is added before launching; any exception from startActivity is
                // swallowed and reported as false.
                activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                opened = true;
            } catch (Exception unused) {
            }
            result.success(opened);
            return;
        }
        result.notImplemented();
    }

    /**
     * Returns false only when the session has no bound camera; a missing session is not turned
     * into false here, and true is returned even when there are no controls to zoom.
     */
    @Override
    public boolean setZoom(float newZoom) {
        scanner.ScannerPlugin plugin = (scanner.ScannerPlugin) this.target;
        try {
            scanner.CameraSession session = plugin.session;
            checks.NullChecks.checkNotNull(session);
            binding.BoundCamera camera = session.camera;
            if (camera == null) {
                throw new scanner.CameraNotReadyException();
            }
            core.CameraControls controls = camera.controls();
            // The controls are assumed to also implement ZoomControls.
            if (controls != null) {
                ((core.ZoomControls) controls).applyZoom(newZoom);
            }
            return true;
        } catch (scanner.CameraNotReadyException e) {
            return false;
        }
    }

    @Override
    public Object map(Object obj) { return ((binding.BindingStep) this.target).transform(obj); }
}
