/*
 * Holds K-line units with int range, price and decimal fields, and kData starts null.
 */
package com.brilaria.core;

/**
 * @brief 所有历史k数据
 * @detail
 */
public class HistoryKData
{
	public KUnit[] kData;
	
	public int max;
	public int min;
	public int price;
	public int decimal;
}
