/*
 * Reruns the owner's search with its stored keyword.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

class ReloadRunnable implements Runnable{
    final PersonalAddMerchandise owner;
    ReloadRunnable(PersonalAddMerchandise owner){this.owner=owner;}
    @Override
    public void run() {
        owner.search(owner.keyword);
    }
}
