package eventstore;

public interface MetricsSource {
}
