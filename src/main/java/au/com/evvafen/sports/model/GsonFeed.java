package au.com.evvafen.sports.model;

import com.google.gson.Gson;
import com.renvolia.framework.model.Feed;

/**
 * Base of the app's JSON feeds: the framework's HTTP feed, with a Gson for the subclasses' parseData.
 */
public abstract class GsonFeed extends Feed {
    private final Gson gson = new Gson();

    public GsonFeed() {
        super();
    }

    protected Gson getGson() {
        return gson;
    }
}
