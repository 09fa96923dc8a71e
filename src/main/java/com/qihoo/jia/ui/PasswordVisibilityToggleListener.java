/*
 * Click handler that switches the owning fragment's password field between masked and plain text.
 * A null transformation method marks the plain state, so the click masks the text and shows the
 * "show" label. Otherwise it removes the masking and shows the hint label. Both branches then put
 * the cursor after the last character.
 */
package com.qihoo.jia.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.qihoo.jia.R;

final class PasswordVisibilityToggleListener implements View.OnClickListener {
    final WifiListFragment owner;

    PasswordVisibilityToggleListener(WifiListFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        if(owner.passwordInput.getTransformationMethod() == null)
        {
            owner.passwordHint.setText(R.string.app_pwd_show);
            owner.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
            owner.passwordInput.setSelection(owner.passwordInput.getText().toString().length());
        } else
        {
            owner.passwordHint.setText(R.string.app_pwd_hint);
            owner.passwordInput.setTransformationMethod(null);
            owner.passwordInput.setSelection(owner.passwordInput.getText().toString().length());
        }
    }
}
