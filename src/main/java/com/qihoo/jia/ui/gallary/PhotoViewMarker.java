/*
 * Empty interface with no members, which PhotoView implements.
 */
package com.qihoo.jia.ui.gallary;

public interface PhotoViewMarker
{
}
