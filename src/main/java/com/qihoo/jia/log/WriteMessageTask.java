/*
 * Appends a free-text message to log.txt in the MediaStorage log directory; LogHelper.logMessage,
 * and through it logException, queue it on the executor. The message is prefixed with
 * DateUtil.now() and a tab when the task runs, not when it was queued. It needs mounted external
 * storage and writes the LogHelper header when it creates the file. It appends the text only when
 * free space divided by 1027 exceeds 10.
 */
package com.qihoo.jia.log;

import android.os.Environment;
import android.os.StatFs;

import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DateUtil;
import com.qihoo.jia.util.DebugLog;
import com.qihoo.jia.util.MediaStorage;

import java.io.File;
import java.io.FileOutputStream;

/**
    Writing the content to a log.txt file.
 
 */
final class WriteMessageTask implements Runnable {
    final LogHelper logger;
    private final String message;

    WriteMessageTask(LogHelper logger, String message) {
        this.logger = logger;
        this.message  = message ;
    }

    public final void run() {
        // The text is written exactly as timestamp, tab and message; no line break is added here.
        String    content = DateUtil.now()+"\t" ; 
        content +=  message ;

        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                MediaStorage    media  = MediaStorage.getInstance();
                File logdir  = media.getLogDir();
                File logfile = new File(logdir, "log.txt");
                // The header goes in only when this task creates the file; an existing log.txt is
                // appended to as it is.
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
                    // If the second mount check fails, sdcardSize stays -1 and memSize 1, giving
                    // size -1, so the message is skipped.
                    sdcardSize =  blockSize * availableBlocks ;
                    memSize = 1024 + 3 ;
                }

                // Example: 1024-byte blocks with 20 available give 20480 bytes, and 20480 / 1027
                // is 19, so the message is written. With 10 blocks the result is 9 and it is
                // dropped.
                long size  = sdcardSize/memSize;
                long limit = 10;
                if ( size > limit) {
                    FileOutputStream fos=new FileOutputStream(logfile, true);
                    try {
                        byte bs[]=content.getBytes("utf-8");
                        fos.write(bs);
                    } finally {
                        fos.close();
                    }
                }
            }
        } catch (Exception e) {
            // Failures are printed and the message is discarded; the caller has already returned.
            e.printStackTrace();
        }
    }
}
