/*
 * Draws its data as text rows around a middle band and turns vertical drags into changes of the
 * chosen index. center holds that index, and offset holds the pixels dragged since center last
 * moved. onTouchEvent updates both through step(), and onDraw places every row from them.
 */
package com.velnetor.rylib.wallet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker of texts: five rows, the middle one between two lines is the chosen item.
 * Dragging moves the items; with setCircle(true) the list wraps around.
 */
public class WheelView extends View {
    private static final int ROWS = 5;
    private final List<Object> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float rowHeight;
    private boolean circle;
    private int center;
    private float offset;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A row is 40 dp in pixels. onMeasure asks for five rows, so at density 2 a wrap_content
        // wheel wants 400 px.
        rowHeight = 40 * density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
    }

    public void addData(Object item) {
        data.add(item);
        invalidate();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public void setCenterItem(int index) {
        // The index is clamped into range: with 3 items, 7 gives 2 and -1 gives 0. With no data
        // the upper bound is -1, so center becomes 0.
        center = Math.max(0, Math.min(index, data.size() - 1));
        invalidate();
    }

    /** The chosen item, or null when there is no data. */
    public Object getCenterItem() {
        return data.isEmpty() ? null : data.get(center);
    }

    public int getCenterIndex() {
        return center;
    }

    public int getDataSize() {
        return data.size();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle - rowHeight / 2, getWidth(), middle - rowHeight / 2, linePaint);
        canvas.drawLine(0, middle + rowHeight / 2, getWidth(), middle + rowHeight / 2, linePaint);
        if (data.isEmpty()) {
            return;
        }
        // Rows run from -3 to 3, one beyond the five visible rows on each side, so a row sliding
        // in during a drag is drawn before it enters the view.
        for (int row = -ROWS / 2 - 1; row <= ROWS / 2 + 1; row++) {
            // Without wrapping, indexes past either end are skipped, which leaves blank rows above
            // the first item and below the last.
            int index = circle ? wrap(center + row) : center + row;
            if (index >= 0 && index < data.size()) {
                textPaint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
                // ascent is negative, so subtracting half of ascent plus descent centres the
                // glyphs on the row's middle line.
                float y = middle + row * rowHeight + offset - (textPaint.ascent() + textPaint.descent()) / 2;
                canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, y, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            offset += event.getY() - lastY;
            lastY = event.getY();
            // Each half row dragged past the middle moves the choice by one item.
            while (offset > rowHeight / 2 && step(-1)) {
                offset -= rowHeight;
            }
            while (offset < -rowHeight / 2 && step(1)) {
                offset += rowHeight;
            }
        } else {
            // Up, cancel and every other action drop the partial drag, so the chosen row snaps
            // back onto the band.
            offset = 0;
        }
        invalidate();
        return true;
    }

    /**
     * In a circle the index wraps: with 5 items, 4 plus 1 becomes 0. Otherwise a step past an end
     * returns false and zeroes offset, which stops the drag loop at that end.
     */
    private boolean step(int by) {
        int next = center + by;
        if (circle && !data.isEmpty()) {
            next = wrap(next);
        } else if (next < 0 || next >= data.size()) {
            offset = 0;
            return false;
        }
        center = next;
        return true;
    }

    private int wrap(int index) {
        // Adding the size before the second modulo keeps negatives in range: -1 with 5 items gives
        // (-1 + 5) % 5 = 4.
        return (index % data.size() + data.size()) % data.size();
    }
}
