/*
 * Delivers Handler messages to a BaseFragment through a weak reference, so pending messages cannot
 * keep the fragment alive. Once it is collected, messages are silently dropped.
 */
package com.qihoo.jia.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class FragmentHandler extends Handler {
    WeakReference<BaseFragment> fragmentRef;

    FragmentHandler(BaseFragment fragment) {
        fragmentRef = new WeakReference<BaseFragment>(fragment);
    }

    @Override
    public final void handleMessage(Message message) {
        BaseFragment fragment = fragmentRef.get();
        if(fragment != null)
            fragment.handleMessage(message);
    }
}
