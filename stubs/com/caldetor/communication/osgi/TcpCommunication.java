package com.caldetor.communication.osgi;

import android.os.Handler;
import android.os.Looper;

import com.caldetor.communication.HeadInfo.GlobalRFTPType;
import com.caldetor.communication.HeadInfo.OsgiDataHead;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Stand-in for the host's communication service: a TCP client to the teacher's server, whose
 * address comes from the settings starc.server.host and starc.server.port (system properties).
 *
 * Frame format, both ways: a 16-byte head of four big-endian ints (transport type ordinal,
 * message type, body size, send type) followed by the body. On a received frame the message
 * type becomes hdType, the body size hdSize and the send-type word hdReserved1.
 */
public class TcpCommunication implements starCCommunication {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Socket socket;
	private volatile MsgWrap latest;
	private volatile MessageCallback callback;

	public TcpCommunication() throws IOException {
		socket = new Socket(System.getProperty("starc.server.host"), Integer.getInteger("starc.server.port"));
		Thread reader = new Thread(this::read, "starc-reader");
		reader.setDaemon(true);
		reader.start();
	}

	private void read() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				in.readInt();
				OsgiDataHead hd = new OsgiDataHead();
				hd.hdType = in.readInt();
				hd.hdSize = in.readInt();
				hd.hdReserved1 = in.readInt();
				byte[] body = new byte[hd.hdSize];
				in.readFully(body);
				latest = new MsgWrap(hd, body);
				main.post(() -> {
					MessageCallback cb = callback;
					if (cb != null) {
						cb.handle(hd, body);
					}
				});
			}
		} catch (IOException e) {
			// the teacher closed the link
		}
	}

	@Override
	public byte[] GetSendTcpPrefixAndHeadByte(GlobalRFTPType type, int size, int msgType, int sendType) {
		return ByteBuffer.allocate(16).putInt(type.ordinal()).putInt(msgType).putInt(size).putInt(sendType).array();
	}

	@Override
	public synchronized boolean sends(byte[][] parts) {
		try {
			OutputStream out = socket.getOutputStream();
			for (byte[] part : parts) {
				out.write(part);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void send(byte[][] parts) {
		sends(parts);
	}

	@Override
	public MsgWrap GetData() {
		return latest;
	}

	@Override
	public void CleanData() {
		latest = null;
	}

	@Override
	public void RegMessageCallBack(MessageCallback callback) {
		this.callback = callback;
	}
}
