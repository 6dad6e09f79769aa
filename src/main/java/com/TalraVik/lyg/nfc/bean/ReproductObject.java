package com.TalraVik.lyg.nfc.bean;

import java.util.List;

/**
 * Answer of recharge/product: the products on sale.
 */
public class ReproductObject extends BaseResObject {
    private List<ProductList> productList;

    public List<ProductList> getProductList() {
        return productList;
    }
}
