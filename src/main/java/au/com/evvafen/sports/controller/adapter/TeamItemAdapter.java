/*
 * Feeds a RecyclerView with one row_team row per TeamItem, showing the team logo through Glide and
 * the upper-cased short name. Each bind stores the team id as the button's tag and attaches the
 * shared click listener, so a listener given to setOnClickListener reads the tag to learn which
 * team was tapped. The row whose short name matches the app's current team gets that team's feed
 * colour as a translucent background, and every other row is set to white.
 */
package au.com.evvafen.sports.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.model.TeamItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TeamItemAdapter extends RecyclerView.Adapter<TeamItemAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout lytTeam;
        public Button btnTeam;
        public ImageView imgTeam;
        public TextView txtTeam;

        public ViewHolder(View view) {
            super(view);
            // The inflated root itself is cast to RelativeLayout, so row_team's root element must
            // be a RelativeLayout.
            lytTeam = (RelativeLayout) view;
            btnTeam = (Button)view.findViewById(R.id.btnTeam);
            imgTeam = (ImageView)view.findViewById(R.id.imgTeam);
            txtTeam = (TextView)view.findViewById(R.id.txtTeam);
        }
    }

    protected Context mContext;
    protected ArrayList<TeamItem> teams;
    protected View.OnClickListener onClickListener;
    protected TripleMSportsApp tripleMSportsApp;

    public TeamItemAdapter(Context context, ArrayList<TeamItem> items) {
        mContext = context;
        teams = items;
        tripleMSportsApp = TripleMSportsApp.getInstance();
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_team, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, List<Object> payloads) {
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bind is never reached and teams.get cannot be called on
        // null.
        return teams != null ? teams.size() : 0;
    }

    private void bind(ViewHolder holder, final int position) {
        final TeamItem item = teams.get(position);

        holder.btnTeam.setTag(item.getTeamId());
        // The listener is read at bind time, so rows already on screen keep the old listener until
        // they are rebound.
        holder.btnTeam.setOnClickListener(onClickListener);

        Glide.with(mContext).load(item.getLogoUrl()).into(holder.imgTeam);
        holder.txtTeam.setText(item.getNameShort().toUpperCase());
        // Both branches set the background because holders are recycled; without the else, a
        // reused row would keep the highlight. The feed colour must be plain hex digits with no
        // '#', or parseInt throws: "FF0000" parses to 0xFF0000, and OR-ing 0xCC000000 gives
        // 0xCCFF0000, which is red at about 80% opacity.
        if(item.getNameShort().equals(tripleMSportsApp.getCurrentTeamShortName())) {
            // Team colour with a translucent alpha applied (0xCC)
            int pressColor = Integer.parseInt(tripleMSportsApp.teamsFeed.getTeam(item.id).getHexColor(),16) | 0xCC000000;
            holder.lytTeam.setBackgroundColor(pressColor);
        } else {
            holder.lytTeam.setBackgroundColor(tripleMSportsApp.getResources().getColor(R.color.white));
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

}
