/*
 * Fills a grid of station cells, each showing the station's location, its image and a border that
 * marks the station now playing. The style is fixed at construction from app state, while the
 * playing station is read from the app singleton on every bind. Clicks go to one listener supplied
 * by the owner, which identifies the station from the cell's tag holding the station id.
 */
package au.com.evvafen.sports.controller.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class ChangeStationItemAdapter extends RecyclerView.Adapter<ChangeStationItemAdapter.StationItemViewHolder>{

    protected Context mContext;

    /**
     * Replaced by the constructor's list reference. If that is null, the grid shows zero cells.
     */
    protected ArrayList<Station> mItems  = new ArrayList<Station>();
    protected View.OnClickListener onClickListener;
    protected TripleMSportsApp tripleMSportsApp;
    protected Style currentStyle;



    public class StationItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout lytStation;
        public View divider;
        public View border;
        public ImageView imgStation;
        public TextView txtStation;

        public StationItemViewHolder(View itemView) {
            super(itemView);
            lytStation = itemView.findViewById(R.id.lytStation);
            divider = itemView.findViewById(R.id.divider);
            border = itemView.findViewById(R.id.border);
            imgStation = itemView.findViewById(R.id.imgStation);
            txtStation = itemView.findViewById(R.id.txtStation);


        }
    }



    /**
     * Style priority: the live match station while listening live and one is set, else
     * currentStation, else the first of app.stations. The choice is made once, so later station
     * changes do not alter the colours until a new adapter is built.
     */
    public ChangeStationItemAdapter(Context context,
                                ArrayList<Station> items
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
    public ChangeStationItemAdapter.StationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_row, parent, false);
        StationItemViewHolder feedViewHolder = new StationItemViewHolder(view);
        return feedViewHolder;
    }

    @Override
    public void onBindViewHolder(final StationItemViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public void onBindViewHolder(final StationItemViewHolder holder, int position, List<Object> payloads) {
        bind(holder, position);
    }





    @Override
    public int getItemCount() {
        if (mItems != null) return mItems.size();
        else return 0;
    }

    private void bind(final StationItemViewHolder holder, int position) {
        // Skips binding for out-of-range positions and null entries, leaving the recycled cell as
        // it was.
        if (mItems != null && !mItems.isEmpty() && mItems.size() > position && mItems.get(position) != null) {

            Station station =  mItems.get(position);
            holder.txtStation.setText(station.getValue("location"));

            // While listening live, the live match station is highlighted. Otherwise
            // currentStation is compared, and no cell is highlighted while it is null.
            if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null) {
                if (station.getValue("id").equals(tripleMSportsApp.currentLiveMatchStation.getValue("id"))) {
                    // Adding 0xff000000 makes the RGB accent fully opaque, e.g. 0x00aa55 becomes
                    // 0xff00aa55.
                    holder.border.setBackgroundColor(currentStyle.accentColor + 0xff000000);
                } else {
                    holder.border.setBackgroundColor(mContext.getResources().getColor(R.color.general_white_text));
                }

            } else {
                if (tripleMSportsApp.currentStation != null
                        && station.getValue("id").equals(tripleMSportsApp.currentStation.getValue("id"))) {
                    holder.border.setBackgroundColor(currentStyle.accentColor + 0xff000000);
                } else {
                    holder.border.setBackgroundColor(mContext.getResources().getColor(R.color.general_white_text));
                }
            }

            // Adding 0x33000000 sets the divider alpha to 0x33, roughly 20% opacity.
            holder.divider.setBackgroundColor(currentStyle.buttonCardColor + 0x33000000);

            // The station id stored as the tag is what the click listener reads to know which cell
            // was pressed.
            holder.lytStation.setTag(station.getValue("id"));
            holder.lytStation.setOnClickListener(onClickListener);


            // SIZE_ORIGINAL loads the image at its source size, independent of the cell
            // dimensions.
            Glide.with(mContext)
                    .load(station.getValue("stationSelectImageUrl"))
                    .apply(new RequestOptions().override(SimpleTarget.SIZE_ORIGINAL))
                    .into(holder.imgStation);



        }

    }

    /**
     * Must be set before cells bind; cells bound earlier keep the listener they received.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }
}
