/*
 * Takes the header that was sent and the header that came back. validate throws
 * ValidationException with the ErrorCode of the first rule broken; returning normally means the
 * reply fits.
 */
package com.ui.messaging.validation;

import com.ui.protocol.envelope.header.Header;
import com.ui.protocol.envelope.header.HeaderType;
import com.ui.protocol.envelope.header.error.ErrorCode;

import java.util.Set;

import static com.ui.protocol.envelope.header.HeaderType.*;

/**
 * Checks a reply against the request it answers.
 */
public class ResponseValidator {

    private final Header request;
    private final Header response;

    public ResponseValidator(Header request, Header response) {
        this.request = request;
        this.response = response;
    }

    public void validate() {
        // The id check runs first and applies to every kind, so a reply with both a wrong id and a
        // wrong kind reports ID_MISMATCH.
        if (!request.id().equals(response.id())) {
            throw new ValidationException("Response id " + response.id() + " does not match request id "
                    + request.id(), ErrorCode.ID_MISMATCH);
        }
        // Kinds that await no reply, such as EVENT, skip the kind check; for example, an EXIT
        // carrying an event's id passes.
        if (HeaderTypes.expectsResponse(request.type()) && !answers(request.type()).contains(response.type())) {
            throw new ValidationException(response.type() + " does not answer " + request.type(),
                    ErrorCode.UNEXPECTED_TYPE);
        }
    }

    private static Set<HeaderType> answers(HeaderType requestType) {
        // COMMAND wants EXIT, while REQUEST and ROUTE want RESPONSE or ERROR_RESPONSE.
        return requestType == COMMAND ? Set.of(EXIT) : Set.of(RESPONSE, ERROR_RESPONSE);
    }
}
