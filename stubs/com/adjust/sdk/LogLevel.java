// Stand-in for the Adjust SDK (not the real SDK): no attribution server; log levels used by the app.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, INFO
}
