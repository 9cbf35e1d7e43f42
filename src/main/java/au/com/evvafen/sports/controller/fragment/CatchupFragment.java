/*
 * Shows the catch-up list. Each time the view is created, the items from app.catchUpFeed are
 * copied into a field list, and that list backs a vertical RecyclerView through CatchUpAdapter.
 * When the fragment becomes the visible menu page, it records "catchUpPage" as the activity's page
 * name and reports a page view for it.
 */
package au.com.evvafen.sports.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.controller.activity.ActivityBase;
import au.com.evvafen.sports.controller.adapter.CatchUpAdapter;
import au.com.evvafen.sports.model.CatchUpItem;

import java.util.ArrayList;

public class CatchupFragment extends BaseFragment {
    private ArrayList<CatchUpItem> items = new ArrayList();
    private RecyclerView recShows;
    private RecyclerView.Adapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        // setMenuVisibility is called both when the page is shown and when it is hidden. Only the
        // show case reports a page, and only when BaseFragment.onCreate has set the app reference.
        if (visible && app != null) {
            ((ActivityBase) getActivity()).pageName = "catchUpPage";
            app.sendKruxPageView(((ActivityBase) getActivity()).pageName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_catchup, container, false);
        // Feed items are copied into the list at view creation, replacing what is already
        // there. The list is cleared here first.
        items.clear();
        items.addAll(app.catchUpFeed.getCatchUpItems());
        recShows = (RecyclerView) rootView.findViewById(R.id.recShows);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recShows.setLayoutManager(layoutManager);
        // The adapter receives this same list object, so it reflects the clear-and-refill done
        // above each time the view is created.
        adapter = new CatchUpAdapter(getActivity(), items);
        recShows.setAdapter(adapter);
        return rootView;
    }
}
