/*
 * Displays a horizontal progress bar with a percentage label as a cell view. initWithCellCtrl
 * copies the bounds, current value and colour strings from a CellCtrl. Then init applies the
 * colours and maximum, and setProgress draws the value. LoadProgressDataFromBE later rereads the
 * value from the control text for this view's id, and operation type 10 resets it to zero.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.businessengine.SKControl;
import com.businessengine.SKUtil;
import com.sk.cfw.chenksoft.R;
import com.sk.common.CellCtrl;
import com.sk.util.SKLogger;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class SKProgressBar extends SKCellView {
    
    private ZzHorizontalProgressBar progressBar;
	private TextView	tv_skprogress;
	
    private int ProgressUper;
    private int ProgressLower;
    private int ProgressCurrent;
    private String ProgressBarClr;
    private String ProgressBkClr;
    
	private int DEFAULT_PROG_BARCLR = Color.rgb(28, 138, 242);
	private int DEFAULT_PROG_BKCLR	= Color.rgb(238, 238, 238);

	public SKProgressBar(Context context) {
		super(context);
	}
	
	public SKProgressBar(Context context, CellCtrl clCtrl) {
		super(context);
	}
	
	/**
	 * Inflates the layout into this view and caches the bar and label, which init and setProgress
	 * rely on.
	 */
	protected void init(Context context) {
		super.init(context);
		LayoutInflater.from(context).inflate(R.layout.sk_progressbar, this, true);
		progressBar = (ZzHorizontalProgressBar)findViewById(R.id.pb_skprogress);
		tv_skprogress = (TextView)findViewById(R.id.tv_skprogress);
	}


	public  void initWithCellCtrl(CellCtrl clCtrl){
		super.initWithCellCtrl(clCtrl);
		ProgressUper	= clCtrl.getnProgressUper();
		ProgressLower  	= clCtrl.getnProgressLower();
		ProgressCurrent	= clCtrl.getnProgressCurrent();
		ProgressBarClr 	= clCtrl.getnProgressBarClr();
		ProgressBkClr 	= clCtrl.getnProgressBkClr();
		// A zero upper bound becomes 100, so the bar gets a usable maximum and the percentage
		// never divides by zero.
		if(ProgressUper==0) ProgressUper = 100;
		SKLogger.i(SKProgressBar.class,"initWithCellCtrl::Uper="+ProgressUper + " Lower="+ProgressLower+ " Current="+ProgressCurrent);
		init();
		setProgress(ProgressCurrent);
	}
	
	public void setProgress(int nProgress){
		progressBar.setProgress(nProgress);
		// Zero is special-cased so the label reads "0%" rather than "0.0%".
		if(nProgress== 0){
			tv_skprogress.setText("0%");
		}else{
			// The percentage is relative to ProgressUper only: progress 25 of 200 shows "12.5%",
			// and 50 of 100 shows "50.0%".
			double realProgress = ((double)nProgress / (double)ProgressUper)*100;
			tv_skprogress.setText(realProgress+"%");
		}
		tv_skprogress.bringToFront();
	}
	
	public void setProgress(String strProgress){
		// Empty text counts as 0, and "42.7" is parsed as a double and truncated to 42.
		ProgressCurrent	= strProgress.equals("")?0:Double.valueOf(strProgress).intValue();
		setProgress(ProgressCurrent);
	}
	
	public void init()
	{
		int barClr;
		if(!ProgressBarClr.equals("")){
			barClr=SKUtil.strColor2Color(ProgressBarClr);
		}else{
			barClr=DEFAULT_PROG_BARCLR;
		}
		progressBar.setProgressColor(barClr);
		
		int prgbkClr;
		if(!ProgressBkClr.equals("")){
			prgbkClr=SKUtil.strColor2Color(ProgressBkClr);
		}else{
			prgbkClr=DEFAULT_PROG_BKCLR;
		}
		progressBar.setBgColor(prgbkClr);
		progressBar.setMax(ProgressUper);
	}
	
	// 原生界面组件填充数据
	public void LoadProgressDataFromBE(int ot,boolean bDataNotify){
    	SKLogger.i(SKProgressBar.class,"LoadProgressDataFromBE bDataNotify is "+bDataNotify);
    	if(bDataNotify){
			String strProgress = SKControl.GetCtrlText(getId());
			SKLogger.i(SKProgressBar.class,"LoadProgressDataFromBE nProgress is "+strProgress);
			if(strProgress.equals("")){
				ProgressCurrent	= 0;
			}else{
				double dProgress	= Double.valueOf(strProgress);
				ProgressCurrent	= (int)dProgress;
			}
			setProgress(ProgressCurrent);
	    }
	    // 操作类型为10时进度清零
	    if(ot == 10){
	    	ProgressCurrent = 0 ;
	    	setProgress(0);
	    }
    }
}
