/*
 * Focus handler for EditText fields that hides the hint while the field is focused. On focus the
 * hint text is saved into the view's tag and the hint is cleared. On blur the tag is read back as
 * the hint, so a blur relies on an earlier focus having set the tag.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.widget.EditText;

final class HintToggleFocusListener implements View.OnFocusChangeListener {

    final WifiListFragment owner;

    HintToggleFocusListener(WifiListFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        EditText editText = (EditText)view;
        // The hint is parked in the tag while the field has focus
        if(hasFocus) {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        }
        else {
            editText.setHint(editText.getTag().toString());
        }
    }
}
