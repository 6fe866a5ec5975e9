/*
 * Pairs a color string with an int wareId, both public fields. The single two-argument constructor
 * means the class has no no-argument constructor.
 */
package com.jd.redapp.bean;

public class GoodsColor {

	public String color;
	public int wareId;
	
	public GoodsColor(String color, int wareId) {
		this.color = color;
		this.wareId = wareId;
	}
	
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public int getWareId() {
		return wareId;
	}
	public void setWareId(int wareId) {
		this.wareId = wareId;
	}
	
	
}
