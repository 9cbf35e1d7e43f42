/*
 * Lists NewsItem entries as button_news cells, each showing a title and an image that Glide loads
 * against the application instance. Each cell's tag is its adapter position rather than an id, so
 * the listener set through setOnClickListener must look that position up in the same items list to
 * find the tapped item.
 */
package au.com.evvafen.sports.controller.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.model.NewsItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class TeamNewsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TripleMSportsApp app;
    private ArrayList<NewsItem> items;
    private View.OnClickListener onClickListener;

    public TeamNewsItemAdapter(ArrayList<NewsItem> items) {
        this.app = TripleMSportsApp.getInstance();
        this.items = items;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_news, parent, false);
        return new NewsItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NewsItemViewHolder
        // instances.
        NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder)holder;
        NewsItem item = items.get(position);

        // News Item
        {
            // The null checks let the cell bind even when the layout lacks the title or image
            // view; lytButton has no such check, so it must exist.
            if (newsItemViewHolder.txtItemTitle != null) {
                newsItemViewHolder.txtItemTitle.setText(item.title);
            }
            if (newsItemViewHolder.imgItem != null) {
                // Prefer thumbnail over preview BUT only when it looks like an url
                if (item.thumbnailImageUrl != null && item.thumbnailImageUrl.startsWith("http")) {
                    Glide.with(app).load(item.thumbnailImageUrl).into(newsItemViewHolder.imgItem);
                } else if (item.previewImageUrl != null && item.previewImageUrl.startsWith("http")) {
                    Glide.with(app).load(item.previewImageUrl).into(newsItemViewHolder.imgItem);
                } else {
                    // Loading null clears the image a recycled cell may still show, so the
                    // previous item's picture does not linger.
                    Glide.with(app).load((String)null).into(newsItemViewHolder.imgItem);
                }
            }
            // The position is captured at bind time, so if items are inserted or removed without a
            // rebind, the tag can point at a different item.
            newsItemViewHolder.lytButton.setTag(position);
            newsItemViewHolder.lytButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null guard here, unlike TeamItemAdapter, so the list given to the
        // constructor must be non-null.
        return items.size();
    }

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout lytButton;
        public TextView txtItemTitle;
        public ImageView imgItem;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            lytButton = (FrameLayout)itemView.findViewById(R.id.lytButton);
            // findViewById returns null when button_news lacks imgCatchUp1 or txtCatchUp1Title,
            // which the null checks in onBindViewHolder allow for.
            imgItem = (ImageView)itemView.findViewById(R.id.imgCatchUp1);
            txtItemTitle = (TextView)itemView.findViewById(R.id.txtCatchUp1Title);
        }
    }


}
