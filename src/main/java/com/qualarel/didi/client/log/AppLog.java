package com.qualarel.didi.client.log;

import com.qualarel.didi.client.common.logging.Logger;

/** Logs through Logger, under the name its callers use. */
public class AppLog extends Logger {
}
