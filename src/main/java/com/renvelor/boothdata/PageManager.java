/*
 * Tracks a single current page number shared by all callers of getInstanace. It starts at 0
 * because an int field defaults to zero, and setCurrentPage replaces it with no bounds check.
 */
package com.renvelor.boothdata;

public class PageManager {
	
	int CurrentPage;

	/****************************************************************
	 * 싱글톤 선언부.
	 ****************************************************************/
	private static PageManager instance = null;

	public static PageManager getInstanace() {
		if (instance == null)
			instance = new PageManager();
		return instance;
	}

	/****************************************************************
	 * setter & getter 함수 선언부.
	 ****************************************************************/
	public int getCurrentPage() {
		return CurrentPage;
	}

	public void setCurrentPage(int currentPage) {
		CurrentPage = currentPage;
	}
}
