/*
 * Shows reservations grouped by status in an expandable list. Each ViewReservationListModel is a
 * group header showing its status text and a plus or minus icon, and its product list supplies the
 * child rows. A child's content depends on its group's status: Pending groups show a
 * yellow-highlighted reservation code, a pickup-and-return time and a remove button, while other
 * groups show the reservation time and hide the button. Remove taps reach the host's Listener
 * after a one-second debounce shared by all rows, and server times are reprinted without seconds
 * by formatDate.
 */
package com.elmenix.xpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmenix.xpress.R;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.model.ViewReservationListModel;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ViewReservationExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * The outer list holds groups, and each group's getProductList() holds its children, so counts
     * and lookups go two levels deep.
     */
    private ArrayList<ViewReservationListModel> productList;
    private Context context;
    private final Listener listener;
    /**
     * Elapsed-realtime of the last accepted remove tap, shared across every child row.
     */
    private long lastClickTime = 0;

    public ViewReservationExpandableAdapter(Context context, ArrayList<ViewReservationListModel> productList, Listener listener) {
        this.productList = productList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return productList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return productList.get(groupPosition).getProductList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return productList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return productList.get(groupPosition).getProductList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is zero; hasStableIds() returns false, so the list does not use ids to track
        // rows.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity for this cast to succeed.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_group_reserved_movies, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        final ViewReservationListModel viewReservationListModel = (ViewReservationListModel) getGroup(groupPosition);
        holder.textStatus.setText(viewReservationListModel.getReservationStatus());
        // The expand state picks the trailing icon, minus when open and plus when collapsed, and
        // is reset on each bind because the header view may be recycled.
        if (isExpanded) {
            holder.textStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_minus, 0);
        } else {
            holder.textStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_list_plus, 0);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_child_reserved_movies, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final ProductModel product = (ProductModel) getChild(groupPosition, childPosition);
        Uri uri = Uri.parse(ServerUrl.BASE_IMAGE_URL + product.getThumbnail());

        holder.imageProduct.setImageURI(uri);
        holder.textProductTitle.setText(product.getTitle());
        // The kiosk line is built by Utils from the product's kiosk model.
        holder.textProductExtra.setText(Utils.kioskAddressInReservation(product.getKioskModel()));

        ViewReservationListModel viewReservationListModel = (ViewReservationListModel) getGroup(groupPosition);
        // The status comes from the group, not the product, and is compared ignoring case.
        if (viewReservationListModel.getReservationStatus().equalsIgnoreCase("Pending")) {

            String strReservationCode = "Reservation Code: " + product.getReservationCode();
            Spannable wordToSpan = new SpannableString(strReservationCode);
            // Highlight the code after the "Reservation Code: " label
            wordToSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 18, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The label "Reservation Code: " is 18 characters long, so offset 18 starts the yellow
            // span exactly at the code; for code AB12, only AB12 is colored.
            holder.textReservationCode.setText(wordToSpan);
            // Shown here and hidden in the other branch, because a recycled row may come from a
            // group with the other status.
            holder.textReservationCode.setVisibility(View.VISIBLE);

            // A pending reservation shows its pickup date with the return-by wording, while the
            // other branch shows the reservation date instead.
            holder.textProductDetails.setText("Pickup Reservation & Return By" + " \n" + formatDate(product.getPickUpDate()));
            holder.buttonRemove.setVisibility(View.VISIBLE);
        } else {
            holder.textReservationCode.setVisibility(View.GONE);
            holder.textProductDetails.setText("Reserved on" + " \n" + formatDate(product.getReservationDate()));
            holder.buttonRemove.setVisibility(View.GONE);
        }

        // Each rebind replaces the listener, so a tap always removes the product now shown.
        holder.buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    // After an accepted tap at 10000 ms, a tap at 10400 ms stops here and one at
                    // 11000 ms passes.
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                listener.removeMovie(product);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means the list's child-click callback is not delivered for these rows;
        // removal happens only through the button's own listener.
        return false;
    }

    public class GroupViewHolder {
        protected TextView textStatus;

        public GroupViewHolder(View view) {
            this.textStatus = (TextView) view.findViewById(R.id.textStatus);
        }
    }

    public class ChildViewHolder {

        protected SimpleDraweeView imageProduct;
        protected TextView textProductTitle;
        protected TextView textReservationCode;
        protected TextView textProductDetails;
        protected TextView textProductExtra;
        protected Button buttonRemove;

        public ChildViewHolder(View view) {
            // Computed once per holder with the same formula as the grid adapter: with a
            // 1080-pixel screen, a 105-pixel dpToPx result and grid_count 3, the image is 325
            // pixels wide.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Image width fills one grid column of the screen minus margins
            int itemWidth = (size.x - Utils.dpToPx(context, 35)) / context.getResources().getInteger(R.integer.grid_count);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            this.imageProduct = (SimpleDraweeView) view.findViewById(R.id.imageProduct);
            this.textProductTitle = (TextView) view.findViewById(R.id.textProductTitle);
            this.textReservationCode = (TextView) view.findViewById(R.id.textReservationCode);
            this.textProductDetails = (TextView) view.findViewById(R.id.textProductDetails);
            this.textProductExtra = (TextView) view.findViewById(R.id.textProductExtra);
            this.buttonRemove = (Button) view.findViewById(R.id.buttonRemove);

            this.imageProduct.setLayoutParams(layoutParams);
        }
    }

    /**
     * Parses a month/day/year, 12-hour time with seconds and AM/PM, then prints it again without
     * seconds. Both formats use the default locale for the AM/PM marker. If parsing fails, the
     * stack trace is printed and the input comes back unchanged.
     */
    private String formatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        try {
            date = sdf1.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Implemented by the host to remove the given product; the adapter calls it only from the
     * debounced button.
     */
    public interface Listener {
        void removeMovie(ProductModel product);
    }
}
