/*
 * Set of the six language codes treated as defaults; all six are added when the set is
 * constructed.
 */
package com.norvimex.android.smslisten;

import java.util.HashSet;

final class DefaultLanguages extends HashSet {
  DefaultLanguages() {
    add("en");
    add("fr");
    add("de");
    add("it");
    add("es");
    add("zh");
  }
}
