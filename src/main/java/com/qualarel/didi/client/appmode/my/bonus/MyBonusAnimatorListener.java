package com.qualarel.didi.client.appmode.my.bonus;

class MyBonusAnimatorListener extends com.b.a.b {

    final MyBonus bonus;

    MyBonusAnimatorListener(MyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void a(com.b.a.a animation) {
        super.a(animation);
        // Re-enables the grab button after the base handling.
        bonus.singleContainer.setClickable(true);
    }
}
