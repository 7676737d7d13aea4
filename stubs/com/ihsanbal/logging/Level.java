// Stand-in for LoggingInterceptor 3.x (com.ihsanbal.logging): how much of each exchange is logged
// (see LoggingInterceptor.java).
package com.ihsanbal.logging;

public enum Level {
    /** Nothing. */
    NONE,
    /** The request line, and the response code, message and time. */
    BASIC,
    /** BASIC with the headers. */
    HEADERS,
    /** HEADERS with the bodies. */
    BODY
}
