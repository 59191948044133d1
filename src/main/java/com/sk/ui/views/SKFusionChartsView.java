package com.sk.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sk.common.CellCtrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart control (type 42) shown in a WebView: its records, built from the chart's columns, as an
 * HTML table, one row per category.
 */
public class SKFusionChartsView extends SKCellView {
	private WebView webView;
	private int chartType;
	private int chartMultiColumnSize = 1;
	private List<SKChartView.Record> records = new ArrayList<>();

	public SKFusionChartsView(Context context, CellCtrl cellCtrl) {
		super(context);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		webView = new WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public int getChartMultiColumnSize() {
		return chartMultiColumnSize;
	}

	public void setChartMultiColumnSize(int size) {
		chartMultiColumnSize = size;
	}

	public int getChartType() {
		return chartType;
	}

	public void setChartType(int type) {
		chartType = type;
	}

	public void clearData() {
		records.clear();
	}

	/** Each category with the values of all the chart's value columns. */
	public void generateMutliRecordCategory() {
		records = SKChartView.buildRecords(getId(), chartMultiColumnSize);
	}

	/** Each category with the value of the first value column. */
	public void generateRecordArray() {
		records = SKChartView.buildRecords(getId(), 1);
	}

	public void reloadView() {
		StringBuilder html = new StringBuilder("<html><body><table border=\"1\">");
		for (SKChartView.Record r : records) {
			html.append("<tr><td>").append(TextUtils.htmlEncode(r.label)).append("</td>");
			for (String v : r.values)
				html.append("<td>").append(TextUtils.htmlEncode(v)).append("</td>");
			html.append("</tr>");
		}
		webView.loadDataWithBaseURL(null, html.append("</table></body></html>").toString(), "text/html", "utf-8", null);
	}
}
