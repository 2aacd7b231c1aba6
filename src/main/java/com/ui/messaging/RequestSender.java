/*
 * Defines a sender whose single abstract operation, send, takes an envelope and a response payload
 * class. Every default method builds a header through HeaderFactory and an envelope through
 * Envelopes (text, bytes or object payload), then passes it to send. Request methods return the
 * future from send. Respond, notify, report and log methods ignore that result. responseHandler is
 * the shared step implementations use to turn raw reply bytes into a validated envelope.
 */
package com.ui.messaging;

import com.ui.messaging.header.HeaderFactory;
import com.ui.messaging.validation.ResponseValidator;
import com.ui.messaging.validation.ValidationException;
import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.Envelopes;
import com.ui.protocol.envelope.header.Header;
import com.ui.protocol.envelope.header.error.ErrorCode;
import com.ui.protocol.envelope.header.error.ErrorHeader;
import com.ui.protocol.envelope.header.log.LogLevel;
import com.ui.protocol.envelope.header.route.RequestMethod;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public interface RequestSender {

    <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> clazz);

    /**
     * Returns a function, not a result: implementations apply it to reply bytes once they arrive.
     * Each call yields the deserialized envelope only if ResponseValidator accepts its header
     * against the request header.
     */
    default <O> Function<byte[], Envelope<O>> responseHandler(Header requestHeader, Class<O> clazz, EnvelopeMapper mapper) {
        return data -> {
            // Deserialization sits outside the try, so mapper failures propagate unchanged and
            // send no error message back.
            var responseEnvelope = mapper.deserialize(data, clazz);
            try {
                var validator = new ResponseValidator(requestHeader, responseEnvelope.header());
                validator.validate();
                return responseEnvelope;
            } catch (ValidationException exc) {
                // The error envelope goes out before the exception is thrown, so the other side
                // learns of the rejection. Its header comes from the exception and the request's
                // id.
                sendError(exc.toErrorHeader(requestHeader.id()));
                throw new MessagingException(exc);
            }
        };
    }

    /**
     * Sends the given error header with an empty text payload. The request id travels in the
     * header, not the payload.
     */
    default void sendError(ErrorHeader header) {
        var errorEnvelope = Envelopes.ofText(header, "");
        send(errorEnvelope, Void.class); // don't care about response
    }

    /**
     * The requestText, requestBytes and requestObject variants differ only in payload encoding.
     * Each header comes from HeaderFactory.requestHeader for the endpoint, and the result is
     * whatever future send returns.
     */
    default <O> CompletableFuture<Envelope<O>> requestText(String endpoint, String data, Class<O> clazz) {
        var header = HeaderFactory.requestHeader(endpoint);
        var envelope = Envelopes.ofText(header, data);
        return send(envelope, clazz);
    }

    default <O> CompletableFuture<Envelope<O>> requestBytes(String endpoint, byte[] data, Class<O> clazz) {
        var header = HeaderFactory.requestHeader(endpoint);
        var envelope = Envelopes.ofBytes(header, data);
        return send(envelope, clazz);
    }

    default <I, O> CompletableFuture<Envelope<O>> requestObject(String endpoint, I object, Class<O> clazz) {
        var header = HeaderFactory.requestHeader(endpoint);
        var envelope = Envelopes.ofObject(header, object);
        return send(envelope, clazz);
    }

    /**
     * The error response header carries the original request id, message and status. The data is
     * sent as the payload alongside it.
     */
    default void respondErrorText(String id, String message, int status, String data) {
        var header = HeaderFactory.errorResponseHeader(id, message, status);
        var envelope = Envelopes.ofText(header, data);
        send(envelope, Void.class); // don't care about response
    }

    default void respondErrorBytes(String id, String message, int status, byte[] data) {
        var header = HeaderFactory.errorResponseHeader(id, message, status);
        var envelope = Envelopes.ofBytes(header, data);
        send(envelope, Void.class); // don't care about response
    }

    default <I> void respondErrorObject(String id, String message, int status, I data) {
        var header = HeaderFactory.errorResponseHeader(id, message, status);
        var envelope = Envelopes.ofObject(header, data);
        send(envelope, Void.class); // don't care about response
    }

    /**
     * Same as the request variants, but the header is built from a RequestMethod and topic via
     * HeaderFactory.routeHeader instead of an endpoint.
     */
    default <O> CompletableFuture<Envelope<O>> requestTextAt(RequestMethod method, String topic, String data, Class<O> clazz) {
        var header = HeaderFactory.routeHeader(method, topic);
        var envelope = Envelopes.ofText(header, data);
        return send(envelope, clazz);
    }

    default <O> CompletableFuture<Envelope<O>> requestBytesAt(RequestMethod method, String topic, byte[] data, Class<O> clazz) {
        var header = HeaderFactory.routeHeader(method, topic);
        var envelope = Envelopes.ofBytes(header, data);
        return send(envelope, clazz);
    }

    default <I, O> CompletableFuture<Envelope<O>> requestObjectAt(RequestMethod method, String topic, I object, Class<O> clazz) {
        var header = HeaderFactory.routeHeader(method, topic);
        var envelope = Envelopes.ofObject(header, object);
        return send(envelope, clazz);
    }

    /**
     * Replies to the request with the given id, using a status-bearing response header. The
     * reply's own outcome is ignored.
     */
    default void respondText(String id, int status, String data) {
        var header = HeaderFactory.responseHeader(id, status);
        var envelope = Envelopes.ofText(header, data);
        send(envelope, Void.class); // don't care about response
    }

    default void respondBytes(String id, int status, byte[] data) {
        var header = HeaderFactory.responseHeader(id, status);
        var envelope = Envelopes.ofBytes(header, data);
        send(envelope, Void.class); // don't care about response
    }

    default <I> void respondObject(String id, int status, I object) {
        var header = HeaderFactory.responseHeader(id, status);
        var envelope = Envelopes.ofObject(header, object);
        send(envelope, Void.class); // don't care about response
    }

    /**
     * Sends the instruction as a text payload under a command header and asks for the reply
     * payload as raw bytes.
     */
    default CompletableFuture<Envelope<byte[]>> requestCommand(String instruction) {
        var header = HeaderFactory.commandHeader();
        var envelope = Envelopes.ofText(header, instruction);
        return send(envelope, byte[].class);
    }

    /**
     * Reports an exit code for the given id, with the output bytes as the payload.
     */
    default void reportExit(String id, long code, byte[] output) {
        var header = HeaderFactory.exitHeader(id, code);
        var envelope = Envelopes.ofBytes(header, output);
        send(envelope, Void.class); // don't care about response
    }

    /**
     * Unlike sendError, the header here is built from a cause string and ErrorCode rather than
     * from an existing ErrorHeader. The payload is empty text.
     */
    default void reportError(String cause, ErrorCode code) {
        var header = HeaderFactory.errorHeader(cause, code);
        var envelope = Envelopes.ofText(header, "");
        send(envelope, Void.class); // don't care about response
    }

    /**
     * Events are named by the event string in the header, and the data is the payload.
     */
    default void notifyText(String event, String data) {
        var header = HeaderFactory.eventHeader(event);
        var envelope = Envelopes.ofText(header, data);
        send(envelope, Void.class); // don't care about response
    }

    default void notifyBytes(String event, byte[] data) {
        var header = HeaderFactory.eventHeader(event);
        var envelope = Envelopes.ofBytes(header, data);
        send(envelope, Void.class); // don't care about response
    }

    default <I> void notifyObject(String event, I object) {
        var header = HeaderFactory.eventHeader(event);
        var envelope = Envelopes.ofObject(header, object);
        send(envelope, Void.class); // don't care about response
    }

    /**
     * The level and meta string go into the header; the log text is the payload.
     */
    default void log(LogLevel level, String meta, String data) {
        var header = HeaderFactory.logHeader(level, meta);
        var envelope = Envelopes.ofText(header, data);
        send(envelope, Void.class); // don't care about response
    }
}
