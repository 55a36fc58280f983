/*
 * Client metrics: a time window, dropped-event counts per log source and reason, global metrics
 * and an app namespace.
 */
package metrics;

import android.util.Range;

import java.util.List;
import java.util.Map;

public record ClientMetrics(Range<Long> window, List<Map.Entry<String, Map<DropReason, Long>>> logSourceMetrics, Object globalMetrics, String appNamespace) {
}
