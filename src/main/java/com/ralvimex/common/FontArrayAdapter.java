package com.ralvimex.common;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** An ArrayAdapter whose rows, each a text view, are drawn in the given font. */
public class FontArrayAdapter<T> extends ArrayAdapter<T> {
	private final Typeface font;

	public FontArrayAdapter(Context context, int resource, List<T> objects, Typeface font) {
		super(context, resource, objects);
		this.font = font;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setTypeface(font);
		return row;
	}
}
