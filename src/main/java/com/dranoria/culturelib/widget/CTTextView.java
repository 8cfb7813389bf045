/*
 * A TextView that can switch to a typeface loaded from the app's assets. When inflated from a
 * layout it reads the customFontType attribute as the asset path. Code can also set the font
 * directly through the public setCustomFontType.
 */
package com.dranoria.culturelib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.dranoria.culturelib.R;

public class CTTextView extends TextView {
	
	private static final String TAG = "CTTextView";

	/**
	 * Without attributes no custom font is applied, so the default typeface stays until
	 * setCustomFontType is called.
	 */
	public CTTextView(Context context) {
		super(context);
	}

	public CTTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFontType(context, attrs);
	}

	public CTTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFontType(context, attrs);
	}

	private void setCustomFontType(Context context, AttributeSet attrs) {
		// The layout editor preview skips asset loading and keeps the default typeface.
		if (isInEditMode())
			return;

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CTTextView);
		// A missing attribute gives null, which is passed on unchanged.
		String fontType = attributes.getString(R.styleable.CTTextView_customFontType);
		setCustomFontType(context, fontType);		
		Log.d(TAG, String.valueOf(fontType));
		attributes.recycle();
	}
	
	/**
	 * Returns false and leaves the current typeface in place when the asset cannot be loaded.
	 */
	public boolean setCustomFontType(Context context, final String fontType) {
		Typeface typeface;
		try {
			typeface = Typeface.createFromAsset(context.getAssets(), fontType);
		} catch (Exception e) {
			Log.e(TAG, "Could not get typeface: " + e.getMessage());
			return false;
		}
		
		this.setTypeface(typeface);
		return true;
	}
}
