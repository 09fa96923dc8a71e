/*
 * Two separate constant objects, told apart only by reference identity.
 */
package com.qihoo.jia.core.task;

public interface Locks {
    Object notHandled = new Object();
    Object handled = new Object();
}
