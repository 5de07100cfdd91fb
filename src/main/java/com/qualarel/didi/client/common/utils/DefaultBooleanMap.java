/*
 * Default boolean preference map, preset with "use_wifi_in" set to true.
 */
package com.qualarel.didi.client.common.utils;

import java.util.HashMap;

final class DefaultBooleanMap extends HashMap {
    DefaultBooleanMap() {
        put("use_wifi_in", true);
    }
}
