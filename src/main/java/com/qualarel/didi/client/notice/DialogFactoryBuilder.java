/*
 * Factory contract: each implementation returns a new AnimationDialog subclass for the given
 * context.
 */
package com.qualarel.didi.client.notice;

import android.content.Context;

/**
 * @ClassName: DialogFactoryBuilder
 */

public interface DialogFactoryBuilder {

    public AnimationDialog build(Context context);
}
