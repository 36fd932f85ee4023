/*
 * Holds one shared byte array for the whole process: getInstanace builds the instance on its first
 * call and returns that same object afterwards, so every caller reads what the last setBoothImage
 * stored.
 */
package com.renvelor.boothdata;

public class BoothSingleton {

	byte[] BoothImage;

	/****************************************************************
	 * 싱글톤 선언부.
	 ****************************************************************/
	private static BoothSingleton instance = null;

	public static BoothSingleton getInstanace() {
		if (instance == null)
			instance = new BoothSingleton();
		return instance;
	}

	/****************************************************************
	 * setter & getter 함수 선언부.
	 ****************************************************************/
	public byte[] getBoothImage() {
		// Returns null until setBoothImage has been called.
		return BoothImage;
	}

	public void setBoothImage(byte[] boothImage) {
		BoothImage = boothImage;
	}
}
