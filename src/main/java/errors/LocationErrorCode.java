/*
 * Location failure codes, each with a fixed human-readable message returned by description.
 */
package errors;

public enum LocationErrorCode {
    locationServicesDisabled("Location services are disabled."),
    errorWhileAcquiringPosition("The position could not be acquired.");

    private final String description;

    LocationErrorCode(String description) { this.description = description; }

    public String description() { return description; }
}
