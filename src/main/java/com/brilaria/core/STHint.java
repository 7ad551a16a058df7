/*
 * Plain holder for three price strings and three direction strings, without logic.
 */
package com.brilaria.core;

public class STHint {
	public String price;
	public String tpPrice;
	public String slPrice;
	public String priceDirection;
	public String tpPriceDirection;
	public String slPriceDirection;
}
