/*
 * Fans incoming wire envelopes out to registered listeners. accept decodes only the header, tests
 * each matcher against it in registration order, and hands the undecoded bytes to every match, so
 * each listener decodes the body as it likes.
 */
package com.ui.messaging.observer;

import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.header.Header;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The receiving side hands each incoming envelope to accept, which passes it to every listener
 * whose matcher accepts its header. Listeners may be added or removed while that runs.
 */
public class EnvelopeObserver implements Consumer<byte[]> {

    private final EnvelopeMapper mapper;
    /**
     * The list is copy-on-write, so accept iterates a snapshot: a listener added or removed during
     * dispatch takes effect from the next envelope.
     */
    private final List<Map.Entry<Predicate<Header>, Consumer<byte[]>>> listeners = new CopyOnWriteArrayList<>();

    public EnvelopeObserver(EnvelopeMapper mapper) {
        this.mapper = mapper;
    }

    public void addListener(Predicate<Header> matcher, Consumer<byte[]> listener) {
        listeners.add(Map.entry(matcher, listener));
    }

    /**
     * Matching uses equals, which for lambdas is identity, so the caller must pass the very
     * matcher object it added; every entry holding it is removed.
     */
    public void removeListener(Predicate<Header> matcher) {
        listeners.removeIf(listener -> listener.getKey().equals(matcher));
    }

    @Override
    public void accept(byte[] data) {
        // Reading the body as Void decodes the header alone.
        var header = mapper.deserialize(data, Void.class).header();
        for (var listener : listeners) {
            if (listener.getKey().test(header)) {
                listener.getValue().accept(data);
            }
        }
    }
}
