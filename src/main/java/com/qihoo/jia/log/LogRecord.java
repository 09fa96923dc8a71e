/*
 * Keeps one log entry: its tag, message, type, level, line and extra text, plus a time stamp per
 * level in insertion order. accumulate records stamps and reports when the last level for the
 * entry's type has arrived. toString prints each level as an offset from the first stamp, and
 * toRecordString prints the level, line and extra fields instead.
 */
package com.qihoo.jia.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One log entry. accumulateRecord stamps its levels one by one; it is complete at LEVEL_2 for
 * requests and at LEVEL_5 for a play session (TYPE_3).
 */
final class LogRecord {

    private String tag;
    private String message;
    private int type;
    private int level;
    private int line;
    private String extra;
    /**
     * Insertion order makes the first entry the earliest recorded stamp; stamping a level again
     * replaces its time but keeps its original position.
     */
    private final Map<Integer, Long> stamps = new LinkedHashMap<Integer, Long>();

    void setTag(String tag) {
        this.tag = tag;
    }

    void setMessage(String message) {
        this.message = message;
    }

    void setType(int type) {
        this.type = type;
    }

    void setLevel(int level) {
        this.level = level;
    }

    void setLine(int line) {
        this.line = line;
    }

    void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns true only when the stamped level is the final one for this type, e.g. a TYPE_3 entry
     * stamped at LEVEL_2 returns false.
     */
    boolean accumulate(int level, Long timeMs) {
        stamps.put(level, timeMs);
        int last = type == LogHelper.TYPE_3 ? LogHelper.LEVEL_5 : LogHelper.LEVEL_2;
        return level == last;
    }

    private String head() {
        // The time printed is when the string is built, not when any level was stamped.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "\ttype=" + type + "\ttag=" + tag + "\tmsg=" + message;
    }

    // elapsed milliseconds of each level since the first one
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(head());
        Long first = null;
        for (Map.Entry<Integer, Long> stamp : stamps.entrySet()) {
            if (first == null) {
                first = stamp.getValue();
            }
            // With stamps {1: 1000, 2: 1350} this appends "\tL1=0\tL2=350".
            sb.append("\tL").append(stamp.getKey()).append('=').append(stamp.getValue() - first);
        }
        return sb.append("\r\n").toString();
    }

    String toRecordString() {
        return head() + "\tlevel=" + level + "\tline=" + line + "\textra=" + extra + "\r\n";
    }
}
