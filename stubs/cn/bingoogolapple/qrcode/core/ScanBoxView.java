/*
 * The frame is a square two thirds of the shorter side, centred across and a third of the spare
 * height down. On a 1080x1920 view that is side 720, left 180 and top 400. Nothing is drawn until
 * onSizeChanged has set a non-empty frame.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

/**
 * Replacement for BGAQRCode's ScanBoxView: only what this app calls.
 * Draws the scan frame over the camera preview (dimmed surround, corner marks) and the tip text
 * under the frame; CaptureActivity reads and changes that tip text.
 */
public class ScanBoxView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF009999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frameRect = new Rect();
    private String tipText = "将二维码放入框内，即可自动扫描";

    public ScanBoxView(Context context) {
        super(context);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText == null ? "" : tipText;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2;
        int top = (h - side) / 3;
        frameRect.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (frameRect.isEmpty()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, w, frameRect.top, paint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, paint);
        canvas.drawRect(frameRect.right, frameRect.top, w, frameRect.bottom, paint);
        canvas.drawRect(0, frameRect.bottom, w, h, paint);

        float density = getResources().getDisplayMetrics().density;
        float length = 20 * density;
        paint.setColor(CORNER_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        float l = frameRect.left, t = frameRect.top, r = frameRect.right, b = frameRect.bottom;
        canvas.drawLine(l, t, l + length, t, paint);
        canvas.drawLine(l, t, l, t + length, paint);
        canvas.drawLine(r, t, r - length, t, paint);
        canvas.drawLine(r, t, r, t + length, paint);
        canvas.drawLine(l, b, l + length, b, paint);
        canvas.drawLine(l, b, l, b - length, paint);
        canvas.drawLine(r, b, r - length, b, paint);
        canvas.drawLine(r, b, r, b - length, paint);

        if (tipText.length() > 0) {
            StaticLayout layout = new StaticLayout(tipText, tipPaint, w, Layout.Alignment.ALIGN_CENTER,
                    1.0f, 0f, false);
            canvas.save();
            canvas.translate(0, frameRect.bottom + 16 * density);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
