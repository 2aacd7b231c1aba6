/*
 * The messaging layer's runtime failure, built from a message, from a wrapped cause, or from
 * neither.
 */
package com.ui.messaging;

/**
 * Unchecked, since it is thrown from send and from the lambdas that handle replies.
 */
public class MessagingException extends RuntimeException {

    public MessagingException() {
    }

    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(Throwable cause) {
        super(cause);
    }
}
