/*
 * Translates order modes to single-character int codes for a protocol and back: value() returns a
 * mode's code and valueOf(int) returns the mode for a code, so the two round-trip for every
 * constant, Other included.
 */
package com.brilaria.core;

public enum OrderMode {
	Other,

	Buy,
	Sell,

	Buy_Limit,
	Buy_Stop,
	Sell_Limit,
	Sell_Stop;

    /**
     * Zero goes through the default branch in both directions, so value() of Other is 0 and
     * valueOf(0) gives Other.
     */
    private final static int IntOther = 0;

    private final static int IntBuy = '1';
    private final static int IntSell = '2';

    /**
     * Pending-order modes take '3' to '6', so valueOf(52), the code for '4', returns Buy_Stop.
     */
    private final static int IntBuy_Limit = '3';
    private final static int IntBuy_Stop = '4';
    private final static int IntSell_Limit = '5';
    private final static int IntSell_Stop = '6';

    /*
     * Converts the enum to its protocol value
     */
    public int value() {
        switch (this) {
        case Buy:
            return IntBuy;
        case Sell:
            return IntSell;
        case Buy_Limit:
            return IntBuy_Limit;
        case Buy_Stop:
            return IntBuy_Stop;
        case Sell_Limit:
            return IntSell_Limit;
        case Sell_Stop:
            return IntSell_Stop;
        default:
            return IntOther;
        }
    }

    /*
     * Converts a protocol value to the enum, unknown values give Other
     */
    public static OrderMode valueOf(int value) {
        switch (value) {
        case IntBuy:
            return OrderMode.Buy;
        case IntSell:
            return Sell;
        case IntBuy_Limit:
            return Buy_Limit;
        case IntBuy_Stop:
            return Buy_Stop;
        case IntSell_Limit:
            return Sell_Limit;
        case IntSell_Stop:
            return Sell_Stop;
        default:
            return Other;
        }
    }
}
