package com.qualarel.didi.client.common.views;

/**
 * 带状态图标的Toast，即ToastUtil
 */
public class StatusToast extends ToastUtil {
}
