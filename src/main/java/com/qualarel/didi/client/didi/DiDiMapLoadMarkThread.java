/*
 * A thread that sends a snapshot of a list to a Handler one element per message, sleeping 15 ms
 * before each send. Most load types then wait 120 ms and send a closing message. The codes depend
 * on loadType: NEARMARCHANT_LOAD sends items as 3 then 4; DEMAND_SENDEDMARCHANT_LOAD sends 1 then
 * 6 with no extra wait; FROMMAP_SENDEDMARCHANT_LOAD sends 3 then 7; FROMMAP_RESPONSEDMARCHANT_LOAD
 * sends 4 then 8. Any other loadType sends nothing. Sends are skipped once the weakly held handler
 * is gone or end has been called.
 */
package com.qualarel.didi.client.didi;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.debug.Debug;

import java.lang.ref.WeakReference;
import java.util.List;

public class DiDiMapLoadMarkThread extends Thread {
	Object[] ojArray = null;
	WeakReference<Handler> handler = null;
	
	public final static long LOAD_EVERY_DELAY = 15l;
	public final static long LOAD_DELAY = 120l;
	public final static int NEARMARCHANT_LOAD = 17;
	public final static int DEMAND_SENDEDMARCHANT_LOAD = 18;
    public final static int FROMMAP_SENDEDMARCHANT_LOAD = 19;
    public final static int FROMMAP_RESPONSEDMARCHANT_LOAD = 20;
    
	/**
	 * volatile so that a call to end from another thread is seen by the running loop.
	 */
	volatile boolean isRunning = true;
	/**
	 * The default 16 matches no case in run, but the constructor always overwrites it.
	 */
	int loadType = 16;

	public DiDiMapLoadMarkThread(int loadtype,List<? extends Object> list,Handler handler) {
		loadType = loadtype;
		// The list is copied into arrays at construction, so later changes to the list don't
		// change what is sent. The element objects themselves are shared.
		Object[] srcArray = new Object[list.size()];
		list.toArray(srcArray);
		ojArray = new Object[srcArray.length];
		System.arraycopy(srcArray, 0, ojArray, 0, srcArray.length);
		this.handler = new WeakReference<Handler>(handler);
	}
	
	public void end(){	
		Debug.d("demand", "map loadMarkThread end...");
		isRunning = false;
		// run has already passed its own array reference to delayUpdateUI, so a loop in progress
		// keeps iterating and sleeping. It stops sending only because isRunning is false.
		if(ojArray!=null){
			ojArray = null;
		}
	}
	
	@Override
	public void run() {
		super.run();
		switch(loadType){
		case NEARMARCHANT_LOAD:
			delayUpdateUI(3,ojArray);
			if(isRunning){
        		 try {
 					sleep(LOAD_DELAY);
 				} catch (InterruptedException e) {
 					e.printStackTrace();
 				}
 				// The handler is read again after the sleep, because it may have been collected in
 				// the meantime.
 				Handler h = handler!=null ? handler.get() : null;
 				if(h!=null){
 					Message msg = h.obtainMessage();
        	     	msg.what = 4;
                     h.sendMessage(msg);
 				}         			
        	 }
			break;
		case DEMAND_SENDEDMARCHANT_LOAD:
			Debug.d("demand", "DEMAND_SENDEDMARCHANT_LOAD:1");
			delayUpdateUI(1,ojArray);
			Handler h6 = handler!=null ? handler.get() : null;
			// In this case the closing message follows the last item directly, with no 120 ms
			// wait.
			if(isRunning&&h6!=null){
     			 Message msg = h6.obtainMessage();
    	     	msg.what = 6;
                 h6.sendMessage(msg);
     		 }
			break;
		case FROMMAP_SENDEDMARCHANT_LOAD:
			delayUpdateUI(3,ojArray);
			if(isRunning&&handler!=null&&handler.get()!=null){
				try {
 					Thread.sleep(LOAD_DELAY);
 				} catch (InterruptedException e) {
 					e.printStackTrace();
 				}
     			 Handler h7 = handler!=null ? handler.get() : null;
     			 if(h7!=null) h7.sendEmptyMessage(7);
     		 }
			break;
		case FROMMAP_RESPONSEDMARCHANT_LOAD:
			delayUpdateUI(4,ojArray);
			if(isRunning&&handler!=null&&handler.get()!=null){
				try {
 					Thread.sleep(LOAD_DELAY);
 				} catch (InterruptedException e) {
 					e.printStackTrace();
 				}
     			 Handler h8 = handler!=null ? handler.get() : null;
     			 if(h8!=null) h8.sendEmptyMessage(8);
     		 }
			break;
		}
	}
	

	/**
	 * 避免短时间展现的商家全部同时分布在一块区域，要等待一段时间分次上墙
	 * @param what
	 * @param objArray
	 */
	private void delayUpdateUI(int what,Object[] objArray){
		// The first item arrives after 15 ms. Ten items take about 150 ms before the caller's
		// closing step. An interrupted sleep is only logged, and the loop carries on.
		if(objArray ==null|| !isRunning) return;
		Debug.d("demand", "ojArray size:"+objArray.length);
		 for(Object oj:objArray ){
			 try {
				Thread.sleep(LOAD_EVERY_DELAY);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			 Handler h = handler!=null ? handler.get() : null;
			 if(h!=null&&isRunning){
				 Debug.d("demand", "send handler:"+what);
     			 Message msg = h.obtainMessage();
     			 msg.obj = oj;
     			 msg.what = what;
                 h.sendMessage(msg);
     		 }
		 }
	}
}
