/*
 * Opens a command exchange, which only an exit header answers.
 */
package com.ui.protocol.envelope.header;

public record CommandHeader(String id) implements Header {

    @Override
    public HeaderType type() {
        return HeaderType.COMMAND;
    }
}
