/*
 * Stand-in for Google Analytics' StandardExceptionParser: a short description of an exception.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    /**
     * Both arguments are ignored here. The library uses the packages to choose which frame it
     * names; this stub always names the root cause's top frame.
     */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    /**
     * The root cause's class and message, where it was thrown, and the thread.
     */
    public String getDescription(String threadName, Throwable throwable) {
        if (throwable == null) {
            return "null (thread " + threadName + ")";
        }
        Throwable cause = throwable;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
        if (cause.getMessage() != null) {
            description.append(" (").append(cause.getMessage()).append(")");
        }
        StackTraceElement[] trace = cause.getStackTrace();
        if (trace.length > 0) {
            description.append(" @").append(trace[0].getClassName()).append(":")
                    .append(trace[0].getMethodName()).append(":").append(trace[0].getLineNumber());
        }
        return description.append(" {").append(threadName).append("}").toString();
    }
}
