/*
 * Parses a JSON array of catch-up shows from the response stream and keeps only the shows that
 * have podcasts. It also builds one flat list of all their podcasts, sorted in PodcastItem's own
 * order. Observers are told once per parse, either with the kept show list or with the exception
 * on any failure. The lookup methods search the kept shows, so they find nothing until a parse has
 * filled the lists.
 */
package au.com.evvafen.sports.model;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Model for the catchup feed; the response is not an object but an array,
 * so it is parsed as a list with gson
 */
public class CatchUpFeed extends GsonFeed{
	private final static String TAG = CatchUpFeed.class.getSimpleName();
	/**
	 * Both lists live as long as the feed, and parseData appends to them without clearing them
	 * first.
	 */
	private ArrayList<CatchUpItem> items = new ArrayList<CatchUpItem>();
	private ArrayList<PodcastItem> fullList = new ArrayList<PodcastItem>();

	public CatchUpFeed(){
		super();
	}

	@Override
	protected void setContentType(){
		addHeader("Accept", "application/json");
		addHeader("Content-type", "application/json");
	}

	@Override
	public void parseData(InputStream data){
		try {
            ArrayList<CatchUpItem> list = new ArrayList<CatchUpItem>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(data));

            Type type = new TypeToken<List<CatchUpItem>>() {}.getType();
            // Gson builds an ArrayList when the target type is a List, which is what lets this
            // cast succeed.
            list = (ArrayList<CatchUpItem>) getGson().fromJson(reader, type);

            for (CatchUpItem item : list) {
                // A show whose podcasts list is empty is left out of both the show list and the
                // flat list.
                if(!item.podcasts.isEmpty()) {
                    items.add(item);
                    fullList.addAll(item.podcasts);
                }
            }

            Collections.sort(fullList, new Comparator<PodcastItem>() {
                @Override
                public int compare(PodcastItem lhs, PodcastItem rhs) {
                    return lhs.compareTo(rhs);
                }
            });

			this.setChanged();
			this.notifyObservers(items);

		} catch(Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			Log.e(TAG, "url: " + this.getUrl());
			e.printStackTrace();

			this.setChanged();
			this.notifyObservers(e);
		}
	}
	
	public ArrayList<CatchUpItem> getCatchUpItems() {
		if(items==null)
			return null;
		return items;
	}

    public ArrayList<PodcastItem> getCatchUpItemsById(int id) {
        for (CatchUpItem item : items) {
            // Returns the show's own podcast list, not a copy. If two shows share an id, the first
            // one wins; an unknown id yields a new empty list.
            if(item.id == id) return item.podcasts;
        }
        return new ArrayList<>();
    }

    public ArrayList<PodcastItem> getFullList() { return fullList; }

    public CatchUpItem getCatchUpItemByPodcast(PodcastItem podcast) {
        for (CatchUpItem item : items) {
            if(!item.podcasts.isEmpty()) {
                // contains relies on PodcastItem.equals. Null comes back when no kept show holds
                // the podcast.
                if(item.podcasts.contains(podcast)) return item;
            }
        }
        return null;
    }

}
