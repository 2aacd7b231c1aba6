/*
 * A log record sent to subscribers; its level may be null, and the mapper test writes and reads
 * one.
 */
package com.ui.protocol.envelope.header.log;

import com.ui.protocol.envelope.header.Header;
import com.ui.protocol.envelope.header.HeaderType;

public record LogHeader(String id, LogLevel level, String meta) implements Header {

    @Override
    public HeaderType type() {
        return HeaderType.LOG;
    }
}
