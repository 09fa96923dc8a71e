package com.qihoo.jia.ui;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener {

    final WifiListFragment owner;

    EditorDoneListener(WifiListFragment wifilistfragment)
    {
        super();
        owner = wifilistfragment;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        // 6 is EditorInfo.IME_ACTION_DONE
        if(actionId == 6)
        {
            owner.submitWifi();
        }
        // Returning false leaves the action unconsumed, so the framework's default handling still
        // runs, even after a submit.
        return false;
    }
}
