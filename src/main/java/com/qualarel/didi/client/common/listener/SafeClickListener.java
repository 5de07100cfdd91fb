package com.qualarel.didi.client.common.listener;

/** The throttled click listener under the name most screens use. */
public abstract class SafeClickListener extends ThrottledClickListener {
}
