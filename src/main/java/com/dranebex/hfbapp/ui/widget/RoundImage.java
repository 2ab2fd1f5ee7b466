/*
 * Draws the drawable as a circle. onDraw gets a bitmap: a BitmapDrawable's own, otherwise the
 * drawable rendered into a new one. It scales the bitmap so its shorter side equals the circle's
 * diameter, centres it, and fills the circle through a BitmapShader. onDraw never calls the
 * ImageView drawing, so scaleType and the image matrix have no effect.
 */
package com.dranebex.hfbapp.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to a circle (centre-crop into the largest circle that
 * fits the padded view).
 */
public class RoundImage extends ImageView {

    /**
     * The paint and matrix are reused across draws; a new shader is set on each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    public RoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        if (bitmap == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float diameter = Math.min(width, height);
        // For example, a 100 × 100 padded area and a 200 × 300 bitmap give scale 0.5, so the
        // bitmap becomes 100 × 150, centred so that 25 px above and below fall outside the circle.
        float scale = diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, diameter / 2f, paint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered at their intrinsic size, or at the view size if they have
        // none; a new bitmap is allocated on every draw for them.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            // The minimum of 1 keeps createBitmap from receiving a zero size before the view is
            // laid out.
            w = Math.max(getWidth(), 1);
            h = Math.max(getHeight(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
