/*
 * Shares two undo lists, one of strings and one of RelativeLayouts, through one lazily created
 * instance. Both lists start empty rather than null.
 */
package com.renvelor.boothdata;

import android.widget.RelativeLayout;

import java.util.ArrayList;

public class UndoSingleton {
	ArrayList<String> UndoArrayList = new ArrayList<String>();
	ArrayList<RelativeLayout> UndoLayoutArrayList = new ArrayList<RelativeLayout>();

	/****************************************************************
	 * 싱글톤 선언부.
	 ****************************************************************/
	private static UndoSingleton instance = null;

	public static UndoSingleton getInstanace() {
		if (instance == null)
			instance = new UndoSingleton();
		return instance;
	}

	/****************************************************************
	 * setter & getter 함수 선언부.
	 ****************************************************************/
	public ArrayList<String> getUndoArrayList() {
		// Returns the live list, not a copy, so adding or removing through the result changes the
		// shared state every caller sees.
		return UndoArrayList;
	}

	public void setUndoArrayList(ArrayList<String> undoArrayList) {
		UndoArrayList = undoArrayList;
	}
	
	public ArrayList<RelativeLayout> getUndoLayoutArrayList() {
		return UndoLayoutArrayList;
	}

	/**
	 * Replaces the whole list, so passing null leaves later getter callers with null.
	 */
	public void setUndoLayoutArrayList(ArrayList<RelativeLayout> undoLayoutArrayList) {
		UndoLayoutArrayList = undoLayoutArrayList;
	}
	
}
