package com.qihoo.jia.core.task.bus;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.jia.core.task.Locks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Observers keyed by priority. broadcast asks them in order, highest first, and stops at the first
 * one that does not answer Locks.notHandled ("not mine"). postNotice does the same on the main thread.
 */
public abstract class PriorityBus {

    private final Map<Prioritized, Object> observers = new LinkedHashMap<Prioritized, Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addObserver(Prioritized observer) {
        synchronized (observers) {
            observers.put(observer, Boolean.TRUE);
        }
    }

    public void removeObserver(Prioritized observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    // a bus stays open for its owner's lifetime
    public boolean isClosed() {
        return false;
    }

    public Object broadcast(int action, Object[] args) {
        List<Map.Entry<Prioritized, Object>> entries;
        synchronized (observers) {
            entries = new ArrayList<Map.Entry<Prioritized, Object>>(observers.entrySet());
        }
        Collections.sort(entries, new PriorityComparator(this));
        for (Map.Entry<Prioritized, Object> entry : entries) {
            Object result = entry.getKey().actionPerformed(action, args);
            if (result != Locks.notHandled) {
                return result;
            }
        }
        return Locks.notHandled;
    }

    public void postNotice(final int action, final Object[] args) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                broadcast(action, args);
            }
        });
    }
}
