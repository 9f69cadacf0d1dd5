/*
 * Text input that, once inflated from XML, applies a typeface loaded from an asset path given in
 * its customfont attributes. Font loading is skipped in the layout editor preview, and any
 * exception while loading leaves the default font in place without any report.
 */
package com.fenrotix.customfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.fenrotix.R;

public class CustomEditText extends AppCompatEditText
{
    public CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs)
    {
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.customfont);
        String fontName = null;
        int N = ta.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = ta.getIndex(i);

            switch (attr) {
                // Index 1 of the customfont styleable is the only attribute read; every other
                // index is ignored.
                case 1: // font asset path attribute
                    fontName = ta.getString(attr);
                    break;
            }
        }
        if (!isInEditMode())
        {
            try
            {
                Typeface tf = Typeface.createFromAsset(getContext()
                        .getAssets(), fontName);

                // typeface initialization lines
                setTypeface(tf);
            }
            catch(Exception e)
            {
            }
        }
    }
}
