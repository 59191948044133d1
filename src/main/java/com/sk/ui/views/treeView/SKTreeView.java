package com.sk.ui.views.treeView;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.businessengine.SKControl;
import com.businessengine.data.SKJControl;
import com.sk.common.CellCtrl;

import java.util.List;

/**
 * Tree of a cell (type 14): its nodes are the control's sub-controls, each showing its text above
 * its own sub-controls, indented; a tap on a node folds or unfolds them. New nodes take the
 * view's enabled state.
 */
public class SKTreeView extends LinearLayout {

	public SKTreeView(Context context, CellCtrl cellCtrl) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void LoadTreeViewDataFromBE(boolean bDataNotify) {
		SKJControl jControl = SKControl.SynchSKJControl(getId());
		if (jControl == null) return;
		removeAllViews();
		addNodes(this, jControl.subCtrls, 0);
	}

	private void addNodes(LinearLayout parent, List<SKJControl> nodes, int depth) {
		for (SKJControl node : nodes) {
			TextView label = new TextView(getContext());
			label.setText(node.getCtrlText());
			label.setPadding(depth * 40, 8, 0, 8);
			label.setEnabled(isEnabled());
			final LinearLayout children = new LinearLayout(getContext());
			children.setOrientation(VERTICAL);
			addNodes(children, node.subCtrls, depth + 1);
			label.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					children.setVisibility(children.getVisibility() == VISIBLE ? GONE : VISIBLE);
				}
			});
			parent.addView(label);
			parent.addView(children);
		}
	}
}
