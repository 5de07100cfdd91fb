/*
 * Advances the banner pager of a SendGiftSectionAdapter by one page and reposts itself on the
 * adapter's handler every three seconds. It stops reposting once the handler has been cleared, or
 * if no banner pager has been bound yet.
 */
package com.qualarel.didi.client.appmode.sendgift.adapter;

/**
 * 自动滑动下一页
 * */
class SendGiftAutoScrollTask implements Runnable {
    final SendGiftSectionAdapter adapter;


    SendGiftAutoScrollTask(SendGiftSectionAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void run() {
        if (adapter.handler != null && adapter.topPager != null) {
            adapter.currentPage++;
            adapter.topPager.setCurrentItem(adapter.currentPage);
            adapter.handler.postDelayed(SendGiftAutoScrollTask.this, 3000L);
        }
    }
}
