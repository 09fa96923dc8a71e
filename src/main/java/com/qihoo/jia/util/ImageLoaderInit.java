/*
 * Prepares a disk cache directory and initializes the shared ImageLoader once. The directory is
 * the app's external cache dir, or a fixed folder under external storage when that is null, and it
 * is created on every call if missing. ImageLoaderHelper then receives one MediaImageDownloader,
 * built from the application context, in both downloader slots.
 */
package com.qihoo.jia.util;

import android.content.Context;
import android.os.Environment;
import android.util.SparseArray;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.jia.R;
import com.qihoo.jia.image.ImageLoaderHelper;
import com.qihoo.jia.image.MediaImageDownloader;

import java.io.File;

/**
 * 初始化ImageLoader
 */
public final class ImageLoaderInit {

    private static SparseArray<String> checksums = new SparseArray<String>();
    static {
        checksums.put(R.drawable.logo_camera,
                "4e2ad6be893552c6eb00bbaf1fc53356");
        checksums.put(R.layout.activity_video_play,
                "750244d4810ccf6e964ba825b1098038");
        checksums.put(R.layout.activity_video_play_record,
                "e7a25519dff27d5c33e707f9ca6eb9a9");
    }

    public static void initImageLoader(Context context) {
        final File cacheDir;
        
        File externalCacheDir = AppContext.context.getExternalCacheDir();
        if (externalCacheDir != null) {
            cacheDir = externalCacheDir;
        } else {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "com.qihoo.jia/cache");
        }
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }

        // The isInited check makes repeated calls leave the existing loader configuration in
        // place.
        if (!ImageLoader.getInstance().isInited()) {
            MediaImageDownloader downloader = new MediaImageDownloader(context.getApplicationContext());
            ImageLoaderHelper.initImageLoader(context, cacheDir, downloader, downloader);
        }
    }
    
}
