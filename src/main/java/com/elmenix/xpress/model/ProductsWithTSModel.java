/*
 * Reads a response envelope whose ReturnItem carries a long NewTS value and a product list, next
 * to HasError, ErrorCode and ErrorMessage. There are only getters, so each field keeps its Java
 * default unless filled from outside these methods.
 */
package com.elmenix.xpress.model;

import java.util.ArrayList;

public class ProductsWithTSModel {

    private ReturnItem ReturnItem;
    private String ErrorMessage;
    private boolean HasError;
    private int ErrorCode;

    public ProductsWithTSModel.ReturnItem getReturnItem() {
        return ReturnItem;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isHasError() {
        return HasError;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    /**
     * A non-static inner class, so creating one in Java code requires an enclosing
     * ProductsWithTSModel instance.
     */
    public class ReturnItem {

        private long NewTS;
        private ArrayList<ProductModel> Products;

        public long getNewTS() {
            return NewTS;
        }

        public ArrayList<ProductModel> getProducts() {
            return Products;
        }
    }
}
