/*
 * Checks the license when handed a surface and, for a trial or invalid license, shows a message
 * and a logo over the chart. validate clears the surface's overlay, builds the message text from
 * the license type and the days left, and turns it into a centred text drawable. In the layout
 * editor that drawable becomes the surface background; at run time it is added to the overlay
 * together with the logo. Any context that is not a surface is ignored.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroupOverlay;

import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.Decoder;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.utility.LogoUtil;
import com.ixvevio.drawing.utility.ColorUtil;

import java.util.Locale;

final class IxveVioSurfaceLicenseProvider extends Credentials implements ILicenseProvider {

    @Override
    public void validate(Object context) {
        if (context instanceof IxveVioSurface) {
            boolean hasInvalidLicense = false;

            final IxveVioSurface surface = (IxveVioSurface) context;
            final boolean isInDesignMode = surface.isInEditMode();

            final ViewGroupOverlay overlay = surface.getOverlay();
            // Clearing first means repeated validate calls replace earlier messages and logos
            // instead of piling them up; it also removes anything else held in the overlay.
            overlay.clear();

            final Decoder.LicenseType licenseType = getLicenseType();
            final StringBuilder licensingMessages = new StringBuilder();

            // A trial counts as invalid here even while it is still running, so a trial at run
            // time always shows at least the logo.
            if (licenseType == Decoder.LicenseType.Trial || !isLicenseValid()) {
                hasInvalidLicense = true;

                int remainingDays = getLicenseDaysRemaining();
                // Only trials with fewer than 7 days left get the countdown, e.g. 1 gives "1 day"
                // and 0 gives "0 days"; a trial with 7 or more days falls into the switch, which
                // has no Trial case and so adds no text.
                if (licenseType == Decoder.LicenseType.Trial && remainingDays < 7) {
                    licensingMessages.append(
                            String.format(
                                    Locale.getDefault(),
                                    "You have %d day%s remaining of the trial.\n",
                                    remainingDays,
                                    remainingDays == 1 ? "" : "s"
                            )
                    );
                } else {
                    switch (licenseType) {
                        case InvalidLicence:
                            licensingMessages.append("Sorry! Your license token appears to be invalid.\n")
                                    .append("Please contact support with your OrderID if you believe this to be incorrect.\n");
                            break;
                        case NotSet:
                            licensingMessages.append("Sorry! You have not set a License Key .\n")
                                    .append("You can request a free trial key from www.vendor.example/profile or purchase at store.vendor.example.\n")
                                    .append("Instructions for setting your license can be seen at www.vendor.example/licensing.\n");
                            break;
                        case SubscriptionExpired:
                            licensingMessages.append("Sorry! Your support subscription has expired.\n")
                                    .append("This license key is only valid on earlier versions of IxveVio.\n")
                                    .append("Please contact sales@vendor.example if you would like to renew your subscription.\n");
                            break;
                        case TrialExpired:
                            licensingMessages.append("Sorry! Your trial of IxveVio has expired.\n")
                                    .append("Please contact sales if you require an extension.\n");
                            break;
                        default:
                            break;
                    }
                }

                // Comes back null when no text was added, e.g. for a trial with a week or more
                // left, in which case only the logo is shown.
                final Drawable licensingMessageDrawable = getLicenseMessageDrawable(licensingMessages, surface.getContext());
                if (licensingMessageDrawable != null) {
                    // In the layout editor the message replaces the view background; at run time
                    // it goes into the overlay, which draws above the child views.
                    if (isInDesignMode) {
                        surface.setBackground(licensingMessageDrawable);
                    } else {
                        overlay.add(licensingMessageDrawable);
                    }
                }
            }

            if (hasInvalidLicense && !isInDesignMode) {
                // The logo is added after the message and only at run time.
                overlay.add(LogoUtil.getPoweredByIxveVioLogoDrawable());
            }
        }
    }

    private static Drawable getLicenseMessageDrawable(final StringBuilder licensingMessages, final Context context) {
        // An empty builder yields null so the caller can skip adding anything.
        if (licensingMessages.length() > 0) {
            final Resources resources = context.getResources();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            // 15sp converted to pixels, so the message scales with screen density and the user's
            // font size setting.
            final float fontSizeInPixels = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    15,
                    displayMetrics
            );

            final TextPaint textPaint = new TextPaint();
            textPaint.setColor(ColorUtil.argb(175, 255, 125, 125));
            textPaint.setTextSize(fontSizeInPixels);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(true);
            textPaint.setShadowLayer(6, 0, 0, Color.BLACK);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.LEFT);

            final String licensingMessagesString = licensingMessages.toString();

            return new LicensingMessageDrawable(licensingMessagesString, textPaint);
        } else {
            return null;
        }
    }

    private static final class LicensingMessageDrawable extends Drawable {

        private final String text;
        private final TextPaint textPaint;

        public LicensingMessageDrawable(String text, TextPaint textPaint) {
            this.text = text;
            this.textPaint = textPaint;
        }

        @Override
        public void draw(Canvas canvas) {
            // The layout is rebuilt on every draw using the canvas width, so line wrapping follows
            // the current size and each line is centred within that width.
            final StaticLayout drawingLayout = new StaticLayout(
                    text,
                    textPaint,
                    canvas.getWidth(),
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    1,
                    false
            );

            final int drawingLayoutHeight = drawingLayout.getHeight();

            final float x = 0;
            // Centres the text block vertically, e.g. a canvas height of 800 and a text height of
            // 100 give y = 350.
            final float y = (canvas.getHeight() / 2f) - (drawingLayoutHeight / 2f);

            // save and restore stop the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, y);
            drawingLayout.draw(canvas);
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because only the text is painted and everything around it
            // shows through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
