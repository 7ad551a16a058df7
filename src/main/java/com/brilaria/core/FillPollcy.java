/*
 * Maps each fill policy to an int code and back: Other uses 0 while the rest use the characters
 * '1' to '3', and any unknown code decodes to Other.
 */
package com.brilaria.core;

/**
 * @brief 成交策略返回数据，成交策略，0：其他；'1'：全部或无；'2'：部分或无返回委托；'3'：部分或者无
 *           
 */
public enum FillPollcy
{
	Other ,    		    //其他     
	All_Or_Null,		//1全部或无
	Cancel_surplus,		//2部分或无返回委托
	Return_surplus	    //3部分或者无
	;
	
	private final static int IntOther             = 0;      //其他     
	private final static int IntAll_Or_Null       = '1';    //1全部或无
	private final static int IntCancel_surplus    = '2';    //2成交后撤余
	private final static int IntReturn_surplus    = '3';    //3成交后返回余单

	/** 
	 * 返回枚举对应的整型常量 
	 */ 
	public int value()
	{
		switch (this)
		{			
			case All_Or_Null:
				return IntAll_Or_Null;
			case Cancel_surplus:
				return IntCancel_surplus;
			case Return_surplus:
				return IntReturn_surplus;
			// Only Other reaches here, so it encodes as the int 0, not the character '0'.
			default:
				return IntOther;
		}
	}

	/** 
	 * 根据整型常量返回对应类型枚举 
	 * @param value 整型常量值
	 * @return 返回类型枚举
	 */ 
	public static FillPollcy valueOf(int value)
	{
		switch (value)
		{
			case IntAll_Or_Null:
				return All_Or_Null;
			case IntCancel_surplus:
				return Cancel_surplus;
			case IntReturn_surplus:
				return Return_surplus;
			// Codes outside '1' to '3', including 0 and '0', fall back to Other.
			default:
				return Other;
		}
	}
}
