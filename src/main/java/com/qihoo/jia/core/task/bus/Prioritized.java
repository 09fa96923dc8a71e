package com.qihoo.jia.core.task.bus;

public interface Prioritized {

    // entries with a higher value are ordered first
    public int getPriority();

    public Object actionPerformed(int action, Object ... args);
}
