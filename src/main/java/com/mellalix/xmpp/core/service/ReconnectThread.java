/*
 * A background thread that waits briefly, then drops the current connection and logs in again with
 * the saved credentials.
 */
package com.mellalix.xmpp.core.service;

/**
 * 重新连接线程.
 */
class ReconnectThread extends Thread {

    final ImService service;

    ReconnectThread(ImService imservice) {
        super();
        service = imservice;
    }

    public void run() {
        super.run();
        try {
            // The wait is 3000 ms; an interruption only prints a stack trace, and the reconnect
            // still goes ahead.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Without saved loginInfo nothing happens. Disconnecting before login keeps the old
        // connection from staying open.
        if (service.loginInfo != null) {
            service.disconnect();
            service.login(service.loginInfo.getUsername(), service.loginInfo.getPassword(),
                    service.loginInfo.getPlatname(), service.loginInfo.getTag());
        }
    }
}
