/*
 * Shows station groups as a vertical list, one row per key of an insertion-ordered map from group
 * header to stations. Position 0 becomes a single large hero cell when the map contains a
 * "Nearest" key. Every other row shows its header over a nested three-column grid run by
 * ChangeStationItemAdapter. The style is chosen once from app state at construction, while the
 * highlight compares station ids with the live match or current station at bind time. One
 * caller-supplied click listener is attached to the hero cell and passed to each nested grid, and
 * station ids reach it as view tags.
 */
package au.com.evvafen.sports.controller.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.model.Style;
import au.com.evvafen.sports.model.StyleManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renvolia.framework.model.Station;
import com.renvolia.framework.view.AimTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChangeStationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    protected Context mContext;

    /**
     * Keys are group headers; LinkedHashMap iteration order decides which group appears at which
     * position.
     */
    protected LinkedHashMap<String, ArrayList<Station>> mItems  = new LinkedHashMap<String, ArrayList<Station>>();
    protected View.OnClickListener onClickListener;
    protected TripleMSportsApp tripleMSportsApp;
    protected Style currentStyle;



    /**
     * The hero layout combines the group header with the views of one station cell.
     */
    public class StationHeroViewHolder extends RecyclerView.ViewHolder {

        public AimTextView txtChangeStationHeader;
        
        public RelativeLayout lytStation;
        public View divider;
        public View border;
        public ImageView imgStation;
        public TextView txtStation;

        public StationHeroViewHolder(View itemView) {
            super(itemView);
            txtChangeStationHeader = (AimTextView) itemView.findViewById(R.id.txtChangeStationHeader);
            
            lytStation = itemView.findViewById(R.id.lytStation);
            divider = itemView.findViewById(R.id.divider);
            border = itemView.findViewById(R.id.border);
            imgStation = itemView.findViewById(R.id.imgStation);
            txtStation = itemView.findViewById(R.id.txtStation);


        }
    }

    public class StationViewHolder extends RecyclerView.ViewHolder {

        public AimTextView txtChangeStationHeader;
        public RecyclerView recyclerViewStationItem;

        public StationViewHolder(View itemView) {
            super(itemView);
            txtChangeStationHeader = (AimTextView) itemView.findViewById(R.id.txtChangeStationHeader);
            recyclerViewStationItem = itemView.findViewById(R.id.recyclerViewStationItem);
        }
    }



    /**
     * Style priority: the live match station while listening live and one is set, else
     * currentStation, else the first station in app.stations. The choice is made once per adapter.
     */
    public ChangeStationAdapter(Context context,
                                LinkedHashMap<String, ArrayList<Station>> items
                                 ) {
        mContext = context;
        mItems = items;
        tripleMSportsApp = TripleMSportsApp.getInstance();
        if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null) {
            currentStyle = StyleManager.getInstance().getStyle(tripleMSportsApp.currentLiveMatchStation.getValue("id"));
        } else if (tripleMSportsApp.currentStation != null) {
            currentStyle = StyleManager.getInstance().getStyle(tripleMSportsApp.currentStation.getValue("id"));
        } else {
            currentStyle = StyleManager.getInstance().getStyle(tripleMSportsApp.stations.getStation(0).getValue("id"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any viewType other than HERO_VIEW inflates the grouped row with its nested grid.
        if (viewType == HERO_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_station_item_hero, parent, false);
            StationHeroViewHolder feedViewHolder = new StationHeroViewHolder(view);
            return feedViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.change_station_item, parent, false);
            StationViewHolder feedViewHolder = new StationViewHolder(view);
            return feedViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bind(holder, position);
    }

    private static final int HERO_VIEW = 0;
    private static final int NORMAL_VIEW = 1;
    @Override
    public int getItemViewType(int position) {
        if (mItems.containsKey("Nearest") && position == 0) return HERO_VIEW;
        else return NORMAL_VIEW;
    }

    @Override
    public int getItemCount() {
        // Counts groups, not stations.
        if (mItems != null) return mItems.size();
        else return 0;
    }

    private void bind(final RecyclerView.ViewHolder holder, int position) {
        if (mItems != null && !mItems.isEmpty() && mItems.size() > position) {
            // Converts the key set to an array on every bind to index it by position, so key and
            // stations come from the same ordered slot.
            String key = String.valueOf(mItems.keySet().toArray()[position]);
            ArrayList<Station> value = mItems.get(mItems.keySet().toArray()[position]);

            if (holder instanceof StationViewHolder) {
                StationViewHolder stationViewHolder = (StationViewHolder) holder;
                stationViewHolder.txtChangeStationHeader.setText(key);

                // stations of this group in a three-column grid
                ChangeStationItemAdapter adapter = new ChangeStationItemAdapter(mContext, value);
                adapter.setOnClickListener(onClickListener);
                stationViewHolder.recyclerViewStationItem.setHasFixedSize(true);
                stationViewHolder.recyclerViewStationItem.setLayoutManager(new GridLayoutManager(mContext, 3));
                stationViewHolder.recyclerViewStationItem.setAdapter(adapter);

            } else if (holder instanceof StationHeroViewHolder) {
                StationHeroViewHolder heroViewHolder = (StationHeroViewHolder) holder;

                // Only the first station of the hero group is shown, and the group is expected to
                // hold at least one station.
                Station station = value.get(0);
                heroViewHolder.txtStation.setText(station.getValue("location"));
                heroViewHolder.txtChangeStationHeader.setText(key);

                // The accent border marks the station now playing. That is the live match station
                // while one is active, otherwise currentStation when one is set.
                if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null) {
                    if (station.getValue("id").equals(tripleMSportsApp.currentLiveMatchStation.getValue("id"))) {
                        // Adding 0xff000000 makes the RGB accent colour fully opaque.
                        heroViewHolder.border.setBackgroundColor(currentStyle.accentColor + 0xff000000);
                    } else {
                        heroViewHolder.border.setBackgroundColor(mContext.getResources().getColor(R.color.general_white_text));
                    }

                } else {
                    if (tripleMSportsApp.currentStation != null
                            && station.getValue("id").equals(tripleMSportsApp.currentStation.getValue("id"))) {
                        heroViewHolder.border.setBackgroundColor(currentStyle.accentColor + 0xff000000);
                    } else {
                        heroViewHolder.border.setBackgroundColor(mContext.getResources().getColor(R.color.general_white_text));
                    }
                }

                // Adding 0x33000000 gives the divider an alpha of 0x33, about 20% opacity, over
                // the card colour.
                heroViewHolder.divider.setBackgroundColor(currentStyle.buttonCardColor + 0x33000000);

                // The tag carries the station id so the shared click listener can tell which
                // station was chosen.
                heroViewHolder.lytStation.setTag(station.getValue("id"));
                heroViewHolder.lytStation.setOnClickListener(onClickListener);

                // SIZE_ORIGINAL asks Glide to load the image at its source dimensions rather than
                // the view's size.
                Glide.with(mContext)
                        .load(station.getValue("stationSelectImageUrl"))
                        .apply(new RequestOptions().override(SimpleTarget.SIZE_ORIGINAL))
                        .into(heroViewHolder.imgStation);

            }


        }

    }

    /**
     * Affects the hero cell and grids bound after the call; rows already bound keep the listener
     * they were given.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }



}
