/*
 * Feeds a ListView from a list of WordModel. Each row is inflated from item_word only when no
 * recycled view is passed in, and it shows the word and the stored translation as plain text.
 */
package cn.landatix.mvptranslate.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.landatix.jako.R;
import cn.landatix.translate.model.WordModel;

import java.util.List;

/**
 * Lists words with their translation as plain text; a null list shows nothing.
 */
public class WordAdapter extends BaseAdapter {

	private final Context context;
	private final List<WordModel> words;

	public WordAdapter(Context context, List<WordModel> words) {
		this.context = context;
		this.words = words;
	}

	@Override
	public int getCount() {
		return words == null ? 0 : words.size();
	}

	@Override
	public WordModel getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the database id, so words that are not in the database all report the same
		// id.
		return getItem(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_word, parent, false);
		}
		// The stored translation is HTML. fromHtml(...).toString() drops its tags, and a null
		// translation shows as an empty line.
		WordModel w = getItem(position);
		((TextView) convertView.findViewById(R.id.tvWord)).setText(w.langFrom);
		((TextView) convertView.findViewById(R.id.tvMeaning)).setText(
				Html.fromHtml(w.langTo == null ? "" : w.langTo).toString());
		return convertView;
	}
}
