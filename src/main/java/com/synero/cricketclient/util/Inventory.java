/*
 * Holds owned purchases keyed by sku. A second purchase with the same sku replaces the first, and
 * an unknown sku returns null.
 */
package com.synero.cricketclient.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases owned, by sku.
 */
public class Inventory
{
  Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

  public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

  void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
