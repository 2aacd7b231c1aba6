/*
 * Typed builders that fix the envelope's body type at compile time.
 */
package com.ui.protocol.envelope.header;

import com.ui.protocol.envelope.Envelope;

/**
 * The body's own type decides how EnvelopeMapper writes it.
 */
public final class Envelopes {

    private Envelopes() {
    }

    public static Envelope<String> ofText(Header header, String text) {
        return new Envelope<>(header, text);
    }

    public static Envelope<byte[]> ofBytes(Header header, byte[] bytes) {
        return new Envelope<>(header, bytes);
    }

    /**
     * A String or byte[] passed here is still written raw, because the mapper checks the runtime
     * type.
     */
    public static <T> Envelope<T> ofObject(Header header, T object) {
        return new Envelope<>(header, object);
    }
}
