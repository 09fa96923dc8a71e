package com.qihoo.jia.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

/**
 * Runs on every edit and shows the password row; the typed text passes through
 * unchanged.
 */
final class InputChangeFilter implements InputFilter {

    final WifiListFragment owner;

    InputChangeFilter(WifiListFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        owner.passwordLayout.setVisibility(View.VISIBLE);
        return source;
    }
}
