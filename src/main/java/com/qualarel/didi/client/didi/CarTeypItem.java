/*
 * Plain data holder with three public string fields, no behavior.
 */
package com.qualarel.didi.client.didi;

public class CarTeypItem {
    public String sid;
    public String icon;
    public String name;
}
