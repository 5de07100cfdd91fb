/*
 * Declares an interface with no members.
 */
package com.qualarel.didi.client.common.imagebrowse;

public interface Marker2
{
}
