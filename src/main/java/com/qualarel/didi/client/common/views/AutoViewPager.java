/*
 * A ViewPager that advances one page every intervalMs while an AutoScrollThread runs. The thread
 * only sleeps and posts message 1. PageAdvanceHandler moves to the next page on the thread that
 * created the view, and at the last page it stops the thread instead of wrapping around.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.qualarel.didi.client.common.DebugLog;

public class AutoViewPager extends ViewPager {
	private int intervalMs = 3000;
	private AutoScrollThread scrollThread;
	private PageAdvanceHandler advanceHandler;

	public AutoViewPager(Context context) {
		super(context);
		initHelpers();
	}

	public AutoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelpers();
	}

	private void initHelpers(){
		scrollThread = new AutoScrollThread();
		advanceHandler = new PageAdvanceHandler();
	}
	
	public void startAutoScroll() {
		if(scrollThread != null){
			// The old thread stops after its current sleep, but it can still post one more message
			// before it exits.
			scrollThread.running = false;
		}
		scrollThread = new AutoScrollThread();
		scrollThread.start();
	}

	public void stopAutoScroll() {
		if(scrollThread != null) {
			scrollThread.running = false;
			scrollThread = null;
		}
	}
	
	public void setInterval(int ms) {
		this.intervalMs = ms;
	}
	
	class AutoScrollThread extends Thread{
		public volatile boolean running = true;
		@Override
		public void run(){
			super.run();
			while(running){
				try {
					// intervalMs is read on every loop, so setInterval takes effect from the next
					// sleep.
					sleep(intervalMs);
					DebugLog.logDebug("TimerThread","Thread.currentThread():"+Thread.currentThread());
					advanceHandler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}

	class PageAdvanceHandler extends Handler {
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					// Example: with 3 pages the view moves from 0 to 1 to 2, and the next tick
					// stops the current thread.
					if(getAdapter() != null && getCurrentItem() < getAdapter().getCount()-1){
						setCurrentItem(getCurrentItem()+1);
					} else if(scrollThread != null) {
						scrollThread.running = false;
					}
					break;
			}
		}
	}
}
