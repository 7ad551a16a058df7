/*
 * Holds one span of K-line units in a 2048-slot array, with Count recording how many slots are
 * filled and further fields holding price and MACD ranges.
 */
package com.brilaria.core;

/**
 * @brief 指定时间内历史k数据
 * @detail
 */
public class HisKData
{
	public int Count;	//k线总数目
	public KUnit[] kData;
	
	public double max;
	public double min;
	
	public int decimal;
	
	public String str_max;
	public String str_min;
	public String str_price;
	
	public double price;
	
	public int	  maxCount;		//最大k线数
	
	public double macd_max;
	public double macd_min;
	public String str_macd_max;
	public String str_macd_min;
	
	public HisKData()
	{
		kData = new KUnit[2048];
		Count = 0;
		maxCount = 0;
	}
}
