/*
 * Text label that takes a font asset path from its customfont XML attributes and sets that
 * typeface once inflated. In the layout editor preview nothing is loaded, and a failed load is
 * caught silently so the view keeps its default font.
 */
package com.fenrotix.customfont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenrotix.R;

public class CustomText extends AppCompatTextView
{
    public CustomText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, android.util.AttributeSet attrs)
    {
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.customfont);
        String fontName = null;
        int N = ta.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = ta.getIndex(i);

            // Only styleable index 1 supplies the path; without it fontName stays null when passed
            // to the loader below.
            switch (attr) {
                case 1: // font asset path attribute
                    fontName = ta.getString(attr);
                    break;
            }
        }


            if(!isInEditMode())
            {
                try
                {
                Typeface tf = Typeface.createFromAsset(getContext()
                        .getAssets(), fontName);

                // typeface initialization lines
                setTypeface(tf);
                }
                catch(Exception e){
        }
            }
    }
}
