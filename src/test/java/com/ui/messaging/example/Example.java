/*
 * Runs the messaging layer end to end. The server handler uppercases text at /upper and answers
 * other endpoints with a 404 error response. It answers a command with its word count as the exit
 * code and its reversed text as output, while the client prints every event. Requests go once
 * through the client manager and once through the plain request-reply sender.
 */
package com.ui.messaging.example;

import com.ui.messaging.SubscriptionManager;
import com.ui.messaging.TransportRequestSender;
import com.ui.messaging.observer.EnvelopeObserver;
import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.header.*;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * The caller's part, in memory: two SubscriptionManagers wired back to back, and a
 * TransportRequestSender whose transport hands each request to the serving side and returns its reply.
 */
public class Example {

    public static void main(String[] args) {
        var mapper = new EnvelopeMapper();
        var clientIn = new EnvelopeObserver(mapper);
        var serverIn = new EnvelopeObserver(mapper);
        var client = new SubscriptionManager(serverIn::accept, mapper, clientIn);
        var server = new SubscriptionManager(clientIn::accept, mapper, serverIn);
        var direct = new TransportRequestSender(data -> {
            var reply = new AtomicReference<byte[]>();
            var id = mapper.deserialize(data, Void.class).header().id();
            // The listener is added before delivery because serverIn.accept runs the server's
            // handler, which replies into clientIn before returning; added later, the reply would
            // be missed.
            Predicate<Header> matcher = header -> header.id().equals(id);
            clientIn.addListener(matcher, reply::set);
            serverIn.accept(data);
            // The listener is removed so listeners don't pile up across requests; a reply still
            // null at this point becomes an empty Optional.
            clientIn.removeListener(matcher);
            return Optional.ofNullable(reply.get());
        }, mapper);

        server.subscribe(request -> {
            var id = request.header().id();
            if (request.header() instanceof RequestHeader header && header.endpoint().equals("/upper")) {
                server.respondText(id, 200, request.body().toUpperCase());
            } else if (request.header() instanceof RequestHeader header) {
                // Any other endpoint gets a 404 with an empty body, which the client receives as a
                // completed future.
                server.respondErrorText(id, "no endpoint " + header.endpoint(), 404, "");
            } else if (request.header() instanceof CommandHeader) {
                var output = new StringBuilder(request.body()).reverse().toString();
                // "count these words" splits into 3 words, giving exit code 3 with output "sdrow
                // eseht tnuoc".
                server.reportExit(id, request.body().split(" ").length, output.getBytes());
            }
        }, String.class);
        // This gets events and other non-reply kinds; replies go only to the waiting request.
        client.subscribe(event -> System.out.println("event: " + event.header() + " " + event.body()), String.class);

        System.out.println("subscription reply: " + client.requestText("/upper", "hello", String.class).join().body());
        System.out.println("transport reply: " + direct.requestText("/upper", "world", String.class).join().body());
        System.out.println("error reply: " + client.requestText("/lower", "x", String.class).join().header());
        var exit = client.requestCommand("count these words").join();
        System.out.println("exit code " + ((ExitHeader) exit.header()).code() + ", output " + new String(exit.body()));
        server.notifyText("done", "all answered");
    }
}
