/*
 * Holds login name, password and site, and the constructor blanks only loginname and site.
 */
package com.brilaria.core;

/**
 * @brief 记录账号信息
 */
public class LoginInfo
{
	public String loginname;	
	public String loginpwd;
	
	public String site;
	public int siteid;
	
	
	public LoginInfo()
	{
		loginname = "";
		site = "";
	}
}
