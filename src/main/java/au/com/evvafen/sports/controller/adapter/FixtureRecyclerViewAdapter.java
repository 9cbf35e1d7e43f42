/*
 * Draws the tab strip of a RecyclerTabLayout tied to a ViewPager, one tab per string in the list.
 * Each bind compares the tab position with the layout's current indicator position. The selected
 * tab shows its indicator and a heavier bold typeface; the others hide the indicator and use the
 * regular face. Tapping a tab moves the ViewPager to that tab's page.
 */
package au.com.evvafen.sports.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;

import com.nshmura.recyclertablayout.RecyclerTabLayout;
import com.renvolia.framework.view.AimTextView;
import com.renvolia.framework.view.TypefaceManager;

import java.util.ArrayList;
import java.util.List;

public class FixtureRecyclerViewAdapter extends RecyclerTabLayout.Adapter<FixtureRecyclerViewAdapter.TabViewHolder> {

    protected Context mContext;

    protected ArrayList<String> mItems;

    protected TripleMSportsApp metroApp;


    public class TabViewHolder extends RecyclerView.ViewHolder {
        protected AimTextView txtTitle;
        protected View indicator;

        public TabViewHolder(View itemView) {
            super(itemView);
            txtTitle = (AimTextView) itemView.findViewById(R.id.txtRound);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }

    /**
     * The pager is handed to the base adapter, which keeps it as mViewPager for the click handler
     * below.
     */
    public FixtureRecyclerViewAdapter(ViewPager viewPager, Context context, ArrayList<String> items) {
        super(viewPager);
        mContext = context;
        mItems = items;
        this.metroApp = TripleMSportsApp.getInstance();
    }


    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_match_header, parent, false);
        TabViewHolder viewHolder = new TabViewHolder(view);
        return viewHolder;
    }


    private void bind(final TabViewHolder holder, int position) {
        // Null or short lists and null titles leave the recycled tab untouched.
        if (mItems != null && !mItems.isEmpty() && mItems.size() > position && mItems.get(position) != null) {

            if (position == getCurrentIndicatorPosition()) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the indicator's space, so the tab layout does
                // not shift when the selection changes.
                holder.indicator.setVisibility(View.INVISIBLE);
            }
            // Every tab gets an opaque black indicator and opaque white title; only visibility and
            // typeface vary with selection.
            holder.indicator.setBackgroundColor(0xff000000);
            holder.txtTitle.setVisibility(View.VISIBLE);
            holder.txtTitle.setTextColor(0xffffffff);
            if (position == getCurrentIndicatorPosition()) {
                holder.txtTitle.setTypeface(TypefaceManager.getTypeface("fonts/Muli-Black.ttf"), Typeface.BOLD);
            } else {
                holder.txtTitle.setTypeface(TypefaceManager.getTypeface("fonts/Muli-Regular.ttf"));
            }
            try {
                holder.txtTitle.setText(mItems.get(position));
            } catch (Exception ex) {
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the bound position may have
                    // changed. NO_POSITION means the holder is no longer laid out, so the click is
                    // ignored.
                    int pos = holder.getAdapterPosition();
                    Log.d("butt", "click " + pos);
                    if (pos == RecyclerView.NO_POSITION) return;
                    mViewPager.setCurrentItem(pos);
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position, List<Object> payloads) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        if (mItems != null) return mItems.size();
        else return 0;
    }
}
