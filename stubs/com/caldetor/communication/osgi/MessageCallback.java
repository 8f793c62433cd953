package com.caldetor.communication.osgi;

import com.caldetor.communication.HeadInfo.OsgiDataHead;

/** Stand-in for the host's communication library: receives each message the service reads. */
public interface MessageCallback {
	void handle(OsgiDataHead hd, byte[] body);
}
