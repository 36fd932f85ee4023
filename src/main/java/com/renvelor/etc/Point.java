package com.renvelor.etc;

/**
 * A raw touch position, by which items and texts are dragged.
 */
public class Point {
	public int x;
	public int y;

	/**
	 * The fields are public and mutable, so a drag can move one Point in place.
	 */
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
