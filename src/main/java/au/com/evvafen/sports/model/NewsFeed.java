/*
 * Loads a JSON array of news articles and lays them out for a list that mixes articles with ad and
 * catch-up placeholders. parseData deserialises the articles and converts each publish time using
 * a timezone from app config. It then passes either the raw list or the exception to observers.
 * updateItems must be called afterwards to rebuild the display list that getItems returns, tagging
 * each article with a view type from a repeating template. Every public method except clearItems
 * is synchronized on the feed.
 */
package au.com.evvafen.sports.model;

import android.util.Log;

import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.utils.Consts;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NewsFeed extends GsonFeed {

    private final static String TAG = "NewsFeed";

    /**
     * Shared across parses; parseData resets its timezone every time before any publish time is
     * read.
     */
    private SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);
    private ArrayList<NewsItem> items;
    private ArrayList<Object> displayItems;
    /**
     * Template of 19 slots that updateItems cycles through; AD_TYPE and CATCHUP_TYPE slots become
     * placeholders rather than articles.
     */
    private Consts.NewsItemViewType[] typesOrder;
    private static final int AD_GAP = 5;

    public NewsFeed() {
        items = new ArrayList<NewsItem>();
        displayItems = new ArrayList<Object>();
        typesOrder = new Consts.NewsItemViewType[]{
                Consts.NewsItemViewType.HERO_TYPE,
                Consts.NewsItemViewType.LIST_TYPE,
                Consts.NewsItemViewType.LIST_TYPE,
                Consts.NewsItemViewType.LIST_NO_IMAGE_TYPE,
                Consts.NewsItemViewType.AD_TYPE,
                Consts.NewsItemViewType.LIST_TYPE,
                Consts.NewsItemViewType.LIST_TYPE,
                Consts.NewsItemViewType.LIST_TYPE,
                Consts.NewsItemViewType.LIST_TYPE,
                Consts.NewsItemViewType.CATCHUP_TYPE,
                Consts.NewsItemViewType.HERO_TYPE,
                Consts.NewsItemViewType.LIST_TYPE,
                Consts.NewsItemViewType.LIST_TYPE,
                Consts.NewsItemViewType.LIST_NO_IMAGE_TYPE,
                Consts.NewsItemViewType.AD_TYPE,
                Consts.NewsItemViewType.LIST_TYPE,
                Consts.NewsItemViewType.LIST_TYPE,
                Consts.NewsItemViewType.LIST_TYPE,
                Consts.NewsItemViewType.LIST_TYPE
        };
    }

    @Override
    protected void setContentType() {
        addHeader("Accept", "application/json");
        addHeader("Content-type", "application/json");
    }

    @Override
    public synchronized void parseData(InputStream is) {

        Log.d(TAG, "parseData()");

        try {

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            // Load into container
            items = getGson().fromJson(reader, new TypeToken<List<NewsItem>>() {}.getType());

            // Set the timezone to use to parse publishedTime for a NewsItem
            TripleMSportsApp app = TripleMSportsApp.getInstance();
            // The configured ID goes to TimeZone.getTimeZone, which gives GMT for an ID it does
            // not recognise; with no setting, UTC is used.
            if(app.config.hasValue("misc", "articleTimezone")) {
                inputDateFormat.setTimeZone(TimeZone.getTimeZone(
                        app.config.getValue("misc", "articleTimezone")));
            } else {
                inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            }

            // Parse PublishedTime for each NewsItem
            for (NewsItem item : items) {
                // Articles whose time is missing or unparseable keep a null published value.
                item.parsePublishedTime(inputDateFormat);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            Log.e(TAG, "url: " + getUrl());
            e.printStackTrace();

            // Notify exception to observers
            setChanged();
            notifyObservers(e);
            return;
        }

        // Notify success to observers
        setChanged();
        // Only the raw articles go out; displayItems stays as it was until updateItems runs.
        notifyObservers(items);
    }

    /**
     * Returns the list itself, so a later updateItems or clearItems changes what the caller holds.
     */
    public synchronized ArrayList<Object> getItems() {
        return displayItems;
    }

    public synchronized ArrayList<NewsItem> getRawItems() {
        return items;
    }

    public synchronized void updateItems(boolean isPersonalized) {
        // Add items
        displayItems.clear();
        // tempCount indexes template slots, not articles, so it advances once more for each
        // placeholder inserted.
        int tempCount = 0;
        try {
            for (NewsItem item : items) {
                // When the current slot is a placeholder, the placeholder is inserted, the slot is
                // used up and the article takes the next slot. Example: articles 0 to 3 take slots
                // 0 to 3, slot 4 adds an AdItem and article 4 gets slot 5's LIST_TYPE; slot 9 adds
                // a CatchUpItem before article 8 takes the HERO_TYPE at slot 10. That way 16
                // articles fill one 19-slot cycle. One check per article is enough because no two
                // placeholder slots sit next to each other in the template.
                if (typesOrder[tempCount % typesOrder.length] == Consts.NewsItemViewType.CATCHUP_TYPE) {
                    displayItems.add(new CatchUpItem());
                    tempCount++;
                } else if (typesOrder[tempCount % typesOrder.length] == Consts.NewsItemViewType.AD_TYPE) {
                    displayItems.add(new AdItem());
                    tempCount++;
                }
                item.viewType = typesOrder[tempCount % typesOrder.length];
                displayItems.add(item);
                tempCount++;
            }
            if (!displayItems.isEmpty() && displayItems.get(displayItems.size() - 1) instanceof AdItem) {
                displayItems.remove(displayItems.size() - 1);
            }
        } catch (Exception e) {
            // Any failure, such as items being null, is only printed, and displayItems keeps
            // whatever was added before it.
            e.printStackTrace();
        }
    }

    public synchronized void updateItems() {
        updateItems(false);
    }

    public void clearItems() {
        displayItems.clear();
        items.clear();
    }
}
