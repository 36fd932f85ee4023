/*
 * Holds the shared state of one editable text overlay: the TextView, the EditText for input, the
 * RelativeLayout that shows the edited text with its LayoutParams, plus size, margin, scale and
 * rotation values. All reads and writes go through one lazily created instance, so a screen that
 * stores the views lets another read or change them later. Number fields start at 0 until set.
 */
package com.renvelor.boothdata;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextSingleton {
	TextView TextView;
	EditText EditTextView; // set Text를 입력하는 텍스트 입력창
	/**
	 * Kept as a separate reference from TextLayout, so setting one does not update the other.
	 */
	RelativeLayout.LayoutParams TextLayoutParam;
	RelativeLayout TextLayout; // 수정한 텍스트를 보여주는 RelativeLayout 레이아웃

	int Sizewidth;
	int Sizeheight;
	int LeftMargin;
	int TopMargin;
	/**
	 * Starts at 0f like every float field here, so a reader that multiplies by it before
	 * setTextScale is called gets zero.
	 */
	float TextScale; // 텍스트 크기 비율
	float TextDegree; // 텍스트 각도
	/****************************************************************
	 * 싱글톤 선언부.
	 ****************************************************************/
	private static TextSingleton instance = null;

	/**
	 * Creates the instance on the first call and returns it on every later call.
	 */
	public static TextSingleton getInstanace() {
		if (instance == null)
			instance = new TextSingleton();
		return instance;
	}

	/****************************************************************
	 * setter & getter 함수 선언부.
	 ****************************************************************/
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

	public int getLeftMargin() {
		return LeftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		LeftMargin = leftMargin;
	}

	public int getTopMargin() {
		return TopMargin;
	}

	public void setTopMargin(int topMargin) {
		TopMargin = topMargin;
	}

	public float getTextScale() {
		return TextScale;
	}

	public void setTextScale(float textScale) {
		TextScale = textScale;
	}

	public float getTextDegree() {
		return TextDegree;
	}

	public void setTextDegree(float textDegree) {
		TextDegree = textDegree;
	}

	public RelativeLayout getTextLayout() {
		return TextLayout;
	}

	public void setTextLayout(RelativeLayout textLayout) {
		TextLayout = textLayout;
	}

	public RelativeLayout.LayoutParams getTextLayoutParam() {
		return TextLayoutParam;
	}

	public void setTextLayoutParam(RelativeLayout.LayoutParams textLayoutParam) {
		TextLayoutParam = textLayoutParam;
	}

	public EditText getEditTextView() {
		return EditTextView;
	}

	public void setEditTextView(EditText editTextView) {
		EditTextView = editTextView;
	}

	public TextView getTextView() {
		return TextView;
	}

	public void setTextView(TextView textView) {
		TextView = textView;
	}
}
