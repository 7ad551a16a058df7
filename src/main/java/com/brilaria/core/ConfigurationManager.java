/*
 * Process-wide singleton that bridges Java to a native configuration layer and stores a
 * string-array setting as JSON under a base path. The first getInstance call builds the instance,
 * and its constructor runs native init. setBasePath stores the path and passes it to native set;
 * saveSetting and getSetting build their file path from that stored value. File creation and
 * removal requests go through on_make_file and on_remove_file to a listener that has to be set
 * beforehand.
 */
package com.brilaria.core;

import com.brilaria.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public  class ConfigurationManager {
	
	private static ConfigurationManager mConfigManager = null;

	/**
	 * Guards only the first creation of the singleton inside getInstance.
	 */
	private static Object lock = new Object();
	
	String basePath;

	private OnPermissionListener onPermissionListener;
	
	public OnPermissionListener getOnPermissionListener() {
		return onPermissionListener;
	}

	public void setOnPermissionListener(OnPermissionListener onPermissionListener) {
		this.onPermissionListener = onPermissionListener;
	}

	/**
	 * Returns the listener's result, or -1 if the listener throws or has not been set, because the
	 * resulting NullPointerException is caught too.
	 */
	public int on_make_file(String path, String name){
		try {
			System.out.println(String.format("path=[%s], name=[%s]", path, name));
			
			return onPermissionListener.onMakeFile(path, name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Same contract as on_make_file, returning -1 on any failure, but without logging the
	 * exception.
	 */
	public int on_remove_file(String name){
		try {
			return onPermissionListener.onRemoveFile(name);
		} catch (Exception e) {
		}
		return -1;
	}
	
	public static interface OnPermissionListener{
		/**
		 * 创建文件以及相应的权限控制
		 * @param path
		 * @param name
		 */
		int onMakeFile(String path, String name);
		
		/**
		 * 删除文件
		 * @param path
		 */
		int onRemoveFile(String path);
	}
	/**
	 * Private, so instances come only from getInstance; native init runs once, when the singleton
	 * is first created.
	 */
	private ConfigurationManager() {
		init();
	}

	public static ConfigurationManager sharedConfig(){
		return getInstance();
	}

	/**
	 * Double-checked: the unlocked check skips locking once the instance exists, and the locked
	 * recheck keeps two racing threads from both constructing it.
	 */
	public static ConfigurationManager getInstance() {
		if (mConfigManager  == null) {
			synchronized (lock) {
				if (mConfigManager == null) {
					mConfigManager = new ConfigurationManager();
				}
			}
		}
		return mConfigManager;
	}

	public void setBasePath(String path){
		basePath = path;
		set(path);
	}
	
	
	/**
	 * Writes the array as JSON to basePath + "/_setting.json", replacing the file. Any failure is
	 * ignored; the file is closed either way.
	 */
	public void saveSetting(String[] g){
		FileOutputStream outStream = null;
		try {
			String s = JsonUtils.toJson(g);
			outStream = new FileOutputStream(new File(basePath + "/_setting.json"));
			outStream.write(s.getBytes());
			outStream.flush();
		} catch (Exception e) {
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Reads the whole file into a buffer sized by available() and parses it as a JSON string
	 * array. Returns null if the file is absent or if reading or parsing fails.
	 */
	public String[] getSetting(){
		try {
			
			File mFile = new File(basePath + "/_setting.json");
			if (!mFile.exists()) {
				return null;
			}
			
			FileInputStream inStream = new FileInputStream(mFile);
			byte[] buf = new byte[inStream.available()];
			inStream.read(buf);
			inStream.close();
			
			String s = new String(buf);
			return JsonUtils.fromJson(s, String[].class);
		} catch (Exception e) {
			
		}
		return null;
	}

	/**
	 * Implemented in native code; the boolean results are whatever that code reports.
	 */
	public native boolean init();
	
	public native boolean set(String path);

	public native boolean refreshConfiguration();
	
	public native boolean loadConfiguration();
	
	public native boolean isLoadSuccess();
	
	public native boolean getLoginInfo(LoginInfo info);

	public native boolean setLoginInfo(LoginInfo info);
	
	
	public native boolean download(String id, String versionUrl, String path);
	
	public native boolean downloadLogo(String id);
	
	
	public native boolean checkVersion(String server, String name, Version version);

	public native String findConfiguration(String id);

	public native String getConfigurationName(String id);
	
	public native String getConfigurationLogo(String id);
	
	public native String getConfigurationids(String csfType);
	
	public native String getConfigurationSiteName(String id, int csfType);
	
	public native boolean isSupportStopBuy(String id);
	
	public native boolean isSupportStopSell(String id);
	
	public native boolean isSupportLimitBuy(String id);
	
	public native boolean isSupportLimitSell(String id);

}
