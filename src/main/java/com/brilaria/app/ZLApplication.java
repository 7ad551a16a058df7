/*
 * Application singleton that sets up the trading core and relays its callbacks to the one listener
 * the current screen registers. onCreate fills the error-code table and reads the app version and
 * the "siteid" meta-data. It copies two bundled assets into private storage when they are absent,
 * then creates the TraderManager, wires both callback interfaces to this object and registers a
 * connectivity receiver. The receiver pushes network status into that manager. checkVersion
 * downloads and verifies an update package on a worker thread and records it in the "version.cfg"
 * preferences, which upgrade() later reads.
 */
package com.brilaria.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.jlgjs.core.R;
import com.brilaria.common.Log;
import com.brilaria.core.ConfigurationManager;
import com.brilaria.core.ConfigurationManager.OnPermissionListener;
import com.brilaria.core.TraderManager;
import com.brilaria.core.TraderManager.OnTradeBizListener;
import com.brilaria.core.Version;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class ZLApplication extends Application implements OnPermissionListener, OnTradeBizListener{
	
	/**
	 * Created in onCreate; the network receiver, destroy, onLowMemory and getTraderManager all
	 * assume onCreate has already run.
	 */
	private TraderManager mTraderManager;
	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) ZLApplication.this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo();
				// A null active network counts as disconnected, so the manager gets status 0 both
				// when there is no network and when the active one is unavailable.
				if (activeNetInfo != null && activeNetInfo.isAvailable()) {
					mTraderManager.setNetStatus(1);
					String tname = activeNetInfo.getTypeName();
					Log.dLog(this, "网络名称=%s", tname);
				} else {
					mTraderManager.setNetStatus(0);
					Log.eLog(this, "网络断开");
				}
			}
		}
	};
	
	/**
	 * Keys are error codes as decimal strings, filled only by initErrMsgs.
	 */
	HashMap<String, String> hashErrmsg = new HashMap<String, String>();
	
	/**
	 * The extension is appended as given with no separator, so "logs/a" with ".txt" becomes
	 * "logs/a.txt". Returns 1 when the file was created or already existed, and -1 only when
	 * createNewFile throws.
	 */
	@Override
	public int onMakeFile(String fileName, String file_ext) {
		File file;
		int lreturn = 1;
		if (StringUtils.isEmpty(file_ext)) {
			file = new File(fileName);
		} else {
			file = new File(fileName + file_ext);
		}

		// Missing parent directories are created first, because createNewFile does not create
		// them.
		File parent = file.getParentFile();
		parent.mkdirs();

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				lreturn = -1;
				e.printStackTrace();
			}
		}
		return lreturn;
	}
	/**
	 * Returns 1 only when the file existed and was deleted, otherwise 0.
	 */
	@Override
	public int onRemoveFile(String fileName) {
		int nRet = 0;
		File file = new File(fileName);
		if (file.exists() && file.delete()) {
			nRet = 1;
		}
		return nRet;
	}

	/**
	 * Stops network updates before the trader manager is torn down, so the receiver is not left
	 * calling into a destroyed manager.
	 */
	@Override
	public void destroy(){
		unregisterReceiver(mNetworkReceiver);
		mTraderManager.destroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mTraderManager.recoveryMemory();
	}
	
	/**
	 * Looks up the code's string form; for an unknown code such as -3 it returns the localized
	 * unknown-error text followed by " 错误码:[-3]".
	 */
	public String getErroMsg(int nRet){
		String errmsg = hashErrmsg.get(String.valueOf(nRet));
		if(StringUtils.isEmpty(errmsg)){
			errmsg = String.format("%s 错误码:[%d]",getString(R.string.string_unkonw_error),nRet);
		}
		return errmsg;
	}
	
	/**
	 * The single downstream receiver of trade callbacks; setting a new one replaces the previous
	 * one, and null makes every callback a no-op.
	 */
	private OnTradeBizListener onTradeBizListener;
	
	public OnTradeBizListener getOnTradeBizListener() {
		return onTradeBizListener;
	}

	public void setOnTradeBizListener(OnTradeBizListener onTradeBizListener) {
		this.onTradeBizListener = onTradeBizListener;
	}

	public TraderManager getTraderManager(){
		return mTraderManager;
	}
	
	/**
	 * Each resource entry has the form "code=message". Entries with fewer than two parts are
	 * skipped, and text after a second '=' is dropped. A repeated code keeps its last message.
	 */
	void initErrMsgs(){
		
		hashErrmsg.clear();
		
		String[] errcodes = getResources().getStringArray(R.array.errcodes);
		for(int i = 0; i < errcodes.length;i++){
			String[] arr = errcodes[i].split("=");
			if(arr.length >= 2){
				// Only the entry for code 1095 has the word "less" in its message replaced by "<".
				if("1095".equals(arr[0]))
					arr[1] = arr[1].replace("less", "<");
				hashErrmsg.put(arr[0].trim(), arr[1].trim());
			}
		}
		
	}

	private String baseAppPath;
	public String getVersion() {
		return version;
	}

	public String defaultSiteId(){
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	/**
	 * The order matters: version must be known before TraderManager.getInstance(version), and the
	 * receiver must be registered last, because it dereferences mTraderManager.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		baseAppPath = this.getApplicationContext().getFilesDir().getAbsolutePath();
		// Crash reports are directed to a "jc" folder on external storage.
		crashHandler = CrashHandler.getInstance();   
        crashHandler.init(this, Environment.getExternalStorageDirectory()+"/jc/");
		initErrMsgs();
		ActivityManager.getScreenManager();
		try {
			PackageManager packageManager =  getPackageManager();  
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
			// If the package lookup fails, version stays null, and checkVersion then returns
			// without doing anything.
			version = packInfo.versionName;
		} catch (Exception e) {}
		try{
			ApplicationInfo appInfo   = getPackageManager()  
	     			    .getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
			// Missing meta-data makes metaData null; the resulting exception is caught and siteid
			// stays null.
			siteid = appInfo.metaData.getString("siteid");
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// Each asset is copied only when its target is missing, so an existing file in the files
		// directory is never overwritten by a newer asset.
		File clientFile = new File(baseAppPath + "/_client.pem");
		if(!clientFile.exists()){
			try {
				InputStream mis = getAssets().open("client");
				// The buffer is sized from available() and filled with a single read() call.
				byte[] bResult = new byte[mis.available()];
				mis.read(bResult);
				mis.close();
				FileOutputStream fileOut = new FileOutputStream(clientFile);
				fileOut.write(bResult);
				fileOut.flush();
				fileOut.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		File ssmcaFile = new File(baseAppPath + "/_ssmca.cer");
		if(!ssmcaFile.exists()){
			
			try {
				InputStream mis = getAssets().open("ssmca");
				byte[] bResult = new byte[mis.available()];
				mis.read(bResult);
				mis.close();
				FileOutputStream fileOut = new FileOutputStream(ssmcaFile);
				fileOut.write(bResult);
				fileOut.flush();
				fileOut.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
		
		mTraderManager = TraderManager.getInstance(version);
		ConfigurationManager configurManager = ConfigurationManager.sharedConfig();
		configurManager.setBasePath(baseAppPath);
		// Permission callbacks, which create and remove files, are routed to onMakeFile and
		// onRemoveFile on this object.
		ConfigurationManager.getInstance().setOnPermissionListener(this);
		//设置日志级别
		mTraderManager.setDebug(true);
		mTraderManager.setOnTradeBizListener(this);
		// 注册网络监听广播
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// CONNECTIVITY_ACTION is a sticky broadcast, so the receiver normally fires right after
		// registration and sets the initial net status.
		this.registerReceiver(mNetworkReceiver, mFilter);
	}
	
	CrashHandler crashHandler = null ;
	String version = null;
	private String siteid;
	/**
	 * Returns the stored package path only when a recorded version exists and differs from the
	 * running one. For example, stored "2.1" against running "2.0" yields the path; an equal or
	 * empty stored version yields null.
	 */
	public String upgrade(){
		SharedPreferences mSharedPreferences = getSharedPreferences("version.cfg", Context.MODE_PRIVATE);
		String nVersion = mSharedPreferences.getString("version", null);
		if(!StringUtils.isEmpty(nVersion)){
			if(!StringUtils.equals(nVersion, version)){
				return mSharedPreferences.getString("fileName", null);
			}
		}
		return null;
	}
	
	/**
	 * Returns a lowercase hex MD5 of the whole file, or null if mapping or hashing fails.
	 */
	public String getMd5ByFile(File file) {
		String value = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			MappedByteBuffer byteBuffer = in.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(byteBuffer);
			// Signum 1 keeps the digest positive. "%032x" restores leading zeros that BigInteger
			// drops, so a digest starting with byte 0x0a still yields 32 characters beginning
			// "0a".
			BigInteger bi = new BigInteger(1, md5.digest());
			value = String.format("%032x", bi);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
	
	/**
	 * Runs the network check and download off the calling thread. The result is only visible
	 * later, through upgrade().
	 */
	public void checkVersion(final String siteId){
		if(StringUtils.isEmpty(siteId) || StringUtils.isEmpty(version))
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Version mVersion = new Version();
					// checkVersion fills mVersion; a package is downloaded only when the check
					// succeeds and the reported version differs from the running one.
					boolean flag = ConfigurationManager.sharedConfig().checkVersion(siteId, version, mVersion);
					if(flag && !StringUtils.isEmpty(version) && !StringUtils.equals(mVersion.version, version)){
						String basePath = Environment.getExternalStorageDirectory() + "";
						String fileNmae = "instgll.tmp";
						// The download lands under a temporary name, and only a successful rename
						// to zl.apk makes it eligible for recording.
						flag = ConfigurationManager.sharedConfig().download(mVersion.url, basePath, fileNmae); 
						if(flag){
							File file = new File(basePath+"/"+ fileNmae);
							fileNmae = basePath+"/zl.apk";
							// An empty server MD5 skips verification. Otherwise the file is
							// recorded only when its hash equals the server value, so a mismatch
							// leaves the temporary file unrecorded.
							if(StringUtils.isEmpty(mVersion.md5)){
								if(file.renameTo(new File(fileNmae))){
									SharedPreferences mSharedPreference = getSharedPreferences("version.cfg",
											Context.MODE_PRIVATE);
									Editor mEditor = mSharedPreference.edit();
									mEditor.putString("fileName", fileNmae);
									mEditor.putString("url", mVersion.url);
									mEditor.putString("version", mVersion.version);
									// Both branches write the same keys, including "start" reset
									// to 0; the fileName and version keys are what upgrade()
									// compares.
									mEditor.putInt("start", 0);
									mEditor.putString("md5", mVersion.md5);
									mEditor.commit();
								}
							}else if(StringUtils.equals(mVersion.md5, getMd5ByFile(file))){
								if(file.renameTo(new File(fileNmae))){
									SharedPreferences mSharedPreference = getSharedPreferences("version.cfg",
											Context.MODE_PRIVATE);
									Editor mEditor = mSharedPreference.edit();
									mEditor.putString("fileName", fileNmae);
									mEditor.putString("url", mVersion.url);
									mEditor.putString("version", mVersion.version);
									mEditor.putInt("start", 0);
									mEditor.putString("md5", mVersion.md5);
									mEditor.commit();
								}
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();	
	}

	/**
	 * Each callback below forwards unchanged to the registered listener and is dropped when none
	 * is set; this one and the two login callbacks also print their arguments to standard output.
	 */
	@Override
	public void onNetStatusRsp(int type, int status) {
		System.out.println(String.format("on_net_status_notify  type=[%d], status=[%d]", type, status));
		if(onTradeBizListener != null){
			onTradeBizListener.onNetStatusRsp(type, status);
		}
	}

	@Override
	public void onLoginRsp(int type, int nSeq, int nRet) {
		System.out.println(String.format("on_login_rsp type=[%d], nRet=[%d]", type, nRet));
		if(onTradeBizListener != null){
			onTradeBizListener.onLoginRsp(type, nSeq, nRet);
		}
	}

	@Override
	public void onLoginProgress(int max, int progress) {
		System.out.println(String.format("on_login_progress max=[%d], progress=[%d]", max, progress));
		if(onTradeBizListener != null){
			onTradeBizListener.onLoginProgress(max, progress);
		}
	}

	/**
	 * Kill and kick notifications carry no data and are forwarded only when a listener is present.
	 */
	@Override
	public void onKillLogin() {
		if(onTradeBizListener != null){
			onTradeBizListener.onKillLogin();
		}
	}

	@Override
	public void onKickLogin() {
		if(onTradeBizListener != null){
			onTradeBizListener.onKickLogin();
		}
	}

	@Override
	public void onRealQuote(String codes) {
		if(onTradeBizListener != null){
			onTradeBizListener.onRealQuote(codes);
		}
	}

	@Override
	public void onOrderRep(int nSeq, int nRet) {
		if(onTradeBizListener != null){
			onTradeBizListener.onOrderRep(nSeq, nRet);
		}
	}

	@Override
	public void onModfiyPasswrodRsp(int nSeq, int nRet) {
		if(onTradeBizListener != null){
			onTradeBizListener.onModfiyPasswrodRsp(nSeq, nRet);
		}
	}

	@Override
	public void onNoticeNotify(long noticeId) {
		if(onTradeBizListener != null){
			onTradeBizListener.onNoticeNotify(noticeId);
		}
	}

	@Override
	public void onTradeNotify(long tradeId) {
		if(onTradeBizListener != null){
			onTradeBizListener.onTradeNotify(tradeId);
		}
	}

	@Override
	public void onInOutMoneryNotify(long taskId) {
		if(onTradeBizListener != null){
			onTradeBizListener.onInOutMoneryNotify(taskId);
		}
	}

	@Override
	public void onHistroyOrderRsp(int nSeq, int nRet) {
		if(onTradeBizListener != null){
			onTradeBizListener.onHistroyOrderRsp(nSeq, nRet);
		}
	}

	@Override
	public void onExchToBankApplyRsp(int nSeq, int nRet, String oid) {
		if(onTradeBizListener != null){
			onTradeBizListener.onExchToBankApplyRsp(nSeq, nRet, oid);
		}
	}

	@Override
	public void onHistroyFundFlowsRsp(int nSeq, int nRet, String ids) {
		if(onTradeBizListener != null){
			onTradeBizListener.onHistroyFundFlowsRsp(nSeq, nRet, ids);
		}
	}

	@Override
	public void onHistoryOrderRsp(int nSeq, int nRet, String ids) {
		if(onTradeBizListener != null){
			onTradeBizListener.onHistoryOrderRsp(nSeq, nRet, ids);
		}
	}

	@Override
	public void onHistoryInOutMoneryRsp(int nSeq, int nRet, String exchids) {
		if(onTradeBizListener != null){
			onTradeBizListener.onHistoryInOutMoneryRsp(nSeq, nRet, exchids);
		}
	}

	@Override
	public void onInOutMoneryRsp(int nSeq, int nRet, String oid) {
		if(onTradeBizListener != null){
			onTradeBizListener.onInOutMoneryRsp(nSeq, nRet, oid);
		}
	}

	@Override
	public void onNoticesContentRsp(int nSeq, int nRet, long noticeId,
			String content) {
		if(onTradeBizListener != null){
			onTradeBizListener.onNoticesContentRsp(nSeq, nRet, noticeId, content);
		}
	}

	@Override
	public void onUserNotify() {
		if(onTradeBizListener != null){
			onTradeBizListener.onUserNotify();
		}
	}

	@Override
	public void onRefreshNotify() {
		if(onTradeBizListener != null){
			onTradeBizListener.onRefreshNotify();
		}
	}

	/**
	 * decimal and nType are passed through as shorts without any conversion.
	 */
	@Override
	public void onHistroyQuoteRsp(int nSeq, int nRet, String seq_code,
			short decimal, short nType, int iCount) {
		if(onTradeBizListener != null){
			onTradeBizListener.onHistroyQuoteRsp(nSeq, nRet, seq_code, decimal, nType,iCount);
		}
	}

	@Override
	public void onOutAllowFundsRep(int nSeq, int nRet, String money) {
		if(onTradeBizListener != null){
			onTradeBizListener.onOutAllowFundsRep(nSeq, nRet, money);
		}
	}

	/**
	 * The last relay, forwarding the changed code string unchanged to the registered listener.
	 */
	@Override
	public void onHistoryQuoteNotifyDataSetChanged(String seq_code) {
		if(onTradeBizListener != null){
			onTradeBizListener.onHistoryQuoteNotifyDataSetChanged(seq_code);
		}
	}
	
}
