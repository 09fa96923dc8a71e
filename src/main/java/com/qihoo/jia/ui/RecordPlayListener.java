/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.qihoo.jia.ui;

public interface RecordPlayListener {

}
