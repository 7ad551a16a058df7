/*
 * Maps K-line periods to short codes and back. The minute periods use their length in minutes (1,
 * 5, 10, 15, 30, 60), while Day, Week and Month use 100, 101 and 102. There is no fallback
 * constant, so unknown codes decode to MinuteOne.
 */
package com.brilaria.core;

/** 
* @brief  K线数据类型
* @detail 
*/ 
public enum KDataType
{
    MinuteOne ,        //一分钟
    MinuteFive,        //五分钟
    MinuteTen ,        //十分钟
    MinuteFifteen ,    //十五分钟
    MinuteThirty ,     //30分钟
    MinuteSixty,       //60分钟

    Day,               //日
    Week,              //周
    Month,             //月
    ;

    private final static short IntMinuteOne  = 1;
    private final static short IntMinuteFive = 5;    
    private final static short IntMinuteTen  = 10;   
    private final static short IntMinuteFifteen = 15;
    private final static short IntMinuteThirty = 30; 
    private final static short IntMinuteSixty   = 60; 

    /**
     * Day, Week and Month start at 100, above every minute code, so the two groups never share a
     * value.
     */
    private final static short IntDay              = 100;
    private final static short IntWeek             = 101;
    private final static short IntMonth            = 102;


    /**
    * 返回枚举对应的整型常量 
    */ 
    public short value()
    {
        switch (this)
        {
            case MinuteOne:
                return IntMinuteOne;
            case MinuteFive:
                return IntMinuteFive;
            case MinuteTen:
                return IntMinuteTen;
            case MinuteFifteen: 
                return IntMinuteFifteen;
            case MinuteThirty: 
                return IntMinuteThirty;
            case MinuteSixty: 
                return IntMinuteSixty;
            case Day: 
                return IntDay;  
            case Week: 
                return IntWeek;
            case Month: 
                return IntMonth;   
            // Every constant has its own case, so this default exists only because the compiler
            // needs a return on every path.
            default:
                return IntMinuteOne;
        }
    }

    /** 
    * 根据整型常量返回对应类型枚举 
    * @param value 整型常量值
    * @return 返回类型枚举
    */ 
    public static KDataType valueOf(short value)
    {
        // The parameter is a short, so an int literal must be cast, as in valueOf((short)15),
        // which returns MinuteFifteen.
        switch (value)
        {
            case IntMinuteOne:
                return MinuteOne;
            case IntMinuteFive:
                return MinuteFive;
            case IntMinuteTen: 
                return MinuteTen;
            case IntMinuteFifteen: 	
                return MinuteFifteen;
            case IntMinuteThirty:	
                return MinuteThirty;
            case IntMinuteSixty:	
                return MinuteSixty;
            case IntDay:
                return Day;
            case IntWeek:
                return Week;
            case IntMonth:
                return Month;
            // An unknown code such as 2 quietly becomes MinuteOne instead of raising an error.
            default:
                return MinuteOne;
        }	
    }
}
