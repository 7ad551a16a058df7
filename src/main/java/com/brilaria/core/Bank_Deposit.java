/*
 * Converts deposit kinds to and from integer codes: Public is 49, and every other kind is 50.
 */
package com.brilaria.core;

public enum Bank_Deposit {

	Other,  //财务公司
	Public,	//公司出入金
	Private;//个人出入金
		
	
	/**
	 * 公司
	 */
	private static final int IntPublic = 49;

	/**
	 * 个人
	 */
	private static final int IntPrivate = 50;
	
	public int value(){
		switch (this) {
			case Public: return IntPublic;
			case Private:
			default: return IntPrivate;
		}
	}
	
	/**
	 * Any code other than 49 yields Private, so Other is never returned.
	 */
	public static Bank_Deposit valueOf(int value){
		switch (value) {
			case IntPublic: return Public;
			case IntPrivate:
			default: return Private;
		}
	}
}
