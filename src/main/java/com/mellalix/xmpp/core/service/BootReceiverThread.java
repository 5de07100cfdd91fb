/*
 * A thread that runs the boot receiver's handleBoot with the given Context, off the thread that
 * started it.
 */
package com.mellalix.xmpp.core.service;

import android.content.Context;

class BootReceiverThread extends Thread
{
    private final Context context;
    
    BootReceiverThread(ImBootReceiver receiver, Context context)
    {
        super();
    	this.receiver = receiver;
        this.context = context;
    }

    public void run()
    {
    	receiver.handleBoot(context);
    }
    
    final ImBootReceiver receiver;
}
