/*
 * The codes carried by ErrorHeader; ResponseValidator raises both.
 */
package com.ui.protocol.envelope.header.error;

public enum ErrorCode {
    ID_MISMATCH, UNEXPECTED_TYPE
}
