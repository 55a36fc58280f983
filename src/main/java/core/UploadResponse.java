/*
 * An upload's HTTP status, redirect target if any, and requested wait in milliseconds.
 */
package core;

public record UploadResponse(int status, java.net.URL redirect, long waitMillis) {
}
