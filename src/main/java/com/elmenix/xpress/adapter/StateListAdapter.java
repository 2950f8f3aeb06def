/*
 * Shows a list of states, one per row, as the name followed by the abbreviation in parentheses,
 * reusing recycled rows through a view holder stored in each row's tag.
 */
package com.elmenix.xpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmenix.xpress.R;
import com.elmenix.xpress.model.dialog.StateListModel;

import java.util.ArrayList;

public class StateListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StateListModel> stateList;

    public StateListAdapter(Context context, ArrayList<StateListModel> stateList) {
        this.context = context;
        this.stateList = stateList;
    }

    @Override
    public int getCount() {
        return stateList.size();
    }

    @Override
    public Object getItem(int position) {
        return stateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows carry no id of their own, so the position stands in as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_state, parent, false);
            holder = new ViewHolder();
            holder.textState = convertView.findViewById(R.id.textState);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A state named Texas with abbreviation TX reads "Texas (TX)".
        holder.textState.setText(stateList.get(position).getName() + " (" + stateList.get(position).getAbbreviation() + ")");
        return convertView;
    }

    public class ViewHolder {
        public TextView textState;
    }
}
