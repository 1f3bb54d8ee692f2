/*
 * Adapts a list of ItemDuration entries into list rows, each a CheckedTextView showing the item's
 * name and check state. getView inflates layout_item_duration only when no recycled view is
 * offered, and otherwise reuses the ViewHolder kept in the view's tag. The adapter reads the list
 * it was given directly, so changes to that list show on the next redraw.
 */
package com.brilaDex;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.brilaDex.lib.ItemDuration;

import java.util.ArrayList;

public class AdpaterDuration extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private final ArrayList<ItemDuration> listItem;
    /**
     * Reassigned on every getView call; it only carries the holder of the row currently being
     * bound.
     */
    ViewHolder holder;
    AssetManager manager;

    public AdpaterDuration(Context c, ArrayList<ItemDuration> listItem) {
        this.mContext = c;
        this.listItem = listItem;
        manager = mContext.getAssets();
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return listItem.size();
    }

    public Object getItem(int position) {
        return listItem.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    boolean change;

    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            View item = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_item_duration, parent, false);
            holder = new ViewHolder();
            holder.text = item.findViewById(R.id.text1);
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text, check state and background are all set on every call because a recycled view still
        // shows the previous row's values. A checked item gets the tinted background and an
        // unchecked one gets white.
        holder.text.setText(listItem.get(position).getName());
        holder.text.setChecked(listItem.get(position).getCheck());
        if (listItem.get(position).getCheck()) {
            holder.text.setBackgroundColor(Color.parseColor("#acefe0"));
        } else {
            holder.text.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    protected class ViewHolder {
        public CheckedTextView text;
    }


}
