package com.qihoo.jia.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly, so queued messages do not keep it alive. Messages that arrive after
 * it is collected are dropped.
 */
final class FragmentHandler extends Handler {
    WeakReference<BaseFragment> fragmentRef;

    FragmentHandler(BaseFragment basefragment) {
        fragmentRef = new WeakReference<BaseFragment>(basefragment);
    }

    @Override
    public final void handleMessage(Message message) {
        BaseFragment basefragment = fragmentRef.get();
        if(basefragment != null)
            basefragment.handleMessage(message);
    }
}
