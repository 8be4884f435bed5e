package com.brivolix.managers;

/**
 * Adds up what the player has paid in the shop.
 */
public class PurchaseHistoryManager {
    private static PurchaseHistoryManager instance;
    private float totalPurchaseAmount;

    public static PurchaseHistoryManager getInstance() {
        if (instance == null) {
            instance = new PurchaseHistoryManager();
        }
        return instance;
    }

    public float getTotalPurchaseAmount() {
        return totalPurchaseAmount;
    }
}
