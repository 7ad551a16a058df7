/*
 * Encodes trade types as character int codes and decodes them back, with any unmatched code giving
 * Other.
 */
package com.brilaria.core;

public enum TradeType {
	Other,
	Open,
    Close,
    Delivery;
                 
    /**
     * Other encodes as integer zero, and since no case matches zero, valueOf(0) also returns
     * Other, keeping the round trip.
     */
    private final static int IntOther = 0;
    private final static int IntOpen = '1';
    private final static int IntClose = '2';
    /**
     * Delivery is '3', so valueOf(51) returns Delivery.
     */
    private final static int IntDelivery = '3';

    /*
     * Converts the enum to its protocol value
     */
    public int value() {
        switch (this) {
        case Open:
            return IntOpen;
        case Close:
            return IntClose;
        case Delivery:
            return IntDelivery;
       
        default:
            return IntOther;
        }
    }

    /*
     * Converts a protocol value to the enum, unknown values give Other
     */
    public static TradeType valueOf(int value) {
        switch (value) {
        case IntOpen:
            return Open;
        case IntClose:
            return Close;
        case IntDelivery:
            return Delivery;
       
        default:
            return Other;
        }
    }
}
