package com.brilaria.core;

/**
 * @brief 通知状态类型
 * @detail  
 */
public enum NoticeStatus
{
	Other,   		
	NoRead,   		//未读
	Read,		 	//已读
	;
	
	/**
	 * There is no code for Other: value() gives it '0', the same as NoRead.
	 */
	private final static int IntNoRead         = '0';    //未读     
	private final static int IntRead           = '1';    //已读



	/** 
	 * 返回枚举对应的整型常量 
	 */ 
	public int value()
	{
		switch (this)
		{
			case Read:
				return IntRead;
			default:
				return IntNoRead;
		}
	}

	/** 
	 * 根据整型常量返回对应类型枚举 
	 * @param value 整型常量值
	 * @return 返回类型枚举
	 */ 
	public static NoticeStatus valueOf(int value)
	{
		// Only '1' is read as Read. Every other value gives NoRead, so Other is never returned.
		switch (value)
		{
			case IntRead:
				return Read;
			default:
				return NoRead;
		}
	}
}
