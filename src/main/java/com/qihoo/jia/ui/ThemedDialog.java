/*
 * Dialog subclass whose second constructor can also register the context as the dialog's owner
 * activity.
 */
package com.qihoo.jia.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class ThemedDialog extends Dialog {
    public ThemedDialog(Context context, int themeResId){
        super(context, themeResId);
    }

    /**
     * When setOwnerActivity is true the context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public ThemedDialog(Context context, int themeResId, boolean setOwnerActivity){
        super(context, themeResId);
        if(setOwnerActivity)
            setOwnerActivity((Activity)context);
    }

 
}
