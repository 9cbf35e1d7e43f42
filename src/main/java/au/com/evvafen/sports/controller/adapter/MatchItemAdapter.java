/*
 * Binds a list of matches to fixture rows and turns each row's buttons into navigation and
 * live-audio actions. onBindViewHolder passes each row to loadMatch. loadMatch first swaps in the
 * app-wide feed's newer copy of the match, then wires the row's click listeners, loads team logos,
 * and sets text, visibility and background according to the match status. The streaming button
 * opens showStreamingDialog, whose confirm button calls changeStation; that method drives the app
 * singleton's station list and player, then asks the hosting activity to start its playout feed.
 * State is shared through the app singleton and, for running timers, through a start-time map held
 * by the hosting activity.
 */
package au.com.evvafen.sports.controller.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.activity.ActivityBase;
import au.com.evvafen.sports.controller.activity.HowToListenActivity;
import au.com.evvafen.sports.controller.activity.MainActivity;
import au.com.evvafen.sports.controller.activity.MatchCentreActivity;
import au.com.evvafen.sports.controller.activity.PlayerExpandedActivity;
import au.com.evvafen.sports.controller.activity.TeamActivity;
import au.com.evvafen.sports.controller.helper.FixtureHelpers;
import au.com.evvafen.sports.model.MatchItem;
import au.com.evvafen.sports.model.StreamItem;
import au.com.evvafen.sports.model.TeamItem;
import au.com.evvafen.sports.view.AimTimer;

import com.bumptech.glide.Glide;
import com.renvolia.framework.model.Station;

import java.util.ArrayList;

/**
 * Every row has one layout and one holder type. The adapter keeps the list it is given, not a
 * copy, so a caller that changes that list must notify the adapter before new rows reflect it.
 */
public class MatchItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Used to start activities and to read resources. It is also cast to MainActivity,
	 * PlayerExpandedActivity and ActivityBase, so the hosting activity's type decides which of the
	 * timer and streaming paths can run.
	 */
	private Activity mContext;
    /**
     * Singleton captured once, at construction. It supplies the match and team feeds, the station
     * list, the current station and the player state read during binding and streaming.
     */
    private TripleMSportsApp app = TripleMSportsApp.getInstance();

	private ArrayList<MatchItem> items;
	
	public MatchItemAdapter(ArrayList<MatchItem> items, Activity context) {
		this.items = items;
		this.mContext = context;
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fixture_layout, parent, false);
        // One holder type for all rows, matching the single view type returned by getItemViewType.
        LiveItemViewHolder vh = new LiveItemViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The list is typed to MatchItem, so the check fails only for a null entry; such a row is
        // not bound and keeps whatever its recycled holder last showed.
        Object item = items.get(position);
        if (item instanceof MatchItem) {
            loadMatch((LiveItemViewHolder) holder, (MatchItem) item);
        }
    }

    @Override
	public int getItemCount() {
		// Row count follows the list size at the moment RecyclerView asks, so list changes need an
		// adapter notification to stay consistent.
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A constant zero makes every position share one view pool and one holder type.
		return 0;
	}

	/**
	 * Caches every view lookup once per inflated row so that each bind only sets values and never
	 * searches the view tree.
	 */
	public static class LiveItemViewHolder extends RecyclerView.ViewHolder {
		protected View row;
		protected ImageButton mImgBtnHomeTeam;
		protected ImageButton mImgBtnAwayTeam;
		protected TextView mTxtGameVenue;
		protected TextView mTxtDate;
		protected TextView mTxtTime;
		protected TextView mTxtFullMatch;
		protected Button mBtnNowStreaming;
		protected Button mBtnMatchCentreMiddle;
		protected Button mBtnMatchCentre;
		protected Button mBtnHowToListen;
		protected TextView mTxtHomeScore;
		protected TextView mTxtAwayScore;
		protected View mContainerHomeScores;
		protected View mContainerAwayScores;
		protected TextView mTxtHomeMajorsAndMinors;
		protected TextView mTxtAwayMajorsAndMinors;
		protected TextView mTxtStream;
		protected LinearLayout mLytWrapButtons;
		protected LinearLayout mLytWhiteLayer;
		protected AimTimer mTimer;
		protected TextView txtFirstQHomeScore;
		protected TextView txtFirstQ;
		protected TextView txtFirstQAwayScore;
		protected  TextView txtSecondQHomeScore;
		protected  TextView txtSecondQ;
		protected TextView txtSecondQAwayScore;
		protected TextView txtThirdQHomeScore;
		protected TextView txtThirdQ;
		protected TextView txtThirdQAwayScore;
		protected TextView txtFourthQHomeScore;
		protected TextView txtFourthQ;
		protected TextView txtFourthQAwayScore;
		protected RelativeLayout lytPeriodWrap;
		protected ImageView mImgLiveAnim;

		/**
		 * Each cast assumes the layout's widget at that id has the stated type; a mismatch throws
		 * when the holder is built. The period panel field is bound to the lytQuarterResults id.
		 */
		public LiveItemViewHolder(View view) {
			super(view);
			this.row = view;
			this.mImgBtnHomeTeam = (ImageButton) view.findViewById(R.id.imgHomeTeam);
			this.mImgBtnAwayTeam = (ImageButton) view.findViewById(R.id.imgAwayTeam);
			this.mTxtGameVenue = (TextView) view.findViewById(R.id.txtGameVenue);
			this.mTxtDate = (TextView) view.findViewById(R.id.txtDate);
			this.mTxtTime = (TextView) view.findViewById(R.id.txtTime);
			this.mTxtFullMatch = (TextView) view.findViewById(R.id.txtFullMatch);
			this.mBtnNowStreaming = (Button) view.findViewById(R.id.btnNowStreaming);
			this.mBtnMatchCentreMiddle = (Button) view.findViewById(R.id.btnMatchCentreMiddle);
			this.mBtnMatchCentre = (Button) view.findViewById(R.id.btnMatchCentre);
			this.mBtnHowToListen = (Button) view.findViewById(R.id.btnHowToListen);
			this.mTxtHomeScore = (TextView) view.findViewById(R.id.txtHomeTeamScore);
			this.mTxtAwayScore = (TextView) view.findViewById(R.id.txtAwayTeamScore);
			this.mContainerHomeScores = view.findViewById(R.id.containerHomeScores);
			this.mContainerAwayScores = view.findViewById(R.id.containerAwayScores);
			this.mTxtHomeMajorsAndMinors = (TextView) view.findViewById(R.id.txtHomeTeamMajorsAndMinors);
			this.mTxtAwayMajorsAndMinors = (TextView) view.findViewById(R.id.txtAwayTeamMajorsAndMinors);
			this.mTxtStream = (TextView) view.findViewById(R.id.txtStream);
			this.mLytWrapButtons = (LinearLayout) view.findViewById(R.id.lytWrapButtons);
			this.mLytWhiteLayer = (LinearLayout) view.findViewById(R.id.lytWhiteLayer);
			this.mTimer = (AimTimer) view.findViewById(R.id.timer);
			this.txtFirstQHomeScore = (TextView)view.findViewById(R.id.txtFirstQHomeScore);
			this.txtFirstQ = (TextView)view.findViewById(R.id.txtFirstQ);
			this.txtFirstQAwayScore = (TextView)view.findViewById(R.id.txtFirstQAwayScore);
			this.txtSecondQHomeScore = (TextView)view.findViewById(R.id.txtSecondQHomeScore);
			this.txtSecondQ = (TextView)view.findViewById(R.id.txtSecondQ);
			this.txtSecondQAwayScore = (TextView)view.findViewById(R.id.txtSecondQAwayScore);
			this.txtThirdQHomeScore = (TextView)view.findViewById(R.id.txtThirdQHomeScore);
			this.txtThirdQ = (TextView)view.findViewById(R.id.txtThirdQ);
			this.txtThirdQAwayScore = (TextView)view.findViewById(R.id.txtThirdQAwayScore);
			this.txtFourthQHomeScore = (TextView)view.findViewById(R.id.txtFourthQHomeScore);
			this.txtFourthQ = (TextView)view.findViewById(R.id.txtFourthQ);
			this.txtFourthQAwayScore = (TextView)view.findViewById(R.id.txtFourthQAwayScore);
			this.lytPeriodWrap = (RelativeLayout)view.findViewById(R.id.lytQuarterResults);
			this.mImgLiveAnim = (ImageView) view.findViewById(R.id.imgLiveAnim);

			// set defaults
			this.mTxtDate.setVisibility(View.GONE);
			// These defaults apply only when a holder is first created. A recycled holder keeps
			// the previous bind's state, so each status branch in loadMatch sets the visibility of
			// the views it relies on.
			this.mTxtTime.setVisibility(View.GONE);
			this.mTxtFullMatch.setVisibility(View.GONE);
			this.mContainerHomeScores.setVisibility(View.GONE);
			this.mContainerAwayScores.setVisibility(View.GONE);
			this.mTxtHomeMajorsAndMinors.setVisibility(View.GONE);
			this.mTxtAwayMajorsAndMinors.setVisibility(View.GONE);

		}
	}

	/**
	 * Chooses one of three layouts by statusValue: SCHEDULED, COMPLETE, or any of PREMATCH,
	 * PLAYING and POSTMATCH. For any other status only the venue, the click listeners and the
	 * logos are updated, and every other view keeps its previous state.
	 */
	protected void loadMatch(LiveItemViewHolder holder, MatchItem item) {

		// Read before item may be replaced. The replacement is looked up by this same id, so the
		// value that listeners capture is the same either way.
		final int id = item.id;
		// Use updated information for the fixture if available
        if (app.currentNextAndPastMatchesFeed != null && app.currentNextAndPastMatchesFeed.getMatches() != null && app.currentNextAndPastMatchesFeed.getMatchByMatchId(id) != null) {
            // Only the local variable changes; the entry in items stays as it was, so the feed's
            // copy is re-fetched on every bind.
            item = app.currentNextAndPastMatchesFeed.getMatchByMatchId(id);
        }

		// Assumes location and venueName are set; a null at either level throws here, before any
		// other view is touched.
		holder.mTxtGameVenue.setText(item.location.venueName.toUpperCase());
		// Both match-centre buttons start the same screen with the "matchId" extra. Listeners are
		// set on every bind, which replaces those left on a recycled holder by an earlier match.
		holder.mBtnMatchCentre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("matchId", id);
				Intent intent = new Intent(mContext, MatchCentreActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		holder.mBtnMatchCentreMiddle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("matchId", id);
				Intent intent = new Intent(mContext, MatchCentreActivity.class);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		// Final copy of the possibly replaced match, so the anonymous listeners below see the
		// feed's version rather than the list entry.
		final MatchItem matchItem = item;
		holder.mBtnNowStreaming.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showStreamingDialog(matchItem);
			}
		});

		// Setup how to listen
		holder.mBtnHowToListen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The how-to-listen screen gets only the match id, under the same "matchId" key
				// that the match centre uses.
				Intent intent = new Intent(mContext, HowToListenActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("matchId", id);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		// Setup team images
		holder.mImgBtnHomeTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read when the click happens, from the captured match, and
				// onTeamImageClicked ignores ids below zero or missing from the feed.
				onTeamImageClicked(matchItem.homeTeam.id);
			}
		});
		holder.mImgBtnAwayTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTeamImageClicked(matchItem.awayTeam.id);
			}
		});

		// Load the image using Glide
		String logoUrlHome = null;
		// A logo loads only when the team is in teamsFeed and has a non-empty URL; otherwise Glide
		// is not called and the button keeps the image it already had. teamsFeed itself is assumed
		// to be non-null.
		String logoUrlAway = null;

		if (app.teamsFeed.getTeam(item.homeTeam.id) != null) {
			logoUrlHome = app.teamsFeed.getTeam(item.homeTeam.id).getLogoUrl();
		}
		if (app.teamsFeed.getTeam(item.awayTeam.id) != null) {
			logoUrlAway = app.teamsFeed.getTeam(item.awayTeam.id).getLogoUrl();
		}
		if (logoUrlHome != null && !logoUrlHome.isEmpty()) {
			Glide.with(mContext).load(logoUrlHome).into(holder.mImgBtnHomeTeam);
		}
		if (logoUrlAway != null && !logoUrlAway.isEmpty()) {
			Glide.with(mContext).load(logoUrlAway).into(holder.mImgBtnAwayTeam);
		}

		// Scheduled
		if (item.statusValue == MatchItem.SCHEDULED) {
			// A scheduled match shows its date and time and hides every live or result element:
			// the full-match label, the buttons, the live animation, the timer and the score
			// containers.
			holder.mTxtDate.setVisibility(View.VISIBLE);
			holder.mTxtTime.setVisibility(View.VISIBLE);
			holder.mTxtFullMatch.setVisibility(View.GONE);
			holder.mLytWrapButtons.setVisibility(View.GONE);
			holder.mBtnMatchCentreMiddle.setVisibility(View.GONE);
			holder.mBtnNowStreaming.setVisibility(View.GONE);
			holder.mImgLiveAnim.setVisibility(View.GONE);
			holder.mBtnHowToListen.setVisibility(View.GONE);
			holder.mTimer.setVisibility(View.GONE);

            // The app_name resource text picks the layout variant. Only a name containing "Footy"
            // hides the quarter-results panel here; the other branch hides the button wrapper a
            // second time.
            if (mContext.getString(R.string.app_name).contains("Footy")) {
                holder.lytPeriodWrap.setVisibility(View.GONE);
            } else {
                holder.mLytWrapButtons.setVisibility(View.GONE);
            }

			holder.mContainerHomeScores.setVisibility(View.GONE);
			holder.mContainerAwayScores.setVisibility(View.GONE);

			// Both strings come from FixtureHelpers. The time is lowercased and prefixed with a
			// space so that it reads as a continuation of the date text beside it.
			String szDate = FixtureHelpers.getDateDisplayStringScheduled(item);
			holder.mTxtDate.setText(szDate);
			String szTime = FixtureHelpers.getTimeDisplayStringScheduled(item);
			holder.mTxtTime.setText(" " + szTime.toLowerCase());

			// For a scheduled match, the stream label is the only sign that commentary will be
			// available.
			if (item.isCommentaryAvailable) {
				holder.mTxtStream.setVisibility(View.VISIBLE);
			} else {
				holder.mTxtStream.setVisibility(View.GONE);
			}

			// The plain background and transparent overlay reset whatever the live branch may have
			// set on a recycled row, where the row gets a team gradient and a tinted overlay.
			holder.row.setBackgroundColor(mContext.getResources().getColor(R.color.background_no_live_match));
			holder.mLytWhiteLayer.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		} else // Completed
		if (item.statusValue == MatchItem.COMPLETE) {
			// A completed match still shows its scheduled date and time, plus the fixed "Full
			// Time" label.
			String szDate = FixtureHelpers.getDateDisplayStringScheduled(item);
			holder.mTxtDate.setText(szDate);
			String szTime = FixtureHelpers.getTimeDisplayStringScheduled(item);
			holder.mTxtTime.setText(" " + szTime.toLowerCase());
			holder.mTxtDate.setVisibility(View.VISIBLE);
			holder.mTxtTime.setVisibility(View.VISIBLE);
			holder.mTxtStream.setVisibility(View.GONE);
			holder.mTxtFullMatch.setVisibility(View.VISIBLE);
			holder.mTxtFullMatch.setText("Full Time");
			holder.mTxtFullMatch.setAllCaps(true);
			holder.mImgLiveAnim.setVisibility(View.GONE);
			holder.mLytWrapButtons.setVisibility(View.GONE);
			// Only the centred match-centre button stays, on the light background, since there is
			// no stream to offer once the match is over.
			holder.mBtnMatchCentreMiddle.setVisibility(View.VISIBLE);
			holder.mBtnMatchCentreMiddle.setBackgroundColor(mContext.getResources().getColor(R.color.background_light));
			holder.mBtnNowStreaming.setVisibility(View.GONE);
			holder.mBtnHowToListen.setVisibility(View.GONE);
			holder.mTimer.setVisibility(View.GONE);

            if (mContext.getString(R.string.app_name).contains("Footy")) {
                // The panel is filled only when summaries exist. When the list is null or empty,
                // this branch leaves the panel's visibility as it already was.
                if (item.periodSummaryItems != null && !item.periodSummaryItems.isEmpty()) {
                    holder.lytPeriodWrap.setVisibility(View.VISIBLE);
                    // Every slot is preset to "-" so that a missing quarter never shows a previous
                    // match's figure on a recycled row.
                    holder.txtFirstQHomeScore.setText("-");
                    holder.txtFirstQAwayScore.setText("-");
                    holder.txtSecondQHomeScore.setText("-");
                    holder.txtSecondQAwayScore.setText("-");
                    holder.txtThirdQHomeScore.setText("-");
                    holder.txtThirdQAwayScore.setText("-");
                    holder.txtFourthQHomeScore.setText("-");
                    holder.txtFourthQAwayScore.setText("-");
                    if (item.periodSummaryItems.get(0) != null) {
                        // Quarter scores are shown as goals.behinds, so 3 goals and 2 behinds
                        // reads "3.2". Quarters past the list's size, or null entries, keep the
                        // "-" set above.
                        holder.txtFirstQHomeScore.setText(String.valueOf(item.periodSummaryItems.get(0).homeGoals) + "." + String.valueOf(item.periodSummaryItems.get(0).homeBehinds));
                        holder.txtFirstQAwayScore.setText(String.valueOf(item.periodSummaryItems.get(0).awayGoals) + "." + String.valueOf(item.periodSummaryItems.get(0).awayBehinds));
                    }
                    // The size checks keep get(i) in range; with two summaries, the third and
                    // fourth quarters keep their "-".
                    if (item.periodSummaryItems.size() >= 2) {
                        if (item.periodSummaryItems.get(1) != null) {
                            holder.txtSecondQHomeScore.setText(String.valueOf(item.periodSummaryItems.get(1).homeGoals) + "." + String.valueOf(item.periodSummaryItems.get(1).homeBehinds));
                            holder.txtSecondQAwayScore.setText(String.valueOf(item.periodSummaryItems.get(1).awayGoals) + "." + String.valueOf(item.periodSummaryItems.get(1).awayBehinds));
                        }
                    }
                    if (item.periodSummaryItems.size() >= 3) {
                        if (item.periodSummaryItems.get(2) != null) {
                            holder.txtThirdQHomeScore.setText(String.valueOf(item.periodSummaryItems.get(2).homeGoals) + "." + String.valueOf(item.periodSummaryItems.get(2).homeBehinds));
                            holder.txtThirdQAwayScore.setText(String.valueOf(item.periodSummaryItems.get(2).awayGoals) + "." + String.valueOf(item.periodSummaryItems.get(2).awayBehinds));
                        }
                    }
                    if (item.periodSummaryItems.size() >= 4) {
                        if (item.periodSummaryItems.get(3) != null) {
                            holder.txtFourthQHomeScore.setText(String.valueOf(item.periodSummaryItems.get(3).homeGoals) + "." + String.valueOf(item.periodSummaryItems.get(3).homeBehinds));
                            holder.txtFourthQAwayScore.setText(String.valueOf(item.periodSummaryItems.get(3).awayGoals) + "." + String.valueOf(item.periodSummaryItems.get(3).awayBehinds));
                        }
                    }
                }
            } else {
                    // Outside the "Footy" variant the quarter panel is always hidden for completed
                    // matches.
                    holder.lytPeriodWrap.setVisibility(View.GONE);
            }

			// Scores
			holder.mContainerHomeScores.setVisibility(View.VISIBLE);
			holder.mContainerAwayScores.setVisibility(View.VISIBLE);
			// The main score is an int total printed as-is, for example 87 becomes "87".
			holder.mTxtHomeScore.setText(Integer.toString(item.homeScore1));
			holder.mTxtAwayScore.setText(Integer.toString(item.awayScore1));

			// Check if the user wants to show majors & minors
			if (TripleMSportsApp.getInstance().getShowMajorsAndMinors()) {
                // Missing parts default to "0": homeScore2 "12" with a null homeScore3 gives
                // "12.0", and both null gives "0.0".
                String szHomeMajorsAndMinors = (item.homeScore2 != null ? item.homeScore2 : "0") + "." + (item.homeScore3 != null ? item.homeScore3 : "0");
				String szAwayMajorsAndMinors = (item.awayScore2 != null ? item.awayScore2 : "0") + "." + (item.awayScore3 != null ? item.awayScore3 : "0");
				holder.mTxtHomeMajorsAndMinors.setText(szHomeMajorsAndMinors);
				holder.mTxtAwayMajorsAndMinors.setText(szAwayMajorsAndMinors);
				holder.mTxtHomeMajorsAndMinors.setVisibility(View.VISIBLE);
				holder.mTxtAwayMajorsAndMinors.setVisibility(View.VISIBLE);
			} else {
				holder.mTxtHomeMajorsAndMinors.setVisibility(View.GONE);
				holder.mTxtAwayMajorsAndMinors.setVisibility(View.GONE);
			}

			// Same reset as the scheduled branch, so a row recycled from a live match loses its
			// gradient.
			holder.row.setBackgroundColor(mContext.getResources().getColor(R.color.background_no_live_match));
            holder.mLytWhiteLayer.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		} else // Prematch / Playing / Postmatch
		if (item.statusValue == MatchItem.PREMATCH || item.statusValue == MatchItem.PLAYING || item.statusValue == MatchItem.POSTMATCH) {

			// Live statuses always show the quarter panel in the "Footy" variant. In the other
			// variant this block is skipped, so majors and minors keep their holder state.
			if (mContext.getString(R.string.app_name).contains("Footy")) {
				holder.lytPeriodWrap.setVisibility(View.VISIBLE);

                if (TripleMSportsApp.getInstance().getShowMajorsAndMinors()) {
                    String szHomeMajorsAndMinors = (item.homeScore2 != null ? item.homeScore2 : "0") + "." + (item.homeScore3 != null ? item.homeScore3 : "0");
                    String szAwayMajorsAndMinors = (item.awayScore2 != null ? item.awayScore2 : "0") + "." + (item.awayScore3 != null ? item.awayScore3 : "0");
                    holder.mTxtHomeMajorsAndMinors.setText(szHomeMajorsAndMinors);
                    holder.mTxtAwayMajorsAndMinors.setText(szAwayMajorsAndMinors);
                    holder.mTxtHomeMajorsAndMinors.setVisibility(View.VISIBLE);
                    holder.mTxtAwayMajorsAndMinors.setVisibility(View.VISIBLE);
                } else {
                    holder.mTxtHomeMajorsAndMinors.setVisibility(View.GONE);
                    holder.mTxtAwayMajorsAndMinors.setVisibility(View.GONE);
                }

                // Unlike the completed branch, each slot is written explicitly with either a value
                // or "-". With three summaries the first three show "goals.behinds" and the fourth
                // shows "-"; with none, all eight show "-".
                if (item.periodSummaryItems != null && !item.periodSummaryItems.isEmpty()) {
                    if (item.periodSummaryItems.get(0) != null) {
                        holder.txtFirstQHomeScore.setText(String.valueOf(item.periodSummaryItems.get(0).homeGoals) + "." + String.valueOf(item.periodSummaryItems.get(0).homeBehinds));
                        holder.txtFirstQAwayScore.setText(String.valueOf(item.periodSummaryItems.get(0).awayGoals) + "." + String.valueOf(item.periodSummaryItems.get(0).awayBehinds));
                    } else {
                        holder.txtFirstQHomeScore.setText("-");
                        holder.txtFirstQAwayScore.setText("-");
                    }

                    if (item.periodSummaryItems.size() >= 2) {
                        if (item.periodSummaryItems.get(1) != null) {
                            holder.txtSecondQHomeScore.setText(String.valueOf(item.periodSummaryItems.get(1).homeGoals) + "." + String.valueOf(item.periodSummaryItems.get(1).homeBehinds));
                            holder.txtSecondQAwayScore.setText(String.valueOf(item.periodSummaryItems.get(1).awayGoals) + "." + String.valueOf(item.periodSummaryItems.get(1).awayBehinds));
                        } else {
                            holder.txtSecondQHomeScore.setText("-");
                            holder.txtSecondQAwayScore.setText("-");
                        }
                    } else {
                        holder.txtSecondQHomeScore.setText("-");
                        holder.txtSecondQAwayScore.setText("-");
                    }

                    if (item.periodSummaryItems.size() >= 3) {
                        if (item.periodSummaryItems.get(2) != null) {
                            holder.txtThirdQHomeScore.setText(String.valueOf(item.periodSummaryItems.get(2).homeGoals) + "." + String.valueOf(item.periodSummaryItems.get(2).homeBehinds));
                            holder.txtThirdQAwayScore.setText(String.valueOf(item.periodSummaryItems.get(2).awayGoals) + "." + String.valueOf(item.periodSummaryItems.get(2).awayBehinds));
                        } else {
                            holder.txtThirdQHomeScore.setText("-");
                            holder.txtThirdQAwayScore.setText("-");
                        }
                    } else {
                        holder.txtThirdQHomeScore.setText("-");
                        holder.txtThirdQAwayScore.setText("-");
                    }

                    if (item.periodSummaryItems.size() >= 4) {
                        if (item.periodSummaryItems.get(3) != null) {
                            holder.txtFourthQHomeScore.setText(String.valueOf(item.periodSummaryItems.get(3).homeGoals) + "." + String.valueOf(item.periodSummaryItems.get(3).homeBehinds));
                            holder.txtFourthQAwayScore.setText(String.valueOf(item.periodSummaryItems.get(3).awayGoals) + "." + String.valueOf(item.periodSummaryItems.get(3).awayBehinds));
                        } else {
                            holder.txtFourthQHomeScore.setText("-");
                            holder.txtFourthQAwayScore.setText("-");
                        }
                    } else {
                        holder.txtFourthQHomeScore.setText("-");
                        holder.txtFourthQAwayScore.setText("-");
                    }
                } else {
                    holder.txtFirstQHomeScore.setText("-");
                    holder.txtFirstQAwayScore.setText("-");

                    holder.txtSecondQHomeScore.setText("-");
                    holder.txtSecondQAwayScore.setText("-");

                    holder.txtThirdQHomeScore.setText("-");
                    holder.txtThirdQAwayScore.setText("-");

                    holder.txtFourthQHomeScore.setText("-");
                    holder.txtFourthQAwayScore.setText("-");
                }


            }

			// The live animation start assumes the image's drawable is an AnimationDrawable; any
			// other drawable makes the cast throw.
			if (item.isCommentaryAvailable) {
				holder.mBtnNowStreaming.setVisibility(View.VISIBLE);
				holder.mBtnHowToListen.setVisibility(View.GONE);

				((AnimationDrawable) holder.mImgLiveAnim.getDrawable()).start();
				holder.mImgLiveAnim.setVisibility(View.VISIBLE);

				// Becomes true only when the player is running and the current station's "id"
				// equals the key of one of this match's streams.
				boolean bNowPlaying = false;

				if (app.isPlaying()) {
					// check whether the current station is one of this match's streams
					if (item.streamItems != null && !item.streamItems.isEmpty()) {
						for (StreamItem streamItem : item.streamItems) {
							// Relies on currentStation being set whenever isPlaying() is true; the
							// first matching key ends the loop.
							if (app.currentStation.getValue("id").equals(streamItem.key)) {
								bNowPlaying = true;
								break;
							}
						}
					}

					// When this match is the one playing, the label says so and a single
					// primary-coloured match-centre button replaces the button pair.
					if (bNowPlaying) {
						holder.mTxtFullMatch.setText("LIVE - Now Streaming");
						holder.mTxtFullMatch.setAllCaps(false);
						holder.mBtnMatchCentreMiddle.setVisibility(View.VISIBLE);
						holder.mBtnMatchCentreMiddle.setBackgroundColor(mContext.getResources().getColor(R.color.primary));
						holder.mLytWrapButtons.setVisibility(View.GONE);
					} else {
						// Playing another station: the row offers the button pair, including the
						// streaming button shown above, so the user can switch to this match.
						holder.mTxtFullMatch.setText("Live");
						holder.mTxtFullMatch.setAllCaps(true);
						holder.mBtnMatchCentreMiddle.setVisibility(View.GONE);
						holder.mLytWrapButtons.setVisibility(View.VISIBLE);
						holder.mBtnMatchCentre.setVisibility(View.VISIBLE);
					}
				} else {
					// Player idle: with streams the row offers the button pair as above; without
					// streams it hides the streaming button and animation and shows "Now" with a
					// centred match-centre button.
					if (item.streamItems != null && !item.streamItems.isEmpty()) {
						holder.mTxtFullMatch.setText("Live");
						holder.mTxtFullMatch.setAllCaps(true);
						holder.mBtnMatchCentreMiddle.setVisibility(View.GONE);
						holder.mLytWrapButtons.setVisibility(View.VISIBLE);
						holder.mBtnMatchCentre.setVisibility(View.VISIBLE);
					} else {
						holder.mBtnNowStreaming.setVisibility(View.GONE);
						holder.mTxtFullMatch.setText("Now");
						holder.mTxtFullMatch.setAllCaps(true);
						holder.mImgLiveAnim.setVisibility(View.GONE);
						holder.mBtnMatchCentreMiddle.setVisibility(View.VISIBLE);
						holder.mBtnMatchCentreMiddle.setBackgroundColor(mContext.getResources().getColor(R.color.primary));
						holder.mLytWrapButtons.setVisibility(View.GONE);
					}
				}
			} else {
				// No commentary: no streaming button and no animation. The "Footy" variant offers
				// how-to-listen next to the match centre, while the other variant shows only the
				// centred match-centre button.
				holder.mBtnNowStreaming.setVisibility(View.GONE);
				holder.mTxtFullMatch.setText("Now");
				holder.mTxtFullMatch.setAllCaps(true);
				holder.mImgLiveAnim.setVisibility(View.GONE);

				if (mContext.getString(R.string.app_name).contains("Footy")) {
					holder.mBtnMatchCentreMiddle.setVisibility(View.GONE);
					holder.mLytWrapButtons.setVisibility(View.VISIBLE);
					holder.mBtnHowToListen.setVisibility(View.VISIBLE);
					holder.mBtnMatchCentre.setVisibility(View.VISIBLE);
				} else {
					holder.mBtnMatchCentreMiddle.setVisibility(View.VISIBLE);
					holder.mBtnMatchCentreMiddle.setBackgroundColor(mContext.getResources().getColor(R.color.primary));
					holder.mLytWrapButtons.setVisibility(View.GONE);
					holder.mBtnHowToListen.setVisibility(View.GONE);
				}
			}
			// Every live status shows the status label and hides the scheduled-only stream label,
			// whichever commentary branch ran.
			holder.mTxtFullMatch.setVisibility(View.VISIBLE);
			holder.mTxtStream.setVisibility(View.GONE);

			// Scores
			holder.mContainerHomeScores.setVisibility(View.VISIBLE);
			holder.mContainerAwayScores.setVisibility(View.VISIBLE);
			// Same int totals as the completed branch, updated on each bind while the match is
			// live.
			holder.mTxtHomeScore.setText(Integer.toString(item.homeScore1));
			holder.mTxtAwayScore.setText(Integer.toString(item.awayScore1));

			holder.mTxtDate.setVisibility(View.VISIBLE);
			holder.mTxtTime.setVisibility(View.VISIBLE);

			// POSTMATCH overrides the label set above with "Full Time", hides the timer and
			// animation, and restores the scheduled date and time. The label's caps setting stays
			// as the commentary branch left it.
			if (item.statusValue == MatchItem.POSTMATCH) {
				holder.mTxtFullMatch.setText("Full Time");
				holder.mImgLiveAnim.setVisibility(View.GONE);
				holder.mTimer.setVisibility(View.GONE);

				String szDate = FixtureHelpers.getDateDisplayStringScheduled(item);
				holder.mTxtDate.setText(szDate);

				String szTime = FixtureHelpers.getTimeDisplayStringScheduled(item);
				holder.mTxtTime.setText(" " + szTime.toLowerCase());
			} else {
				// Outside POSTMATCH the date view is reused for the current period name and the
				// time view is hidden. currentPeriod must be non-null, because equals is called on
				// it next.
				holder.mTxtDate.setText(item.currentPeriod + " ");
				holder.mTxtTime.setVisibility(View.GONE);

				// The clock runs only for periods outside this list of breaks and pre-match
				// labels; for example, "Half-time" hides the timer and a period such as "2nd
				// quarter" shows it.
				if (!item.currentPeriod.equals("Quarter time") && !item.currentPeriod.equals("Half-time")
						&& !item.currentPeriod.equals("Three-quarter time") && !item.currentPeriod.equals("Match scheduled")
						&& !item.currentPeriod.equals("Pre-match")) {

					// A fresh currentTime replaces any stored start value for this match in the
					// host's map, and the timer restarts from it. Hosts other than MainActivity
					// and PlayerExpandedActivity have no map, so their timer is made visible
					// without being started.
					if ((item.currentTime != null)) {

						if (mContext instanceof MainActivity) {
							if (((MainActivity) mContext).startMsSsByMatchId.containsKey(item.id)) {
								((MainActivity) mContext).startMsSsByMatchId.remove(item.id);
							}
							((MainActivity) mContext).startMsSsByMatchId.put(item.id, item.currentTime);
							holder.mTimer.startTimer(((MainActivity) mContext).startMsSsByMatchId.get(item.id), null);

						} else if (mContext instanceof PlayerExpandedActivity) {
							if (((PlayerExpandedActivity) mContext).startMsSsByMatchId.containsKey(item.id)) {
								((PlayerExpandedActivity) mContext).startMsSsByMatchId.remove(item.id);
							}
							((PlayerExpandedActivity) mContext).startMsSsByMatchId.put(item.id, item.currentTime);
							holder.mTimer.startTimer(((PlayerExpandedActivity) mContext).startMsSsByMatchId.get(item.id), null);

						}
					} else {
						// Without a fresh time, the stored value restarts the timer, but only
						// while the host's update flag is false and an entry for this match
						// exists; otherwise the timer is shown unchanged.
						if (mContext instanceof MainActivity) {
							if (!((MainActivity) mContext).update) {
								if (((MainActivity) mContext).startMsSsByMatchId.containsKey(item.id)) {
									holder.mTimer.startTimer(((MainActivity) mContext).startMsSsByMatchId.get(item.id), null);
								}
							}
						} else if (mContext instanceof PlayerExpandedActivity) {
							if (!((PlayerExpandedActivity) mContext).update) {
								if (((PlayerExpandedActivity) mContext).startMsSsByMatchId.containsKey(item.id)) {
									holder.mTimer.startTimer(((PlayerExpandedActivity) mContext).startMsSsByMatchId.get(item.id), null);
								}
							}
						}
					}

					// Visibility is set even when no start call was made on this bind, so the
					// timer shows whatever state it already had.
					holder.mTimer.setVisibility(View.VISIBLE);
				} else {
					holder.mTimer.setVisibility(View.GONE);
				}
			}

			// Set the background color for live / playing item
			if (app.teamsFeed.getTeam(item.homeTeam.id) != null && app.teamsFeed.getTeam(item.awayTeam.id) != null) {
				// Both team colours are parsed as base-16 ints, so getHexColor must return hex
				// digits that fit a positive int; null, non-hex text, or a value above 7FFFFFFF
				// makes parseInt throw. The same alpha is applied to both colours before
				// building the left-to-right gradient.
				int colors[] = { Integer.parseInt(app.teamsFeed.getTeam(item.homeTeam.id).getHexColor(), 16) | 0xF2000000, Integer.parseInt(app.teamsFeed.getTeam(item.awayTeam.id).getHexColor(), 16) | 0xF2000000 };
				// Home colour on the left, away colour on the right. For example, "1A2B3C" parses
				// to 0x1A2B3C and the OR makes it 0xF21A2B3C. If either team is missing from the
				// feed, the row keeps its previous background.
				GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
				// The drawable replaces the colour background set by the other branches, and the
				// tinted overlay set next sits above it.
				holder.row.setBackgroundDrawable(gradientDrawable);
			}

			holder.mLytWhiteLayer.setBackgroundColor(mContext.getResources().getColor(R.color.general_white_80));
		}
	}

	/**
	 * A negative team id is ignored, as is an id missing from the teams feed.
	 */
	private void onTeamImageClicked(int teamId) {

		// Negative ids are screened out before the feed lookup, so the lookup only ever receives
		// ids from zero upward.
		if (teamId >= 0) {
			TeamItem team = app.teamsFeed.getTeam(teamId);
			if (team != null) {
				// The Intent takes the application context, but it is started from the activity,
				// so it opens in the activity's task. The extra carries the team's own id as read
				// from the feed.
				Intent intent = new Intent(app, TeamActivity.class);
				intent.putExtra("teamId", team.getTeamId());
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * Builds a confirm dialog for switching to the match's stream. The title and description come
	 * from the first stream item, because the loop breaks after one pass. Without usable stream
	 * data it falls back to the current station's "location" and the first station's "id"; both
	 * fallbacks assume a current station and a non-empty station list.
	 */
	private void showStreamingDialog(MatchItem item) {
		String szTitle = null;
		String szDescribe = null;

		if (item.streamItems != null && !item.streamItems.isEmpty()) {
			for (StreamItem streamItem : item.streamItems) {
				// A stream key is treated as a station id: it is later matched against each
				// station's "id" value in changeStation.
				szTitle = streamItem.key;
				szDescribe = streamItem.description;
				break;
			}
		}

		// The two fallbacks are separate, so a stream with a key but no description keeps its key
		// and only borrows the current station's location.
		if (szDescribe == null) {
			// Fall back to the current station's location
			szDescribe = app.currentStation.getValue("location");
		}

		if (szTitle == null) {
			// Fall back to the first station
			szTitle = app.stations.getStation(0).getValue("id");
		}

		final String describe = szDescribe;
		final String title = szTitle;
		// The status is captured for the analytics event that changeStation sends, whichever path
		// it takes.
		final int status = item.statusValue;

		// The wrapper applies the app theme to the support AlertDialog regardless of the
		// activity's own theme.
		ContextThemeWrapper ctw = new ContextThemeWrapper(mContext, R.style.TripleMSportsTheme);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);

		// Title and body are both format strings filled with the same description text.
		alertDialogBuilder.setTitle(String.format(mContext.getResources().getString(R.string.streaming_dialog_title), describe));
		alertDialogBuilder.setMessage(String.format(mContext.getResources().getString(R.string.streaming_dialog_body), describe));
		alertDialogBuilder.setCancelable(true);
		// Only the positive button acts; the chosen station id and match status reach
		// changeStation through the final copies above.
		alertDialogBuilder.setPositiveButton(R.string.streaming_great, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Change the current station
				changeStation(title, status);
			}
		});
		// The negative button only closes the dialog, which the framework does by default after
		// any button click.
		alertDialogBuilder.setNegativeButton(R.string.streaming_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// If this button is clicked, then do nothing
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Two paths. For a different or absent current station, it finds the station by id and
	 * restarts the stream on it. For the same station, it resumes playback or tells the user it is
	 * already playing. Both paths send an analytics event, then start the host's playout feed.
	 */
	private void changeStation(String stationId, int status) {
		Station station = null;

		// A null current station counts as different; the short-circuit stops getValue from being
		// called on null.
		if (app.currentStation == null || !app.currentStation.getValue("id").equals(stationId)) {
			// The switch event is sent before anything is checked, so it is recorded even when no
			// station matches or on-demand audio blocks the switch.
			app.analytics.sendAnalyticsEvent("Stream", "Stream Start", "Stream switch", status);

			// Find the selected station.
			ArrayList<Station> stations = app.stations.getStations();
			// Linear search by "id" value. If nothing matches, station stays null and no new
			// stream is started.
			for (int i = 0; i < stations.size(); i++) {
				if (app.stations.getStation(i).getValue("id").equals(stationId)) {
					station = app.stations.getStation(i);
					break;
				}
			}

			// Only switch when no on-demand audio is playing
			if (!app.isOnDemandPlaying()) {
				// The stream is stopped before a match is confirmed, so an unknown station id
				// leaves nothing playing.
				app.stopStreaming();

				// Start the new station:
				if (station != null) {
					// The live-match flag is set before the station is initialised, so the player
					// sees it from the start of the new stream.
					app.isListeningLiveMatch = true;
					app.initStream(station, false, false);

					// The high- and low-quality MIME types are set after initStream and before
					// startStreaming, so the start uses this station's formats.
					app.setMimeType(station.getValue("highQualitystreamMimeType"), station.getValue("lowQualitystreamMimeType"));
					app.startStreaming();

				}
			}
		} else {
			// Same station: an idle player is restarted; a running one is left alone and the user
			// sees a toast.
			if (!app.isPlaying()) {
				app.startStreaming();
			} else {
				Toast.makeText(mContext, "You are already listening to the coverage", Toast.LENGTH_LONG).show();
			}
			// Sent on both the resume and the already-playing path, labelled as a plain start
			// rather than a switch.
			app.analytics.sendAnalyticsEvent("Stream", "Stream Start", "Stream start", status);
		}

		// Start the playout feed
		((ActivityBase) mContext).startPlayoutFeed();

		// Every path above has reached the ActivityBase cast that starts the playout feed, so the
		// host must extend ActivityBase. Only a MainActivity host also rebuilds its toolbar after
		// the change.
		if (mContext instanceof MainActivity) {
			((MainActivity) mContext).initToolbar();
		}
	}


}
