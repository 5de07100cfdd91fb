/*
 * Orders CityBean objects by the first character of their tag, comparing those one-character
 * strings with String.compareTo, so items whose tags share a leading character compare as equal
 * and keep their relative order under a stable sort such as Collections.sort.
 */
package com.qualarel.didi.client.common.cityselection;

import java.util.Comparator;

/**
 * 城市标签比较器。
 */
class BaseCityTagComparator implements Comparator {

	final BaseCitySelelctList list;
	
	/**
     * 创建BaseCityTagComparator的一个实例。
     */
    BaseCityTagComparator(BaseCitySelelctList list) {
        this.list = list;
    }

    public int compare(Object object1, Object object2) {
        // Both arguments are cast to CityBean, so any other element type in the sorted list throws
        // ClassCastException.
        return compareTags((CityBean)object1, (CityBean)object2);
    }

    /**
     * 比较两个城市的标签。
     * 
     * @param key1 作为比较的城市。
     * @param key2 作为比较的城市。
     * @return 比较结果。
     */
    public int compareTags(CityBean key1, CityBean key2) {
        String s1, s2;
        int result;
        
        // 仅用标签的首字符进行比较。
        s1 = key1.getTag().substring(0, 1);
        s2 = key2.getTag().substring(0, 1);
        
        
        // 比较大小。
        result = s1.compareTo(s2);
        if (result == 0) {
            result = s1.compareTo(s2);
        }
        
        return result;
    }
}
