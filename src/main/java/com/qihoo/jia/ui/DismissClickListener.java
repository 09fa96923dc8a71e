/*
 * Click handler that hides the owning fragment's wifi list container by setting it to GONE, which
 * also removes it from layout.
 */
package com.qihoo.jia.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final WifiListFragment owner;

    DismissClickListener(WifiListFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        owner.wifiListContainer.setVisibility(View.GONE);
    }
}
