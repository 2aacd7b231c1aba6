/*
 * An empty Optional means no reply came; otherwise it holds the reply's wire bytes.
 */
package com.ui.messaging.transport;

import java.util.Optional;

/**
 * Sends bytes and waits for the reply, if any. The caller implements it.
 */
public interface RequestReplyTransport {

    Optional<byte[]> exchange(byte[] data);
}
