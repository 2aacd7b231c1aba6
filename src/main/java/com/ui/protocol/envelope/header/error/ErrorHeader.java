/*
 * An error report sent on its own; subscribers receive it because it is not a reply kind.
 */
package com.ui.protocol.envelope.header.error;

import com.ui.protocol.envelope.header.Header;
import com.ui.protocol.envelope.header.HeaderType;

public record ErrorHeader(String id, String cause, ErrorCode code) implements Header {

    @Override
    public HeaderType type() {
        return HeaderType.ERROR;
    }
}
