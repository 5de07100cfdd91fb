package com.qualarel.didi.client.web.jsbridge;

import com.qualarel.didi.client.js.JsInterface;

public interface WebJsBridge extends JsInterface {
}
