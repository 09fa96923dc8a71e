/*
 * Declares no methods, so implementing it adds nothing beyond the type itself.
 */
package com.qihoo.jia.ui;

public interface PlayerCallback2 {
}
