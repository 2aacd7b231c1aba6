package com.ui.messaging;

import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.Header;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Adds header-matched listeners on top of sending. The matcher given to subscribe is the key for
 * unsubscribe.
 */
public interface Subscriptions extends RequestSender {

    <T> void subscribe(Consumer<Envelope<T>> consumer, Class<T> clazz);

    <T> void subscribe(Predicate<Header> matcher, Consumer<Envelope<T>> consumer, Class<T> clazz);

    void unsubscribe(Predicate<Header> matcher);
}
