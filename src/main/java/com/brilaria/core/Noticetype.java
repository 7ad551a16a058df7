/*
 * Maps notice kinds to the int codes of a wire protocol and back: value() encodes, valueOf(int)
 * decodes, and any code without a case decodes to Other.
 */
package com.brilaria.core;

public enum Noticetype {
	Other,
	Reading,
	Directional,
	Ordinary;
    /**
     * Other is plain integer zero, not the character '0', so value() of Other returns 0.
     */
    private final static int IntOther = 0;
    /**
     * Character literals widen to int, so Reading is coded as 49.
     */
    private final static int IntReading = '1';
    private final static int IntDirectional = '2';
    private final static int IntOrdinary = '3';

    /*
     * Converts the enum to its protocol value
     */
    public int value() {
        switch (this) {
        case Reading:
            return IntReading;
        case Directional:
            return IntDirectional;
        case Ordinary:
            return IntOrdinary;
       
        default:
            return IntOther;
        }
    }

    /*
     * Converts a protocol value to the enum, unknown values give Other
     */
    public static Noticetype valueOf(int value) {
        switch (value) {
        case IntReading:
            return Reading;
        case IntDirectional:
            return Directional;
        case IntOrdinary:
            return Ordinary;
       
        default:
            return Other;
        }
    }
}
