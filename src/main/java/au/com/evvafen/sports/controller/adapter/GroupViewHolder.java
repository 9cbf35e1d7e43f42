/*
 * Row holder contract: init binds views once, setValues refills them.
 */
package au.com.evvafen.sports.controller.adapter;

import android.view.View;

public interface GroupViewHolder<T> {
    void init(View rowView);

    void setValues(T group, boolean isExpanded);
}
