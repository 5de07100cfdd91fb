package com.qualarel.didi.client.debug;

import com.qualarel.didi.client.common.logging.Logger;

/** Logs through Logger, under the name its callers use. */
public class Debug extends Logger {
}
