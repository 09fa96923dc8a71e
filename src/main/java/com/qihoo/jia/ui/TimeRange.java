/*
 * Orders ranges by startTime, latest first: a start of 10 compared with 20 gives 1, placing it
 * after. Only the sign of the long difference is returned, and endTime and count play no part.
 */
package com.qihoo.jia.ui;

public final class TimeRange implements Comparable<Object> {
    public long startTime;
    public long endTime;
    public int count;

    public TimeRange(final long startTime, final long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.count = 1;
    }

    @Override
    public final int compareTo(final Object another) {
        final long ret = ((TimeRange) another).startTime - this.startTime;
        if (ret == 0) {
            return 0;
        } else if (ret > 0) {
            return 1;
        } else {
            return -1;
        }
    }
}
