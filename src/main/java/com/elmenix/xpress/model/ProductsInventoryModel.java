/*
 * Holds two lists from a products inventory response, inventory records and product records. The
 * setters store the given list references, and the getters return those same lists.
 */
package com.elmenix.xpress.model;

import java.util.List;

/**
 * Model that is used to parse the products inventory response
 */
public class ProductsInventoryModel {

    private List<InventoryModel> Inventory;
    private List<ProductModel> Products;

    public List<InventoryModel> getInventory() {
        return Inventory;
    }

    public void setInventory(List<InventoryModel> inventory) {
        Inventory = inventory;
    }

    public List<ProductModel> getProducts() {
        return Products;
    }

    public void setProducts(List<ProductModel> products) {
        Products = products;
    }
}
