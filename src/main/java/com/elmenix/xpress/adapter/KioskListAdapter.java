/*
 * Fills a ListView with kiosk locations, each row showing an address built by Utils.kioskAddress
 * and the kiosk's distance with a " mi" suffix. Rows are recycled through a tagged ViewHolder.
 * Each item's id is its kiosk id rather than its position.
 */
package com.elmenix.xpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmenix.xpress.R;
import com.elmenix.xpress.model.KioskListModel;
import com.elmenix.xpress.utils.Utils;

import java.util.ArrayList;

public class KioskListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<KioskListModel> kioskList;

    public KioskListAdapter(Context context, ArrayList<KioskListModel> kioskList) {
        this.context = context;
        this.kioskList = kioskList;
    }

    @Override
    public int getCount() {
        return this.kioskList.size();
    }

    @Override
    public Object getItem(int position) {
        return kioskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because the id comes from the model, it stays tied to the same kiosk if the list is
        // reordered.
        return this.kioskList.get(position).getKioskID();
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view;
        // convertView is final here, so a separate view variable holds either the newly inflated
        // row or the recycled one. The holder is read back from the recycled row's tag.
        if (convertView == null) {
            view = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.list_kiosk_locations, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textDistance = (TextView) view.findViewById(R.id.textDistance);
            viewHolder.textName = (TextView) view.findViewById(R.id.textName);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The distance is a double, so what is shown depends on how Java prints that value.
        double distance = kioskList.get(position).getDistance();

        viewHolder.textName.setText(Utils.kioskAddress(kioskList.get(position)));
        // The double is concatenated as is, so 1.5 shows as "1.5 mi" with no rounding.
        viewHolder.textDistance.setText(distance + " mi");

        return view;
    }

    public class ViewHolder {
        public TextView textDistance;
        public TextView textName;
    }
}
