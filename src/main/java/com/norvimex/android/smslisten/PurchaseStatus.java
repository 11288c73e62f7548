/*
 * Purchase states in index order; fromIndex maps any out-of-range index, such as -1 or 3, to
 * CANCELED.
 */
package com.norvimex.android.smslisten;

public enum PurchaseStatus
{
  PURCHASED, CANCELED, REFUNDED;

  public static PurchaseStatus fromIndex(int paramInt)
  {
    PurchaseStatus[] arrayOfPurchaseStatus = values();
    if ((paramInt < 0) || (paramInt >= arrayOfPurchaseStatus.length))
      return CANCELED;
    return arrayOfPurchaseStatus[paramInt];
  }
}
