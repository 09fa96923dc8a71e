/*
 * Editor-action handler that submits the owning fragment's wifi form when the keyboard's Done
 * action fires and ignores every other action.
 */
package com.qihoo.jia.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener {

    final WifiListFragment owner;

    EditorDoneListener(WifiListFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        if(actionId == EditorInfo.IME_ACTION_DONE)
        {
            owner.submitWifi();
        }
        // Returning false leaves the action unconsumed, so TextView still applies its own handling
        // for it.
        return false;
    }
}
