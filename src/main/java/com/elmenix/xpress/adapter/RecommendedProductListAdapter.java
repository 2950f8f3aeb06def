/*
 * Shows recommended products as image tiles, each with an add button that hands the product to the
 * hosting context through AddCartMovie. The cover URL comes from the thumbnail, using its first
 * pipe-separated entry when it has several. A tap within one second of the last accepted tap on
 * any tile is ignored. Tile width is set at holder creation from the screen width and the
 * grid_count resource.
 */
package com.elmenix.xpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elmenix.xpress.R;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecommendedProductListAdapter extends RecyclerView.Adapter<RecommendedProductListAdapter.ProductListViewHolder> {

    private List<ProductModel> productList;
    private Context mContext;
    private AddCartMovie addCartMovie;
    /**
     * One timestamp covers the whole adapter, so the one-second window applies to all tiles
     * together.
     */
    private long lastClickTime = 0;

    public RecommendedProductListAdapter(Context context, List<ProductModel> productModelList) {
        productList = productModelList;
        this.mContext = context;
        // The context must implement AddCartMovie, or this cast throws ClassCastException.
        addCartMovie = (AddCartMovie) context;
    }

    public interface AddCartMovie {
        void addMovieToCart(ProductModel productModel);

    }


    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_product_recommended, null);

        ProductListViewHolder viewHolder = new ProductListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ProductListViewHolder holder, final int position) {
        Uri url;
        ProductModel model = productList.get(position);
        // A thumbnail such as "x.jpg|y.jpg" loads BASE_IMAGE_URL plus "x.jpg". A thumbnail made
        // only of pipes splits to an empty array, leaving url null.
        if (model.getThumbnail().contains("|")) {
            String thumbTypes[] = model.getThumbnail().split("\\|");
            if (thumbTypes.length > 0)
                url = Uri.parse(ServerUrl.BASE_IMAGE_URL + thumbTypes[0]);
            else
                url = null;
        } else
            url = Uri.parse(ServerUrl.BASE_IMAGE_URL + model.getThumbnail());

        // With a null url the tile keeps whatever image it already had.
        if (url != null)
            holder.imageProduct.setImageURI(url);
        holder.imageadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps less than 1000 ms after the last accepted tap return early. For example,
                // after an accepted tap at 3000 ms, a tap at 3400 ms is dropped, while one at 4000
                // ms is accepted.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // The product is looked up by the position captured when this row was last bound.
                addCartMovie.addMovieToCart(productList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return productList != null ? productList.size() : 0;
    }

    public class ProductListViewHolder extends RecyclerView.ViewHolder  {

        protected SimpleDraweeView imageProduct;
        protected ImageButton imageadd;

        public ProductListViewHolder(View itemView) {
            super(itemView);
            // Uses the same width rule as the other grids: (screen width in pixels minus
            // Utils.dpToPx of 35) divided by grid_count, truncated, with the height wrapping the
            // content.
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int width = (size.x - Utils.dpToPx(mContext, 35)) / mContext.getResources()
                    .getInteger(R.integer.grid_count);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            imageProduct = (SimpleDraweeView) itemView.findViewById(R.id.imageProduct);
            imageProduct.setLayoutParams(layoutParams);
            imageadd = (ImageButton) itemView.findViewById(R.id.imageadd);
        }
    }

}
