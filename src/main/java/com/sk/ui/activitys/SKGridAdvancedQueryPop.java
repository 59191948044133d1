/*
 * Builds one field per query item, in list order, so field i always matches itemList entry i.
 * search relies on that by walking both lists with one index. It then raises the engine event for
 * the cell BU and control ids taken from the intent.
 */
package com.sk.ui.activitys;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.businessengine.SKBusinessEngine;
import com.businessengine.SKControl;
import com.sk.ui.views.grid.SKGridAdvancedQueryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid's advanced query: a field per query item (the column's alias as hint). Search builds a
 * condition for each filled field and, when the engine took one, raises the grid's query event.
 */
public class SKGridAdvancedQueryPop extends BaseActivity {
	private final List<EditText> fields = new ArrayList<>();
	private List<SKGridAdvancedQueryItem> itemList;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, and the for-each below then throws a NullPointerException.
		itemList = (List<SKGridAdvancedQueryItem>) getIntent().getSerializableExtra("itemList");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		for (SKGridAdvancedQueryItem item : itemList) {
			EditText field = new EditText(this);
			field.setId(item.get_nCtrlID());
			field.setHint(item.get_strAlias());
			field.setSingleLine();
			root.addView(field);
			fields.add(field);
		}
		Button search = new Button(this);
		search.setText(android.R.string.search_go);
		search.setOnClickListener(v -> search());
		root.addView(search);
		setContentView(root);
	}

	private void search() {
		boolean built = false;
		for (int i = 0; i < fields.size(); i++) {
			String text = fields.get(i).getText().toString();
			// Empty fields are skipped. The same code, 65, is passed here and as the event below.
			if (!text.isEmpty() && SKControl.BuildQueryCondition(itemList.get(i).get_nCtrlID(), text, 65)) {
				built = true;
			}
		}
		// One event for the whole search, however many conditions were built, and none if the
		// engine built none.
		if (built) {
			SKBusinessEngine.HandleCellCtrlEvent(getIntent().getIntExtra("cellbuID", 0), getIntent().getIntExtra("ctrlID", 0), 65);
		}
		// The screen closes whether or not a query was raised.
		finish();
	}
}
