/*
 * Stand-in of the native video renderer (libjplayer's GL part): a Robolectric shadow of GL2JNILib
 * that loads no library; drawing, zoom and filters do nothing.
 */
package com.qihoo.jia.standin;

import com.qihoo.jia.play.jinbase.GL2JNILib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GL2JNILib.class)
public class ShadowGL2JNILib {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
