/*
 * Package-private class with no members beyond its no-argument constructor.
 */
package com.qualarel.didi.client.common.views;

class EmptyMarker {
	EmptyMarker() {
	}
}
