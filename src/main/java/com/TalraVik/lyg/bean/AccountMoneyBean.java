package com.TalraVik.lyg.bean;

import com.TalraVik.lyg.nfc.bean.ProductList;

/**
 * One recharge product of recharge/product (response.productList[]), as JsonUtil builds it. It is
 * the top-up product the recharge screens show (ProductList) under the name the parser uses.
 */
public class AccountMoneyBean extends ProductList {
}
