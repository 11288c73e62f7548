/*
 * Declares one conversion from an object array to a raw ArrayList; how elements are mapped is left
 * to each implementer.
 */
package com.norvimex.android.smslisten;

import java.util.ArrayList;

public interface ArrayConverter {
  public ArrayList convert(Object[] objects);
}
