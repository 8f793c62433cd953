package com.caldetor.jishitie.log;

import com.gallara.jishitieclient.disconst.DisConst;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Reads and writes the app's text files under DisConst.DefautPath. The host leaves the user name
 * and group id there; a FileUtil built with a path appends lines to that file. Failures are only
 * printed.
 */
public class FileUtil {
	public static final String USERNAME_DATA_FILE = "username.txt";
	public static final String GROUPID_DATA_FILE = "groupid.txt";

	private PrintStream printe;

	public FileUtil() {
	}

	public FileUtil(String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			printe = new PrintStream(new FileOutputStream(file, true), true, "utf-8");
		} catch (Exception e) {
			System.out.println("Err:FileUtil--" + e.getMessage());
		}
	}

	/** The text of the file, trimmed; null when it can't be read. */
	public String readFile(String name) {
		try {
			File file = new File(DisConst.DefautPath, name);
			byte[] bytes = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(bytes);
			} finally {
				in.close();
			}
			return new String(bytes, "utf-8").trim();
		} catch (Exception e) {
			System.out.println("Err:readFile--" + e.getMessage());
			return null;
		}
	}

	public void writeFile(String name, String text) {
		try {
			File file = new File(DisConst.DefautPath, name);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(String.valueOf(text).getBytes("utf-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			System.out.println("Err:writeFile--" + e.getMessage());
		}
	}

	public void writeDecalFile(String text) {
		if (printe != null) {
			printe.println(text);
		}
	}

	public void closePrinte() {
		if (printe != null) {
			printe.close();
		}
	}
}
