/*
 * Holds three process-wide Boolean flags that start as null, a state distinct from true and false.
 */
package app.util;

public final class CachedFlags {

    public static Boolean flagOne = null;
    public static Boolean flagTwo = null;
    public static Boolean flagThree = null;
}
