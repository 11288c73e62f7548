/*
 * Views of one cell in a list row, looked up once by the adapter and reused when the row is
 * recycled.
 */
package com.nornetra.classic.catalog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class VoiceRowHolder {
	TextView title;
	ImageView flagView;
	ImageView demoIcon;
	Button buyButton;
	View rowView;
}
