/*
 * Completion callback passed in by MediaStorage.scanFile; it holds its MediaStorage owner and does
 * nothing when a scan finishes.
 */
package com.qihoo.jia.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener{

    final MediaStorage owner;

    ScanCompletedListener(MediaStorage  owner
    ) { this.owner = owner;
    }

    @Override
    public final void onScanCompleted (String filePath, Uri uri){
    }
}
