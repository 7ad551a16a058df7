/*
 * Maps user states to int codes and back, where Normal through Frozen use the char values '1' to
 * '4' (49 to 52) and Other uses 0.
 */
package com.brilaria.core;

/**
 * 用户状态
 * 
 */
public enum UserStatus {
    Other,
    Normal,              //正常
    Disable,             //禁用
    Restricted,          //限制
    Frozen;              //冻结
    
    /**
     * Char literals widen to int constants, so they can serve as the case labels in valueOf.
     */
    private final static int IntOther 		= 0;
    private final static int IntNormal 		= '1';
    private final static int IntDisable     = '2';
    private final static int IntRestricted  = '3';
    private final static int IntFrozen      = '4';
    
    /**
     * Other reaches the switch default and keeps 0.
     */
    public int value(){
        int i=IntOther;
        switch (this) {
            case Normal:
                i=IntNormal;
                break;
            case Disable:
                i=IntDisable;
                break;
            case Restricted:
                i=IntRestricted;
                break;
            case Frozen:
                i=IntFrozen;
                break;
            default:
                break;
        }
        return i;
    }
    
    /**
     * Codes match as chars, so valueOf('1') gives Normal but valueOf(1) gives Other; 0 and every
     * unmatched code also give Other.
     */
    public static UserStatus valueOf(int i){
        UserStatus c = UserStatus.Other;
        switch (i) {
            case IntNormal:
                c=UserStatus.Normal;
                break;
            case IntDisable:
                c=UserStatus.Disable;
                break;
            case IntRestricted:
                c=UserStatus.Restricted;
                break;
            case IntFrozen:
                c=UserStatus.Frozen;
                break;
            default:
                break;
        }
        return c;
    }
}
