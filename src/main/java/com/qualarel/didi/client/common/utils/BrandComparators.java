/*
 * Orders brand entries alphabetically by the first letter of their pinyin, using two raw
 * Comparators. BrandNameComparator reads the "brandname" value from a
 * BrandExpandableAdapter.BrandGroup's info map. CommonFirstComparator works on any element's
 * toString() and puts names starting with the R.string.changyong text ahead of everything else.
 * Both map names starting with R.string.ouge to "O" instead of converting them. Both compare a
 * single letter, so two names with the same initial compare as equal.
 */
package com.qualarel.didi.client.common.utils;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.modelselection.BrandExpandableAdapter;

import java.util.Comparator;

public class BrandComparators {

     public static class BrandNameComparator implements Comparator {
		
        @Override
        @SuppressWarnings("unchecked")
		public int compare(Object o1, Object o2) {
        	// Both casts throw ClassCastException if the list holds anything other than BrandGroup
        	// objects.
        	BrandExpandableAdapter.BrandGroup p1 = (BrandExpandableAdapter.BrandGroup) o1;
        	BrandExpandableAdapter.BrandGroup p2 = (BrandExpandableAdapter.BrandGroup) o2;
            String s1 = p1.info.get("brandname").toString();
            String s2 = p2.info.get("brandname").toString();
            String s1Pinyin, s2Pinyin;
            // A name beginning with the ouge string gets the key "O" directly; the pinyin
            // converter is not used for it.
            if (s1.startsWith(ClientApplication.getInstance().getString(R.string.ouge))) {
                s1Pinyin = "O";
            } else {
                // Takes the upper-cased first character of the pinyin; substring(0, 1) throws
                // StringIndexOutOfBoundsException if the converter returns an empty string.
                s1Pinyin = PinyinHelper.getInstance().toPinyin(s1).substring(0, 1).toUpperCase();
            }

            if (s2.startsWith(ClientApplication.getInstance().getString(R.string.ouge))) {
                s2Pinyin = "O";
            } else {
                s2Pinyin = PinyinHelper.getInstance().toPinyin(s2).substring(0, 1).toUpperCase();
            }

            // The difference of two chars cannot overflow an int and is reduced to -1, 0 or 1; for
            // example 'B' - 'D' = -2 gives -1.
            if (s1Pinyin.charAt(0) - s2Pinyin.charAt(0) < 0) {
                return -1;
            } else if (s1Pinyin.charAt(0) - s2Pinyin.charAt(0) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

     public static class CommonFirstComparator implements Comparator {

        @Override
        @SuppressWarnings("unchecked")
        public int compare(Object o1, Object o2) {
            // Each key ends up as "O", the whole changyong string, or one upper-cased pinyin
            // letter.
            String s1Pinyin, s2Pinyin;
            if (o1.toString().startsWith(ClientApplication.getInstance()
					.getString(R.string.ouge))) {
            	s1Pinyin = "O";
            }else if (o1.toString().startsWith(ClientApplication.getInstance()
					.getString(R.string.changyong))) {
            	// The key is the full changyong string, not its first character, so the equals
            	// checks below can recognise it exactly.
            	s1Pinyin = ClientApplication.getInstance()
					.getString(R.string.changyong);
            }else{
            	 s1Pinyin = PinyinHelper.getInstance().toPinyin(o1.toString()).substring(0, 1).toUpperCase();
            }
           
            if (o2.toString().startsWith(ClientApplication.getInstance()
					.getString(R.string.ouge))) {
            	s2Pinyin = "O";
            } else if (o2.toString().startsWith(ClientApplication.getInstance()
					.getString(R.string.changyong))) {
            	s2Pinyin = ClientApplication.getInstance()
										.getString(R.string.changyong);
            } else {
            	s2Pinyin = PinyinHelper.getInstance().toPinyin(o2.toString()).substring(0, 1).toUpperCase();
            }
            
            //常用放到最前
            if (s1Pinyin.equals(ClientApplication.getInstance()
					.getString(R.string.changyong)) && !s2Pinyin.equals(ClientApplication.getInstance().getString(R.string.changyong))) {
				// A common entry sorts before any entry that is not common.
				return -1;
			}else if (!s1Pinyin.equals(ClientApplication.getInstance().getString(R.string.changyong)) && s2Pinyin.equals(ClientApplication.getInstance().getString(R.string.changyong))) {
				// Mirror case: a non-common entry sorts after a common one.
				return 1;
			}else if (s1Pinyin.equals(ClientApplication.getInstance().getString(R.string.changyong)) && s2Pinyin.equals(ClientApplication.getInstance().getString(R.string.changyong))) {
				// Two common entries compare as equal, so their order relative to each other is
				// not decided here.
				return 0;
			}else{
				
				// Neither entry is common, so the initials are compared the same way as in
				// BrandNameComparator.
				if (s1Pinyin.charAt(0) - s2Pinyin.charAt(0) < 0) {
	                return -1;
	            } else if (s1Pinyin.charAt(0) - s2Pinyin.charAt(0) > 0) {
	                return 1;
	            } else {
	                return 0;
	            }
				
			}
            
        }
    }


}
