/*
 * Focus handler that moves an EditText's cursor to the end of its text. It runs on both gaining
 * and losing focus, because hasFocus is never checked.
 */
package com.qihoo.jia.ui;

import android.view.View;
import android.widget.EditText;

final class SelectEndOnFocusListener implements View.OnFocusChangeListener {

    final WifiListFragment owner;

    SelectEndOnFocusListener(WifiListFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        EditText editText = (EditText)view;
        editText.setSelection(editText.getEditableText().length());
    }
}
