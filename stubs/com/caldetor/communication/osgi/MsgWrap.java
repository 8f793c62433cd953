package com.caldetor.communication.osgi;

import com.caldetor.communication.HeadInfo.OsgiDataHead;

/** Stand-in for the host's communication library: one received message, head and body. */
public class MsgWrap {
	private final OsgiDataHead msgHeader;
	private final byte[] body;

	public MsgWrap(OsgiDataHead msgHeader, byte[] body) {
		this.msgHeader = msgHeader;
		this.body = body;
	}

	public OsgiDataHead getMsgHeader() {
		return msgHeader;
	}

	public byte[] getBody() {
		return body;
	}
}
