/*
 * Each header record returns its own constant from type().
 */
package com.ui.protocol.envelope.header;

public enum HeaderType {
    REQUEST, ROUTE, RESPONSE, ERROR_RESPONSE, COMMAND, EXIT, ERROR, EVENT, LOG
}
