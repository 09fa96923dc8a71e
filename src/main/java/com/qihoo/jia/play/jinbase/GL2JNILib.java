/*
 * JNI bridge to a native rendering library: the static block loads two native libraries the first
 * time the class is used, and the static native methods then set up the view size, draw a frame,
 * and apply zoom, pan, rotation and image filters.
 */
package com.qihoo.jia.play.jinbase;

public class GL2JNILib {

	static {
		System.loadLibrary("mwVqeDemo");
		System.loadLibrary("jplayer");
  }
	
	
	/**
     * @param width the current view width
     * @param height the current view height
     */
	public static native void init(int width, int height);
	public static native void step();
	public static native void zoominit(int width, int height, int VideoWidth, int VideoHeight);
	public static native void zoom(float dx, float dy);
	public static native void Translate(float dx, float dy);
	public static native void Rotate(float xangle, float yangle, float sminX,float sminY);
	
	public static native void setImageFilter(int x);
	public static native void adjustFilterEffect(int level);

}
