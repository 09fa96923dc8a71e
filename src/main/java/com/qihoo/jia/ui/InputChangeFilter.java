package com.qihoo.jia.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Runs on every edit and shows the password row (0 is View.VISIBLE); the typed text passes through
 * unchanged.
 */
final class InputChangeFilter implements InputFilter {

    final WifiListFragment owner;

    InputChangeFilter(WifiListFragment wifilistfragment)
    {
        super();
        owner = wifilistfragment;
    }

    @Override
    public final CharSequence filter(CharSequence charsequence, int start, int end, Spanned spanned, int dstart, int dend)
    {
        owner.passwordLayout.setVisibility(0);
        return charsequence;
    }
}
