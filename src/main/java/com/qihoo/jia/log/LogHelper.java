/*
 * Gathers device diagnostics, free-text messages and timing records, and hands them to background
 * tasks that append them to log.txt in the app's log directory on external storage. Callers use
 * the one shared instance. logMessage and logException queue plain text, and logRecord queues one
 * finished LogRecord. accumulateRecord keeps partly built records in pendingRecords until
 * LogRecord.accumulate reports them complete. When a write task finds that log.txt does not exist,
 * it creates the file and calls buildLogHeader, so the file starts with a device and app summary
 * line.
 */
package com.qihoo.jia.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.qihoo.jia.manager.ExecutorHelper;
import com.qihoo.jia.util.AppContext;
import com.qihoo.jia.util.DebugLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 收集耗时记录和日志，写入外部存储上的 log.txt
 */
public final class LogHelper {
    
    private LogHelper() {
        super();
    }

    /**
     * Created eagerly when the class loads; with the constructor private, getInstance is the only
     * way to reach it.
     */
    private static LogHelper instance = new LogHelper(); 
    public  static LogHelper getInstance() {
    
        return instance;
    }
    
    /**
     * Records still being accumulated, keyed by tag followed by type as one string. An entry is
     * added on a level-1 call and removed once its record reports completion.
     */
    public HashMap<String,LogRecord> pendingRecords = new HashMap<String,LogRecord>();
    
    // 指示:  1-5级  可以动态修改
    public static int LEVEL_1 = 1;
    public static int LEVEL_2 = 2;
    public static int LEVEL_3 = 3;
    public static int LEVEL_4 = 4;
    public static int LEVEL_5 = 5;
    
    public static int TYPE_1 =  1;
    public static int TYPE_2 =  2;
    public static int TYPE_3 =  3;
    public static int TYPE_4 =  4;
    public static int TYPE_5 = 5;
    public static int TYPE_6 = 6;
    public static int TYPE_7 = 7;
    
    /**
     * Builds one tab-separated header line and ends it with CRLF. The line holds the timestamp,
     * type=0 and the device id from TelephonyManager, then key=value pairs for SDK level, app
     * version, each readable declared field of Build, memory limits and display metrics. Pairs
     * come from a HashMap, so they appear in its iteration order, and a later put with the same
     * key replaces the earlier value.
     */
    static StringBuffer  buildLogHeader(Context ctx){
        
        
        Map<String, String> infos = new HashMap<String, String>();
        
        String androidVersionCode = Build.VERSION.SDK_INT + "";
        infos.put("androidVersionCode", androidVersionCode);
        // If the package lookup throws NameNotFoundException, versionName and versionCode are left
        // out of the header.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),PackageManager.GET_ACTIVITIES);//GET_ACTIVITIES检查应用当前版本下所有activity的信息
            if(pi != null){
                // A null versionName is stored as the text null.
                String versionName = pi.versionName == null?"null":pi.versionName;
                String versionCode = pi.versionCode +"";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.printError();
        }
        // Reads each declared field of Build reflectively with a null target, which works for its
        // static fields. A field whose read or toString throws, such as one holding null, is
        // skipped by the per-field catch and the loop goes on.
        Field[] fields = Build.class.getDeclaredFields();
        for(Field field : fields){
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
                DebugLog.print();
            } catch (Exception e) {
                DebugLog.printError();
            }
        }
        
        
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        
        // maxMemory is in bytes, while the two memory classes from ActivityManager are in
        // megabytes.
        infos.put("maxMemory", String.valueOf( Runtime.getRuntime().maxMemory()));
        infos.put("LargeMemoryClass", String.valueOf( activityManager.getLargeMemoryClass()));
        infos.put("MemoryClass", String.valueOf( activityManager.getMemoryClass()));
        
        infos.put("DisplayMetrics", String.valueOf( ctx.getResources().getDisplayMetrics().toString()));
        
        StringBuffer buf = new StringBuffer();
        
        // The timestamp is 14 digits, year through second, with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = formatter.format(System.currentTimeMillis());
        
        buf.append(date+"\t" +"type=0" +"\t");
        // This uses the static AppContext.context rather than ctx, so that context must be set
        // before the first header is built.
        TelephonyManager mTelephonyMgr = (TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE); 
        String imei = mTelephonyMgr.getDeviceId();
        buf.append("imei=" +imei +"\t");
        
        for(Map.Entry<String, String> entry : infos.entrySet()){
            String key = entry.getKey();
            String value = entry.getValue();
            buf.append(key +"=" +value +"\t");
        }
        buf.append("\r\n");
        return buf;
    }
    
    
    /**
     * Renders the full stack trace, causes included, into a string and sends it through
     * logMessage, so it is written later with a timestamp prefix.
     */
    public final void logException(Exception e){
        
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        e.printStackTrace(pw);
        
        logMessage(writer.toString());
        
    }
    
    /**
     * 	<b>function:</b>~得到当前日期，保存少量日志到log.txt
     * @param msg
     */
    public final void logMessage(String msg) {
        // Returns at once; the timestamp is taken and the file written later on the executor
        // thread.
        ExecutorHelper.submit(new WriteMessageTask(this, msg));
    }


    /**
     * Builds a multi-step timing record across several calls that share a tag and type. A call at
     * level LEVEL_1 starts a record when none is pending. Every call that finds or starts a record
     * adds a millisecond timestamp through LogRecord.accumulate, and when that returns true the
     * record is queued for writing and forgotten. Example: tag load with type 3 uses key load3,
     * and a level-2 call with no pending load3 is ignored.
     */
    public final void accumulateRecord(String message,String tag,int type,int level){
        try {
            LogRecord record = null;
            if(pendingRecords.containsKey("" +tag+type)){
                record = pendingRecords.get("" +tag+type);
            }else{
                
                if(level == LEVEL_1 ){
                    record = new LogRecord();
                    record.setTag(tag);
                    record.setMessage(message);
                    record.setType(type);
                    pendingRecords.put("" +tag+type, record);
                }
            }
            if(record != null){
                // Milliseconds derived from nanoTime are only meaningful as differences within
                // this process, not as wall-clock time.
                boolean complete = record.accumulate(level ,Long.valueOf(System.nanoTime() / 1000000)) ;
                if(complete){
                    ExecutorHelper.submit(new WriteEntryTask(this, record));
                    // Removing the key lets the next level-1 call with the same tag and type start
                    // a fresh record.
                    pendingRecords.remove("" +tag+type);
                }
            }
        
        } catch (Exception e) {
            // Any exception is printed and swallowed, so it never reaches the caller.
            e.printStackTrace();
        }
    }

    /**
     * <b>function:</b>~已有一段话，保存到log.txt文件中
     * @param message
     */
    public final void logRecord(String message,String tag,int type,int level,int line,String extra) {
        
        // Unlike accumulateRecord, the record is complete at once and never touches
        // pendingRecords.
        LogRecord    record  = new LogRecord();
        record.setTag(tag);
        record.setMessage(message);
        record.setType(type);
        record.setLevel(level);
        record.setLine(line);
        record.setExtra(extra);
        
        ExecutorHelper.submit(new WriteRecordTask(this, record));
    }
    

}
