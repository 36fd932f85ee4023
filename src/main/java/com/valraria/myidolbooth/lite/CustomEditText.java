/*
 * An EditText that catches the Back key before the soft keyboard sees it. On that key it restores
 * a text layout's margins, scale and rotation from values stored in TextSingleton, then hides the
 * shared edit field. All other key events get the normal EditText handling.
 */
package com.valraria.myidolbooth.lite;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.renvelor.boothdata.TextSingleton;

public class CustomEditText extends EditText {

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CustomEditText(Context context) {
		super(context);

	}
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key-down half is handled here; the Back release and every other key fall
		// through to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The field hidden below is the one stored in TextSingleton, which need not be
				// this view.
				EditText mEditText = 				TextSingleton.getInstanace().getEditTextView();
				RelativeLayout mTextLayout = 		TextSingleton.getInstanace().getTextLayout();
				RelativeLayout.LayoutParams mTextLayoutParam = TextSingleton.getInstanace().getTextLayoutParam(); 		
				int mLeftMargin = 	TextSingleton.getInstanace().getLeftMargin(); 
				int mTopMargin = 	TextSingleton.getInstanace().getTopMargin();
				float  mScale =		TextSingleton.getInstanace().getTextScale();
				float mDegree = 	TextSingleton.getInstanace().getTextDegree();
				
				mTextLayoutParam.leftMargin = mLeftMargin;
				mTextLayoutParam.topMargin = mTopMargin;
				mTextLayout.setScaleX(mScale);
				mTextLayout.setScaleY(mScale);
				mTextLayout.setRotation(mDegree);
				// Changing fields on the params object alone does not trigger a relayout, so the
				// params are set back to apply the new margins.
				mTextLayout.setLayoutParams(mTextLayoutParam);
				
				Log.e("EditText", "Keyboard Back Button   ");
				mEditText.setVisibility(View.GONE);
				// Returning false lets the Back event continue to the IME, so the keyboard still
				// closes after the layout is restored.
				return false;
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
