package com.qihoo.jia.ui;

import android.view.View;
import android.widget.EditText;

final class HintToggleFocusListener implements View.OnFocusChangeListener {

    final WifiListFragment owner;

    HintToggleFocusListener(WifiListFragment wifilistfragment)
    {
        super();
        owner = wifilistfragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        EditText edittext = (EditText)view;
        // The hint is parked in the tag while the field has focus
        if(hasFocus) {
            edittext.setTag(edittext.getHint().toString());
            edittext.setHint("");
        }
        else {
            // Reads the hint back from the tag saved on focus gain, so the view's tag must not be
            // used for anything else.
            edittext.setHint(edittext.getTag().toString());
        }
    }
}
