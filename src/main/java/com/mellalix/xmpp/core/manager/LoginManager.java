package com.mellalix.xmpp.core.manager;

/**
 * Singleton holding the XMPP login state, the logged-in user's full JID and the difference between
 * server and local time.
 */
public class LoginManager {

	public enum LoginStatus {
		unlogined, logining, logined
	}

	private static LoginManager instance = null;

	private LoginStatus loginStatus = LoginStatus.unlogined;
	private String imuser;
	private long timedifference;

	private LoginManager() {
	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public LoginStatus getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(LoginStatus loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getImuser() {
		return imuser;
	}

	public void setImuser(String imuser) {
		this.imuser = imuser;
	}

	public long getTimedifference() {
		return timedifference;
	}
}
