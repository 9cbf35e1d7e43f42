/*
 * Groups the matches of one round behind the expandable-group interface of
 * GenericExpandableListAdapter, which reads the children through getChildAtPosition and
 * getChildCount. MatchesFeed builds one container per round id and appends matches straight into
 * the list returned by getItems.
 */
package au.com.evvafen.sports.model;

import au.com.evvafen.sports.controller.adapter.GenericExpandableListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoundContainer <T extends MatchItem> implements GenericExpandableListAdapter.ExpandableGroup<T>, Serializable {

    private static final long serialVersionUID = 1L;

    private String roundName; // The name of the round, e.g. Round 1
    private int roundNumber;
    private List<T> items;
    /**
     * MatchesFeed compares this value to order the rounds.
     */
    private int roundSortOrder;

    public RoundContainer(int roundNumber, String roundName, int roundSortOrder) {
        this.items = new ArrayList<T>(); // Initialize list of items
        this.roundNumber = roundNumber;
        this.roundName = roundName;
        this.roundSortOrder = roundSortOrder;
    }

    @Override
    public T getChildAtPosition(int position) {
        // Valid positions run from 0 to getChildCount() - 1; any other position makes the list
        // throw IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public int getChildCount() {
        return items.size();
    }

    /**
     * Returns the list itself, so additions made through it show up in getChildCount.
     */
    public List<T> getItems() {
        return items;
    }

    public int getRoundNumber() {
        return roundNumber;
    }

    public String getRoundName() {
        return roundName;
    }

    public int getRoundSortOrder() {
        return roundSortOrder;
    }

    public void setRoundNumber(int roundNumber) {
        this.roundNumber = roundNumber;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }

    public void setRoundSortOrder(int roundSortOrder) {
        this.roundSortOrder = roundSortOrder;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
