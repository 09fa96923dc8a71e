/*
 * Delegates thread creation to the default executor factory and renames each thread, so prefix
 * "net" yields net-pool-thread-0, then net-pool-thread-1.
 */
package com.qihoo.jia.core.task.runner;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory{

    public NamedThreadFactory(String threadNamePrefix ) { prefix =  threadNamePrefix;
        this.delegate= Executors.defaultThreadFactory();
    }

    private int threadCount = 0;

    private final ThreadFactory delegate;
    private final String prefix;

    /**
     * Synchronized so concurrent callers never receive the same counter value.
     */
    @Override
    public final synchronized Thread newThread(Runnable runnable) {
        Thread ret = this.delegate.newThread( runnable );

        ret.setName( prefix + "-pool-thread-" +(this. threadCount++));
        return ret;
    }

}
