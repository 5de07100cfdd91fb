/*
 * Four area categories, each bound to a lowercase key that toString returns in place of the
 * constant name.
 */
package com.qualarel.didi.client.didi;

public enum AroundType {
    AroundBusiness("aroundbusiness"),
    AroundSellCar("aroundsellcar"),
    AroundBuyCar("aroundbuycar"),
    AroundCooperationBusiness("aroundcooperationbusiness");
    private String mTypeStr = null;

    private AroundType(String typeStr) {
        this.mTypeStr = typeStr;
    }

    /**
     * Compares against that key, not the constant name; a null or unknown key falls back to
     * AroundBusiness.
     */
    public static AroundType getType(String typeStr) {
        for (AroundType mAroundType : AroundType.values()) {
            if (mAroundType.toString().equals(typeStr)) {
                return mAroundType;
            }
        }
        return AroundBusiness;
    }

    @Override
    public String toString() {
        return mTypeStr;
    }
}
