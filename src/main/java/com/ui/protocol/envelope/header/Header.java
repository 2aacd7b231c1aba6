/*
 * Common interface of the header records. The id ties a reply to the header it answers, and type
 * reports the record's HeaderType, which the messaging code branches on.
 */
package com.ui.protocol.envelope.header;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.ui.protocol.envelope.header.error.ErrorHeader;
import com.ui.protocol.envelope.header.error.ErrorResponseHeader;
import com.ui.protocol.envelope.header.log.LogHeader;
import com.ui.protocol.envelope.header.route.RouteHeader;

/**
 * One record a kind. On the wire the kind is named in the "kind" property.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "kind")
@JsonSubTypes({
        // Only the classes listed here can be read back as a Header, so a kind left out fails in
        // deserialize.
        @JsonSubTypes.Type(RequestHeader.class), @JsonSubTypes.Type(RouteHeader.class),
        @JsonSubTypes.Type(ResponseHeader.class), @JsonSubTypes.Type(ErrorResponseHeader.class),
        @JsonSubTypes.Type(CommandHeader.class), @JsonSubTypes.Type(ExitHeader.class),
        @JsonSubTypes.Type(ErrorHeader.class), @JsonSubTypes.Type(EventHeader.class),
        @JsonSubTypes.Type(LogHeader.class)
})
public interface Header {

    String id();

    // Each record fixes this value in its own override.
    HeaderType type();
}
