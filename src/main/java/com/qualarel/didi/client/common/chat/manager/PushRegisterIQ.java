/*
 * IQ whose child element is a "push" element in the jabber:iq:push namespace, carrying register
 * and appversion attributes and the content as element text. Fields start as empty strings, and
 * content starts as "0", so an unset IQ still produces a complete element.
 */
package com.qualarel.didi.client.common.chat.manager;

import org.jivesoftware.smack.packet.IQ;

public class PushRegisterIQ extends IQ {
	
	String register ="";
	String content = "0";
	String appVersion="";
	
	
	public String getRegister() {
		return register;
	}


	public void setRegister(String register) {
		this.register = register;
	}


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}

	

	public String getAppVersion() {
		return appVersion;
	}


	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}



	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<push");
		buf.append(" ").append("xmlns=\"").append("jabber:iq:push").append("\"");
		
		// Each attribute is written whenever its value is non-null, empty included, and a null
		// leaves it out. For example, register "r1", an empty app version and content "0" give
		// <push xmlns="jabber:iq:push" register="r1" appversion="">0</push>.
		if(this.getRegister()!=null || "".equals(this.getRegister())){
			buf.append(" ").append("register").append("=").append("\"").append(""+this.getRegister()).append("\"");
		}
		
		if(this.getAppVersion()!=null || "".equals(this.getAppVersion())){
			buf.append(" ").append("appversion").append("=").append("\"").append(""+this.getAppVersion()).append("\"");
		}
		
		buf.append(">");
		buf.append(this.getContent());
		buf.append("</push>");

		return buf.toString();
	}
	

}
