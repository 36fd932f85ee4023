/*
 * Keeps one shared ImageView, Bitmap and String so separate parts of the app can pass them along:
 * one caller stores a value through a setter, and any later caller of getInstanace reads the same
 * value back. Each field stays null until it is set.
 */
package com.renvelor.boothdata;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class FilterSingleton {

	ImageView FilterImageViw;
	Bitmap FilterBitmap;
	String WhereFilter;
	
	/****************************************************************
	 * 싱글톤 선언부.
	 ****************************************************************/
	private static FilterSingleton instance = null;

	/**
	 * The instance is made lazily on the first call, and later calls return that object.
	 */
	public static FilterSingleton getInstanace() {
		if (instance == null)
			instance = new FilterSingleton();
		return instance;
	}

	/****************************************************************
	 * setter & getter 함수 선언부.
	 ****************************************************************/
	public ImageView getFilterImageViw() {
		return FilterImageViw;
	}

	public void setFilterImageViw(ImageView filterImageViw) {
		FilterImageViw = filterImageViw;
	}

	public Bitmap getFilterBitmap() {
		return FilterBitmap;
	}

	public void setFilterBitmap(Bitmap filterBitmap) {
		FilterBitmap = filterBitmap;
	}

	public String getWhereFilter() {
		return WhereFilter;
	}

	public void setWhereFilter(String whereFilter) {
		WhereFilter = whereFilter;
	}



	
}
