/*
 * Runs after the dynamic fragment reloads for a new message: it clears the unread badge if the
 * pager shows page 2, and otherwise updates it.
 */
package com.qualarel.didi.client.appmode.index.index;

class MessageRefreshCallback implements HomePageActivity.RefreshCallback{
    final MessageEventRunnable parent;

    MessageRefreshCallback(MessageEventRunnable parent){
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        if (parent.activity.viewPager.getPage() == 2) {
            parent.activity.clearUnreadBadge();
        } else {
            parent.activity.updateUnreadBadge();
        }
    }
}
