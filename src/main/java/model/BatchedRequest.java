/*
 * A batch of log requests, written as the logRequest field when uploaded.
 */
package model;

import java.util.List;

public final class BatchedRequest {
    public final List<?> logRequests;

    public BatchedRequest(List<?> logRequests) { this.logRequests = logRequests; }
}
