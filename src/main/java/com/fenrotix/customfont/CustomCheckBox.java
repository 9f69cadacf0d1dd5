/*
 * Checkbox built from XML that looks up a font path among its customfont styleable attributes and,
 * outside the layout editor preview, loads it from the app's assets as its typeface. If loading
 * throws, the exception is discarded and the default typeface stays.
 */
package com.fenrotix.customfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.fenrotix.R;

public class CustomCheckBox extends AppCompatCheckBox {

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.customfont);
        String fontName = null;
        int N = ta.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = ta.getIndex(i);

            switch (attr) {
                // Matches only the attribute whose index in the styleable is 1; if none matches,
                // fontName remains null when it reaches the loader.
                case 1: // font asset path attribute
                    fontName = ta.getString(attr);
                    break;
            }
        }
        if (!isInEditMode()) {
            try
            {
                Typeface tf = Typeface.createFromAsset(getContext()
                        .getAssets(), fontName);
                setTypeface(tf);
            }
            catch(Exception e)
            {
            }
        }
    }
}
