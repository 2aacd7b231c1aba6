/*
 * Tests TransportRequestSender over a stub transport that answers synchronously. The cases cover a
 * completed reply, a missing reply, a reply with the wrong id, and one-way sends.
 */
package com.ui.messaging;

import com.ui.messaging.header.HeaderFactory;
import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.*;
import com.ui.protocol.envelope.header.error.*;
import com.ui.protocol.envelope.header.log.LogLevel;
import org.junit.jupiter.api.Test;

import java.util.*;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class TransportRequestSenderTest {

    private final EnvelopeMapper mapper = new EnvelopeMapper();
    private final List<Envelope<byte[]>> sent = new ArrayList<>();

    /** The transport answers with the header that reply gives, if any, and the request's body. */
    private TransportRequestSender sender(Function<Header, Header> reply) {
        return new TransportRequestSender(data -> {
            var request = mapper.deserialize(data, byte[].class);
            sent.add(request);
            return Optional.ofNullable(reply.apply(request.header()))
                    .map(header -> mapper.serialize(Envelopes.ofBytes(header, request.body())));
        }, mapper);
    }

    @Test
    void replyComesBackAsCompleteFuture() {
        var future = sender(header -> HeaderFactory.responseHeader(header.id(), 200)).requestText("/echo", "hi", String.class);

        // The transport is synchronous, so the future is already complete when it is returned.
        assertTrue(future.isDone());
        assertEquals("hi", future.join().body());
    }

    @Test
    void requestWithoutReplyThrows() {
        // An empty reply throws at once instead of returning a future.
        assertThrows(ResponseMissingException.class, () -> sender(header -> null).requestText("/x", "hi", String.class));
    }

    @Test
    void replyWithOtherIdThrowsAfterSendingError() {
        // Only the request is answered; the error sent back afterwards gets no reply.
        var sender = sender(header -> header instanceof RequestHeader ? HeaderFactory.responseHeader("other", 200) : null);

        assertThrows(MessagingException.class, () -> sender.requestText("/x", "hi", String.class));

        // Index 0 is the request and index 1 the error the sender sent before throwing; the error
        // reuses the request's id.
        var error = (ErrorHeader) sent.get(1).header();
        assertEquals(sent.get(0).header().id(), error.id());
        assertEquals(ErrorCode.ID_MISMATCH, error.code());
    }

    @Test
    void oneWaySendsNeedNoReply() {
        var sender = sender(header -> null);

        sender.notifyText("started", "e");
        sender.log(LogLevel.WARN, "meta", "l");
        sender.respondText("some-id", 200, "r");

        // Each one-way call sends exactly once and expects no reply.
        assertEquals(3, sent.size());
    }
}
