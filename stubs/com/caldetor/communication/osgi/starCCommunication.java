package com.caldetor.communication.osgi;

import com.caldetor.communication.HeadInfo.GlobalRFTPType;

/**
 * Stand-in for the host's communication library: the service the host registers in OSGi and
 * BoardBundle looks up by this interface's name. TcpCommunication is a working implementation.
 */
public interface starCCommunication {

	/** Head of a frame whose body is size bytes long. */
	byte[] GetSendTcpPrefixAndHeadByte(GlobalRFTPType type, int size, int msgType, int sendType);

	/** Writes the parts as one frame; false when the write failed. */
	boolean sends(byte[][] parts);

	void send(byte[][] parts);

	/** The latest message received, or null. */
	MsgWrap GetData();

	void CleanData();

	/** Replaces the callback that gets every message; null removes it. */
	void RegMessageCallBack(MessageCallback callback);
}
