package com.brilaria.app;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default uncaught-exception handler: writes the crash report to a file in the folder given to
 * init, then hands the exception on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private String mDir;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String dir) {
		mDir = dir;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File dir = new File(mDir);
			dir.mkdirs();
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
