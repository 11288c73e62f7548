/*
 * Single callback to halt work; SpeakService5Zh stops its speech through it.
 */
package com.norvimex.android.smslisten;

public interface Stoppable {

    public void stop();
}
