package com.brilaria.common;

public final class Log {
	
	final static String TAG = "DEBUG";
	
	/**
	 * Logs the caller's class, method and line at verbose level, then the formatted message at
	 * warning level. Everything goes under the single tag "DEBUG".
	 */
	public static void wLog(Object caller, String format, Object... args) {
		StackTraceElement element = getStackTraceElement(caller);
		// The class name is cut at its last dot, keeping the dot, so "com.brilaria.core.Channel" is
		// shown as ".Channel".
		String msg = element == null ? null : "Name=" + element.getClassName().substring(element.getClassName().lastIndexOf(".")) + " => MethodName=" + element.getMethodName() + " : LineNumber=" + element.getLineNumber();
		// The message is logged whether or not a caller frame was found; only the location line
		// depends on it.
		if (msg != null){
			vLog(msg);
			android.util.Log.w(TAG, String.format(format, args));
		}else{
			android.util.Log.w(TAG, String.format(format, args));
		}
	}
	
	/**
	 * The arguments are fed to String.format, so the format must match their count and types or
	 * formatting throws.
	 */
	static void vLog(String format, Object... args) {
		android.util.Log.v(TAG, String.format(format, args));
	}
	
	public static void eLog(Object caller, String format, Object... args) {
		StackTraceElement element = getStackTraceElement(caller);
		String msg = element == null ? null : "Name=" + element.getClassName().substring(element.getClassName().lastIndexOf(".")) + " => MethodName=" + element.getMethodName() + " : LineNumber=" + element.getLineNumber();
		if (msg != null){
			vLog(msg);
			android.util.Log.e(TAG, String.format(format, args));
		}else{
			android.util.Log.e(TAG, String.format(format, args));
		}
	}
	
	/**
	 * Logs the exception's message with its stack trace at error level.
	 */
	public static void eLog(Exception e){
		android.util.Log.e(TAG, e.getMessage(), e);
	}
	public static void eLog(Throwable e){
		android.util.Log.e(TAG, e.getMessage(), e);
	}
	
	/**
	 * Takes an instance, not a Class, and matches on its runtime class. It returns the first frame
	 * on the current thread's stack from exactly that class (subclasses and outer classes do not
	 * match), or null if there is none or caller is null.
	 */
	static StackTraceElement getStackTraceElement(Object caller) {
		if (caller == null)
			return null;
		// The stack is read on the calling thread, so the returned frame belongs to the caller of
		// the logging method.
		final StackTraceElement[] elements = Thread.currentThread().getStackTrace();

		final Class<?> used = caller.getClass(); // 获取当前调用类

		if (used != null && elements != null) {

			for (final StackTraceElement element : elements) {

				if (element.getClassName().equals(used.getName())) {

					return element;
				}

			}

		}

		return null;

	}
	
	public static void dLog(Object caller, String format, Object... args) {
		StackTraceElement element = getStackTraceElement(caller);
		String msg = element == null ? null : "Name=" + element.getClassName().substring(element.getClassName().lastIndexOf(".")) + " => MethodName=" + element.getMethodName() + " : LineNumber=" + element.getLineNumber();
		if (msg != null){
			vLog(msg);
			android.util.Log.d(TAG,  String.format(format, args));
		}else{
			android.util.Log.d(TAG,  String.format(format, args));
		}
	}
	
	public static void iLog(Object caller, String format, Object... args) {
		StackTraceElement element = getStackTraceElement(caller);
		String msg = element == null ? null : "Name=" + element.getClassName().substring(element.getClassName().lastIndexOf(".")) + " => MethodName=" + element.getMethodName() + " : LineNumber=" + element.getLineNumber();
		if (msg != null ){
			vLog(msg);
			android.util.Log.i(TAG, String.format(format, args));
		}else{
			android.util.Log.i(TAG, String.format(format, args));
		}
	}

}
