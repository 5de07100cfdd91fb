package com.qualarel.didi.client.web.js;

import com.qualarel.didi.client.js.JsInterface;

public interface WebInterface extends JsInterface {
}
