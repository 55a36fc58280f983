package metrics;

// Stored in log_event_dropped.reason by ordinal.
public enum DropReason {
    MESSAGE_TOO_OLD
}
