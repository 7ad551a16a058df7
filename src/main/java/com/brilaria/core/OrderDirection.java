package com.brilaria.core;

public enum OrderDirection {
    Other,
    Buy,
    Sell;

    /**
     * Codes are the letters 'b' and 's' as ints (98, 115); Other is sent as 0, which valueOf maps
     * back to Other.
     */
    private final static int IntBuy = 'b';
    private final static int IntSell = 's';

    /*
     * Converts the enum to its protocol value
     */
    public int value() {
        switch (this) {
        case Buy:
            return IntBuy;
        case Sell:
            return IntSell;       
        default:
            return 0;
        }
    }

    /*
     * Converts a protocol value to the enum, unknown values give Other
     */
    public static OrderDirection valueOf(int value) {
        switch (value) {
        case IntBuy:
            return Buy;
        case IntSell:
            return Sell;
        default:
            return Other;
        }
    }
}
