package com.brilaria.core;

/**
 * 最新版本信息
 */
public class Version {
	/**版本号**/
	public String version;
	/**包下载地址**/
	public String url;
	/**包md5校验ID**/
	public String md5;
	/**升级描述信息**/
	public String description;
}
