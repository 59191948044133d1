// Stand-in for the engine's global data: screen facts, value calculations (logged in SKBusinessEngine.calls) and the timer service.
package com.businessengine.data;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.businessengine.SKBusinessEngine;
import com.sk.sink.ISKCustomCombo;
import com.sk.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class GlobalData {
	/** The event the timer service raises on its control every delay. */
	public static final int TIMER_EVENT = 0;
	private static final GlobalData instance = new GlobalData();

	/** Timer control id -> delay in ms. */
	public Map<Integer, Integer> m_DelayTimer = new HashMap<>();
	public ISKCustomCombo custom_combo_listener;
	private int timerDelay, timerCellbu, timerCtrl;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			SKBusinessEngine.HandleCellCtrlEvent(timerCellbu, timerCtrl, TIMER_EVENT);
			handler.postDelayed(this, timerDelay);
		}
	};

	public static GlobalData getInstance() {
		return instance;
	}

	public int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public int getCurWindowHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public boolean isBigScreen() {
		return DeviceInfo.isPad();
	}

	public void CalcBingValue(int id, int row, boolean b) {
		SKBusinessEngine.log("CalcBingValue", id, row, b);
	}

	public void JniCalculateControlValue(int id, int row, boolean b) {
		SKBusinessEngine.log("JniCalculateControlValue", id, row, b);
	}

	public void JniClouRFIDData(String[] epc, String[] tid) {
		SKBusinessEngine.log("JniClouRFIDData", epc, tid);
	}

	public void JniClouRFIDCancel() {
		SKBusinessEngine.log("JniClouRFIDCancel");
	}

	public void setTimerInfo(int delay, int cellbu, int ctrl) {
		timerDelay = delay;
		timerCellbu = cellbu;
		timerCtrl = ctrl;
	}

	/** Raises TIMER_EVENT on the timer control every delay until stopLocalService. */
	public void bindLocalService() {
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, timerDelay);
	}

	public void stopLocalService() {
		handler.removeCallbacks(tick);
	}
}
