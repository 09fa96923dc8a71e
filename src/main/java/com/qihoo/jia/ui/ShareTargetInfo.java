/*
 * Holds the ResolveInfo for one share target.
 */
package com.qihoo.jia.ui;

import android.content.pm.ResolveInfo;

final class ShareTargetInfo {
    ResolveInfo resolveInfo;

    ShareTargetInfo() {
    }
}
