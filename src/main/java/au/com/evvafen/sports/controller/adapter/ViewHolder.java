/*
 * Holders bind a row's views once in init, then show each item through setValues.
 */
package au.com.evvafen.sports.controller.adapter;

import android.view.View;

public interface ViewHolder<T> {
    void init(View convertView);

    void setValues(T item);
}
