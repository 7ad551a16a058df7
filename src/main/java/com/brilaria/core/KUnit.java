package com.brilaria.core;

/**
 * @brief k线单位
 * @detail
 */
public class KUnit
{
	 /**
	  * Time is packed as decimal digits yyyyMMddHHmmss, so 20010203040500 means 02-03 at 04:05.
	  */
	 public long time;				//年月日时分
	 public double high;			//最高价
	 public double low;				//最低价
	 public double open;			//开盘价
	 public double close;			//收盘价
	 public double kDif;			//Dif
	 public double kDea;			//Dea
	 public double kMacd;			//柱线	
	 
	 public double kMA1;			//均线1
	 public double kMA2;			//均线2
	 public double kMA3;			//均线3
	 public double kMA4;			//均线4
	 
	 public String str_high;		//最高价
	 public String str_low;			//最低价
	 public String str_open;		//开盘价
	 public String str_close;		//收盘价
	 public String str_kDif;		//Dif
	 public String str_kDea;		//Dea
	 public String str_kMacd;		//柱线	  
	 
	 public String str_kMA1;		//均线1
	 public String str_kMA2;		//均线2
	 public String str_kMA3;		//均线3
	 public String str_kMA4;		//均线4
	 
	 public float nX;				//在屏幕上x坐标
	 public float nY;				//在屏幕上y坐标
	 
	 /**
	  * 获取月日
	  * @return
	  */
	 public String getDate()
	 {
		 // A time of 0 means there is no bar time, so a placeholder is shown.
		 if(time == 0)
		 {
			 return "--";
		 }
		 
		// Dividing by 1000000 drops HHmmss and leaves yyyyMMdd, for example 20010203.
		int nTemp = (int)(time/1000000);
		int nMonth = (nTemp/100) % 100;					//月
		int nDay = nTemp%100;							//日
		
		return String.format("%02d-%02d", nMonth, nDay);
	 }
	 
	 /**
	  * 获取时分
	  * @return
	  */
	 public String getTime()
	 {
		 if(time == 0)
		 {
			 return "--";
		 }
		 
		// For 20010203040500, time/10000 gives ...0304 and %100 gives hour 04. time/100%100 gives
		// minute 05.
		int snHour = (int)((time/10000)%100);
		int snMinute = (int)((time/100)%100);
			
		// A time of exactly midnight is treated as having no time of day, as with day or longer
		// bars, and shows "--".
		if( snHour == 0 && snMinute == 0)
		{
			return "--";
		}
		return String.format("%02d:%02d", snHour, snMinute);
	 }
}
