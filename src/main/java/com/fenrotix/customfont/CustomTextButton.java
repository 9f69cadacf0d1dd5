/*
 * Button that, when inflated from XML, reads a font asset path from its customfont attributes and
 * applies the loaded typeface. Loading is skipped in the layout editor preview, and exceptions
 * raised while loading are swallowed, so the button falls back to its default font.
 */
package com.fenrotix.customfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.fenrotix.R;

public class CustomTextButton extends AppCompatButton
{
    public CustomTextButton(Context context, AttributeSet attrs)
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
                case 1: // font asset path attribute
                    fontName = ta.getString(attr);
                    break;
            }
        }
        // isInEditMode is true inside the layout editor preview, where this view does not load the
        // font asset.
        if (!isInEditMode()) {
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
