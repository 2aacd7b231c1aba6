/*
 * Sends serialized envelopes over a one-way transport and receives replies and other incoming data
 * through listeners registered on an EnvelopeObserver, each keyed by a header predicate. For
 * header types that expect a response, send registers a listener on the request id before writing.
 * That listener completes a future that is then validated through responseHandler. Subscriptions
 * add long-lived listeners that deserialize each matching payload for a consumer. For types that
 * expect no response, send returns null.
 */
package com.ui.messaging;

import com.ui.messaging.observer.EnvelopeObserver;
import com.ui.messaging.transport.OneWayTransport;
import com.ui.messaging.validation.HeaderTypes;
import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.Header;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class SubscriptionManager implements Subscriptions {

    private final OneWayTransport transport;
    private final EnvelopeMapper mapper;
    private final EnvelopeObserver observer;

    public SubscriptionManager(OneWayTransport transport, EnvelopeMapper mapper, EnvelopeObserver observer) {
        this.transport = transport;
        this.mapper = mapper;
        this.observer = observer;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> clazz) {
        var data = mapper.serialize(envelope);

        var header = envelope.header();
        // The listener is registered before transport.send, so a reply arriving immediately after
        // the write is not missed.
        var future = HeaderTypes.expectsResponse(header.type()) ? awaitResponse(header, clazz) : null;

        try {
            transport.send(data);
        } catch (RuntimeException exc) {
            if (future != null) {
                // Failing the future also runs the whenComplete step in awaitResponse, which
                // removes the id listener. The original exception is still rethrown to the caller.
                future.completeExceptionally(exc);
            }
            throw exc;
        }

        return future;
    }

    @Override
    public <T> void subscribe(Consumer<Envelope<T>> consumer, Class<T> clazz) {
        // The default matcher selects every header whose type HeaderTypes deems subscribable.
        subscribe(responseHeaderMatcher(), consumer, clazz);
    }

    @Override
    public <T> void subscribe(Predicate<Header> matcher, Consumer<Envelope<T>> consumer, Class<T> clazz) {
        // Deserialization to the given class happens per delivery, so one registration can serve
        // any number of incoming messages.
        observer.addListener(matcher, data -> {
            var responseEnvelope = mapper.deserialize(data, clazz);
            consumer.accept(responseEnvelope);
        });
    }

    @Override
    public void unsubscribe(Predicate<Header> matcher) {
        observer.removeListener(matcher);
    }

    private <O> CompletableFuture<Envelope<O>> awaitResponse(Header requestHeader, Class<O> clazz) {
        var future = new CompletableFuture<byte[]>();
        var correlationId = requestHeader.id();
        // Matching is by id only: a reply is any incoming header whose id equals the request's id,
        // whatever its type.
        Predicate<Header> matcher = responseHeader -> correlationId.equals(responseHeader.id());

        // A CompletableFuture completes only once, so any further data with the same id before
        // removal is ignored by complete.
        observer.addListener(matcher, future::complete);

        // the listener is removed once the response has been handled, successfully or not, or
        // once the send has failed
        var response = future.thenApply(responseHandler(requestHeader, clazz, mapper));
        response.whenComplete((object, throwable) -> observer.removeListener(matcher));
        return response;
    }

    private Predicate<Header> responseHeaderMatcher() {
        return header -> HeaderTypes.isSubscribable(header.type());
    }
}
