package com.qualarel.didi.client.common.logging;

/** Logs through Logger, under the name its callers use. */
public class LogUtil extends Logger {
}
