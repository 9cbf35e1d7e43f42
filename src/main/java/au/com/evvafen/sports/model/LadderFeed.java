/*
 * Reads a JSON array of ladder rows from a stream, sorts them by rank and hands either the sorted
 * list or the failure to observers. parseData fills the stored list that getLadder and getTeam
 * later read. The nested adapters turn JSON values, numeric or string, into boxed numbers, and
 * fall back to null when the text does not parse.
 */
package au.com.evvafen.sports.model;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LadderFeed extends GsonFeed {
    private final static String TAG = "LadderFeed";

    /**
     * Null until fromJson succeeds; a parse that throws inside fromJson keeps the previous list.
     */
    private ArrayList<LadderItem> ladder;

    protected void setContentType() {
        this.addHeader("Accept", "application/json");
        this.addHeader("Content-type", "application/json");
    }

    public void parseData(InputStream inputStream){
        Log.d(TAG, "parseData()");

        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));

            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop, so Gson builds LadderItem objects rather than maps.
            final Type type = new TypeToken<List<LadderItem>>() {
            }.getType();

            ladder = getGson().fromJson(r, type);

            // Sorts by ascending rank, so ranks 3, 1, 2 become 1, 2, 3. Ranks are unboxed, so a
            // null rank, or a null list from fromJson, throws into the catch below.
            Collections.sort(ladder, new Comparator<LadderItem>() {
                public int compare(LadderItem item1, LadderItem item2) {
                    return item1.rank - item2.rank;
                }
            });

            Log.d(TAG, "ladder: " + ladder.toString());

            setChanged();
            notifyObservers(ladder);
        }
        catch (Exception e){
            Log.e(TAG, "Exception: " + e.getMessage());
            Log.e(TAG, "url: " + getUrl());
            e.printStackTrace();
            setChanged();
            notifyObservers(e);
        }
    }

    /**
     * Returns the stored list itself, not a copy; null before any successful parse.
     */
    public ArrayList<LadderItem> getLadder(){
        if (ladder == null){
            return null;
        }
        else {
            return ladder;
        }
    }

    /**
     * Returns the first entry whose team id matches, or null when there is no ladder or no match.
     */
    public LadderItem getTeam(int teamId){
        if (ladder == null){
            return null;
        }

        for (LadderItem item : ladder){
            if (item.team.getTeamId() == teamId){
                return item;
            }
        }
        return null;
    }

    /**
     * These adapters are inner classes, not static ones, so each needs an enclosing LadderFeed
     * instance to be created.
     */
    public class DoubleTypeAdapter extends TypeAdapter<Double> {

        @Override
        public Double read(JsonReader reader) throws IOException {
            if(reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            // nextString also accepts number tokens, so 12.5 and "12.5" both give 12.5, and "abc"
            // gives null; object, array or boolean tokens still make it throw.
            String stringValue = reader.nextString();
            try{
                Double value = Double.valueOf(stringValue);
                return value;
            }
            catch(NumberFormatException e){
                return null;
            }
        }
        /**
         * Null becomes JSON null; any other value is written as a number.
         */
        @Override
        public void write(JsonWriter writer, Double value) throws IOException {                    if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    public class FloatTypeAdapter extends TypeAdapter<Float> {

        @Override
        public Float read(JsonReader reader) throws IOException {
            if(reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            String stringValue = reader.nextString();
            try{
                Float value = Float.valueOf(stringValue);
                return value;
            }
            catch(NumberFormatException e){
                return null;
            }
        }
        @Override
        public void write(JsonWriter writer, Float value) throws IOException {                    if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    public class IntegerTypeAdapter extends TypeAdapter<Integer> {

        @Override
        public Integer read(JsonReader reader) throws IOException {
            if(reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            // Integer.valueOf rejects decimals: "7" gives 7, but "7.0" gives null.
            String stringValue = reader.nextString();
            try{
                Integer value = Integer.valueOf(stringValue);
                return value;
            }
            catch(NumberFormatException e){
                return null;
            }
        }
        @Override
        public void write(JsonWriter writer, Integer value) throws IOException {                    if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }
}
