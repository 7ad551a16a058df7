/*
 * Converts order statuses to and from character-based int codes: value() and valueOf(int) are
 * inverse switches, and unknown codes decode to Other rather than failing.
 */
package com.brilaria.core;

public enum OrderStatus {
    Other,
    Type_All,
    Un_Deal,
    Deal,
    Cancel,
    Part_Close,
    All_Close;
    /**
     * Other is integer zero while Type_All is the character '0', so valueOf(0) gives Other but
     * valueOf(48) gives Type_All.
     */
    private final static int IntOther = 0;
    private final static int IntType_All = '0';
    private final static int IntUn_Deal = '1';
    private final static int IntDeal = '2';
    private final static int IntCancel = '3';
    /**
     * Codes run from '0' to '5' in declaration order after Other, so valueOf('5') returns
     * All_Close.
     */
    private final static int IntPart_Close = '4';
    private final static int IntAll_Close = '5';

    /*
     * Converts the enum to its protocol value
     */
    public int value() {
        switch (this) {
        case Type_All:
            return IntType_All;
        case Un_Deal:
            return IntUn_Deal;
        case Deal:
            return IntDeal;
        case Cancel:
            return IntCancel;
        case Part_Close:
            return IntPart_Close;
        case All_Close:
            return IntAll_Close;
        default:
            return IntOther;
        }
    }

    /*
     * Converts a protocol value to the enum, unknown values give Other
     */
    public static OrderStatus valueOf(int value) {
        // These case labels compile because the static final ints set from char literals are
        // compile-time constants.
        switch (value) {
        case IntType_All:
            return Type_All;
        case IntUn_Deal:
        	return Un_Deal;
        case IntDeal:
            return Deal;
        case IntCancel:
            return Cancel;
        case IntPart_Close:
        	return Part_Close;
        case IntAll_Close:
            return All_Close;
        default:
            return Other;
        }
    }
}
