/*
 * Tests that one serialized envelope decodes differently depending on the class asked for.
 */
package com.ui.protocol;

import com.ui.messaging.header.HeaderFactory;
import com.ui.protocol.envelope.header.Envelopes;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class EnvelopeMapperTest {

    @Test
    void bodyIsDecodedByTheClassAskedFor() {
        var mapper = new EnvelopeMapper();
        // The text body happens to be JSON, so it can also be read as a Map; a null log level
        // serializes too.
        var data = mapper.serialize(Envelopes.ofText(HeaderFactory.logHeader(null, "m"), "{\"a\":1}"));

        assertArrayEquals("{\"a\":1}".getBytes(), mapper.deserialize(data, byte[].class).body());
        assertEquals("{\"a\":1}", mapper.deserialize(data, String.class).body());
        assertNull(mapper.deserialize(data, Void.class).body());
        assertEquals(Map.of("a", 1), mapper.deserialize(data, Map.class).body());
    }
}
