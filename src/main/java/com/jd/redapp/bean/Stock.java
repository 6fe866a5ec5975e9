/*
 * Stock state for one ware; only wareID is final, set once by the constructor.
 */
package com.jd.redapp.bean;

public class Stock {
	public boolean stockStatus;
	public final String wareID;
	public int countryId;
	public int provenceId;
	public int cityId;
	public String status;

	public Stock(String wareID) {
		super();
		this.wareID = wareID;
	}
}
