/*
 * Maps payment channels to integer codes and back: Other is 0, named banks and payment services
 * use 48 to 56 and 65 to 69, and virtual channels use 70 upward with 100 skipped. The mapping
 * works both ways only for the named constants that have a switch case and for C1 to C20, so
 * valueOf(c.value()) returns c for those. Every other constant encodes as 0 and decodes to Other.
 * The static valueOf(int) overloads the enum's built-in valueOf(String) rather than replacing it.
 */
package com.brilaria.core;

public enum Channel {

	Other, //初始状态
	Manual,  //人工
	Ccb_Zyq,	//建行直银企
	/**
	 * Ccb_Xh has no code constant or switch case, so it encodes as 0 and valueOf(int) can never
	 * return it.
	 */
	Ccb_Xh,		//建行行联
	Abc_B2c,	//农行
	Tl,//通联支付
	Icbc_E,//工行
	Abc_Yst,	//农行银商通
	Spdb_Sfcg,//浦发
	Boc_Gscg,		//中国银行
	Tljr,//通联金融
	
	Huaxia,//华夏银行
	Yinlian,	//银联
	Ccb_Wl,//建行网联
	Pinan,		//平安银行
	Yjnc,//盈金农财
	
	/**
	 * Virtual channels C1 to C60 get consecutive codes after Yjnc's 69, apart from the skipped
	 * 100.
	 */
	C1,//虚拟渠道
	C2,
	C3,
	C4,
	C5,
	C6,
	C7,
	C8,
	C9,
	C10,
	C11,
	C12,
	C13,
	C14,
	C15,
	C16,//虚拟渠道
	C17,
	C18,
	C19,
	C20,
	C21,
	C22,
	C23,
	C24,
	C25,
	C26,
	C27,
	C28,
	C29,
	C30,
	C31,
	C32,
	C33,
	C34,//虚拟渠道
	C35,
	C36,
	C37,
	C38,
	C39,
	C40,
	C41,
	C42,
	C43,
	C44,
	C45,
	C46,
	C47,
	C48,
	C49,
	C50,//虚拟渠道
	C51,
	C52,
	C53,
	C54,
	C55,
	C56,
	C57,
	C58,
	C59,
	/**
	 * The int constants below are private, so callers reach codes only through value() and
	 * valueOf(int).
	 */
	C60;
	/**
	 * 初始状态
	 */
	private static final int IntOther = 0;
	/**
	 * 人工
	 */
	private static final int IntManual = 48;
	/**
	 * 建行直银企
	 */
	private static final int IntCcb_Zyq = 49;
	/**
	 * 农行
	 */
	private static final int IntAbc_B2c = 50;
	/**
	 * 通联支付
	 */
	private static final int IntTl = 51;
	/**
	 * 工行
	 */
	private static final int IntIcbc_E = 52;
	/**
	 * 农行银商通
	 */
	private static final int IntAbc_Yst = 53;
	/**
	 * 浦发
	 */
	private static final int IntSpdb_Sfcg = 54;
	/**
	 * 中国银行
	 */
	private static final int IntBoc_Gscg = 55;
	/**
	 * 通联金融
	 */
	private static final int IntTljr = 56;
	
	/**
	 * 华夏银行
	 */
	private static final int IntHuaxia = 65;
	/**
	 * 银联
	 */
	private static final int IntYinlian = 66;
	/**
	 * 建行网联
	 */
	private static final int IntCcb_Wl = 67;
	/**
	 * 平安银行
	 */
	private static final int IntPinan = 68;
	/**
	 * 盈金农财
	 */
	private static final int IntYjnc = 69;
	
	/**
	 * Virtual codes count up by one from 70, so Cn is 69 + n up to C30, which is 99.
	 */
	private static final int Int1 = 70;
	private static final int Int2 = 71;
	private static final int Int3 = 72;
	private static final int Int4 = 73;
	private static final int Int5 = 74;
	private static final int Int6 = 75;
	private static final int Int7 = 76;
	private static final int Int8 = 77;
	private static final int Int9 = 78;
	private static final int Int10 = 79;
	private static final int Int11 = 80;
	private static final int Int12 = 81;
	private static final int Int13 = 82;
	private static final int Int14 = 83;
	private static final int Int15 = 84;
	private static final int Int16 = 85;
	private static final int Int17 = 86;
	private static final int Int18 = 87;
	private static final int Int19 = 88;
	private static final int Int20 = 89;
	private static final int Int21 = 90;
	private static final int Int22 = 91;
	private static final int Int23 = 92;
	private static final int Int24 = 93;
	private static final int Int25 = 94;
	private static final int Int26 = 95;
	private static final int Int27 = 96;
	private static final int Int28 = 97;
	private static final int Int29 = 98;
	private static final int Int30 = 99;
	/**
	 * From Int31 the run restarts at 101, so 100 is never assigned and Cn is 70 + n for n from 31
	 * to 60: C31 is 101 and C60 is 130.
	 */
	private static final int Int31 = 101;
	private static final int Int32 = 102;
	private static final int Int33 = 103;
	private static final int Int34 = 104;
	private static final int Int35 = 105;
	private static final int Int36 = 106;
	private static final int Int37 = 107;
	private static final int Int38 = 108;
	private static final int Int39 = 109;
	private static final int Int40 = 110;
	
	private static final int Int41 = 111;
	private static final int Int42 = 112;
	private static final int Int43 = 113;
	private static final int Int44 = 114;
	private static final int Int45 = 115;
	private static final int Int46 = 116;
	private static final int Int47 = 117;
	private static final int Int48 = 118;
	private static final int Int49 = 119;
	private static final int Int50 = 120;
	private static final int Int51 = 121;
	private static final int Int52 = 122;
	private static final int Int53 = 123;
	private static final int Int54 = 124;
	private static final int Int55 = 125;
	private static final int Int56 = 126;
	private static final int Int57 = 127;
	private static final int Int58 = 128;
	private static final int Int59 = 129;
	private static final int Int60 = 130;
	
	/**
	 * Returns the code through the switch, not ordinal(); for example C3 hits case C3 and returns
	 * Int3, which is 72. Constants without a case, including Other, Ccb_Xh and C21 to C60, fall to
	 * default and return 0.
	 */
	public int value(){
		switch (this) {
			case Manual: return IntManual;
			case Ccb_Zyq: return IntCcb_Zyq;
			case Abc_B2c: return IntAbc_B2c;
			case Tl: return IntTl;
			case Icbc_E: return IntIcbc_E;
			
			case Abc_Yst: return IntAbc_Yst;
			case Spdb_Sfcg: return IntSpdb_Sfcg;
			case Boc_Gscg: return IntBoc_Gscg;
			case Tljr: return IntTljr;
			
			case Huaxia: return IntHuaxia;
			case Yinlian: return IntYinlian;
			case Ccb_Wl: return IntCcb_Wl;
			case Pinan: return IntPinan;
			case Yjnc: return IntYjnc;
			
			case C1: return Int1; 
			case C2: return Int2; 
			case C3: return Int3; 
			case C4: return Int4; 
			case C5: return Int5; 
			case C6: return Int6; 
			case C7: return Int7; 
			case C8: return Int8; 
			case C9: return Int9;
			
			case C10: return Int10; 
			case C11: return Int11; 
			case C12: return Int12; 
			case C13: return Int13; 
			case C14: return Int14; 
			case C15: return Int15; 
			case C16: return Int16; 
			case C17: return Int17; 
			case C18: return Int18;
			case C19: return Int19; 
			
			case C20: return Int20;
			default:  return IntOther;
		}
	}
	
	/**
	 * Decodes a code, for example 72 matches Int3 and returns C3. Values with no case fall to
	 * default and return Other: 0, 57 to 64, and anything from 90 upward, including 100.
	 */
	public static Channel valueOf(int value){
		switch (value) {
			case IntManual: return Manual;
			case IntCcb_Zyq: return Ccb_Zyq;
			case IntAbc_B2c: return Abc_B2c;
			case IntTl: return Tl;
			case IntIcbc_E: return Icbc_E;
			
			case IntAbc_Yst: return Abc_Yst;
			case IntSpdb_Sfcg: return Spdb_Sfcg;
			case IntBoc_Gscg: return Boc_Gscg;
			case IntTljr: return Tljr;
			case IntHuaxia: return Huaxia;
			case IntYinlian: return Yinlian;
			
			case IntCcb_Wl: return Ccb_Wl;
			case IntPinan: return Pinan;
			case IntYjnc: return Yjnc;
			
			case Int1: return C1;  
			case Int2: return C2;  
			case Int3: return C3;  
			case Int4: return C4;  
			case Int5: return C5;  
			case Int6: return C6;  
			case Int7: return C7;  
			case Int8: return C8;  
			case Int9: return C9;
			case Int10: return C10;  
			
			case Int11: return C11;  
			case Int12: return C12;  
			case Int13: return C13;  
			case Int14: return C14;  
			case Int15: return C15;  
			case Int16: return C16; 
			case Int17: return C17;  
			case Int18: return C18;  
			case Int19: return C19;  
			case Int20: return C20; 
			default:  return Other;
		}
	}
}
