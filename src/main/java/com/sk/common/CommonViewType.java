package com.sk.common;

/**
 * Control types: those drawn as a column inside a grid (SKTableView).
 */
public class CommonViewType {
	// 表格列: 文本/编辑列 28-30, 按钮列 39/41/117, 辅助列 40/84, 图片列 58
	private static final int[] GRID_SUB_TYPES = {28, 29, 30, 39, 40, 41, 58, 84, 117};

	public static boolean IsGridSubType(int nCtrlType) {
		for (int type : GRID_SUB_TYPES) {
			if (type == nCtrlType) return true;
		}
		return false;
	}
}
