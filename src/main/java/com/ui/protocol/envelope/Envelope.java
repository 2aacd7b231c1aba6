/*
 * Pairs a header with a body of any type; a null body means there is none.
 */
package com.ui.protocol.envelope;

import com.ui.protocol.envelope.header.Header;

public record Envelope<T>(Header header, T body) {
}
