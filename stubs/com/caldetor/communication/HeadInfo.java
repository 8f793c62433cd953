package com.caldetor.communication;

/**
 * Stand-in for the host's communication library (not served by any registry): the message head
 * types, as MainActivity and the communication service use them.
 */
public class HeadInfo {

	/** Transport of a frame; the app sends everything as TCP data. */
	public enum GlobalRFTPType {
		RFTPTCPData
	}

	/** Head of a received message: its type (135 start, 136 update, 137 end), body size and a reserved word. */
	public static class OsgiDataHead {
		public int hdType;
		public int hdSize;
		public int hdReserved1;
	}
}
