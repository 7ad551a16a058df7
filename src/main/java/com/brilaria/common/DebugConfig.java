/*
 * Compile-time boolean switches for debug, verbose, warning, info and exception output, all set to
 * true.
 */
package com.brilaria.common;

public final class DebugConfig {
	
	public static final boolean DEBUG = true;  //启用调试模式
	
	public static final boolean VERBOSE = true;  //启用标准模式
	public static final boolean WARNING = true;
	public static final boolean INFO = true;
	
	public static final boolean EXCEPTION = true;
	
}
