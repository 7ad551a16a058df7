/*
 * Maps each funds type to a character code from '1' to '8' and back. Other encodes as 0, and any
 * unmatched code decodes to Other.
 */
package com.brilaria.core;

/**
 * @brief 出入金方式
 * @detail  
 */
public enum InOut_Funds_Type
{
	Other,   		
	Contract,   	//挂单
	Stop_contract,  //止损单
	/**
	 * These In and Out encode as '3' and '4', unlike FundsFlowType where In and Out are '1' and
	 * '2', so codes cannot be passed between the two enums.
	 */
	In,		        //入金
	Out,			//出金
	Add,		 	//委托金
	Sub,		 	//委托金
	Ad_In,		 	//E端->B端
	Ad_Out,		 	//B端->E端
	;
	
	private final static int IntOther           = 0;      //其他     
	private final static int IntContract        = '1';    //挂单
	private final static int IntStop_contract    = '2';    //止损单
	private final static int IntIn			    = '3';    //入金
	private final static int IntOut			    = '4';    //出金
	private final static int IntAdd			    = '5';    //委托金
	private final static int IntSub			    = '6';    //委托金
	private final static int IntAd_In			 = '7';    //E端->B端
	private final static int IntAd_Out			 = '8';    //B端->E端




	/** 
	 * 返回枚举对应的整型常量 
	 */ 
	public int value()
	{
		switch (this)
		{
			case Contract:
				return IntContract;
			case Stop_contract:
				return IntStop_contract;
			case In:
				return IntIn;
			case Out:
				return IntOut;
			case Add:
				return IntAdd;
			case Sub:
				return IntSub;
			case Ad_In:
				return IntAd_In;
			case Ad_Out:
				return IntAd_Out;
			default:
				return IntOther;
		}
	}

	/** 
	 * 根据整型常量返回对应类型枚举 
	 * @param value 整型常量值
	 * @return 返回类型枚举
	 */ 
	public static InOut_Funds_Type valueOf(int value)
	{
		// For example, valueOf('6'), which is 54, returns Sub, while valueOf('9') matches no case
		// and returns Other.
		switch (value)
		{
			case IntContract:
				return Contract;
			case IntStop_contract:
				return Stop_contract;
			case IntIn:
				return In;
			case IntOut:
				return Out;
			case IntAdd:
				return Add;
			case IntSub:
				return Sub;
			case IntAd_In:
				return Ad_In;
			case IntAd_Out:
				return Ad_Out;
			default:
				return Other;
		}
	}
}
