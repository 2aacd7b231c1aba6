/*
 * The method carried by a route header alongside its topic.
 */
package com.ui.protocol.envelope.header.route;

public enum RequestMethod {
    GET, POST, PUT, DELETE
}
