/*
 * A custom View whose size, position and rotation come from a ComponentInfo. onDraw paints the
 * drawable at resId stretched over the view, or a filled circle in the colour type when there is
 * none, then an outline while the border flag is set. A finger drags the view by screen-space
 * deltas and writes the new position back into the ComponentInfo. Touch down and touch up are
 * reported to the TouchEventListener, which must be set before the first touch.
 */
package com.brasarix.birthdayvideomaker.Bitmapmasktouch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import core.video.maker.model.ComponentInfo;

/**
 * A sticker on the edit canvas, placed and sized from its ComponentInfo and moved by touch. It
 * draws its drawable (resId), or a plain disc in its colour type when it has none, and a border
 * while selected.
 */
public class MyAppStickerView extends View {

    public interface TouchEventListener {
        void onTouchDown(View view);

        void onTouchUp(View view);

        void onStickerEvent(View view, String type);

        void onStickerAction();
    }

    public ComponentInfo componentInfo;
    public TouchEventListener touchEventListener;
    public Drawable sticker;
    public boolean borderVisible;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX;
    public float lastY;

    public MyAppStickerView(Context context) {
        super(context);
    }

    public void setComponentInfo(ComponentInfo componentInfo) {
        this.componentInfo = componentInfo;
        setLayoutParams(new FrameLayout.LayoutParams(componentInfo.getWidth(), componentInfo.getHeight()));
        setX(componentInfo.getPosX());
        setY(componentInfo.getPosY());
        setRotation(componentInfo.getRotation());
        // A resId of 0 means there is no drawable, and onDraw falls back to the circle.
        sticker = componentInfo.getResId() != 0 ? ContextCompat.getDrawable(getContext(), componentInfo.getResId()) : null;
        invalidate();
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public String getColorType() {
        return componentInfo.getColorType();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (sticker != null) {
            sticker.setBounds(0, 0, w, h);
            sticker.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            // Only the exact string "white" gives white; any other value, or null, gives black.
            paint.setColor("white".equals(getColorType()) ? Color.WHITE : Color.BLACK);
            // The radius is a third of the shorter side. A 300 × 150 view gets a circle of radius
            // 50 centred at (150, 75).
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 3f, paint);
        }
        if (borderVisible) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(0xFFFF4081);
            // Inset by half the 3 px stroke, so the outline's outer edge sits on the view's bounds
            // instead of being half clipped.
            canvas.drawRect(1.5f, 1.5f, w - 1.5f, h - 1.5f, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are in screen space. That keeps the deltas right while the view
                // moves under the finger; view-local coordinates would change with each setX.
                lastX = event.getRawX();
                lastY = event.getRawY();
                touchEventListener.onTouchDown(this);
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's movement since the last event: going from raw x 100 to 130
                // moves the view 30 px right.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Writes the new position back, so anything that reads the ComponentInfo later
                // sees where the sticker was dragged.
                componentInfo.setPosX(getX());
                componentInfo.setPosY(getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchEventListener.onTouchUp(this);
                break;
        }
        // Returning true claims the whole gesture, so the MOVE and UP events keep arriving here.
        return true;
    }
}
