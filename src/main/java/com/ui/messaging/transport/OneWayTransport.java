/*
 * This is the outbound leg only; replies come back separately through the receiving observer.
 */
package com.ui.messaging.transport;

/**
 * Sends bytes and returns at once. The caller implements it, and incoming bytes go to an
 * EnvelopeObserver.
 */
public interface OneWayTransport {

    void send(byte[] data);
}
