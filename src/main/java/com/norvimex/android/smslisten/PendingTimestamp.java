/*
 * Holds one process-wide timestamp, -1 until some code assigns it.
 */
package com.norvimex.android.smslisten;

public final class PendingTimestamp {

    public static long lastTimestamp = -1;

}
