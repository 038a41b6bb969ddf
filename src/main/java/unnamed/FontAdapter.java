package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A sample in each font, given by its path under assets; a tap reports that path.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, String fontPath);
    }

    private final String[] fontPaths;
    private final Context context;
    private OnItemClickListener listener;

    public FontAdapter(String[] fontPaths, Context context) {
        this.fontPaths = fontPaths;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView sample = new TextView(context);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        sample.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        sample.setGravity(Gravity.CENTER);
        sample.setTextColor(Color.WHITE);
        sample.setTextSize(20);
        sample.setText("Abc");
        return new Holder(sample);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String fontPath = fontPaths[position];
        ((TextView) holder.itemView).setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, fontPath);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
