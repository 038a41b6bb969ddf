/*
 * Checks that HorizontalListView reports a click on the item under the finger, both before and
 * after the content is dragged, and that a drag reports no click. Each touch goes through
 * dispatchTouchEvent with only an x value chosen. The y value is fixed at 40, the middle of the 80
 * px list, and each event is recycled after dispatch.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit.Views;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {
    /**
     * Holds the last clicked position, with -1 meaning no click. An array is used so the lambda
     * can write to it.
     */
    private final int[] clicked = {-1};

    @Test
    public void tapReportsItemUnderFingerAlsoAfterDrag() {
        // 20 items, each 100 px wide, in a list 350 px wide
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(RuntimeEnvironment.getApplication(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView item = new ImageView(parent.getContext());
                item.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                return item;
            }
        };
        for (int i = 0; i < 20; i++) {
            adapter.add(i);
        }
        HorizontalListView list = new HorizontalListView(RuntimeEnvironment.getApplication(), null);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        list.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 350, 80);

        // Before any drag, x 250 falls in item 250 / 100 = 2.
        tap(list, 250);
        assertEquals(2, clicked[0]);

        // drag the content 250 px to the left: x 250 now shows content x 500, item 5
        send(list, MotionEvent.ACTION_DOWN, 300);
        send(list, MotionEvent.ACTION_MOVE, 200);
        send(list, MotionEvent.ACTION_MOVE, 100);
        send(list, MotionEvent.ACTION_MOVE, 50);
        // Reset just before the finger lifts, so any click reported by the up event would show
        // here.
        clicked[0] = -1;
        send(list, MotionEvent.ACTION_UP, 50);
        assertEquals("a drag is not a tap", -1, clicked[0]);

        // After the drag, (250 + 250) / 100 = 5.
        tap(list, 250);
        assertEquals(5, clicked[0]);
    }

    private static void tap(View view, float x) {
        send(view, MotionEvent.ACTION_DOWN, x);
        send(view, MotionEvent.ACTION_UP, x);
    }

    private static void send(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 40, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
