/*
 * Backs a search-results list: filter() matches a query case-insensitively against the titles of a
 * fixed full product list, copies the hits into searchList and their getProductIDs() values into
 * subProductIdList at matching indexes, then refreshes the view. Each row shows only a title.
 * Tapping a row opens MovieDetailsActivity with the whole result list, the tapped position and the
 * parallel id list. The list stays empty until filter() runs with a non-empty query.
 */
package com.elmenix.xpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmenix.xpress.MovieDetailsActivity;
import com.elmenix.xpress.R;
import com.elmenix.xpress.model.ProductModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class SearchProductsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ProductModel> completeList;
    /**
     * Current matches; count, items and ids are all read from this list, never from completeList.
     */
    private ArrayList<ProductModel> searchList = new ArrayList<>();
    private static final String ARGS_POSITION = "position";
    private static final String ARGS_PRODUCT_MODELS = "productModels";
    /**
     * Kept index-aligned with searchList by filter(), so entry i belongs to result i.
     */
    ArrayList<String> subProductIdList = new ArrayList<>();
    /**
     * Shared by every row's listener, so the one-second guard covers taps on any row, not only
     * repeats on the same one.
     */
    private long lastClickTime = 0;
    public SearchProductsAdapter(Context context, ArrayList<ProductModel> completeList) {
        this.context = context;
        this.completeList = completeList;
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return searchList.get(position).getProductID();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity, or this cast fails.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.list_search_cursor, parent, false);
            holder = new ViewHolder();
            holder.textSearchResult = (TextView) convertView.findViewById(R.id.textSearchResult);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textSearchResult.setText(searchList.get(position).getTitle());

        // The position is captured at bind time; a recycled row gets a fresh listener carrying its
        // new position.
        holder.textSearchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    // With a last accepted tap at 5000 ms, a tap at 5600 ms returns here and one
                    // at 6000 ms goes through.
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(context, MovieDetailsActivity.class);
                // The details screen receives the full result list plus the tapped index, so it
                // can index into the same results the user saw.
                intent.putExtra(ARGS_PRODUCT_MODELS, searchList);
                intent.putExtra(ARGS_POSITION, position);
                intent.putExtra("productIds", subProductIdList);
                intent.putExtra("category", "Search Result");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView textSearchResult;
    }

    public void filter(String charText) {
        // Query and titles are both lowercased with the default locale, which makes the match a
        // case-insensitive substring test.
        charText = charText.toLowerCase(Locale.getDefault());
        searchList.clear();
        // Both lists are cleared together so the index pairing between them starts fresh.
        subProductIdList.clear();
        if (charText.length() == 0) {
            // An empty query adds nothing, so the list shows no products rather than all of them.
            searchList.addAll(Collections.EMPTY_LIST);
        } else {
            for (ProductModel productModel : completeList) {
                if (productModel.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    searchList.add(productModel);
                }
            }
            for (int i = 0; i < searchList.size(); i++) {
                subProductIdList.add(searchList.get(i).getProductIDs());
            }
        }
        notifyDataSetChanged();
    }
}
