/*
 * Reports the latest-version note through up to two channels: the text of a settings row, and a
 * short toast. The constructor chooses the row channel and setNeedShowWaitAndDownloadDialog
 * chooses the toast; checkUpdate then writes to whichever are enabled.
 */
package pribetra.nvms.update;

import android.content.Context;
import android.widget.Toast;

import miravio.ipac.system.R;

import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.viewkit.EmptyRowOther;

/**
 * 软件升级检查. 没有升级地址(调用者都传"")时没有可下载的新版本, 所以检查的结果总是"已是最新版本".
 */
public class UpdateManager
{
	private Context m_context;
	private boolean m_bShowResultInRow;				// 结果显示在m_itemUpdate行上
	private EmptyRowOther m_itemUpdate;
	private boolean m_bNeedShowWaitAndDownloadDialog;	// 用户主动检查时提示结果
	
	/**
	 * This constructor turns row display off and passes no row, so only the toast can report.
	 */
	public UpdateManager(Context context, String strUpdateUrl, String strSaveDir)
	{
		this(context, strUpdateUrl, strSaveDir, false, null);
	}
	
	public UpdateManager(Context context, String strUpdateUrl, String strSaveDir, boolean bShowResultInRow, EmptyRowOther itemUpdate)
	{
		m_context = context;
		m_bShowResultInRow = bShowResultInRow;
		m_itemUpdate = itemUpdate;
	}
	
	public void setNeedShowWaitAndDownloadDialog(boolean bNeedShow)
	{
		m_bNeedShowWaitAndDownloadDialog = bNeedShow;
	}
	
	public void checkUpdate()
	{
		// The row is written only when row display was requested and a row was given. The toast
		// needs setNeedShowWaitAndDownloadDialog(true) first, because that flag starts false.
		if (m_bShowResultInRow && m_itemUpdate != null)
		{
			m_itemUpdate.setText(R.string.TK_NoteLatestVersion);
		}
		if (m_bNeedShowWaitAndDownloadDialog)
		{
			CommonUIControl.ShowInfoByToast(m_context, R.string.TK_NoteLatestVersion, Toast.LENGTH_SHORT);
		}
	}
}
