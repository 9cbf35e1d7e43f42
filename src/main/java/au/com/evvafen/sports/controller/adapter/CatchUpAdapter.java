/*
 * Lists catch-up shows as vertical rows, each holding the show title and a nested horizontal
 * RecyclerView of that show's podcasts. The constructor picks one Style from app state, and every
 * bind reuses it to colour the row titles. Each bind builds a fresh podcast list of at most five
 * entries plus a trailing show-all entry. It hands that list to a new PodcastAdapter together with
 * the parent CatchUpItem.
 */
package au.com.evvafen.sports.controller.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.model.CatchUpItem;
import au.com.evvafen.sports.model.PodcastItem;
import au.com.evvafen.sports.model.Style;
import au.com.evvafen.sports.model.StyleManager;

import com.renvolia.framework.view.AimTextView;

import java.util.ArrayList;
import java.util.List;

public class CatchUpAdapter extends RecyclerView.Adapter<CatchUpAdapter.CatchUpHolder> {

    protected Context mContext;

    /**
     * Holds the caller's list by reference. It may be null, in which case the adapter reports zero
     * rows and binds nothing.
     */
    protected ArrayList<CatchUpItem> mItems;

    public class CatchUpHolder extends RecyclerView.ViewHolder {
        private AimTextView txtCatchUpShowName;
        private RecyclerView recCatchUpItems;

        public CatchUpHolder(View itemView) {
            super(itemView);
            txtCatchUpShowName = itemView.findViewById(R.id.txtCatchUpName);
            recCatchUpItems = itemView.findViewById(R.id.recCatchUpItems);
        }
    }

    protected TripleMSportsApp app;

    protected Style currentStyle;

    /**
     * Resolves the style once, in priority order: the live match station while listening live and
     * one is set, else currentStation, else the first entry of app.stations. Later station changes
     * do not recolour this adapter until a new instance is built.
     */
    public CatchUpAdapter(Context context, ArrayList<CatchUpItem> items) {
        mContext = context;
        mItems = items;
        app = TripleMSportsApp.getInstance();
        if (app.isListeningLiveMatch && app.currentLiveMatchStation != null) {
            currentStyle = StyleManager.getInstance().getStyle(app.currentLiveMatchStation.getValue("id"));
        } else if (app.currentStation != null) {
            currentStyle = StyleManager.getInstance().getStyle(app.currentStation.getValue("id"));
        } else {
            currentStyle = StyleManager.getInstance().getStyle(app.stations.getStation(0).getValue("id"));
        }
    }

    @Override
    public CatchUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_catch_up, parent, false);
        CatchUpHolder catchUpHolder = new CatchUpHolder(view);
        return catchUpHolder;
    }

    @Override
    public void onBindViewHolder(final CatchUpHolder holder, int position) {
        bind(holder, position);
    }

    /**
     * Payloads are ignored, so partial updates still rebind the whole row.
     */
    @Override
    public void onBindViewHolder(final CatchUpHolder holder, int position, List<Object> payloads) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        if (mItems != null) return mItems.size();
        else return 0;
    }

    private void bind(final CatchUpHolder holder, int position) {
        // Skips null or too-short lists and null entries, leaving the recycled row as it was.
        if (mItems != null && !mItems.isEmpty() && mItems.size() > position && mItems.get(position) != null) {

            final CatchUpItem item = mItems.get(position);

            // set name
            try {
                // Adding 0xff000000 puts a fully opaque alpha byte on an RGB value, e.g. 0x1a2b3c
                // becomes 0xff1a2b3c.
                holder.txtCatchUpShowName.setTextColor(currentStyle.brandColor + 0xff000000);
                holder.txtCatchUpShowName.setText(item.title);

                // show at most five podcasts, followed by a "show all" item
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                holder.recCatchUpItems.setLayoutManager(layoutManager);

                ArrayList<PodcastItem> items = new ArrayList<>();

                // With eight podcasts the nested list gets the first five plus the show-all entry,
                // six cells. With three it gets four cells, and with none only the show-all cell
                // remains.
                if (item.podcasts.size() <= 5) {
                    items.addAll(item.podcasts);
                } else {
                    items.addAll(item.podcasts.subList(0, 5));
                }

                PodcastItem podcastItem = new PodcastItem();
                podcastItem.setShowAll(true);
                items.add(podcastItem);

                // create podcast adapter
                PodcastAdapter adapter = new PodcastAdapter(mContext, items, item);
                holder.recCatchUpItems.setAdapter(adapter);

            } catch (Exception ignored) { }

            // Set outside the try, so the row gets its listener even when the setup above throws.
            // The listener only logs the holder's current adapter position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("butt", "click " + holder.getAdapterPosition());
                }
            });
        }
    }
}
