package com.brilaria.core;

/**
 * @brief 出入金交换方式
 * @detail  
 */
public enum InOutFundsEorb
{
	Other,   		
	E2B,   			//E端->B端
	B2E,		    //B端->E端
	MANUAL,		 	//管理员手工处理，
	;
	
	/**
	 * Codes are the characters '1' to '3'; Other is the plain int 0.
	 */
	private final static int IntOther   = 0;      //其他  
	private final static int IntE2B     = '1';    //E端->B端
	private final static int IntB2E		= '2';    //B端->E端
	private final static int IntMANUAL	= '3';    //管理员手工处理，其他系统



	/** 
	 * 返回枚举对应的整型常量 
	 */ 
	public int value()
	{
		switch (this)
		{
			case E2B:
				return IntE2B;
			case B2E:
				return IntB2E;
			case MANUAL:
				return IntMANUAL;
			default:
				return IntOther;
		}
	}

	/** 
	 * 根据整型常量返回对应类型枚举 
	 * @param value 整型常量值
	 * @return 返回类型枚举
	 */ 
	public static InOutFundsEorb valueOf(int value)
	{
		// Unmatched values, including 0, give Other.
		switch (value)
		{
			case IntE2B:
				return E2B;
			case IntB2E:
				return B2E;
			case IntMANUAL:
				return MANUAL;
			default:
				return Other;
		}
	}
}
