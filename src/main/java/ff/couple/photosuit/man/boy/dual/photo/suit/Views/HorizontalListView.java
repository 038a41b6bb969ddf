package ff.couple.photosuit.man.boy.dual.photo.suit.Views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row strip of adapter items that the user drags sideways. Only the items that show are
 * added as children. The scroll state is the adapter position of the first child and that
 * child's left edge (zero or less). A tap that is not a drag is reported to the
 * OnItemClickListener with the position of the item under the finger.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    // adapter position of child 0
    private int firstPosition = 0;
    // left edge of child 0, kept across re-layouts
    private int firstLeft = 0;
    // true when the children must be made again from the adapter on the next layout
    private boolean rebuild = true;

    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging = false;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            firstPosition = 0;
            firstLeft = 0;
            rebuild = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        firstPosition = 0;
        firstLeft = 0;
        rebuild = true;
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    /** There is no selected item in this list. */
    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at position is the first one shown. */
    @Override
    public void setSelection(int position) {
        firstPosition = Math.max(position, 0);
        firstLeft = 0;
        rebuild = true;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!rebuild && !changed && getChildCount() > 0) {
            return;
        }
        rebuild = false;
        removeAllViewsInLayout();
        if (adapter == null || adapter.getCount() == 0) {
            firstPosition = 0;
            firstLeft = 0;
            return;
        }
        // the data may have shrunk since the last layout
        firstPosition = Math.min(firstPosition, adapter.getCount() - 1);
        addItem(firstPosition, 0, firstLeft);
        scrollContentBy(0);
    }

    /**
     * Moves the content left by dx pixels (right when dx is negative), keeps it inside its ends,
     * adds items that come into view and removes those that leave it.
     */
    private void scrollContentBy(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        offsetChildren(-dx);
        fillRight();
        // do not leave a gap after the last item
        View last = getChildAt(getChildCount() - 1);
        int lastPosition = firstPosition + getChildCount() - 1;
        if (lastPosition == adapter.getCount() - 1 && last.getRight() < getWidth()) {
            offsetChildren(getWidth() - last.getRight());
        }
        fillLeft();
        // nor before the first one (this wins when all items fit)
        View first = getChildAt(0);
        if (firstPosition == 0 && first.getLeft() > 0) {
            offsetChildren(-first.getLeft());
            fillRight();
        }
        removeHiddenChildren();
        firstLeft = getChildAt(0).getLeft();
        invalidate();
    }

    private void fillRight() {
        View last = getChildAt(getChildCount() - 1);
        int position = firstPosition + getChildCount();
        while (last.getRight() < getWidth() && position < adapter.getCount()) {
            last = addItem(position, getChildCount(), last.getRight());
            position++;
        }
    }

    private void fillLeft() {
        View first = getChildAt(0);
        while (first.getLeft() > 0 && firstPosition > 0) {
            firstPosition--;
            first = addItem(firstPosition, 0, first.getLeft());
            // addItem placed it from its left edge; move it to end where the old first begins
            first.offsetLeftAndRight(-first.getWidth());
        }
    }

    private void removeHiddenChildren() {
        while (getChildCount() > 1 && getChildAt(0).getRight() <= 0) {
            removeViewInLayout(getChildAt(0));
            firstPosition++;
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= getWidth()) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
    }

    private void offsetChildren(int dx) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
    }

    /**
     * Gets the view for position from the adapter, adds it at child index and lays it out with
     * its left edge at left, as tall as this view.
     */
    private View addItem(int position, int index, int left) {
        View child = adapter.getView(position, null, this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);

        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
        child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
        return child;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    // from here on the content follows the finger, counted from the down point
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    int dx = (int) (lastX - event.getX());
                    lastX -= dx;
                    scrollContentBy(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    clickChildAt((int) event.getX(), (int) event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void clickChildAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                int position = firstPosition + i;
                performItemClick(child, position, adapter.getItemId(position));
                return;
            }
        }
    }
}
