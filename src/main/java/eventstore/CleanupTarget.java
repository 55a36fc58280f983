package eventstore;

public interface CleanupTarget {
}
