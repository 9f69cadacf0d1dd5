/*
 * Shows an editable text box anchored on the chart, inside a container that can rotate it. Each
 * style property pushes its new value straight into the inner EditText or RotationLayout through
 * its change listener, so the setters only store values and the listeners do the view work.
 * Selection makes the text box focusable, and unselection removes focus and hides the soft
 * keyboard. Touch interception and the placement strategy work together to decide whether a touch
 * edits the text or moves the annotation.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixvevio.charting.R;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.layout.RotationLayout;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.FontStyle;

public class TextAnnotation extends AnchorPointAnnotation {
    /**
     * The listener writes into editTextView, which exists only after initLayout has run in the
     * constructor, so a change that fires earlier would have no view to write to.
     */
    protected final SmartProperty<String> textProperty = new SmartProperty<String>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            editTextView.setText((String) newValue);
        }
    });

    /**
     * When the cast helper yields null, the view keeps whatever style it already had, so clearing
     * the font style does not reset the text view.
     */
    protected final SmartProperty<FontStyle> fontStyleProperty = new SmartProperty<FontStyle>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            FontStyle fontStyle = Guard.as(newValue, FontStyle.class);
            if (fontStyle != null) fontStyle.initTextView(editTextView);
        }
    });

    /**
     * The value is handed as is to EditText.setGravity, so it takes the Android Gravity flags,
     * such as Gravity.CENTER.
     */
    protected final SmartPropertyInteger textGravityProperty = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(int oldValue, int newValue) {
            editTextView.setGravity(newValue);
        }
    });

    /**
     * The listener is empty because nothing is pushed to a view on change. onInterceptTouchEvent
     * and the placement strategy read the value when they need it. It defaults to false, so text
     * is not editable until enabled.
     */
    protected final SmartPropertyBoolean canEditTextProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
        }
    }, false);

    /**
     * The angle starts at 0f and goes to the RotationLayout, which turns the text box inside it.
     */
    protected final SmartPropertyFloat rotationAngleProperty = new SmartPropertyFloat(new SmartPropertyFloat.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(float oldValue, float newValue) {
            rotationLayout.setRotationAngle(newValue);
        }
    }, 0f);

    private RotationLayout rotationLayout;
    private EditText editTextView;

    public TextAnnotation(Context context) {
        super(context);
        initLayout(context);

    }

    public TextAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public TextAnnotation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    public TextAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this
     * annotation. The two lookups depend on the ids rotateLayout and text existing in that layout.
     */
    protected void initLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.text_annotation_layout, this, true);
        rotationLayout = (RotationLayout) findViewById(R.id.rotateLayout);
        editTextView = (EditText) findViewById(R.id.text);
    }

    @Override
    public void applyThemeProvider(IThemeProvider theme) {
        super.applyThemeProvider(theme);
        // The theme stores a weak value while setFontStyle stores a strong one, and SmartProperty
        // decides which of the two is kept.
        fontStyleProperty.setWeakValue(theme.getDefaultTextAnnotationStyle());
    }

    public final void setText(String text) {
        textProperty.setStrongValue(text);
    }

    public final String getText() {
        return textProperty.getValue();
    }

    public final void setFontStyle(FontStyle fontStyle) {
        fontStyleProperty.setStrongValue(fontStyle);
    }

    public final FontStyle getFontStyle() {
        return fontStyleProperty.getValue();
    }

    public final void setTextGravity(int textGravity) {
        textGravityProperty.setStrongValue(textGravity);
    }

    public final int getTextGravity() {
        return textGravityProperty.getValue();
    }


    public final void setCanEditText(boolean canEditText) {
        canEditTextProperty.setStrongValue(canEditText);
    }

    public final boolean getCanEditText() {
        return canEditTextProperty.getValue();
    }

    public final void setRotationAngle(float rotationAngle) {
        rotationAngleProperty.setStrongValue(rotationAngle);
    }

    public final float getRotationAngle() {
        return rotationAngleProperty.getValue();
    }

    /**
     * The text box can only take focus while the annotation is selected, so taps on an unselected
     * annotation cannot start editing.
     */
    @Override
    protected void onAnnotationSelected() {
        super.onAnnotationSelected();
        editTextView.setFocusable(true);
        editTextView.setFocusableInTouchMode(true);
    }

    @Override
    protected void onAnnotationUnselected() {
        super.onAnnotationUnselected();
        editTextView.setFocusable(false);
        editTextView.setFocusableInTouchMode(false);
        // The keyboard is hidden using the text box's window token, so leaving selection also
        // closes any input that was in progress.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The annotation takes the touch itself unless text is editable and the annotation is
        // selected, and only then defers to the base behaviour. For example, with canEditText
        // false the result is always true, so the text box never receives touches.
        return !getCanEditText() || !isSelected() || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem) {
        // A fixed-size strategy is used, and it also applies the minimum-size and drag rules
        // below.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }


    protected static class CartesianAnnotationPlacementStrategy extends CartesianAnchorPointAnnotationPlacementStrategyBase<TextAnnotation> {
        protected CartesianAnnotationPlacementStrategy(TextAnnotation annotation, boolean fixedSize) {
            super(annotation, fixedSize);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
            // After the base placement, the span between the two anchor points becomes the minimum
            // size. For example, pt1.x = 10 and pt2.x = 70.6 give a minimum width of 60 after the
            // int cast. A span that is not defined leaves the minimum unchanged.
            super.placeAnnotation(coordinates, layoutParams);

            float minimumWidth = Math.abs(coordinates.pt2.x - coordinates.pt1.x);
            if (ComparableUtil.isDefined(minimumWidth)) {
                annotation.setMinimumWidth((int) minimumWidth);
            }

            float minimumHeight = Math.abs(coordinates.pt2.y - coordinates.pt1.y);
            if (ComparableUtil.isDefined(minimumHeight)) {
                annotation.setMinimumHeight((int) minimumHeight);
            }
        }

        @Override
        public IAnnotationAdornerAction selectAdornerActionForPoint(float pointX, float pointY, IAdornerLayer adornerLayer) {
            IAnnotationAdornerAction adornerAction = super.selectAdornerActionForPoint(pointX, pointY, adornerLayer);
            // While text is editable, a drag hit is turned into no action, so a touch on the box
            // goes to editing instead of moving the annotation. Other actions, such as resizing,
            // pass through.
            if (annotation.getCanEditText() && adornerAction instanceof DragAction) {
                return null;
            } else {
                return adornerAction;
            }
        }
    }
}
