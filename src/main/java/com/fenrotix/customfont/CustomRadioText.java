/*
 * Radio button whose constructor, used during XML inflation, reads a font asset path from its
 * customfont attributes and sets the matching typeface. The layout editor preview keeps the
 * default font, as does any run where the asset cannot be loaded, since the exception is caught
 * and dropped.
 */
package com.fenrotix.customfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.fenrotix.R;

public class CustomRadioText extends AppCompatRadioButton {


    public CustomRadioText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.customfont);
        String fontName = null;
        int N = ta.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = ta.getIndex(i);

            // Attributes other than styleable index 1 fall through untouched, so the path comes
            // only from that one.
            switch (attr) {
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
