/*
 * Watches the guide pager's scroll states and leaves the guide once the user has settled on the
 * last page. isFinishing records whether the latest gesture went through SETTLING; exiting needs a
 * drag that returns straight to IDLE. isNavigating is shared with the jump button so that only one
 * exit starts a new screen.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.qualarel.didi.client.common.logging.Logger;

/**
 * 导航页滑动监听
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final DidiClientGuide guide;

    GuidePageChangeListener(DidiClientGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onPageSelected(int position) {
        guide.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //停止滑动时，若当前是最后一个页面则跳转
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // A fresh drag clears the flag so the IDLE state that follows it can trigger the
                // exit.
                guide.isFinishing = false;
                break;

            case ViewPager.SCROLL_STATE_IDLE:
                // Example with 3 pages: swiping from page 1 to page 2 passes through SETTLING, so
                // arriving on the last page does not exit; dragging again on page 2, with no page
                // to move to, goes straight to IDLE with isFinishing false and exits.
                if (guide.viewPager.getCurrentItem() == guide.viewPager.getAdapter().getCount() - 1 && !guide.isFinishing) {
                    //防止重复跳转
                    if (!guide.isNavigating) {
                        // Only a guide opened from the welcome screen starts the home screen;
                        // otherwise the guide just closes.
                        if (guide.isWelcome) {
                            Logger.logDebug("DidiClientGuide", "滑动跳转到首页");
                            guide.startActivity(new Intent(guide, TabHomeActivity.class));
                            guide.finish();
                        } else {
                            guide.finish();
                        }
                    }
                    guide.isNavigating = true;
                }
                // Set on every IDLE, so a later IDLE without a new drag cannot exit.
                guide.isFinishing = true;
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                guide.isFinishing = true;
                break;

            default:
                break;
        }
    }
}
