package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Stand-in for the android-wheel WheelView: a vertical picker that shows visibleItems rows of its
 * adapter's items with the current one in the middle row. Dragging up or down moves the current
 * item one row per row height; each change of the current item is reported to the changing
 * listeners. An index outside the adapter's items is ignored.
 */
public class WheelView extends View {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private WheelViewAdapter viewAdapter;

    private int visibleItems = 5;

    private int currentItem;

    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * visibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Only each item's text from getItemText is drawn: black in the middle row, gray in the
     * others. android-wheel's WheelView instead lays out the item views its adapter builds.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null) {
            return;
        }
        float row = rowHeight();
        float middle = getHeight() / 2f;
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            CharSequence text = viewAdapter.getItemText(currentItem + i);
            if (text != null) {
                paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(text.toString(), getWidth() / 2f, middle + i * row + paint.getTextSize() / 3, paint);
            }
        }
    }

    /**
     * A drag changes the current item at once, by whole rows. android-wheel's WheelView scrolls
     * smoothly, flings and tells its scrolling listeners, and this stub does none of these.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int rows = (int) ((lastY - event.getY()) / rowHeight());
            if (rows != 0) {
                lastY -= rows * rowHeight();
                setCurrentItem(currentItem + rows);
            }
        }
        return true;
    }
}
