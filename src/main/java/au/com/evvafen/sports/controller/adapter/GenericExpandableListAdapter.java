/*
 * Adapts a list of groups, each exposing its own children through ExpandableGroup, to an
 * expandable list view. Group and child rows are inflated from the two layout resources passed to
 * the constructor. Each newly inflated row gets a holder from the subclass hooks
 * newGroupViewHolder or newChildViewHolder, which is initialised once and stored in the view's
 * tag. When the list view hands back a recycled row, that tag is reused, so binding only calls
 * setValues on it. The group list is kept as the same reference the caller passed, with no copy
 * made.
 */
package au.com.evvafen.sports.controller.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

public abstract class GenericExpandableListAdapter<T extends GenericExpandableListAdapter.ExpandableGroup<TChild>, TChild>
        extends BaseExpandableListAdapter {
    /**
     * Groups in display order; group positions index straight into this list, so a position at or
     * past its size throws from get.
     */
    private final ArrayList<T> mGroups;
    private final int mGroupRowLayoutResource;
    private final int mChildRowLayoutResource;
    private final LayoutInflater mInflater;

    public GenericExpandableListAdapter(final Activity activity,
                                        final int groupRowLayoutResource,
                                        final int childRowLayoutResource,
                                        final ArrayList<T> groups) {
        mGroupRowLayoutResource = groupRowLayoutResource;
        mChildRowLayoutResource = childRowLayoutResource;
        mInflater = activity.getLayoutInflater();
        mGroups = groups;
    }

    /**
     * A group type must give its own children; the list view asks for child positions from 0 to
     * getChildCount minus one, through getChildrenCount.
     */
    public interface ExpandableGroup<TChild> {
        TChild getChildAtPosition(int childPosition);

        int getChildCount();
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return mGroups.get(groupPosition).getChildAtPosition(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Every child and group reports id 0; hasStableIds returns false, so the list view does
        // not rely on these ids.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             View convertView, final ViewGroup parent) {
        // The cast is unchecked; it holds because getChild returns the group's own TChild.
        final TChild child = (TChild) getChild(groupPosition, childPosition);

        final ViewHolder<TChild> viewHolder;
        // A null convertView means there is no recycled row, so one is inflated without attaching
        // it to parent (the list view adds it itself) and a fresh holder goes into its tag;
        // otherwise the tag is taken to be the holder stored here.
        if (convertView == null) {
            convertView = mInflater.inflate(mChildRowLayoutResource, parent, false);
            viewHolder = newChildViewHolder();
            viewHolder.init(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder<TChild>) convertView.getTag();
        }

        viewHolder.setValues(child);

        return convertView;
    }

    /**
     * Called once per inflated child row; init runs on the returned holder before its first
     * setValues.
     */
    protected abstract ViewHolder<TChild> newChildViewHolder();

    @Override
    public int getChildrenCount(final int groupPosition) {
        return mGroups.get(groupPosition).getChildCount();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return 0;
    }

    @Override
    public void onGroupCollapsed(final int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(final int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                             final ViewGroup parent) {
        final GroupViewHolder<T> viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(mGroupRowLayoutResource, parent, false);
            viewHolder = newGroupViewHolder();
            viewHolder.init(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder<T>) convertView.getTag();
        }
        // The expanded state is passed along so the holder can draw an open group differently from
        // a closed one.
        viewHolder.setValues((T) getGroup(groupPosition), isExpanded);
        return convertView;
    }

    protected abstract GroupViewHolder<T> newGroupViewHolder();

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
