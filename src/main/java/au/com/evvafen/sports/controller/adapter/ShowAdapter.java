/*
 * Binds podcast items into row_show rows that show an image, a formatted publish date, the item
 * text and a whole-minute duration. Colours come from a Style picked once in the constructor from
 * the app singleton's live-match, current or first station. Image taps go to one listener that the
 * caller supplies through setOnClickListener. Each row's position is stored as its image's tag, so
 * that listener can tell rows apart. Both bind overloads go through bind, which rewrites each view
 * on every call so recycled holders show only the new item.
 */
package au.com.evvafen.sports.controller.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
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

public class ShowAdapter
        extends RecyclerView.Adapter<ShowAdapter.FullShowHolder>
{
    protected Context mContext;
    protected ArrayList<PodcastItem> mItems;

    protected TripleMSportsApp tripleMSportsApp;
    /**
     * Chosen in the constructor in this order: the live-match station if listening and present,
     * then the current station, then station 0, which must exist in that last case.
     */
    protected Style currentStyle;

    /**
     * publishTime must match this pattern; with no zone in it the default zone is used, and the
     * day is printed without a leading zero and the month in English.
     */
    private final SimpleDateFormat titleInputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private final SimpleDateFormat titleDayOutputFormat = new SimpleDateFormat("d");
    private final SimpleDateFormat titleMonthOutputFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
    private final SimpleDateFormat titleYearOutputFormat = new SimpleDateFormat("yy");

    /**
     * Shared by every row's image and may stay null, in which case image taps do nothing.
     */
    protected View.OnClickListener onClickListener;

    public ShowAdapter(Context context, ArrayList<PodcastItem> items)
    {
        mContext = context;
        mItems = items;

        tripleMSportsApp = TripleMSportsApp.getInstance();

        if (tripleMSportsApp.isListeningLiveMatch && tripleMSportsApp.currentLiveMatchStation != null)
            currentStyle = StyleManager.getInstance().getStyle(tripleMSportsApp.currentLiveMatchStation.getValue("id"));
        else if (tripleMSportsApp.currentStation != null)
            currentStyle = StyleManager.getInstance().getStyle(tripleMSportsApp.currentStation.getValue("id"));
        else
            currentStyle = StyleManager.getInstance().getStyle(tripleMSportsApp.stations.getStation(0).getValue("id"));
    }

    @Override
    public FullShowHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_show, parent, false);
        return new ShowAdapter.FullShowHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowAdapter.FullShowHolder holder, int position)
    {
        bind(holder, position);
    }

    /**
     * Payloads are ignored; a partial update rebinds the full row.
     */
    @Override
    public void onBindViewHolder(ShowAdapter.FullShowHolder holder, int position, List<Object> payloads)
    {
        bind(holder, position);
    }

    @Override
    public int getItemCount()
    {
        if (mItems != null)
            return mItems.size();
        else
            return 0;
    }

    /**
     * bind reads the field when each row is bound, so set it before the list is shown or follow it
     * with a notify call for already bound rows.
     */
    public void setOnClickListener(View.OnClickListener listener)
    {
        onClickListener = listener;
    }

    private void bind(final ShowAdapter.FullShowHolder holder, int position)
    {
        // Out-of-range positions and null items are skipped, leaving the holder with its previous
        // content.
        if (mItems != null && !mItems.isEmpty() && mItems.size() > position && mItems.get(position) != null)
        {
            final PodcastItem item = mItems.get(position);

            // The shared listener must read the row from this tag; it is refreshed on every bind,
            // so it holds the position as of the last bind.
            holder.imgFullShow.setTag(position);
            holder.imgFullShow.setOnClickListener(onClickListener);

            holder.txtFullShowName.setTextColor(currentStyle.brandColor - 0xFF000000);
            holder.txtFullShowDescription.setTextColor(currentStyle.textColor2 - 0xFF000000);
            holder.txtFullShowTime.setTextColor(currentStyle.brandColor - 0xFF000000);

            Drawable time = mContext.getResources().getDrawable(R.drawable.sca_headphones);
            time.setColorFilter(currentStyle.brandColor - 0xFF000000, PorterDuff.Mode.SRC_ATOP);
            Drawable[] drawables = holder.txtFullShowTime.getCompoundDrawables();
            holder.txtFullShowTime.setCompoundDrawablesWithIntrinsicBounds(time, drawables[1], drawables[2], drawables[3]);
            holder.txtFullShowTime.setTypeface(holder.txtFullShowTime.getTypeface(), Typeface.BOLD);

            // These defaults apply before parsing: the date line is blank and the time line
            // briefly holds the title, which the duration replaces if parsing gets that far.
            holder.txtFullShowName.setText("");
            holder.txtFullShowDescription.setText(item.text);
            holder.txtFullShowTime.setText(item.title);

            // Any exception ends this block at the failing step and is logged. Views set after
            // that step keep the values set just above.
            try
            {
                // get image
                Glide.with(mContext).load(item.imageUrl).into(holder.imgFullShow);

                // get date
                Calendar cal = Calendar.getInstance();
                cal.setTime(titleInputFormat.parse(item.publishTime));

                // get the day of month number & suffix
                int dayOfMonth = Integer.parseInt(titleDayOutputFormat.format(cal.getTime()));
                String suffix = Utils.getDayOfMonthSuffix(dayOfMonth);

                String dateString = dayOfMonth + suffix + " ";

                // get the name of the month
                dateString += titleMonthOutputFormat.format(cal.getTime()) + " ";

                // get the year
                dateString += "'" + titleYearOutputFormat.format(cal.getTime());

                holder.txtFullShowName.setText(dateString);

                holder.txtFullShowTime.setText(item.title);

                holder.txtFullShowDescription.setText(item.text);

                long durationMins = 0;
                // Colon-separated: three parts are hours:minutes:seconds, two are minutes:seconds,
                // any other count gives 0. Seconds truncate to whole minutes, so "2:00:59" gives
                // 120 + 0 + 0 = 120 mins and "45:10" gives 45 mins.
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

                holder.txtFullShowTime.setText(durationMins + " mins");
            }
            catch (Exception e)
            {
                Log.w("ShowAdapter", "Could not bind show item at " + position, e);
            }

            // Whole-row taps only log the current adapter position; any other response comes
            // through the image listener.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d("butt", "click " + holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Looks up the image and three text views once per holder so bind can set them directly.
     */
    public class FullShowHolder
            extends RecyclerView.ViewHolder
    {
        private ImageView imgFullShow;

        private AimTextView txtFullShowName, txtFullShowDescription, txtFullShowTime;

        public FullShowHolder(View itemView)
        {
            super(itemView);

            imgFullShow = (ImageView) itemView.findViewById(R.id.imgFullShow);

            txtFullShowName = (AimTextView) itemView.findViewById(R.id.txtFullShowName);
            txtFullShowDescription = (AimTextView) itemView.findViewById(R.id.txtFullShowDescription);
            txtFullShowTime = (AimTextView) itemView.findViewById(R.id.txtFullShowTime);
        }
    }
}
