/*
 * Maps each funds flow type to a one-character int code and back through two matching switches.
 * The codes run '1' to '9' and then 'A' to 'P', one for each constant after Other. Other encodes
 * as 0, and valueOf also returns it for any code it does not recognise. A new constant needs its
 * own code constant plus a case in both value() and valueOf(), or it encodes as 0 and decodes as
 * Other.
 */
package com.brilaria.core;

/**
 * @brief 资金流向类型
 * @detail  
 */
public enum FundsFlowType
{
	Other ,   
	
	In,   						//入金
	Out,   						//出金  
	Pl,   						//头寸
	Swap_Zf,   					//买入掉期
	Swap_Sq,   					//卖出掉期
	Charge_Zf,   				//买入委托手续费
	Charge_Sq,   				//卖出委托手续费
	Delivery_Fund_Zf,   		//买入交割手续费
	Delivery_Fund_Sq,   		//卖出交割手续费
	Delivery_Charge_Zf,   		//买入交割手续费
	Delivery_Charge_Sq,   		//卖出交割手续费
	OUT_FUND_Charge_Zf,   		//买入出金手续费
	OUT_FUND_Charge_Sq,   		//卖出出金手续费
	Interest_Sq,   				//掉期利息（卖出）
	Interest_Zf,   				//掉期利息（买入）
	Sub_Fund,   				//自主借款偿还
	Add_Fund,   				//自主借款提取
	Funds_In_Out_Ad_In  ,   	//出入金中对方入款
	Funds_In_Out_Ad_Out ,   	//出入金中对方出款
	Cut_Back,					//充退
	Settlement_Pl,				//结算头寸
	Cz,							//充值
	Pl_Hz,						//头寸互转
	Settlement_Pl_Hz,			//结算头寸互转
	/**
	 * A trailing comma before the semicolon is legal, so constants can be appended here without
	 * editing the previous line.
	 */
	Change_Hz,					//追加保证金
	;
	
	/**
	 * 0 is the int zero, not the character '0', so valueOf(0) and valueOf('0') both give Other.
	 */
	private final static int IntOther             	= 0;      	//其他     
	private final static int IntIn             		= '1';    	//入金
	private final static int IntOut             	= '2';    	//出金  
	private final static int IntPl             		= '3';    	//头寸
	private final static int IntSwap_Zf				= '4';    	//买入掉期
	private final static int IntSwap_Sq				= '5';    	//卖出掉期
	private final static int IntCharge_Zf			= '6';    	//买入委托手续费
	private final static int IntCharge_Sq			= '7';    	//卖出委托手续费
	private final static int IntDelivery_Fund_Zf	= '8';    	//买入交割手续费
	private final static int IntDelivery_Fund_Sq	= '9';    	//卖出交割手续费
	/**
	 * After '9' the codes continue with uppercase letters, so 'A' is 65, and a lowercase 'a' (97)
	 * matches no case.
	 */
	private final static int IntDelivery_Charge_Zf	= 'A';    	//买入交割手续费
	private final static int IntDelivery_Charge_Sq	= 'B';    	//卖出交割手续费
	private final static int IntOUT_FUND_Charge_Zf	= 'C';    	//买入出金手续费
	private final static int IntOUT_FUND_Charge_Sq	= 'D';    	//卖出出金手续费
	/**
	 * Interest_Sq takes 'E' ahead of Interest_Zf at 'F', which reverses the Zf-before-Sq order
	 * used by the pairs above.
	 */
	private final static int IntInterest_Sq			= 'E';		//掉期利息（卖出）
	private final static int IntInterest_Zf			= 'F';		//掉期利息（买入）
	private final static int IntSub_Fund			= 'G';		//用于自主借款偿还
	private final static int IntAdd_Fund			= 'H';		//自主借款提取
	private final static int IntFunds_In_Out_Ad_In  = 'I';		//出入金中对方入款
	private final static int IntFunds_In_Out_Ad_Out = 'J';		//出入金中对方出款
	private final static int IntCut_Back			= 'K';		//充退
	private final static int IntSettlement_Pl		= 'L';		//结算头寸
	private final static int IntCz		 			= 'M';		//充值
	private final static int IntPl_Hz		 		= 'N';		//头寸互转
	private final static int IntSettlement_Pl_Hz	= 'O';		//结算头寸互转
	private final static int IntChange_Hz		 	= 'P';		//追加保证金

	/** 
	 * 返回枚举对应的整型常量 
	 */ 
	public int value()
	{
		switch (this)
		{
			case In:
				return IntIn;
			case Out:
				return IntOut;
			case Pl:
				return IntPl;
			case Swap_Zf:
				return IntSwap_Zf;
			case Swap_Sq:
				return IntSwap_Sq;
			case Charge_Zf:
				return IntCharge_Zf;
			case Charge_Sq:
				return IntCharge_Sq;
			case Delivery_Fund_Zf:
				return IntDelivery_Fund_Zf;
			case Delivery_Fund_Sq:
				return IntDelivery_Fund_Sq;
			case Delivery_Charge_Zf:
				return IntDelivery_Charge_Zf;
			case Delivery_Charge_Sq:
				return IntDelivery_Charge_Sq;
			case OUT_FUND_Charge_Zf:
				return IntOUT_FUND_Charge_Zf;
			case OUT_FUND_Charge_Sq:
				return IntOUT_FUND_Charge_Sq;
			case Interest_Sq:
				return IntInterest_Sq;
			case Interest_Zf:
				return IntInterest_Zf;
			case Sub_Fund:
				return IntSub_Fund;
			case Add_Fund:
				return IntAdd_Fund;
			case Funds_In_Out_Ad_In:
				return IntFunds_In_Out_Ad_In;
			case Funds_In_Out_Ad_Out:
				return IntFunds_In_Out_Ad_Out;
			case Cut_Back:
				return IntCut_Back;
			case Settlement_Pl:
				return IntSettlement_Pl;
			case Cz:
				return IntCz;
			case Pl_Hz:
				return IntPl_Hz;
			case Settlement_Pl_Hz:
				return IntSettlement_Pl_Hz;
			case Change_Hz:
				return IntChange_Hz;
			// Reached only by Other, so it encodes as 0.
			default:
				return IntOther;
		}
	}

	/** 
	 * 根据整型常量返回对应类型枚举 
	 * @param value 整型常量值
	 * @return 返回类型枚举
	 */ 
	public static FundsFlowType valueOf(int value)
	{
		// The case labels are the int constants above, so two constants sharing a code would fail
		// to compile as duplicate labels. For example, valueOf('C'), which is 67, returns
		// OUT_FUND_Charge_Zf, and value() on that constant gives 67 back.
		switch (value)
		{
			case IntIn:
				return In;
			case IntOut:
				return Out;
			case IntPl:
				return Pl;
			case IntSwap_Zf:
				return Swap_Zf;
			case IntSwap_Sq:
				return Swap_Sq;
			case IntCharge_Zf:
				return Charge_Zf;
			case IntCharge_Sq:
				return Charge_Sq;
			case IntDelivery_Fund_Zf:
				return Delivery_Fund_Zf;
			case IntDelivery_Fund_Sq:
				return Delivery_Fund_Sq;
			case IntDelivery_Charge_Zf:
				return Delivery_Charge_Zf;
			case IntDelivery_Charge_Sq:
				return Delivery_Charge_Sq;
			case IntOUT_FUND_Charge_Zf:
				return OUT_FUND_Charge_Zf;
			case IntOUT_FUND_Charge_Sq:
				return OUT_FUND_Charge_Sq;
			case IntInterest_Sq:
				return Interest_Sq;
			case IntInterest_Zf:
				return Interest_Zf;
			case IntSub_Fund:
				return Sub_Fund;
			case IntAdd_Fund:
				return Add_Fund;
			case IntFunds_In_Out_Ad_In:
				return Funds_In_Out_Ad_In;
			case IntFunds_In_Out_Ad_Out:
				return Funds_In_Out_Ad_Out;
			case IntCut_Back:
				return Cut_Back;
			case IntSettlement_Pl:
				return Settlement_Pl;
			case IntCz:
				return Cz;
			case IntPl_Hz:
				return Pl_Hz;
			case IntSettlement_Pl_Hz:
				return Settlement_Pl_Hz;
			case IntChange_Hz:
				return Change_Hz;
			// Any unmatched code, including 0, '0' and lowercase letters, decodes to Other, so a
			// failed lookup is never signalled to the caller.
			default:
				return Other;
		}
	}
}
