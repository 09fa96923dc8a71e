package com.qihoo.jia.core.task.bus;

/**
 * An observer registered on a bus with addObserver.
 */
public interface ActiveCallbackAdapter extends Prioritized {
}
