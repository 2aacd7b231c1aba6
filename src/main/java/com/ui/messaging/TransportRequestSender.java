package com.ui.messaging;

import com.ui.messaging.transport.RequestReplyTransport;
import com.ui.messaging.validation.HeaderTypes;
import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;

import java.util.concurrent.CompletableFuture;

/**
 * Sends each envelope through a request-reply transport, where exchange returns an optional reply
 * to the serialized envelope. A present reply is validated and deserialized through
 * responseHandler and returned as an already completed future. Validation failures therefore throw
 * directly from send rather than failing the future.
 */
public class TransportRequestSender implements RequestSender {

    private final RequestReplyTransport transport;
    private final EnvelopeMapper mapper;

    public TransportRequestSender(RequestReplyTransport transport, EnvelopeMapper mapper) {
        this.transport = transport;
        this.mapper = mapper;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> clazz) {
        var data = mapper.serialize(envelope);
        var response = transport.exchange(data);
        var requestHeader = envelope.header();

        // without a reply, only request types that expect a response are an error
        return response
                .map(responseHandler(requestHeader, clazz, mapper))
                .map(CompletableFuture::completedFuture)
                .orElseGet(() -> {
                    // For example, a request header with no reply throws ResponseMissingException
                    // with its id, while an event with no reply yields null.
                    if (HeaderTypes.expectsResponse(envelope.header().type())) {
                        throw new ResponseMissingException(requestHeader.id());
                    }
                    return null;
                });
    }
}
