/*
 * A HashMap subclass with no entries, used as an empty defaults map.
 */
package com.qualarel.didi.client.common.utils;

import java.util.HashMap;

final class EmptyDefaultMap extends HashMap {
}
