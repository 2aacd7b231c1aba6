/*
 * Opens an exchange addressed to an endpoint, answered by a response or an error response.
 */
package com.ui.protocol.envelope.header;

public record RequestHeader(String id, String endpoint) implements Header {

    @Override
    public HeaderType type() {
        return HeaderType.REQUEST;
    }
}
