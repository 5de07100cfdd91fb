package com.qualarel.didi.client.common;

/**
 * Called once the storage permission needed to save is held.
 */
public interface SaveCallback {
    void onSave();
}
