/*
 * Turns one mixed list of news articles, ad placeholders, match fixtures and a catch-up marker
 * into RecyclerView rows. getItemViewType sorts each object into one of six int codes by its
 * class, and a NewsItem also by its viewType. onCreateViewHolder then inflates a layout and holder
 * for that code, and onBindViewHolder checks the object's class again and fills that holder. Rows
 * read shared state from the TripleMSportsApp singleton, such as the teams, catch-up and station
 * feeds and the playback state, and they open screens through the Activity passed in. The owner
 * must set the click listeners and the ad unit id before rows bind, because binding reads them
 * only at that moment.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import au.com.evvafen.sports.controller.activity.TeamActivity;
import au.com.evvafen.sports.controller.helper.FixtureHelpers;
import au.com.evvafen.sports.model.AdItem;
import au.com.evvafen.sports.model.CatchUpItem;
import au.com.evvafen.sports.model.MatchItem;
import au.com.evvafen.sports.model.NewsItem;
import au.com.evvafen.sports.model.PodcastItem;
import au.com.evvafen.sports.model.StreamItem;
import au.com.evvafen.sports.model.TeamItem;
import au.com.evvafen.sports.utils.Consts;
import au.com.evvafen.sports.utils.FuzzyDate;
import au.com.evvafen.sports.view.AimTimer;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.renvolia.framework.model.Station;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Row count and order are exactly those of items, so the owner decides where ads, fixtures and the
 * catch-up block sit; the adapter adds, drops and reorders nothing.
 */
public class NewsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every news row. Binding stores the row's adapter position in the lytButton tag, so
     * this listener can read the tag to find which article was tapped. Rows bound before it is set
     * keep the earlier value, which may be null.
     */
    private View.OnClickListener onClickListener;
    /**
     * Attached to both the whole block and the Listen Now button of the first catch-up slot; the
     * next listener does the same for the second slot. No tag is set, so each listener knows its
     * slot only by being a separate object.
     */
    private View.OnClickListener onCatchUp1ClickListener;
    private View.OnClickListener onCatchUp2ClickListener;

    /**
     * Row type codes that getItemViewType returns and onCreateViewHolder turns back into layouts.
     * They must stay distinct. AD_VIEW has no branch of its own there and reaches the ad layout
     * through the final else, as any unknown code would.
     */
    private static final int HERO_VIEW = 0;
    private static final int NORMAL_VIEW = 1;
    private static final int SIMPLE_VIEW = 2;
    private static final int AD_VIEW = 3;
    private static final int LIVE_VIEW = 4;
    private static final int CATCHUP_TYPE = 5;

    /**
     * Held by reference, so additions or removals made by the owner show up in getItemCount and in
     * binding. The adapter itself never notifies RecyclerView of such changes.
     */
    private ArrayList<Object> items;
    /**
     * Used to start screens, read strings and colours, and load images. The live-match and station
     * code casts it to MainActivity and ActivityBase, so rows that reach those casts need an
     * Activity of those types or a ClassCastException is thrown.
     */
    private Activity mContext;

    /**
     * Taken once, when the adapter is created. It is the Glide context for news images and new ad
     * views, and it holds the feeds and playback state that the rows read.
     */
    private TripleMSportsApp app = TripleMSportsApp.getInstance();

    /**
     * While this is null, loadAd hides every ad row and sends no request.
     */
    protected String adUnitId;

    /**
     * Nothing is drawn until RecyclerView asks for counts and rows, so the setters may still be
     * called after construction, as long as they run before binding.
     */
    public NewsItemAdapter(ArrayList<Object> items, Activity context) {
        this.items = items;
        this.mContext = context;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnCatchUp1ClickListener(View.OnClickListener listener) {
        onCatchUp1ClickListener = listener;
    }

    public void setOnCatchUp2ClickListener(View.OnClickListener listener) {
        onCatchUp2ClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The three news layouts share NewsItemViewHolder. If a layout lacks one of the view ids,
        // the matching holder field is null, which is why binding checks each optional news field
        // before using it.
        if (viewType == NORMAL_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_item, parent, false);
            return new NewsItemViewHolder(view);
        }
        else if (viewType == HERO_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_item_hero, parent, false);
            return new NewsItemViewHolder(view);
        }
        else if (viewType == SIMPLE_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_item_no_image, parent, false);
            return new NewsItemViewHolder(view);
        }
        else if (viewType == LIVE_VIEW) {
            // Fixture rows use this one layout whatever the match status; loadLiveMatch toggles
            // its views to suit the status.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fixture_layout, parent, false);
            return new LiveItemViewHolder(view);
        }
        else if (viewType == CATCHUP_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_catch_up, parent, false);
            return new CatchUpViewHolder(view);
        }
        else {
            // Reached by AD_VIEW and by any code not handled above.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ad_list_banner, parent, false);
            return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder cast in each branch relies on getItemViewType having seen the same object at
        // this position, so items must not change unless the owner notifies RecyclerView. An
        // object of none of the four classes is left unbound.
        Object item = items.get(position);
        if (item instanceof NewsItem) {
            NewsItemViewHolder holderItem = (NewsItemViewHolder) holder;

            NewsItem newsItem = (NewsItem) item;

            if (holderItem.txtItemTitle != null)
                holderItem.txtItemTitle.setText(newsItem.title);
            if (holderItem.txtItemSubtitle != null)
                holderItem.txtItemSubtitle.setText(newsItem.description);
            if (holderItem.imgItem != null) {
                // The standard row prefers the thumbnail and the hero row prefers the preview
                // image; each falls back to the other. Only values starting with "http" (including
                // "https") are loaded. With neither, the image view is cleared.
                if (newsItem.thumbnailImageUrl != null && newsItem.thumbnailImageUrl.startsWith("http"))
                    Glide.with(app).load(newsItem.thumbnailImageUrl).into(holderItem.imgItem);
                else if (newsItem.previewImageUrl != null && newsItem.previewImageUrl.startsWith("http"))
                    Glide.with(app).load(newsItem.previewImageUrl).into(holderItem.imgItem);
                else
                    Glide.with(app).load((String) null).into(holderItem.imgItem);
            }
            if (holderItem.imgItemHero != null) {
                if (newsItem.previewImageUrl != null && newsItem.previewImageUrl.startsWith("http"))
                    Glide.with(app).load(newsItem.previewImageUrl).into(holderItem.imgItemHero);
                else if (newsItem.thumbnailImageUrl != null && newsItem.thumbnailImageUrl.startsWith("http"))
                    Glide.with(app).load(newsItem.thumbnailImageUrl).into(holderItem.imgItemHero);
                else
                    Glide.with(app).load((String) null).into(holderItem.imgItemHero);
            }
            if (holderItem.txtItemTime != null) {
                // published is treated as epoch milliseconds by the Date(long) constructor. An
                // article without a time shows none.
                holderItem.txtItemTime.setText(newsItem.published != null ? FuzzyDate.getFuzzyDateShort(mContext, new Date(newsItem.published)) : "");
            }

            // The tag is the position at bind time. If items are inserted or removed above this
            // row without a rebind, the tag points at a different article.
            holderItem.lytButton.setTag(position);
            holderItem.lytButton.setOnClickListener(onClickListener);
        }
        else if (item instanceof AdItem) {
            // Every bind of an ad row starts a new ad request.
            loadAd((AdViewHolder) holder);
        }
        else if (item instanceof MatchItem) {
            loadLiveMatch((LiveItemViewHolder) holder, (MatchItem)item);
        }
        else if (item instanceof CatchUpItem) {
            // The catch-up row ignores the CatchUpItem itself and reads the app's catch-up feed
            // instead.
            loadCatchUp((CatchUpViewHolder) holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Class checks come first, so most objects are sorted by type alone; only a NewsItem is
        // looked at further, by its viewType. Example: a NewsItem with HERO_TYPE gives HERO_VIEW,
        // and one with any value other than HERO_TYPE or LIST_NO_IMAGE_TYPE gives NORMAL_VIEW.
        Object item = items.get(position);
        if (item instanceof AdItem) {
            return AD_VIEW;
        }
        else if (item instanceof MatchItem) {
            return LIVE_VIEW;
        }
        else if (item instanceof CatchUpItem) {
            return CATCHUP_TYPE;
        }
        else if (item instanceof NewsItem) {
            NewsItem newsItem = (NewsItem) item;
            if (newsItem.viewType == Consts.NewsItemViewType.HERO_TYPE) {
                return HERO_VIEW;
            }
            else if (newsItem.viewType == Consts.NewsItemViewType.LIST_NO_IMAGE_TYPE) {
                return SIMPLE_VIEW;
            }
            else {
                return NORMAL_VIEW;
            }
        }

        // An object of no known class gets the standard news layout, which onBindViewHolder then
        // leaves unfilled.
        return NORMAL_VIEW;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //------------------------------------------------------------
    // Ad View Holder
    //------------------------------------------------------------

    public void setAdUnitId(String adUnitId) {
        // The id is applied only when loadAd creates a new ad view. A holder whose container
        // already holds a loaded view keeps that view's unit id even after this changes.
        this.adUnitId = adUnitId;
    }

    protected void loadAd(AdViewHolder holderAd) {

        // Hidden first so a recycled row shows nothing until the new request succeeds and the
        // listener shows it again.
        holderAd.lytAd.setVisibility(View.GONE);

        if (adUnitId != null) {

            PublisherAdView adView;
            // An empty container means either that no ad has loaded into this holder yet, or that
            // the last load failed and the listener cleared it; in both cases a new view is built.
            // The new view is not added to the container here, because onAdLoaded adds it. A
            // non-empty container holds the view from an earlier successful load, and that view is
            // reloaded.
            if (holderAd.lytAd.getChildCount() == 0) {
                adView = new PublisherAdView(app);
                adView.setAdUnitId(adUnitId);
                adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                // The holder's listener reads holder.adView, so the field must point at this view
                // before any request is made.
                adView.setAdListener(holderAd.adListener);
                holderAd.adView = adView;
            } else {
                adView = (PublisherAdView) holderAd.lytAd.getChildAt(0);
            }

            try {

                // A default request with no targeting set.
                final PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

                adView.setVisibility(View.GONE);
                adView.loadAd(adRequest);

            } catch (Exception e) {
                // A failure here only prints the stack trace, and the row stays hidden.
                e.printStackTrace();
            }

        }
    }

    /**
     * Fills both slots from the first two entries of the app's catch-up feed and wires their
     * listeners.
     */
    private void loadCatchUp(CatchUpViewHolder viewHolderCatchUp) {

        // Both slots are filled, so at least two entries are needed. Both entries are cast to
        // PodcastItem, so the feed must hold that type in its first two places. With fewer entries
        // nothing is set here, and a recycled row keeps its earlier text, images and listeners.
        if (!app.catchUpFeed.getFullList().isEmpty() && app.catchUpFeed.getFullList().size() >= 2) {
            viewHolderCatchUp.txtCatchUp1Title.setText(((PodcastItem)app.catchUpFeed.getFullList().get(0)).title);
            viewHolderCatchUp.txtCatchUp2Title.setText(((PodcastItem)app.catchUpFeed.getFullList().get(1)).title);
            // Image URLs go to Glide as they are, with no http prefix check, unlike the news rows.
            Glide.with(mContext).load(((PodcastItem)app.catchUpFeed.getFullList().get(0)).imageUrl).into(viewHolderCatchUp.imgCatchUp1);
            Glide.with(mContext).load(((PodcastItem)app.catchUpFeed.getFullList().get(1)).imageUrl).into(viewHolderCatchUp.imgCatchUp2);

            // Each slot's wrapper and its button share one listener, so tapping either gives the
            // same action.
            viewHolderCatchUp.lytWrap1.setOnClickListener(onCatchUp1ClickListener);
            viewHolderCatchUp.lytWrap2.setOnClickListener(onCatchUp2ClickListener);
            viewHolderCatchUp.btnListenNowCatchUp1.setOnClickListener(onCatchUp1ClickListener);
            viewHolderCatchUp.btnListenNowCatchUp2.setOnClickListener(onCatchUp2ClickListener);
        }
    }

    /**
     * Fills a fixture row in two steps. First come the parts shown for every status: venue, the
     * four buttons and the team logos. Then one branch for the status group (scheduled, complete
     * or in progress) sets visibility, labels, scores and colours. A status outside those five
     * values gets only the first step. RecyclerView reuses holders across matches, so any view a
     * branch leaves alone keeps its state from the match bound there before. Location, venue name
     * and both teams are read without null checks.
     */
    protected void loadLiveMatch(LiveItemViewHolder viewHolder, MatchItem matchItem) {

        //Set the venue
        viewHolder.mTxtGameVenue.setText(matchItem.location.venueName.toUpperCase());
        // Copied into final locals so the anonymous listeners below capture plain values.
        final int id = matchItem.id;

        final int homeTeamId = matchItem.homeTeam.id;
        final int awayTeamId = matchItem.awayTeam.id;

        //Match centre button click
        viewHolder.mBtnMatchCentre.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        Log.d("IMD", "BUNDLE_EXTRA_MATCH_ID_INT: " + id );
                        b.putInt("matchId", id);
                        Intent intent = new Intent(mContext, MatchCentreActivity.class);
                        intent.putExtras(b);
                        mContext.startActivity(intent);
                    }
                }
        );

        // This middle button and the top match-centre button above open the same screen with the
        // same "matchId" extra; the status branches decide which of the two is visible.
        viewHolder.mBtnMatchCentreMiddle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        Log.d("IMD", "BUNDLE_EXTRA_MATCH_ID_INT: " + id );
                        b.putInt("matchId", id);
                        Intent intent = new Intent(mContext, MatchCentreActivity.class);
                        intent.putExtras(b);
                        mContext.startActivity(intent);
                    }
                }
        );

        // Opens the confirmation dialog that can switch the audio to this match's stream; see
        // showStreamingDialog.
        viewHolder.mBtnNowStreaming.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStreamingDialog(matchItem);
                    }
                }
        );

        // Passes the same "matchId" extra as the match-centre buttons.
        viewHolder.mBtnHowToListen.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HowToListenActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("matchId", id);
                        intent.putExtras(b);
                        mContext.startActivity(intent);
                    }
                }
        );

        // Set the team images
        String homeTeamLogoUrl = null, awayTeamLogoUrl = null;

        // A team missing from the teams feed leaves its URL null, so no logo is loaded for that
        // side.
        if (app.teamsFeed.getTeam(matchItem.homeTeam.id) != null) {
            homeTeamLogoUrl = app.teamsFeed.getTeam(matchItem.homeTeam.id).getLogoUrl();
        }
        if (app.teamsFeed.getTeam(matchItem.awayTeam.id) != null) {
            awayTeamLogoUrl = app.teamsFeed.getTeam(matchItem.awayTeam.id).getLogoUrl();
        }

        // Without a non-empty URL, neither the image nor the click listener is set here, so a
        // recycled holder keeps its earlier logo and listener for that side.
        if (homeTeamLogoUrl != null && !homeTeamLogoUrl.isEmpty()) {
            Glide.with(mContext).load(homeTeamLogoUrl).into(viewHolder.mImgBtnHomeTeam);
            viewHolder.mImgBtnHomeTeam.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTeamImageClicked(homeTeamId);
                    }
                }
            );
        }
        if (awayTeamLogoUrl != null && !awayTeamLogoUrl.isEmpty()) {
            Glide.with(mContext).load(awayTeamLogoUrl).into(viewHolder.mImgBtnAwayTeam);
            viewHolder.mImgBtnAwayTeam.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTeamImageClicked(awayTeamId);
                    }
                }
            );
        }

        // Set the match status
        if (matchItem.statusValue == MatchItem.SCHEDULED) {
            // Scheduled: date and time are shown, while scores, the live animation and all buttons
            // are hidden. The stream label appears only when commentary is available.
            viewHolder.mTxtDate.setVisibility(View.VISIBLE);
            viewHolder.mTxtTime.setVisibility(View.VISIBLE);

            viewHolder.mTxtFullMatch.setVisibility(View.GONE);
            viewHolder.mLytWrapButtons.setVisibility(View.GONE);
            viewHolder.mBtnMatchCentreMiddle.setVisibility(View.GONE);
            viewHolder.mBtnNowStreaming.setVisibility(View.GONE);
            viewHolder.mImgLiveAnim.setVisibility(View.GONE);
            viewHolder.mBtnHowToListen.setVisibility(View.GONE);

            // The build variant is chosen by the app name. Names containing "Footy" hide the
            // quarter-score panel, and others hide the button wrap.
            if (!mContext.getString(R.string.app_name).contains("Footy")) {
                viewHolder.mLytWrapButtons.setVisibility(View.GONE);
            }
            else {
                viewHolder.lytPeriodWrap.setVisibility(View.GONE);
            }

            viewHolder.mContainerHomeScores.setVisibility(View.GONE);
            viewHolder.mContainerAwayScores.setVisibility(View.GONE);

            String displayDate = FixtureHelpers.getDateDisplayStringScheduled(matchItem);
            viewHolder.mTxtDate.setText(displayDate);

            String displayTime = FixtureHelpers.getTimeDisplayStringScheduled(matchItem);
            // The leading space separates the time from the date, and the text is lower-cased. For
            // example, a helper result of "7:40PM" shows as " 7:40pm".
            viewHolder.mTxtTime.setText(" " + displayTime.toLowerCase());

            // Set commentary availability
            if (matchItem.isCommentaryAvailable) {
                viewHolder.mTxtStream.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.mTxtStream.setVisibility(View.GONE);
            }

            // Scheduled and complete rows get a flat background and a transparent white layer.
            // In-progress rows instead get a team-colour gradient and the general_white_80 layer.
            viewHolder.row.setBackgroundColor(mContext.getResources().getColor(R.color.background_no_live_match));
            viewHolder.mLytWhiteLayer.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        else if (matchItem.statusValue == MatchItem.COMPLETE) {
            // Complete: date and time are worked out as for a scheduled match, with a "Full Time"
            // label in caps and the final scores. Only the middle match-centre button shows, on
            // the light background.
            String displayDate = FixtureHelpers.getDateDisplayStringScheduled(matchItem);
            viewHolder.mTxtDate.setText(displayDate);

            String displayTime = FixtureHelpers.getTimeDisplayStringScheduled(matchItem);
            viewHolder.mTxtTime.setText(" " + displayTime.toLowerCase());

            viewHolder.mTxtDate.setVisibility(View.VISIBLE);
            viewHolder.mTxtTime.setVisibility(View.VISIBLE);

            viewHolder.mTxtStream.setVisibility(View.GONE);
            viewHolder.mTxtFullMatch.setVisibility(View.VISIBLE);
            viewHolder.mTxtFullMatch.setText("Full Time");
            viewHolder.mTxtFullMatch.setAllCaps(true);

            viewHolder.mImgLiveAnim.setVisibility(View.GONE);
            viewHolder.mLytWrapButtons.setVisibility(View.GONE);
            viewHolder.mBtnMatchCentreMiddle.setVisibility(View.VISIBLE);
            viewHolder.mBtnMatchCentreMiddle.setBackgroundColor(mContext.getResources().getColor(R.color.background_light));
            viewHolder.mBtnNowStreaming.setVisibility(View.GONE);
            viewHolder.mBtnHowToListen.setVisibility(View.GONE);

            if (!mContext.getString(R.string.app_name).contains("Footy")) {
                // Here the quarter breakdown is filled only in builds whose name lacks "Footy";
                // Footy builds hide the panel instead. With a null or empty list, the quarter
                // fields are not written at all.
                if (matchItem.periodSummaryItems != null && !matchItem.periodSummaryItems.isEmpty()) {
                    viewHolder.txtFirstQHomeScore.setText("-");
                    viewHolder.txtFirstQAwayScore.setText("-");
                    viewHolder.txtSecondQHomeScore.setText("-");
                    viewHolder.txtSecondQAwayScore.setText("-");
                    viewHolder.txtThirdQHomeScore.setText("-");
                    viewHolder.txtThirdQAwayScore.setText("-");
                    viewHolder.txtFourthQHomeScore.setText("-");
                    viewHolder.txtFourthQAwayScore.setText("-");
                    if (matchItem.periodSummaryItems.get(0) != null) {
                        // Quarter scores are shown as goals.behinds, for example 3 goals and 2
                        // behinds give "3.2". Only quarters present in the list are written. The
                        // other fields keep the "-" set above.
                        viewHolder.txtFirstQHomeScore.setText(matchItem.periodSummaryItems.get(0).homeGoals + "." + matchItem.periodSummaryItems.get(0).homeBehinds);
                        viewHolder.txtFirstQAwayScore.setText(matchItem.periodSummaryItems.get(0).awayGoals + "." + matchItem.periodSummaryItems.get(0).awayBehinds);
                    }

                    // Each later quarter checks the list size first, so a list of two entries
                    // fills only the first two quarters.
                    if (matchItem.periodSummaryItems.size() >= 2 && matchItem.periodSummaryItems.get(1) != null) {
                        viewHolder.txtSecondQHomeScore.setText(matchItem.periodSummaryItems.get(1).homeGoals + "." + matchItem.periodSummaryItems.get(1).homeBehinds);
                        viewHolder.txtSecondQAwayScore.setText(matchItem.periodSummaryItems.get(1).awayGoals + "." + matchItem.periodSummaryItems.get(1).awayBehinds);
                    }

                    if (matchItem.periodSummaryItems.size() >= 3 && matchItem.periodSummaryItems.get(2) != null) {
                        viewHolder.txtThirdQHomeScore.setText(matchItem.periodSummaryItems.get(2).homeGoals + "." + matchItem.periodSummaryItems.get(2).homeBehinds);
                        viewHolder.txtThirdQAwayScore.setText(matchItem.periodSummaryItems.get(2).awayGoals + "." + matchItem.periodSummaryItems.get(2).awayBehinds);
                    }

                    if (matchItem.periodSummaryItems.size() >= 4 && matchItem.periodSummaryItems.get(3) != null) {
                        viewHolder.txtFourthQHomeScore.setText(matchItem.periodSummaryItems.get(3).homeGoals + "." + matchItem.periodSummaryItems.get(3).homeBehinds);
                        viewHolder.txtFourthQAwayScore.setText(matchItem.periodSummaryItems.get(3).awayGoals + "." + matchItem.periodSummaryItems.get(3).awayBehinds);
                    }
                }
            } else {
                viewHolder.lytPeriodWrap.setVisibility(View.GONE);
            }

            viewHolder.mContainerHomeScores.setVisibility(View.VISIBLE);
            viewHolder.mContainerAwayScores.setVisibility(View.VISIBLE);

            // homeScore1 and awayScore1 are the main totals, written as decimal integers.
            viewHolder.mTxtHomeScore.setText(Integer.toString(matchItem.homeScore1));
            viewHolder.mTxtAwayScore.setText(Integer.toString(matchItem.awayScore1));

            // Set majors and minors
            if (TripleMSportsApp.getInstance().getShowMajorsAndMinors()) {
                // Shown as score2.score3, with a null part shown as 0. For example, homeScore2 of
                // 12 and homeScore3 of null give "12.0". The setting is read from the app on every
                // bind.
                String homeMajorsAndMinors = (matchItem.homeScore2 != null ? matchItem.homeScore2 : "0") + "." + (matchItem.homeScore3 != null ? matchItem.homeScore3 : "0");
                String awayMajorsAndMinors = (matchItem.awayScore2 != null ? matchItem.awayScore2 : "0") + "." + (matchItem.awayScore3 != null ? matchItem.awayScore3 : "0");
                viewHolder.mTxtHomeMajorsAndMinors.setText(homeMajorsAndMinors);
                viewHolder.mTxtAwayMajorsAndMinors.setText(awayMajorsAndMinors);
                viewHolder.mTxtHomeMajorsAndMinors.setVisibility(View.VISIBLE);
                viewHolder.mTxtAwayMajorsAndMinors.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTxtHomeMajorsAndMinors.setVisibility(View.GONE);
                viewHolder.mTxtAwayMajorsAndMinors.setVisibility(View.GONE);
            }

            // Set the colours of the row and the white layer
            viewHolder.row.setBackgroundColor(mContext.getResources().getColor(R.color.background_no_live_match));
            viewHolder.mLytWhiteLayer.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        else if (matchItem.statusValue == MatchItem.PREMATCH || matchItem.statusValue == MatchItem.PLAYING || matchItem.statusValue == MatchItem.POSTMATCH) {

            // Set the view to display progress of the match
            if (mContext.getString(R.string.app_name).contains("Footy")) {
                // In-progress statuses (pre-match, playing and post-match) share this branch, and
                // post-match is told apart only near its end. Unlike the complete branch, the
                // quarter panel is shown and filled only in builds whose name contains "Footy".
                viewHolder.lytPeriodWrap.setVisibility(View.VISIBLE);

                // Set majors and minors
                if (TripleMSportsApp.getInstance().getShowMajorsAndMinors()) {
                    String homeMajorsAndMinors = (matchItem.homeScore2 != null ? matchItem.homeScore2 : "0") + "." + (matchItem.homeScore3 != null ? matchItem.homeScore3 : "0");
                    String awayMajorsAndMinors = (matchItem.awayScore2 != null ? matchItem.awayScore2 : "0") + "." + (matchItem.awayScore3 != null ? matchItem.awayScore3 : "0");
                    viewHolder.mTxtHomeMajorsAndMinors.setText(homeMajorsAndMinors);
                    viewHolder.mTxtAwayMajorsAndMinors.setText(awayMajorsAndMinors);
                    viewHolder.mTxtHomeMajorsAndMinors.setVisibility(View.VISIBLE);
                    viewHolder.mTxtAwayMajorsAndMinors.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTxtHomeMajorsAndMinors.setVisibility(View.GONE);
                    viewHolder.mTxtAwayMajorsAndMinors.setVisibility(View.GONE);
                }

                // Each quarter is either written from the list or set to "-", so in Footy builds
                // no quarter field keeps a previous match's value.
                if (matchItem.periodSummaryItems != null && !matchItem.periodSummaryItems.isEmpty()) {
                    if (matchItem.periodSummaryItems.get(0) != null) {
                        viewHolder.txtFirstQHomeScore.setText(matchItem.periodSummaryItems.get(0).homeGoals + "." + matchItem.periodSummaryItems.get(0).homeBehinds);
                        viewHolder.txtFirstQAwayScore.setText(matchItem.periodSummaryItems.get(0).awayGoals + "." + matchItem.periodSummaryItems.get(0).awayBehinds);
                    }
                    else {
                        viewHolder.txtFirstQHomeScore.setText("-");
                        viewHolder.txtFirstQAwayScore.setText("-");
                    }


                    if (matchItem.periodSummaryItems.size() >= 2 && matchItem.periodSummaryItems.get(1) != null) {
                        viewHolder.txtSecondQHomeScore.setText(matchItem.periodSummaryItems.get(1).homeGoals + "." + matchItem.periodSummaryItems.get(1).homeBehinds);
                        viewHolder.txtSecondQAwayScore.setText(matchItem.periodSummaryItems.get(1).awayGoals + "." + matchItem.periodSummaryItems.get(1).awayBehinds);
                    }
                    else {
                        viewHolder.txtSecondQHomeScore.setText("-");
                        viewHolder.txtSecondQAwayScore.setText("-");
                    }


                    if (matchItem.periodSummaryItems.size() >= 3 && matchItem.periodSummaryItems.get(2) != null) {
                        viewHolder.txtThirdQHomeScore.setText(matchItem.periodSummaryItems.get(2).homeGoals + "." + matchItem.periodSummaryItems.get(2).homeBehinds);
                        viewHolder.txtThirdQAwayScore.setText(matchItem.periodSummaryItems.get(2).awayGoals + "." + matchItem.periodSummaryItems.get(2).awayBehinds);
                    }
                    else {
                        viewHolder.txtThirdQHomeScore.setText("-");
                        viewHolder.txtThirdQAwayScore.setText("-");
                    }


                    if (matchItem.periodSummaryItems.size() >= 4 && matchItem.periodSummaryItems.get(3) != null) {
                        viewHolder.txtFourthQHomeScore.setText(matchItem.periodSummaryItems.get(3).homeGoals + "." + matchItem.periodSummaryItems.get(3).homeBehinds);
                        viewHolder.txtFourthQAwayScore.setText(matchItem.periodSummaryItems.get(3).awayGoals + "." + matchItem.periodSummaryItems.get(3).awayBehinds);
                    }
                    else {
                        viewHolder.txtFourthQHomeScore.setText("-");
                        viewHolder.txtFourthQAwayScore.setText("-");
                    }
                }
                else {
                    viewHolder.txtFirstQHomeScore.setText("-");
                    viewHolder.txtFirstQAwayScore.setText("-");
                    viewHolder.txtSecondQHomeScore.setText("-");
                    viewHolder.txtSecondQAwayScore.setText("-");
                    viewHolder.txtThirdQHomeScore.setText("-");
                    viewHolder.txtThirdQAwayScore.setText("-");
                    viewHolder.txtFourthQHomeScore.setText("-");
                    viewHolder.txtFourthQAwayScore.setText("-");
                }
            }

            // Check if commentary is available and show the streaming controls
            if (matchItem.isCommentaryAvailable) {

                // Commentary is available, so the streaming button and live animation are shown,
                // and three cases below pick the label and buttons. The cast requires the
                // imgLiveAnim drawable to be an AnimationDrawable, or a ClassCastException is
                // thrown.
                viewHolder.mBtnNowStreaming.setVisibility(View.VISIBLE);
                viewHolder.mBtnHowToListen.setVisibility(View.GONE);
                ((AnimationDrawable) viewHolder.mImgLiveAnim.getDrawable()).start();
                viewHolder.mImgLiveAnim.setVisibility(View.VISIBLE);

                // Check if we're listening to this stream now!
                if (app.isPlaying()) {

                    // While audio is playing, the current station's "id" value is compared with
                    // each stream key of the match, and a hit means this match is the one being
                    // heard. currentStation is read without a null check, so it must be set
                    // whenever isPlaying is true.
                    boolean isStreamingNow = false;
                    if (matchItem.streamItems != null && !matchItem.streamItems.isEmpty()) {
                        for (StreamItem streamItem : matchItem.streamItems) {
                            if (app.currentStation.getValue("id").equals(streamItem.key)) {
                                isStreamingNow = true;
                                break;
                            }
                        }
                    }

                    // Example: if the current station id equals one stream key, the label reads
                    // "LIVE - Now Streaming" and only the middle match-centre button shows.
                    // Otherwise the label reads "Live" and the button wrap with the top
                    // match-centre button shows.
                    if (isStreamingNow) {
                        // Streaming now - don't show listen now button
                        viewHolder.mTxtFullMatch.setText("LIVE - Now Streaming");
                        viewHolder.mTxtFullMatch.setAllCaps(false);

                        viewHolder.mBtnMatchCentreMiddle.setVisibility(View.VISIBLE);
                        viewHolder.mBtnMatchCentreMiddle.setBackgroundColor(mContext.getResources().getColor(R.color.primary));
                        viewHolder.mLytWrapButtons.setVisibility(View.GONE);
                    } else {
                        viewHolder.mTxtFullMatch.setText("Live");
                        viewHolder.mTxtFullMatch.setAllCaps(true);

                        viewHolder.mBtnMatchCentreMiddle.setVisibility(View.GONE);
                        viewHolder.mLytWrapButtons.setVisibility(View.VISIBLE);
                        viewHolder.mBtnMatchCentre.setVisibility(View.VISIBLE);
                    }
                }
                else if (matchItem.streamItems != null && !matchItem.streamItems.isEmpty()) {

                    // Nothing is playing but the match has streams, so the row gets the same
                    // layout as when another station is playing.
                    viewHolder.mTxtFullMatch.setText("Live");
                    viewHolder.mTxtFullMatch.setAllCaps(true);

                    viewHolder.mBtnMatchCentreMiddle.setVisibility(View.GONE);
                    viewHolder.mLytWrapButtons.setVisibility(View.VISIBLE);
                    viewHolder.mBtnMatchCentre.setVisibility(View.VISIBLE);
                }
                else {
                    // No streams: the label reads "Now", the streaming button and animation are
                    // hidden, and the middle match-centre button is shown.
                    viewHolder.mBtnNowStreaming.setVisibility(View.GONE);
                    viewHolder.mTxtFullMatch.setText("Now");
                    viewHolder.mTxtFullMatch.setAllCaps(true);
                    viewHolder.mImgLiveAnim.setVisibility(View.GONE);

                    viewHolder.mBtnMatchCentreMiddle.setVisibility(View.VISIBLE);
                    viewHolder.mBtnMatchCentreMiddle.setBackgroundColor(mContext.getResources().getColor(R.color.primary));
                    viewHolder.mLytWrapButtons.setVisibility(View.GONE);
                }
            }
            else {
                // No commentary: Footy builds show the button wrap with How to Listen and match
                // centre, and other builds show only the middle match-centre button.
                viewHolder.mBtnNowStreaming.setVisibility(View.GONE);
                viewHolder.mTxtFullMatch.setText("Now");
                viewHolder.mTxtFullMatch.setAllCaps(true);
                viewHolder.mImgLiveAnim.setVisibility(View.GONE);

                if (mContext.getString(R.string.app_name).contains("Footy")) {
                    viewHolder.mBtnMatchCentreMiddle.setVisibility(View.GONE);
                    viewHolder.mLytWrapButtons.setVisibility(View.VISIBLE);
                    viewHolder.mBtnHowToListen.setVisibility(View.VISIBLE);
                    viewHolder.mBtnMatchCentre.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.mBtnMatchCentreMiddle.setVisibility(View.VISIBLE);
                    viewHolder.mBtnMatchCentreMiddle.setBackgroundColor(mContext.getResources().getColor(R.color.primary));
                    viewHolder.mLytWrapButtons.setVisibility(View.GONE);
                    viewHolder.mBtnHowToListen.setVisibility(View.GONE);
                }
            }

            // Runs for all three in-progress statuses after the branches above: the label is
            // shown, the stream text is hidden, and the scores and date and time fields are made
            // visible.
            viewHolder.mTxtFullMatch.setVisibility(View.VISIBLE);
            viewHolder.mTxtStream.setVisibility(View.GONE);

                viewHolder.mContainerHomeScores.setVisibility(View.VISIBLE);
                viewHolder.mContainerAwayScores.setVisibility(View.VISIBLE);

                viewHolder.mTxtHomeScore.setText(Integer.toString(matchItem.homeScore1));
                viewHolder.mTxtAwayScore.setText(Integer.toString(matchItem.awayScore1));

                viewHolder.mTxtDate.setVisibility(View.VISIBLE);
                viewHolder.mTxtTime.setVisibility(View.VISIBLE);

                // Post-match keeps the caps setting chosen above. "Full Time" is therefore
                // upper-cased, except when the row was marked as now streaming, where
                // setAllCaps(false) was applied. The animation and timer are hidden, and date and
                // time are worked out as for a scheduled match.
                if (matchItem.statusValue == MatchItem.POSTMATCH) {
                    viewHolder.mTxtFullMatch.setText("Full Time");
                    viewHolder.mImgLiveAnim.setVisibility(View.GONE);
                    viewHolder.mTimer.setVisibility(View.GONE);

                    String displayDate = FixtureHelpers.getDateDisplayStringScheduled(matchItem);
                    viewHolder.mTxtDate.setText(displayDate);

                    String displayTime = FixtureHelpers.getTimeDisplayStringScheduled(matchItem);
                    viewHolder.mTxtTime.setText(" " + displayTime.toLowerCase());
                }
                else {
                    // Pre-match and playing: the date field shows the current period text followed
                    // by a space, and the time field is hidden. currentPeriod is compared with
                    // equals, so it must be non-null.
                    viewHolder.mTxtDate.setText(matchItem.currentPeriod + " ");
                    viewHolder.mTxtTime.setVisibility(View.GONE);

                    // Check if the game is at one or other break
                    if (matchItem.currentPeriod.equals("Quarter time") || matchItem.currentPeriod.equals("Half-time") || matchItem.currentPeriod.equals("Three-quarter time") || matchItem.currentPeriod.equals("Match scheduled") || matchItem.currentPeriod.equals("Pre-match")) {
                        // The timer is hidden only for these exact period names; any other text,
                        // including a different spelling, runs the timer.
                        viewHolder.mTimer.setVisibility(View.GONE);
                    }
                    else {

                        // Start the timer
                        if (matchItem.currentTime != null) {

                            // Remove them from the current timer
                            if (((MainActivity) mContext).startMsSsByMatchId.containsKey(matchItem.id)) {
                                ((MainActivity) mContext).startMsSsByMatchId.remove(matchItem.id);
                            }

                            ((MainActivity) mContext).startMsSsByMatchId.put(matchItem.id, matchItem.currentTime);

                            // startMsSsByMatchId on MainActivity keeps the last known clock value
                            // for each match id, so a later rebind can restart the timer. A value
                            // from the feed replaces the stored one, and the timer starts from it.
                            viewHolder.mTimer.startTimer(((MainActivity) mContext).startMsSsByMatchId.get(matchItem.id), null);
                        }
                        else if (!((MainActivity)mContext).update && ((MainActivity) mContext).startMsSsByMatchId.containsKey(matchItem.id)) {
                            // Without a fresh value, the stored one is reused only when
                            // MainActivity's update flag is false. Otherwise the timer is not
                            // restarted here, though the next line still makes it visible.
                            viewHolder.mTimer.startTimer(((MainActivity) mContext).startMsSsByMatchId.get(matchItem.id), null);
                        }

                        viewHolder.mTimer.setVisibility(View.VISIBLE);
                    }
                }

            // Each team's hex colour is parsed in base 16 and ORed with 0xF2000000, which sets
            // alpha to 242 of 255. For example, "1A2B3C" becomes 0xF21A2B3C. The value must have
            // no "#" and fit in an int, so six RRGGBB digits work, while "FF1A2B3C" throws
            // NumberFormatException. The gradient runs from home on the left to away on the right.
            // If either team is missing from the feed, the row background is not set in this
            // branch.
            if (app.teamsFeed.getTeam(matchItem.homeTeam.id) != null && app.teamsFeed.getTeam(matchItem.awayTeam.id) != null) {

                GradientDrawable gradient = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[] {Integer.parseInt(app.teamsFeed.getTeam(matchItem.homeTeam.id).getHexColor(), 16) | 0xF2000000  , Integer.parseInt(app.teamsFeed.getTeam(matchItem.awayTeam.id).getHexColor(), 16) | 0xF2000000 });

                viewHolder.row.setBackgroundDrawable(gradient);
            }

            // In-progress rows get the general_white_80 layer over the gradient.
            viewHolder.mLytWhiteLayer.setBackgroundColor(mContext.getResources().getColor(R.color.general_white_80));
        }
    }

    private void onTeamImageClicked(int teamId) {
        // Only team ids of zero or more that the teams feed holds navigate to the team screen.
        if (teamId >= 0) {
            TeamItem teamItem = app.teamsFeed.getTeam(teamId);
            if (teamItem != null) {
                // The intent is built with the application object but started from the Activity.
                // The extra carries the TeamItem's own getTeamId value.
                Intent intent = new Intent(app, TeamActivity.class);
                intent.putExtra("teamId", teamItem.getTeamId());
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Picks a channel for the match, asks the user to confirm, and on confirmation hands the
     * channel id to changeStation.
     */
    private void showStreamingDialog(MatchItem matchItem) {

        String channelName = null, channelId = null;

        if (matchItem.streamItems != null && !matchItem.streamItems.isEmpty()) {

            Iterator<StreamItem> iterator = matchItem.streamItems.iterator();

            // Only the first stream item is used, even when a match lists several.
            if (iterator.hasNext()) {
                StreamItem streamItem = iterator.next();
                channelId = streamItem.key;
                channelName = streamItem.description;
            }
        }

        // Name and id fall back separately. A stream item with a key but a null description gives
        // the current station's "location" as the name but keeps the stream's id. This fallback
        // needs currentStation to be set.
        if (channelName == null) {
            channelName = app.currentStation.getValue("location");
        }

        if (channelId == null) {
            // The id fallback is the first station in the list, so at least one station must
            // exist.
            channelId = app.stations.getStation(0).getValue("id");
        }

        // Final copies that the positive-button listener captures; the status is the one at the
        // time the dialog is built.
        final String stationId = channelId;
        final int status = matchItem.statusValue;

        ContextThemeWrapper ctw = new ContextThemeWrapper(mContext, R.style.TripleMSportsTheme);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);

        // The channel name is formatted into both the title and the body string resources.
        alertDialogBuilder.setTitle(String.format(mContext.getResources().getString(R.string.streaming_dialog_title), channelName));
        alertDialogBuilder
            .setMessage(String.format(mContext.getResources().getString(R.string.streaming_dialog_body), channelName))
            .setCancelable(true)
            .setPositiveButton(R.string.streaming_great, new DialogInterface.OnClickListener() {
                // Confirming switches or resumes the stream for the chosen id.
                public void onClick(DialogInterface dialog, int id) {
                    changeStation(stationId, status);
                }
            }
        );

        // Declining only closes the dialog, as does cancelling, which setCancelable(true) allows.
        alertDialogBuilder.setNegativeButton(R.string.streaming_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Starts the stream for the given station id, or resumes or keeps the current one, then
     * refreshes the playout feed and, on MainActivity, the toolbar.
     */
    private void changeStation(String stationId, int status) {
        // Check if the requested station differs from the current one
        if (app.currentStation == null || !app.currentStation.getValue("id").equals(stationId)) {
            // Switching stations
            app.analytics.sendAnalyticsEvent("Stream", "Stream Start", "Stream switch", status);
            // Linear search by the "id" value; the first station that matches wins, and if none
            // matches the result stays null.
            Station selectedStation = null;
            // Iterate through each of the stations until we find the id, and then set the station accordingly
            ArrayList<Station> stations = app.stations.getStations();
            for (int i = 0; i < stations.size(); i++) {
                if (app.stations.getStation(i).getValue("id").equals(stationId)) {
                    selectedStation = app.stations.getStation(i);
                    break;
                }
            }

            // While on-demand audio plays, nothing is stopped or started, though the switch
            // analytics event above has already been sent.
            if (!app.isOnDemandPlaying()) {
                // The stop runs even when no station matched, so an unknown id ends the current
                // stream without starting another.
                app.stopStreaming();
                if (selectedStation != null) {
                    app.isListeningLiveMatch = true;
                    app.initStream(selectedStation, false, false);
                    app.setMimeType(selectedStation.getValue("highQualitystreamMimeType"), selectedStation.getValue("lowQualitystreamMimeType"));
                    app.startStreaming();
                }
            }
        } else {
            // Same station as the current one: a stopped stream is restarted, and a playing one
            // only shows a toast.
            if (!app.isPlaying()) {
                app.startStreaming();
            }
            else {
                // User is already listening to the stream!
                Toast.makeText(mContext, "You are already listening to the coverage", Toast.LENGTH_LONG).show();
            }

            // The status value of the match goes to analytics as the event value in both paths.
            app.analytics.sendAnalyticsEvent("Stream", "Stream Start", "Stream start", status);
        }

        ((ActivityBase) mContext).startPlayoutFeed();

        // After either path, startPlayoutFeed runs on the Activity cast to ActivityBase, so
        // mContext must be one. A MainActivity also has its toolbar rebuilt.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).initToolbar();
        }
    }

    //------------------------------------------------------------
    // Ad View Holder
    //------------------------------------------------------------

    public class AdViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by loadAd when it builds a new view; the listener below reads this field.
         */
        public PublisherAdView adView;
        public FrameLayout lytAd;
        /**
         * A successful load attaches the view as the container's only child, and that child is
         * what lets loadAd reuse the view on the next bind.
         */
        public AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Clearing the container makes loadAd build a new ad view on the next bind.
                lytAd.setVisibility(View.GONE);
                lytAd.removeAllViews();
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                lytAd.setVisibility(View.VISIBLE);
                // Removing all views first detaches this view when it is already the child, since
                // addView throws IllegalStateException for a view that still has a parent.
                lytAd.removeAllViews();
                lytAd.addView(adView);
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };

        /**
         * The inflated root is the ad container itself, and it stays hidden until an ad loads.
         */
        public AdViewHolder(View view) {
            super(view);
            lytAd = (FrameLayout) view;
            lytAd.setVisibility(View.GONE);
        }
    }

    //------------------------------------------------------------
    // News View Holder and CatchUp
    //------------------------------------------------------------

    public static class NewsItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each field is null when the inflated news layout lacks its id.
         */
        public ImageView imgItem;
        public ImageView imgItemHero;
        public TextView txtItemTitle;
        public TextView txtItemSubtitle;
        public TextView txtItemTime;
        public FrameLayout lytButton;

        public NewsItemViewHolder(View view) {
            super(view);
            // lytButton is used without a null check, so every news layout must contain it. The
            // image and title are read from the ids imgCatchUp1 and txtCatchUp1Title, so news
            // layouts must use those ids for them.
            lytButton = (FrameLayout) view.findViewById(R.id.lytButton);
            imgItemHero = (ImageView) view.findViewById(R.id.imgItemHero);
            imgItem = (ImageView) view.findViewById(R.id.imgCatchUp1);
            txtItemTitle = (TextView) view.findViewById(R.id.txtCatchUp1Title);
            txtItemSubtitle = (TextView) view.findViewById(R.id.txtItemSubtitle);
            txtItemTime = (TextView) view.findViewById(R.id.txtItemTime);
        }
    }

    /**
     * Two slots, each with an image, a title, a wrapper and a Listen Now button. loadCatchUp fills
     * slot 1 from the feed's first entry and slot 2 from its second.
     */
    public static class CatchUpViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgCatchUp1;
        public ImageView imgCatchUp2;
        public TextView txtCatchUp1Title;
        public TextView txtCatchUp2Title;
        public Button btnListenNowCatchUp1;
        public Button btnListenNowCatchUp2;
        public RelativeLayout lytWrap1;
        public RelativeLayout lytWrap2;

        public CatchUpViewHolder(View view) {
            super(view);
            imgCatchUp1 = (ImageView) view.findViewById(R.id.imgCatchUp1);
            imgCatchUp2 = (ImageView) view.findViewById(R.id.imgCatchUp2);
            txtCatchUp1Title = (TextView) view.findViewById(R.id.txtCatchUp1Title);
            txtCatchUp2Title = (TextView) view.findViewById(R.id.txtCatchUp2Title);
            btnListenNowCatchUp1 = (Button) view.findViewById(R.id.btnListenNowCatchUp1);
            btnListenNowCatchUp2 = (Button) view.findViewById(R.id.btnListenNowCatchUp2);
            lytWrap1 = (RelativeLayout) view.findViewById(R.id.lytWrap1);
            lytWrap2 = (RelativeLayout) view.findViewById(R.id.lytWrap2);
        }
    }

    //------------------------------------------------------------
    // Live Match View Holder
    //------------------------------------------------------------

    public static class LiveItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The inflated root; loadLiveMatch sets its background colour or the team gradient on it.
         */
        public View row;

        public ImageButton mImgBtnHomeTeam;
        public ImageButton mImgBtnAwayTeam;
        public TextView mTxtGameVenue;
        public TextView mTxtDate;
        public TextView mTxtTime;
        public TextView mTxtFullMatch;
        public Button mBtnNowStreaming;
        public Button mBtnMatchCentreMiddle;
        public Button mBtnMatchCentre;
        public Button mBtnHowToListen;
        public TextView mTxtHomeScore;
        public TextView mTxtAwayScore;
        public View mContainerHomeScores;
        public View mContainerAwayScores;
        public TextView mTxtHomeMajorsAndMinors;
        public TextView mTxtAwayMajorsAndMinors;
        public TextView mTxtStream;
        public LinearLayout mLytWrapButtons;
        public LinearLayout mLytWhiteLayer;
        public AimTimer mTimer;
        public TextView txtFirstQHomeScore;
        public TextView txtFirstQ;
        public TextView txtFirstQAwayScore;
        public TextView txtSecondQHomeScore;
        public TextView txtSecondQ;
        public TextView txtSecondQAwayScore;
        public TextView txtThirdQHomeScore;
        public TextView txtThirdQ;
        public TextView txtThirdQAwayScore;
        public TextView txtFourthQHomeScore;
        public TextView txtFourthQ;
        public TextView txtFourthQAwayScore;
        public RelativeLayout lytPeriodWrap;
        public ImageView mImgLiveAnim;

        /**
         * Every view is found once here, so binding does no lookups.
         */
        public LiveItemViewHolder(View view) {
            super(view);
            row = view;

            mImgBtnHomeTeam = (ImageButton)row.findViewById(R.id.imgHomeTeam);
            mImgBtnAwayTeam = (ImageButton)row.findViewById(R.id.imgAwayTeam);
            mTxtGameVenue = (TextView)row.findViewById(R.id.txtGameVenue);
            mTxtDate = (TextView)row.findViewById(R.id.txtDate);
            mTxtTime = (TextView)row.findViewById(R.id.txtTime);
            mTxtFullMatch = (TextView)row.findViewById(R.id.txtFullMatch);
            mBtnNowStreaming = (Button)row.findViewById(R.id.btnNowStreaming);
            mBtnMatchCentreMiddle = (Button)row.findViewById(R.id.btnMatchCentreMiddle);
            mBtnMatchCentre = (Button)row.findViewById(R.id.btnMatchCentre);
            mBtnHowToListen = (Button)row.findViewById(R.id.btnHowToListen);
            mTxtHomeScore = (TextView)row.findViewById(R.id.txtHomeTeamScore);
            mTxtAwayScore = (TextView)row.findViewById(R.id.txtAwayTeamScore);
            mContainerHomeScores = (View)row.findViewById(R.id.containerHomeScores);
            mContainerAwayScores = (View)row.findViewById(R.id.containerAwayScores);
            mTxtHomeMajorsAndMinors = (TextView)row.findViewById(R.id.txtHomeTeamMajorsAndMinors);
            mTxtAwayMajorsAndMinors = (TextView)row.findViewById(R.id.txtAwayTeamMajorsAndMinors);
            mTxtStream = (TextView)row.findViewById(R.id.txtStream);
            mLytWrapButtons = (LinearLayout)row.findViewById(R.id.lytWrapButtons);
            mLytWhiteLayer = (LinearLayout)row.findViewById(R.id.lytWhiteLayer);
            mTimer = (AimTimer)row.findViewById(R.id.timer);

            txtFirstQHomeScore = (TextView)row.findViewById(R.id.txtFirstQHomeScore);
            txtFirstQ = (TextView)row.findViewById(R.id.txtFirstQ);
            txtFirstQAwayScore = (TextView)row.findViewById(R.id.txtFirstQAwayScore);
            txtSecondQHomeScore = (TextView)row.findViewById(R.id.txtSecondQHomeScore);
            txtSecondQ = (TextView)row.findViewById(R.id.txtSecondQ);
            txtSecondQAwayScore = (TextView)row.findViewById(R.id.txtSecondQAwayScore);
            txtThirdQHomeScore = (TextView)row.findViewById(R.id.txtThirdQHomeScore);
            txtThirdQ = (TextView)row.findViewById(R.id.txtThirdQ);
            txtThirdQAwayScore = (TextView)row.findViewById(R.id.txtThirdQAwayScore);
            txtFourthQHomeScore = (TextView)row.findViewById(R.id.txtFourthQHomeScore);
            txtFourthQ = (TextView)row.findViewById(R.id.txtFourthQ);
            txtFourthQAwayScore = (TextView)row.findViewById(R.id.txtFourthQAwayScore);
            // The quarter panel is found by the id lytQuarterResults.
            lytPeriodWrap = (RelativeLayout)row.findViewById(R.id.lytQuarterResults);
            mImgLiveAnim = (ImageView)row.findViewById(R.id.imgLiveAnim);
        }
    }
}
