/*
 * Appends one LogRecord built by LogHelper.logRecord, rendered by toRecordString, to log.txt in
 * the MediaStorage log directory. It follows the same steps as the other write tasks. It needs
 * mounted external storage, creates the file with the LogHelper header when absent, and appends
 * only when free space divided by 1027 exceeds 10.
 */
package com.qihoo.jia.log;

import android.os.Environment;
import android.os.StatFs;

import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;
import com.qihoo.jia.util.MediaStorage;

import java.io.File;
import java.io.FileOutputStream;

final class WriteRecordTask implements Runnable {

    final LogHelper logger;
    private final LogRecord entry;

    WriteRecordTask(LogHelper logger, LogRecord entry) {
        this.logger = logger;
        this.entry = entry;
    }

    public final void run() {
        // The record is rendered before any storage check, so rendering happens even when nothing
        // is written.
        String  logText = entry.toRecordString();
        long size;
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                MediaStorage    media  = MediaStorage.getInstance();
                File logdir  = media.getLogDir();
                File logfile = new File(logdir, "log.txt");
                // The header is added only when this task creates the file.
                if (!logfile.exists()) {
                    logfile.createNewFile();
                    FileOutputStream fos=new FileOutputStream(logfile, true);
                    try {
                        StringBuffer buff=logger.buildLogHeader(AppContext.context);
                        byte bs[]=buff.toString().getBytes("utf-8");
                        fos.write(bs);
                    } finally {
                        fos.close();
                    }
                }
                DebugLog.print();
                long  sdcardSize = -1 ;
                long memSize = 1;
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File path = Environment.getExternalStorageDirectory(); 
                    StatFs stat = new StatFs(path.getPath());
                    long blockSize = stat.getBlockSize();
                    long availableBlocks = stat.getAvailableBlocks();
                    // When storage is unmounted at this point, sdcardSize stays -1, so size is -1
                    // and the write is skipped.
                    sdcardSize =  blockSize * availableBlocks ;
                    memSize = 1024 + 3 ;
                }
                // Example: 512-byte blocks with 30 available give 15360 bytes, and 15360 / 1027 is
                // 14, above 10, so the record is appended. With 20 blocks the result is 9 and the
                // record is dropped.
                size  = sdcardSize/memSize;
                long limit    = 10;
                if (size > limit) {
                    FileOutputStream fos=new FileOutputStream(logfile, true);
                    try {
                        byte bs[]=logText.getBytes("utf-8");
                        fos.write(bs);
                    } finally {
                        fos.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and the record is not retried.
            e.printStackTrace();
        }
    }
}
