/*
 * Thread started by ActivityStack.loginInBackground; it logs into XMPP only when LoginManager does
 * not report a logged-in state.
 */
package com.qualarel.didi.client;

import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.logging.Logger;
import com.mellalix.xmpp.core.login.XmppLogin;
import com.mellalix.xmpp.core.manager.LoginManager;

final class LoginThread
  extends Thread
{
  final String account;
  
  LoginThread(String account)
  {
    this.account = account;
  }
  
  public void run()
  {
    if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.logined)
    {
      Logger.logDebug("AppManager", "");
      ClientApplication application = ClientApplication.getInstance();
      String accountName = this.account;
      String loginTag = LoginPrefs.getLoginTag(ClientApplication.getInstance());
      // The XMPP user name is the account with the suffix _1_dd, for example alice becomes
      // alice_1_dd. The login tag stored in LoginPrefs is passed along with it.
      XmppLogin.login(application, accountName + "_1_dd", "android", "android", loginTag);
    }
  }
}
