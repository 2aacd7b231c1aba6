/*
 * Tests SubscriptionManager with two instances wired back to back in memory, so each send reaches
 * the peer's observer before the call returns. The cases cover replies decoded as asked, a
 * wrong-kind reply failing the future, cleanup after a failed send, and which kinds reach
 * subscribers.
 */
package com.ui.messaging;

import com.ui.messaging.observer.EnvelopeObserver;
import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.*;
import com.ui.protocol.envelope.header.error.*;
import com.ui.protocol.envelope.header.log.LogLevel;
import com.ui.protocol.envelope.header.route.RequestMethod;
import org.junit.jupiter.api.Test;

import java.util.*;
import java.util.concurrent.CompletionException;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

class SubscriptionManagerTest {

    private final EnvelopeMapper mapper = new EnvelopeMapper();
    /**
     * clientIn receives what the server sends, and serverIn receives what the client sends.
     */
    private final EnvelopeObserver clientIn = new EnvelopeObserver(mapper), serverIn = new EnvelopeObserver(mapper);
    /**
     * Each manager's transport is the peer's observer, so the peer's listeners run inside the send
     * call.
     */
    private final SubscriptionManager client = new SubscriptionManager(serverIn::accept, mapper, clientIn);
    private final SubscriptionManager server = new SubscriptionManager(clientIn::accept, mapper, serverIn);
    private final List<Envelope<String>> received = new ArrayList<>();

    @Test
    void requestsCompleteWithTheReplyDecodedAsAsked() {
        // the server echoes: a request gets a response, a route an error response, a command an exit
        server.subscribe(request -> {
            var id = request.header().id();
            switch (request.header().type()) {
                case REQUEST -> server.respondBytes(id, 200, request.body());
                case ROUTE -> server.respondErrorBytes(id, "not found", 404, request.body());
                case COMMAND -> server.reportExit(id, 3, request.body());
                default -> { }
            }
        }, byte[].class);

        // Text, bytes and a JSON object each round-trip through the server and come back decoded
        // by the class passed.
        assertEquals("hi", client.requestText("/echo", "hi", String.class).join().body());
        assertArrayEquals(new byte[]{0, 1}, client.requestBytes("/echo", new byte[]{0, 1}, byte[].class).join().body());
        assertEquals(Map.of("a", 1), client.requestObject("/echo", Map.of("a", 1), Map.class).join().body());
        var error = client.requestTextAt(RequestMethod.GET, "topic", "x", String.class).join();
        // An error response completes the future normally, so the caller reads the header to see
        // the failure.
        assertEquals(new ErrorResponseHeader(error.header().id(), "not found", 404), error.header());
        var exit = client.requestCommand("ls").join();
        assertEquals(3, ((ExitHeader) exit.header()).code());
        assertArrayEquals("ls".getBytes(), exit.body());
    }

    @Test
    void replyOfWrongKindFailsTheFutureAndSendsErrorBack() {
        // This catches every non-reply the server receives, here the request and then the error
        // the client sends back.
        server.subscribe(received::add, String.class);
        // The server answers a REQUEST with EXIT, a kind that ResponseValidator rejects for
        // requests.
        server.subscribe(header -> header.type() == HeaderType.REQUEST,
                request -> server.reportExit(request.header().id(), 0, new byte[0]), byte[].class);

        var thrown = assertThrows(CompletionException.class, client.requestText("/x", "hi", String.class)::join);

        assertInstanceOf(MessagingException.class, thrown.getCause());
        // Index 0 is the request and index 1 the error that followed; the error reuses the
        // request's id.
        var error = (ErrorHeader) received.get(1).header();
        assertEquals(received.get(0).header().id(), error.id());
        assertEquals(ErrorCode.UNEXPECTED_TYPE, error.code());
    }

    @Test
    void failedSendLeavesNoReplyListener() {
        var sent = new ArrayList<byte[]>();
        // The transport records each outgoing envelope and then fails.
        var failing = new SubscriptionManager(data -> {
            sent.add(data);
            throw new MessagingException("down");
        }, mapper, clientIn);

        // The send failure is thrown by requestText itself rather than through the future.
        assertThrows(MessagingException.class, () -> failing.requestText("/x", "hi", String.class));
        var id = mapper.deserialize(sent.get(0), Void.class).header().id();
        // a leaked listener would take this wrong-kind reply and send an error back
        clientIn.accept(mapper.serialize(Envelopes.ofBytes(new ExitHeader(id, 0), new byte[0])));

        // Only the failed request was sent, so no listener reacted to the reply.
        assertEquals(1, sent.size());
    }

    @Test
    void subscribeWithoutMatcherGetsAllButReplies() {
        client.subscribe(received::add, String.class);

        // Event, log and error reach the subscriber; the response, being a reply kind, does not.
        server.notifyText("started", "e");
        server.log(LogLevel.INFO, "meta", "l");
        server.reportError("broken", ErrorCode.ID_MISMATCH);
        server.respondText("some-id", 200, "r");

        // The error's body is empty, so it reads as "".
        assertEquals(List.of("e", "l", ""), received.stream().map(Envelope::body).toList());
    }

    @Test
    void subscribeWithMatcherGetsOnlyMatchesUntilUnsubscribed() {
        // The matcher is kept in a variable because unsubscribe must get the same matcher object.
        Predicate<Header> matcher = header -> header instanceof EventHeader event && event.event().equals("a");
        client.subscribe(matcher, received::add, String.class);

        server.notifyText("a", "1");
        server.notifyText("b", "2");
        client.unsubscribe(matcher);
        // This is sent after unsubscribing, so it is dropped.
        server.notifyText("a", "3");

        assertEquals(List.of("1"), received.stream().map(Envelope::body).toList());
    }
}
