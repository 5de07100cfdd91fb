/*
 * Default string preference map, preset with "guide_index_invite_friend" as "0".
 */
package com.qualarel.didi.client.common.utils;

import java.util.HashMap;

final class DefaultStringMap extends HashMap {
    DefaultStringMap() {
        put("guide_index_invite_friend", "0");
    }
}
