/*
 * Binds cart products to RecyclerView rows, each showing a thumbnail from the image server and the
 * product's disc format text. The remove button is shown only when the adapter is built with show
 * set to true. Remove taps go to the hosting context, which must implement DeleteCartListener, and
 * a tap within one second of the last accepted tap is dropped. Each holder sizes its image width
 * once, at creation, from the screen width and the grid_count integer resource.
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
import android.widget.TextView;

import com.elmenix.xpress.R;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CartProductListAdapter extends RecyclerView.Adapter<CartProductListAdapter.ProductListViewHolder> {

    private List<ProductModel> productList;
    private Context mContext;
    private boolean showDelete;
    private DeleteCartListener deleteCartListener;
    /**
     * One timestamp is shared by every row, so an accepted tap on any row blocks taps on all rows
     * for the next second.
     */
    private long lastClickTime = 0;

    public CartProductListAdapter(Context context, List<ProductModel> productModelList, boolean show) {
        productList = productModelList;
        this.mContext = context;
        // Throws ClassCastException at construction if the context does not implement
        // DeleteCartListener.
        deleteCartListener = (DeleteCartListener) context;
        this.showDelete = show;
    }

    public interface DeleteCartListener {
        void deleteCartItem(ProductModel productModel);

    }


    @Override
    public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_product_cart, null);

        ProductListViewHolder viewHolder = new ProductListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ProductListViewHolder holder, int position) {
        // The item is looked up by the holder's adapter position, not by the position argument.
        final ProductModel product = productList.get(holder.getAdapterPosition());

        // The product's thumbnail path is appended to BASE_IMAGE_URL, and the resulting Uri is
        // loaded by the Fresco drawee view.
        Uri url = Uri.parse(ServerUrl.BASE_IMAGE_URL + product.getThumbnail());
        holder.imageProduct.setImageURI(url);
        holder.textProductType.setText(product.getDiscFormat());
        // Visibility is set on every bind, so each recycled holder always matches showDelete.
        if (showDelete)
            holder.imageRemove.setVisibility(View.VISIBLE);
        else
            holder.imageRemove.setVisibility(View.GONE);

        holder.imageRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, after an accepted tap at 5000 ms of elapsed time, a tap at 5600 ms
                // returns early. A tap at 6000 ms goes through and becomes the new reference time.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // The listener receives the product captured at bind time, not a position, so it
                // gets the item this row displayed.
                deleteCartListener.deleteCartItem(product);
            }
        });

    }

    public class ProductListViewHolder extends RecyclerView.ViewHolder {
        protected ImageButton imageRemove;
        protected SimpleDraweeView imageProduct;
        protected TextView textProductType;

        public ProductListViewHolder(View itemView) {
            super(itemView);
            // The width is the screen width in pixels minus Utils.dpToPx of 35, divided by
            // grid_count with integer truncation. For a 1080 px screen, a 105 px result and a
            // grid_count of 3, the width is 325 px.
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int width = (size.x - Utils.dpToPx(mContext, 35)) / mContext.getResources()
                    .getInteger(R.integer.grid_count);

            // Only the width is fixed; the height wraps the image content.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            imageProduct = (SimpleDraweeView) itemView.findViewById(R.id.imageProduct);
            imageProduct.setLayoutParams(layoutParams);
            imageRemove = (ImageButton) itemView.findViewById(R.id.imageRemove);
            textProductType = (TextView) itemView.findViewById(R.id.textProductType);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return productList != null ? productList.size() : 0;
    }
}
