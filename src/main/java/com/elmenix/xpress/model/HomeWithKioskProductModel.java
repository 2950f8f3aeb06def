/*
 * Groups products under a category name and a genre type for a home listing. Both constructors
 * keep the given list by reference, so later changes the caller makes to it show through
 * getProductList.
 */
package com.elmenix.xpress.model;

import com.elmenix.xpress.data.GenreIntDef;

import java.util.ArrayList;

public class HomeWithKioskProductModel {

    private String mCategoryName;
    /**
     * Default of OTHERS, which is kept when the two-argument constructor is used.
     */
    private int mGenreType = GenreIntDef.OTHERS;
    private ArrayList<ProductModel> mProductList;

    /**
     * genreType is stored as given, with no check against the GenreIntDef values.
     */
    public HomeWithKioskProductModel(int genreType, String categoryName, ArrayList<ProductModel> productList) {
        mGenreType = genreType;
        mCategoryName = categoryName;
        mProductList = productList;
    }

    public HomeWithKioskProductModel(String categoryName, ArrayList<ProductModel> productList) {
        mCategoryName = categoryName;
        mProductList = productList;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public ArrayList<ProductModel> getProductList() {
        return mProductList;
    }

    public int getGenreType() {
        return mGenreType;
    }
}
