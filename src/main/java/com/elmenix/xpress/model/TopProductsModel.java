/*
 * Describes one entry of a top products listing by id, title, image link and position. The class
 * stores Position as given and does not sort or check for duplicate positions.
 */
package com.elmenix.xpress.model;

public class TopProductsModel {

    private int ProductID;
    private String Title;
    private String ImageURL;
    private int Position;

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }
}
