/*
 * Item-action listener whose callback ignores every action, so row taps forwarded by
 * ItemClickListener have no effect.
 */
package com.qualarel.didi.client.appmode.index.index;

class NoopItemActionListener implements TuijianAdapter.OnItemActionListener {

    final TuijianFragment fragment;

    NoopItemActionListener(TuijianFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(int action, Object object) {
    }
}
