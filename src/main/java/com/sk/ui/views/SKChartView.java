/*
 * Asks the engine for the chart control's columns and turns them into Records with buildRecords,
 * which SKFusionChartsView also uses. LoadChartDataFromBE stores the records, sets the content
 * description and asks for a redraw. onDraw then scales every bar against the largest value.
 * LoadChartDataFromBE reads the control by getId, so it needs initWithCellCtrl to have set the id
 * first.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.businessengine.SKControl;
import com.businessengine.SKCtrlItem;
import com.businessengine.data.SKJControl;
import com.sk.common.CellCtrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart control (type 42): one record per row of the chart's columns, drawn as groups of bars.
 * The records are also its content description, one "category: value, value" line each.
 */
public class SKChartView extends SKCellView {
	/**
	 * Bar colours go by value column and repeat every four columns, so a fifth column uses the
	 * first colour again.
	 */
	private static final int[] COLORS = {Color.rgb(28, 138, 242), Color.rgb(242, 138, 28), Color.rgb(60, 180, 75), Color.rgb(200, 60, 60)};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Stays empty until LoadChartDataFromBE runs, and onDraw draws nothing while it is empty.
	 */
	private List<Record> records = new ArrayList<>();

	/** One row: the category (first column's item) and the texts of the value columns' items. */
	static class Record {
		final String label;
		final String[] values;

		Record(String label, String[] values) {
			this.label = label;
			this.values = values;
		}

		@Override
		public String toString() {
			return label + ": " + TextUtils.join(", ", values);
		}
	}

	public SKChartView(Context context, CellCtrl cellCtrl) {
		super(context);
		// A FrameLayout skips onDraw by default; without this call the bars and labels would never
		// be painted.
		setWillNotDraw(false);
	}

	/**
	 * The chart's first column gives the categories, the next valueColumns columns their values.
	 */
	static List<Record> buildRecords(int ctrlId, int valueColumns) {
		List<Record> list = new ArrayList<>();
		SKJControl chart = SKControl.SynchSKJControl(ctrlId);
		if (chart == null || chart.subCtrls.isEmpty())
			return list;
		// Limits the value columns to those after the category column. For example, valueColumns 3
		// with 3 sub-controls gives min(3, 2) = 2, and a negative count gives 0.
		int n = Math.max(0, Math.min(valueColumns, chart.subCtrls.size() - 1));
		SKJControl category = chart.subCtrls.get(0);
		// The category column sets the row count; a value column with fewer items gives "" for the
		// missing rows, which value reads as 0.
		for (int row = 0; row < category.items.size(); row++) {
			String[] values = new String[n];
			for (int c = 0; c < n; c++) {
				List<SKCtrlItem> items = chart.subCtrls.get(c + 1).items;
				values[c] = row < items.size() ? items.get(row).text : "";
			}
			list.add(new Record(category.items.get(row).text, values));
		}
		return list;
	}

	/**
	 * Text that is not a number counts as 0 both for the scale and for the bar height.
	 */
	static double value(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void LoadChartDataFromBE() {
		records = buildRecords(getId(), SKControl.GetChartMultiColumnSize(getId()));
		setContentDescription(TextUtils.join("\n", records));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (records.isEmpty())
			return;
		// The largest value over every record scales all bars; when no value is above 0, every bar
		// is drawn with zero height.
		double max = 0;
		for (Record r : records)
			for (String v : r.values)
				max = Math.max(max, value(v));
		// Keeps a strip of textSize + 4 px at the bottom for the labels; a height of 200 puts the
		// bar base at 172.
		float textSize = 24, base = getHeight() - textSize - 4;
		float group = (float) getWidth() / records.size();
		paint.setTextSize(textSize);
		for (int i = 0; i < records.size(); i++) {
			Record r = records.get(i);
			// Each group is inset by 8 px and split among its values. With width 400 and 4
			// records, a group is 100 px, and 2 values make each bar 46 px.
			float bar = (group - 8) / Math.max(1, r.values.length);
			for (int c = 0; c < r.values.length; c++) {
				// The tallest bar reaches base - 4, so it stops 4 px below the top; negative
				// values clamp to 0.
				float h = max <= 0 ? 0 : (float) (Math.max(0, value(r.values[c])) / max * (base - 4));
				float left = i * group + 4 + c * bar;
				paint.setColor(COLORS[c % COLORS.length]);
				canvas.drawRect(left, base - h, left + bar, base, paint);
			}
			paint.setColor(Color.BLACK);
			canvas.drawText(r.label, i * group + 4, getHeight() - 4, paint);
		}
	}
}
