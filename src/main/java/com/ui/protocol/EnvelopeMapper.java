/*
 * Converts envelopes to and from bytes. The header is always written and read as a Header, so its
 * kind property picks the record on the way back. The body is written by its runtime type and read
 * by the class the caller names, and because these are independent, one message can be read
 * several ways.
 */
package com.ui.protocol;

import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.Header;
import tools.jackson.databind.json.JsonMapper;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Wire form: the header as one line of JSON, a newline, then the body as raw bytes (text as
 * UTF-8, bytes as they are, other objects as JSON, no body as nothing).
 */
public class EnvelopeMapper {

    private final JsonMapper json = new JsonMapper();

    public byte[] serialize(Envelope<?> envelope) {
        var out = new ByteArrayOutputStream();
        out.writeBytes(json.writeValueAsBytes(envelope.header()));
        // JSON escapes newlines inside strings, so this is the first raw newline and marks where
        // the header ends.
        out.write('\n');
        out.writeBytes(body(envelope.body()));
        return out.toByteArray();
    }

    /**
     * byte[] gives the raw body whatever its content, String the text, Void no body, and any
     * other class the object read from JSON.
     */
    public <T> Envelope<T> deserialize(byte[] data, Class<T> clazz) {
        // The data must hold a newline; the scan stops at the first one. For example, header bytes
        // 0 to 41 followed by a newline at 42 give split 42, and the body starts at 43.
        int split = 0;
        while (data[split] != '\n') {
            split++;
        }
        var header = json.readValue(data, 0, split, Header.class);
        // If nothing follows the newline, the body is an empty array.
        var body = Arrays.copyOfRange(data, split + 1, data.length);
        return new Envelope<>(header, clazz.cast(body(body, clazz)));
    }

    private byte[] body(Object body) {
        // With no body, only the header and newline go out, and reading that as String gives "".
        if (body == null) {
            return new byte[0];
        }
        if (body instanceof byte[] bytes) {
            return bytes;
        }
        if (body instanceof String text) {
            return text.getBytes(UTF_8);
        }
        // Strings and byte arrays, even when passed through ofObject, go out raw, so a String
        // holding JSON text can be read back as an object.
        return json.writeValueAsBytes(body);
    }

    private Object body(byte[] body, Class<?> clazz) {
        if (clazz == byte[].class) {
            return body;
        }
        if (clazz == String.class) {
            return new String(body, UTF_8);
        }
        if (clazz == Void.class) {
            return null;
        }
        return json.readValue(body, clazz);
    }
}
