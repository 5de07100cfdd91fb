package com.qualarel.didi.client.common.listener;

/**
 * 扩展的Callback
 * 
 *
 */
public interface ExtendedCallback extends Callback {
}
