/*
 * Shows teams as logo buttons in a RecyclerView, one row per TeamItem. Each bind tags the row's
 * button with the team id and attaches the single listener set through setOnClickListener, so a
 * click handler can read the chosen team from the tag. It also starts a Glide load of the team
 * logo into the row's image view.
 */
package au.com.evvafen.sports.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.model.TeamItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OnboardingTeamItemAdapter extends RecyclerView.Adapter<OnboardingTeamItemAdapter.ViewHolder> {
    protected Context mContext;
    protected ArrayList<TeamItem> teams;
    protected TripleMSportsApp metroApp;
    /**
     * One listener is shared by every row's button; rows bound before setOnClickListener is called
     * keep the earlier value until they are rebound.
     */
    protected View.OnClickListener onClickListener;

    public OnboardingTeamItemAdapter(Context mContext, ArrayList<TeamItem> teams) {
        this.mContext = mContext;
        this.teams = teams;

        metroApp = TripleMSportsApp.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_team, parent, false);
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
        // A null team list shows as an empty list.
        if (teams != null) {
            return teams.size();
        }
        return 0;
    }

    private void bind(ViewHolder holder, final int position) {
        TeamItem teamItem = teams.get(position);

        holder.btnTeam.setTag(teamItem.getTeamId());
        holder.btnTeam.setOnClickListener(onClickListener);

        // Glide loads the image asynchronously; calling into on a recycled view replaces any
        // earlier request for that view, so a reused row shows this team's logo.
        Glide.with(mContext).load(teamItem.getLogoUrl()).into(holder.imgTeam);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Button btnTeam;
        public ImageView imgTeam;

        public ViewHolder(View itemView) {
            super(itemView);
            btnTeam = (Button) itemView.findViewById(R.id.btnTeam);
            imgTeam = (ImageView) itemView.findViewById(R.id.imgTeam);
        }
    }
}
