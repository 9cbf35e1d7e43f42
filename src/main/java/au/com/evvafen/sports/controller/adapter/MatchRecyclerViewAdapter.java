/*
 * Builds the strip of round tabs for a RecyclerTabLayout tied to the match ViewPager, one tab per
 * RoundContainer. The tab at the current indicator position shows its indicator bar and a black,
 * bold font. The other tabs hide the bar and use the regular font. Tapping a tab moves the
 * ViewPager to that tab's position.
 */
package au.com.evvafen.sports.controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.model.RoundContainer;

import com.nshmura.recyclertablayout.RecyclerTabLayout;
import com.renvolia.framework.view.AimTextView;
import com.renvolia.framework.view.TypefaceManager;

import java.util.ArrayList;
import java.util.List;

public class MatchRecyclerViewAdapter extends RecyclerTabLayout.Adapter<MatchRecyclerViewAdapter.TabViewHolder> {
    protected Context mContext;
    protected ArrayList<RoundContainer> mItems;
    protected TripleMSportsApp metroApp;

    public MatchRecyclerViewAdapter(ViewPager viewPager, Context context, ArrayList<RoundContainer> items) {
        super(viewPager);

        mContext = context;
        mItems = items;
        metroApp = TripleMSportsApp.getInstance();
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_match_header, parent, false);
        return new TabViewHolder(view);
    }

    private void bind(final TabViewHolder holder, final int position) {
        // Null lists, out-of-range positions and null entries return early, leaving the views
        // untouched; a recycled holder then keeps the previous round's content.
        if (mItems == null || mItems.isEmpty() || mItems.size() <= position || mItems.get(position) == null) return;

        // getCurrentIndicatorPosition comes from RecyclerTabLayout.Adapter, so the highlighted tab
        // only changes when tabs are rebound.
        if (position == getCurrentIndicatorPosition()) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.INVISIBLE);
        }
        holder.indicator.setBackgroundColor(Color.BLACK);
        holder.txtRound.setVisibility(View.VISIBLE);
        holder.txtRound.setTextColor(Color.WHITE);

        if (position == getCurrentIndicatorPosition()) {
            holder.txtRound.setTypeface(TypefaceManager.getTypeface("fonts/Muli-Black.ttf"), Typeface.BOLD);
        } else {
            holder.txtRound.setTypeface(TypefaceManager.getTypeface("fonts/Muli-Regular.ttf"));
        }

        // Any exception from getRoundName is swallowed, and the previous text stays in place.
        try {
            holder.txtRound.setText("ROUND " + mItems.get(position).getRoundName());
        } catch (Exception ignored) {
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, because
                // the holder may since have been rebound or moved; NO_POSITION means it no longer
                // maps to an item.
                final int pos = holder.getAdapterPosition();
                Log.d("butt", "click " + pos);
                if (pos == RecyclerView.NO_POSITION) return;
                // mViewPager is the pager handed to the super constructor.
                mViewPager.setCurrentItem(pos);
            }
        });
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, final int position) {
        bind(holder, position);
    }

    @Override
    public void onBindViewHolder(final TabViewHolder holder, final int position, List<Object> payloads) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list yields no tabs.
        if (mItems != null) {
            return mItems.size();
        }
        return 0;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {


        protected AimTextView txtRound;
        protected View indicator;

        public TabViewHolder(View itemView) {
            super(itemView);

            txtRound = (AimTextView) itemView.findViewById(R.id.txtRound);
            indicator = (View) itemView.findViewById(R.id.indicator);
        }
    }

}
