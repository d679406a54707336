/*
 * Edits the motion-detection settings of one camera over its live picture. onCreate reads the
 * parameters and sets up the views, then a Handler runs the rest in order: message 235 starts the
 * stream and sizes the drawing overlay to the shown picture, which posts 234 to turn the stored
 * areas into rectangles that BlindCoverControler draws. Radio groups update the mask flag, which
 * also sets the paint colour, and the sensitivity. The toolbar button converts the drawn
 * rectangles back against the overlay's bounds and returns the updated parameters.
 */
package pribetra.nvms.deviceconfig;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.DetectionArea;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionParam;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.AreaParam;
import pribetra.nvms.livevideo.AreaPosRateCounter;
import pribetra.nvms.livevideo.LiveVideoImageView;

/**
 * Motion detection areas drawn on the live picture, the mask flag and the sensitivity (5, 10, 15):
 * the phone form of PadMotionDetectionAreaView, drawing as BlindCoverActivity does.
 * Returns result 12 with "MotionDetectionParam".
 */
public class MotionDetectionAreaActivity extends PribetraBaseActivity {

	private LiveVideoImageView m_videoImageView;
	/**
	 * The first view shows the stream; this second one is the overlay the rectangles are drawn on
	 * and read back from.
	 */
	private LiveVideoImageView m_drawRectImageView;
	private RadioGroup m_rgPrivacyMasking;
	private RadioGroup m_rgSensitivity;
	private PribetraBaseButton m_resetButton;
	private Handler m_motionAreaHandler;

	private MotionDetectionParam m_objMotionDetectionParam;
	private ArrayList<DetectionArea> m_listDetectionArea;
	private int m_nCameraID;
	/**
	 * Holds 5, 10 or 15 once a radio is picked; any other value read from the intent leaves all
	 * three radios unchecked and is saved as read, except 0, which is saved as 5.
	 */
	private int m_nSensitivity;
	private boolean m_bAreaMaskFlag;

	private BlindCoverControler m_blindCoverControler = new BlindCoverControler();
	private AndroidAVPlayManager m_androidAVPlayManager = new AndroidAVPlayManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motiondetectionarea);
		setTitle(R.string.TK_MotionArea);

		// The intent is read before the views get their values, and the handler exists before
		// anything is posted. Values are set before listeners are attached, so the initial check
		// calls do not trigger the redraw listeners.
		initMotionDetectionArea();
		initHandler();
		findViewsByID();
		addBottomToolBar();
		setViewsValue();
		setViewsListener();

		m_blindCoverControler.registerImageView(m_drawRectImageView);
		m_blindCoverControler.setDrawRectCapability(8);
		// Moving the overlay to the front of its parent's children draws it above the video view.
		m_drawRectImageView.bringToFront();

		// the views have their size only after the first layout pass
		m_motionAreaHandler.sendEmptyMessageDelayed(235, 100);
	}

	private void initMotionDetectionArea() {
		Intent intent = getIntent();
		m_objPribetraDeviceInfo = (PribetraDeviceInfo) intent.getSerializableExtra("PribetraDeviceInfo");
		m_objMotionDetectionParam = (MotionDetectionParam) intent.getSerializableExtra("MotionDetectionParam");
		// The camera ID falls back to 1 when the caller passes none; the device info goes into the
		// field inherited from the base activity.
		m_nCameraID = intent.getIntExtra("DetectionAreaCameraId", 1);

		// Missing parameters become a default object, so saving always has one to fill and return.
		if (m_objMotionDetectionParam == null) {
			m_objMotionDetectionParam = new MotionDetectionParam();
		}
		m_listDetectionArea = m_objMotionDetectionParam.getDetectionAreaList();
		if (m_listDetectionArea == null) {
			m_listDetectionArea = new ArrayList<DetectionArea>();
		}
		m_nSensitivity = m_objMotionDetectionParam.getSensitivity();
		m_bAreaMaskFlag = m_objMotionDetectionParam.getAreaMaskFlag();
	}

	private void initHandler() {
		m_motionAreaHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Stops the stream and shows the connect-failure toast.
				case 120:
					Log.e("MotionDetectionAreaActivity", "restart failed!!");
					m_androidAVPlayManager.stopVideo();
					CommonUIControl.ShowInfoByToast(MotionDetectionAreaActivity.this, R.string.TK_RemoteDeviceConnectFail, 1000);
					break;
				case 234:
					// Posted by startMediaPlayer once the overlay has been resized.
					showOriginalRect();
					break;
				case 235:
					// Posted from onCreate 100 ms after it ends, so the video view has been laid
					// out.
					startMediaPlayer();
					break;
				default:
					break;
				}
			}
		};
	}

	private void findViewsByID() {
		m_videoImageView = (LiveVideoImageView) findViewById(R.id.motionarea_imageview_video_area);
		m_drawRectImageView = (LiveVideoImageView) findViewById(R.id.motionarea_imageview_drawRect_area);
		m_rgPrivacyMasking = (RadioGroup) findViewById(R.id.motionarea_rg_PrivacyMasking);
		m_rgSensitivity = (RadioGroup) findViewById(R.id.motionarea_rg_Sensitivity);
		m_resetButton = (PribetraBaseButton) findViewById(R.id.motionarea_btn_Reset);
	}

	private void setViewsValue() {
		m_rgPrivacyMasking.check(m_bAreaMaskFlag ? R.id.motionarea_rb_AreaMask : R.id.motionarea_rb_AreaMotion);
		if (m_nSensitivity == 5) {
			m_rgSensitivity.check(R.id.motionarea_rb_High);
		} else if (m_nSensitivity == 10) {
			m_rgSensitivity.check(R.id.motionarea_rb_Mid);
		} else if (m_nSensitivity == 15) {
			m_rgSensitivity.check(R.id.motionarea_rb_Low);
		}
	}

	private void setViewsListener() {
		m_rgPrivacyMasking.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The mask flag picks the paint colour, red for mask and green otherwise, and
				// every rectangle is redrawn in it.
				m_bAreaMaskFlag = (checkedId == R.id.motionarea_rb_AreaMask);
				setPaintColor();
				m_blindCoverControler.drawAllRect();
			}
		});
		m_rgSensitivity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.motionarea_rb_High) {
					m_nSensitivity = 5;
				} else if (checkedId == R.id.motionarea_rb_Mid) {
					m_nSensitivity = 10;
				} else if (checkedId == R.id.motionarea_rb_Low) {
					m_nSensitivity = 15;
				}
			}
		});
		m_resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset clears only the drawn rectangles; the parameters change only when the
				// toolbar button saves.
				m_blindCoverControler.clean();
			}
		});
	}

	private void addBottomToolBar() {
		PribetraBaseLinearLayout mainLayout = (PribetraBaseLinearLayout) findViewById(R.id.detectionarea_mainlayout);
		int nScreenHeight = getScreenHeight();

		PribetraBaseLinearLayout layoutBottomToolBar = new PribetraBaseLinearLayout(this);
		// Toolbar height is a ninth of the longer screen side, e.g. 213 px on a 1920 by 1080
		// screen; the button gets 211 px below a 1 px top margin.
		layoutBottomToolBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nScreenHeight / 9));
		layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
		layoutBottomToolBar.setGravity(Gravity.CENTER);
		layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);

		PribetraBottomToolBarButton btnSave = new PribetraBottomToolBarButton(this, "1", R.string.TK_Continue, R.drawable.deviceconfig_ok);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nScreenHeight / 9 - 2, 1);
		layoutParam.setMargins(0, 1, 0, 0);
		btnSave.setLayoutParams(layoutParam);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The areas, mask flag and sensitivity are written into the same parameter object,
				// which goes back in the launching intent.
				saveMotionDetectionParam();
				Intent intent = getIntent();
				intent.putExtra("MotionDetectionParam", m_objMotionDetectionParam);
				setResult(12, intent);
				finish();
			}
		});

		layoutBottomToolBar.addView(btnSave);
		mainLayout.addView(layoutBottomToolBar);
	}

	private int getScreenHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		return Math.max(display.getWidth(), display.getHeight());
	}

	private void saveMotionDetectionParam() {
		// A fresh list per save means only rectangles still on the overlay are kept, each
		// converted against the overlay's current bounds.
		m_listDetectionArea = new ArrayList<DetectionArea>();
		ArrayList<RectF> rectList = m_blindCoverControler.getCurRectList();
		for (int i = 0; i < rectList.size(); i++) {
			AreaParam areaParam = AreaPosRateCounter.getRectAreaPosRate(rectList.get(i), getImageViewRect());
			DetectionArea objDetectionArea = new DetectionArea();
			objDetectionArea.setTopX(areaParam.getTopX());
			objDetectionArea.setTopY(areaParam.getTopY());
			objDetectionArea.setWidth(areaParam.getWidth());
			objDetectionArea.setHigh(areaParam.getHeight());
			m_listDetectionArea.add(objDetectionArea);
		}
		m_objMotionDetectionParam.setDetectionAreaList(m_listDetectionArea);
		m_objMotionDetectionParam.setAreaMaskFlag(m_bAreaMaskFlag);
		m_objMotionDetectionParam.setSensitivity(m_nSensitivity != 0 ? m_nSensitivity : 5);
	}

	private RectF getImageViewRect() {
		// Before the first layout pass this is a zero-size rectangle, which is why playback and
		// drawing are posted with delays.
		return new RectF(0, 0, m_drawRectImageView.getWidth(), m_drawRectImageView.getHeight());
	}

	private void setPaintColor() {
		m_blindCoverControler.setPaintColor(m_bAreaMaskFlag ? Color.RED : Color.GREEN);
	}

	private void showOriginalRect() {
		ArrayList<RectF> rectList = new ArrayList<RectF>();
		for (int i = 0; i < m_listDetectionArea.size(); i++) {
			DetectionArea objDetectionArea = m_listDetectionArea.get(i);
			AreaParam areaParam = new AreaParam();
			areaParam.setTopX(objDetectionArea.getTopX());
			areaParam.setTopY(objDetectionArea.getTopY());
			areaParam.setWidth(objDetectionArea.getWidth());
			areaParam.setHeight(objDetectionArea.getHigh());
			// Each stored area is turned back into a rectangle against the overlay's current
			// bounds.
			rectList.add(AreaPosRateCounter.getRectByAreaParam(getImageViewRect(), areaParam));
		}

		// The controller is emptied before the stored rectangles go in, and the last drawAllRect
		// runs after setPaintColor so they show in the mask flag's colour.
		m_blindCoverControler.clean();
		m_blindCoverControler.setCurRectList(rectList);
		m_blindCoverControler.drawAllRect();
		setPaintColor();
		m_blindCoverControler.drawAllRect();
	}

	private void startMediaPlayer() {
		m_objPribetraDeviceInfo.setCameraID(m_nCameraID);
		// The shared device info is pointed at the chosen camera and stream 2 before the play
		// manager takes it.
		m_objPribetraDeviceInfo.setStreamID(2);
		m_androidAVPlayManager.setPribetraDeviceInfo(m_objPribetraDeviceInfo);
		m_androidAVPlayManager.registerHandler(m_motionAreaHandler);
		m_androidAVPlayManager.registerImageView(m_videoImageView);
		// A nonzero start result shows the failure dialog and hides the overlay, so no areas can
		// be drawn without a picture.
		if (m_androidAVPlayManager.startVideo() != 0) {
			CommonUIControl.showMessageDialog(this, R.string.TK_Failed, true, R.string.TK_NoteOpenVideoFail, R.string.TK_Continue);
			m_drawRectImageView.setVisibility(View.GONE);
		} else {
			m_drawRectImageView.setVisibility(View.VISIBLE);
		}

		// the drawing view covers the picture shown in the video view
		RectF rectF = m_videoImageView.getCurShowingBitmapRect();
		// Equal minimum and maximum sizes ask the overlay to match the picture's rectangle; the
		// 100 ms delay before 234 lets that size take effect before areas are mapped.
		m_drawRectImageView.setMinimumWidth((int) rectF.width());
		m_drawRectImageView.setMinimumHeight((int) rectF.height());
		m_drawRectImageView.setMaxWidth((int) rectF.width());
		m_drawRectImageView.setMaxHeight((int) rectF.height());
		m_motionAreaHandler.sendEmptyMessageDelayed(234, 100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the stream when the screen goes away.
		m_androidAVPlayManager.stopVideo();
	}
}
