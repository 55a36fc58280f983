package background;

public final class WorkerCompanion {
}
