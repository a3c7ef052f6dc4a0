/*
 * Shows notification strings in a list, one messages_list_row per string. Rows are reused through
 * a MessageRowHolder stored as each row's tag.
 */
package com.pellavik.voip.reliance.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellavik.voip.R;

public class MessagesAdapter extends ArrayAdapter {

	private LayoutInflater inflater;

	public MessagesAdapter(final Context context, final String[] strings) {
		super(context, R.layout.messages_list_row, strings);

		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		MessageRowHolder holder;

		// recycle
		if (convertView == null) {
			// A row is inflated only when the list offers no recycled view. The holder is attached
			// as a tag, so a reused row finds its text views without another lookup.
			convertView = this.inflater.inflate(R.layout.messages_list_row, null);
			holder = new MessageRowHolder(this);
			holder.bodyView = (TextView) convertView.findViewById(R.id.messages_list_row_body);
			holder.dateView = (TextView) convertView.findViewById(R.id.messages_list_row_date);
			convertView.setTag(holder);
		} else {
			holder = (MessageRowHolder) convertView.getTag();
		}

		final String text = (String) getItem(position);
		// Only the body text is set for each position; the date view is never written here.
		holder.bodyView.setText(text);

		return convertView;
	}

}
