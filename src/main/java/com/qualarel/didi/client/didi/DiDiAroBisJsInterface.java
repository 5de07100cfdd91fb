/*
 * Extends JsInterface with three navigation methods, each taking one string argument.
 */
package com.qualarel.didi.client.didi;

import com.qualarel.didi.client.js.JsInterface;

/**
 * 嗒嗒商圈JS接口
 */
public interface DiDiAroBisJsInterface extends JsInterface {

    /**
     * gotoCombo 跳转到嗒嗒套餐
     */
    public void gotoCombo(String json);

    /**
     * gotoMerchant 跳转到商家
     */
    public void gotoMerchant(String json);

    public void gotoOrder(String json);

}
