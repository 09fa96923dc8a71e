/*
 * Single-method source of a playback position as a long.
 */
package com.qihoo.jia.manager;

public interface PositionProvider {
	long getPosition();
}
