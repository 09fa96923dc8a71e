package com.qihoo.jia.core.task;

public interface Locks {
    Object lockA = new Object();
    Object lockB = new Object();
}
