package futures;

public interface FutureResolver {
    Object shutdown(FutureCompleter completer);
}
