package com.brilaria.core;

public enum Sign_Type {
	Other,
	yes,
	no;
    /**
     * Other has no code of its own: value() sends it as '0' like no, and valueOf never returns it.
     */
    private final static int Intno = '0';
    private final static int Intyes = '1';

    /*
     * Converts the enum to its protocol value, anything but yes gives no
     */
    public int value() {
        switch (this) {
        case yes:
            return Intyes;
    
        default:
            return Intno;
        }
    }

    /*
     * Converts a protocol value to the enum, unknown values give no
     */
    public static Sign_Type valueOf(int value) {
        switch (value) {
        case Intyes:
            return yes;
       
        default:
            return no;
        }
    }
}
