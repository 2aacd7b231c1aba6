/*
 * Static builders for each header kind that keep id generation away from callers. The id passed to
 * the reply builders must be the answered header's own id, because ResponseValidator rejects a
 * reply whose id differs with ID_MISMATCH.
 */
package com.ui.messaging.header;

import com.ui.protocol.envelope.header.CommandHeader;
import com.ui.protocol.envelope.header.EventHeader;
import com.ui.protocol.envelope.header.ExitHeader;
import com.ui.protocol.envelope.header.RequestHeader;
import com.ui.protocol.envelope.header.ResponseHeader;
import com.ui.protocol.envelope.header.error.ErrorCode;
import com.ui.protocol.envelope.header.error.ErrorHeader;
import com.ui.protocol.envelope.header.error.ErrorResponseHeader;
import com.ui.protocol.envelope.header.log.LogHeader;
import com.ui.protocol.envelope.header.log.LogLevel;
import com.ui.protocol.envelope.header.route.RequestMethod;
import com.ui.protocol.envelope.header.route.RouteHeader;

import java.util.UUID;

/**
 * Headers that start an exchange get a new id; replies take the id of what they answer.
 */
public final class HeaderFactory {

    private HeaderFactory() {
    }

    public static RequestHeader requestHeader(String endpoint) {
        return new RequestHeader(newId(), endpoint);
    }

    public static RouteHeader routeHeader(RequestMethod method, String topic) {
        return new RouteHeader(newId(), method, topic);
    }

    /**
     * For example, the tests call responseHeader(request.header().id(), 200); the status passes
     * through without any check.
     */
    public static ResponseHeader responseHeader(String id, int status) {
        return new ResponseHeader(id, status);
    }

    public static ErrorResponseHeader errorResponseHeader(String id, String message, int status) {
        return new ErrorResponseHeader(id, message, status);
    }

    public static CommandHeader commandHeader() {
        return new CommandHeader(newId());
    }

    /**
     * This answers a command, so the id is the command header's id.
     */
    public static ExitHeader exitHeader(String id, long code) {
        return new ExitHeader(id, code);
    }

    /**
     * This gets a new id, unlike ValidationException.toErrorHeader, which reuses the failed
     * request's id.
     */
    public static ErrorHeader errorHeader(String cause, ErrorCode code) {
        return new ErrorHeader(newId(), cause, code);
    }

    public static EventHeader eventHeader(String event) {
        return new EventHeader(newId(), event);
    }

    public static LogHeader logHeader(LogLevel level, String meta) {
        return new LogHeader(newId(), level, meta);
    }

    /**
     * A random UUID string is made on each call, so ids of separate exchanges differ.
     */
    private static String newId() {
        return UUID.randomUUID().toString();
    }
}
