/*
 * Callers read the time through this single method, which each implementation supplies.
 */
package app.util;

/**
 * A source of the current time in milliseconds.
 */
public interface TimeSource {
    long getTimeMillis();
}
