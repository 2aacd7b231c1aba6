/*
 * The severity carried by a log header, written under its constant name.
 */
package com.ui.protocol.envelope.header.log;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR
}
