package com.caldetor.jishitie.log;

import com.gallara.jishitieclient.disconst.DisConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
			return new String(Files.readAllBytes(new File(DisConst.DefautPath, name).toPath()), StandardCharsets.UTF_8).trim();
		} catch (Exception e) {
			System.out.println("Err:readFile--" + e.getMessage());
			return null;
		}
	}

	public void writeFile(String name, String text) {
		try {
			File file = new File(DisConst.DefautPath, name);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), String.valueOf(text).getBytes(StandardCharsets.UTF_8));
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
