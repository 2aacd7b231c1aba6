/*
 * A ProtocolError that ResponseValidator raises for a bad reply; it can become an error header
 * sent back to the peer.
 */
package com.ui.messaging.validation;

import com.ui.messaging.ProtocolError;
import com.ui.protocol.envelope.header.error.ErrorCode;
import com.ui.protocol.envelope.header.error.ErrorHeader;

public class ValidationException extends ProtocolError {

    public ValidationException(String text, ErrorCode code) {
        super(text, code);
    }

    /**
     * Callers pass the failed request's id, so the peer can tie the error to its exchange.
     */
    public ErrorHeader toErrorHeader(String id) {
        return new ErrorHeader(id, text(), code());
    }
}
