/*
 * Answers a command under the command's id and carries an exit code.
 */
package com.ui.protocol.envelope.header;

public record ExitHeader(String id, long code) implements Header {

    @Override
    public HeaderType type() {
        return HeaderType.EXIT;
    }
}
