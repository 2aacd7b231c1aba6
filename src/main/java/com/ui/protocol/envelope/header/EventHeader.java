/*
 * Names an event pushed to subscribers; it awaits no reply.
 */
package com.ui.protocol.envelope.header;

public record EventHeader(String id, String event) implements Header {

    @Override
    public HeaderType type() {
        return HeaderType.EVENT;
    }
}
