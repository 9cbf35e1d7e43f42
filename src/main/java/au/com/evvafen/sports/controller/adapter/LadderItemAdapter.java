/*
 * Shows the competition ladder in a RecyclerView, one row per LadderItem. Each bind looks up the
 * full team record in the app's teams feed by team id, which supplies the logo and the short name,
 * and then fills the stats columns from the ladder item. The row's team button is tagged with the
 * team id, so the single listener set through setOnClickListener can tell which team was tapped.
 * The row for the app's current team is tinted with that team's colour, and every other row gets a
 * white background.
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
import au.com.evvafen.sports.model.LadderItem;
import au.com.evvafen.sports.model.TeamItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LadderItemAdapter extends RecyclerView.Adapter<LadderItemAdapter.ViewHolder> {
    protected Context mContext;
    protected ArrayList<LadderItem> ladder;
    protected TripleMSportsApp tripleMSportsApp;
    /**
     * One listener is shared by every row's team button; set it before rows are bound, because
     * bind attaches whatever value is held at that moment.
     */
    protected View.OnClickListener onClickListener;

    public LadderItemAdapter(Context mContext, ArrayList<LadderItem> ladder) {
        this.mContext = mContext;
        this.ladder = ladder;
        tripleMSportsApp = TripleMSportsApp.getInstance();
    }

    @Override
    public LadderItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ladder_team, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        bind(holder, position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
        // Payloads are ignored, so a partial update rebinds the whole row.
        bind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null ladder shows as an empty list.
        if (ladder != null)
            return ladder.size();
        return 0;
    }

    private void bind(ViewHolder holder, final int position) {
        LadderItem ladderItem = ladder.get(position);
        // The teams feed must hold an entry for this id, since teamItem is used below without
        // being checked.
        TeamItem teamItem = tripleMSportsApp.teamsFeed.getTeam(ladderItem.team.getTeamId());

        holder.btnTeam.setTag(ladderItem.team.getTeamId());
        holder.btnTeam.setOnClickListener(onClickListener);

        holder.txtPosition.setText(String.valueOf(ladderItem.rank));
        Glide.with(mContext).load(teamItem.getLogoUrl()).into(holder.imgTeam);
        holder.txtTeam.setText(teamItem.getNameShort().toUpperCase());
        holder.txtPlayed.setText(String.valueOf(ladderItem.played));
        holder.txtWon.setText(String.valueOf(ladderItem.won));
        holder.txtDrawn.setText(String.valueOf(ladderItem.drawn));
        holder.txtLost.setText(String.valueOf(ladderItem.lost));
        holder.txtPlayed.setText(String.valueOf(ladderItem.played));
        holder.txtPoints.setText(String.valueOf(ladderItem.points));

        // The highlight compares short names with the app's current team, not ids.
        if (ladderItem.team.getNameShort().equals(tripleMSportsApp.getCurrentTeamShortName())) {
            // parseInt reads the colour as bare hex digits, so a leading '#' would throw
            // NumberFormatException; OR-ing with 0xCC000000 sets the alpha byte to 0xCC (about 80%
            // opaque). For example, "1A2B3C" gives 0xCC1A2B3C.
            holder.lytTeam.setBackgroundColor(
                    (Integer.parseInt(tripleMSportsApp.teamsFeed.getTeam(teamItem.id).getHexColor(), 16) | 0xCC000000));
        } else {
            holder.lytTeam.setBackgroundColor(tripleMSportsApp.getResources().getColor(R.color.white));
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Button btnTeam;
        public ImageView imgTeam;
        public TextView txtPosition;
        public TextView txtTeam;
        public TextView txtPlayed;
        public TextView txtWon;
        public TextView txtDrawn;
        public TextView txtLost;
        public TextView txtPoints;
        public RelativeLayout lytTeam;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout's root is itself the RelativeLayout, and that root receives the
            // highlight background.
            lytTeam = (RelativeLayout) itemView;
            btnTeam = (Button) itemView.findViewById(R.id.btnTeam);
            txtPosition = (TextView) itemView.findViewById(R.id.txtPosition);
            imgTeam = (ImageView) itemView.findViewById(R.id.imgTeam);
            txtTeam = (TextView) itemView.findViewById(R.id.txtTeam);
            txtPlayed = (TextView) itemView.findViewById(R.id.txtPlayed);
            txtWon = (TextView) itemView.findViewById(R.id.txtWon);
            txtDrawn = (TextView) itemView.findViewById(R.id.txtDrawn);
            txtLost = (TextView) itemView.findViewById(R.id.txtLost);
            txtPoints = (TextView) itemView.findViewById(R.id.txtPoints);
        }
    }
}
