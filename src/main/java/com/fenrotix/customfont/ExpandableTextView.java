/*
 * Text view that keeps the full text aside and shows a shortened copy until tapped. Every setText
 * call, including the one TextView makes in its own constructor, stores the text and buffer type
 * and then calls showText. showText decides from expanded and trimLength what actually reaches
 * TextView. The click listener toggles expanded and setTrimLength re-applies the rule, so getText
 * returns the shown text, not fullText.
 */
package com.fenrotix.customfont;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;

/**
 * CustomText that shows only the first trimLength characters followed by "..." while collapsed.
 * A tap switches between the trimmed and the full text.
 */
public class ExpandableTextView extends CustomText {

    private static final String ELLIPSIS = "...";

    // No initialisers: TextView's constructor already calls setText before they would run.
    private CharSequence fullText;
    private BufferType bufferType;
    private boolean expanded;
    private int trimLength;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // trimLength is still 0 while the super constructor runs, so that first setText shows the
        // text untrimmed. Setting 100 here and calling showText below applies the trim.
        trimLength = 100;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                showText();
            }
        });
        showText();
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        showText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        bufferType = type;
        showText();
    }

    private void showText() {
        CharSequence shown = fullText;
        // Trimming needs the collapsed state, a positive length and text longer than that length.
        // With 150 characters and trimLength 100, the first 100 plus "..." are shown, 103 in all.
        // Exactly 100 characters show unchanged, and a trimLength of 0 or less turns trimming off.
        if (!expanded && trimLength > 0 && fullText != null && fullText.length() > trimLength)
            shown = new SpannableStringBuilder(fullText, 0, trimLength).append(ELLIPSIS);
        // bufferType is null when no setText has run or a null type was passed; NORMAL is used
        // then.
        super.setText(shown, bufferType == null ? BufferType.NORMAL : bufferType);
    }
}
