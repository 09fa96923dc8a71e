/*
 * SD card state: recorded time ranges, free and total megabytes, and error code.
 */
package com.qihoo.jia.entity;

import java.util.List;

public class SDRecordData {
    public List<Record> index;
    public long sdFreeMB;
    public long sdTotalMB;
    public int sdError;
}
