/*
 * A settings reply whose result holds the location settings states, null until set.
 */
package settings;

public final class SettingsResponse {
    public final Result result = new Result();

    public static final class Result {
        public SettingsStates states;
    }
}
