/*
 * Builds the context menu for one schedule row. The header shows the row's start and end times as
 * "start - end", formatted through TimeFormatUtil with the adapter's settings activity.
 */
package com.norvimex.android.smslisten;

import android.view.ContextMenu;
import android.view.View;

import java.util.Calendar;

final class RangeContextMenuListener implements View.OnCreateContextMenuListener {
    private int menuId;
    private Calendar startCalendar;
    private Calendar endCalendar;
    private ScheduleCursorAdapter owner;

    RangeContextMenuListener(ScheduleCursorAdapter owner,
            Calendar startCalendar, Calendar endCalendar, int menuId) {
        this.owner = owner;
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
        this.menuId = menuId;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(TimeFormatUtil.formatTime(this.owner.setting,
                this.startCalendar)
                + " - "
                + TimeFormatUtil.formatTime(this.owner.setting,
                        this.endCalendar));
        // The single delete item carries menuId as its item id, so the selection handler receives
        // the value the adapter passed in for this row.
        menu.add(0, menuId, 0, R.string.delete);
    }
}
