/*
 * Draws a text as a white, centred label on a dark grey rounded badge bitmap; the two public
 * methods feed it either a number or an IpVersion name.
 */
package app.discovery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import elnedor.IpVersion;

/**
 * Small status icons drawn on a canvas: a number (the DHT size) or the IP version, white text on a
 * dark rounded badge 24dp high.
 */
public class StatusBitmaps {
    private static final float HEIGHT_DP = 24;
    private static final float TEXT_DP = 12;

    @NonNull
    public static Bitmap createSizeBitmap(@NonNull Context context, long size) {
        return createTextBitmap(context, String.valueOf(size));
    }

    @NonNull
    public static Bitmap createVersionBitmap(@NonNull Context context, @NonNull IpVersion ipVersion) {
        return createTextBitmap(context, ipVersion.name());
    }

    /**
     * The badge is at least square and grows with the text.
     */
    @NonNull
    private static Bitmap createTextBitmap(@NonNull Context context, @NonNull String text) {
        // dp sizes are multiplied by the display density to get pixels.
        float density = context.getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TEXT_DP * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int height = Math.round(HEIGHT_DP * density);
        // At density 2 the height is 48 px, and text measuring 30 px gives max(48, round(30 + 24))
        // = 54 px: half the height pads the text, and short text stays a circle.
        int width = Math.max(height, Math.round(textPaint.measureText(text) + height / 2f));

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(Color.DKGRAY);
        // A radius of half the height makes both ends fully round.
        float radius = height / 2f;
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, background);
        // ascent is negative, so subtracting the mean of descent and ascent puts the middle of the
        // glyphs at the middle of the badge.
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, width / 2f, baseline, textPaint);
        return bitmap;
    }
}
