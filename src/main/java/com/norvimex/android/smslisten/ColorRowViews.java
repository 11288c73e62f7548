/*
 * Holds a list row's title and detail lines, each with a left and a right text cell, and hides or
 * recolors them together. The two colors are read once from resources when the holder is built.
 */
package com.norvimex.android.smslisten;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ColorRowViews {

	ColorRowViews(View v) {
		titleRow = (LinearLayout) v.findViewById(R.id.title_row);
		// Cells are looked up inside their own row, so the passed view must contain title_row and
		// detail_row with these children.
		titleLeft = (TextView) titleRow.findViewById(R.id.title_left);
		titleRight = (TextView) titleRow.findViewById(R.id.title_right);
		detailRow = (LinearLayout) v.findViewById(R.id.detail_row);
		detailLeft = (TextView) detailRow.findViewById(R.id.detail_left);
		detailRight = (TextView) detailRow.findViewById(R.id.detail_right);

		Resources res = v.getResources();
		selectedColor = res.getColor(R.color.message_title);
		normalColor = res.getColor(R.color.message_detail);
	}

	final void setRowVisibility(boolean visible) {
		titleRow.setVisibility(visible ? View.VISIBLE : View.GONE);
		detailRow.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	final void setTitleHighlight(boolean highlight) {
		// Left and right always get opposite colors: highlight true puts the title color on the
		// left, and false puts it on the right.
		titleLeft.setTextColor(highlight ? selectedColor : normalColor);
		titleRight.setTextColor(highlight ? normalColor : selectedColor);
	}

	final void setDetailHighlight(boolean highlight) {
		detailLeft.setTextColor(highlight ? selectedColor : normalColor);
		detailRight.setTextColor(highlight ? normalColor : selectedColor);
	}

	private LinearLayout titleRow;
	private TextView titleLeft;
	private TextView titleRight;
	private LinearLayout detailRow;
	private TextView detailLeft;
	private TextView detailRight;
	private int selectedColor;
	private int normalColor;
}
