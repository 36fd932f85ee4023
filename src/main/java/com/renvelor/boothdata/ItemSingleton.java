/*
 * Shares four int values (a width, a height, an item number and a smallest width) through one
 * lazily created instance. Each int reads as 0 until its setter runs, and every caller of
 * getInstanace sees the same values.
 */
package com.renvelor.boothdata;

public class ItemSingleton {
	int Sizewidth;
	int Sizeheight;
	int ItemNumber;
	int SmallestWidth;
	
	/****************************************************************
	 * 싱글톤 선언부.
	 ****************************************************************/
	private static ItemSingleton instance = null;

	public static ItemSingleton getInstanace() {
		if (instance == null)
			instance = new ItemSingleton();
		return instance;
	}
	
	/****************************************************************
	 * setter & getter 함수 선언부.
	 ****************************************************************/
	public int getSmallestWidth() {
		return SmallestWidth;
	}

	/**
	 * Stored without range checks, so a negative or zero value is returned just as given.
	 */
	public void setSmallestWidth(int smallestWidth) {
		SmallestWidth = smallestWidth;
	}
	
	public int getItemNumber() {
		return ItemNumber;
	}

	public void setItemNumber(int itemNumber) {
		ItemNumber = itemNumber;
	}
	
	public int getSizewidth() {
		return Sizewidth;
	}

	public void setSizewidth(int sizewidth) {
		Sizewidth = sizewidth;
	}

	public int getSizeheight() {
		return Sizeheight;
	}

	public void setSizeheight(int sizeheight) {
		Sizeheight = sizeheight;
	}

	
}
