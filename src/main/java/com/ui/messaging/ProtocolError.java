/*
 * Carries a protocol error's text and its ErrorCode, read back through text() and code(), as a
 * MessagingException subtype.
 */
package com.ui.messaging;

import com.ui.protocol.envelope.header.error.ErrorCode;

public class ProtocolError extends MessagingException {

    private final String text;
    private final ErrorCode code;

    public ProtocolError(String text, ErrorCode code) {
        this.text = text;
        this.code = code;
    }

    public String text() {
        return text;
    }

    public ErrorCode code() {
        return code;
    }
}
