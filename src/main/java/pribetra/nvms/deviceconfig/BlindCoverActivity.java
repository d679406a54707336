/*
 * Android screen for editing privacy-mask rectangles drawn over live video from one camera of a
 * device. setUIValue receives a device configuration, fills the camera selector and enable box,
 * and starts or restarts video. On the first load it schedules a handler message that rebuilds the
 * stored areas as rectangles on an overlay view stacked above the video. getUIValue does the
 * reverse, turning the controller's current rectangles into numbered area items.
 * m_originalRectConfig, m_firstTime and m_bOperateTypeSwitch carry state between loads, spinner
 * choices and the delayed redraw.
 */
package pribetra.nvms.deviceconfig;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import miravio.ipac.system.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseCheckBox;
import pribetra.nvms.baseuikit.PribetraBaseSpinnerEx;
import pribetra.nvms.baseuikit.PribetraBaseTextView;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.AreaParam;
import pribetra.nvms.livevideo.AreaPosRateCounter;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class BlindCoverActivity extends PribetraDeviceConfigActivity implements PribetraBaseSpinnerEx.OnChoosedItem {

private PribetraBaseTextView       m_tvCameraIDTitle;
private PribetraBaseSpinnerEx      m_spinCameraID;
private LiveVideoImageView       m_videoImageView;
private LiveVideoImageView       m_drawRectImageView;
private PribetraBaseCheckBox       m_enableButton;
private PribetraBaseButton         m_resetButton;
private Handler m_blindCoverHandler;

/**
 * True until the first setUIValue call, which alone starts video, sizes the overlay and schedules
 * the redraw.
 */
private boolean                  m_firstTime = true;
private Timer                    m_showRectTimer;
private MPLDCPDeviceConfig       m_originalRectConfig;

private BlindCoverControler      m_blindCoverControler = new BlindCoverControler();
private AndroidAVPlayManager     m_androidAVPlayManager = new AndroidAVPlayManager();
/**
 * Set when a camera is chosen in the spinner, which has already restarted video; the next
 * setUIValue clears it instead of restarting again.
 */
private boolean                  m_bOperateTypeSwitch = false;

@Override
protected void onCreate(Bundle savedInstanceState) {
	setContentView(R.layout.blindcover);
	super.onCreate(savedInstanceState);
	
	setTitle(R.string.TK_PrivacyMasking);
	
	// Order matters: the handler must exist before startMediaPlayer registers it, views before
	// listeners and controller setup, and device info before video starts.
	initHandler();
	findViewsByID();
	initObjPribetraDeviceInfo();
	setViewsListener();
	
	initBlindCoverControler();
	initExStyle();
	manualRefresh();
	
}

private void initHandler() {
	// Handler() binds to the creating thread's looper, here the UI thread. Code 120 comes from the
	// play manager registered in startMediaPlayer, and code 234 from runShowRectTimer.
	m_blindCoverHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 120:
				Log.e("BlindCoverActivity", "restart failed!!");
				mediaPlayerErrorHandler();
				break;
			case 234:
				Log.i("BlindCoverActivity","drawAllRect");
				if(m_originalRectConfig != null) {
					showOriginalRect(m_originalRectConfig);
				}
				break;
			}
		}
	};
}

private void mediaPlayerErrorHandler() {
	stopMediaPlayer();
	CommonUIControl.ShowInfoByToast(this, R.string.TK_RemoteDeviceConnectFail, 1000);
}

private void findViewsByID() {
	m_tvCameraIDTitle = (PribetraBaseTextView)findViewById(R.id.blindcover_tv_CameraIDTitle);
	m_spinCameraID    = (PribetraBaseSpinnerEx)findViewById(R.id.blindcover_spin_CameraID);
	m_videoImageView  = (LiveVideoImageView)findViewById(R.id.blindcover_imageview_video_area);
	m_drawRectImageView  = (LiveVideoImageView)findViewById(R.id.blindcover_imageview_drawRect_area);
	m_resetButton       = (PribetraBaseButton)findViewById(R.id.blindcover_button_reset);
	m_enableButton       = (PribetraBaseCheckBox)findViewById(R.id.blindcover_button_enable);
}

private void initObjPribetraDeviceInfo() {
	m_objPribetraDeviceInfo = (PribetraDeviceInfo)getIntent().getSerializableExtra("PribetraDeviceInfo");
}

private void initBlindCoverControler() {
	m_blindCoverControler.registerImageView(m_drawRectImageView);
	m_blindCoverControler.setDrawRectCapability(3);
}

private void initExStyle() {
	// Places the overlay above the video view so its rectangles appear over the picture.
	m_drawRectImageView.bringToFront();
}

@Override
protected MPLDCPDeviceConfig getUIValue() {
	MPLDCPDeviceConfig mpldcpDeviceConfig = new MPLDCPDeviceConfig();
	mpldcpDeviceConfig.setDevcieConfigID("DeviceConfig_PrivacyMasking");
	mpldcpDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
	mpldcpDeviceConfig.addConfigItem("ID_CameraId", m_spinCameraID.getText().toString());
	mpldcpDeviceConfig.addConfigItem("ID_EnableFlag", Boolean.valueOf(m_enableButton.isChecked()));
	// Area items follow the camera ID and enable flag, numbered from 1 in list order.
	addRectListToMPLDCPDeviceConfig(m_blindCoverControler.getCurRectList(),mpldcpDeviceConfig);
	return mpldcpDeviceConfig;
}

private void addRectListToMPLDCPDeviceConfig(
		ArrayList<RectF> curRectList,MPLDCPDeviceConfig mpldcpDeviceConfig) {
	// Example: two rectangles give ID_BlindArea_1 and ID_BlindArea_2; an empty list adds no area
	// items.
	for(int i = 0;i < curRectList.size();i++) {
		String id = getAreaId(i + 1);
		RectF rectF = curRectList.get(i);

		ConfigItem configItem = new ConfigItem();
		configItem.setId(id);
		changeRectF2ConfigItem(rectF, configItem);
		mpldcpDeviceConfig.addConfigItem(configItem);
	}
}

/**
 * Values go in the order topX, topY, width, height, which is the order showOriginalRect parses
 * them back.
 */
private void changeRectF2ConfigItem(RectF rectF, ConfigItem configItem) {
	AreaParam areaParam = getRectAreaPosRate(rectF);
	ArrayList<String> valueList = new ArrayList<String>();
	valueList.add(String.valueOf(areaParam.getTopX()));
	valueList.add(String.valueOf(areaParam.getTopY()));
	valueList.add(String.valueOf(areaParam.getWidth()));
	valueList.add(String.valueOf(areaParam.getHeight()));
	configItem.setValueList(valueList);
}

private AreaParam getRectAreaPosRate(RectF rect) {
	// Positions are relative to the overlay's current size, so the same frame is used when
	// converting back. An overlay that has not been laid out yet has zero width and height.
	return AreaPosRateCounter.getRectAreaPosRate(rect,getImageViewRect());
}

private String getAreaId(int areaNumber) {
	return "ID_BlindArea_" + areaNumber;
}

private RectF getImageViewRect() {
	return new RectF(0,0,m_drawRectImageView.getWidth(),m_drawRectImageView.getHeight());
}

@Override
protected void setUIValue(MPLDCPDeviceConfig mpldcpDeviceConfig) {
	setspinCameraIDValue(mpldcpDeviceConfig);
	// Kept for the delayed redraw handled by message 234.
	m_originalRectConfig = mpldcpDeviceConfig;
	// First load: overlay shown only if video started with result 0. Later loads: skip the restart
	// if a spinner choice already did it, otherwise restart video.
	if(m_firstTime) {
		m_firstTime = false;
		if(startMediaPlayer() != 0)	{
			CommonUIControl.showMessageDialog(this, R.string.TK_Failed, true, R.string.TK_NoteOpenVideoFail, R.string.TK_Continue);
			m_drawRectImageView.setVisibility(View.GONE);
		}
		else {
			m_drawRectImageView.setVisibility(View.VISIBLE);
		}
		// Runs even when video failed to start.
		reSizeDrawRectImageView();
		runShowRectTimer();
	}
	else if(m_bOperateTypeSwitch){
		m_bOperateTypeSwitch = false;
	}else {
		stopMediaPlayer();
		startMediaPlayer();
	}
	setEnableButtonValue(mpldcpDeviceConfig);
	// Clears the controller's rectangles after each load. The stored areas are drawn from
	// m_originalRectConfig when message 234 is handled.
	m_blindCoverControler.clean();
}

@Override
protected void doExCommitSuccessWorks() {
	m_blindCoverControler.clean();
}

private void setspinCameraIDValue(MPLDCPDeviceConfig mpldcpDeviceConfig) {
	mpldcpDeviceConfig.setSpinnerValue("ID_CameraId", m_spinCameraID);
	// With a single camera choice, the selector and its title are hidden.
	if(m_spinCameraID.getValueList().length == 1) {
		m_tvCameraIDTitle.setVisibility(View.GONE);
		m_spinCameraID.setVisibility(View.GONE);
	}
}

private void reSizeDrawRectImageView() {
	// The overlay's minimum and maximum size are fixed to the bitmap area the video view currently
	// shows, so drawn areas line up with the picture. getWidth in the log may still report the old
	// size until the next layout.
	RectF rectF = m_videoImageView.getCurShowingBitmapRect();
	Log.i("BlindCoverActivity", "rectF getWidth=" + rectF.width() +" getHeight=" + rectF.height());
	
	m_drawRectImageView.setMinimumWidth((int) rectF.width());
	m_drawRectImageView.setMinimumHeight((int) rectF.height());
	m_drawRectImageView.setMaxWidth((int) rectF.width());
	m_drawRectImageView.setMaxHeight((int) rectF.height());
	Log.i("BlindCoverActivity", "m_drawRectImageView getWidth=" + m_drawRectImageView.getWidth() +" getHeight=" + m_drawRectImageView.getHeight());
}

private void setEnableButtonValue(MPLDCPDeviceConfig mpldcpDeviceConfig) {
	String strValue = mpldcpDeviceConfig.getConfigItemValue("ID_EnableFlag");
	// parseBoolean gives true only for "true" (any case); null or anything else unchecks the box.
	boolean boValue = Boolean.parseBoolean(strValue);
	m_enableButton.setChecked(boValue);
}

private void showOriginalRect(MPLDCPDeviceConfig config) {
		ArrayList<RectF> rectFList = new ArrayList<RectF>();
		int nAreaCount = 0;
		// Reads ID_BlindArea_1, 2, … until the first missing ID. Example: if areas 1 and 2 exist
		// and 3 does not, the result is two rectangles. An item without exactly four values is
		// skipped, but counting continues past it. Non-integer text makes parseInt throw.
		while(true) {
			int areaNumber = nAreaCount + 1;
			String areaID = getAreaId(areaNumber);
			if(config.isExist(areaID)) {
				ConfigItem configItem = config.findConfigItem(areaID);
				@SuppressWarnings("unchecked")
				ArrayList<String> values = (ArrayList<String>) configItem.getValueList();
				if(values.size() == 4) {
					int topX = Integer.parseInt(values.get(0));
					int topY = Integer.parseInt(values.get(1));
					int width = Integer.parseInt(values.get(2));
					int height = Integer.parseInt(values.get(3));
					
					AreaParam areaParam = new AreaParam();
					areaParam.setTopX(topX);
					areaParam.setTopY(topY);
					areaParam.setWidth(width);
					areaParam.setHeight(height);
					
					RectF rectF = AreaPosRateCounter.getRectByAreaParam(getImageViewRect(), areaParam);
					rectFList.add(rectF);
				}				
			}
			else {
				break;
			}
			nAreaCount++;
		}
		
		// Replaces whatever rectangles the controller held before drawing.
		m_blindCoverControler.clean();
		m_blindCoverControler.setCurRectList(rectFList);
		m_blindCoverControler.drawAllRect();
	}

private void setViewsListener() {
	m_spinCameraID.setOnClickListener(
			new View.OnClickListener() {
	 			@Override
	 			public void onClick(View v) {
	 				
	 				// Opens the camera choice with this activity as callback, so choosing an item
	 				// calls choosedPribetraBaseSpinnerExItemActionWork.
	 				m_spinCameraID.clickActionWork(
	 						"ID_CameraId", true, BlindCoverActivity.this
	 						);
	 	
	 			}
	 		}
	);
	
	m_resetButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reset removes all drawn rectangles.
			m_blindCoverControler.clean();
		}
	});
}

private int startMediaPlayer()
{
	int stringCameraID = 0;
    
    String strCameraID = m_spinCameraID.getText().toString();
    // Empty camera text falls back to camera 1; non-numeric text makes parseInt throw.
    if(strCameraID.equals("")) {
    	stringCameraID = 1;
    }
    else {
    	stringCameraID = Integer.parseInt(m_spinCameraID.getText().toString());
    }
	m_objPribetraDeviceInfo.setCameraID(stringCameraID);
	m_objPribetraDeviceInfo.setStreamID(2);
	m_androidAVPlayManager.setPribetraDeviceInfo(m_objPribetraDeviceInfo);
	// Registering the handler lets the player report a restart failure as message 120.
	m_androidAVPlayManager.registerHandler(m_blindCoverHandler);
	m_androidAVPlayManager.registerImageView(m_videoImageView);
	// setUIValue treats any nonzero result as a failure to open video.
	int returnValue = m_androidAVPlayManager.startVideo();
	return returnValue;
}

private void stopMediaPlayer() {
		m_androidAVPlayManager.stopVideo();
		Log.i("BlindCoverActivity", "stopMediaPlayer End");
}

@Override
protected void onDestroy() {
	Log.i("BlindCoverActivity","onDestroy");
	super.onDestroy();
	// Video is stopped after the base class has done its teardown.
	stopMediaPlayer();
}

private void runShowRectTimer() {
	m_showRectTimer = new Timer();
	// The first tick comes after 100 ms.
	m_showRectTimer.schedule( new TimerTask() {

		@Override
		public void run() {
			// runs once: the timer cancels itself on the first tick
			m_showRectTimer.cancel();
			// The task runs on the Timer's own thread, so the redraw is handed to the handler's UI
			// thread through message 234.
			sendHandlerMessage(m_blindCoverHandler, 234);
		}
	}, 100,1000);
	
}

@Override
public void choosedPribetraBaseSpinnerExItemActionWork() {
	m_bOperateTypeSwitch = true;
	stopMediaPlayer();
	startMediaPlayer();
}

@Override
protected void onBottomToolBarButtonClicked(PribetraBottomToolBarButton bottomToolBarButton) {
	// Only tag 1 gets the mask-size check; any tag must be integer text, or parseInt throws.
	switch (Integer.parseInt(bottomToolBarButton.getTag().toString())) {
	case 1:
		if(m_enableButton.isChecked()){
			ArrayList<RectF> rectFList = m_blindCoverControler.getCurRectList();
			// Overlay rectangle areas are summed in pixels and compared with the video view's
			// pixel area. Example: a 1000×500 video gives a limit of 40000, so two 150×150 masks
			// (45000) show the dialog and the base handler is not called.
			Float rectArea = 0.0f;
			for(int i = 0;i < rectFList.size();i++) {
				RectF rectF = rectFList.get(i);
				rectArea = rectArea + rectF.width()*rectF.height();
			}
			Float VideoArea = (float) ( m_videoImageView.getWidth()*m_videoImageView.getHeight());
			// the masked areas together may cover at most 8% of the video
			if(rectArea > VideoArea * 0.08) {
				CommonUIControl.showMessageDialog(this, R.string.TK_Tip, false, R.string.TK_NoteMaxMaskSize, R.string.TK_Continue);
			}else { 
				super.onBottomToolBarButtonClicked(bottomToolBarButton);
			}
	
		}else {
			// With masking disabled, the size check is skipped.
			super.onBottomToolBarButtonClicked(bottomToolBarButton);
		}
		break;
	default:
		super.onBottomToolBarButtonClicked(bottomToolBarButton);
		break;
	}
}
}
