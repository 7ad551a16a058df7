/*
 * Maps each funds exchange status to a character code from '0' to '3' and back, and unknown codes
 * decode to Other.
 */
package com.brilaria.core;

/**
 * @brief 出入金交换状态
 * @detail  
 */
public enum InOutFundsExchStatus
{
	Other,   		
	Accept,   		//已受理
	Audit,		    //审核中
	Success,		//成功
	Invalid,		//失败
	;
	
	/**
	 * Other's 0 is the int zero while Accept is the character '0' (48), so valueOf(0) gives Other
	 * but valueOf('0') gives Accept.
	 */
	private final static int IntOther   = 0;      	//其他  
	private final static int IntAccept	= '0';    	//已受理
	private final static int IntAudit	= '1';    	//审核中
	private final static int IntSuccess	= '2';    	//成功
	private final static int IntInvalid	= '3';    	//失败



	/** 
	 * 返回枚举对应的整型常量 
	 */ 
	public int value()
	{
		switch (this)
		{
			case Accept:
				return IntAccept;
			case Audit:
				return IntAudit;
			case Success:
				return IntSuccess;
			case Invalid:
				return IntInvalid;
			default:
				return IntOther;
		}
	}

	/** 
	 * 根据整型常量返回对应类型枚举 
	 * @param value 整型常量值
	 * @return 返回类型枚举
	 */ 
	public static InOutFundsExchStatus valueOf(int value)
	{
		switch (value)
		{
			case IntAccept:
				return Accept;
			case IntAudit:
				return Audit;
			case IntSuccess:
				return Success;
			case IntInvalid:
				return Invalid;
			default:
				return Other;
		}
	}
}
