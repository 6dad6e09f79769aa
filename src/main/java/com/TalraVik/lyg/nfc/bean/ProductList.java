/*
 * A product kept as plain strings; amounts stay text and are neither parsed nor checked here, so
 * any sum or comparison on them is left to the caller.
 */
package com.TalraVik.lyg.nfc.bean;

/**
 * A top-up product (an amount tile): showAmount is the face value, saleAmount the price.
 */
public class ProductList {
    /**
     * id has a setter but no getter, so it cannot be read back through this class.
     */
    private String id;
    private String productCode;
    private String productName;
    private String showAmount;
    private String saleAmount;
    /**
     * realAmount is stored apart from saleAmount; nothing here ties the two together.
     */
    private String realAmount;

    public void setId(String id) {
        this.id = id;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getShowAmount() {
        return showAmount;
    }

    public void setShowAmount(String showAmount) {
        this.showAmount = showAmount;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(String saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }
}
