/*
 * Lazily resolves the app's cache, album, media and log directories and reports free storage. Each
 * getter reruns initDirs whenever its directory is null or has been deleted. initDirs recomputes
 * all of the directories from the current external-storage state and creates any that are missing,
 * so one call can move every directory between external and internal storage.
 */
package com.qihoo.jia.util;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 媒体资源管理器
 */
public final class MediaStorage {

    static private MediaStorage instance;
    
    static private File cacheDir;  // 缓存目录
    static private File filesDir;  // 应用程序内部存储
    static private File albumDir;  // 相册目录
    
    /**
     * The album and media directories share this path, appended to the external storage root or to
     * the internal files dir.
     */
    private final String relativePath = "/360智能摄像机/我的相册";
    private final String relativePathAlt = "/360智能摄像机/我的相册";
    private File mediaDir;
    private File logDir;

    private MediaStorage() {
    }

    static public MediaStorage getInstance() {
        if (null == instance) {
            instance = new MediaStorage();
        }
        return instance;
    }

    static public File getCacheDir() {
        if (null == cacheDir || !cacheDir.exists()) {
            getInstance().initDirs();
        }
        return cacheDir;
    }

    static public File getAlbumDir() {
        if (null == albumDir || !albumDir.exists()) {
            getInstance().initDirs();
        }
        return albumDir;
    }

    /**
     * Measures external storage when it is mounted, otherwise the data partition.
     */
    static public long getAvailableSpaceMb() {
        String sdcard = Environment.getExternalStorageState();
        String path = sdcard.equals(Environment.MEDIA_MOUNTED) ? 
                Environment.getExternalStorageDirectory().getPath() : 
                Environment.getDataDirectory().getPath();
        StatFs sf = new StatFs(path);
        long blockSize = sf.getBlockSize();
        long blocks = sf.getAvailableBlocks();
        // Available bytes are divided by 1,048,576 and truncated, so 262,144 free blocks of 4,096
        // bytes give 1,024.
        return (blocks * blockSize)/(1024 * 1024); // 结果以mb为单位
    }

    private void initDirs() {

        /**
         * cache: 外部存储未挂载时使用内部存储
         * log: 与cache目录并列
         * 相册: 外部存储挂载时使用外部存储，否则使用内部存储
         */
        getAvailableSpaceMb();
        filesDir = AppContext.context.getFilesDir();//private
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File externalCacheDir = AppContext.context.getExternalCacheDir();
            if (externalCacheDir != null) { //external cache
                cacheDir = externalCacheDir;
            } else { //external cache is unknown
                cacheDir = new File( Environment.getExternalStorageDirectory(), "com.qihoo.jia/cache");
            }
            albumDir = new File(  Environment.getExternalStorageDirectory().getPath() + relativePath);
            mediaDir = new File(  Environment.getExternalStorageDirectory().getPath() + relativePath );

        } else {// no external storage, use internal storage
            // Without external storage, the cache and files directories are the same folder.
            cacheDir = filesDir;//private
            albumDir = new File(  filesDir.getPath() + relativePathAlt);
            mediaDir = new File(  filesDir.getPath() + relativePathAlt);
        }
        // 创建目录
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (!albumDir.exists()) {
            albumDir.mkdirs();
        }
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        // 日志目录
        logDir = new File(cacheDir.getAbsolutePath().replace("cache", "log"));
        if(!logDir.exists()){
            logDir.mkdirs();
        }
    }
    

    // 通知媒体库扫描该文件
    public final void scanFile(String path) {
        // Null MIME types let the scanner infer the type; the listener ignores completion.
        MediaScannerConnection.scanFile(
                AppContext.context,
                new String[]{ path },     null,     new ScanCompletedListener(this));

    }

    public final File getMediaDir() {

        if (null == mediaDir || !mediaDir.exists()) {
            // instance is non-null here because the private constructor is only called by
            // getInstance, which is how this object was obtained.
            instance.initDirs();
        }
        return mediaDir;
        
    }

    public final File getLogDir() {
        if (null == logDir || !logDir.exists()) {
            instance.initDirs();
        }
        return logDir;

    }

}
