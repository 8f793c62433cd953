/*
 * Appends timestamped messages, tagged with the stored user name, to a per-date text file under a
 * fixed directory through one shared instance.
 */
package com.caldetor.jishitie.log;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileOutputStream;

@SuppressLint("SimpleDateFormat")
public class UserLog {

	public static UserLog userLog = new UserLog();
	@SuppressLint("SdCardPath")
	String dir = "/mnt/sdcard/starC/UserLog";
	String LogFileName = "Log.txt";

	private UserLog() {
		// The name is fixed once at construction, so this instance keeps writing to the same file
		// for its whole lifetime.
		LogFileName = AndroidUtil.GetDate() + ".txt";
	}

	public static UserLog GetInstance() {
		// userLog is public and filled eagerly, so this branch runs only after something has set
		// it to null.
		if (userLog == null) {
			userLog = new UserLog();
		}
		return userLog;
	}

	public void WriteLog(String Msg) {
		try {
			File path = new File(dir);
			File LogFile = new File(dir, LogFileName);
			if (!path.exists()) {
				path.mkdirs();
			}
			if (!LogFile.exists()) {
				LogFile.createNewFile();
			}
			// Append mode keeps earlier lines; each call opens and closes the stream and rereads
			// the user name file.
			FileOutputStream outStream = new FileOutputStream(LogFile, true);
			try {
				String logmsg = AndroidUtil.GetDateTime() + "    User:"
						+ new FileUtil().readFile(FileUtil.USERNAME_DATA_FILE)
						+ "------------>" + Msg + "\n";
				outStream.write(logmsg.getBytes());
			} finally {
				outStream.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
