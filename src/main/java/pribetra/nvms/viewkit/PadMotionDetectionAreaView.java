/*
 * Lets the user edit a camera's motion-detection regions over live video. The constructor reads
 * the "ID_Motion_Detection_Area" XML from the device config into a MotionDetectionParam and
 * inflates and wires the layout. A background timer then posts message 235 to the handler. On its
 * first call, the handler starts the video, sizes the drawing overlay and schedules message 234 to
 * redraw the stored regions. The mode, sensitivity and reset buttons change m_nAreaMaskFlag,
 * m_nSensitivity and the drawn rectangles. Continue turns the drawn rectangles back into relative
 * regions, serializes them and writes them into the config before deviceconfigapply.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfig.BlindCoverControler;
import pribetra.nvms.deviceconfiguimanager.DetectionArea;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionParam;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.AreaParam;
import pribetra.nvms.livevideo.AreaPosRateCounter;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class PadMotionDetectionAreaView extends PadPribetraView {

	private PribetraBaseButton m_rbHight;
	private PribetraBaseButton m_rbMid;
	private PribetraBaseButton m_rbLow;
	private PribetraBaseButton m_rbAreaMotion;
	private PribetraBaseButton m_rbAreaMask;
	private PribetraBaseButton m_resetButton;
	private MotionDetectionParam m_objMotionDetectionParam;
	/**
	 * Wrapper that is serialized on Continue; only its MotionDetectionParam is ever set here.
	 */
	private MotionDetectionEvent m_objMotionDetectionEvent = new MotionDetectionEvent();

	private DetectionArea m_objDetectionArea;
	/**
	 * Makes the video start, overlay sizing and redraw timer in setViewsValue happen once only.
	 */
	private boolean m_firstTime = true;
	/**
	 * Regions in the units used by AreaPosRateCounter, not pixels; saveMotionDetectionParam
	 * replaces this list wholesale.
	 */
	private ArrayList<DetectionArea> m_listDetectionArea;
	private BlindCoverControler m_blindCoverControler = new BlindCoverControler();
	
	private LiveVideoImageView m_videoImageView;
	private LiveVideoImageView m_drawRectImageView;
	private Timer m_showRectTimer;
	private Timer m_autoWorkTimer;
	private Handler m_blindCoverHandler;
	/**
	 * The buttons use 5 for high, 10 for mid and 15 for low; 0 is saved as 5 by getSensitivity.
	 */
	private int m_nSensitivity;
	/**
	 * True means the drawn rectangles are mask areas, painted red; false means motion areas,
	 * painted green.
	 */
	private boolean m_nAreaMaskFlag;
	private int m_nCameraID;
	private AndroidAVPlayManager m_androidAVPlayManager = new AndroidAVPlayManager();

	protected ProgressDialog m_waitProgressDialog;

	protected MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;

	public PadMotionDetectionAreaView(Activity activity,
			MPLDCPDeviceConfig objMPLDCPDeviceConfig,
			PribetraDeviceInfo objPribetraDeviceInfo,
			LinearLayout deviceConfigMainLayout) {
		super(activity, 2);
		
		this.m_objMPLDCPDeviceConfig = objMPLDCPDeviceConfig;
		this.m_objPribetraDeviceInfo = objPribetraDeviceInfo;
		this.m_DeviceConfigMainLayout = deviceConfigMainLayout;

		// The order matters: findViewsByID must run before setViewsListener and
		// initBlindCoverControler, which dereference the found views. initHandler must run before
		// runAutoWorkTimer, whose task posts to m_blindCoverHandler.
		showWaitProgressDialog(true);
		initMotionDetectionArea();
		initMotionDetectionLayout();
		initHandler();
		findViewsByID();
		setViewsListener();
		initBlindCoverControler();
		initExStyle();
		runAutoWorkTimer();
	}

	/**
	 * If m_objMPLDCPDeviceConfig is null, a default MotionDetectionParam is used and m_nCameraID
	 * stays 0.
	 */
	private void initMotionDetectionArea() {
		if (m_objMPLDCPDeviceConfig != null) {
			String strInfo = m_objMPLDCPDeviceConfig.findConfigItem(
					"ID_Motion_Detection_Area").getValue();
			// The read path runs converSpecialXMLToXML and the Continue handler runs
			// converXMLToSpecialXML before storing, so the two stay paired.
			strInfo = converSpecialXMLToXML(strInfo);

			StringtoObject_motiondetectionevent sto = new StringtoObject_motiondetectionevent();
			m_objMotionDetectionParam = sto.convert(strInfo).getMotionDetectionParam();
			// Integer.parseInt throws NumberFormatException if the stored camera ID is not a
			// decimal integer.
			m_nCameraID = Integer.parseInt(m_objMPLDCPDeviceConfig.findConfigItem("ID_CameraId").getValue());
		}
		if (null == m_objMotionDetectionParam) {
			m_objMotionDetectionParam = new MotionDetectionParam();
		}
		m_listDetectionArea = m_objMotionDetectionParam.getDetectionAreaList();

		// A null list is replaced so that showOriginalRect can always iterate it.
		if (m_listDetectionArea == null) {
			m_listDetectionArea = new ArrayList<DetectionArea>();
		}

		m_nSensitivity = m_objMotionDetectionParam.getSensitivity();
		m_nAreaMaskFlag = m_objMotionDetectionParam.getAreaMaskFlag();
	}

	private void setViewsListener() {
		m_btnDeviceConfigBack.setText(R.string.TK_MotionDetectionAlarm);
		m_tvDeviceConfigRightTitle.setText(R.string.TK_MotionArea);
		m_btnDeviceConfigApply.setText(R.string.TK_Continue);
		
		m_btnDeviceConfigApply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Saving must come before setMotionDetectionParam so that the serialized param
				// carries the rectangles currently drawn.
				saveMotionDetectionParam();
				stopMediaPlayer();
				m_objMotionDetectionEvent.setMotionDetectionParam(m_objMotionDetectionParam);
				ObjecttoString_motiondetectionevent ots_event = new ObjecttoString_motiondetectionevent();
				String strInfo = converXMLToSpecialXML(ots_event.convert(m_objMotionDetectionEvent));
				m_objMPLDCPDeviceConfig.findConfigItem("ID_Motion_Detection_Area").setValue(strInfo);
				// The camera ID is written back as it was read; nothing on this screen changes it.
				m_objMPLDCPDeviceConfig.findConfigItem("ID_CameraId").setValue(String.valueOf(m_nCameraID));
				deviceconfigapply(m_objPribetraDeviceInfo, m_objMPLDCPDeviceConfig, m_DeviceConfigMainLayout);

			}
		});
		m_btnDeviceConfigBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				stopMediaPlayer();
				PadMotionDetectionAreaView.this.showFatherView(m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
			}
		});
		
		this.m_rbAreaMotion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switching mode only recolours the existing rectangles; it does not clear them.
				m_rbAreaMotion.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
				m_rbAreaMask.setBackgroundResource(R.drawable.pad_rightbutton_normal);
				m_nAreaMaskFlag = false;

				m_blindCoverControler.setPaintColor(Color.GREEN);
				m_blindCoverControler.drawAllRect();
			}
		});
		this.m_rbAreaMask.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				m_rbAreaMotion.setBackgroundResource(R.drawable.pad_leftbutton_normal);
				m_rbAreaMask.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
				m_nAreaMaskFlag = true;

				m_blindCoverControler.setPaintColor(Color.RED);
				m_blindCoverControler.drawAllRect();
			}
		});
		this.m_resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the drawn rectangles; m_listDetectionArea is rebuilt from the
				// now-empty controller list on the next save.
				m_blindCoverControler.clean();
			}
		});
		m_rbHight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_nSensitivity = 5;
				m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
				m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_normal);
				m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_normal);
			}
		});
		m_rbMid.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_nSensitivity = 10;
				m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_normal);
				m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_pressed);
				m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_normal);
			}
		});
		m_rbLow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_nSensitivity = 15;
				m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_normal);
				m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_normal);
				m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
			}
		});
	}

	private void initMotionDetectionLayout() {
		LayoutInflater inflater = (LayoutInflater) getContext().
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pad_motiondetectionarea, null);
		m_layoutRightContentViewLayout.addView(view);
	}

	private void findViewsByID() {
		m_videoImageView = (LiveVideoImageView) this.findViewById(R.id.padmotionarea_imageview_video_area);
		m_drawRectImageView = (LiveVideoImageView) this.findViewById(R.id.padmotionarea_imageview_drawRect_area);
        
		m_rbAreaMotion = (PribetraBaseButton) this.findViewById(R.id.padmotionarea_button_AreaMotion);
		m_rbAreaMask = (PribetraBaseButton) this.findViewById(R.id.padmotionarea_button_AreaMask);
		m_rbHight = (PribetraBaseButton) this.findViewById(R.id.padmotionarea_button_High);
		m_rbMid = (PribetraBaseButton) this.findViewById(R.id.padmotionarea_button_Mid);
		m_rbLow = (PribetraBaseButton) this.findViewById(R.id.padmotionarea_button_Low);
		m_resetButton = (PribetraBaseButton) this.findViewById(R.id.padmotionarea_button_Reset);
	}
	
	/**
	 * Mirrors the mode button handlers so the buttons and paint colour match m_nAreaMaskFlag after
	 * loading.
	 */
	void setPrivacyMaskingValue() {
		if(m_nAreaMaskFlag) {
			m_rbAreaMotion.setBackgroundResource(R.drawable.pad_leftbutton_normal);
			m_rbAreaMask.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
			m_blindCoverControler.setPaintColor(Color.RED);
			m_blindCoverControler.drawAllRect();
		}
		else {
			m_rbAreaMotion.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
			m_rbAreaMask.setBackgroundResource(R.drawable.pad_rightbutton_normal);
			m_blindCoverControler.setPaintColor(Color.GREEN);
			m_blindCoverControler.drawAllRect();
		}
	}
	
	/**
	 * Any value other than 5, 10 or 15 leaves all three buttons as the layout drew them.
	 */
	void setSensitivityValue() {
		if(m_nSensitivity == 5) {
			m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_pressed);
			m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_normal);
			m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_normal);
		}
		else if(m_nSensitivity == 10) {
			m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_normal);
			m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_pressed);
			m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_normal);
		}
		else if(m_nSensitivity == 15) {
			m_rbHight.setBackgroundResource(R.drawable.pad_leftbutton_normal);
			m_rbMid.setBackgroundResource(R.drawable.pad_middlebutton_normal);
			m_rbLow.setBackgroundResource(R.drawable.pad_rightbutton_pressed);
		}
	}

	/**
	 * Rebuilds the region list from the controller's rectangles, so regions are saved exactly as
	 * currently drawn.
	 */
	private void saveMotionDetectionParam() {
		addRectList(m_blindCoverControler.getCurRectList());
		m_objMotionDetectionParam.setDetectionAreaList(m_listDetectionArea);
		m_objMotionDetectionParam.setAreaMaskFlag(m_nAreaMaskFlag);
		m_objMotionDetectionParam.setSensitivity(getSensitivity());
	}

	int getSensitivity() {
		// An unset sensitivity of 0 falls back to 5, the high setting.
		if (m_nSensitivity != 0) {
			return m_nSensitivity;
		} else {
			return 5;
		}
	}

	private void initHandler() {
		// This handler runs on the looper of the thread that built the view. The timer tasks post
		// 235 and 234 here from their own threads, so the UI work happens here. Code 120 is
		// handled as a playback failure.
		this.m_blindCoverHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 120:
					Log.e("MotionDetectionAreaActivity", "restart failed!!");
					mediaPlayerErrorHandler();
					break;
				case 234:
					Log.i("MotionDetectionAreaActivity", "drawAllRect");
					showOriginalRect();
					break;
				case 235:
					Log.i("MotionDetectionAreaActivity", "Play");
					setViewsValue();
					break;
				default:
					break;
				}
			}
		};
	}

	private void mediaPlayerErrorHandler() {
		stopMediaPlayer();
		CommonUIControl.ShowInfoByToast(getContext(), R.string.TK_RemoteDeviceConnectFail, 1000);
	}

	private void initBlindCoverControler() {
		this.m_blindCoverControler.registerImageView(m_drawRectImageView);
		this.m_blindCoverControler.setDrawRectCapability(8);
	}

	private void initExStyle() {
		// Raises the overlay above the video image view so rectangles draw on top of the picture.
		this.m_drawRectImageView.bringToFront();
	}

	private void addRectList(ArrayList<RectF> rectList) {
		// The old list is discarded rather than appended to; an empty rectList saves no regions.
		m_listDetectionArea = new ArrayList<DetectionArea>();
		for (int i = 0; i < rectList.size(); i++) {
			RectF rt = rectList.get(i);
			m_listDetectionArea.add(changeRectF2ConfigItem(rt));
		}
	}

	private DetectionArea changeRectF2ConfigItem(RectF rectF) {
		DetectionArea objDetectionArea = new DetectionArea();
		AreaParam objAreaParam = getRectAreaPosRate(rectF);

		objDetectionArea.setTopX(objAreaParam.getTopX());
		objDetectionArea.setTopY(objAreaParam.getTopY());
		objDetectionArea.setWidth(objAreaParam.getWidth());
		objDetectionArea.setHigh(objAreaParam.getHeight());
		return objDetectionArea;
	}

	private AreaParam getRectAreaPosRate(RectF rect) {
		// Uses the same parent rectangle as showOriginalRect, so a saved and reloaded rectangle
		// keeps its place as long as the overlay size is unchanged.
		RectF parentRect = getImageViewRect();
		AreaParam objAreaParam = AreaPosRateCounter.getRectAreaPosRate(rect,
				parentRect);

		return objAreaParam;
	}

	private RectF getImageViewRect() {
		// The overlay's bounds at origin (0,0) in its current pixel size; both sides read 0 before
		// the overlay has been laid out.
		RectF parentRect = new RectF(0, 0, m_drawRectImageView.getWidth(),
				m_drawRectImageView.getHeight());

		return parentRect;
	}

	private void setViewsValue() {
		if (m_firstTime) {
			m_firstTime = false;
			// A non-zero startVideo result counts as failure and hides the overlay, so no
			// rectangles can be drawn.
			if (startMediaPlayer() != 0) {
				m_drawRectImageView.setVisibility(View.GONE);
			} else {
				m_drawRectImageView.setVisibility(View.VISIBLE);
			}
			reSizeDrawRectImageView();
			runShowRectTimer();
		}

		// Runs on every 235 message; when the overlay has not yet relaid out at its new size, the
		// redraw from runShowRectTimer corrects the positions.
		showOriginalRect();
		setPrivacyMaskingValue();
		setSensitivityValue();
	}

	private void reSizeDrawRectImageView() {
		// Matches the overlay to the displayed bitmap area. The min and max sizes apply only at
		// the next layout, so the width logged below is still the old one.
		RectF rectF = m_videoImageView.getCurShowingBitmapRect();
		Log.i("MotionDetectionAreaActivity", "rectF getWidth="
				+ rectF.width() + " getHeight=" + rectF.height());
		m_drawRectImageView.setMinimumWidth((int) rectF.width());
		m_drawRectImageView.setMinimumHeight((int) rectF.height());
		m_drawRectImageView.setMaxWidth((int) rectF.width());
		m_drawRectImageView.setMaxHeight((int) rectF.height());
		Log.i("MotionDetectionAreaActivity", "m_drawRectImageView getWidth="
				+ m_drawRectImageView.getWidth() + " getHeight="+m_drawRectImageView
				.getHeight());
	}

	private void showOriginalRect() {
		// Maps each stored relative region to a pixel rectangle within the overlay, skipping null
		// entries. m_objDetectionArea serves only as scratch here. The controller is cleaned
		// before setCurRectList so rectangles are not drawn twice.
		ArrayList<RectF> rectList = new ArrayList<RectF>();

		for (int j = 0; j < m_listDetectionArea.size(); j++) {
			m_objDetectionArea = m_listDetectionArea.get(j);
			if (m_objDetectionArea != null) {
				int nTopX = m_objDetectionArea.getTopX();
				int nTopY = m_objDetectionArea.getTopY();
				int nWidth = m_objDetectionArea.getWidth();
				int nHeight = m_objDetectionArea.getHigh();
				AreaParam areaParam = new AreaParam();
				areaParam.setTopX(nTopX);
				areaParam.setTopY(nTopY);
				areaParam.setWidth(nWidth);
				areaParam.setHeight(nHeight);
				RectF parentRect = getImageViewRect();
				RectF rectItem = AreaPosRateCounter.getRectByAreaParam(
						parentRect, areaParam);
				rectList.add(rectItem);
			}
		}

		m_blindCoverControler.clean();
		m_blindCoverControler.setCurRectList(rectList);
		m_blindCoverControler.drawAllRect();
	}

	private int startMediaPlayer() {
		// Changes the shared device info in place to this camera on stream 2 before handing it to
		// the player, along with the handler and video view.
		m_objPribetraDeviceInfo.setCameraID(m_nCameraID);
		m_objPribetraDeviceInfo.setStreamID(2);
		m_androidAVPlayManager.setPribetraDeviceInfo(m_objPribetraDeviceInfo);
		m_androidAVPlayManager.registerHandler(m_blindCoverHandler);
		m_androidAVPlayManager.registerImageView(m_videoImageView);
		return m_androidAVPlayManager.startVideo();
	}

	private void stopMediaPlayer() {
		m_androidAVPlayManager.stopVideo();
		Log.i("MotionDetectionAreaActivity", "stopMediaPlayer End");
	}

	private void runShowRectTimer() {
		// The schedule is periodic every 1000 ms, but the task cancels its own timer on the first
		// run. It therefore fires once, 100 ms after scheduling.
		m_showRectTimer = new Timer();
		m_showRectTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				m_showRectTimer.cancel();
				m_blindCoverHandler.sendEmptyMessage(234);
			}
		}, 100, 1000);
	}

	private void runAutoWorkTimer() {
		m_autoWorkTimer = new Timer();
		// Also fires once, 100 ms after construction. It dismisses the loading dialog and triggers
		// the first setViewsValue through message 235.
		m_autoWorkTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				showWaitProgressDialog(false);
				m_autoWorkTimer.cancel();
				m_blindCoverHandler.sendEmptyMessage(235);
			}
		}, 100, 500);
	}

	protected void createWaitProgressDialog() {
		m_waitProgressDialog = CommonUIControl.showProgressDialog(getContext(),
				"", getContext().getString(R.string.TK_GetDeviceConfig), true,
				true, null);
	}

	protected void showWaitProgressDialog(boolean bShow) {
		if (bShow) {
			createWaitProgressDialog();
		} else {
			// Hiding before any dialog was created does nothing.
			if (m_waitProgressDialog != null) {
				m_waitProgressDialog.dismiss();
			}
		}
	}
}
