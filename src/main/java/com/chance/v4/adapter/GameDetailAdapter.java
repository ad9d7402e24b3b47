/*
 * Shows a game's detail as rows of three texts, built once at construction into the adapter's own
 * list. The app comes first if given, then the task items, then the extra items.
 */
package com.chance.v4.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chance.v4.model.AppDetail;
import com.chance.v4.model.GameDetailItem;

import java.util.ArrayList;
import java.util.List;

/** A game's detail page: the game first, then its tasks, then its other notes. */
public class GameDetailAdapter extends RowAdapter<Object> {

	public GameDetailAdapter(AppDetail app, Context context, List<GameDetailItem> items, List<GameDetailItem> extraItems) {
		super(context, new ArrayList<Object>());
		// A null app just drops the first row; items and extraItems must not be null, since addAll
		// is called on them.
		if (app != null) {
			rows.add(app);
		}
		rows.addAll(items);
		rows.addAll(extraItems);
	}

	@Override
	protected void bind(Object row, TextView title, TextView detail, TextView extra) {
		if (row instanceof AppDetail) {
			AppDetail app = (AppDetail) row;
			title.setText(app.getName());
			detail.setText(app.description);
			extra.setText("+" + app.coins + "金币");
		} else {
			GameDetailItem item = (GameDetailItem) row;
			title.setText(item.title);
			detail.setText(item.content);
			// Items with zero or fewer coins leave the extra text blank: 0 gives an empty string,
			// 20 gives "+20金币".
			extra.setText(item.coins > 0 ? "+" + item.coins + "金币" : "");
		}
	}
}
