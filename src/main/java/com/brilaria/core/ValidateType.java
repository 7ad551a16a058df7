/*
 * Maps order validity periods to int codes and back: Gtc, Day and Forever use the char values '1'
 * to '3' (49 to 51), and Other uses 0.
 */
package com.brilaria.core;

/**
 * 挂单有效期
 */
public enum ValidateType {
    Other,
    Gtc,//长期有效
    Day,//当日有效
    Forever;         //永久有效
    
    private final static int IntOther 		= 0;
    private final static int IntGtc 		= '1';
    private final static int IntDay         = '2';
    private final static int IntForever     = '3';
    
    public int value(){
        int i=IntOther;
        switch (this) {
            case Gtc:
                i=IntGtc;
                break;
            case Day:
                i=IntDay;
                break;
            case Forever:
                i=IntForever;
                break;
            default:
                break;
        }
        return i;
    }
    
    /**
     * Any code outside the three chars yields Other, including plain 1 to 3, so valueOf(3) gives
     * Other while valueOf('3') gives Forever.
     */
    public static ValidateType valueOf(int i){
        ValidateType c = ValidateType.Other;
        switch (i) {
            case IntGtc:
                c=ValidateType.Gtc;
                break;
            case IntDay:
                c=ValidateType.Day;
                break;
            case IntForever:
                c=ValidateType.Forever;
                break;
            default:
                break;
        }
        return c;
    }
  
}
