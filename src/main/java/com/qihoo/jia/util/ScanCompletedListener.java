package com.qihoo.jia.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener{

    final MediaStorage owner;

    ScanCompletedListener(MediaStorage  locallyValidatedOpeationInstance
    ) { this.owner = locallyValidatedOpeationInstance;
    }

    @Override
    public final void onScanCompleted (String filePath, Uri uri){
    }
}
