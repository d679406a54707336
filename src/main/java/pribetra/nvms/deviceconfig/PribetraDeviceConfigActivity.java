/*
 * Base screen for reading and writing one device configuration through a native request/response
 * call, with an Apply and Refresh toolbar at the bottom. A toolbar click or
 * manualCommit/manualRefresh records the chosen action in m_curMenuItemID, shows a wait dialog and
 * starts one worker thread. The worker builds a request from the subclass's getUIValue, sends it
 * as converted text through JNITransfer.dataChange and stores the parsed reply in result. It then
 * posts a message id that the handler turns into dialogs, toasts, setUIValue and the overridable
 * doEx hooks on the thread that created it.
 */
package pribetra.nvms.deviceconfig;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBottomToolBarButton;
import pribetra.nvms.baseuikit.PribetraButtonSeparatorLine;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

/**
 * Subclasses supply getUIValue, which must return a fresh request each time because the operate
 * type is written into it, and setUIValue, which receives the parsed reply.
 */
public abstract class PribetraDeviceConfigActivity  extends PribetraBaseActivity     
{
    //Controls
    private PribetraBaseLinearLayout				m_layoutBottomToolBar;
    private PribetraBottomToolBarButton  m_btnApply;
    private PribetraBottomToolBarButton  m_btnRefresh;
    private PribetraButtonSeparatorLine           m_viewBtnSeparatorLine;
    
    protected ProgressDialog m_waitProgressDialog;   

	/**
	 * These ids are stored in m_curMenuItemID, decide both the wait dialog text and the worker's
	 * action, and are used as the toolbar buttons' tag text.
	 */
	protected static final int MENU_ITEM_APPLY				= 1;
	protected static final int MENU_ITEM_REFRESH			= 2;

	/**
	 * Written on the UI thread before the worker starts and read by the worker, so it must be set
	 * before startWorks runs.
	 */
	protected int 							m_curMenuItemID;


    // message id
    private final int MSG_COMMIT_SUCCESS                     = 1;
    private final int MSG_COMMIT_FAILED                     = 2;
    private final int MSG_REFRESH_SUCCESS                     = 3;
    private final int MSG_REFRESH_FAILED                     = 4;
    /**
     * Posted when the reply code equals RET_PARAMETER_NOT_CONFIGURED, so that refresh still fills
     * the UI without the failure dialog.
     */
    private final int MSG_PARAMETER_NOT_CONFIGURED           = 5;
    
    /**
     * Longer side of the display in pixels, not the current height, so the toolbar keeps the same
     * size in both orientations.
     */
    private int m_nScreenHeight;
    
    
    //its' never change.
    protected final int RET_SUCCESS = 0;
    protected final int RET_FAILED = -1;
    protected final int RET_PARAM_ERROR = -2;
  
  /**
   * Reply code for a read that succeeded but whose item has no value; refreshFromDevice and
   * switchViewValue handle it apart from other nonzero codes.
   */
  protected final int RET_PARAMETER_NOT_CONFIGURED = -513;
	
    /**
     * Written into each outgoing request with setOperateType: refresh sends 1, commit sends 2 and
     * switchViewValue sends 3.
     */
    private final int OPREATE_TYPE_GET = 1;//means get value from device
    private final int OPREATE_TYPE_SET = 2;//means set vlaue to device 
    private final int OPREATE_TYPE_SWITCH = 3;//means switch 
	
    /**
     * Kept so that runDoWorksThread starts no second request while one is still running.
     */
    private Thread m_communicateThread;
	protected PribetraDeviceInfo 			m_PribetraDeviceInfo;   
	
	private DeviceConfigNode  m_DeviceConfigNode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);    
        // The handler must exist before the toolbar can trigger work, because the worker posts its
        // result through it.
        initObjDeviceConfigNode();
        CustomSetBackground();
        initHandler();     
        addBottomToolBar();

    }


    public void initObjDeviceConfigNode()
	{
	
		// Null when the intent has no extra under this key; the cast fails if the extra is of
		// another type.
		m_DeviceConfigNode=(DeviceConfigNode) getIntent().getSerializableExtra("DeviceConfigNode");
	}
	
    public void CustomSetBackground()
    {
        // For any other orientation value the window background is left as it is.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_land); 
        }
        else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            getWindow().setBackgroundDrawableResource(R.drawable.configbackground_img_port); 
        } 
    }
    
    private void initHandler()
    {
        // A Handler made with no arguments is bound to the looper of the thread that creates it,
        // which is the UI thread when this runs from onCreate, so the views and dialogs below are
        // touched only from there.
        m_handler = new Handler()
        {
            public void handleMessage(Message msg) 
            { 
                super.handleMessage(msg);               
                switch(msg.what)
                {
                    case MSG_COMMIT_SUCCESS:
                        showCommitSuccessInfo();   
                        doExCommitSuccessWorks();
                        break;
                    case MSG_COMMIT_FAILED:
                        showCommitFailedInfo();  
                        doExCommitFailWorks();
                        break;
                    case MSG_REFRESH_SUCCESS:
                        showRefreshSuccessInfo(); 
                        doExRefreshSuccessWorks();
                        break;
                    case MSG_REFRESH_FAILED:
                        showRefreshFailedInfo(); 
                        doExRefreshFailedWorks();
                        break;
                    case MSG_PARAMETER_NOT_CONFIGURED:
                    	 showParameterNotConfigureInfo(); 
                    	 // A not-configured reply runs the same subclass hook as a successful
                    	 // refresh.
                    	 doExRefreshSuccessWorks();
                         break;
                    default:
                        break;
                }
            }
        };
    }
    
    // we will override this function to do additional works.
    protected void doExCommitSuccessWorks()
    {
        
    }
    
    // we will override this function to do additional works.
    protected void doExCommitFailWorks()
    {
        
    }
    
    // we will override this function to do additional works.
    protected void doExRefreshSuccessWorks()
    {
        
    }
    
    // we will override this function to do additional works.
    protected void doExRefreshFailedWorks()
    {
        
    }
    
    
    protected void showCommitSuccessInfo()
    {    	
		Log.i( "showCommitSuccessInfo","showCommitSuccessInfo");	
        // Closes the wait dialog that startWorks opened before showing the outcome.
        showWaitProgressDialog(false);
        CommonUIControl.ShowInfoByToast(this, R.string.TK_SetSucess, Toast.LENGTH_SHORT);
    }  
    
    private void showCommitFailedInfo()
    {      
        showWaitProgressDialog(false);
        CommonUIControl.showMessageDialog(this, R.string.TK_Failed, true, 
                R.string.TK_ApplyFail, R.string.TK_Continue);
    }
    
    private void showRefreshSuccessInfo()
    {
		Log.i( "showRefreshSuccessInfo","showRefreshSuccessInfo");	
        showWaitProgressDialog(false);
      
       // result was assigned by the worker thread before it posted this message, so it holds the
       // reply to this refresh.
       setUIValue(result);
    }
  
    private void showRefreshFailedInfo()
    {
        showWaitProgressDialog(false);
        CommonUIControl.showMessageDialog(this, R.string.TK_Failed, true, 
                R.string.TK_RefreshFail, R.string.TK_Continue);

    }
    
    //refresh is success, but the item is not configure.
    private void showParameterNotConfigureInfo()
    {
    	showWaitProgressDialog(false);
    	setUIValue(result);


    }
    //为了修改swtich其他值, 子类需要重载此方法
    public void refreshView()
    {
    	
    }
    
    /**
     * Runs on the calling thread and blocks it during the native call. The request takes the
     * current UI values plus item1 with operate type 3. On success the reply is applied directly;
     * other codes go through the handler as a not-configured or refresh-failed message. Returns
     * the reply code.
     */
    public int switchViewValue(ConfigItem item1)
    {
    	MPLDCPDeviceConfig objDeviceConfig = null;
        //获得界面上用户设置的DeviceConfig 
        objDeviceConfig = getUIValue();
        
        //设置将要提交的DeviceConfig类型
        objDeviceConfig.setOperateType(OPREATE_TYPE_SWITCH);
        //set the ConfigItem
        objDeviceConfig.addConfigItem(item1);
        //发出json请求
    	String strConfigResultInfo = JNITransfer.dataChange(MPLDCPConverter.convert(objDeviceConfig)); 
    	//将结果转换为DeviceConfig
    	MPLDCPDeviceConfig tempConfig=(MPLDCPDeviceConfig) MPLDCPConverter.convert(strConfigResultInfo);
        // The reply replaces the shared result field, so a later handler message that applies
        // result uses this reply.
        this.result=tempConfig;

        //set the ConfigItem
        tempConfig.addConfigItem(item1);

        //取错误码
    	int nErrorCode = tempConfig.getResult();

    	if(nErrorCode==RET_SUCCESS)
    	{
            setUIValue(this.result);
    	}
    	//参数未配置的错误码
    	else if(nErrorCode==RET_PARAMETER_NOT_CONFIGURED)
        {
            sendHandlerMessage(MSG_PARAMETER_NOT_CONFIGURED);
        }
    	else
    	{
            sendHandlerMessage(MSG_REFRESH_FAILED);
    	}
    	return nErrorCode;
    }
    
    
    
    //result can pass out method
    private MPLDCPDeviceConfig result= new MPLDCPDeviceConfig();
    //提交数据到设备，透明发送
    protected int commit()
    {
        // Runs on the worker thread: it sends the UI values with operate type 2 and stores the
        // parsed reply in result before returning its code, which commitToDevice compares with
        // RET_SUCCESS.
        MPLDCPDeviceConfig objDeviceConfig = null;
        //获得界面上用户设置的DeviceConfig 
        objDeviceConfig = getUIValue();
        
        //设置将要提交的DeviceConfig类型
        objDeviceConfig.setOperateType(OPREATE_TYPE_SET);

        //发出json请求
    	String strConfigResultInfo = JNITransfer.dataChange(MPLDCPConverter.convert(objDeviceConfig));   
    	//将结果转换为DeviceConfig
    	result=(MPLDCPDeviceConfig) MPLDCPConverter.convert(strConfigResultInfo);

    	return result.getResult();
        
    }

    /**
     * Same round trip as commit but with operate type 1; a nonzero code still leaves the reply in
     * result, where the handler may apply it.
     */
    protected int refresh()
    {
        MPLDCPDeviceConfig objDeviceConfig=null;
        //获得界面上用户设置的DeviceConfig 
        objDeviceConfig = getUIValue();
        
        //设置将要提交的DeviceConfig类型
        objDeviceConfig.setOperateType(OPREATE_TYPE_GET);
        //发出json请求
    	String strConfigResultInfo = JNITransfer.dataChange(MPLDCPConverter.convert(objDeviceConfig)); 
    	//将结果转换为DeviceConfig
    	result=(MPLDCPDeviceConfig) MPLDCPConverter.convert(strConfigResultInfo);
    	//取得返回的错误码
    	
    	return result.getResult();
       
    }
    
    protected void manualCommit()
    {
        // Lets subclasses start an apply without a toolbar click.
        m_curMenuItemID = MENU_ITEM_APPLY;
        startWorks();
    }
    
    protected void manualRefresh()
    {
        m_curMenuItemID = MENU_ITEM_REFRESH;
        startWorks();
    }
    
    private void startWorks()
    {
        // The dialog is opened before the thread starts, so the worker's message that closes it
        // cannot arrive before the dialog exists.
        showWaitProgressDialog(true);  
        runDoWorksThread();
    }
    
    private void runDoWorksThread()
    {
        // While an earlier thread is alive no new thread is started, and the current
        // m_curMenuItemID waits for no run of its own.
        if ((m_communicateThread == null)
                || !m_communicateThread.isAlive())
        {
            m_communicateThread = new Thread()
            {
                public void run()
                {
                    choiceWorksByCurSelectedMenuItem();
                }
            };
            m_communicateThread.start();
        }
    }
    
    //根据当前选择的菜单项来分别进行处理
    private void choiceWorksByCurSelectedMenuItem()
    {
        // Any id other than 1 or 2 does no work and posts no message.
        switch(m_curMenuItemID)
        {
            case MENU_ITEM_APPLY:
                commitToDevice();
                break;
            case MENU_ITEM_REFRESH:
                refreshFromDevice();
                break;
            default:
                break;
        }
    }


    private void commitToDevice()
    {
        // Only RET_SUCCESS counts as applied; every other code, including -2 and -513, shows the
        // apply failure dialog.
        int nRet = commit();
        Log.i("PribetraDeviceConfigActivity", "Commit ret:" + nRet);
        if(nRet == RET_SUCCESS)
        {
            sendHandlerMessage(MSG_COMMIT_SUCCESS);
        }
        else
        {
            sendHandlerMessage(MSG_COMMIT_FAILED);
        }
    }
    
    private void refreshFromDevice()
    {
        int nRet = refresh();
        Log.i("PribetraDeviceConfigActivity", "Refresh ret:" + nRet);
        // Three outcomes: 0 fills the UI and runs the success hook, -513 fills the UI without a
        // message, and any other code shows the refresh failure dialog.
        if(nRet == RET_SUCCESS)
        {
            sendHandlerMessage(MSG_REFRESH_SUCCESS);
        }
       
        else if(nRet == RET_PARAMETER_NOT_CONFIGURED)
        {
            sendHandlerMessage(MSG_PARAMETER_NOT_CONFIGURED);
        }
        else
        {
            sendHandlerMessage(MSG_REFRESH_FAILED);
        }
    }

    
    // Abstract methods
    protected abstract MPLDCPDeviceConfig getUIValue();
    protected abstract void setUIValue(MPLDCPDeviceConfig objDeviceConfig);
    
    /**
     * Closing does nothing when no dialog has been created yet.
     */
    protected void showWaitProgressDialog(boolean bShow)
    {
        if(bShow)
        {
            createWaitProgressDialog();
        }
        else
        {
            if(m_waitProgressDialog != null)
            {
                m_waitProgressDialog.dismiss();
            }
        }
    }
    
    protected void createWaitProgressDialog()
    {
        // For an id that is neither apply nor refresh, no dialog is made and m_waitProgressDialog
        // keeps its previous value.
        switch(m_curMenuItemID)
        {     
            case MENU_ITEM_APPLY:
                m_waitProgressDialog = CommonUIControl.showProgressDialog(this, "", getString(R.string.TK_SettingDeviceConfig), true, true, null);
                break;
            case MENU_ITEM_REFRESH:
                m_waitProgressDialog = CommonUIControl.showProgressDialog(this, "", getString(R.string.TK_GetDeviceConfig), true, true, null);
                break;

            default:
                break;
        }
    }


    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        CustomSetBackground();
    }


    private int getScreenHeight()
    {
        Display cuttentDisplay = getWindowManager().getDefaultDisplay();
        int nWidth = cuttentDisplay.getWidth();
        int nHeight = cuttentDisplay.getHeight();
        
        // Example: a 1080 by 1920 portrait display returns 1920, as does the same display in
        // landscape.
        return nWidth > nHeight ? nWidth : nHeight;
    }
    

    protected void addBottomToolBar()
    {
        // The toolbar is built only if the content view already contains this layout; otherwise
        // every toolbar field stays null.
        PribetraBaseLinearLayout deviceconfig_mainlayout = (PribetraBaseLinearLayout) findViewById(R.id.deviceconfig_mainlayout);
        if(deviceconfig_mainlayout != null)
        {
            m_nScreenHeight = getScreenHeight();
           
            m_layoutBottomToolBar = new PribetraBaseLinearLayout(this);
            // The height is one ninth of the longer screen side, using integer division: 1920 / 9
            // gives 213 pixels.
            LinearLayout.LayoutParams lpLayoutBottomToolBar = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    (m_nScreenHeight/9));
            m_layoutBottomToolBar.setLayoutParams(lpLayoutBottomToolBar);
            m_layoutBottomToolBar.setOrientation(LinearLayout.HORIZONTAL);
            m_layoutBottomToolBar.setGravity(Gravity.CENTER);
            m_layoutBottomToolBar.setBackgroundResource(R.drawable.bottom_toolbar);
            addBottomToolBarButton(m_layoutBottomToolBar);
            deviceconfig_mainlayout.addView(m_layoutBottomToolBar);
        }
    }
    
    public void addBottomToolBarButton(LinearLayout layoutBottomToolBar)
    {
        addApplyButtonAndSetOnClickListener(layoutBottomToolBar);
        addRefreshButtonAndSetOnClickListener(layoutBottomToolBar);
        // Buttons are 2 pixels shorter than the bar (211 for a 213 bar), and each has weight 1 so
        // the two share the width equally.
        LinearLayout.LayoutParams lpBtns = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                (m_nScreenHeight/9 - 2), 
                1F);
        m_btnApply.setLayoutParams(lpBtns);
        m_btnRefresh.setLayoutParams(lpBtns);
        m_viewBtnSeparatorLine = new PribetraButtonSeparatorLine(this);
        layoutBottomToolBar.addView(m_btnApply);
        layoutBottomToolBar.addView(m_viewBtnSeparatorLine);
        layoutBottomToolBar.addView(m_btnRefresh);
    }
    
    /**
     * The second constructor argument is the menu item id as text, which
     * onBottomToolBarButtonClicked later parses back from the button's tag.
     */
    protected void addApplyButtonAndSetOnClickListener(LinearLayout layoutBottomToolBar)
    {
        m_btnApply = new PribetraBottomToolBarButton(this, 
                String.valueOf(MENU_ITEM_APPLY), R.string.TK_Apply, R.drawable.deviceconfig_apply);
        m_btnApply.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                onBottomToolBarButtonClicked(m_btnApply);
            }
        });
    }
    
    protected void addRefreshButtonAndSetOnClickListener(LinearLayout layoutBottomToolBar)
    {
        m_btnRefresh = new PribetraBottomToolBarButton(this, 
                String.valueOf(MENU_ITEM_REFRESH), R.string.TK_Refresh, R.drawable.deviceconfig_refresh);
        m_btnRefresh.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                onBottomToolBarButtonClicked(m_btnRefresh);
            }
        });
    }
    
    protected void onBottomToolBarButtonClicked(PribetraBottomToolBarButton btnSelected)
    {
        // A tag whose text is not a number throws NumberFormatException, and a missing tag throws
        // NullPointerException.
        m_curMenuItemID = Integer.parseInt(btnSelected.getTag().toString());  
        startWorks();
    }
    
    /**
     * Only usable after addBottomToolBar has found the main layout; otherwise
     * m_layoutBottomToolBar is null.
     */
    protected void setBottomToolBarVisibility(int nVisibility)
    {
        m_layoutBottomToolBar.setVisibility(nVisibility);
    }
    
    /**
     * The single separator line sits between the two buttons, so hiding either button also hides
     * it.
     */
    protected void setBottomToolBarApplyButtonVisibility(int nVisibility)
    {
        m_btnApply.setVisibility(nVisibility);
        m_viewBtnSeparatorLine.setVisibility(nVisibility);
    }
    
    protected void setBottomToolBarRefreshButtonVisibilityy(int nVisibility)
    {
        m_btnRefresh.setVisibility(nVisibility);
        m_viewBtnSeparatorLine.setVisibility(nVisibility);
    }
}
