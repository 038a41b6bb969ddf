package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each item's thumbnail; the selected one gets a highlight behind it.
 */
public class FrameAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = Color.parseColor("#FF4081");

    private final Context context;
    private final ArrayList<StickerItem> items;
    private int selectedPosition = -1;

    public FrameAdapter(Context context, ArrayList<StickerItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = itemView(context, convertView);
        image.setImageResource(items.get(position).getThumbnailId());
        image.setBackgroundColor(position == selectedPosition ? SELECTED_COLOR : Color.TRANSPARENT);
        return image;
    }

    /**
     * A square list cell, reused when the list hands one back.
     */
    static ImageView itemView(Context context, View convertView) {
        if (convertView instanceof ImageView) {
            return (ImageView) convertView;
        }
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setPadding(size / 12, size / 12, size / 12, size / 12);
        return image;
    }
}
