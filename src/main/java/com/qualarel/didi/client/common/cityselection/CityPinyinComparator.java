/*
 * Orders City objects by the first letter of their pinyin using String.compareTo, so cities
 * sharing that letter compare as equal and a stable sort keeps their incoming order; for example
 * "beijing" and "baoding" tie while "chengdu" sorts after both.
 */
package com.qualarel.didi.client.common.cityselection;

import java.util.Comparator;

/**
 * 城市拼音比较器。
 */
class CityPinyinComparator implements Comparator {

	final CitySelectList activity;
	
	/**
     * 创建CityPinyinComparator的一个实例。
     */
    CityPinyinComparator(CitySelectList citySelectList) {
        this.activity = citySelectList;
    }

    public int compare(Object object1, Object object2) {
        return compareNames((City) object1, (City) object2);
    }

    /**
     * 比较两个城市的拼音。
     * 
     * @param key1 作为比较的城市。
     * @param key2 作为比较的城市。
     * @return 比较结果。
     */
    public int compareNames(City key1, City key2) {
        String s1, s2;
        int result;
        
        // 仅用拼音的首字母进行比较。
        s1 = key1.getPinyin().substring(0, 1);
        s2 = key2.getPinyin().substring(0, 1);
        
        // 比较大小。
        result = s1.compareTo(s2);
        if (result == 0) {
            result = s1.compareTo(s2);
        }
        
        return result;
    }
}
