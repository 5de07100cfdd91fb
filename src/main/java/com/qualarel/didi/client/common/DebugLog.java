package com.qualarel.didi.client.common;

import com.qualarel.didi.client.common.logging.Logger;

/** Logs through Logger, under the name its callers use. */
public class DebugLog extends Logger {
}
