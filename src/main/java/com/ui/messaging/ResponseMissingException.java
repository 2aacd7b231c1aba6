/*
 * Signals that a request expecting a reply received none, naming the request id.
 */
package com.ui.messaging;

public class ResponseMissingException extends MessagingException {

    public ResponseMissingException(String requestId) {
        super("Response missing for request - " + requestId);
    }
}
