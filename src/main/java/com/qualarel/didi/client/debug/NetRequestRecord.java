package com.qualarel.didi.client.debug;

import com.qualarel.didi.client.common.logging.NetRecordLogger;

/** The net record logger under the names the older request classes use. */
public class NetRequestRecord extends NetRecordLogger {

    /** As the newer request classes do at the same steps: nothing is recorded. */
    public static void writeLog(String text) {
        skipNetRecord(text);
    }

    public static void setNetRequestRecord(String text) {
        writeNetRecord(text);
    }
}
