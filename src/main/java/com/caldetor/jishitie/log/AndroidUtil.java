package com.caldetor.jishitie.log;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class AndroidUtil {

	/** Today's date, fit for a file name: 2016-05-31. */
	public static String GetDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** The current date and time: 2016-05-31 14:02:11. */
	public static String GetDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
