/*
 * Binds a list of podcast items into recycler rows. A row either shows one episode, with its
 * image, a formatted publish date, its text and a whole-minute duration, or, for an item flagged
 * showAll, a single "view all" button. All colours come from one Style, chosen in the constructor
 * from the app singleton's live-match station, current station or first station, and kept for the
 * adapter's life. Both bind overloads funnel into bind, which resets every view it touches so a
 * recycled holder carries nothing over. An episode click either reopens the expanded player for
 * the item already playing or hands the item, its position and the whole list to the app
 * singleton; the view-all click opens PodcastActivity for the catch-up item given at construction.
 */
package au.com.evvafen.sports.controller.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.activity.ActivityBase;
import au.com.evvafen.sports.controller.activity.PlayerExpandedActivity;
import au.com.evvafen.sports.controller.activity.PodcastActivity;
import au.com.evvafen.sports.model.CatchUpItem;
import au.com.evvafen.sports.model.PodcastItem;
import au.com.evvafen.sports.model.Style;
import au.com.evvafen.sports.model.StyleManager;
import au.com.evvafen.sports.utils.Utils;

import com.bumptech.glide.Glide;
import com.renvolia.framework.view.AimTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PodcastAdapter
        extends RecyclerView.Adapter<PodcastAdapter.ShowCatchUpHolder>
{
    /**
     * Used for resources, Glide, starting activities and, on episode clicks, a cast to
     * ActivityBase, so it must be an ActivityBase for those clicks to work.
     */
    protected Context mContext;
    /**
     * Held by reference, so getItemCount, bind and app.playPodcast all see the caller's list;
     * changes made to it elsewhere need a notify call before rows reflect them.
     */
    protected ArrayList<PodcastItem> mItems;

    /**
     * Supplies the title, id and image for the view-all row and the catch-up id stored on episode
     * clicks; it must be non-null before any row is clicked.
     */
    protected CatchUpItem catchUpItem;

    protected TripleMSportsApp app;
    /**
     * Picked once, so a station change after construction is not reflected until a new adapter is
     * built.
     */
    protected Style currentStyle;

    /**
     * publishTime must match this pattern exactly; it carries no zone, so the device's default
     * zone applies when parsing.
     */
    private final SimpleDateFormat titleInputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * The day is printed without a leading zero and parsed back to an int so Utils can choose its
     * suffix; only the month pattern is pinned to English, the rest use the default locale.
     */
    private final SimpleDateFormat titleOutputDayFormat = new SimpleDateFormat("d");
    private final SimpleDateFormat titleOutputMonthFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
    private final SimpleDateFormat titleOutputDayMonthYear = new SimpleDateFormat("yy");
    private final SimpleDateFormat timeFormatStart = new SimpleDateFormat("h:mm");
    private final SimpleDateFormat timeFormatAmPm = new SimpleDateFormat("a");

    /**
     * Style lookup order is the live-match station when one is being listened to and exists, else
     * the current station, else station index 0, which must then exist in app.stations.
     */
    public PodcastAdapter(Context context, ArrayList<PodcastItem> items, CatchUpItem catchUpItem)
    {
        mContext = context;
        mItems = items;
        this.catchUpItem = catchUpItem;

        app = TripleMSportsApp.getInstance();

        if (app.isListeningLiveMatch && app.currentLiveMatchStation != null)
            currentStyle = StyleManager.getInstance().getStyle(app.currentLiveMatchStation.getValue("id"));
        else if (app.currentStation != null)
            currentStyle = StyleManager.getInstance().getStyle(app.currentStation.getValue("id"));
        else
            currentStyle = StyleManager.getInstance().getStyle(app.stations.getStation(0).getValue("id"));
    }

    @Override
    public PodcastAdapter.ShowCatchUpHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_podcast, parent, false);
        return new PodcastAdapter.ShowCatchUpHolder(view);
    }

    @Override
    public void onBindViewHolder(PodcastAdapter.ShowCatchUpHolder holder, int position)
    {
        bind(holder, position);
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row exactly like a full bind.
     */
    @Override
    public void onBindViewHolder(PodcastAdapter.ShowCatchUpHolder holder, int position, List<Object> payloads)
    {
        bind(holder, position);
    }

    @Override
    public int getItemCount()
    {
        // A null list reports zero rows instead of failing.
        if (mItems != null)
            return mItems.size();
        else
            return 0;
    }

    /**
     * Every view that either branch changes is set in both branches, because one holder can be
     * reused between a view-all row and an episode row.
     */
    private void bind(final PodcastAdapter.ShowCatchUpHolder holder, int position)
    {
        // Positions past the list end or holding a null item are skipped entirely, leaving the
        // holder showing whatever it last displayed.
        if (mItems != null && !mItems.isEmpty() && mItems.size() > position && mItems.get(position) != null)
        {
            final PodcastItem item = mItems.get(position);

            // "view all" row
            if (item.showAll)
            {
                holder.lytImageWrap.setVisibility(View.GONE);
                holder.txtHighlightsName.setVisibility(View.GONE);
                holder.txtHighlightsDescription.setVisibility(View.GONE);
                holder.txtHighlightsTime.setVisibility(View.GONE);
                holder.lytViewAll.setVisibility(View.VISIBLE);

                // Subtracting 0xFF000000 wraps in int arithmetic and changes only the top, alpha
                // byte of each style colour; the other three bytes pass through unchanged, and
                // every colour in this class gets the same adjustment.
                holder.txtViewAll.setTextColor(currentStyle.textColor2 - 0xFF000000);
                holder.lytViewAll.setBackgroundColor(currentStyle.accentColor - 0xFF000000);
                holder.imageDivider.setBackgroundColor(currentStyle.brandColor - 0xFF000000);

                // SRC_ATOP keeps the icon's shape and paints it in the adjusted textColor2.
                Drawable viewAllDrawable = mContext.getResources().getDrawable(R.drawable.sca_viewall);
                viewAllDrawable.setColorFilter(currentStyle.textColor2 - 0xFF000000, PorterDuff.Mode.SRC_ATOP);
                holder.imgViewAll.setImageDrawable(viewAllDrawable);

                // Clears an episode click listener left on this holder by an earlier bind, so only
                // the view-all button reacts on this row.
                holder.itemView.setOnClickListener(null);

                holder.lytViewAll.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent podcastIntent = new Intent(mContext, PodcastActivity.class);
                        Bundle b = new Bundle();

                        // Image fallback order is the catch-up's own non-empty imageUrl, then the
                        // live-match station's default schedule image, then the current station's,
                        // then station 0's value.
                        if (catchUpItem.imageUrl != null && !catchUpItem.imageUrl.isEmpty())
                            b.putString("imageUrl", catchUpItem.imageUrl);
                        else if (app.isListeningLiveMatch && app.currentLiveMatchStation != null && app.currentLiveMatchStation.hasValue("scheduleDefaultImageUrl"))
                            b.putString("imageUrl", app.currentLiveMatchStation.getValue("scheduleDefaultImageUrl"));
                        else if (app.currentStation != null && app.currentStation.hasValue("scheduleDefaultImageUrl"))
                            b.putString("imageUrl", app.currentStation.getValue("scheduleDefaultImageUrl"));
                        else
                            b.putString("imageUrl", app.stations.getStation(0).getValue("scheduleDefaultImageUrl"));

                        // PodcastActivity receives the catch-up title and id under these keys
                        // alongside the image.
                        b.putString("title", catchUpItem.title);
                        b.putInt("catchUpId", catchUpItem.id);

                        podcastIntent.putExtras(b);
                        mContext.startActivity(podcastIntent);
                    }
                });
            }
            else
            {
                holder.lytImageWrap.setVisibility(View.VISIBLE);
                holder.txtHighlightsName.setVisibility(View.VISIBLE);
                holder.txtHighlightsDescription.setVisibility(View.VISIBLE);
                holder.txtHighlightsTime.setVisibility(View.VISIBLE);
                holder.lytViewAll.setVisibility(View.GONE);

                holder.txtHighlightsName.setTextColor(currentStyle.brandColor - 0xFF000000);
                holder.txtHighlightsDescription.setTextColor(currentStyle.textColor2 - 0xFF000000);
                holder.txtHighlightsTime.setTextColor(currentStyle.brandColor - 0xFF000000);
                holder.imageDivider.setBackgroundColor(currentStyle.brandColor - 0xFF000000);

                // Only the left compound drawable is replaced by the tinted headphones icon; top,
                // right and bottom are read back and passed through unchanged.
                Drawable time = mContext.getResources().getDrawable(R.drawable.sca_headphones);
                time.setColorFilter(currentStyle.brandColor - 0xFF000000, PorterDuff.Mode.SRC_ATOP);
                Drawable[] drawables = holder.txtHighlightsTime.getCompoundDrawables();
                holder.txtHighlightsTime.setCompoundDrawablesWithIntrinsicBounds(time, drawables[1], drawables[2], drawables[3]);
                holder.txtHighlightsTime.setTypeface(holder.txtHighlightsTime.getTypeface(), Typeface.BOLD);

                // Any exception ends this block at the failing step and is ignored. Text views set
                // after that step stay empty. A null or malformed
                // publishTime or duration stops the block at that point.
                holder.txtHighlightsName.setText("");
                holder.txtHighlightsDescription.setText("");
                holder.txtHighlightsTime.setText("");
                try
                {
                    // get image
                    Glide.with(mContext).load(item.imageUrl).into(holder.imgHighlights);

                    // get date
                    Calendar c = Calendar.getInstance();
                    c.setTime(titleInputFormat.parse(item.publishTime));

                    // get the day of month number & suffix
                    int dayOfMonth = Integer.parseInt(titleOutputDayFormat.format(c.getTime()));
                    String suffix = Utils.getDayOfMonthSuffix(dayOfMonth);

                    // For a publish day of 2 in March this builds "2" plus the Utils suffix, a
                    // space, "Mar", a space, then an apostrophe and the two-digit year.
                    String dateString = dayOfMonth + suffix + " ";

                    // get the name of the month
                    dateString += titleOutputMonthFormat.format(c.getTime()) + " ";

                    // get the year
                    dateString += "'" + titleOutputDayMonthYear.format(c.getTime());

                    holder.txtHighlightsName.setText(dateString);

                    holder.txtHighlightsDescription.setText(item.text);

                    long durationMins = 0;
                    // Duration is split on colons: three parts mean hours:minutes:seconds, two
                    // mean minutes:seconds, and any other count leaves 0. TimeUnit truncates
                    // seconds to whole minutes, so "1:05:30" gives 60 + 5 + 0 = 65 mins and
                    // "12:45" gives 12 mins.
                    String[] split = item.duration.split(":");
                    if (split.length == 3)
                    {
                        int hours = Integer.parseInt(split[0]);
                        int mins = Integer.parseInt(split[1]);
                        int secs = Integer.parseInt(split[2]);

                        long hoursToMins = TimeUnit.HOURS.toMinutes(hours);
                        long totalMins = hoursToMins + mins;
                        long secsToMins = TimeUnit.SECONDS.toMinutes(secs);

                        durationMins = totalMins + secsToMins;
                    }
                    else if (split.length == 2)
                    {
                        // hours == 0
                        int mins = Integer.parseInt(split[0]);
                        int secs = Integer.parseInt(split[1]);
                        long secsToMins = TimeUnit.SECONDS.toMinutes(secs);
                        durationMins = mins + secsToMins;
                    }

                    holder.txtHighlightsTime.setText(durationMins + " mins");
                }
                catch (Exception e)
                {
                }

                // The position is read again at click time because the bound position can be stale
                // after inserts or removals; getAdapterPosition returns -1 once the row has left
                // the adapter.
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int position = holder.getAdapterPosition();
                        // Items are matched by id, so tapping the episode already loaded opens the
                        // full player instead of restarting it.
                        if (app.currentPodcastItem != null && app.currentPodcastItem.id == item.id)
                            mContext.startActivity(new Intent(mContext, PlayerExpandedActivity.class));
                        else
                        {
                            // These app fields are updated before playPodcast runs, so they
                            // already describe this catch-up when playback starts.
                            app.currentCatchUpId = catchUpItem.id;
                            app.comingFromCatchUp = true;
                            app.playPodcast(item, position, mItems);
                        }
                        ((ActivityBase) mContext).overridePendingTransition(R.anim.slide_in_up, R.anim.no_anim);

                        Log.d("butt", "click " + position);
                    }
                });
            }
        }
    }

    /**
     * Looks up the row's child views once per holder; bind switches between the image-and-text
     * group and the view-all group inside the same row_podcast layout.
     */
    public class ShowCatchUpHolder
            extends RecyclerView.ViewHolder
    {
        private RelativeLayout lytImageWrap, lytViewAll;

        private ImageView imgHighlights, imgViewAll;

        private AimTextView txtHighlightsName, txtHighlightsDescription, txtHighlightsTime, txtViewAll;

        private View imageDivider;

        public ShowCatchUpHolder(View itemView)
        {
            super(itemView);

            lytImageWrap = (RelativeLayout) itemView.findViewById(R.id.lytImageWrap);
            lytViewAll = (RelativeLayout) itemView.findViewById(R.id.lytViewAll);

            imgHighlights = (ImageView) itemView.findViewById(R.id.imgHighlights);
            imgViewAll = (ImageView) itemView.findViewById(R.id.imgViewAll);

            txtHighlightsName = (AimTextView) itemView.findViewById(R.id.txtHighlightsName);
            txtHighlightsDescription = (AimTextView) itemView.findViewById(R.id.txtHighlightsDescription);
            txtHighlightsTime = (AimTextView) itemView.findViewById(R.id.txtHighlightsTime);

            txtViewAll = (AimTextView) itemView.findViewById(R.id.txtViewAll);

            imageDivider = itemView.findViewById(R.id.imageDivider);
        }
    }
}
