/*
 * Saves a UserIfoManager to one fixed file by Java serialization and reads it back; GetDateFile
 * creates the file and its directory when they are absent. getObject accepts only class names that
 * pass isAllowedClass and rejects proxy classes. On an empty file or any error it returns null;
 * errors are printed rather than thrown.
 */
package com.gallara.jishitieclient.model;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class UserInfoUtil {
	
	public static UserIfoManager getObject() {
		UserIfoManager manager = null;

		try {
			File date = GetDateFile();
			// A newly created file has length zero, so the first run skips reading and returns
			// null.
			if (date.exists() && date.length()>0) {
				FileInputStream file = new FileInputStream(GetDateFile());
				// closed on the way out, whether the read succeeds or not
				try {
	
				if (file != null) {
					// Overrides class resolution so that every class named in the stream is
					// checked before it is loaded.
					ObjectInputStream ois = new ObjectInputStream(file) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							if (!isAllowedClass(desc.getName())) {
								throw new InvalidClassException(desc.getName(),
										"Unexpected serialized class");
							}
							return super.resolveClass(desc);
						}

						@Override
						protected Class<?> resolveProxyClass(String[] interfaces)
								throws IOException, ClassNotFoundException {
							throw new InvalidClassException("Unexpected proxy class");
						}
					};
					// A stream whose top-level object is another type fails this cast; the catch
					// below handles it, and the method returns null.
					manager = (UserIfoManager) ois.readObject();
					ois.close();
				}
				} finally {
					file.close();
				}
			}
		} catch (Exception e) {
			System.out.println("Err:getObject--" + e.getMessage());
		}
		return manager;
	}

	private static boolean isAllowedClass(String name) {
		String n = name;
		if (n.startsWith("[")) {
			while (n.startsWith("[")) {
				n = n.substring(1);
			}
			if (n.length() == 1) {
				return true;
			}
			if (n.startsWith("L") && n.endsWith(";")) {
				n = n.substring(1, n.length() - 1);
			}
		}
		return n.startsWith("com.gallara.jishitieclient.")
				|| (n.startsWith("java.lang.") && !n.startsWith("java.lang.reflect."))
				|| n.startsWith("java.util.");
	}

	public static void saveObject(UserIfoManager um) {
		try {
			// Opening the stream without append overwrites the file, so only the most recently
			// saved manager is kept.
			FileOutputStream file = new FileOutputStream(GetDateFile());
			ObjectOutputStream oos = new ObjectOutputStream(file);
			oos.writeObject(um);
			oos.close();
		} catch (Exception e) {
			System.out.println("Err:saveObject--" + e.getMessage());
		}
	}

	@SuppressLint("SdCardPath")
	public static File GetDateFile() {
		File file = null;
		try {
			String Path = "/mnt/sdcard/starC/date";
			String name = "UserInfo.date";
			File dir = new File(Path);
			file = new File(Path, name);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			System.out.println("Err--GetDateFile" + e.getMessage());
		}
		return file;
	}
}
