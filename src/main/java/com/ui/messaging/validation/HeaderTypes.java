/*
 * Sorts header kinds by role. Request, route and command open an exchange that awaits a reply,
 * while response, error response and exit are those replies.
 */
package com.ui.messaging.validation;

import com.ui.protocol.envelope.header.HeaderType;

import java.util.Set;

import static com.ui.protocol.envelope.header.HeaderType.*;

public final class HeaderTypes {

    /**
     * Event, log and error fall outside this set, so subscribers receive them.
     */
    private static final Set<HeaderType> REPLIES = Set.of(RESPONSE, ERROR_RESPONSE, EXIT);

    private HeaderTypes() {
    }

    public static boolean expectsResponse(HeaderType type) {
        return type == REQUEST || type == ROUTE || type == COMMAND;
    }

    /**
     * Replies go to the request that awaits them, never to subscribers.
     */
    public static boolean isSubscribable(HeaderType type) {
        return !REPLIES.contains(type);
    }
}
