package com.qualarel.didi.client.web.core;

import com.qualarel.didi.client.js.JsInterface;

/**
 * 网页调用的js接口对象（WebViewBinder.bind 绑定）
 */
public interface WebJsInterface extends JsInterface {
}
