package com.qihoo.jia.core.task.runner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Named executor pools shared by the process; tasks are submitted to a pool by its name.
 */
public final class TaskRunner {

    private static final TaskRunner instance = new TaskRunner();
    private final Map<String, ExecutorService> pools = new ConcurrentHashMap<String, ExecutorService>();

    public static TaskRunner getInstance() {
        return instance;
    }

    public void addPool(String name, ExecutorService pool) {
        pools.put(name, pool);
    }

    public Future<?> submit(String poolName, Runnable task) {
        return pools.get(poolName).submit(task);
    }
}
