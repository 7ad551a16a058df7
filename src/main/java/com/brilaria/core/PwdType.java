package com.brilaria.core;

public enum PwdType {
	Other,
	LoginPwd,
	FundsPwd;
    private final static int IntOther = 0;
    /**
     * Character codes '1' and '2' (49, 50); Other is plain 0, so any unlisted value, including the
     * digits 1 and 2, gives Other.
     */
    private final static int IntLoginPwd = '1';
    private final static int IntFundsPwd = '2';

    /*
     * Converts the enum to its protocol value
     */
    public int value() {
        switch (this) {
        case LoginPwd:
            return IntLoginPwd;
        case FundsPwd:
            return IntFundsPwd;
       
        default:
            return IntOther;
        }
    }

    /*
     * Converts a protocol value to the enum, unknown values give Other
     */
    public static PwdType valueOf(int value) {
        switch (value) {
        case IntLoginPwd:
            return LoginPwd;
        case IntFundsPwd:
            return FundsPwd;
       
        default:
            return Other;
        }
    }
}
