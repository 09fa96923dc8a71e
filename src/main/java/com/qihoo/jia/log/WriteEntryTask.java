/*
 * Appends one completed LogRecord, rendered by its toString, to log.txt in the MediaStorage log
 * directory; LogHelper.accumulateRecord queues it on the executor. It does nothing unless external
 * storage is mounted. It writes the LogHelper header first when it has to create the file, and
 * appends the entry only when free space passes a small threshold.
 */
package com.qihoo.jia.log;

import android.os.Environment;
import android.os.StatFs;

import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;
import com.qihoo.jia.util.MediaStorage;

import java.io.File;
import java.io.FileOutputStream;

final class WriteEntryTask implements Runnable {

    final LogHelper logger;
    private final LogRecord entry;

    WriteEntryTask(LogHelper logger, LogRecord entry) {
        this.logger = logger;
        this.entry = entry;
    }

    public final void run() {
        String  logentry = entry.toString();
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                MediaStorage    media  = MediaStorage.getInstance();
                File logdir  = media.getLogDir();
                File logfile = new File(logdir, "log.txt");
                // The header is written only when the file is created here, so an existing file
                // gets no new header.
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
                    // Free bytes are block size times available blocks. If storage is no longer
                    // mounted at this second check, sdcardSize stays -1 and size becomes -1, so
                    // nothing is written.
                    sdcardSize =  blockSize * availableBlocks ;
                    memSize = 1024 + 3 ;
                }

                // Example: 4096-byte blocks with 3 available give 12288 bytes, and 12288 / 1027 is
                // 11, above 10, so the entry is appended. With 2 available blocks the result is 7
                // and the entry is dropped.
                long size     = sdcardSize/memSize;
                long limit    = 10;
                if (size > limit) {
                    FileOutputStream fos=new FileOutputStream(logfile, true);
                    try {
                        byte bs[]=logentry.getBytes("utf-8");
                        fos.write(bs);
                    } finally {
                        fos.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any storage or I/O failure is printed, and the entry is lost.
            e.printStackTrace();
        }
    }
}
