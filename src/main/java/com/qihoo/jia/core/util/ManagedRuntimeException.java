/*
 * Unchecked exception carrying two public, writable text fields: category and detail.
 */
package com.qihoo.jia.core.util;

public class ManagedRuntimeException extends RuntimeException {
    public String category = "";
    public String detail   = "";
}
