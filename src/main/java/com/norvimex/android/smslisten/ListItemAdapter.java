/*
 * Binds TaggedMessage objects to rows of the line_item layout, putting each message's text, label
 * and extra into up to three TextViews.
 */
package com.norvimex.android.smslisten;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class ListItemAdapter extends ArrayAdapter {
    private int layoutId = R.layout.line_item;

    public ListItemAdapter(Context context, List messages) {
        super(context, R.layout.line_item, messages);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The list is untyped, so every element must be a TaggedMessage or this cast throws
        // ClassCastException.
        TaggedMessage message = (TaggedMessage) getItem(position);
        // A recycled row is reused as is; only when none is offered is a new one inflated.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(this.layoutId, null);
        TextView text1 = (TextView) convertView.findViewById(R.id.text1);
        TextView text2 = (TextView) convertView.findViewById(R.id.text_line2);
        TextView text3 = (TextView) convertView.findViewById(R.id.text_line3);
        // Each TextView is optional: a row lacking one of the three ids just skips that field.
        if (text1 != null)
            text1.setText(message.getText());
        if (text2 != null)
            text2.setText(message.getLabel());
        if (text3 != null)
            text3.setText(message.getExtra());
        return convertView;
    }
}
