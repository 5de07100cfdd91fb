/*
 * Timer task that sends message code 1 to the service's progressHandler on each run, so the work
 * moves from the timer thread to the handler's thread.
 */
package com.qualarel.didi.client.common;

import android.os.Message;

import java.util.TimerTask;

class VersionCheckTask extends TimerTask
{
  final NewVersionService service;

  VersionCheckTask(NewVersionService service)
  {
    this.service = service;
  }

  @Override
  public void run()
  {
    Message message = Message.obtain();
    message.what = 1;
    this.service.progressHandler.sendMessage(message);
  }
}
