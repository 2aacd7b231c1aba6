/*
 * A reply to a request or route, carrying that header's id and a status.
 */
package com.ui.protocol.envelope.header;

public record ResponseHeader(String id, int status) implements Header {

    @Override
    public HeaderType type() {
        return HeaderType.RESPONSE;
    }
}
