/*
 * Feeds a RecyclerView of reserved movies, binding each ProductModel into a row with a
 * server-hosted thumbnail, title, kiosk id and status, and rating, run time, year and daily price.
 * Only products whose status is LIVE_PAID show a remove button, and tapping it hands the product
 * to the Listener supplied by the host; the adapter never changes its own list. Each view holder
 * sizes its image once, at creation, to the width of one grid column.
 */
package com.elmenix.xpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmenix.xpress.R;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ViewReservationAdapter extends RecyclerView.Adapter<ViewReservationAdapter.ProductListViewHolder> {

    private List<ProductModel> productList;
    private Context mContext;
    private final Listener listener;

    public ViewReservationAdapter(Context mContext, List<ProductModel> productList, Listener listener) {
        this.productList = productList;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_child_reserved_movies, parent, false);
        return new ProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductListViewHolder holder, final int position) {
        final ProductModel product = productList.get(position);
        // The thumbnail path is appended to the image base URL, and the SimpleDraweeView loads
        // from that address.
        Uri uri = Uri.parse(ServerUrl.BASE_IMAGE_URL + product.getThumbnail());

        holder.imageProduct.setImageURI(uri);
        holder.textProductTitle.setText(product.getTitle());
        // For kiosk id 12 with status LIVE_PAID this reads "#KID:12/LIVE_PAID".
        holder.textProductExtra.setText("#KID:" + product.getReservationKioskId() + "/" + product.getReservationStatus());
        // Two lines: rating and run time, then release year and price, such as "PG/120 minutes"
        // over "2010/$1.5 per day".
        holder.textProductDetails.setText(product.getRating() + "/" + product.getRunTime() + " minutes" + " \n" +
                product.getReleaseYear() + "/" +
                "$" + product.getRentalPrice() + " per day");

        // Visibility is set in both branches because a recycled holder keeps whatever the previous
        // row left; the status match ignores case.
        if (product.getReservationStatus().equalsIgnoreCase("LIVE_PAID")) {
            holder.buttonRemove.setVisibility(View.VISIBLE);
        } else {
            holder.buttonRemove.setVisibility(View.GONE);
        }

        // The listener captures this row's product, so each rebind replaces it with the product
        // now shown.
        holder.buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.removeMovie(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return productList != null ? productList.size() : 0;
    }

    public class ProductListViewHolder extends RecyclerView.ViewHolder {

        protected SimpleDraweeView imageProduct;
        protected TextView textProductTitle;
        protected TextView textProductDetails;
        protected TextView textProductExtra;
        protected Button buttonRemove;

        public ProductListViewHolder(View view) {
            super(view);

            // Needs the adapter's context to be an Activity to reach its window manager.
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Image width fills one grid column of the screen minus margins
            int itemWidth = (size.x - Utils.dpToPx(mContext, 35)) / mContext.getResources().getInteger(R.integer.grid_count);
            // On a 1080-pixel-wide screen where dpToPx returns 105 and grid_count is 3, the width
            // is (1080 - 105) / 3 = 325 pixels after integer division; the height wraps its
            // content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            this.imageProduct = view.findViewById(R.id.imageProduct);
            this.textProductTitle = view.findViewById(R.id.textProductTitle);
            this.textProductDetails = view.findViewById(R.id.textProductDetails);
            this.textProductExtra = view.findViewById(R.id.textProductExtra);
            this.buttonRemove = view.findViewById(R.id.buttonRemove);

            // Applied once here, so recycled holders keep this width without recomputing it on
            // every bind.
            this.imageProduct.setLayoutParams(layoutParams);
        }
    }

    /**
     * Implemented by the host to carry out removal; the adapter only reports which product was
     * chosen.
     */
    public interface Listener {
        void removeMovie(ProductModel product);
    }
}
