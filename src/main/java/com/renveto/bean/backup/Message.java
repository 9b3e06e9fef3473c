/*
 * Holds one message with its id, title, time, link, description, content and URL, all public text
 * fields set directly.
 */
package com.renveto.bean.backup;

public class Message {
	    
	    public String MsgId;
	    public String Title;
	    public String AddTime;
	    public String Link;
	    public String MsgDesc;
	    public String Content;
	    public String MsgUrl;

		@Override
		public String toString() {
			return "Message [MsgId=" + MsgId + ", Title=" + Title + ", AddTime=" + AddTime + ", Link=" + Link
					+ ", MegDesc=" + MsgDesc + ", Content=" + Content + "]";
		}
}
