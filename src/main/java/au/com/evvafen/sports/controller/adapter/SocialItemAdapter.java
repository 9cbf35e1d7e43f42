/*
 * Binds social posts into button_social_item rows. Each row shows the team logo and name passed to
 * the constructor, the post's account as an @ handle, its text and a short relative time from
 * FuzzyDate. When the date step fails, the raw publishTime string is shown instead. The time
 * view's compound drawables are tinted grey once, as each holder is created, not on every bind.
 */
package au.com.evvafen.sports.controller.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.model.SocialItem;
import au.com.evvafen.sports.utils.FuzzyDate;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the social items
 */
public class SocialItemAdapter
        extends RecyclerView.Adapter<SocialItemAdapter.ViewHolder>
{
    protected Context mContext;
    protected List<SocialItem> socialItems;

    /**
     * Shared by every row, so each post shows this logo and name whatever its own account is.
     */
    protected String teamName, teamLogoUrl;

    /**
     * Read by ViewHolder for a colour resource, so it is set in the constructor before any holder
     * can be created.
     */
    protected TripleMSportsApp metroApp;
    protected View.OnClickListener onClickListener;

    /**
     * The trailing Z reads a numeric zone offset such as +1000, so the parsed Date is an absolute
     * instant whatever the device zone.
     */
    private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);

    /**
     * Constructor
     *
     * @param socialItems list of social items
     */
    public SocialItemAdapter(Context context, List<SocialItem> socialItems, String teamName, String teamLogoUrl)
    {
        mContext = context;
        this.socialItems = socialItems;

        this.teamName = teamName;
        this.teamLogoUrl = teamLogoUrl;

        metroApp = TripleMSportsApp.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_social_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        bind(holder, position);
    }

    @Override
    public int getItemCount()
    {
        if (socialItems != null)
            return socialItems.size();
        else
            return 0;
    }

    /**
     * There is no range or null check here, so socialItems and the item at position must be
     * non-null for the bind to succeed.
     */
    private void bind(ViewHolder holder, int position)
    {
        final SocialItem item = socialItems.get(position);

        Glide.with(mContext).load(teamLogoUrl).into(holder.imgSocialItem);
        holder.txtSocialItemName.setText(teamName);
        holder.txtSocialItemTag.setText("@" + item.fromAccount);
        holder.txtSocialItem.setText(item.text);

        // fuzzy date
        try
        {
            // Any exception in parsing or in FuzzyDate, a null publishTime included, falls through
            // to showing publishTime as given.
            Date date = inputFormat.parse(item.publishTime);
            String fuzzy = FuzzyDate.getFuzzyDateShort(mContext, date);
            holder.txtSocialItemTime.setText(fuzzy);
        }
        catch (Exception e)
        {
            holder.txtSocialItemTime.setText(item.publishTime);
        }
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        onClickListener = listener;
    }

    /**
     * View holder for a social item
     */
    public class ViewHolder
            extends RecyclerView.ViewHolder
    {
        public ImageView imgSocialItem;

        public TextView txtSocialItemName, txtSocialItemTag, txtSocialItem, txtSocialItemTime;

        /**
         * Constructor
         */
        public ViewHolder(View itemView)
        {
            super(itemView);

            imgSocialItem = (ImageView) itemView.findViewById(R.id.imgSocialItem);
            txtSocialItemName = (TextView) itemView.findViewById(R.id.txtSocialItemName);
            txtSocialItemTag = (TextView) itemView.findViewById(R.id.txtSocialItemTag);
            txtSocialItem = (TextView) itemView.findViewById(R.id.txtSocialItem);
            txtSocialItemTime = (TextView) itemView.findViewById(R.id.txtSocialItemTime);

            // tint the time drawables
            Drawable[] drawables = txtSocialItemTime.getCompoundDrawables();
            for (Drawable d : drawables)
            {
                if (d != null)
                    d.setColorFilter(new PorterDuffColorFilter(metroApp.getResources().getColor(R.color.general_color_grey_light_text), PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
