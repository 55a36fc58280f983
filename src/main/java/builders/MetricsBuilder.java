/*
 * Collects the parts of a client metrics record in public fields and builds the record from them.
 */
package builders;

import android.util.Range;

import java.util.List;
import java.util.Map;

import metrics.DropReason;

public final class MetricsBuilder {
    public Range<Long> window;
    public List<Map.Entry<String, Map<DropReason, Long>>> logSourceMetrics;
    public Object globalMetrics;
    public String appNamespace;

    /**
     * List.copyOf snapshots the list, so later additions don't reach the built record; a null list
     * or entry throws NullPointerException.
     */
    public metrics.ClientMetrics build() { return new metrics.ClientMetrics(window, List.copyOf(logSourceMetrics), globalMetrics, appNamespace); }
}
