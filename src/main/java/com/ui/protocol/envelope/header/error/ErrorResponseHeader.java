/*
 * A failure reply to a request or route; the request's future still completes normally with it.
 */
package com.ui.protocol.envelope.header.error;

import com.ui.protocol.envelope.header.Header;
import com.ui.protocol.envelope.header.HeaderType;

public record ErrorResponseHeader(String id, String message, int status) implements Header {

    @Override
    public HeaderType type() {
        return HeaderType.ERROR_RESPONSE;
    }
}
