/*
 * Opens an exchange addressed by method and topic, answered like a request by a response or an
 * error response.
 */
package com.ui.protocol.envelope.header.route;

import com.ui.protocol.envelope.header.Header;
import com.ui.protocol.envelope.header.HeaderType;

public record RouteHeader(String id, RequestMethod method, String topic) implements Header {

    @Override
    public HeaderType type() {
        return HeaderType.ROUTE;
    }
}
