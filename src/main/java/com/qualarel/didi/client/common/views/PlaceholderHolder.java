/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qualarel.didi.client.common.views;

class PlaceholderHolder {

}
