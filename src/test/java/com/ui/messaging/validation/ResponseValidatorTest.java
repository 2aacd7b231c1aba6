/*
 * Tests ResponseValidator's id and kind rules, and that a kind awaiting no reply skips the kind
 * check.
 */
package com.ui.messaging.validation;

import com.ui.protocol.envelope.header.*;
import com.ui.protocol.envelope.header.error.ErrorCode;
import org.junit.jupiter.api.Test;

import static com.ui.messaging.header.HeaderFactory.*;
import static org.junit.jupiter.api.Assertions.*;

class ResponseValidatorTest {

    /**
     * Returns the ErrorCode of the expected rejection, and fails the test if validate passes.
     */
    private static ErrorCode rejection(Header request, Header response) {
        return assertThrows(ValidationException.class, () -> new ResponseValidator(request, response).validate()).code();
    }

    @Test
    void replyNeedsTheRequestIdAndAKindThatAnswersIt() {
        var command = commandHeader();
        var event = eventHeader("e");

        assertEquals(ErrorCode.ID_MISMATCH, rejection(event, exitHeader("other", 0)));
        assertEquals(ErrorCode.UNEXPECTED_TYPE, rejection(command, responseHeader(command.id(), 200)));
        // This passes because the ids match and EVENT is not a kind that awaits a reply.
        new ResponseValidator(event, exitHeader(event.id(), 0)).validate();
    }
}
