/*
 * Runs the photo decoration screen. A background photo from BoothSingleton sits in a
 * RelativeLayout, and the user applies filters to it, adds draggable image items loaded from
 * assets and draggable text labels, then captures the result to share or save. Bottom buttons go
 * through AllBottomButton, which first calls BackgroundRemove to close every panel and commit any
 * text being edited, and then opens one tool. Each item and each text is a RelativeLayout with its
 * content view at child 0 and an outline image at child 1, tagged with a counter. Shared fields
 * such as mItemTouchLayout, mTextTouchLayout and mEraserOn hold the current selection and mode for
 * every listener. Every added item, text and background filter pushes a key onto
 * mUndoStringArrayList and mUndoHashMap, which BoothUndo and the delete actions consume; bitmap
 * work runs in AsyncTasks that read their source from FilterSingleton, and text geometry is parked
 * in TextSingleton so it can be restored when editing ends.
 */
package com.valraria.myidolbooth.lite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings.Secure;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renvelor.boothdata.BoothSingleton;
import com.renvelor.boothdata.FilterSingleton;
import com.renvelor.boothdata.InAppData;
import com.renvelor.boothdata.ItemSingleton;
import com.renvelor.boothdata.PageManager;
import com.renvelor.boothdata.TextSingleton;
import com.renvelor.etc.FilterEffect;
import com.renvelor.etc.Point;
import com.renvelor.etc.VerticalSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * NewApi lint is suppressed for the whole class, which covers calls such as View.setBackground,
 * setScaleX and setRotation used throughout the fragment.
 */
@SuppressLint("NewApi")
public class F2_BoothFragment extends Fragment{
	
	/**
	 * Used as the log tag and also as the fragment tag when the F5 dialog is shown from
	 * onActivityResult.
	 */
	private static String TAG = "F2_BoothFragment";
	
	/**
	 * Indeterminate dialog shown while the interstitial loads; the ad listener cancels it on
	 * either load or failure, so it must be assigned before loadAd can report back.
	 */
	ProgressDialog loadingView;
	InterstitialAd interstitial;

    /**
     * Root view inflated in onCreateView; the picker-building methods and the capture task look up
     * children through it, so none of them may run before the inflate.
     */
    View v;
    /**
     * Written by the capture runnable on the main thread and read by savePhoto from onPostExecute
     * of the same task.
     */
    Bitmap mCaptureImage;
    /**
     * Timestamps of the last text press; a press lasting 200 ms or less counts as a tap and opens
     * the edit bar instead of ending a drag.
     */
    long TouchDown_Date, TouchUp_Date;
    
    //top
    TextView mBoothTitleText;
    ImageButton mHomeButton;
    
    //bottom
    ImageButton mBottomFilterButton;
    ImageButton mBottomItemsButton;
    ImageButton mBottomTextButton;
    ImageButton mBottomUndoButton;
    ImageButton mBottomShareButton;
    
    //background
    RelativeLayout mDecorationLayout;
    /**
     * Shows the background photo; its bitmap at creation becomes mFilterOriginBitmap, the
     * unfiltered source that every background filter starts from and that filter undo restores.
     */
    ImageView mOriginBackImageView;
    
    //filter
    Bitmap mFilterOriginBitmap;
    FilterEffect mFilterEffect;
    HorizontalScrollView mFilterScrollView;
    LinearLayout mFilterLayout;
    /**
     * Ten thumbnail buttons whose ids are FILTER_LAYOUT plus the index, so 1001 to 1010, which are
     * exactly the cases filter_listener switches on.
     */
    ImageView[] mFilterImageView = new ImageView[10];
    int FILTER_LAYOUT = 1001;
    /**
     * Result of FilterEffectAsyncTask.doInBackground, handed to its onPostExecute through this
     * field because the task's result type is Void.
     */
    Drawable mDrawable;
    
    //item
    LinearLayout mItemEditLayout;
    ImageButton mItemEditFilterButton;
    ImageButton mItemEditEraserButton;
    ImageButton mItemEditAlphaButton;
    ImageButton mItemEditDoneButton;
    ImageButton mItemEditDeleteButton;
    
    ScrollView mItemEditEraserScrollView;
    LinearLayout mItemEditEraserLayout;
    /**
     * Eight eraser brush buttons with ids ITEM_ERASER plus the index (2001 to 2008), handled by
     * the numeric cases in item_listener.
     */
    ImageButton mItemEditEraserSizeButton[] = new ImageButton[8];
    int ITEM_ERASER = 2001;
    ImageButton mItemEditEraserDoneButton;
    
    LinearLayout mItemEditAlphaLayout;
    VerticalSeekBar mItemEditAlphaSeekBar;
    
    LinearLayout mItemScaleRotateLayout;
    ToggleButton mItemScaleRotateToggleButton;
    SeekBar mItemScaleSeekBar;
    SeekBar mItemRotateSeekBar;
    
    /**
     * Tag for the next item: it becomes the tag of both the item layout and its MyView, the key
     * into mItemBitmapHashMap, and the number in the undo key "Item<n>". BoothUndo decrements it,
     * so an undone slot is reused.
     */
    int ItemViewTagCount = 0;
    
    /**
     * mImageViewParams1 holds the params of the item being created or dragged; mImageViewParams2
     * is the match-parent params used for the MyView inside it.
     */
    RelativeLayout.LayoutParams mImageViewParams1, mImageViewParams2, mImageViewParams3, mImageViewParams4;
    RelativeLayout mImageLayout;
    /**
     * mItemImageView is the most recently created MyView, while mItemTouchView is whichever one is
     * currently selected; the alpha slider and item filters act on the latter.
     */
    MyView mItemImageView;
    ImageView mItemBackLineView;
    Bitmap mItemBitmap;
    Bitmap mBackLineBitmap;
    Bitmap mItemTouchBitmap;
    MyView mItemTouchView;
    RelativeLayout mItemTouchLayout;
    ImageView mItemBackTouchView;
	Bitmap mItemBackTouchBitmap;
	
    /**
     * Editable bitmap of the selected item. It is set by the MyView constructor, by touch-down on
     * an item (taken from mItemBitmapHashMap) and by a finished item filter, and it is the source
     * the item filter button hands to FilterSingleton.
     */
    Bitmap mMyViewBitmap;
    HashMap<String, Canvas> mItemCanvasHashMap = new HashMap<String, Canvas>();
    /**
     * Maps an item's tag string to the mutable bitmap its MyView draws and erases into;
     * MyView.onDraw reads from here rather than from the ImageView drawable.
     */
    HashMap<String, Bitmap> mItemBitmapHashMap = new HashMap<String, Bitmap>();
    
    /**
     * Eraser paint shared by every MyView. Each MyView constructor replaces it with a fresh red
     * round-stroke paint, and the eraser button later switches it to CLEAR so strokes remove
     * pixels.
     */
    Paint mPaint;
    /**
     * Eraser mode flag. While it is true, the item and text layout listeners return false so
     * touches reach MyView.onTouchEvent, and a tap on the decoration layout only closes the eraser
     * panel.
     */
    boolean mEraserOn;
    
    /**
     * Margins and raw pointer position captured on ACTION_DOWN; drags set the margins to these
     * start values plus the pointer delta. Item and text dragging share them because only one drag
     * runs at a time.
     */
    int lastImgLeft, lastImgTop;
	Point pushPoint, newPoint;
	
    //text
    int TextViewTagCount = 2000;
    TextView mTextView;
    /**
     * Params of the selected text layout. The tap handler and the resize methods replace this
     * object, and TextSingleton keeps its own reference for restoring position later.
     */
    RelativeLayout.LayoutParams mTextViewParam1;
    RelativeLayout mTextLayout;
    ImageView mTextBackLineView;
    View mTextTouchView;
    RelativeLayout mTextTouchLayout;
    ImageView mTextTouchBackLineView;
    /**
     * A new CustomEditText is built by every EditTextShow call. KeyboardHide reads its window
     * token, so it must exist before any text-editing path runs; onPause checks it for null.
     */
    CustomEditText mEditText;
    
    /**
     * Bottom bar that holds mEditText. It is added to the decoration layout for each edit session
     * and removed by every path that ends editing.
     */
    LinearLayout mCustomSmallEditLayout;
    
    LinearLayout mTextEditLayout;
    ImageButton mTextEditFontButton;
    ImageButton mTextEditColorButton;
    ImageButton mTextEditDoneButton;
    ImageButton mTextEditDeleteButton;
    
    ScrollView mTextEditFontScrollView;
    LinearLayout mTextEditFontLayout;
    ImageButton mTextEditFontTypeButton[] = new ImageButton[8];
    /**
     * Base id for the eight font buttons (3001 to 3008); text_listener maps each id to one font
     * asset.
     */
    int TEXT_FONT = 3001;
    
    ScrollView mTextEditColorScrollView;
    LinearLayout mTextEditColorLayout;
    ImageButton mTextEditColorTypeButton[] = new ImageButton[12];
    /**
     * Base id for the twelve colour buttons (4001 to 4012); text_listener maps each id to one hex
     * colour.
     */
    int TEXT_COLOR = 4001;
    
    LinearLayout mTextScaleRotateLayout;
    ToggleButton mTextScaleRotateToggleButton;
    SeekBar mTextScaleSeekBar;
    SeekBar mTextRotateSeekBar;
    /**
     * Latest slider values for the selected text, also copied into mSaveTextScale and
     * mSaveTextDegree and into TextSingleton.
     */
    float mTextScaleValue;
    float mTextRotateValue;
    
    //share
    LinearLayout mShareLayout;
    ImageButton mShareSavePhotoButton;
    ImageButton mShareEmailButton;
    ImageButton mShareTwitterButton;
    ImageButton mShareFacebookButton;
    ImageButton mShareInstagramButton;
    /**
     * Set to true by the capture runnable once the decoration layout has been drawn and written;
     * onPostExecute of the capture task checks it before exporting.
     */
    boolean mShareState;
    /**
     * One of "SavePhoto", "Email", "Twitter", "Facebook" or "Instagram", set by share_listener
     * just before a capture and read in onPostExecute to choose the export.
     */
    String mShareString;
    /**
     * Held in a field so the scanner client callbacks can reach the connection to scan and then
     * disconnect.
     */
    MediaScannerConnection msConn;
    
    //undo
    HashMap<String, RelativeLayout> mUndoHashMap = new HashMap<String, RelativeLayout>();
    /**
     * Ordered undo keys, newest last: "Item<n>", "Text<n>" or "Filter". mUndoHashMap maps each key
     * to the layout that undo or delete removes; "Filter" may appear many times in the list but
     * only once in the map.
     */
    ArrayList<String> mUndoStringArrayList = new ArrayList<String>();

    /**
     * Home confirmation dialog; kept in a field so both of its buttons can dismiss it through
     * setDismiss.
     */
    private AlertDialog mDialog = null;
    
    /**
     * Inflates the screen, wires every button to one of the shared listeners, builds the filter,
     * eraser, font and colour pickers, and may show an interstitial. The seek bar callbacks
     * registered here run before any item or text exists, so each one checks its touch layout for
     * null before using it.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	//inflate
        v = getActivity().getLayoutInflater().inflate(R.layout.f2_boothfragment, null);
        Log.e(TAG, "onCreate");
       
    	//top
        mHomeButton = (ImageButton)v.findViewById(R.id.btn_boothtop_home);
        mHomeButton.setOnClickListener(click_listener);
        
        // The title view is looked up only when the smallest width is under 480; on wider screens
        // this field stays null.
        if( ItemSingleton.getInstanace().getSmallestWidth() < 480 ) {
			mBoothTitleText = (TextView)v.findViewById(R.id.text_boothtop_title);
		}
        
    	//bottom
        mBottomFilterButton = (ImageButton)v.findViewById(R.id.btn_boothbottom_filter);
        mBottomFilterButton.setOnClickListener(click_listener);
        
        mBottomItemsButton = (ImageButton)v.findViewById(R.id.btn_boothbottom_items);
        mBottomItemsButton.setOnClickListener(click_listener);
        
        mBottomTextButton = (ImageButton)v.findViewById(R.id.btn_boothbottom_text);
        mBottomTextButton.setOnClickListener(click_listener);
        
        mBottomUndoButton = (ImageButton)v.findViewById(R.id.btn_boothbottom_undo);
        // Undo and share use a touch listener instead of a click listener so they can swap to
        // pressed artwork on ACTION_DOWN and act on ACTION_UP.
        mBottomUndoButton.setOnTouchListener(touch_listener);
        
        mBottomShareButton = (ImageButton)v.findViewById(R.id.btn_boothbottom_share);
        mBottomShareButton.setOnTouchListener(touch_listener);
        
        //background
        mDecorationLayout = (RelativeLayout)v.findViewById(R.id.layout_booth_decoration);
        // A tap on the empty decoration area closes panels and deselects; touches on items or
        // texts are taken by their own layouts first.
        mDecorationLayout.setOnClickListener(click_listener);
        
        mOriginBackImageView = (ImageView)v.findViewById(R.id.imge_booth_originimage);
        // The stored background bytes are decoded once here; CENTER_CROP fills the view and the
        // decoded bitmap is kept as the filter source.
        BitmapDrawable mArtworkImages = new BitmapDrawable(byteArrayToBitmap(BoothSingleton.getInstanace().getBoothImage()));
        mOriginBackImageView.setImageDrawable(mArtworkImages);
        mOriginBackImageView.setScaleType(ScaleType.CENTER_CROP);
        mFilterOriginBitmap = ((BitmapDrawable)mOriginBackImageView.getDrawable()).getBitmap();
        
        //filter
        mFilterEffect = new FilterEffect();
        mFilterScrollView = (HorizontalScrollView)v.findViewById(R.id.scroll_filter);
        mFilterLayout = (LinearLayout)v.findViewById(R.id.layout_booth_filter);
        // Must run after mFilterLayout and the inflated view exist, since it adds the ten
        // thumbnail cells into the scroll child found through v.
        FilterLayoutSetting();
        
        //item
    	mItemEditLayout = (LinearLayout)v.findViewById(R.id.layout_item_editmenu);
        
        mItemEditFilterButton = (ImageButton)v.findViewById(R.id.btn_item_filter);
        mItemEditFilterButton.setOnClickListener(item_listener);
        
        mItemEditEraserButton = (ImageButton)v.findViewById(R.id.btn_item_eraser);
        mItemEditEraserButton.setOnClickListener(item_listener);
        
        mItemEditAlphaButton = (ImageButton)v.findViewById(R.id.btn_item_alpha);
        mItemEditAlphaButton.setOnClickListener(item_listener);
        
        mItemEditDoneButton = (ImageButton)v.findViewById(R.id.btn_item_done);
        mItemEditDoneButton.setOnClickListener(item_listener);
        
        mItemEditDeleteButton = (ImageButton)v.findViewById(R.id.btn_item_delete);
        mItemEditDeleteButton.setOnClickListener(item_listener);
        
        //item-eraser
        mItemEditEraserScrollView = (ScrollView)v.findViewById(R.id.scroll_item_eraser);
        mItemEditEraserLayout = (LinearLayout)v.findViewById(R.id.layout_item_eraser);
        ItemEditEraserSizeSetting();
        
        mItemEditEraserDoneButton = (ImageButton)v.findViewById(R.id.btn_item_eraser_done);
        mItemEditEraserDoneButton.setOnClickListener(item_listener);
        
        //item-alpha
        mItemEditAlphaLayout = (LinearLayout)v.findViewById(R.id.layout_item_alpha);
        
        mItemEditAlphaSeekBar = (VerticalSeekBar)v.findViewById(R.id.seekbar_item_alpha);
        // With max 90 the alpha computed below runs from 0.1 at progress 0 to 1.0 at progress 90,
        // so an item can never become fully invisible.
        mItemEditAlphaSeekBar.setMax(90);
        mItemEditAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Worked example: progress 45 gives 45 / 100 = 0.45, plus 0.1 = 0.55 opacity.
				float mAlpha = (float)seekBar.getProgress() / 100;
				mAlpha = (float) (mAlpha + 0.1);
				// Applied to the selected MyView only, so the outline image beside it in the same
				// layout keeps full opacity.
				mItemTouchView.setAlpha(mAlpha);
			}
		});
        
        //item-scale&rotate
        mItemScaleRotateLayout = (LinearLayout)v.findViewById(R.id.layout_booth_scalerotate1);
        mItemScaleRotateToggleButton = (ToggleButton)v.findViewById(R.id.toggle_btn_scalerotate);
        mItemScaleRotateToggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked shows the scale slider and unchecked the rotate slider; only one of the
				// two is visible at a time.
				if( isChecked ) {
					mItemScaleSeekBar.setVisibility(View.VISIBLE);
					mItemRotateSeekBar.setVisibility(View.GONE);
				} else {
					mItemScaleSeekBar.setVisibility(View.GONE);
					mItemRotateSeekBar.setVisibility(View.VISIBLE);
				}
			}
		});
        
        mItemScaleSeekBar = (SeekBar)v.findViewById(R.id.seekbar_item_scale);
        // Progress 0 to 49 maps to scale 0.1 to 5.0 through (progress + 1) / 10; starting at 9
        // gives scale 1.0.
        mItemScaleSeekBar.setMax(49);
        mItemScaleSeekBar.setProgress(9);
        mItemScaleSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if( mItemTouchLayout != null ) {
					// For example, progress 24 gives 25 / 10 = 2.5 times; the pivot set in
					// ImageLoad keeps the item scaling about its centre.
					float scale = (progress + 1) / 10f;
				   	mItemTouchLayout.setScaleX(scale);
				   	mItemTouchLayout.setScaleY(scale);
				}
			}
		});
        
        mItemRotateSeekBar = (SeekBar)v.findViewById(R.id.seekbar_item_rotate);
        // Progress 0 to 360 maps to -180 to +180 degrees by subtracting 180, so the starting
        // progress of 180 means no rotation.
        mItemRotateSeekBar.setMax(360);
        mItemRotateSeekBar.setProgress(180);
        mItemRotateSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if( mItemTouchLayout != null ) {
					// For example, progress 270 rotates the item 90 degrees clockwise about the
					// pivot set in ImageLoad.
					float mRotationDegrees = progress - 180;
					mItemTouchLayout.setRotation(mRotationDegrees);
				}
			}
		});
        
        //text
        mTextEditLayout = (LinearLayout)v.findViewById(R.id.layout_text_editmenu);
        
        mTextEditFontButton = (ImageButton)v.findViewById(R.id.btn_text_font);
        mTextEditFontButton.setOnClickListener(text_listener);
        
        mTextEditColorButton = (ImageButton)v.findViewById(R.id.btn_text_color);
        mTextEditColorButton.setOnClickListener(text_listener);
        
        mTextEditDoneButton = (ImageButton)v.findViewById(R.id.btn_text_done);
        mTextEditDoneButton.setOnClickListener(text_listener);
        
        mTextEditDeleteButton = (ImageButton)v.findViewById(R.id.btn_text_delete);
        mTextEditDeleteButton.setOnClickListener(text_listener);
        
        //text-font
        mTextEditFontScrollView = (ScrollView)v.findViewById(R.id.scroll_text_font);
        mTextEditFontLayout = (LinearLayout)v.findViewById(R.id.layout_text_font);
        TextEditFontTypeSetting();
        
        //text-color
        mTextEditColorScrollView = (ScrollView)v.findViewById(R.id.scroll_text_color);
        mTextEditColorLayout = (LinearLayout)v.findViewById(R.id.layout_text_color);
        TextEditColorTypeSetting();
        
        //text-scale&rotate
        mTextScaleRotateLayout = (LinearLayout)v.findViewById(R.id.layout_booth_scalerotate2);
        mTextScaleRotateToggleButton = (ToggleButton)v.findViewById(R.id.toggle_btn_scalerotate2);
        mTextScaleRotateToggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if( isChecked ) {
					mTextScaleSeekBar.setVisibility(View.VISIBLE);
					mTextRotateSeekBar.setVisibility(View.GONE);
				} else {
					mTextScaleSeekBar.setVisibility(View.GONE);
					mTextRotateSeekBar.setVisibility(View.VISIBLE);
				}
			}
		});
        
        mTextScaleSeekBar = (SeekBar)v.findViewById(R.id.seekbar_text_scale);
        mTextScaleSeekBar.setMax(49);
        mTextScaleSeekBar.setProgress(9);
        mTextScaleSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The text layout's pivot is reset on every change to half of the measured text,
				// so scaling happens about the text's centre even after its size has changed
				// through typing or a font change.
				if( mTextTouchLayout != null ) {
					Paint paint = ((TextView) mTextTouchView).getPaint();
					float measureTextViewTextWidth = 0;
					float measureTextViewTextHeight = 0;
					// The measured string is the hint while the text is empty (hint "Click To
					// Start") and the typed text otherwise; the hint is set to null as soon as
					// text is typed.
					if( ((TextView) mTextTouchView).getHint() != null ) {
						if( ((TextView) mTextTouchView).getHint().toString().equals("Click To Start") ) {
							measureTextViewTextWidth = paint.measureText(((TextView) mTextTouchView).getHint().toString());
							measureTextViewTextHeight = Math.abs(paint.ascent()) + Math.abs(paint.descent());
						} 
					} else {
						measureTextViewTextWidth = paint.measureText(((TextView) mTextTouchView).getText().toString());
						measureTextViewTextHeight = Math.abs(paint.ascent()) + Math.abs(paint.descent());
					}
					mTextTouchLayout.setPivotX(measureTextViewTextWidth / 2);
					mTextTouchLayout.setPivotY(measureTextViewTextHeight / 2);
					
					// Same mapping as the item slider: progress 9 gives 1.0, progress 49 gives
					// 5.0.
					mTextScaleValue = (progress + 1) / 10f;
					mTextTouchLayout.setScaleX(mTextScaleValue);
					mTextTouchLayout.setScaleY(mTextScaleValue);
					
					mSaveTextScale = mTextScaleValue;
					// Mirrored into TextSingleton because a tap on the text resets its scale to 1
					// for editing, and BackgroundRemove or Done restores the value stored there.
					TextSingleton.getInstanace().setTextScale(mSaveTextScale);
				}
			}
		});
        
        mTextRotateSeekBar = (SeekBar)v.findViewById(R.id.seekbar_text_rotate);
        mTextRotateSeekBar.setMax(360);
        mTextRotateSeekBar.setProgress(180);
        mTextRotateSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if( mTextTouchLayout != null ) {
					Paint paint = ((TextView) mTextTouchView).getPaint();
					float measureTextViewTextWidth = 0;
					float measureTextViewTextHeight = 0;
					if( ((TextView) mTextTouchView).getHint() != null ) {
						if( ((TextView) mTextTouchView).getHint().toString().equals("Click To Start") ) {
							measureTextViewTextWidth = paint.measureText(((TextView) mTextTouchView).getHint().toString());
							measureTextViewTextHeight = Math.abs(paint.ascent()) + Math.abs(paint.descent());
						} 
					} else {
						measureTextViewTextWidth = paint.measureText(((TextView) mTextTouchView).getText().toString());
						measureTextViewTextHeight = Math.abs(paint.ascent()) + Math.abs(paint.descent());
					}
					// The pivot is recomputed exactly as in the scale callback so rotation also
					// turns about the text's centre.
					mTextTouchLayout.setPivotX(measureTextViewTextWidth / 2);
					mTextTouchLayout.setPivotY(measureTextViewTextHeight / 2);
					
					// Progress 180 gives 0 degrees, 0 gives -180 and 360 gives +180.
					mTextRotateValue = progress - 180;
					mTextTouchLayout.setRotation(mTextRotateValue);
					
					mSaveTextDegree = mTextRotateValue;
					// Stored in TextSingleton for the same reason as the scale: the tap handler
					// flattens the text while it is edited and the saved degree is put back
					// afterwards.
					TextSingleton.getInstanace().setTextDegree(mSaveTextDegree);
				}
			}
		});
        
        //share
        mShareLayout = (LinearLayout)v.findViewById(R.id.layout_booth_share);
        
    	mShareSavePhotoButton = (ImageButton)v.findViewById(R.id.btn_share_savephoto);
    	mShareSavePhotoButton.setOnClickListener(share_listener);
        
    	mShareEmailButton = (ImageButton)v.findViewById(R.id.btn_share_email);
    	mShareEmailButton.setOnClickListener(share_listener);
        
    	mShareTwitterButton = (ImageButton)v.findViewById(R.id.btn_share_twitter);
    	mShareTwitterButton.setOnClickListener(share_listener);
        
    	mShareFacebookButton = (ImageButton)v.findViewById(R.id.btn_share_facebook);
    	mShareFacebookButton.setOnClickListener(share_listener);
        
    	mShareInstagramButton = (ImageButton)v.findViewById(R.id.btn_share_instagram);
    	mShareInstagramButton.setOnClickListener(share_listener);
    	
    	// Runs during onCreateView, before onResume sets the current page to 2, so PageManager
    	// still reports the page the user came from.
    	showAdmob();
        return v;
    }

	@SuppressWarnings("deprecation")
	private void showLoadingView() {
		// Kept in loadingView so the ad listener can cancel it; the dialog is indeterminate and
		// closes only through that listener.
		loadingView = ProgressDialog.show(getActivity(), "", "Loading..", true);
    	loadingView.show();
    }
	
    private void showAdmob() {
        // The interstitial is requested only when no purchase is recorded ("NO") and the previous
        // page was 1.
        if (InAppData.getInstanace().getmBuyInapp().equals("NO")) {
        	if (PageManager.getInstanace().getCurrentPage() == 1) {
            	showLoadingView();
                String adId = getString(R.string.Admob_ID);

                interstitial = new InterstitialAd(getActivity());
                interstitial.setAdUnitId(adId);

                String android_id = Secure.getString(getActivity().getContentResolver(), Secure.ANDROID_ID);
                md5(android_id).toUpperCase();
                AdRequest adRequest = new AdRequest.Builder().build();

                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.e(TAG, "Ad Load Fail");
                        loadingView.cancel();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.e(TAG, "Ad Load");
                        // The ad is shown only when it reports loaded, and the loading dialog is
                        // cancelled right after so it does not stay over the ad.
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                            loadingView.cancel();
                        }
                    }
                });
        	}
        }
    }

    /**
     * Returns the MD5 digest of the string's default-charset bytes as lowercase hex, two
     * characters per byte, so always 32 characters when MD5 is available.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Integer.toHexString drops leading zeros, so a byte of 0x0A gives "a", which is
                // padded to "0a" to keep each byte two characters wide.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the platform has no MD5 provider; the stack trace is printed and an
        // empty string is returned.
        return "";
    }
    
    public Bitmap byteArrayToBitmap( byte[] byteArray ) {
    	// Decodes the whole array, from offset 0 to its full length, with default decode options.
    	return BitmapFactory.decodeByteArray( byteArray, 0, byteArray.length ) ;
    }
    
    @Override
    public void onResume() {
    	Log.e(TAG, "onResume");
    	// Re-enables the items button, which was made unclickable while the item picker was open,
    	// and marks this screen as page 2 for showAdmob and other screens.
    	mBottomItemsButton.setClickable(true);
    	PageManager.getInstanace().setCurrentPage(2);
    	super.onResume();
    }
    
    Button.OnClickListener click_listener = new Button.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			
			//top
			case R.id.btn_boothtop_home: {
				// A new dialog is built on each tap and stored in mDialog so its OK and Cancel
				// handlers can dismiss it.
				mDialog = createDialog();
				mDialog.show();
			} break;
			
			//bottom
			case R.id.btn_boothbottom_filter: {
				AllBottomButton("filter");
			} break;
			
			case R.id.btn_boothbottom_items: {
				AllBottomButton("items");
				// Disabling the button stops a second item picker from being added while one is
				// open; onActivityResult and onResume re-enable it.
				mBottomItemsButton.setClickable(false);
			} break;
			
			case R.id.btn_boothbottom_text: {
				AllBottomButton("text");
			} break;
				
			//background
			case R.id.layout_booth_decoration: {
				// In eraser mode a tap on the background only leaves eraser mode and keeps the
				// item selected; otherwise everything is closed and deselected.
				if( !mEraserOn ) {
					// BackgroundRemove hides the panels and commits any text being edited; the
					// bottom buttons are then reset to their unpressed artwork.
					BackgroundRemove();
					
					mBottomItemsButton.setBackgroundResource(R.drawable.f2_bottom_items);
			        mBottomTextButton.setBackgroundResource(R.drawable.f2_bottom_text);
			        
			        mFilterLayout.setVisibility(View.GONE);
			        mItemEditLayout.setVisibility(View.GONE);
			        mItemScaleRotateLayout.setVisibility(View.GONE);
			        mItemEditEraserLayout.setVisibility(View.GONE);
			        mItemEditAlphaLayout.setVisibility(View.GONE);
			        mTextEditLayout.setVisibility(View.GONE);
			        mTextScaleRotateLayout.setVisibility(View.GONE);
			        mTextEditFontLayout.setVisibility(View.GONE);
			        mTextEditColorLayout.setVisibility(View.GONE);
			        mShareLayout.setVisibility(View.GONE);
			        
				} else {
					mItemEditEraserLayout.setVisibility(View.GONE);
					mEraserOn = false;
				}
			} break;
			
			}
		}
	};
	
	/**
	 * Returns false in every case, so the touched view's own handling still runs after the artwork
	 * swap.
	 */
	View.OnTouchListener touch_listener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(v.getId()) {
			
			//bottom
			case R.id.btn_boothbottom_undo: {
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					 mBottomUndoButton.setBackgroundResource(R.drawable.f2_bottom_undoon);
				} else if( event.getAction() == MotionEvent.ACTION_UP ) {
					// "undo" matches no branch in AllBottomButton, so that call only closes panels
					// and resets bottom artwork before BoothUndo runs.
					AllBottomButton("undo");
					mBottomUndoButton.setBackgroundResource(R.drawable.f2_bottom_undo);
					BoothUndo();
				}
			} break;
			
			case R.id.btn_boothbottom_share: {
				 if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					 mBottomShareButton.setBackgroundResource(R.drawable.f2_bottom_shareon);
				 } else if( event.getAction() == MotionEvent.ACTION_UP ) {
					 AllBottomButton("share");
					 mBottomShareButton.setBackgroundResource(R.drawable.f2_bottom_share);
					 // Shown after AllBottomButton, because that call hides the share layout along
					 // with the other panels.
					 mShareLayout.setVisibility(View.VISIBLE);
				 }
			} break;
			
			}	
			return false;
		}
	};
	
	Button.OnClickListener filter_listener = new Button.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids 1001 to 1010 map to the filter names that FilterEffectAsyncTask recognises; each
			// tap starts a new task on the source bitmap and target view that were stored in
			// FilterSingleton when the panel opened.
			switch(v.getId()) {
			
			case 1001: {
				new FilterEffectAsyncTask().execute("default", null, null);
			} break;
			
			case 1002: {
				new FilterEffectAsyncTask().execute("blur", null, null);
			} break;
			
			case 1003: {
				new FilterEffectAsyncTask().execute("grayscale", null, null);
			} break;
			
			case 1004: {
				new FilterEffectAsyncTask().execute("old", null, null);
			} break;
			
			case 1005: {
				new FilterEffectAsyncTask().execute("sepia", null, null);
			} break;
			
			case 1006: {
				new FilterEffectAsyncTask().execute("pixelate", null, null);
			} break;
			
			case 1007: {
				new FilterEffectAsyncTask().execute("sharpening", null, null);
			} break;
			
			case 1008: {
				new FilterEffectAsyncTask().execute("brightness", null, null);
			} break;
			
			case 1009: {
				new FilterEffectAsyncTask().execute("hue", null, null);
			} break;
			
			case 1010: {
				new FilterEffectAsyncTask().execute("flip", null, null);
			} break;
			
			}
		}
	};
	
	View.OnTouchListener itemLayout_touchlistener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// MyView children take touches only in eraser mode and otherwise return false, so
			// outside eraser mode the event reaches this listener on the parent layout.
			if( !mEraserOn ) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
			    case MotionEvent.ACTION_DOWN:
			    	// Selecting an item first closes panels, hides the previous outline and
			    	// commits any text being edited.
			    	BackgroundRemove();
			    	mItemTouchLayout = (RelativeLayout)v;
			        mItemTouchLayout.bringToFront();
			       
			        // Picks up the selected item's current editable bitmap by its tag so a later
			        // item filter starts from its erased or filtered pixels.
			        mMyViewBitmap = mItemBitmapHashMap.get(mItemTouchLayout.getTag().toString());
			        
			        // Child 0 is the MyView and child 1 the outline image, in the order ImageLoad
			        // adds them.
			        mItemTouchView = (MyView)mItemTouchLayout.getChildAt(0);
			        View backView = mItemTouchLayout.getChildAt(1);
			        
			        backView.setVisibility(View.VISIBLE);
			        mItemEditLayout.setVisibility(View.VISIBLE);
			        mItemScaleRotateLayout.setVisibility(View.VISIBLE);
			        
			        mImageViewParams1 = (RelativeLayout.LayoutParams)mItemTouchLayout.getLayoutParams();
			        // Raw screen coordinates are used because event.getX and getY are relative to
			        // the view, which itself moves during the drag. Example: start left margin
			        // 100, down at raw x 300, move to raw x 350 gives a left margin of 150.
			        pushPoint = getRawPoint(event);
			        lastImgLeft = mImageViewParams1.leftMargin;
			        lastImgTop = mImageViewParams1.topMargin;
			        
			        break;
			    case MotionEvent.ACTION_MOVE:
			    	newPoint = getRawPoint(event);
				    float moveX = newPoint.x - pushPoint.x;
				    float moveY = newPoint.y - pushPoint.y;
				    mImageViewParams1.leftMargin = (int)(lastImgLeft + moveX);
				    mImageViewParams1.topMargin = (int)(lastImgTop + moveY);
				    mItemTouchLayout.setLayoutParams(mImageViewParams1);
				    
			        break;
			    }
				// Consuming the down event is what makes this listener receive the following MOVE
				// events.
				return true;
			} else {
				return false;
			}
		}
	};
	
	Button.OnClickListener item_listener = new Button.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			
			//item
			case R.id.btn_item_filter: {
				mEraserOn = false;
			    
				mFilterLayout.setVisibility(View.GONE);
			    mItemEditEraserLayout.setVisibility(View.GONE);
			    mItemEditAlphaLayout.setVisibility(View.GONE);
			    
			    mFilterScrollView.scrollTo(0, 0);
			    
			    // Points FilterSingleton at the selected MyView and its bitmap with the marker
			    // "Item", so the filter result is written back to that item rather than to the
			    // background.
			    FilterSingleton.getInstanace().setFilterImageViw(mItemTouchView);
			    FilterSingleton.getInstanace().setFilterBitmap(mMyViewBitmap);
			    FilterSingleton.getInstanace().setWhereFilter("Item");
			    
			    new FilterLayoutShowAsyncTask().execute(null, null, null);
			} break;
			
			case R.id.btn_item_eraser: {
				 // Opening the eraser always starts from the first brush (round, width 20) and
				 // highlights its button.
				 AllEraserSizeButtonInit();
				 mItemEditEraserSizeButton[0].setBackgroundResource(R.drawable.f2_item_eraser_1on);
				 
				 mPaint.setStrokeJoin(Paint.Join.ROUND);
				 mPaint.setStrokeCap(Paint.Cap.ROUND);
				 mPaint.setStrokeWidth(20);
			    
				 mItemEditEraserScrollView.scrollTo(0, 0);
				 
				 mFilterLayout.setVisibility(View.GONE);
			     mItemEditEraserLayout.setVisibility(View.VISIBLE);
			     mItemEditAlphaLayout.setVisibility(View.GONE);
			     
			     mEraserOn = true;
			     
			     // CLEAR mode makes strokes set pixels to transparent in the item's bitmap instead
			     // of painting red. It stays set until the next MyView constructor replaces
			     // mPaint.
			     mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			} break;
			
			case R.id.btn_item_alpha: {
				// Passes the sizes stored in ItemSingleton to the vertical seek bar before the
				// alpha panel is shown.
				mItemEditAlphaSeekBar.onSizeChanged(ItemSingleton.getInstanace().getSizewidth(), ItemSingleton.getInstanace().getSizeheight(), 0, 0);
				mEraserOn = false;
				mFilterLayout.setVisibility(View.GONE);
			    mItemEditEraserLayout.setVisibility(View.GONE);
			    mItemEditAlphaLayout.setVisibility(View.VISIBLE);
			} break;
			
			case R.id.btn_item_done: {
				// BackgroundRemove hides the selected item's outline; the item stays on screen and
				// in the undo list.
				BackgroundRemove();
				
				mEraserOn = false;
				mBottomItemsButton.setBackgroundResource(R.drawable.f2_bottom_items);
					
				mItemEditLayout.setVisibility(View.GONE);
				mItemScaleRotateLayout.setVisibility(View.GONE);
				mFilterLayout.setVisibility(View.GONE);
				mItemEditEraserLayout.setVisibility(View.GONE);
				mItemEditAlphaLayout.setVisibility(View.GONE);
				
			} break;
			
			case R.id.btn_item_delete: {
				mEraserOn = false;
				
				mBottomItemsButton.setBackgroundResource(R.drawable.f2_bottom_items);
					
				mItemEditLayout.setVisibility(View.GONE);
				mItemScaleRotateLayout.setVisibility(View.GONE);
				mFilterLayout.setVisibility(View.GONE);
				mItemEditEraserLayout.setVisibility(View.GONE);
				mItemEditAlphaLayout.setVisibility(View.GONE);
			    
				// Searches the undo list for the "Item<n>" key whose number equals the selected
				// layout's tag, then removes that view and both undo records.
				int UndoListSize = mUndoStringArrayList.size();
				for( int i = 0; i < UndoListSize; i++ ) {
					String mLastUseMethod = mUndoStringArrayList.get(i);
					if( mLastUseMethod.contains("Item") ) { 
						// For example "Item12".split("m") gives ["Ite", "12"], so index 1 is the
						// tag 12.
						String[] mLastUseString = mLastUseMethod.split("m"); 
						int mNum = Integer.parseInt(mLastUseString[1]);
						int mViewTag = Integer.parseInt(mItemTouchLayout.getTag().toString());
						if( mNum == mViewTag ) {
							mDecorationLayout.removeView(mUndoHashMap.get(mLastUseMethod));
							mUndoHashMap.remove(mLastUseMethod);
							mUndoStringArrayList.remove(i);
							// The loop stops after one removal because remove(i) shifts later
							// entries and the loop bound was captured before the loop.
							break;
						}
					}
				}
			} break;
			
			case R.id.btn_item_eraser_done: {
				mEraserOn = false;
				mItemEditEraserLayout.setVisibility(View.GONE);
				
			} break;
			
			// Ids 2001 to 2004 pick round brushes of width 20, 40, 70 and 100. Each case first
			// resets all eight buttons to unselected artwork and then highlights its own; only
			// stroke settings change, and the CLEAR mode set by the eraser button stays.
			case 2001: {
				AllEraserSizeButtonInit();
				mItemEditEraserSizeButton[0].setBackgroundResource(R.drawable.f2_item_eraser_1on);
				 
				mPaint.setStrokeJoin(Paint.Join.ROUND);
				mPaint.setStrokeCap(Paint.Cap.ROUND);
				mPaint.setStrokeWidth(20);
			} break;
			
			case 2002: {
				AllEraserSizeButtonInit();
				mItemEditEraserSizeButton[1].setBackgroundResource(R.drawable.f2_item_eraser_2on);
				 
				mPaint.setStrokeJoin(Paint.Join.ROUND);
				mPaint.setStrokeCap(Paint.Cap.ROUND);
				mPaint.setStrokeWidth(40);
			} break;
			
			case 2003: {
				AllEraserSizeButtonInit();
				mItemEditEraserSizeButton[2].setBackgroundResource(R.drawable.f2_item_eraser_3on);
				 
				mPaint.setStrokeJoin(Paint.Join.ROUND);
				mPaint.setStrokeCap(Paint.Cap.ROUND);
				mPaint.setStrokeWidth(70);
			} break;
			
			case 2004: {
				AllEraserSizeButtonInit();
				mItemEditEraserSizeButton[3].setBackgroundResource(R.drawable.f2_item_eraser_4on);
				 
				mPaint.setStrokeJoin(Paint.Join.ROUND);
				mPaint.setStrokeCap(Paint.Cap.ROUND);
				mPaint.setStrokeWidth(100);
			} break;
			
			// Ids 2005 to 2008 pick square-capped, mitred brushes of the same four widths, 20, 40,
			// 70 and 100.
			case 2005: {
				AllEraserSizeButtonInit();
				mItemEditEraserSizeButton[4].setBackgroundResource(R.drawable.f2_item_eraser_5on);
				 
				mPaint.setStrokeJoin(Paint.Join.MITER);
				mPaint.setStrokeCap(Paint.Cap.SQUARE);
				mPaint.setStrokeWidth(20);
			} break;
			
			case 2006: {
				AllEraserSizeButtonInit();
				mItemEditEraserSizeButton[5].setBackgroundResource(R.drawable.f2_item_eraser_6on);
				 
				mPaint.setStrokeJoin(Paint.Join.MITER);
				mPaint.setStrokeCap(Paint.Cap.SQUARE);
				mPaint.setStrokeWidth(40);
			} break;
			
			case 2007: {
				AllEraserSizeButtonInit();
				mItemEditEraserSizeButton[6].setBackgroundResource(R.drawable.f2_item_eraser_7on);
				 
				mPaint.setStrokeJoin(Paint.Join.MITER);
				mPaint.setStrokeCap(Paint.Cap.SQUARE);
				mPaint.setStrokeWidth(70);
			} break;
			
			case 2008: {
				AllEraserSizeButtonInit();
				mItemEditEraserSizeButton[7].setBackgroundResource(R.drawable.f2_item_eraser_8on);
				 
				mPaint.setStrokeJoin(Paint.Join.MITER);
				mPaint.setStrokeCap(Paint.Cap.SQUARE);
				mPaint.setStrokeWidth(100);
			} break;
			
			}
		}
	};
	
	/**
	 * Text geometry saved at the end of each drag, with scale 1 and rotation 0 as defaults; the
	 * same values are pushed into TextSingleton, which is what the restore code reads.
	 */
	int mSaveTextLeftMargin = 0;
    int mSaveTextTopMargin = 0;
    float mSaveTextScale = 1;
	float mSaveTextDegree = 0;
    
    View.OnTouchListener textLayout_touchlistener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Same eraser gate as the item listener: in eraser mode the touch is left unconsumed.
			if( !mEraserOn ) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
			    case MotionEvent.ACTION_DOWN: {
			    	// A new touch on any text first closes an open edit bar so only one editing
			    	// session exists at a time.
			    	KeyboardHide();
			    	
					mEditText.setVisibility(View.GONE);
		    		mDecorationLayout.removeView(mCustomSmallEditLayout);
		    		
			    	BackgroundRemove();
			    	
			    	mTextEditLayout.setVisibility(View.VISIBLE);
			    	mTextScaleRotateLayout.setVisibility(View.VISIBLE);
			    	
			    	mTextTouchLayout = (RelativeLayout)v;
			    	mTextTouchLayout.bringToFront();
			    	
			    	// Snapshot of the current scale and rotation, taken before a possible tap
			    	// resets them, so the values can be restored when editing ends.
			    	TextSingleton.getInstanace().setTextScale(mTextTouchLayout.getScaleX());
			    	TextSingleton.getInstanace().setTextDegree(mTextTouchLayout.getRotation());
			    	
			    	mTextTouchView = mTextTouchLayout.getChildAt(0);
			        mTextTouchBackLineView = (ImageView)mTextTouchLayout.getChildAt(1);
			        
			        mTextTouchBackLineView.setVisibility(View.VISIBLE);
			        
			        mTextViewParam1 = (RelativeLayout.LayoutParams)mTextTouchLayout.getLayoutParams();
			        // Raw coordinates again, because the layout moves under the finger; the start
			        // margins and pointer position are shared with item dragging.
			        pushPoint = getRawPoint(event);
			        lastImgLeft = mTextViewParam1.leftMargin;
			        lastImgTop = mTextViewParam1.topMargin;
			        
			        TouchDown_Date = System.currentTimeMillis();
				} break;
			    case MotionEvent.ACTION_MOVE: {
			    	newPoint = getRawPoint(event);
				    float moveX = newPoint.x - pushPoint.x;
				    float moveY = newPoint.y - pushPoint.y;
				    mTextViewParam1.leftMargin = (int)(lastImgLeft + moveX);
				    mTextViewParam1.topMargin = (int)(lastImgTop + moveY);
				    mTextTouchLayout.setLayoutParams(mTextViewParam1);
				    
				} break;
			    case MotionEvent.ACTION_UP: {
			    	TouchUp_Date = System.currentTimeMillis();
			    	long pressTime = TouchUp_Date - TouchDown_Date;
			    	
			    	// The final margins of the drag are stored so the restore after editing puts
			    	// the text where it was dropped.
			    	mSaveTextLeftMargin = mTextViewParam1.leftMargin;
					mSaveTextTopMargin = mTextViewParam1.topMargin;
			    	
					TextSingleton.getInstanace().setTextLayout(mTextTouchLayout);
					TextSingleton.getInstanace().setTextLayoutParam(mTextViewParam1);
					TextSingleton.getInstanace().setLeftMargin(mSaveTextLeftMargin);
					TextSingleton.getInstanace().setTopMargin(mSaveTextTopMargin);
					
			    	// A press of 200 ms or less counts as a tap: the edit bar opens and the text
			    	// is laid flat and unscaled at the top centre. Example: layout width 720, text
			    	// width 200, height 40 gives left 260 and top 80. The saved geometry is put
			    	// back by BackgroundRemove or Done.
			    	if( pressTime <= 200 ) {
			    		EditTextShow();
			    		mTextEditLayout.setVisibility(View.VISIBLE);
				    	mTextScaleRotateLayout.setVisibility(View.VISIBLE);
			    		
			    		mTextEditFontLayout.setVisibility(View.GONE);
			    		mTextEditColorLayout.setVisibility(View.GONE);
			    		
			    		Paint paint = ((TextView) mTextTouchView).getPaint();
			    		
				    	float width = 0, height = 0;
				    	if( ((TextView) mTextTouchView).getHint() != null ) {
				    		if( ((TextView) mTextTouchView).getHint().toString().equals("Click To Start") ) {
				        		width = paint.measureText(((TextView) mTextTouchView).getHint().toString());
				    	        height = Math.abs(paint.ascent()) + Math.abs(paint.descent());
				        	} 
				    	} else {
				    		width = paint.measureText(((TextView) mTextTouchView).getText().toString());
			    	        height = Math.abs(paint.ascent()) + Math.abs(paint.descent());
				    	}
			    		
			    		mTextViewParam1 = new RelativeLayout.LayoutParams((int)width, (int)height);
				        mTextViewParam1.leftMargin = (int) ((mDecorationLayout.getWidth() / 2) - (width / 2));
				        mTextViewParam1.topMargin = (int) (height * 2);
				        mTextTouchLayout.setRotation(0);
				        
				        mTextTouchLayout.setScaleX(1);
				        mTextTouchLayout.setScaleY(1);
				        
				        mTextTouchLayout.setLayoutParams(mTextViewParam1);
				    }
				} break;
				
			    
			    }
				return true;
			} else {
				return false;
			}
		}
	};
	
	Button.OnClickListener text_listener = new Button.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			
			//text
			case R.id.btn_text_font: {
				// Opening the font panel ends text input first, so the keyboard and edit bar are
				// gone while fonts are picked.
				KeyboardHide(); 
				mEditText.setVisibility(View.GONE);
	    		mDecorationLayout.removeView(mCustomSmallEditLayout);
	    		
	    		// Each open starts the list scrolled to the top.
	    		mTextEditFontScrollView.scrollTo(0, 0);
				
				mTextEditFontLayout.setVisibility(View.VISIBLE);
				mTextEditColorLayout.setVisibility(View.GONE);
			} break;
			
			case R.id.btn_text_color: {
				KeyboardHide();
				mEditText.setVisibility(View.GONE);
	    		mDecorationLayout.removeView(mCustomSmallEditLayout);
	    		
	    		mTextEditColorScrollView.scrollTo(0, 0);
	    		
				mTextEditFontLayout.setVisibility(View.GONE);
				mTextEditColorLayout.setVisibility(View.VISIBLE);
			} break;
			
			case R.id.btn_text_done: {
				// BackgroundRemove already hides the outline and restores or deletes the selected
				// text; the steps below repeat that for the text view stored in TextSingleton.
				BackgroundRemove();
				
				KeyboardHide();
				
				mEditText.setVisibility(View.GONE);
	    		mDecorationLayout.removeView(mCustomSmallEditLayout);
	    		
	    		mBottomTextButton.setBackgroundResource(R.drawable.f2_bottom_text);
	    		
	    		EditText mEditText1 = TextSingleton.getInstanace().getEditTextView();
	    		TextView mTextView1 = TextSingleton.getInstanace().getTextView();
	    		
	    		// A text view still showing the "Click To Start" hint has no typed text, so it is
	    		// deleted instead of kept.
	    		if( mTextView1.getHint() != null ) {
		    		if( mTextView1.getHint().toString().equals("Click To Start") ) {
		    			TextViewDelete();
		        	} 
		    	} else {
		    		RelativeLayout mTextLayout = TextSingleton.getInstanace().getTextLayout();
		    		RelativeLayout.LayoutParams mTextLayoutParam = TextSingleton.getInstanace().getTextLayoutParam();
		    		int mLeftMargin = TextSingleton.getInstanace().getLeftMargin();
		    		int mTopMargin = TextSingleton.getInstanace().getTopMargin();
		    		float mScale = TextSingleton.getInstanace().getTextScale();
		    		float mDegree = TextSingleton.getInstanace().getTextDegree();
		    		
		    		// Puts the text back where it was dropped, with the scale and rotation it had
		    		// before the tap flattened it.
		    		mTextLayoutParam.leftMargin = mLeftMargin;
		    		mTextLayoutParam.topMargin = mTopMargin;
		    		
		    		mTextLayout.setScaleX(mScale);
		    		mTextLayout.setScaleY(mScale);
		    		
		    		mTextLayout.setRotation(mDegree);
		    		
		    		mTextLayout.setLayoutParams(mTextLayoutParam);
		    	}
	    		
	    		mEditText1.setVisibility(View.GONE);
	    		mDecorationLayout.removeView(mCustomSmallEditLayout);
	    		
	    		mTextEditLayout.setVisibility(View.GONE);
	    		mTextScaleRotateLayout.setVisibility(View.GONE);
	    		mTextEditFontLayout.setVisibility(View.GONE);
	    		mTextEditColorLayout.setVisibility(View.GONE);
		    } break;
		    
			case R.id.btn_text_delete: {
				KeyboardHide();
				
				mEditText.setVisibility(View.GONE);
	    		mDecorationLayout.removeView(mCustomSmallEditLayout);
	    		
	    		mBottomTextButton.setBackgroundResource(R.drawable.f2_bottom_text);
	    		
	    		mTextEditLayout.setVisibility(View.GONE);
				mTextScaleRotateLayout.setVisibility(View.GONE);
				mTextEditFontLayout.setVisibility(View.GONE);
				mTextEditColorLayout.setVisibility(View.GONE);
	    		
	    		// Removes the selected text layout and its undo records; the edit bar and panels
	    		// were closed first.
	    		TextViewDelete();
			} break;
			
			//text - font
			case 3001: {
				// Each font case loads its typeface from the app's assets on every tap and then
				// calls ChangeTextBackgroundSize, because new glyph widths change the measured
				// size of the layout and outline.
				Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"font/1minecraft.ttf");
				((TextView) mTextTouchView).setTypeface(tf);
				
				ChangeTextBackgroundSize();
			} break;
			
			case 3002: {
				Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"font/2minecrafter.ttf");
				((TextView) mTextTouchView).setTypeface(tf);
				ChangeTextBackgroundSize();
			} break;
			
			case 3003: {
				Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"font/3pixeltwist.ttf");
				((TextView) mTextTouchView).setTypeface(tf);
				ChangeTextBackgroundSize();
			} break;
			
			case 3004: {
				Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"font/4eightbitwonder.ttf");
				((TextView) mTextTouchView).setTypeface(tf);
				ChangeTextBackgroundSize();
			} break;
			
			case 3005: {
				Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"font/5bitxmapfont.ttf");
				((TextView) mTextTouchView).setTypeface(tf);
				ChangeTextBackgroundSize();
			} break;
			
			case 3006: {
				Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"font/6cinnamon.ttf");
				((TextView) mTextTouchView).setTypeface(tf);
				ChangeTextBackgroundSize();
			} break;
			
			case 3007: {
				Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"font/7komikax.ttf");
				((TextView) mTextTouchView).setTypeface(tf);
				ChangeTextBackgroundSize();
			} break;
			
			case 3008: {
				Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"font/8markerfelt.ttc");
				((TextView) mTextTouchView).setTypeface(tf);
				ChangeTextBackgroundSize();
			} break;
			
			//text - color
			case 4001: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#FF4B4B"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#FF4B4B"));
			} break;
			
			// Each colour case sets both the hint and text colour so the placeholder and typed
			// text match; the ids 4001 to 4012 belong to the buttons drawn from f2_text_color_0 to
			// f2_text_color_11 in that order.
			case 4002: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#FF7B11"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#FF7B11"));
			} break;
			
			case 4003: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#FFBF11"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#FFBF11"));
			} break;
			
			case 4004: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#9BE810"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#9BE810"));
			} break;
			
			case 4005: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#638527"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#638527"));
			} break;
			
			case 4006: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#3BCDC1"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#3BCDC1"));
			} break;
			
			case 4007: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#00CCFF"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#00CCFF"));
			} break;
			
			case 4008: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#1954B4"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#1954B4"));
			} break;
			
			case 4009: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#7B42E4"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#7B42E4"));
			} break;
			
			case 4010: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#FF34A2"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#FF34A2"));
			} break;
			
			case 4011: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#FFFFFF"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#FFFFFF"));
			} break;
			
			case 4012: {
				((TextView) mTextTouchView).setHintTextColor(Color.parseColor("#000000"));
				((TextView) mTextTouchView).setTextColor(Color.parseColor("#000000"));
			} break;
			
			}
		}
	};
	
	Button.OnClickListener share_listener = new Button.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every share option first records its destination in mShareString and then runs a
			// capture; the capture task's onPostExecute chooses the export from that string.
			switch(v.getId()) {
			
			case R.id.btn_share_savephoto: {
				Log.e(TAG, "Share SavePhoto");
				mShareString = "SavePhoto";
				new ImageCaptureTask().execute(null, null, null);
			} break;
			
			case R.id.btn_share_email: {
				Log.e(TAG, "Share Email");
				mShareString = "Email";
				new ImageCaptureTask().execute(null, null, null);
			} break;
			
			case R.id.btn_share_twitter: {
				Log.e(TAG, "Share Twitter");
				mShareString = "Twitter";
				new ImageCaptureTask().execute(null, null, null);
			} break;
			
			case R.id.btn_share_facebook: {
				Log.e(TAG, "Share Facebook");
				mShareString = "Facebook";
				new ImageCaptureTask().execute(null, null, null);
			} break;
			
			case R.id.btn_share_instagram: {
				Log.e(TAG, "Share Instagram");
				mShareString = "Instagram";
				new ImageCaptureTask().execute(null, null, null);
			} break;
			
			}
		}
	};
	
	//FilterLayout
	@SuppressWarnings("deprecation")
	void FilterLayoutSetting() {
		
		// Builds ten filter cells in the horizontal strip: a black divider frame followed by a
		// white cell that holds the thumbnail button and a label overlay. The thumbnails get their
		// images later from FilterLayoutShowAsyncTask.
		LinearLayout mFilterScrollChildLayout = (LinearLayout)v.findViewById(R.id.scrollchild_filter);
		
		FrameLayout[] mFilterDivideFrameLayout = new FrameLayout[10];
		
		RelativeLayout[] mFilterRelativeLayout = new RelativeLayout[10]; 
		
		LinearLayout[] mFilterTextLinearLayout = new LinearLayout[10];
		
		FrameLayout[] mFilterTextFrameLayout = new FrameLayout[10];
		
		TextView[] mFilterTextView = new TextView[10];
		
		// Four parameter sets, one per smallest-width bucket (under 384, under 480, under 600, and
		// larger). Only the cell width dimen and the label text size differ between buckets.
		LinearLayout.LayoutParams param_320_divide = new LinearLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.f2_filter_5), LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param_320_relative = new LinearLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.f2_filter_76), LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param_320_match = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Inside a label layout with weight sum 130, the empty frame takes 100 parts and the label
		// 30 parts, so the label fills the bottom 30/130 (about 23%) of the cell.
		LinearLayout.LayoutParams param_320_frame = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100f);
		LinearLayout.LayoutParams param_320_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 30f);
		
		LinearLayout.LayoutParams param_384_divide = new LinearLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.f2_filter_5), LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param_384_relative = new LinearLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.f2_filter_78), LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param_384_match = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param_384_frame = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100f);
		LinearLayout.LayoutParams param_384_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 30f);
		
		LinearLayout.LayoutParams param_480_divide = new LinearLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.f2_filter_5), LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param_480_relative = new LinearLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.f2_filter_86), LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param_480_match = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param_480_frame = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100f);
		LinearLayout.LayoutParams param_480_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 30f);
		
		LinearLayout.LayoutParams param_600_divide = new LinearLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.f2_filter_5), LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param_600_relative = new LinearLayout.LayoutParams((int)getActivity().getResources().getDimension(R.dimen.f2_filter_100), LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param_600_match = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams param_600_frame = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100f);
		LinearLayout.LayoutParams param_600_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 30f);
		
		for(int i = 0; i < 10; i++ ) { //10개의 필터 채우기
			
			mFilterDivideFrameLayout[i] = new FrameLayout(getActivity());
			mFilterDivideFrameLayout[i].setBackgroundColor(Color.BLACK);
			
			mFilterRelativeLayout[i] = new RelativeLayout(getActivity());
			mFilterRelativeLayout[i].setBackgroundColor(Color.WHITE);
			
			mFilterImageView[i] = new ImageView(getActivity());
			mFilterImageView[i].setBackgroundColor(Color.TRANSPARENT);
			// The id scheme FILTER_LAYOUT + i is what lets one shared listener tell the ten
			// thumbnails apart.
			mFilterImageView[i].setId(FILTER_LAYOUT + i);
			mFilterImageView[i].setOnClickListener(filter_listener);
			
			mFilterTextLinearLayout[i] = new LinearLayout(getActivity());
			mFilterTextLinearLayout[i].setWeightSum(130f);
			mFilterTextLinearLayout[i].setOrientation(LinearLayout.VERTICAL);
			mFilterTextLinearLayout[i].setBackgroundColor(Color.TRANSPARENT);
			
			mFilterTextFrameLayout[i] = new FrameLayout(getActivity());
			mFilterTextFrameLayout[i].setBackgroundColor(Color.TRANSPARENT);

			mFilterTextView[i] = new TextView(getActivity());
			mFilterTextView[i].setBackgroundResource(R.drawable.f2_filter_name);
			mFilterTextView[i].setEllipsize(TextUtils.TruncateAt.END);
			mFilterTextView[i].setGravity(Gravity.CENTER);
			mFilterTextView[i].setMaxLines(1);
			mFilterTextView[i].setSingleLine(true);
			mFilterTextView[i].setTextColor(Color.WHITE);
			
			if( ItemSingleton.getInstanace().getSmallestWidth() < 384 ) {
				mFilterDivideFrameLayout[i].setLayoutParams(param_320_divide);
				mFilterRelativeLayout[i].setLayoutParams(param_320_relative);
				mFilterImageView[i].setLayoutParams(param_320_match);
				mFilterTextLinearLayout[i].setLayoutParams(param_320_match);
				mFilterTextFrameLayout[i].setLayoutParams(param_320_frame);
				mFilterTextView[i].setLayoutParams(param_320_text);
				mFilterTextView[i].setTextSize(12);
			} else if (ItemSingleton.getInstanace().getSmallestWidth() < 480) {
				mFilterDivideFrameLayout[i].setLayoutParams(param_384_divide);
				mFilterRelativeLayout[i].setLayoutParams(param_384_relative);
				mFilterImageView[i].setLayoutParams(param_384_match);
				mFilterTextLinearLayout[i].setLayoutParams(param_384_match);
				mFilterTextFrameLayout[i].setLayoutParams(param_384_frame);
				mFilterTextView[i].setLayoutParams(param_384_text);
				mFilterTextView[i].setTextSize(12);
			} else if( ItemSingleton.getInstanace().getSmallestWidth() < 600 ) {
				mFilterDivideFrameLayout[i].setLayoutParams(param_480_divide);
				mFilterRelativeLayout[i].setLayoutParams(param_480_relative);
				mFilterImageView[i].setLayoutParams(param_480_match);
				mFilterTextLinearLayout[i].setLayoutParams(param_480_match);
				mFilterTextFrameLayout[i].setLayoutParams(param_480_frame);
				mFilterTextView[i].setLayoutParams(param_480_text);
				mFilterTextView[i].setTextSize(15);
			} else {
				mFilterDivideFrameLayout[i].setLayoutParams(param_600_divide);
				mFilterRelativeLayout[i].setLayoutParams(param_600_relative);
				mFilterImageView[i].setLayoutParams(param_600_match);
				mFilterTextLinearLayout[i].setLayoutParams(param_600_match);
				mFilterTextFrameLayout[i].setLayoutParams(param_600_frame);
				mFilterTextView[i].setLayoutParams(param_600_text);
				mFilterTextView[i].setTextSize(15);
			}
			
			mFilterTextLinearLayout[i].addView(mFilterTextFrameLayout[i]);
			mFilterTextLinearLayout[i].addView(mFilterTextView[i]);
			mFilterRelativeLayout[i].addView(mFilterImageView[i]);
			mFilterRelativeLayout[i].addView(mFilterTextLinearLayout[i]);
			// Each divider is added before its cell, so the strip starts with a divider and
			// alternates divider, cell.
			mFilterScrollChildLayout.addView(mFilterDivideFrameLayout[i]);
			mFilterScrollChildLayout.addView(mFilterRelativeLayout[i]);
		}
		
		// Label order matches the id order, from 1001 "Default" to 1010 "Flip".
		mFilterTextView[0].setText("Default");
		mFilterTextView[1].setText("Blur");
		mFilterTextView[2].setText("GrayScale");
		mFilterTextView[3].setText("Old");
		mFilterTextView[4].setText("Sepia");
		mFilterTextView[5].setText("Pixelate");
		mFilterTextView[6].setText("Sharpening");
		mFilterTextView[7].setText("Brightness");
		mFilterTextView[8].setText("Hue");
		mFilterTextView[9].setText("Flip");
	}
	
	//ItemEditEraserSize Setting
	void ItemEditEraserSizeSetting() {
		// Creates the eight eraser brush buttons stacked vertically; their height comes from the
		// smallest-width bucket, the same thresholds as the filter strip.
		LinearLayout.LayoutParams param_320 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_eraser_34));
		LinearLayout.LayoutParams param_384 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_eraser_30));
		LinearLayout.LayoutParams param_480 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_eraser_40));
		LinearLayout.LayoutParams param_600 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_eraser_50));
		
		LinearLayout mItemEditEraserSizeScrollChildLayout = (LinearLayout)v.findViewById(R.id.scrollchild_item_eraser);
		
		for( int i = 0; i < 8; i++ ) {
			mItemEditEraserSizeButton[i] = new ImageButton(getActivity());
			if( ItemSingleton.getInstanace().getSmallestWidth() < 384 ) {
				mItemEditEraserSizeButton[i].setLayoutParams(param_320);
			} else if( ItemSingleton.getInstanace().getSmallestWidth() < 480 ) {
				mItemEditEraserSizeButton[i].setLayoutParams(param_384);
			} else if( ItemSingleton.getInstanace().getSmallestWidth() < 600 ) {
				mItemEditEraserSizeButton[i].setLayoutParams(param_480);
			} else {
				mItemEditEraserSizeButton[i].setLayoutParams(param_600);
			}
			
			String mDrawableName = "f2_item_eraser_" + ( i + 1 );
			// The drawable is found by name, f2_item_eraser_1 to f2_item_eraser_8, which are the
			// same unselected images AllEraserSizeButtonInit restores.
			int resID = getResources().getIdentifier(mDrawableName , "drawable", getActivity().getPackageName());
			int ID = ITEM_ERASER + i;
			mItemEditEraserSizeButton[i].setId(ID);
			mItemEditEraserSizeButton[i].setBackgroundResource(resID);
			mItemEditEraserSizeButton[i].setOnClickListener(item_listener);
			
			mItemEditEraserSizeScrollChildLayout.addView(mItemEditEraserSizeButton[i]);
		}
	}
	
	//TextEditFontTypeSetting
	void TextEditFontTypeSetting() {
		// Creates the eight font buttons with a thin black line between neighbours; button height
		// comes from the smallest-width bucket.
		LinearLayout.LayoutParams param_line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_font_1));
		LinearLayout.LayoutParams param_320 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_font_40));
		LinearLayout.LayoutParams param_384 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_font_44));
		LinearLayout.LayoutParams param_480 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_font_60));
		LinearLayout.LayoutParams param_600 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_font_60));
		
		LinearLayout mTextEditFontScrollChildLayout = (LinearLayout)v.findViewById(R.id.scrollchild_text_font);
		FrameLayout[] mLineLayout = new FrameLayout[8];
		
		for( int i = 0; i < 8; i++ ) {
			mLineLayout[i] = new FrameLayout(getActivity());
			mLineLayout[i].setBackgroundColor(Color.BLACK);
			mLineLayout[i].setLayoutParams(param_line);
			
			mTextEditFontTypeButton[i] = new ImageButton(getActivity());
			if( ItemSingleton.getInstanace().getSmallestWidth() < 384 ) {
				mTextEditFontTypeButton[i].setLayoutParams(param_320);
			} else if( ItemSingleton.getInstanace().getSmallestWidth() < 480 ) {
				mTextEditFontTypeButton[i].setLayoutParams(param_384);
			} else if( ItemSingleton.getInstanace().getSmallestWidth() < 600 ){
				mTextEditFontTypeButton[i].setLayoutParams(param_480);
			} else {
				mTextEditFontTypeButton[i].setLayoutParams(param_600);
			}
			
			String mDrawableName = "f2_text_font_" + ( i + 1 );
			int resID = getResources().getIdentifier(mDrawableName , "drawable", getActivity().getPackageName());
			int ID = TEXT_FONT + i;
			mTextEditFontTypeButton[i].setId(ID);
			mTextEditFontTypeButton[i].setBackgroundResource(resID);
			mTextEditFontTypeButton[i].setOnClickListener(text_listener);
			
			mTextEditFontScrollChildLayout.addView(mTextEditFontTypeButton[i]);
			// Only seven lines are added for eight buttons, so none follows the last button.
			if( i < 7 ) mTextEditFontScrollChildLayout.addView(mLineLayout[i]);
		}
	}
	
	//TextEditColorTypeSetting
	void TextEditColorTypeSetting() {
		// Creates the twelve colour buttons, sized by the smallest-width bucket.
		LinearLayout.LayoutParams param_320 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_color_45));
		LinearLayout.LayoutParams param_384 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_color_50));
		LinearLayout.LayoutParams param_480 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_font_60));
		LinearLayout.LayoutParams param_600 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getActivity().getResources().getDimension(R.dimen.f2_color_65));
		
		LinearLayout mTextEditColorScrollChildLayout = (LinearLayout)v.findViewById(R.id.scrollchild_text_color);
		
		for( int i = 0; i < 12; i++ ) {
			mTextEditColorTypeButton[i] = new ImageButton(getActivity());
			if( ItemSingleton.getInstanace().getSmallestWidth() < 384 ) {
				mTextEditColorTypeButton[i].setLayoutParams(param_320);
			} else if( ItemSingleton.getInstanace().getSmallestWidth() < 480 ) {
				mTextEditColorTypeButton[i].setLayoutParams(param_384);
			} else if( ItemSingleton.getInstanace().getSmallestWidth() < 600 ) {
				mTextEditColorTypeButton[i].setLayoutParams(param_480);
			} else {
				mTextEditColorTypeButton[i].setLayoutParams(param_600);
			}
			
			// Colour drawables are numbered from 0 (f2_text_color_0 to f2_text_color_11), while
			// eraser and font drawables start from 1.
			String mDrawableName = "f2_text_color_" + ( i );
			int resID = getResources().getIdentifier(mDrawableName , "drawable", getActivity().getPackageName());
			int ID = TEXT_COLOR + i;
			mTextEditColorTypeButton[i].setId(ID);
			mTextEditColorTypeButton[i].setBackgroundResource(resID);
			mTextEditColorTypeButton[i].setOnClickListener(text_listener);
			
			mTextEditColorScrollChildLayout.addView(mTextEditColorTypeButton[i]);
		}
	}
	
	//HomeButtonEvent
	AlertDialog createDialog() {
		// Confirmation for leaving the screen. It cannot be dismissed by back or outside touch, so
		// one of its two buttons must be used; OK replaces this fragment with F1_MainFragment in
		// the fragment container.
		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		ab.setMessage("Are you sure?");
		ab.setCancelable(false);
		ab.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
		ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDismiss(mDialog);
				 Fragment fragment = new F1_MainFragment();
			     FragmentManager fm = getActivity().getSupportFragmentManager();
			     FragmentTransaction ft = fm.beginTransaction();
			     ft.replace(R.id.fragmentContainer, fragment);
			     ft.commit();
			}
		});
		ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setDismiss(mDialog);
			}
		});
		return ab.create();
	}
	
	void setDismiss(Dialog dialog) {
		// Dismisses only a dialog that exists and is still showing, so it can be called from
		// either button without checks at the call site.
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	/**
	 * Hides every tool panel and the outlines of the selected item and text, and ends any text
	 * editing. Text with typed content gets its saved position, scale and rotation back; text
	 * still showing only its hint is deleted. Once a text exists this depends on mEditText, which
	 * TextViewSetting always creates through EditTextShow.
	 */
	void BackgroundRemove() {
		mFilterLayout.setVisibility(View.GONE);
        mItemEditLayout.setVisibility(View.GONE);
        mItemScaleRotateLayout.setVisibility(View.GONE);
        mItemEditEraserLayout.setVisibility(View.GONE);
        mItemEditAlphaLayout.setVisibility(View.GONE);
        mTextEditLayout.setVisibility(View.GONE);
        mTextScaleRotateLayout.setVisibility(View.GONE);
        mTextEditFontLayout.setVisibility(View.GONE);
        mTextEditColorLayout.setVisibility(View.GONE);
        mShareLayout.setVisibility(View.GONE);
        
        if( mItemTouchLayout != null ) {
	        View mBackView = mItemTouchLayout.getChildAt(1);
	        mBackView.setVisibility(View.GONE);
        }
       
       if( mTextTouchLayout != null ) {
    	 View mBackView = mTextTouchLayout.getChildAt(1);
         mBackView.setVisibility(View.GONE);
         // Runs only after a text has been created, which guarantees that EditTextShow has already
         // assigned mEditText.
         KeyboardHide();  
         mEditText.setVisibility(View.GONE);
	     mDecorationLayout.removeView(mCustomSmallEditLayout);
	     
         if( ((TextView) mTextTouchView).getHint() != null ) {
     		if( ((TextView) mTextTouchView).getHint().toString().equals("Click To Start") ) {
     			TextViewDelete();
         	} 
     	} else {
     		// The geometry comes from TextSingleton, where the drag and slider handlers stored it
     		// before the tap handler flattened the text.
     		RelativeLayout mTextLayout = TextSingleton.getInstanace().getTextLayout();
     		RelativeLayout.LayoutParams mTextLayoutParam = TextSingleton.getInstanace().getTextLayoutParam();
     		int mLeftMargin = TextSingleton.getInstanace().getLeftMargin();
     		int mTopMargin = TextSingleton.getInstanace().getTopMargin();
     		float mScale = TextSingleton.getInstanace().getTextScale();
     		float mDegree = TextSingleton.getInstanace().getTextDegree();
     		
     		mTextLayoutParam.leftMargin = mLeftMargin;
     		mTextLayoutParam.topMargin = mTopMargin;
     		
     		mTextLayout.setScaleX(mScale);
     		mTextLayout.setScaleY(mScale);
     		
     		mTextLayout.setRotation(mDegree);
     		
     		mTextLayout.setLayoutParams(mTextLayoutParam);
     	}
         
       }
	}
	
	/**
	 * Common entry for the bottom tools: leaves eraser mode, commits and closes everything, resets
	 * all five buttons to their unpressed artwork, and then opens the requested tool. Any other
	 * string, such as "undo" or "share", only performs the reset.
	 */
	void AllBottomButton(String mClicked) {
		mEraserOn = false;
		
		BackgroundRemove();
		
		mFilterLayout.setVisibility(View.GONE);
        mItemEditLayout.setVisibility(View.GONE);
        mItemScaleRotateLayout.setVisibility(View.GONE);
        mTextEditLayout.setVisibility(View.GONE);
        mTextScaleRotateLayout.setVisibility(View.GONE);
        mShareLayout.setVisibility(View.GONE);
        mItemEditEraserLayout.setVisibility(View.GONE);
        mItemEditAlphaLayout.setVisibility(View.GONE);
        mTextEditFontLayout.setVisibility(View.GONE);
        mTextEditColorLayout.setVisibility(View.GONE);
        
		mBottomFilterButton.setBackgroundResource(R.drawable.f2_bottom_filter);
		mBottomItemsButton.setBackgroundResource(R.drawable.f2_bottom_items);
        mBottomTextButton.setBackgroundResource(R.drawable.f2_bottom_text);
        mBottomUndoButton.setBackgroundResource(R.drawable.f2_bottom_undo);
        mBottomShareButton.setBackgroundResource(R.drawable.f2_bottom_share);
        
		if( mClicked.equalsIgnoreCase("filter") ) {
			mBottomFilterButton.setBackgroundResource(R.drawable.f2_bottom_filteron);
			
			// The background filter always starts from the original bitmap, so choosing another
			// filter replaces the previous one rather than stacking on it.
			FilterSingleton.getInstanace().setFilterBitmap(mFilterOriginBitmap);
		    FilterSingleton.getInstanace().setFilterImageViw(mOriginBackImageView);
		    FilterSingleton.getInstanace().setWhereFilter("Filter");
		    
		    mFilterScrollView.scrollTo(0, 0);
		    
		    new FilterLayoutShowAsyncTask().execute(null, null, null);
		} else if( mClicked.equalsIgnoreCase("items") ) {
			mBottomItemsButton.setBackgroundResource(R.drawable.f2_bottom_itemson);
			FragmentManager fm = getActivity().getSupportFragmentManager();
			Fragment fragment = new F3_ItemFragment();
			// Request code 0 is what onActivityResult checks for when the item picker returns.
			fragment.setTargetFragment(this, 0);
			FragmentTransaction ft = fm.beginTransaction();
		    // The picker is added on top of this fragment, not in place of it, so this screen and
		    // its state stay alive underneath.
		    ft.add(R.id.fragmentContainer, fragment, "Item");
		    ft.commit();
		} else if( mClicked.equalsIgnoreCase("text") ) {
			mBottomTextButton.setBackgroundResource(R.drawable.f2_bottom_texton);
			TextViewSetting();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result with RESULT_OK and request code 0 from the item picker is handled. A
		// positive item number loads that item, 0 shows the F5 dialog, and a negative number just
		// resets the button artwork.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			mBottomItemsButton.setClickable(true);
			PageManager.getInstanace().setCurrentPage(2);
			// Requests a garbage collection before a new item bitmap is decoded.
			System.gc();
			
			if(ItemSingleton.getInstanace().getItemNumber() > 0 ) {
				int mItemNum = ItemSingleton.getInstanace().getItemNumber();
	            String mName = getString(R.string.ImageName);
	            // For example item number 3 gives the ImageName string resource followed by
	            // "3.png", which is opened from the "Item" asset folder.
	            String mItemNameString = mName + mItemNum + ".png";
				ImageLoad(mItemNameString);
				Log.e("Layout Size", "Size : "+mDecorationLayout.getWidth()+"   "+mDecorationLayout.getHeight());
				mEraserOn = false;
			} else if (ItemSingleton.getInstanace().getItemNumber() == 0) {
				Log.e("TEST", "F3 -> F2 000!!");
				 FragmentManager fm = getActivity().getSupportFragmentManager();
			     F5_DialogFragment dialog = new F5_DialogFragment();
			     dialog.show(fm, TAG);
			     mBottomItemsButton.setBackgroundResource(R.drawable.f2_bottom_items);
			} else {
				mBottomItemsButton.setBackgroundResource(R.drawable.f2_bottom_items);
			}
		}
	}
	
	/**
	 * Creates one item: decodes the asset, wraps it in a layout centred on the decoration area,
	 * and adds it as selected with its tool panels open. The layout's params match the bitmap
	 * size, so touch coordinates in MyView line up with bitmap pixels.
	 */
	void ImageLoad(String ImageName) {
		mItemEditLayout.setVisibility(View.VISIBLE);
		mItemScaleRotateLayout.setVisibility(View.VISIBLE);
		
		try {
			String mImageFileName = "Item/" + ImageName;
	    	AssetFileDescriptor afd = getActivity().getAssets().openFd(mImageFileName);
		    InputStream is = afd.createInputStream();
		    
		    String mImageSampleSize = getString(R.string.ImageSampleSize);
		    BitmapFactory.Options options = new BitmapFactory.Options();
		    // The sample size comes from a string resource; for example a value of 2 halves each
		    // side of the decoded bitmap.
		    options.inSampleSize = Integer.parseInt(mImageSampleSize);
    		mItemBitmap = BitmapFactory.decodeStream(is, null, options);
    		is.close();
    		afd.close();
    		Log.e("ItemImageLoad", "inSampleSize : "+mImageSampleSize);
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
		
		mImageViewParams1 = new RelativeLayout.LayoutParams(mItemBitmap.getWidth(), mItemBitmap.getHeight());
		// Centres the item: a 720 x 960 decoration area and a 200 x 100 bitmap give left 260 and
		// top 430.
		mImageViewParams1.leftMargin = (mDecorationLayout.getWidth() / 2) - (mItemBitmap.getWidth() / 2);
		mImageViewParams1.topMargin = (mDecorationLayout.getHeight() / 2) - (mItemBitmap.getHeight() / 2);
		mImageViewParams1.rightMargin = 100000;
		mImageViewParams1.bottomMargin = 100000;
		mImageViewParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		mImageLayout = new RelativeLayout(getActivity());
		mImageLayout.setLayoutParams(mImageViewParams1);
		mImageLayout.setOnTouchListener(itemLayout_touchlistener);
		// The pivot at the bitmap centre makes the scale and rotate sliders act about the item's
		// middle.
		mImageLayout.setPivotX(mItemBitmap.getWidth() / 2);
		mImageLayout.setPivotY(mItemBitmap.getHeight() / 2);
		// The layout and its MyView get the same tag; MyView.onDraw uses it to fetch its bitmap,
		// and the eraser compares the two to accept touches only on the selected item.
		mImageLayout.setTag(ItemViewTagCount);
		mItemTouchLayout = mImageLayout;
		
		// The MyView constructor copies mItemBitmap into mMyViewBitmap, so it must run after the
		// decode above and before that bitmap is stored in the map below.
		mItemImageView = new MyView(getActivity());
		mItemImageView.setImageBitmap(mItemBitmap);
		mItemImageView.setLayoutParams(mImageViewParams2);
		mItemImageView.setClickable(false);
		mItemImageView.setTag(ItemViewTagCount);
		mItemTouchView = mItemImageView;
		mItemTouchBitmap = mItemBitmap;
		
		mItemBackLineView = new ImageView(getActivity());
		mBackLineBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.f2_item_background);
		// The outline image is stretched to exactly the item's size so it frames the item.
		mBackLineBitmap = Bitmap.createScaledBitmap(mBackLineBitmap, mItemBitmap.getWidth(), mItemBitmap.getHeight(), true);
		mItemBackLineView.setImageBitmap(mBackLineBitmap);
		mItemBackLineView.setClickable(false);
		mItemBackTouchView = mItemBackLineView;
		mItemBackTouchBitmap = mBackLineBitmap;
		
		// The order of these two adds makes the MyView child 0 and the outline child 1, which
		// every getChildAt call in this fragment relies on.
		mImageLayout.addView(mItemImageView);
		mImageLayout.addView(mItemBackLineView);
		
		mDecorationLayout.addView(mImageLayout);
		
		mItemBitmapHashMap.put(Integer.toString(ItemViewTagCount), mMyViewBitmap);
		
		// Registers the item for undo and delete under "Item<tag>", for example "Item0" for the
		// first item.
		mUndoHashMap.put("Item" + ItemViewTagCount, mImageLayout);
    	mUndoStringArrayList.add("Item" + ItemViewTagCount);
		
		ItemViewTagCount++;
		// SeekBar clamps 100 to its max of 90, which the alpha slider maps to full opacity.
		mItemEditAlphaSeekBar.setProgress(100);
	}
	
	//AllItemEditEraserSizeButtonImageResourceInit
	void AllEraserSizeButtonInit() {
		// Puts all eight eraser buttons back to unselected artwork before one is highlighted.
		mItemEditEraserSizeButton[0].setBackgroundResource(R.drawable.f2_item_eraser_1);
		mItemEditEraserSizeButton[1].setBackgroundResource(R.drawable.f2_item_eraser_2);
		mItemEditEraserSizeButton[2].setBackgroundResource(R.drawable.f2_item_eraser_3);
		mItemEditEraserSizeButton[3].setBackgroundResource(R.drawable.f2_item_eraser_4);
		mItemEditEraserSizeButton[4].setBackgroundResource(R.drawable.f2_item_eraser_5);
		mItemEditEraserSizeButton[5].setBackgroundResource(R.drawable.f2_item_eraser_6);
		mItemEditEraserSizeButton[6].setBackgroundResource(R.drawable.f2_item_eraser_7);
		mItemEditEraserSizeButton[7].setBackgroundResource(R.drawable.f2_item_eraser_8);
	}
	
	//TextView, EditTextLayout Init
	void TextViewSetting() {
		// Creates a new text label showing the "Click To Start" hint, selects it, registers it for
		// undo and immediately opens the edit bar with the keyboard. Text tags start at 2000 and
		// count up, giving undo keys such as "Text2000".
		mTextEditLayout.setVisibility(View.VISIBLE);
    	mTextScaleRotateLayout.setVisibility(View.VISIBLE);
		
		mTextView = new TextView(getActivity());
		mTextView.setHint("Click To Start");
		mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(30);
        mTextView.setPrivateImeOptions("defaultInputmode=english;");
        mTextView.setClickable(false);
        mTextTouchView = mTextView;
        
        Paint paint = mTextView.getPaint();
	    // The layout is sized to the measured hint: its width is the hint's text width and its
	    // height is the font's ascent plus descent.
	    float width = paint.measureText(mTextView.getHint().toString());
		float height = Math.abs(paint.ascent()) + Math.abs(paint.descent());
        
		mTextViewParam1 = new RelativeLayout.LayoutParams((int)width, (int)height);
        mTextViewParam1.leftMargin = (int) ((mDecorationLayout.getWidth() / 2) - (width / 2));
        // Placed horizontally centred and two line-heights below the top of the decoration area,
        // the same spot the tap handler uses.
        mTextViewParam1.topMargin = (int) (height * 2);
        mTextViewParam1.rightMargin = 100000;
        mTextViewParam1.bottomMargin = 100000;
        
        mSaveTextLeftMargin = mTextViewParam1.leftMargin;
        mSaveTextTopMargin = mTextViewParam1.topMargin;
        
        mTextBackLineView = new ImageView(getActivity());
        Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f2_item_background);
        backBitmap = Bitmap.createScaledBitmap(backBitmap, (int)width, (int)height, true);
        mTextBackLineView.setImageBitmap(backBitmap);
        mTextBackLineView.setClickable(false);
        mTextTouchBackLineView = mTextBackLineView;
        
		mTextLayout = new RelativeLayout(getActivity());
        mTextLayout.setLayoutParams(mTextViewParam1);
        mTextLayout.setOnTouchListener(textLayout_touchlistener);
		mTextLayout.setTag(TextViewTagCount);
        mTextTouchLayout = mTextLayout;
        mTextLayout.addView(mTextView);
        mTextLayout.addView(mTextBackLineView);
        mDecorationLayout.addView(mTextLayout);
        
        // Seeds TextSingleton with the starting position, a scale of 1 and a rotation of 0 taken
        // from the fresh layout, so a restore before any drag is a no-op.
        TextSingleton.getInstanace().setTextLayout(mTextTouchLayout);
		TextSingleton.getInstanace().setTextLayoutParam(mTextViewParam1);
		TextSingleton.getInstanace().setLeftMargin(mSaveTextLeftMargin);
		TextSingleton.getInstanace().setTopMargin(mSaveTextTopMargin);
		TextSingleton.getInstanace().setTextScale(mTextLayout.getScaleX());
		TextSingleton.getInstanace().setTextDegree(mTextLayout.getRotation());
        
        TextSingleton.getInstanace().setTextView(mTextView);
		
		
        mUndoHashMap.put("Text" + TextViewTagCount, mTextLayout);
    	mUndoStringArrayList.add("Text" + TextViewTagCount);
    	
        TextViewTagCount++;
        // Whenever the label's text changes, the layout and outline are resized to the measured
        // text of the selected label. Zero width, meaning empty text, is skipped because
        // createScaledBitmap cannot make a zero-width bitmap; the edit field's watcher resizes to
        // the hint in that case.
        mTextView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Paint paint = ((TextView) mTextTouchView).getPaint();
		    	float width = paint.measureText(((TextView) mTextTouchView).getText().toString());
		        float height = Math.abs(paint.ascent()) + Math.abs(paint.descent());

		        if( width != 0 ){
		        	Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f2_item_background);
		            backBitmap = Bitmap.createScaledBitmap(backBitmap, (int)width, (int)height, true);
		            mTextTouchBackLineView.setImageBitmap(backBitmap);
		            mTextViewParam1.width = (int)width;
		            mTextViewParam1.height = (int)height;
		            mTextTouchLayout.setLayoutParams(mTextViewParam1);
		            TextSingleton.getInstanace().setTextLayout(mTextTouchLayout);
		    		TextSingleton.getInstanace().setTextLayoutParam(mTextViewParam1);
		        }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        // A new label goes straight into editing, so the user can type without tapping it first.
        EditTextShow();
	}
	
	//TextEditLayout
	public void EditTextShow()
    {
		// Builds a new bottom-aligned edit bar on every call; callers remove the previous bar from
		// the decoration layout before another one is created.
		RelativeLayout.LayoutParams editLayoutParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		editLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mCustomSmallEditLayout = new LinearLayout(getActivity());
		mCustomSmallEditLayout.setOrientation(LinearLayout.HORIZONTAL);
		mCustomSmallEditLayout.setGravity(Gravity.CENTER);
		mCustomSmallEditLayout.setTag(10000);
		mCustomSmallEditLayout.setLayoutParams(editLayoutParam);
		mDecorationLayout.addView(mCustomSmallEditLayout);
		
        LinearLayout.LayoutParams Edit_param  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mEditText = new CustomEditText(getActivity());
        mEditText.setLayoutParams(Edit_param);
        // The field takes focus at once so the forced keyboard shown at the end types into it.
        mEditText.requestFocus();
        mEditText.setPrivateImeOptions("defaultInputmode=english;");
        mEditText.setClickable(false);
        mCustomSmallEditLayout.addView(mEditText);
        
        // Registered in TextSingleton so the Done button can hide this field later.
        TextSingleton.getInstanace().setEditTextView(mEditText);
        
        if( ((TextView) mTextTouchView).getText().toString() != null ) {
        	// Starts the field with the label's current text and puts the cursor after it.
        	mEditText.setText(((TextView) mTextTouchView).getText().toString());
        	mEditText.setSelection(mEditText.length());
        }
        
        mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An emptied field puts the hint back on the label and shrinks the layout and
				// outline to the hint's size; any other text goes onto the label, which fires the
				// label's own watcher to resize to the new text.
				if( s.toString().equals("") ) {
					((TextView) mTextTouchView).setHint("Click To Start");
					((TextView) mTextTouchView).setText(null);
					
					Paint paint = ((TextView) mTextTouchView).getPaint();
			    	float width = paint.measureText(((TextView) mTextTouchView).getHint().toString());
			        float height = Math.abs(paint.ascent()) + Math.abs(paint.descent());
			        
			        Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f2_item_background);
		            backBitmap = Bitmap.createScaledBitmap(backBitmap, (int)width, (int)height, true);
		            mTextTouchBackLineView.setImageBitmap(backBitmap);
		            mTextViewParam1.width = (int)width;
		            mTextViewParam1.height = (int)height;
		            mTextTouchLayout.setLayoutParams(mTextViewParam1);
				} else {
					((TextView) mTextTouchView).setHint(null);
					((TextView) mTextTouchView).setText(s.toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        KeyboardShow();
    }
	
	//Keyboard Show
	public void KeyboardShow()
    {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		// Shows the keyboard for mEditText even though no hardware event asked for it.
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }
	
	//Keyboard Hide
	public void KeyboardHide()
    {
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		// Hides the keyboard using mEditText's window token, so mEditText must already have been
		// created.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
	
	private Point getRawPoint(MotionEvent event) {
		// Raw coordinates are screen-based and stay stable while the dragged view moves.
		return new Point((int) event.getRawX(), (int) event.getRawY());
	}

	public void ChangeTextBackgroundSize() {
		// Re-measures the selected text after a font change and resizes both the layout and the
		// outline to match; the new params also go into TextSingleton so a later restore keeps the
		// new size.
		Paint paint = ((TextView) mTextTouchView).getPaint();
		float width = 0, height = 0;
		if( ((TextView) mTextTouchView).getHint() != null ) {
			if( ((TextView) mTextTouchView).getHint().toString().equals("Click To Start") ) {
				width = paint.measureText(((TextView) mTextTouchView).getHint().toString());
				height = Math.abs(paint.ascent()) + Math.abs(paint.descent());
			}
		} else {
			width = paint.measureText(((TextView) mTextTouchView).getText().toString());
			height = Math.abs(paint.ascent()) + Math.abs(paint.descent());
		}
		
		mTextViewParam1 = (RelativeLayout.LayoutParams)mTextTouchLayout.getLayoutParams();
		mTextViewParam1.width = (int)width;
		mTextViewParam1.height = (int)height;
		mTextTouchLayout.setLayoutParams(mTextViewParam1);
		TextSingleton.getInstanace().setTextLayoutParam(mTextViewParam1);
		
		Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f2_item_background);
		backBitmap = Bitmap.createScaledBitmap(backBitmap, (int)width, (int)height, true);
		mTextTouchBackLineView.setImageBitmap(backBitmap);
	}

	/**
	 * Item image view that draws its bitmap from mItemBitmapHashMap and, in eraser mode, strokes
	 * mPaint into that bitmap along the finger path. Only the instance whose tag matches the
	 * selected layout accepts eraser touches.
	 */
	public class MyView extends ImageView {
		
		int mPrevAction;
	
	    /**
	     * Canvas over the item's editable bitmap; onDraw points it at the current map entry each
	     * time.
	     */
	    private Canvas mCanvas;
	    private Path mPath;
	    /**
	     * Plain default paint used only to draw the stored bitmap onto the screen.
	     */
	    Paint mPaint2 = new Paint();
	    
	    /**
	     * Last touch point, used as the control point of the next smoothed curve segment.
	     */
	    private float mX, mY;
	
	    public MyView(Context c) {
	        super(c);
	        
	        // Replaces the fragment-wide eraser paint, so creating an item also resets the brush
	        // to red, round-stroked and 12 wide.
	        mPaint = new Paint();
	        mPaint.setAntiAlias(true);
	        mPaint.setDither(true);
	        mPaint.setColor(0xFFFF0000);
	        mPaint.setStyle(Paint.Style.STROKE);
	        mPaint.setStrokeJoin(Paint.Join.ROUND);
	        mPaint.setStrokeCap(Paint.Cap.ROUND);
	        mPaint.setStrokeWidth(12);
	        
	        // Copies the decoded bitmap to ARGB_8888 so erased pixels can become transparent and
	        // strokes change this item's own copy rather than mItemBitmap.
	        Bitmap copyBitmap = mItemBitmap.copy(Bitmap.Config.ARGB_8888,true);
	        
	        mMyViewBitmap = Bitmap.createBitmap(copyBitmap);
	        mCanvas = new Canvas(mMyViewBitmap);
	        
	        mPath = new Path();
	    }

	    @Override
	    protected void onDraw(Canvas canvas) {
	    	
	    	// Draws the map entry for this view's tag instead of the ImageView drawable, so
	    	// filtered and erased pixels are what appear. mCanvas is re-pointed because a finished
	    	// item filter replaces the map entry with a new bitmap.
	    	mMyViewBitmap = mItemBitmapHashMap.get(getTag().toString());
	    	canvas.drawBitmap(mMyViewBitmap, 0, 0, mPaint2);
	     
	        mCanvas.setBitmap(mMyViewBitmap);
	    }
	    
	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        // View-local coordinates equal bitmap pixels here, since the container layout is sized
	        // to the bitmap.
	        float x = event.getX();
	        float y = event.getY();
	        float rawx = event.getRawX();
	        float rawy = event.getRawY();

	        if( mEraserOn ) {
		        switch (event.getAction()) {
			        case MotionEvent.ACTION_DOWN:
			        	String ViewTag = getTag().toString();
						String LayoutTag = mItemTouchLayout.getTag().toString();
						
						Log.e("MyView", ViewTag+"  "+LayoutTag);
						
						// Only the selected item erases. A touch on another item leaves eraser
						// mode and returns false; the parent layout's listener then sees mEraserOn
						// false and selects that item.
						if (ViewTag.equals(LayoutTag)) {
							mPath.reset();
			                mPath.moveTo(x, y);
			                mX = x;
			                mY = y;
			            } else {
			                mItemEditEraserLayout.setVisibility(View.GONE);
			        	  	mEraserOn = false;
			    			return false;
			            }              
			            break;
			        case MotionEvent.ACTION_UP:
			            // Each segment curves from the last point towards the midpoint of the last
			            // and current points. Example: last (10, 10) and current (20, 30) use
			            // control (10, 10) and end (15, 20).
			            mPath.quadTo(mX, mY, (mX + x)/2, (mY + y)/2);
			            mCanvas.drawPath(mPath, mPaint);
			            mPath.reset();
			            break;
			        case MotionEvent.ACTION_MOVE:
			            mPath.quadTo(mX, mY, (mX + x)/2, (mY + y)/2);
			            mX = x;
			            mY = y;
			            if( mEraserOn ) {
			            	mCanvas.drawPath(mPath, mPaint);
			            }
			            break;
		        }
		        // Redraws so the cleared pixels show immediately during the stroke.
		        invalidate();
		        mPrevAction = event.getAction();
		        return true;
	        } else {
	        	return false;
	        }
	    }
	}
	
	//mBottomUndoButton
	void BoothUndo() {
		// Reverses the newest action in the undo list. A filter restores the original background,
		// an item or text is removed from the decoration area, and an empty list shows a toast.
		int UndoListSize = mUndoStringArrayList.size();

		Set keyset = mUndoHashMap.keySet();
		Log.e(TAG, "Undo  : "+UndoListSize+"   "+keyset+"   ");
		
		if ( UndoListSize > 0 ) {
			String mLastUseMethod = mUndoStringArrayList.get(UndoListSize-1);
			Log.e(TAG, "Undo : "+UndoListSize+"   "+mLastUseMethod);
			if (mLastUseMethod.equals("Filter")) {
				Log.e(TAG, "Undo Filter");
				// Restoring the original bitmap clears every filter at once, which is why all
				// "Filter" entries are removed below and not only the newest.
				Drawable d = new BitmapDrawable(mFilterOriginBitmap);
				mOriginBackImageView.setImageDrawable(d);
				
				mUndoHashMap.remove(mLastUseMethod);
				
				// Walks backwards so that remove(i) does not shift entries that have not been
				// checked yet.
				for( int i = UndoListSize-1; i >= 0; i-- ) {
					if (mUndoStringArrayList.get(i).equals("Filter")) {
						mUndoStringArrayList.remove(i);
					}
				}
			} else if( mLastUseMethod.contains("Item") ) {
				String[] mLastUseString = mLastUseMethod.split("m"); 
				// "Item5".split("m") gives ["Ite", "5"], so mNum is the item's tag.
				int mNum = Integer.parseInt(mLastUseString[1]);
				
				String mRemoveBack = "Item" + (mNum + 1000);
				
				mDecorationLayout.removeView(mUndoHashMap.get(mLastUseMethod));
				mDecorationLayout.removeView(mUndoHashMap.get(mRemoveBack));
				
				mUndoHashMap.remove(mLastUseMethod);
				mUndoHashMap.remove(mRemoveBack);
				
				mUndoStringArrayList.remove(UndoListSize-1);
				
				// The next loaded item reuses the freed tag, and its bitmap replaces the map entry
				// stored under that tag.
				ItemViewTagCount--;
			} else if( mLastUseMethod.contains("Text") ) {
				Log.e(TAG, "Undo Text");
				mDecorationLayout.removeView(mUndoHashMap.get(mLastUseMethod));
				
				mUndoHashMap.remove(mLastUseMethod);
				
				mUndoStringArrayList.remove(UndoListSize-1);
			}
		} else {
			Toast toast = Toast.makeText(getActivity(), "nothing to undo", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	//Remove the touched text view
	public void TextViewDelete() {
		// Removes the selected text's layout and undo records by matching the number in each
		// "Text<n>" key against the selected layout's tag.
		int UndoListSize = mUndoStringArrayList.size();
		for( int i = 0; i < UndoListSize; i++ ) {
			String mLastUseMethod = mUndoStringArrayList.get(i);
			if( mLastUseMethod.contains("Text") ) { 
				// "Text<n>" split on "t" gives "Tex" and "<n>", so index 1 is the text's tag.
				String[] mLastUseString = mLastUseMethod.split("t"); 
				int mNum = Integer.parseInt(mLastUseString[1]);
				int mViewTag = Integer.parseInt(mTextTouchLayout.getTag().toString());
				if( mNum == mViewTag ) {
					mDecorationLayout.removeView(mUndoHashMap.get(mLastUseMethod));
					mUndoHashMap.remove(mLastUseMethod);
					mUndoStringArrayList.remove(i);
					// Stops after the first match because the removal shifts the list and the loop
					// bound was fixed before the loop.
					break;
				}
			}
		}
	}
	

	//ShareLayout
	void twitter_export() {
    	// Lists apps that accept an ACTION_SEND image and keeps those whose package or activity
    	// name contains "twitter", each with the share message and the capture file. The first
    	// match becomes the chooser's main intent and the rest are extra choices.
    	try {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("image/jpeg");
			List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
					targetedShare.setType("image/jpeg");
					if (info.activityInfo.packageName.toLowerCase().contains("twitter") || info.activityInfo.name.toLowerCase().contains("twitter") ) {
						String message = getString(R.string.google_export_message);
						targetedShare.putExtra(Intent.EXTRA_TEXT, message);
						targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/mnt/sdcard/booth.bmp")));
						targetedShare.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}
					
				}
				
				// With no matching app, remove(0) on the empty list throws
				// IndexOutOfBoundsException, which the catch below turns into the error toast.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			} 
    	} catch (Exception e) {
    		Toast.makeText(getActivity(), R.string.twitter_error_message, Toast.LENGTH_SHORT).show();
    	}
	}
	
    void facebook_export() {
    	try {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("image/*");
			List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
					targetedShare.setType("image/*");
					if (info.activityInfo.packageName.toLowerCase().contains("facebook")
							|| info.activityInfo.name.toLowerCase().contains("facebook")) {
						targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/mnt/sdcard/booth.bmp")));
						String message = getString(R.string.google_export_message);
						targetedShare.putExtra(Intent.EXTRA_TEXT, message);
						targetedShare.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}
				}
			
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			} 
    	} catch (Exception e) {
    		Toast.makeText(getActivity(), R.string.facebook_error_message, Toast.LENGTH_SHORT).show();
    	}
	}
	
	/**
	 * Same flow as the twitter export, selecting apps whose package or activity name contains
	 * "instagram" and showing the Instagram error message on failure.
	 */
	void instagram_export() {
    	try {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("image/jpeg");
			List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
					targetedShare.setType("image/jpeg");
					if (info.activityInfo.packageName.toLowerCase().contains("instagram") || info.activityInfo.name.toLowerCase().contains("instagram") ) {
						String message = getString(R.string.google_export_message);
						targetedShare.putExtra(Intent.EXTRA_TEXT, message);
						targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/mnt/sdcard/booth.bmp")));
						targetedShare.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}
				}
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			}
			
    	} catch (Exception e) {
    		Toast.makeText(getActivity(), R.string.instagram_error_message, Toast.LENGTH_SHORT).show();
    	}
	}
	
	void email_export() {
		// Sends the capture file with the app name as subject straight to startActivity, with no
		// chooser filtering.
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("plain/text");
		it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/mnt/sdcard/booth.bmp")));
		startActivity(it);
	}
	
	 void savePhoto(Bitmap bmp) {
    	// The folder name comes from a string resource under external storage; mkdir simply
    	// returns false when the folder already exists.
    	File imageFileFolder = new File(Environment.getExternalStorageDirectory(), getString(R.string.booth_top));
    	imageFileFolder.mkdir();
    	
    	Calendar c = Calendar.getInstance();
    	
    	// Month from Calendar is zero-based and no field is zero-padded. For example, 5 March 2024
    	// 09:07:03 gives "252024973", so different times can produce
    	// the same name and overwrite a file.
    	String date = fromInt(c.get(Calendar.MONTH))
                + fromInt(c.get(Calendar.DAY_OF_MONTH))
                + fromInt(c.get(Calendar.YEAR))
                + fromInt(c.get(Calendar.HOUR_OF_DAY))
                + fromInt(c.get(Calendar.MINUTE))
                + fromInt(c.get(Calendar.SECOND));
    	File imageFileName = new File(imageFileFolder, date + ".jpg");
		
    	try {
			FileOutputStream out = new FileOutputStream(imageFileName);
			// Written as JPEG at quality 100, the highest.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			
			// The scan runs only after a successful write; on any exception the stack trace is
			// printed and no toast appears.
			scanPhoto(imageFileName.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	 
	 public String fromInt(int val) {
    	// Plain decimal text with no padding; for example 7 gives "7".
    	return String.valueOf(val);
    }
	 
	 public void scanPhoto(final String imageFileName) {
        // Connecting is asynchronous. The client scans the file once connected and disconnects
        // when the scan completes, which is why the connection is kept in msConn.
        msConn = new MediaScannerConnection(getActivity(), new MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                msConn.scanFile(imageFileName, null);
                Log.i("msClient obj  in Photo Utility", "connection established");
            }
     
            public void onScanCompleted(String path, Uri uri) {
                msConn.disconnect();
                Log.i("msClient obj in Photo Utility", "scan completed");
            }
        });
        msConn.connect();
        Log.e(TAG, "Save To Photo Success");
        // The toast appears right after connect is called, before the scan has actually run.
        Toast.makeText(getActivity(), "Save To Photo Success", Toast.LENGTH_SHORT).show();
    }
	
	//비동기처리
	private class ImageCaptureTask extends AsyncTask<Void, Void, Void> {
	    
		/**
		 * Capture flow: a toast announces the capture, the background step posts the drawing work
		 * to the main thread, and onPostExecute exports according to mShareString.
		 */
		@Override
		protected void onPreExecute() {
			Toast.makeText(getActivity(), "Capturing Image \n Please wait...", Toast.LENGTH_LONG).show();
		    super.onPreExecute();
		}
		
	    @Override
	    protected Void doInBackground(Void... params) {
			
	    	// Drawing a view must happen on the main thread, so the background step only posts
	    	// this runnable to the main looper.
	    	Handler viewHandler = new Handler(Looper.getMainLooper());
	    	viewHandler.post(new Runnable() {
				
				@Override
				public void run() {
					
					
			    	View content = v.findViewById(R.id.layout_booth_decoration);
				    content.setDrawingCacheEnabled(true);
				    
				    // The bitmap is sized to the decoration layout's measured size and uses
				    // RGB_565, so the capture has no alpha channel.
				    mCaptureImage = Bitmap.createBitmap(content.getMeasuredWidth(), content.getMeasuredHeight(), Bitmap.Config.RGB_565);
				    Canvas ScreenShotCanvas = new Canvas(mCaptureImage);
				    content.draw(ScreenShotCanvas);
	
				    try {
				    	// Saved as PNG data to a fixed path, which the email and social exports
				    	// all attach.
				    	FileOutputStream fos =new FileOutputStream(new File(Uri.parse("file:///mnt/sdcard/booth.bmp").getPath()));
				    	mCaptureImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
				    	fos.flush();
				    	fos.close();
				    } catch (Exception e) {
				    	Log.e(TAG, "fos Error");
				    }
				    content.setDrawingCacheEnabled(false);
				    
				    // Set only after drawing succeeds; a failed write is logged but still reaches
				    // this line.
				    mShareState = true;
				}
			});
	    	
	    	return null;
	    	
	   }
	    
	    @Override
	    protected void onPostExecute(Void result) {
	    	
	    	// The capture was posted to the main looper before this result, so it has run by now.
	    	// mShareState is false only until a capture succeeds, and until then this shows
	    	// "Capturing Error." It stays true after one capture.
	    	if( mShareState ) {
	    		if( mShareString.equals("Twitter") ) {
	    			twitter_export();
	    		} else if( mShareString.equals("Facebook") ) {
	    			facebook_export();
	    		} else if( mShareString.equals("Instagram") ) {
	    			instagram_export();
	    		} else if( mShareString.equals("Email") ) {
	    			email_export();
	    		} else if( mShareString.equals("SavePhoto") ) {
	    			savePhoto(mCaptureImage);
	    		}
	    		
	    	} else Toast.makeText(getActivity(), "Capturing Error.", Toast.LENGTH_SHORT).show();
	    	
	       super.onPostExecute(result);
	    }
	}
	
	/**
	 * Builds ten preview thumbnails for the filter strip: the source bitmap from FilterSingleton
	 * is scaled down once and each effect is applied to that preview, then the strip is shown. The
	 * caller must set the source in FilterSingleton before executing this task.
	 */
	private class FilterLayoutShowAsyncTask extends AsyncTask<Void, Void, Void> {
		
		private ProgressDialog mDlg;
		/**
		 * Slot 0 is never filled, because the default preview uses the scaled source directly.
		 */
		Bitmap[] mFilterBitmap = new Bitmap[10];
		Drawable[] mDrawable = new Drawable[10];
				
		@Override
        protected void onPreExecute() {
			// Blocking dialog shown for the time the previews are built; onPostExecute dismisses
			// it.
			mDlg = ProgressDialog.show(getActivity(), "", "Please Wait...", true);
			mDlg.show();

            super.onPreExecute();
        }

		@Override
		protected Void doInBackground(Void... params) {
			try {	
				
				Bitmap mDefaultBitmap = FilterSingleton.getInstanace().getFilterBitmap();
				int height = mDefaultBitmap.getHeight();
				
				// scale to a 260px wide preview, keeping the aspect ratio
				mDefaultBitmap = Bitmap.createScaledBitmap(mDefaultBitmap, 260, height * 260 / mDefaultBitmap.getWidth(), true);
				mDrawable[0] = new BitmapDrawable(mDefaultBitmap);
				
				// Every effect receives the same scaled preview, so the ten thumbnails differ only
				// by effect.
				mFilterBitmap[1] = mFilterEffect.BlurEffect(getActivity(), mDefaultBitmap);
				mDrawable[1] = new BitmapDrawable(mFilterBitmap[1]);
				
				mFilterBitmap[2] = mFilterEffect.GreyscaleEffect(mDefaultBitmap);
				mDrawable[2] = new BitmapDrawable(mFilterBitmap[2]);
				
				mFilterBitmap[3] = mFilterEffect.OldEffet(mDefaultBitmap);
				mDrawable[3] = new BitmapDrawable(mFilterBitmap[3]);
				
				mFilterBitmap[4] = mFilterEffect.SepiaEffect(mDefaultBitmap);
				mDrawable[4] = new BitmapDrawable(mFilterBitmap[4]);
				
				mFilterBitmap[5] = mFilterEffect.PixelateEffect(mDefaultBitmap);
				mDrawable[5] = new BitmapDrawable(mFilterBitmap[5]);
				
				mFilterBitmap[6] = mFilterEffect.SharpeningEffect(mDefaultBitmap);
				mDrawable[6] = new BitmapDrawable(mFilterBitmap[6]);
				
				mFilterBitmap[7] = mFilterEffect.Brightness(mDefaultBitmap);
				mDrawable[7] = new BitmapDrawable(mFilterBitmap[7]);
				
				mFilterBitmap[8] = mFilterEffect.HueEffect(mDefaultBitmap);
				mDrawable[8] = new BitmapDrawable(mFilterBitmap[8]);
				
				mFilterBitmap[9] = mFilterEffect.FlipEffect(mDefaultBitmap);
				mDrawable[9] = new BitmapDrawable(mFilterBitmap[9]);
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "FilterLayoutShowAsyncTask Error : " + e.getMessage());
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			// Resets the filter button to its unpressed artwork and reveals the strip once the
			// thumbnails are ready.
			mBottomFilterButton.setBackgroundResource(R.drawable.f2_bottom_filter);
			mFilterLayout.setVisibility(View.VISIBLE);
			
			for( int i = 0; i < 10; i++ ) {
				// Drawables are used as the thumbnails' backgrounds; their index matches the id
				// order, 1001 to 1010.
				mFilterImageView[i].setBackground(mDrawable[i]);
			}
			
			mDlg.dismiss();

			super.onPostExecute(result);
		}
	}
	
	/**
	 * Applies one named filter to the full-size source bitmap from FilterSingleton and writes the
	 * result to either the background or the selected item, depending on the marker stored there.
	 */
	private class FilterEffectAsyncTask extends AsyncTask<String, Void, Void> {
		
		Bitmap mBitmap;
		private ProgressDialog mDlg;
		
		@Override
        protected void onPreExecute() {
			mDlg = ProgressDialog.show(getActivity(), "", "", true);
			mDlg.show();

            super.onPreExecute();
        }

		@Override
		protected Void doInBackground(String... params) {
			try {	
				String mFilter = params[0];
				// Works on the full-size source, not on the 260-pixel preview used for the
				// thumbnails.
				mBitmap = FilterSingleton.getInstanace().getFilterBitmap();
				
				if( mFilter.equals("default") ) {
					// "default" wraps the source unchanged, which for the background brings back
					// the unfiltered photo.
					mDrawable = new BitmapDrawable(mBitmap);
				} else if( mFilter.equals("blur")) {
					mBitmap = mFilterEffect.BlurEffect(getActivity(), mBitmap);
					mDrawable = new BitmapDrawable(mBitmap);
				} else if( mFilter.equals("grayscale") ) {
					mBitmap = mFilterEffect.GreyscaleEffect(mBitmap);
					mDrawable = new BitmapDrawable(mBitmap);
				} else if( mFilter.equals("old") ) {
					mBitmap = mFilterEffect.OldEffet(mBitmap);
					mDrawable = new BitmapDrawable(mBitmap);
				} else if( mFilter.equals("sepia") ) {
					mBitmap = mFilterEffect.SepiaEffect(mBitmap);
					mDrawable = new BitmapDrawable(mBitmap);
				} else if( mFilter.equals("pixelate") ) {
					mBitmap = mFilterEffect.PixelateEffect(mBitmap);
					mDrawable = new BitmapDrawable(mBitmap);
				} else if( mFilter.equals("sharpening") ) {
					mBitmap = mFilterEffect.SharpeningEffect(mBitmap);
					mDrawable = new BitmapDrawable(mBitmap);
				} else if( mFilter.equals("brightness") ) {
					mBitmap = mFilterEffect.Brightness(mBitmap);
					mDrawable = new BitmapDrawable(mBitmap);
				} else if( mFilter.equals("hue") ) {
					mBitmap = mFilterEffect.HueEffect(mBitmap);
					mDrawable = new BitmapDrawable(mBitmap);
				} else if( mFilter.equals("flip") ) {
					mBitmap = mFilterEffect.FlipEffect(mBitmap);
					mDrawable = new BitmapDrawable(mBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "FilterEffectAsyncTask Error : " + e.getMessage());
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			ImageView mFilteredImageView = FilterSingleton.getInstanace().getFilterImageViw();
			
			// "Filter" means the background: the drawable replaces the background image and a
			// "Filter" undo entry is pushed; the map key is simply overwritten, while the list can
			// hold several entries.
			if( FilterSingleton.getInstanace().getWhereFilter().equals("Filter") ) {
				mFilteredImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			    mFilteredImageView.setImageDrawable(mDrawable);
			    
			    mUndoHashMap.put("Filter", mDecorationLayout);
		    	mUndoStringArrayList.add("Filter");
		    	
			} else {
				Bitmap filteredBitmap = ((BitmapDrawable) mDrawable).getBitmap();
				
				// For an item, a mutable ARGB_8888 copy goes into the map under the item's tag, so
				// MyView.onDraw shows the filtered pixels and the eraser can draw into them.
				mMyViewBitmap = filteredBitmap.copy(Bitmap.Config.ARGB_8888,true);
				
				mItemTouchView.setImageBitmap(filteredBitmap);
				
				mItemBitmapHashMap.put(mItemTouchLayout.getTag().toString(), mMyViewBitmap);
			}
			
			mDlg.dismiss();

			super.onPostExecute(result);
		}
	}
	
	//OnPause
	@Override
	public void onPause() {
		Log.e(TAG, "onPause");
		// Leaving the screen ends any text input so the keyboard and edit bar do not remain;
		// mEditText is null until the first text is created.
		if( mEditText != null ) {
			KeyboardHide();  
			mEditText.setVisibility(View.GONE);
			mDecorationLayout.removeView(mCustomSmallEditLayout);
		}
		super.onPause();
	}
	
	//OnDestroy
	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy");
		super.onDestroy();
	}
	
}
