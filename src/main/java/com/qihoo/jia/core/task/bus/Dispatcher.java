/*
 * PriorityBus subclass whose subclasses handle each command string in dispatch, sharing the
 * TaskRunner singleton.
 */
package com.qihoo.jia.core.task.bus;

public abstract class Dispatcher extends PriorityBus {

    protected com.qihoo.jia.core.task.runner.TaskRunner runner = com.qihoo.jia.core.task.runner.TaskRunner.getInstance();

    protected abstract void dispatch(String command, Object ... args );
}
