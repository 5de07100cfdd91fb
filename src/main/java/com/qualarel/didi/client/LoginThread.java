package com.qualarel.didi.client;

import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.logging.Logger;
import com.mellalix.xmpp.core.login.XmppLogin;
import com.mellalix.xmpp.core.manager.LoginManager;

final class LoginThread
  extends Thread
{
  final String account;
  
  LoginThread(String paramString)
  {
    this.account = paramString;
  }
  
  public void run()
  {
    if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.logined)
    {
      Logger.logDebug("AppManager", "");
      ClientApplication localClientApplication = ClientApplication.getInstance();
      String str1 = this.account;
      String str4 = LoginPrefs.getLoginTag(ClientApplication.getInstance());
      XmppLogin.login(localClientApplication, str1 + "_1_dd", "android", "android", str4);
    }
  }
}
