/*
 * Builds a privacy-masking screen that plays live video from a chosen camera under an overlay view
 * where masking rectangles are drawn, and sends those rectangles to the device. A timer fires once
 * shortly after construction and, through the shared Handler, fills the camera spinner and enable
 * box and starts the video. Apply first checks the total masked area, then a background thread
 * turns the UI values into an MPLDCPDeviceConfig string, exchanges it through
 * JNITransfer.dataChange and posts the outcome back to the Handler, which shows a toast or dialog.
 * Choosing another camera restarts the video, and refreshView shows or hides section rows by
 * per-row logic entries.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import miravio.ipac.system.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseButton;
import pribetra.nvms.baseuikit.PribetraBaseCheckBox;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseSpinnerEx;
import pribetra.nvms.baseuikit.PribetraBaseTextView;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfig.BlindCoverControler;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigRowLogic;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIRow;
import pribetra.nvms.livevideo.AndroidAVPlayManager;
import pribetra.nvms.livevideo.AreaParam;
import pribetra.nvms.livevideo.AreaPosRateCounter;
import pribetra.nvms.livevideo.LiveVideoImageView;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

/**
 * Acts as the spinner's choose-item listener, so picking a camera calls back into
 * choosedPribetraBaseSpinnerExItemActionWork.
 */
public class PadPrivacyMaskingView  extends PadPribetraView implements  PribetraBaseSpinnerEx.OnChoosedItem {
	/**
	 * Cleared by the first setUIValue call, which starts the video and sizes the overlay instead
	 * of restarting the video.
	 */
	private boolean m_firstTime = true;
	private BlindCoverControler m_blindCoverControler = new BlindCoverControler();
	private AndroidAVPlayManager m_androidAVPlayManager = new AndroidAVPlayManager();
	
	private PribetraBaseTextView m_tvCameraIDTitle; 
	private PribetraBaseSpinnerEx m_spinCameraID;
	private LiveVideoImageView m_videoImageView;
	private LiveVideoImageView m_drawRectImageView;
	private PribetraBaseButton m_resetButton;
	private PribetraBaseCheckBox m_enableButton;
    private Timer m_autoWorkTimer;
    protected ProgressDialog m_waitProgressDialog;
    
	protected final static int ACTION_APPLY = 1;
	protected final static int ACTION_REFRESH = 2;
	protected final static int MENU_ITEM_APPLY = 0;
	
	/* 当前菜单id */
	protected int m_curMenuItemID;
	private Handler m_blindCoverHandler;
	private Thread m_communicateThread;
	/**
	 * Set when a camera is chosen in the spinner, so the next setUIValue skips its own video
	 * restart once and then clears the flag.
	 */
	private boolean m_bOperateTypeSwitch = false;
	/**
	 * Holds the device's reply to the last commit or switch; a "parameter not configured" message
	 * redraws the UI from it.
	 */
	private MPLDCPDeviceConfig result = new MPLDCPDeviceConfig();
	private final int OPREATE_TYPE_GET = 1;
	private final int OPREATE_TYPE_SET = 2;
	private final int OPREATE_TYPE_SWITCH = 3;
	protected final int RET_SUCCESS = 0;
	protected final int RET_FAILED = -1;
	protected final int RET_PARAMETER_NOT_CONFIGURED = -513;
	private ArrayList<MPLDCPDeviceConfigUIRow> m_listHaveLogicMPLDCPDeviceConfigUIRow = new ArrayList<MPLDCPDeviceConfigUIRow>();
	private MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;
	public ArrayList<PadSection> m_listSections= new ArrayList<PadSection>();
	
	public PadPrivacyMaskingView(Activity activity
			, MPLDCPDeviceConfig objMPLDCPDeviceConfig
			, PribetraDeviceInfo a_objPribetraDeviceInfo
			, LinearLayout DeviceConfigMainLayout) {

		// Each init step depends on the one before: the layout must be inflated before views are
		// looked up, and the views must exist before listeners and the controller use them. The
		// Handler comes first because the player and the timer both post to it.
		super(activity, 2);
		m_objPribetraDeviceInfo = a_objPribetraDeviceInfo;
		m_objMPLDCPDeviceConfig = objMPLDCPDeviceConfig;
		m_DeviceConfigMainLayout = DeviceConfigMainLayout;
		initHandler();
		initPrivacyMaskingLayout();
		findViewsByID();
		setViewsListener();
		initBlindCoverControler();
		initExStyle();
		runAutoWorkTimer();
	}
	
	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread running the constructor, so
		// the messages posted by the commit thread and the timer are handled on that thread.
		m_blindCoverHandler = new Handler() {	
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// commit succeeded
					showCommitSuccessInfo();
					m_blindCoverControler.clean();
					break;
				case 2:
					// commit failed
					showCommitFailedInfo();
					break;
				case 5:
					// parameter not configured
					showParameterNotConfigureInfo();
					break;
				case 235:
					// auto work timer fired
					setUIValue(m_objMPLDCPDeviceConfig);
					break;
				default:
	            	break;
				}
			}
		};
	}
	
	/**
	 * Called when startMediaPlayer returns non-zero; the 1000 passed as the toast duration is
	 * forwarded as is.
	 */
	private void mediaPlayerErrorHandler() {
		stopMediaPlayer();
		CommonUIControl.ShowInfoByToast(m_activityDeviceConfig, R.string.TK_RemoteDeviceConnectFail, 1000);
	}
	
	private void stopMediaPlayer() {
		m_androidAVPlayManager.stopVideo();
	}
	
	private void findViewsByID() {
    	m_tvCameraIDTitle = (PribetraBaseTextView) findViewById(R.id.padprivacymasking_textview_CameraIDTitle);
        m_spinCameraID = (PribetraBaseSpinnerEx) findViewById(R.id.padprivacymasking_spin_CameraID);
        m_spinCameraID.setBackgroundResource(R.drawable.pad_privacymasking_spinner);
        m_videoImageView = (LiveVideoImageView) findViewById(R.id.padprivacymasking_imageview_video_area);
        m_drawRectImageView = (LiveVideoImageView) findViewById(R.id.padprivacymasking_imageview_drawRect_area);
        m_resetButton = (PribetraBaseButton) findViewById(R.id.padprivacymasking_button_reset);
        m_enableButton = (PribetraBaseCheckBox) findViewById(R.id.padprivacymasking_button_enable);
	}
	
	/**
	 * Raises the rectangle overlay above its sibling views in its parent, so it is drawn over the
	 * video view.
	 */
	private void initExStyle() {
		m_drawRectImageView.bringToFront();
	}

    private void setViewsListener() {		
		m_btnDeviceConfigBack.setText(R.string.TK_Channel);
		m_tvDeviceConfigRightTitle.setText(R.string.TK_PrivacyMasking);
		// Apply runs the area check and, when that passes, the background commit.
		m_btnDeviceConfigApply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startWorks();
			}
		});  
		// Leaving the screen also stops the video so the player does not keep streaming for a
		// hidden view.
		m_btnDeviceConfigBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showFatherView(m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
				stopMediaPlayer();
			}
		});
	
		m_spinCameraID.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes this view as the callback, so choosing an item reaches
				// choosedPribetraBaseSpinnerExItemActionWork.
				m_spinCameraID.clickActionWork("ID_CameraId", true, PadPrivacyMaskingView.this);
			}
		});
		
		m_resetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reset hands off to the controller's clean, the same call the Handler makes after
				// a successful commit.
				m_blindCoverControler.clean();
			}
		});
	}
    
    private void initPrivacyMaskingLayout() {
    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then added to the right-hand content area
        // supplied by PadPribetraView.
        View privacyMaskView = inflater.inflate(R.layout.pad_privacymasking, null);
        m_layoutRightContentViewLayout.addView(privacyMaskView);
        m_layoutRightContentViewLayout.setClickable(false);
    }
    
    private void initBlindCoverControler() {
    	m_blindCoverControler.registerImageView(m_drawRectImageView);
		// The capability value 3 is passed to the controller as is.
		m_blindCoverControler.setDrawRectCapability(3);
    }
    
    private void startWorks() {
    	// Nothing is sent when ifAreaTooLarge has already shown its tip dialog.
    	if (!ifAreaTooLarge()) {
	    	showWaitProgressDialog(true);
			runDoWorksThread();
    	}
    }
    
    protected void showWaitProgressDialog(boolean bShow) {
		if (bShow) {
			createWaitProgressDialog();
		}
		else {
			if (m_waitProgressDialog != null) {
				m_waitProgressDialog.dismiss();
			}
		}
    }
    
    /**
     * Each call replaces the stored dialog reference, and showWaitProgressDialog(false) dismisses
     * only the latest one.
     */
    protected void createWaitProgressDialog() {
    	m_waitProgressDialog = CommonUIControl.showProgressDialog(m_activityDeviceConfig, "", 
    			m_activityDeviceConfig.getString(R.string.TK_SettingDeviceConfig), true, true, null);
    }
    
    private void runDoWorksThread() {
		// A new commit thread starts only when none exists or the previous one has finished, so a
		// tap while a commit is running starts no second one.
		if (m_communicateThread == null || !m_communicateThread.isAlive())  {
			m_communicateThread = new Thread() {
				public void run() {
					commitToDevice();
				}
			};
			m_communicateThread.start();
		}
	}
    
    private void commitToDevice() {
    	int nRet = commit();
    	// Any non-zero result, including RET_PARAMETER_NOT_CONFIGURED, is posted as message 2
    	// (failure).
    	if (nRet == RET_SUCCESS) {
    		m_blindCoverHandler.sendEmptyMessage(1);
    	}
    	else {
    		m_blindCoverHandler.sendEmptyMessage(2);
    	} 
    }
    
    /**
     * Runs on the commit thread and blocks on the native exchange. The reply is parsed back into
     * an MPLDCPDeviceConfig and kept in result before its result code is returned.
     */
    protected int commit() {
    	MPLDCPDeviceConfig deviceConfig = getUIValue();
    	deviceConfig.setOperateType(OPREATE_TYPE_SET);
    	String configFromUIString = MPLDCPConverter.convert(deviceConfig);
    	String configreturn = JNITransfer.dataChange(configFromUIString);
    	result = (MPLDCPDeviceConfig)MPLDCPConverter.convert(configreturn);
    	return result.getResult();
    }
    
    /**
     * Builds the full set of values to send: the config ID, the device info, the camera ID text,
     * the enable flag, and one item per drawn rectangle.
     */
    protected MPLDCPDeviceConfig getUIValue() {
    	MPLDCPDeviceConfig deviceConfig = new MPLDCPDeviceConfig();
    	deviceConfig.setDevcieConfigID("DeviceConfig_PrivacyMasking");
    	deviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
    	String cameraIDString = m_spinCameraID.getText().toString();
    	deviceConfig.addConfigItem("ID_CameraId", cameraIDString);
    	boolean bEnable  = m_enableButton.isChecked();
    	deviceConfig.addConfigItem("ID_EnableFlag", bEnable);
    	ArrayList<RectF> listRectFs = m_blindCoverControler.getCurRectList();
    	addRectListToMPLDCPDeviceConfig(listRectFs, deviceConfig);
    	return deviceConfig;
    }

    /**
     * Area IDs are numbered from 1 in list order: with two rectangles the items are ID_BlindArea_1
     * and ID_BlindArea_2. An empty list adds no area items.
     */
    private void addRectListToMPLDCPDeviceConfig(ArrayList<RectF> listRectFs, MPLDCPDeviceConfig deviceConfig) {
    	if (listRectFs.size() == 0) {
    		return;
    	}
    	for (int i = 0; i < listRectFs.size(); i++) {
			String ID = getAreaId(i+1);
			RectF rectF = listRectFs.get(i);
			ConfigItem configItem = new ConfigItem();
			configItem.setId(ID);
			changeRectF2ConfigItem(rectF, configItem);
			deviceConfig.addConfigItem(configItem);
		}
    }
    
    /**
     * The value list order is fixed as top X, top Y, width, height. The values come from
     * AreaPosRateCounter relative to the overlay's own size.
     */
    private void changeRectF2ConfigItem(RectF rectF, ConfigItem configItem) {
    	AreaParam areaParam = getRectAreaPosRate(rectF);
		ArrayList<String> listValues = new ArrayList<String>();
		listValues.add(String.valueOf(areaParam.getTopX()));
		listValues.add(String.valueOf(areaParam.getTopY()));
		listValues.add(String.valueOf(areaParam.getWidth()));
		listValues.add(String.valueOf(areaParam.getHeight()));
		configItem.setValueList(listValues);
    }
    
    private AreaParam getRectAreaPosRate(RectF rectF) {
		RectF  imageViewRect = getImageViewRect();
		return AreaPosRateCounter.getRectAreaPosRate(rectF, imageViewRect);
    }
    
    private String getAreaId(int AreaNum) {
    	String areaIDPrefix = "ID_BlindArea_";
    	String areaID = areaIDPrefix + AreaNum;
		return areaID;
	}
    
    private RectF getImageViewRect() {
    	// The origin is (0,0) because the drawn rectangles are measured in the overlay view's
    	// local coordinates.
    	RectF  imageViewRect = new RectF(0,0, m_drawRectImageView.getWidth(), m_drawRectImageView.getHeight());
    	return imageViewRect;
    }
    
    /**
     * Reached from the timer message and from the "parameter not configured" path. After the first
     * call it restarts the video unless a spinner choice has just done so.
     */
    protected void setUIValue(MPLDCPDeviceConfig deviceConfig) {
    	if (m_firstTime) {
    		m_firstTime = false;
    		startMediaPlayer();
    		reSizeDrawRectImageView();	
    	}
    	else if (m_bOperateTypeSwitch) {
			// the spinner selection has already restarted the video
    		m_bOperateTypeSwitch = false;
		}
		else {
			stopMediaPlayer();
	    	startMediaPlayer();
		}
    	
    	// Boolean.parseBoolean returns false for a missing or non-"true" value, so the enable box
    	// is then left unchecked.
    	if (deviceConfig != null) {
    		setspinCameraIDValue(deviceConfig);
    		boolean bEnable = Boolean.parseBoolean(deviceConfig.getConfigItemValue("ID_EnableFlag"));
    		m_enableButton.setChecked(bEnable);
		}
	}
    
    private void setspinCameraIDValue(MPLDCPDeviceConfig deviceConfig) {
    	deviceConfig.setSpinnerValue("ID_CameraId", m_spinCameraID);
    	// With only one camera to choose from, the spinner and its title are hidden.
    	if (m_spinCameraID.getValueList().length == 1) {
    		m_tvCameraIDTitle.setVisibility(View.INVISIBLE);
    		m_spinCameraID.setVisibility(View.INVISIBLE);
		}
	}

    private int startMediaPlayer() {
    	// An empty spinner falls back to camera 1. Otherwise the text must parse as an integer.
    	// The stream ID is always set to 2 here.
    	String spinnerValue = m_spinCameraID.getText().toString();
		if (spinnerValue.equals("")) {
			m_objPribetraDeviceInfo.setCameraID(1);
		}
		else {
			m_objPribetraDeviceInfo.setCameraID(Integer.parseInt(m_spinCameraID.getText().toString()));
		}
		
		m_objPribetraDeviceInfo.setStreamID(2);
		m_androidAVPlayManager.setPribetraDeviceInfo(m_objPribetraDeviceInfo);
		// The player is given the same Handler, so its messages arrive through the switch in
		// initHandler. The startVideo return value is passed back, and callers treat non-zero as
		// failure.
		m_androidAVPlayManager.registerHandler(m_blindCoverHandler);
		m_androidAVPlayManager.registerImageView(m_videoImageView);
		return m_androidAVPlayManager.startVideo();
	}
    
    private void reSizeDrawRectImageView() {
    	// Limits the overlay to the size of the bitmap the video view is currently showing, both
    	// as its minimum and its maximum, so rectangles are drawn over the picture area.
    	RectF rectF = m_videoImageView.getCurShowingBitmapRect();
    	Log.i("BlindCoverActivity", "rectF getWidth=" + rectF.width() + " getHeight=" + rectF.height());
    	m_drawRectImageView.setMinimumWidth((int)rectF.width());
    	m_drawRectImageView.setMinimumHeight((int)rectF.height());
    	m_drawRectImageView.setMaxWidth((int)rectF.width());
    	m_drawRectImageView.setMaxHeight((int)rectF.height());
	}
    
    private void runAutoWorkTimer() {
    	m_autoWorkTimer = new Timer();
    	// The task cancels its own timer on the first run, so the 500 ms period never repeats. It
    	// fires once, about 100 ms after scheduling, and hands the UI work to the Handler through
    	// message 235.
    	TimerTask autoWorkTask = new TimerTask() {
    		@Override
    		public void run() {
    			showWaitProgressDialog(false);
    			m_autoWorkTimer.cancel();
    			m_blindCoverHandler.sendEmptyMessage(235);
    		}
    	};
    	m_autoWorkTimer.schedule(autoWorkTask, 100, 500);
    }
    
    protected void showCommitSuccessInfo() {	
    	showWaitProgressDialog(false);
		CommonUIControl.ShowInfoByToast(m_activityDeviceConfig, R.string.TK_SetSucess, Toast.LENGTH_SHORT);
	}
    
    private void showCommitFailedInfo() {
    	showWaitProgressDialog(false);
    	CommonUIControl.showMessageDialog(m_activityDeviceConfig, R.string.TK_Failed, true, R.string.TK_ApplyFail, R.string.TK_Continue);
    }
    
    /**
     * Redraws the UI from the configuration the device last returned, held in result.
     */
    private void showParameterNotConfigureInfo() {
    	showWaitProgressDialog(false);
    	setUIValue(result);
    }

	 /**
	  * Sends the current UI values plus the given item as a SWITCH operation. The item is added
	  * back to the reply before it is stored in result.
	  */
	 public void switchViewValue(ConfigItem configItem)
	 {
		 MPLDCPDeviceConfig deviceConfig = getUIValue();
		 deviceConfig.setOperateType(OPREATE_TYPE_SWITCH);
		 deviceConfig.addConfigItem(configItem);
		 String dataToSwitch = MPLDCPConverter.convert(deviceConfig);
		 String returnDataFromSwitch = JNITransfer.dataChange(dataToSwitch);
		 result = (MPLDCPDeviceConfig)MPLDCPConverter.convert(returnDataFromSwitch);
		 result.addConfigItem(configItem);
		 sendHandlerMessage(2);
	 } 
	 
	 /**
	  * Logic rows are walked from last to first. For each one, only the first section row with the
	  * same ID is handled, and only its first logic entry that applies takes effect; the rest are
	  * skipped by the breaks.
	  */
	 public void refreshView() {
		 for(int i =  m_listHaveLogicMPLDCPDeviceConfigUIRow.size() - 1; i > -1; i--) {
			 boolean bContinue = true;
			 MPLDCPDeviceConfigUIRow mpldcpDeviceConfigUIRow = m_listHaveLogicMPLDCPDeviceConfigUIRow.get(i);
			 if (mpldcpDeviceConfigUIRow == null)	{
				 continue;
			 }
			 
			 // only the first row matching the logic row's ID is handled
			 boolean bFound = false;
			 for(int ii = 0; ii < m_listSections.size(); ii++) {			 
				 ArrayList<BaseRow> listBaseRows = m_listSections.get(ii).getRowList();
				 for(int j = 0; j < listBaseRows.size(); j++) {
					 BaseRow BaseRow = listBaseRows.get(j);
					 if (BaseRow != null && BaseRow.getID().equals(mpldcpDeviceConfigUIRow.getID())) {
						 ArrayList<MPLDCPDeviceConfigRowLogic> listMPLDCPDeviceConfigRowLogics = mpldcpDeviceConfigUIRow.getMPLDCPDeviceConfigRowLogicList();
						 for(int jj = 0; jj < listMPLDCPDeviceConfigRowLogics.size(); jj++) {
							 MPLDCPDeviceConfigRowLogic mpldcpDeviceConfigRowLogic = listMPLDCPDeviceConfigRowLogics.get(jj);
							 String Value = mpldcpDeviceConfigRowLogic.getValue();
							 // A "RowList_Parity" entry ends the logic loop for this row whether
							 // or not it hides anything. A hide happens only when the select row
							 // has exactly one value.
							 if (Value.equals("RowList_Parity")) {
								 PadSelectRow baseSelectRow = (PadSelectRow)BaseRow;
								 ArrayList<String> RowList_Parity = baseSelectRow.getRowValueList();
								 if (RowList_Parity.size() == 1) {
									 // Hides the first row found whose ID is in the hide list and
									 // resets that row's section to full width, wrap-content
									 // height and zero margins. bContinue carries the stop out of
									 // the nested loops.
									 for(int k = 0; k < m_listSections.size(); k++) {			 
										 PadSection padSection = m_listSections.get(k);
										 ArrayList<BaseRow> listBaseRows2 = padSection.getRowList();
										 for(int jjj = 0; jjj < listBaseRows2.size(); jjj++) {
											 BaseRow BaseRow2 = listBaseRows2.get(jjj);
						   	              	 ArrayList<String> listMPLDCPDeviceConfigRowLogicHideRow = mpldcpDeviceConfigRowLogic.getHideRowIDList();
						   	              	 for(int jjjj = 0; jjjj < listMPLDCPDeviceConfigRowLogicHideRow.size(); jjjj++) {
						   	              		 String HiderowIDString = listMPLDCPDeviceConfigRowLogicHideRow.get(jjjj);
						   	              		 String BaseRowIDString = BaseRow2.getID();
						   	              		 if (HiderowIDString.equals(BaseRowIDString)) {
						   	              			BaseRow2.setVisibility(View.GONE);
								   	              	LinearLayout.LayoutParams padSectionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								   	              	padSectionLayoutParams.setMargins(0, 0, 0, 0);
								   	              	padSection.setLayoutParams(padSectionLayoutParams);
								   	              	bContinue = false;
								   	              	break;
						   	              		 }
						   	              	 }
						   	              	 if (!bContinue) {
						   	              		 break;
						   	              	 }
										 }
										 if (!bContinue) {
											 break;
										 }
									 }
								 }
								 break;
							 }
							 String BaseRowvalue = BaseRow.getValue();
							 // The entry applies when its value equals the row's current value,
							 // and then it is applied to every section.
							 if ( Value.equals(BaseRowvalue)) {
								 for(int k = 0; k < m_listSections.size(); k++) {			 
									 // Collects the indices of rows that will be visible in this
									 // section, both shown by the logic and untouched visible
									 // rows, in row order.
									 ArrayList list = new ArrayList();
									 PadSection padSection = m_listSections.get(k);
									 ArrayList<BaseRow> listBaseRows2 = padSection.getRowList();
									 PribetraBaseLinearLayout padSectionLayout = padSection.getSectionLayout();
									 int rowlistSize = listBaseRows2.size();
									 int hasHandledNum = 0;
									 for(int jjj = 0; jjj < rowlistSize; jjj++) {
										 BaseRow BaseRow2 = listBaseRows2.get(jjj);
						   	              	 ArrayList<String> listMPLDCPDeviceConfigRowLogicShowRow = mpldcpDeviceConfigRowLogic.getShowRowIDList();
						   	              	 boolean bHandled = false;
						   	              	 for(int jjjj = 0; jjjj < listMPLDCPDeviceConfigRowLogicShowRow.size(); jjjj++) {
						   	              		 String ShowrowIDString = listMPLDCPDeviceConfigRowLogicShowRow.get(jjjj);
						   	              		 String BaseRowIDString = BaseRow2.getID();
						   	              		 if (ShowrowIDString.equals(BaseRowIDString)) {
						   	              			 BaseRow2.setVisibility(View.VISIBLE);
						   	              			 list.add(jjj);
						   	              			 bHandled = true;
						   	              			 hasHandledNum++;
						   	              			 if (jjj < rowlistSize - 1) {
						   	              				 // Section layouts hold a row and its separator in
						   	              				 // turn, so row j is child 2j and its separator is
						   	              				 // child 2j+1. The last row has no separator.
						   	              				 padSectionLayout.getChildAt(jjj * 2 + 1).setVisibility(View.VISIBLE);
						   	              			 }
									   	              	 break;
						   	              		 }
						   	              	 }
						   	              	 if (bHandled == true) {
						   	              		 continue;
						   	              	 }
						   	              	 ArrayList<String> listMPLDCPDeviceConfigRowLogicHideRow2 = mpldcpDeviceConfigRowLogic.getHideRowIDList();
						   	              	 for(int jjjj = 0; jjjj < listMPLDCPDeviceConfigRowLogicHideRow2.size(); jjjj++) {
						   	              		 String HiderowIDString = listMPLDCPDeviceConfigRowLogicHideRow2.get(jjjj);
						   	              		 String BaseRowIDString = BaseRow2.getID();
						   	              		 if (HiderowIDString.equals(BaseRowIDString)) {
						   	              			BaseRow2.setVisibility(View.GONE);
						   	              			if (jjj < rowlistSize - 1) {
						   	              				padSectionLayout.getChildAt(jjj * 2 + 1).setVisibility(View.GONE);
						   	              			}
						   	              			bHandled = true;
						   	              			hasHandledNum++;
								   	              	break;
						   	              		 }
						   	              	 }
						   	              	 // rows untouched by the logic keep their separator only if visible
						   	              	 if (!bHandled && BaseRow2.getVisibility() == View.VISIBLE) {
						   	              		 list.add(jjj);
						   	              	 }
									 }
									 // Separators are tidied only in sections the logic touched.
									 // Every visible row but the last gets a separator. For
									 // example, with rows 0–2 and rows 0 and 1 visible, child 1 is
									 // shown and child 3 is hidden.
									 if (hasHandledNum > 0) {
										 int list_size =  list.size();
										 if (list_size == 1 ) {
											 int a = (Integer)list.get(0);
											 if ( rowlistSize > 1) {
												padSectionLayout.getChildAt(a * 2 + 1).setVisibility(View.GONE);
											 }
										 }
										 else if (list_size > 1) {
												 for (int l = 0; l < list_size; l++) {
													 if (l < list_size - 1) {
														 int b = (Integer)list.get(l);
														 padSectionLayout.getChildAt(b * 2 + 1).setVisibility(View.VISIBLE);
													 }
													 else {
														 int b = (Integer)list.get(l);
														 if (b < rowlistSize - 1) {
															 padSectionLayout.getChildAt(b * 2 + 1).setVisibility(View.GONE);
														 }
													 }
												 }
											 }
									}
								 }
								 break;
							 }
						 }
						 bFound = true;
						 break;
					}
				 }
				 if (bFound) {
					 break;
				 }
			 }
		 }
	 }
	 
	 public void choosedPribetraBaseSpinnerExItemActionWork() {
		// Setting the flag first stops the next setUIValue from restarting the video a second
		// time.
		m_bOperateTypeSwitch = true;
	 	stopMediaPlayer();
		SendErrorMessage();
	 }
	 
	 private void SendErrorMessage() {
		 int bResult = startMediaPlayer();
		 
		 if (bResult != 0) {
			 mediaPlayerErrorHandler();
	     }
	 }
	 
	 private boolean ifAreaTooLarge() {
		 boolean bAreaTooLarge = false;
		 // The size check runs only when masking is enabled; with it off, any number of rectangles
		 // is sent.
		 boolean enableChecked = m_enableButton.isChecked();
		 if (enableChecked) {
			 ArrayList<RectF> listRectFs = m_blindCoverControler.getCurRectList();
			 Float totalRectArea = 0.0f;
			 for(int i = 0; i < listRectFs.size(); i++) {
				 RectF rectF = listRectFs.get(i);
				 // Overlapping rectangles are each counted in full, so a shared region counts
				 // twice.
				 totalRectArea = totalRectArea + (rectF.width() * rectF.height());
			}
			 
			 Float videoImageViewArea = (float) (m_videoImageView.getWidth() * m_videoImageView.getHeight());
			 // The limit is 8% of the video view's area. For example, a 1000×500 view allows
			 // 40000; rectangles of 200×100 and 150×100 total 35000 and pass, and adding one of
			 // 100×60 makes 41000, which shows the tip and blocks Apply.
			 Double rate = videoImageViewArea * 0.08;
			 if (totalRectArea > rate) {
				CommonUIControl.showMessageDialog(m_activityDeviceConfig, R.string.TK_Tip, false, R.string.TK_NoteMaxMaskSize, R.string.TK_Continue);
				return true;
			}	
		}
		 
		 return bAreaTooLarge;
	 }

}
