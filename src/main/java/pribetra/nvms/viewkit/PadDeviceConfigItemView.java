/*
 * Builds a device configuration page from an MPLDCPDeviceConfigUI definition and exchanges its
 * values with the device through MPLDCPConverter and JNITransfer. Construction turns each section
 * and row definition into Pad rows and records the rows that carry show/hide logic. Refresh and
 * apply run on a worker thread: getUIValue gathers the row values into a request, the converted
 * reply is kept in result, and a handler message brings control back to the thread that ran
 * initHandler. There setUIValue fills the rows and refreshView applies the linked visibility
 * rules; event objects parsed for rows of types 11 to 15 are serialized again on apply.
 */
package pribetra.nvms.viewkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.JNITransfer;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigRowLogic;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigRowValue;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUI;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUIRow;
import pribetra.nvms.deviceconfiguimanager.MPLDCPDeviceConfigUISection;
import pribetra.nvms.deviceconfiguimanager.MotionDetectionEvent;
import pribetra.nvms.deviceconfiguimanager.ObjecttoString_motiondetectionevent;
import pribetra.nvms.deviceconfiguimanager.StringtoObject_motiondetectionevent;
import pribetra.nvms.mpldcp.ConfigItem;
import pribetra.nvms.mpldcp.DeviceConfigNode;
import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

/**
 * m_listSections, m_handler, m_DeviceConfigMainLayout, m_objMPLDCPDeviceConfigUI,
 * m_objPribetraDeviceInfo and the title, apply and back widgets are inherited rather than declared
 * here, but this class assigns or reads all of them.
 */
public class PadDeviceConfigItemView extends PadTableView {

	/**
	 * These two codes serve three purposes. Each is the value stored in m_curButtonID before
	 * startWorks. Each also selects both the worker's task and the wait dialog text. Each is the
	 * message code the handler switches on once the work ends.
	 */
	protected static final int ACTION_APPLY = 1;
	protected static final int ACTION_REFRESH = 2;
	/**
	 * Worker for the current device exchange; runDoWorksThread replaces it only after it has
	 * finished, so at most one exchange started through startWorks runs at a time.
	 */
	private Thread m_communicateThread;
	protected ProgressDialog m_waitProgressDialog;
	/**
	 * Last reply from the device, replaced by submit, refresh and switchViewValue. The worker
	 * writes it before posting its message, and the handler methods read getResult and
	 * getErrorDescription from it. It is non-null from construction.
	 */
	private MPLDCPDeviceConfig result=new MPLDCPDeviceConfig();
	/**
	 * Record type read from the ID_ScheduleRecordType item when a type 15 row is filled. It is
	 * sent back under the same ID by getUIValue on the DeviceConfig_RecordPolicy page and stays 0
	 * until then.
	 */
	private int m_nRecordType;
	protected int m_curButtonID;
	/**
	 * The reply last used to fill a row of type 11 to 15. The click handlers of those rows pass it
	 * to the sub-view they open, so it is null until setUIValue has handled such a row.
	 */
	private MPLDCPDeviceConfig m_objMPLDCPDeviceConfig;
	/**
	 * UI rows of type 3, 5, 6 or 9 whose logic list is not empty, in the order initRow met them.
	 * refreshView and refreshViewByRowID evaluate show/hide rules only for these rows.
	 */
	private ArrayList<MPLDCPDeviceConfigUIRow> m_listHaveLogicMPLDCPDeviceConfigUIRow = new ArrayList<MPLDCPDeviceConfigUIRow>();
	/**
	 * Operate type code placed on each request: GET for refresh, SET for submit and SWITCH for
	 * switchViewValue.
	 */
	private final int OPREATE_TYPE_GET = 1;
	private final int OPREATE_TYPE_SET = 2;
	private final int OPREATE_TYPE_SWITCH = 3;
	/**
	 * Result codes compared with result.getResult(). RET_PARAMETER_NOT_CONFIGURED is a negative
	 * int distinct from RET_FAILED, and showRefreshMessageInfo treats it as a partial success that
	 * still fills the rows.
	 */
	protected final int RET_SUCCESS = 0;
	protected final int RET_FAILED = -1;
	protected final int RET_PARAMETER_NOT_CONFIGURED = 0xFFFFFDFF;
	/**
	 * Read only on the DeviceConfig_SystemConfig page, where getUIValue sends them as the values
	 * of the ID_Restart and ID_Reset rows. showSystemOperationDialog sets at most one of them true
	 * before committing.
	 */
	private Boolean m_bRestartDevice = false;//重启设备
	private Boolean m_bResetDevice = false;//restore device
	/**
	 * Event objects behind the rows of type 11 to 15. setUIValue replaces them with what it parses
	 * from the reply, and getUIValue serializes them back for the matching row IDs. Until a
	 * refresh has filled those rows, they are freshly constructed defaults.
	 */
	private MotionDetectionEvent m_objMDEScheduleTime = new MotionDetectionEvent();
	private MotionDetectionEvent m_objMDEDetectionArea = new MotionDetectionEvent();
	private MotionDetectionEvent m_objMDEAlarmOutAction = new MotionDetectionEvent();
	private MotionDetectionEvent m_objMDEAlarmPTZAction = new MotionDetectionEvent();
	private MotionDetectionEvent m_objMDEScheduleRecordPolicy = new MotionDetectionEvent();

	/**
	 * Only stores the activity. Unlike the other two constructors, it does not call initUI or
	 * initHandler and starts no refresh.
	 */
	public PadDeviceConfigItemView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		m_activityDeviceConfig = context;
	}

	/**
	 * m_curButtonID is set first because both startWorks and the worker read it to decide what to
	 * do.
	 */
	protected void manualRefresh()
	{
		m_curButtonID = ACTION_REFRESH;
		startWorks();
	}

	/**
	 * 开启工作,并显示等待窗口
	 */
	private void startWorks() {
		// The wait dialog appears only for a refresh on pages other than
		// DeviceConfig_SystemConfig. An apply starts without one, and
		// showWaitProgressDialog(false) in the result handlers just dismisses whichever dialog is
		// held.
		if (m_curButtonID == ACTION_REFRESH && !m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_SystemConfig"))
		{
			showWaitProgressDialog(true);
		}
		runDoWorksThread();
	}

	/**
	 * 开启工作线程
	 */
	private void runDoWorksThread() {
		// If the previous worker is still alive, no thread starts and this request is dropped. The
		// running worker read m_curButtonID once when it began, so the caller's new value does not
		// change what it is doing.
		if ((m_communicateThread == null) || (!m_communicateThread.isAlive())) {
			m_communicateThread = new Thread() {
				@Override
				public void run() {
					choiceWorksByCurClickedButton();
				}
			};
			m_communicateThread.start();
		}
	}

	/**
	 * 根据用户选择,完成相应的操作
	 */
	private void choiceWorksByCurClickedButton() {
		// Runs on the worker thread; any value other than the two ACTION codes does nothing and
		// posts no message.
		switch (m_curButtonID) {
			case ACTION_APPLY: {
				commitToDevice();
				break;
			}
			case ACTION_REFRESH: {
				refreshFromDevice();
				break;
			}
		}
	}

	/**
	 * 从设备读取配置项
	 */
	private void refreshFromDevice() {
		// The exchange must finish and set result before the message is posted, because the
		// handler reads result to fill the rows.
		refresh();

		sendHandlerMessage(ACTION_REFRESH);
	}

	/**
	 * 提交配置项到设备
	 */
	private void commitToDevice() {
		submit();
		sendHandlerMessage(ACTION_APPLY);
	}

	/**
	 * Sends the values currently in the rows with operate type SET and stores the converted reply
	 * in result. JNITransfer.dataChange returns the reply string directly, which is why
	 * commitToDevice calls this from the worker thread.
	 */
	public void submit(){
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = getUIValue();
		objMPLDCPDeviceConfig.setOperateType(OPREATE_TYPE_SET);

		String strOutData = JNITransfer.dataChange(MPLDCPConverter.convert(objMPLDCPDeviceConfig));
		result = (MPLDCPDeviceConfig)MPLDCPConverter.convert(strOutData);
	}

	/**
	 * Builds the same request as submit but with operate type GET, so the current row values
	 * travel with the read request. The reply replaces result and is applied later by
	 * showRefreshMessageInfo.
	 */
	public void refresh() {
		MPLDCPDeviceConfig objMPLDCPDeviceConfig = getUIValue();
		objMPLDCPDeviceConfig.setOperateType(OPREATE_TYPE_GET);

		String strOutData = JNITransfer.dataChange(MPLDCPConverter.convert(objMPLDCPDeviceConfig));
		result = (MPLDCPDeviceConfig)MPLDCPConverter.convert(strOutData);
	}

	/**
	 * 显示或隐藏等待窗口
	 */
	protected void showWaitProgressDialog(boolean bShow) {
		// Showing always creates a new dialog through createWaitProgressDialog. Hiding dismisses
		// the last stored dialog and leaves the field pointing at it.
		if (bShow) {
			createWaitProgressDialog();
		} else if (m_waitProgressDialog != null) {
			m_waitProgressDialog.dismiss();
		}
	}

	/**
	 * 根据用户的选择,显示不同的等待窗口
	 */
	protected void createWaitProgressDialog() {
		// Chooses the message text from m_curButtonID; for any other value no dialog is created
		// and m_waitProgressDialog keeps its previous value. Both dialogs ignore touches outside
		// them.
		switch (m_curButtonID) {
			case ACTION_APPLY: {
				m_waitProgressDialog = CommonUIControl.showProgressDialog(
				                           m_activityDeviceConfig, "", m_activityDeviceConfig.getString(R.string.TK_SettingDeviceConfig), true, true,
				                           null);
				m_waitProgressDialog.setCanceledOnTouchOutside(false);

				break;
			}
			case ACTION_REFRESH: {
				m_waitProgressDialog = CommonUIControl.showProgressDialog(
				                           m_activityDeviceConfig, "", m_activityDeviceConfig.getString(R.string.TK_GetDeviceConfig), true, true,
				                           null);
				m_waitProgressDialog.setCanceledOnTouchOutside(false);

				break;
			}
		}
	}

	/**
	 * 关联行赋值
	 */
	public void refreshView() {

		// Applies the show/hide rules of every recorded logic row, walking the list from last to
		// first. When two rows change the same target, the rule from the row recorded earlier runs
		// last and decides the state. setUIValue calls this after all rows have their new values.
		for (int i = m_listHaveLogicMPLDCPDeviceConfigUIRow.size() - 1; i > -1; i--)
		{
			MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_listHaveLogicMPLDCPDeviceConfigUIRow
			        .get(i);
			if (objMPLDCPDeviceConfigUIRow != null) {

				// Labelled so that the search over the remaining sections stops once the page row
				// matching the logic row has been found and processed.
				sectionLoop:
				for (int MPLDCPDeviceConfigUISection = 0; MPLDCPDeviceConfigUISection < m_listSections
				        .size(); MPLDCPDeviceConfigUISection++) {
					ArrayList<BaseRow> listBaseRow = m_listSections
					                                 .get(MPLDCPDeviceConfigUISection).getRowList();
					for (int row = 0; row < listBaseRow.size(); row++) {
						BaseRow objBaseRow = listBaseRow.get(row);
						// Only the first page row whose ID equals the logic row's ID is used.
						if (objBaseRow != null
						        && objBaseRow.getID().equals(
						            objMPLDCPDeviceConfigUIRow.getID())) {

							ArrayList<MPLDCPDeviceConfigRowLogic> listRowLogic = objMPLDCPDeviceConfigUIRow
							        .getMPLDCPDeviceConfigRowLogicList();
							// Each logic entry holds a trigger value plus lists of row IDs to show
							// and to hide. Only the first entry that matches is applied, because
							// each matching branch ends with break.
							for (int j = 0; j < listRowLogic.size(); j++) {
								MPLDCPDeviceConfigRowLogic objMPLDCPDeviceConfigRowLogic = listRowLogic
								        .get(j);
								String strValue = objMPLDCPDeviceConfigRowLogic.getValue();


								// RowList_Parity does not compare with the row's value. The row is
								// treated as a PadSelectRow, and the rule acts only when that row
								// offers exactly one choice.
								if (strValue.equals("RowList_Parity")) {
									if (((PadSelectRow) objBaseRow)
									        .getRowValueList().size() != 1)
									{
										// With zero or several choices, the loop over logic
										// entries ends here, so later entries of this row are not
										// evaluated either.
										break;//multi value
									}

									//只隐藏找到的第一个需要隐藏的行
									boolean bFind = false;
									// Hides only the first page row whose ID is in the hide list,
									// searching sections in order, and leaves all three loops once
									// it is found.
									for (int n = 0; n < m_listSections.size(); n++) {
										PadSection objPadSection = (PadSection) m_listSections
										                           .get(n);
										ArrayList<BaseRow> listSectionRow = objPadSection
										                                    .getRowList();
										for (int m = 0; m < listSectionRow.size(); m++) {
											BaseRow objSectionRow = listSectionRow
											                        .get(m);
											for (String isID : objMPLDCPDeviceConfigRowLogic
											         .getHideRowIDList()) {
												if (isID.equals(objSectionRow
												                .getID())) {
													objSectionRow
													.setVisibility(LinearLayout.GONE);
													bFind = true;

													LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
													    LinearLayout.LayoutParams.FILL_PARENT,
													    LinearLayout.LayoutParams.WRAP_CONTENT);
													params.setMargins(0,0,0,0);
													objPadSection.setLayoutParams(params);
													break;
												}
											}
											if (bFind) {
												break;
											}
										}
										if (bFind) {
											break;
										}
									}

									break;
								}



								// strValue等于BaseRow的Value,显示ShowRowID列表的子项,隐藏HideRowID列表的子项
								if (strValue.equals(objBaseRow.getValue())) {

									// Every section is visited because the targets may lie in any
									// section, and each section's separators are recomputed on
									// their own.
									for (int n = 0; n < m_listSections.size(); n++) {
										// Indexes, in row order, of this section's rows that are
										// visible after this pass; used afterwards to decide which
										// separators stay.
										ArrayList<Integer> listVisible=new ArrayList<Integer>();

										PadSection objPadSection = (PadSection) m_listSections
										                           .get(n);
										ArrayList<BaseRow> listSectionRow = objPadSection
										                                    .getRowList();
										PribetraBaseLinearLayout objSectionLayout = objPadSection.getSectionLayout();

										int nsize = listSectionRow.size();
										// Counts rows in this section matched by the show or hide
										// list; if none matched, the section's separators are left
										// as they were.
										int nVisibleIndex = 0;

										for (int m = 0; m < listSectionRow.size(); m++) {
											BaseRow objSectionRow = listSectionRow
											                        .get(m);


											boolean bShowClickable=false;
											// A row in the show list becomes visible together with
											// the separator after it. The last row of a section
											// has no trailing separator, hence the m < nsize-1
											// check.
											for(String isID : objMPLDCPDeviceConfigRowLogic.getShowRowIDList()){
												if(isID.equals(objSectionRow.getID()))
												{
													objSectionRow.setVisibility(LinearLayout.VISIBLE);

													listVisible.add(m);
													//获取分隔线,
													if (m<nsize-1)
													{
														// The section layout is read as row, separator, row,
														// separator, so the separator after row m is child
														// m*2+1; for example, row 2 uses child 5.
														objSectionLayout.getChildAt(m*2+1).setVisibility(LinearLayout.VISIBLE);

													}
													nVisibleIndex++;//显示的IDRow
													bShowClickable=true;
													break;
												}
											}
											// A row found in the show list is not checked against
											// the hide list, so a row listed in both ends up
											// visible.
											if (bShowClickable)//showed
											{
												continue;
											}


											boolean bHidden = false;
											// A row in the hide list is set to GONE together with
											// its trailing separator.
											for (String isID : objMPLDCPDeviceConfigRowLogic
											         .getHideRowIDList()) {
												if (isID.equals(objSectionRow
												                .getID())) {
													objSectionRow
													.setVisibility(LinearLayout.GONE);
													//获取分隔线,
													if (m<nsize-1)
													{
														objSectionLayout.getChildAt(m*2+1).setVisibility(LinearLayout.GONE);

													}
													nVisibleIndex++;//隐藏的IDRow
													bHidden = true;
													break;
												}
											}
											//未处理的行,记录当前可见的行
											if (!bHidden && objSectionRow.getVisibility()==LinearLayout.VISIBLE)
											{
												// Rows in neither list keep their current state and
												// are counted only if already visible.
												listVisible.add(m);
											}

										}



										// Separators are then recomputed so that only rows
										// followed by another visible row keep one. Example: four
										// rows, the rule shows row 1 and hides row 2, and rows 0
										// and 3 are already visible. listVisible is then [0, 1,
										// 3], so children 1 and 3 become visible. Row 3 is the
										// section's last row and has no separator.
										if (nVisibleIndex>0)
										{
											int nVisibleSize = listVisible.size();
											// With a single visible row, child index*2+1 is hidden
											// unless the section has just one row. In a three-row
											// section where only row 0 remains, child 1 is hidden.
											if (nVisibleSize==1)
											{
												if (nsize>1)
												{
													//先不管非法情况.
													objSectionLayout.getChildAt(listVisible.get(0)*2+1).setVisibility(LinearLayout.GONE);
												}

											}
											else if (nVisibleSize>1)
											{
												// Every visible row except the last gets its
												// separator shown. The last visible row has its
												// separator hidden only when it is not the section's
												// final row.
												for (int v=0;v<nVisibleSize;v++)
												{
													if (v<nVisibleSize-1)
													{
														objSectionLayout.getChildAt(listVisible.get(v)*2+1).setVisibility(LinearLayout.VISIBLE);
													}
													else if (v==nVisibleSize-1)
													{
														if (listVisible.get(v)<nsize-1)
														{
															objSectionLayout.getChildAt(listVisible.get(v)*2+1).setVisibility(LinearLayout.GONE);
														}
													}

												}
											}
										}

									}

									// Stops at the first matching logic entry of this row.
									break;


								}
							}
							// Ends the section search for this logic row and moves on to the next
							// recorded row.
							break sectionLoop;//objBaseRow
						}
					}
				}



			}
		}
	}

	//OnCheckedChange时显示
	private void refreshViewByRowID(String strID) {
		// Re-evaluates the rules for the one logic row whose ID is strID. It uses the same show,
		// hide and separator steps as refreshView but has no RowList_Parity case. It runs from a
		// switch row's checked-change listener.
		for (int i = 0; i < m_listHaveLogicMPLDCPDeviceConfigUIRow.size(); i++) {
			MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_listHaveLogicMPLDCPDeviceConfigUIRow
			        .get(i);
			if (objMPLDCPDeviceConfigUIRow != null
			        && objMPLDCPDeviceConfigUIRow.getID().equals(strID)) {

				for (int MPLDCPDeviceConfigUISection = 0; MPLDCPDeviceConfigUISection < m_listSections
				        .size(); MPLDCPDeviceConfigUISection++) {
					ArrayList<BaseRow> listBaseRow = m_listSections
					                                 .get(MPLDCPDeviceConfigUISection).getRowList();
					for (int row = 0; row < listBaseRow.size(); row++) {
						BaseRow objBaseRow = listBaseRow.get(row);
						if (objBaseRow != null
						        && objBaseRow.getID().equals(
						            objMPLDCPDeviceConfigUIRow.getID())) {

							ArrayList<MPLDCPDeviceConfigRowLogic> listRowLogic = objMPLDCPDeviceConfigUIRow
							        .getMPLDCPDeviceConfigRowLogicList();
							for (int j = 0; j < listRowLogic.size(); j++) {
								MPLDCPDeviceConfigRowLogic objMPLDCPDeviceConfigRowLogic = listRowLogic
								        .get(j);
								String s_strValue = objMPLDCPDeviceConfigRowLogic.getValue();

								// s_strValue等于BaseRow的Value,显示ShowRowID列表的子项,隐藏HideRowID列表的子项
								if (s_strValue.equals(objBaseRow.getValue())) {

									// Applied when the row's current value equals the entry's
									// trigger value; as in refreshView, each section's separators
									// are rebuilt from the rows left visible.
									for (int n = 0; n < m_listSections.size(); n++) {
										ArrayList<Integer> listVisible=new ArrayList<Integer>();

										PadSection objPadSection = (PadSection) m_listSections
										                           .get(n);
										ArrayList<BaseRow> listSectionRow = objPadSection
										                                    .getRowList();
										PribetraBaseLinearLayout objSectionLayout = objPadSection.getSectionLayout();

										int nsize = listSectionRow.size();
										int nVisibleIndex = 0;

										for (int m = 0; m < listSectionRow.size(); m++) {
											BaseRow objSectionRow = listSectionRow
											                        .get(m);


											boolean bShowClickable=false;
											for(String isID : objMPLDCPDeviceConfigRowLogic.getShowRowIDList()){
												if(isID.equals(objSectionRow.getID()))
												{
													objSectionRow.setVisibility(LinearLayout.VISIBLE);

													listVisible.add(m);
													//获取分隔线,
													if (m<nsize-1)
													{
														objSectionLayout.getChildAt(m*2+1).setVisibility(LinearLayout.VISIBLE);

													}
													nVisibleIndex++;//显示的IDRow
													bShowClickable=true;
													break;
												}
											}
											if (bShowClickable)//showed
											{
												continue;
											}


											boolean bHidden = false;
											for (String isID : objMPLDCPDeviceConfigRowLogic
											         .getHideRowIDList()) {
												if (isID.equals(objSectionRow
												                .getID())) {
													objSectionRow
													.setVisibility(LinearLayout.GONE);
													//获取分隔线,
													if (m<nsize-1)
													{
														objSectionLayout.getChildAt(m*2+1).setVisibility(LinearLayout.GONE);

													}
													nVisibleIndex++;//隐藏的IDRow
													bHidden = true;
													break;
												}
											}
											//未处理的行,记录当前可见的行
											if (!bHidden && objSectionRow.getVisibility()==LinearLayout.VISIBLE)
											{
												listVisible.add(m);
											}

										}



										if (nVisibleIndex>0)
										{
											int nVisibleSize = listVisible.size();
											if (nVisibleSize==1)
											{
												if (nsize>1)
												{
													//先不管非法情况.
													objSectionLayout.getChildAt(listVisible.get(0)*2+1).setVisibility(LinearLayout.GONE);
												}

											}
											else if (nVisibleSize>1)
											{
												for (int v=0;v<nVisibleSize;v++)
												{
													if (v<nVisibleSize-1)
													{
														objSectionLayout.getChildAt(listVisible.get(v)*2+1).setVisibility(LinearLayout.VISIBLE);
													}
													else if (v==nVisibleSize-1)
													{
														if (listVisible.get(v)<nsize-1)
														{
															objSectionLayout.getChildAt(listVisible.get(v)*2+1).setVisibility(LinearLayout.GONE);
														}
													}

												}
											}
										}

									}

									break;


								}
							}
							// Returns after the first page row with a matching ID, whether or not
							// any logic entry matched.
							return;   //objBaseRow
						}//end objBaseRow if
					}//end objBaseRow for
				}//end MPLDCPDeviceConfigUISection for
				// Reached only when no page row carries this ID; later recorded rows with the same
				// ID are not examined.
				break; //objMPLDCPDeviceConfigUIRow
			}//end objMPLDCPDeviceConfigUIRow if
		}//end objMPLDCPDeviceConfigUIRow for
	}

	/**
	 * 更改rowvalue实现页面跳转
	 * @param configItem
	 */
	public void switchViewValue(ConfigItem configItem){
		// Sends the current row values plus configItem with operate type SWITCH and shows the
		// reply the way a refresh is shown. It runs on the caller's thread rather than on
		// m_communicateThread and shows no wait dialog.
		MPLDCPDeviceConfig objMPLDCPDeviceConfig=getUIValue();
		objMPLDCPDeviceConfig.setOperateType(OPREATE_TYPE_SWITCH);
		objMPLDCPDeviceConfig.addConfigItem(configItem);
		String strOutData = JNITransfer.dataChange(MPLDCPConverter.convert(objMPLDCPDeviceConfig));
		result = (MPLDCPDeviceConfig)MPLDCPConverter.convert(strOutData);
		// The requested item is appended to the converted reply as well, so it is present in the
		// config that setUIValue later receives from result.
		result.addConfigItem(configItem);
		// Posting ACTION_REFRESH routes the reply through showRefreshMessageInfo, whose result
		// code decides whether the rows are refilled.
		sendHandlerMessage(ACTION_REFRESH);
	}

	/**
	 * 创建配置数据
	 */
	@Override
	public void initUI() {
		
		// Builds one PadSection per section definition, in list order, and adds each to
		// m_listSections before super.initUI runs.
		for (int i = 0; i < m_objMPLDCPDeviceConfigUI
		        .getMPLDCPDeviceConfigUISectionList().size(); i++) {
			initSection(m_objMPLDCPDeviceConfigUI
			            .getMPLDCPDeviceConfigUISectionList().get(i));
		}
		super.initUI();
	}

	/**
	 * 初始化Section
	 */
	public void initSection(
	    MPLDCPDeviceConfigUISection objMPLDCPDeviceConfigUISection) {
		// A null section definition adds nothing. Otherwise all rows are added to the section's
		// row list before objSection.initUI is called, and the section is stored only after that.
		if (objMPLDCPDeviceConfigUISection != null) {
			PadSection objSection = new PadSection(m_activityDeviceConfig);
			ArrayList<MPLDCPDeviceConfigUIRow> listMPLDCPDeviceConfigUIRow = objMPLDCPDeviceConfigUISection
			        .getMPLDCPDeviceConfigUIRowList();
			for (int i = 0; i < listMPLDCPDeviceConfigUIRow.size(); i++) {
				initRow(objSection, listMPLDCPDeviceConfigUIRow.get(i));
			}
			objSection.initUI();
			m_listSections.add(objSection);
		}
	}

	/**
	 * 初始化Row
	 */
	public void initRow(final PadSection objSection,
	                    final MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow) {
		// Creates the Pad row matching the definition's type, names it through getRowName, gives
		// it the same type code and appends it to the section. Type codes without a case, such as
		// 8 or 10, and null definitions add no row. setUIValue relies on these type codes to cast
		// each row back.
		if (objMPLDCPDeviceConfigUIRow != null) {
			String strRowName = "";
			// Type codes map to rows as follows: 1 label; 2 text; 3, 5 and 9 select; 4 slider; 6
			// switch; 7 button; 11 to 15 rows that open a sub-view; 16 password text; 17 numeric
			// text.
			switch (objMPLDCPDeviceConfigUIRow.getType()) {
				case 1: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					PadLabelRow objLabelRow = new PadLabelRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objLabelRow
					.setType(1);
					objSection.getRowList().add(objLabelRow);
					break;
				}

				case 2: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					PadTextRow objTextRow = new PadTextRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objTextRow
					.setType(2);
					objSection.getRowList().add(objTextRow);
					break;
				}

				case 3: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					final PadSelectRow objSelectRow = new PadSelectRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objSelectRow
					.setType(3);
					objSection.getRowList().add(objSelectRow);
					objSelectRow
					.setSelectRowClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Type 3 rows pass false as the second argument of clickActionWork.
							// Types 5 and 9 pass true, except the ROW_ID_CVBS_ON_OFF row of type
							// 5, which passes false.
							objSelectRow.clickActionWork(objSelectRow.getID(),false,PadDeviceConfigItemView.this);
						}
					});

					//单独记录有逻辑联动的UIRow
					if (objMPLDCPDeviceConfigUIRow
					        .getMPLDCPDeviceConfigRowLogicList().size() > 0) {
						// Only rows with at least one logic entry are recorded, which keeps
						// refreshView to the rows that can change visibility.
						m_listHaveLogicMPLDCPDeviceConfigUIRow
						.add(objMPLDCPDeviceConfigUIRow);
					}
					break;
				}

				case 4: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					PadSliderRow objSliderRow = new PadSliderRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objSliderRow
					.setType(4);
					objSection.getRowList().add(objSliderRow);
					break;
				}

				case 5: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					final PadSelectRow objSelectRowSwitchClick = new PadSelectRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objSelectRowSwitchClick
					.setType(5);
					objSection.getRowList().add(objSelectRowSwitchClick);
					objSelectRowSwitchClick
					.setSelectRowClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(objSelectRowSwitchClick.getID().equals("ROW_ID_CVBS_ON_OFF")){
								objSelectRowSwitchClick.clickActionWork(objSelectRowSwitchClick.getID(),false,PadDeviceConfigItemView.this);
							}else{
								objSelectRowSwitchClick.clickActionWork(objSelectRowSwitchClick.getID(),true,PadDeviceConfigItemView.this);
							}
						}
					});

					//单独记录有拥有逻辑联动的UIRow
					if (objMPLDCPDeviceConfigUIRow
					        .getMPLDCPDeviceConfigRowLogicList().size() > 0) {
						m_listHaveLogicMPLDCPDeviceConfigUIRow
						.add(objMPLDCPDeviceConfigUIRow);
					}
					break;
				}

				case 6: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					final PadSwitchRow objSwitchRow = new PadSwitchRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objSwitchRow
					.setType(6);
					objSection.getRowList().add(objSwitchRow);
					objSwitchRow
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
						                             boolean isChecked) {
							// Toggling a switch re-applies only this row's rules instead of
							// running refreshView over every logic row.
							refreshViewByRowID(objSwitchRow.getID());
						}
					});

					// Switch rows with logic are recorded too, so refreshView also applies their
					// rules after each refresh.
					if (objMPLDCPDeviceConfigUIRow
					        .getMPLDCPDeviceConfigRowLogicList().size() > 0) {
						m_listHaveLogicMPLDCPDeviceConfigUIRow
						.add(objMPLDCPDeviceConfigUIRow);
					}
					break;
				}

				case 7: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					final PadButtonRow objButtonRow = new PadButtonRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objButtonRow
					.setType(7);
					objSection.getRowList().add(objButtonRow);
					objButtonRow
					.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only the ID_Restart and ID_Reset buttons act. Each asks for
							// confirmation, and the dialog picks the flag by comparing its message
							// text, so the strings passed here must be exactly these two resource
							// strings.
							if (objButtonRow.getID().equals("ID_Restart"))
							{
								showSystemOperationDialog(m_activityDeviceConfig.getString(R.string.TK_NoteSureRestart));
							}
							else if (objButtonRow.getID().equals("ID_Reset"))
							{
								showSystemOperationDialog(m_activityDeviceConfig.getString(R.string.TK_NoteSureRestore));
							}
						}
					});
					break;
				}

				case 9: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					final PadSelectRow objSelectRowSwitch = new PadSelectRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objSelectRowSwitch
					.setType(9);
					objSection.getRowList().add(objSelectRowSwitch);
					objSelectRowSwitch
					.setSelectRowClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							objSelectRowSwitch.clickActionWork(objSelectRowSwitch.getID(),true,PadDeviceConfigItemView.this);
						}
					});

					//单独记录有拥有逻辑联动的UIRow
					if (objMPLDCPDeviceConfigUIRow
					        .getMPLDCPDeviceConfigRowLogicList().size() > 0) {
						m_listHaveLogicMPLDCPDeviceConfigUIRow
						.add(objMPLDCPDeviceConfigUIRow);
					}
					break;
				}

				case 11: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);
					// The page ID is read once, when the row is built, and passed to
					// PadScheduleTimeView as its last argument.
					final String strScheduleTimeflag = m_objMPLDCPDeviceConfigUI.getID();

					PadEmptyRow objPadEmptyRow = new PadEmptyRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objPadEmptyRow.setType(11);
					objSection.getRowList().add(objPadEmptyRow);

					objPadEmptyRow.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {

							//保留第一个子项,移除其余子项并显示当前项

							if (m_DeviceConfigMainLayout.getChildCount() > 1) {
								// Keeps only the first child of the main layout before adding the
								// sub-view; with three children, removeViews(1, 2) leaves one.
								m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount() - 1);
							}

							PadPribetraView objPribetraView = null;
							// The sub-view receives m_objMPLDCPDeviceConfig as it is at click
							// time, which is the reply stored when setUIValue last filled a row of
							// type 11 to 15.
							objPribetraView = new PadScheduleTimeView(m_activityDeviceConfig, m_objMPLDCPDeviceConfig,
							                                        m_objPribetraDeviceInfo, m_DeviceConfigMainLayout, strScheduleTimeflag);
							LinearLayout.LayoutParams CurrentLayoutParams = new LinearLayout.LayoutParams(
							    LinearLayout.LayoutParams.FILL_PARENT,
							    LinearLayout.LayoutParams.FILL_PARENT);
							objPribetraView.setLayoutParams(CurrentLayoutParams);
							m_DeviceConfigMainLayout.addView(objPribetraView);

						}
					});

					break;
				}
				case 12: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					PadEmptyRow objPadEmptyRow = new PadEmptyRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objPadEmptyRow.setType(12);
					objSection.getRowList().add(objPadEmptyRow);

					objPadEmptyRow.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {

							//保留第一个子项,移除其余子项并显示当前项

							if (m_DeviceConfigMainLayout.getChildCount() > 1) {
								m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount() - 1);
							}

							PadPribetraView objPribetraView = null;
							// Opens PadMotionDetectionAreaView with the same replace-and-add steps
							// as type 11, but with no page ID.
							objPribetraView = new PadMotionDetectionAreaView(m_activityDeviceConfig, m_objMPLDCPDeviceConfig,
							        m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
							LinearLayout.LayoutParams CurrentLayoutParams = new LinearLayout.LayoutParams(
							    LinearLayout.LayoutParams.FILL_PARENT,
							    LinearLayout.LayoutParams.FILL_PARENT);
							objPribetraView.setLayoutParams(CurrentLayoutParams);
							m_DeviceConfigMainLayout.addView(objPribetraView);
						}
					});

					break;
				}
				case 13: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);
					final String strAlarmOutflag = m_objMPLDCPDeviceConfigUI.getID();
					PadEmptyRow objPadEmptyRow = new PadEmptyRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objPadEmptyRow.setType(13);
					objSection.getRowList().add(objPadEmptyRow);

					objPadEmptyRow.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {

							//保留第一个子项,移除其余子项并显示当前项

							if (m_DeviceConfigMainLayout.getChildCount() > 1) {
								m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount() - 1);
							}

							PadPribetraView objPribetraView = null;
							// Opens PadAlarmOutView with the page ID captured when the row was
							// built.
							objPribetraView = new PadAlarmOutView(m_activityDeviceConfig, m_objMPLDCPDeviceConfig,
							                                    m_objPribetraDeviceInfo, m_DeviceConfigMainLayout, strAlarmOutflag);

							LinearLayout.LayoutParams CurrentLayoutParams = new LinearLayout.LayoutParams(
							    LinearLayout.LayoutParams.FILL_PARENT,
							    LinearLayout.LayoutParams.FILL_PARENT);
							objPribetraView.setLayoutParams(CurrentLayoutParams);
							m_DeviceConfigMainLayout.addView(objPribetraView);

						}
					});


					break;
				}
				case 14: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);
					final String strAlarmPTZflag = m_objMPLDCPDeviceConfigUI.getID();
					PadEmptyRow objPadEmptyRow = new PadEmptyRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objPadEmptyRow.setType(14);
					objSection.getRowList().add(objPadEmptyRow);

					objPadEmptyRow.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {

							//保留第一个子项,移除其余子项并显示当前项

							if (m_DeviceConfigMainLayout.getChildCount() > 1) {
								m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount() - 1);
							}

							PadPribetraView objPribetraView = null;
							// Opens PadAlarmOutPTZView with the page ID captured when the row was
							// built.
							objPribetraView = new PadAlarmOutPTZView(m_activityDeviceConfig, m_objMPLDCPDeviceConfig,
							                                       m_objPribetraDeviceInfo, m_DeviceConfigMainLayout, strAlarmPTZflag);

							LinearLayout.LayoutParams CurrentLayoutParams = new LinearLayout.LayoutParams(
							    LinearLayout.LayoutParams.FILL_PARENT,
							    LinearLayout.LayoutParams.FILL_PARENT);
							objPribetraView.setLayoutParams(CurrentLayoutParams);
							m_DeviceConfigMainLayout.addView(objPribetraView);

						}
					});

					break;
				}
				case 15: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					PadEmptyRow objPadEmptyRow = new PadEmptyRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objPadEmptyRow.setType(15);
					objSection.getRowList().add(objPadEmptyRow);

					objPadEmptyRow.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {

							//保留第一个子项,移除其余子项并显示当前项

							if (m_DeviceConfigMainLayout.getChildCount() > 1) {
								m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount() - 1);
							}

							PadPribetraView objPribetraView = null;
							// Opens PadScheduleRecordPolicyView with no page ID.
							objPribetraView = new PadScheduleRecordPolicyView(m_activityDeviceConfig, m_objMPLDCPDeviceConfig,
							        m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);

							LinearLayout.LayoutParams CurrentLayoutParams = new LinearLayout.LayoutParams(
							    LinearLayout.LayoutParams.FILL_PARENT,
							    LinearLayout.LayoutParams.FILL_PARENT);
							objPribetraView.setLayoutParams(CurrentLayoutParams);
							m_DeviceConfigMainLayout.addView(objPribetraView);

						}
					});


					break;
				}
				case 16: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					PadTextRow objTextRow = new PadTextRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objTextRow
					.setType(16);

					//添加限制字符的类型,自动处理为*
					objTextRow.setInputType(InputType.TYPE_CLASS_TEXT
					                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					objSection.getRowList().add(objTextRow);
					break;
				}
				case 17: {
					strRowName = getRowName(objMPLDCPDeviceConfigUIRow);

					PadTextRow objTextRow = new PadTextRow(
					    m_activityDeviceConfig, objMPLDCPDeviceConfigUIRow
					    .getID(), strRowName);
					objTextRow
					.setType(17);

					//添加限制字符的类型
					objTextRow.setInputType(InputType.TYPE_CLASS_NUMBER);
					// Besides the number input class, the row gets setLength(5); setUIValue fills
					// type 17 rows the same way as plain text rows.
					objTextRow.setLength(5);
					objSection.getRowList().add(objTextRow);
					break;
				}
			}
		}
	}

	/**
	 * 获得Key的资源ID对应的字符串
	 */
	private String getRowName(
	    MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow) {
		String strRowName;
		try {
			// Looks the definition's key up as a string resource name. getIdentifier returns 0 for
			// an unknown name and getString(0) throws, so the catch falls back to showing the key
			// itself.
			strRowName = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources().getIdentifier(
			                 objMPLDCPDeviceConfigUIRow.getKey(), "string", m_activityDeviceConfig.getPackageName()));
		} catch (Exception e) {
			strRowName = objMPLDCPDeviceConfigUIRow.getKey();
		}
		return strRowName;
	}

	/**
	 * 获取界面数据
	 */
	protected MPLDCPDeviceConfig getUIValue() {
		// Builds a request carrying the page ID and device info, then one config item per row in
		// section and row order. Most pages send each row's own value; the branches below replace
		// or drop values for specific pages and row IDs.
		MPLDCPDeviceConfig objDeviceConfig = new MPLDCPDeviceConfig();
		objDeviceConfig.setDevcieConfigID(m_objMPLDCPDeviceConfigUI.getID());
		objDeviceConfig.setDeviceinfo(m_objPribetraDeviceInfo);
		for (int i = 0; i < m_listSections.size(); i++) {
			PadSection objSection = (PadSection) m_listSections.get(i);
			if (objSection != null) {
				ArrayList<BaseRow> listRows = objSection.getRowList();
				for (int j = 0; j < listRows.size(); j++) {
					BaseRow objRow = listRows.get(j);
					if (objRow != null) {
						// On DeviceConfig_SystemConfig, only the ID_Restart and ID_Reset rows are
						// sent, carrying the flags set by showSystemOperationDialog. Every other
						// row on that page adds no item.
						if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_SystemConfig"))
						{
							//系统配置界面的数据
							if (objRow.getID().equals("ID_Restart"))
							{
								objDeviceConfig.addConfigItem(objRow.getID(), m_bRestartDevice);
							}
							else if (objRow.getID().equals("ID_Reset"))
							{
								objDeviceConfig.addConfigItem(objRow.getID(), m_bResetDevice);
							}
						}
						else if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_MotionDetectionAlarm"))
						{
							// Rows backed by an event object are sent as the object's serialized
							// text passed through converXMLToSpecialXML; setUIValue reads the same
							// items back through converSpecialXMLToXML.
							ObjecttoString_motiondetectionevent ConvertorCall = new ObjecttoString_motiondetectionevent();

							//移动侦测界面的数据
							if (objRow.getID().equals("ID_Schedule_Time"))
							{
								String strspecialXML = converXMLToSpecialXML(ConvertorCall.convert(m_objMDEScheduleTime));
								objDeviceConfig.addConfigItem(objRow.getID(), strspecialXML);
							}
							else if (objRow.getID().equals("ID_Motion_Detection_Area"))
							{
								String strspecialXML = converXMLToSpecialXML(ConvertorCall.convert(m_objMDEDetectionArea));
								objDeviceConfig.addConfigItem(objRow.getID(), strspecialXML);
							}
							else if (objRow.getID().equals("ID_AlarmOutAction"))
							{
								String strspecialXML = converXMLToSpecialXML(ConvertorCall.convert(m_objMDEAlarmOutAction));
								objDeviceConfig.addConfigItem(objRow.getID(), strspecialXML);
							}
							else if (objRow.getID().equals("ID_AlarmPTZAction"))
							{
								String strspecialXML = converXMLToSpecialXML(ConvertorCall.convert(m_objMDEAlarmPTZAction));
								objDeviceConfig.addConfigItem(objRow.getID(), strspecialXML);
							}
							else
							{
								objDeviceConfig.addConfigItem(objRow.getID(), objRow.getValue());
							}
						}
						else if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_IOAlarmLinkage"))
						{
							// The IO linkage page has no detection area branch, so an
							// ID_Motion_Detection_Area row there would be sent with its plain row
							// value.
							ObjecttoString_motiondetectionevent ConvertorCall = new ObjecttoString_motiondetectionevent();

							//IO界面的数据
							if (objRow.getID().equals("ID_Schedule_Time"))
							{
								String strspecialXML = converXMLToSpecialXML(ConvertorCall.convert(m_objMDEScheduleTime));
								objDeviceConfig.addConfigItem(objRow.getID(), strspecialXML);
							}

							else if (objRow.getID().equals("ID_AlarmOutAction"))
							{
								String strspecialXML = converXMLToSpecialXML(ConvertorCall.convert(m_objMDEAlarmOutAction));
								objDeviceConfig.addConfigItem(objRow.getID(), strspecialXML);
							}
							else if (objRow.getID().equals("ID_AlarmPTZAction"))
							{
								String strspecialXML = converXMLToSpecialXML(ConvertorCall.convert(m_objMDEAlarmPTZAction));
								objDeviceConfig.addConfigItem(objRow.getID(), strspecialXML);
							}
							else
							{
								objDeviceConfig.addConfigItem(objRow.getID(), objRow.getValue());
							}
						}

						else if(m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_RecordPolicy"))
						{
							ObjecttoString_motiondetectionevent ConvertorCall = new ObjecttoString_motiondetectionevent();

							//录像策略界面的数据
							if (objRow.getID().equals("ID_Schedule_Record_Policy_Time_Param"))
							{
								String strspecialXML = converXMLToSpecialXML(ConvertorCall.convert(m_objMDEScheduleRecordPolicy));
								objDeviceConfig.addConfigItem(objRow.getID(), strspecialXML);
								// The record type goes out as an extra item right after the
								// schedule, so it is sent only when the page has an
								// ID_Schedule_Record_Policy_Time_Param row.
								objDeviceConfig.addConfigItem("ID_ScheduleRecordType", m_nRecordType);
							}
							else
							{
								objDeviceConfig.addConfigItem(objRow.getID(), objRow.getValue());
							}
						}

						else
						{
						// Pages not named above send every row's value unchanged.
						objDeviceConfig.addConfigItem(objRow.getID(), objRow
						                              .getValue());
						}
					}
				}
			}
		}
		return objDeviceConfig;
	}

	private void initHandler() {
		// Handler() binds to the looper of the thread running initHandler, so the handlers below,
		// which touch dialogs and views, run there rather than on the worker thread.
		m_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case ACTION_APPLY: {
						showApplyMessageInfo();

						break;
					}
					case ACTION_REFRESH: {
						showRefreshMessageInfo();
						break;
					}
				}
			}
		};
	}

	private void showApplyMessageInfo() {
		// Dismisses any wait dialog before reporting. A success shows the reply's description as a
		// short toast; any other code shows it in a TK_Failed dialog.
		showWaitProgressDialog(false);

		int nRet = result.getResult();
		String strMsg = "";
		try {
			// The reply's error description is treated as a string resource name and shown
			// localized when such a resource exists, otherwise as raw text.
			strMsg = m_activityDeviceConfig.getString(getResources().getIdentifier(
			                 result.getErrorDescription(), "string", m_activityDeviceConfig.getPackageName()));
		} catch (Exception e) {
			strMsg = result.getErrorDescription();
		}

		if (nRet == RET_SUCCESS) {
			CommonUIControl.ShowInfoByToast(m_activityDeviceConfig, strMsg,
			                                Toast.LENGTH_SHORT);
		} else {//分辨提示“TK_Failed”和“TK_Continue”
			CommonUIControl.showMessageDialog(m_activityDeviceConfig,
			                                  R.string.TK_Failed, true, strMsg,
			                                  R.string.TK_Continue);
		}
	}

	private void showRefreshMessageInfo() {
		// Unlike apply, a refresh updates the rows on both RET_SUCCESS and
		// RET_PARAMETER_NOT_CONFIGURED, the latter followed by a TK_Tip dialog. Any other code
		// leaves the rows as they were and shows TK_Failed.
		showWaitProgressDialog(false);

		int nRet = result.getResult();
		String strMsg = "";
		try {
			strMsg = m_activityDeviceConfig.getString(getResources().getIdentifier(
			                 result.getErrorDescription(), "string", m_activityDeviceConfig.getPackageName()));
		} catch (Exception e) {
			strMsg = result.getErrorDescription();
		}

		if (nRet == RET_SUCCESS) {
			setUIValue(result);
		} else if (nRet == RET_PARAMETER_NOT_CONFIGURED) {
			setUIValue(result);
			CommonUIControl.showMessageDialog(m_activityDeviceConfig,
			                                  R.string.TK_Tip, true, strMsg, R.string.TK_Continue);
			
		} else {//分辨提示“TK_Failed”和“TK_Continue”
			CommonUIControl.showMessageDialog(m_activityDeviceConfig,
			                                  R.string.TK_Failed, true, strMsg,
			                                  R.string.TK_Continue);
		}
	}

	//将设备返回的配置值显示在界面上,并刷新关联行的显示或隐藏
	protected void setUIValue(MPLDCPDeviceConfig objMPLDCPDeviceConfig) {

		// The DeviceConfig_DeviceTime and DeviceConfig_PrivacyMasking pages replace everything
		// after the main layout's first child with a dedicated view built from this reply. The row
		// filling below still runs for them afterwards.
		if (m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_DeviceTime"))
		{
			if (m_DeviceConfigMainLayout.getChildCount() > 1) {
				m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount() - 1);
			}

			PadPribetraView objPribetraView = null;
			objPribetraView = new PadDeviceTimeView(m_activityDeviceConfig, objMPLDCPDeviceConfig,
			                                      m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
			LinearLayout.LayoutParams CurrentLayoutParams = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT,
			    LinearLayout.LayoutParams.FILL_PARENT);
			objPribetraView.setLayoutParams(CurrentLayoutParams);
			m_DeviceConfigMainLayout.addView(objPribetraView);
		}

		else if (m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_PrivacyMasking"))
		{
			if (m_DeviceConfigMainLayout.getChildCount() > 1) {
				m_DeviceConfigMainLayout.removeViews(1, m_DeviceConfigMainLayout.getChildCount() - 1);
			}

			PadPribetraView objPribetraView = null;
			objPribetraView = new PadPrivacyMaskingView(m_activityDeviceConfig, objMPLDCPDeviceConfig,
			                                      m_objPribetraDeviceInfo, m_DeviceConfigMainLayout);
			LinearLayout.LayoutParams CurrentLayoutParams = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.FILL_PARENT,
			    LinearLayout.LayoutParams.FILL_PARENT);
			objPribetraView.setLayoutParams(CurrentLayoutParams);
			objPribetraView.setClickable(false);//取消点击功能
			m_DeviceConfigMainLayout.addView(objPribetraView);
		}

		// Fills every row from the reply according to its type code. Each case looks the row's ID
		// up with findConfigItem and expects an item to be there.
		for (int i = 0; i < m_listSections.size(); i++) {
			PadSection objSection = (PadSection) m_listSections.get(i);
			if (objSection != null) {
				ArrayList<BaseRow> listRows = objSection.getRowList();
				for (int j = 0; j < listRows.size(); j++) {
					BaseRow objRow = listRows.get(j);
					if (objRow != null) {
						switch (objRow.getType()) {
							case 1: {
								PadLabelRow objLabelRow = (PadLabelRow) objRow;

								// A label shows a mapped name: the first row value whose value
								// equals the device value supplies a resource key, resolved like
								// getRowName. With no mappings the raw value is shown; with
								// mappings but no match, the name is left as it was.
								String strValue = objMPLDCPDeviceConfig
								                  .findConfigItem(objLabelRow.getID()).getValue();
								MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_objMPLDCPDeviceConfigUI
								        .findMPLDCPDeviceConfigUIRow(objLabelRow.getID());
								objLabelRow.setValue(strValue);
								ArrayList<MPLDCPDeviceConfigRowValue> listMPLDCPDeviceConfigRowValue = objMPLDCPDeviceConfigUIRow
								        .getMPLDCPDeviceConfigRowValueList();
								if (listMPLDCPDeviceConfigRowValue.size() == 0) {
									objLabelRow.setValueName(strValue);
								} else {
									for (int k = 0; k < listMPLDCPDeviceConfigRowValue
									        .size(); k++) {
										MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue = listMPLDCPDeviceConfigRowValue
										        .get(k);
										if (strValue
										        .equals(objMPLDCPDeviceConfigRowValue
										                .getValue())) {
											String strValueName;
											try {
												strValueName = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources().getIdentifier(
												                   objMPLDCPDeviceConfigRowValue.getKey(), "string",
												                   m_activityDeviceConfig.getPackageName()));
											} catch (Exception e) {
												strValueName = objMPLDCPDeviceConfigRowValue
												               .getKey();
											}
											objLabelRow
											.setValueName(strValueName);
											break;
										}
									}
								}
								break;
							}
							case 2: {
								// Types 2, 16 and 17 show the device value as both value and name.
								PadTextRow objTextRow = (PadTextRow) objRow;

								String strValue = objMPLDCPDeviceConfig
								                  .findConfigItem(objTextRow.getID()).getValue();
								objTextRow.setValue(strValue);
								objTextRow.setValueName(strValue);
								break;
							}
							case 17: {
								PadTextRow objTextRow = (PadTextRow) objRow;

								String strValue = objMPLDCPDeviceConfig
								                  .findConfigItem(objTextRow.getID()).getValue();
								objTextRow.setValue(strValue);
								objTextRow.setValueName(strValue);
								break;
							}
							case 16: {
								PadTextRow objTextRow = (PadTextRow) objRow;

								String strValue = objMPLDCPDeviceConfig
								                  .findConfigItem(objTextRow.getID()).getValue();
								objTextRow.setValue(strValue);
								objTextRow.setValueName(strValue);
								break;
							}

							/**
							 * 1、MPLDCPDeviceConfigRowValueList为0时,直接显示ConfigItem中的Value
							 */
							case 3: {
								// Select rows get the current value, a display name and a list of
								// choices built from the device's value list, each element of
								// which is cast to String.
								PadSelectRow objSelectRow = (PadSelectRow) objRow;

								ConfigItem objConfigItem = objMPLDCPDeviceConfig
								                           .findConfigItem(objSelectRow.getID());
								String strValue = objConfigItem.getValue();
								MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_objMPLDCPDeviceConfigUI
								        .findMPLDCPDeviceConfigUIRow(objSelectRow
								                                     .getID());

								objSelectRow.setValue(strValue);


								ArrayList<MPLDCPDeviceConfigRowValue> listMPLDCPDeviceConfigRowValue = objMPLDCPDeviceConfigUIRow
								        .getMPLDCPDeviceConfigRowValueList();
								//1、显示Value
								if (listMPLDCPDeviceConfigRowValue.size() == 0) {
									// Without a value mapping, both the name and every choice are
									// the raw device strings.
									objSelectRow.setValueName(strValue);

									ArrayList<RowValue> listRowValue = new ArrayList<RowValue>();
									for (int k = 0; k < objConfigItem.getValueList()
									        .size(); k++) {
										RowValue objRowValue = new RowValue();
										objRowValue.setValue((String) objConfigItem
										                     .getValueList().get(k));
										objRowValue.setValueName((String) objConfigItem
										                         .getValueList().get(k));
										listRowValue.add(objRowValue);
									}
									objSelectRow.setRowValueList(listRowValue);

									break;
								}


								/**
								 * 2、不为0
								 * 显示RowValue.value is ConfigItem.getValue()的RowValue.Key值
								 */

								//1.Key值显示
								for (int k = 0; k < listMPLDCPDeviceConfigRowValue
								        .size(); k++) {
									// With mappings, the display name comes from the first mapping
									// whose value equals the device value; when none matches, no
									// name is set here.
									MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue = listMPLDCPDeviceConfigRowValue
									        .get(k);
									if (strValue
									        .equals(objMPLDCPDeviceConfigRowValue
									                .getValue())) {

										String strValueName;
										try {
											strValueName = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources().getIdentifier(
											                   objMPLDCPDeviceConfigRowValue.getKey(), "string",
											                   m_activityDeviceConfig.getPackageName()));
										} catch (Exception e) {
											strValueName = objMPLDCPDeviceConfigRowValue
											               .getKey();
										}
										objSelectRow.setValueName(strValueName);
										break;
									}
								}


								//2.生成选择列表
								RowValue objRowValueCurrent = new RowValue();
								objRowValueCurrent
								.setValue(objConfigItem.getValue());



								ArrayList<RowValue> listRowValue = new ArrayList<RowValue>();
								ArrayList<String> List_strValue = (ArrayList) objConfigItem.
								                                  getValueList();
								int nListSize = objConfigItem.getValueList()
								                .size();


								// Each device choice is named by the first mapping with the same
								// value, or keeps its raw string. Example: device list ["0", "1"]
								// with one mapping for "1" gives choice "0" named "0" and choice
								// "1" named by that mapping's resource string.
								for (int k = 0; k < nListSize;
								     k++) {
									RowValue objListRowValue = new RowValue();

									String strTempValue = List_strValue.get(k);
									objListRowValue.setValue(strTempValue);
									objListRowValue.setValueName(strTempValue);



									for (int l = 0; l <
									     listMPLDCPDeviceConfigRowValue.size(); l++) {
										MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue = listMPLDCPDeviceConfigRowValue
										        .get(l);
										if (objMPLDCPDeviceConfigRowValue.getValue().equals(strTempValue)) {
											String strValueName;
											try {
												strValueName = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources().getIdentifier(
												                   objMPLDCPDeviceConfigRowValue.getKey(), "string",
												                   m_activityDeviceConfig.getPackageName()));
											} catch (Exception e) {
												strValueName = objMPLDCPDeviceConfigRowValue
												               .getKey();
											}
											objListRowValue.setValueName(strValueName);
											break;
										}


									}
									listRowValue.add(objListRowValue);
								}


								objSelectRow.setRowValueList(listRowValue);

								break;
							}
							case 4: {
								PadSliderRow objSliderRow = (PadSliderRow) objRow;

								ConfigItem objConfigItem = objMPLDCPDeviceConfig
								                           .findConfigItem(objSliderRow.getID());
								String strValue = objConfigItem.getValue();
								// The slider's range comes from the first two entries of the value
								// list, minimum then maximum, and all three strings must parse as
								// integers. A value above the maximum is shown as the maximum, so
								// 120 with range 0 to 100 shows 100. A value below the minimum is
								// passed through unchanged.
								int intValue = Integer.parseInt(strValue);

								int nMinSlider = Integer.parseInt((String) objConfigItem
								                                  .getValueList().get(0));
								int nMaxSlider = Integer.parseInt((String) objConfigItem
								                                  .getValueList().get(1));
								objSliderRow.setRange(nMinSlider, nMaxSlider);

								if (intValue > nMaxSlider) {
									objSliderRow.setValue(String
									                      .valueOf(nMaxSlider));
									objSliderRow.setValueName(String
									                          .valueOf(nMaxSlider));
								} else {
									objSliderRow.setValue(strValue);
									objSliderRow.setValueName(strValue);
								}

								break;
							}
							case 5: {
								PadSelectRow objSelectRowSwitchClick = (PadSelectRow) objRow;

								ConfigItem objConfigItem = objMPLDCPDeviceConfig
								                           .findConfigItem(objSelectRowSwitchClick.getID());
								String strValue = objConfigItem.getValue();
								MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_objMPLDCPDeviceConfigUI
								        .findMPLDCPDeviceConfigUIRow(objSelectRowSwitchClick
								                                     .getID());

								objSelectRowSwitchClick.setValue(strValue);


								ArrayList<MPLDCPDeviceConfigRowValue> listMPLDCPDeviceConfigRowValue = objMPLDCPDeviceConfigUIRow
								        .getMPLDCPDeviceConfigRowValueList();
								//1、显示Value
								if (listMPLDCPDeviceConfigRowValue.size() == 0) {
									objSelectRowSwitchClick.setValueName(strValue);

									// Type 5 differs from type 3 when the device offers no
									// choices: the row is made unclickable and its right-side
									// drawable hidden, instead of getting an empty list.
									if (objConfigItem.getValueList().size() > 0) {
										ArrayList<RowValue> listRowValue = new ArrayList<RowValue>();
										for (int k = 0; k < objConfigItem
										        .getValueList().size(); k++) {
											RowValue objRowValue = new RowValue();
											objRowValue.setValue((String) objConfigItem
											                     .getValueList().get(k));
											objRowValue.setValueName((String) objConfigItem
											                         .getValueList().get(k));
											listRowValue.add(objRowValue);
										}
										objSelectRowSwitchClick.setRowValueList(listRowValue);
									} else {
										objSelectRowSwitchClick.setSelectRowClickable(false);
										objSelectRowSwitchClick.setDrawableRightVisibility(View.GONE);
									}

									break;
								}

								//1.Key值显示
								for (int k = 0; k < listMPLDCPDeviceConfigRowValue
								        .size(); k++) {
									MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue = listMPLDCPDeviceConfigRowValue
									        .get(k);
									if (strValue
									        .equals(objMPLDCPDeviceConfigRowValue
									                .getValue())) {

										String strValueName;
										try {
											strValueName = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources().getIdentifier(
											                   objMPLDCPDeviceConfigRowValue.getKey(), "string",
											                   m_activityDeviceConfig.getPackageName()));
										} catch (Exception e) {
											strValueName = objMPLDCPDeviceConfigRowValue
											               .getKey();
										}
										objSelectRowSwitchClick.setValueName(strValueName);
										break;
									}
								}


								//2.生成选择列表
								RowValue objRowValueCurrent = new RowValue();
								objRowValueCurrent
								.setValue(objConfigItem.getValue());



								ArrayList<RowValue> listRowValue = new ArrayList<RowValue>();
								ArrayList<String> List_strValue = (ArrayList) objConfigItem.
								                                  getValueList();
								int nListSize = objConfigItem.getValueList()
								                .size();
								// The same rule applies when mappings exist but the device's value
								// list is empty.
								if (nListSize > 0) {
									for (int k = 0; k < nListSize;
									     k++) {
										RowValue objListRowValue = new RowValue();

										String strTempValue = List_strValue.get(k);
										objListRowValue.setValue(strTempValue);
										objListRowValue.setValueName(strTempValue);

										for (int l = 0; l <
										     listMPLDCPDeviceConfigRowValue.size(); l++) {
											MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue = listMPLDCPDeviceConfigRowValue
											        .get(l);
											if (objMPLDCPDeviceConfigRowValue.getValue().equals(strTempValue)) {
												String strValueName;
												try {
													strValueName = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources().getIdentifier(
													                   objMPLDCPDeviceConfigRowValue.getKey(), "string",
													                   m_activityDeviceConfig.getPackageName()));
												} catch (Exception e) {
													strValueName = objMPLDCPDeviceConfigRowValue
													               .getKey();
												}
												objListRowValue.setValueName(strValueName);
												break;
											}

										}
										listRowValue.add(objListRowValue);
									}

									objSelectRowSwitchClick.setRowValueList(listRowValue);
								} else {
									objSelectRowSwitchClick.setSelectRowClickable(false);
									objSelectRowSwitchClick.setDrawableRightVisibility(View.GONE);
								}

								break;
							}
							case 6: {
								PadSwitchRow objSwitchRow = (PadSwitchRow) objRow;

								// Switch rows receive the raw device value as both value and name.
								String strValue = objMPLDCPDeviceConfig
								                  .findConfigItem(objSwitchRow.getID()).getValue();
								objSwitchRow.setValue(strValue);
								objSwitchRow.setValueName(strValue);
								break;
							}
							case 9: {
								// Type 9 rows are filled in the same way as type 3 rows.
								PadSelectRow objSelectRow = (PadSelectRow) objRow;

								ConfigItem objConfigItem = objMPLDCPDeviceConfig
								                           .findConfigItem(objSelectRow.getID());
								String strValue = objConfigItem.getValue();
								MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow = m_objMPLDCPDeviceConfigUI
								        .findMPLDCPDeviceConfigUIRow(objSelectRow
								                                     .getID());

								objSelectRow.setValue(strValue);


								ArrayList<MPLDCPDeviceConfigRowValue> listMPLDCPDeviceConfigRowValue = objMPLDCPDeviceConfigUIRow
								        .getMPLDCPDeviceConfigRowValueList();
								//1、显示Value
								if (listMPLDCPDeviceConfigRowValue.size() == 0) {
									objSelectRow.setValueName(strValue);

									ArrayList<RowValue> listRowValue = new ArrayList<RowValue>();
									for (int k = 0; k < objConfigItem.getValueList()
									        .size(); k++) {
										RowValue objRowValue = new RowValue();
										objRowValue.setValue((String) objConfigItem
										                     .getValueList().get(k));
										objRowValue.setValueName((String) objConfigItem
										                         .getValueList().get(k));
										listRowValue.add(objRowValue);
									}
									objSelectRow.setRowValueList(listRowValue);

									break;
								}


								/**
								 * 2、不为0
								 * 显示RowValue.value is ConfigItem.getValue()的RowValue.Key值
								 */

								//1.Key值显示
								for (int k = 0; k < listMPLDCPDeviceConfigRowValue
								        .size(); k++) {
									MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue = listMPLDCPDeviceConfigRowValue
									        .get(k);
									if (strValue
									        .equals(objMPLDCPDeviceConfigRowValue
									                .getValue())) {

										String strValueName;
										try {
											strValueName = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources().getIdentifier(
											                   objMPLDCPDeviceConfigRowValue.getKey(), "string",
											                   m_activityDeviceConfig.getPackageName()));
										} catch (Exception e) {
											strValueName = objMPLDCPDeviceConfigRowValue
											               .getKey();
										}
										objSelectRow.setValueName(strValueName);
										break;
									}
								}


								//2.生成选择列表
								RowValue objRowValueCurrent = new RowValue();
								objRowValueCurrent
								.setValue(objConfigItem.getValue());



								ArrayList<RowValue> listRowValue = new ArrayList<RowValue>();
								ArrayList<String> List_strValue = (ArrayList) objConfigItem.
								                                  getValueList();
								int nListSize = objConfigItem.getValueList()
								                .size();


								for (int k = 0; k < nListSize;
								     k++) {
									RowValue objListRowValue = new RowValue();

									String strTempValue = List_strValue.get(k);
									objListRowValue.setValue(strTempValue);
									objListRowValue.setValueName(strTempValue);



									for (int l = 0; l <
									     listMPLDCPDeviceConfigRowValue.size(); l++) {
										MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue = listMPLDCPDeviceConfigRowValue
										        .get(l);
										if (objMPLDCPDeviceConfigRowValue.getValue().equals(strTempValue)) {
											String strValueName;
											try {
												strValueName = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources().getIdentifier(
												                   objMPLDCPDeviceConfigRowValue.getKey(), "string",
												                   m_activityDeviceConfig.getPackageName()));
											} catch (Exception e) {
												strValueName = objMPLDCPDeviceConfigRowValue
												               .getKey();
											}
											objListRowValue.setValueName(strValueName);
											break;
										}


									}
									listRowValue.add(objListRowValue);
								}


								objSelectRow.setRowValueList(listRowValue);

								break;
							}
							case 11: {
								PadEmptyRow objPadEmptyRow = (PadEmptyRow) objRow;

								String strValue = objMPLDCPDeviceConfig
								                  .findConfigItem(objPadEmptyRow.getID()).getValue();
								objPadEmptyRow.setValue(strValue);
								objPadEmptyRow.setValueName(strValue);

								// The row's text is passed through converSpecialXMLToXML and
								// parsed back into an event object, replacing
								// m_objMDEScheduleTime, so the next apply sends what the device
								// reported.
								StringtoObject_motiondetectionevent ConvertorCall = new StringtoObject_motiondetectionevent();
								m_objMDEScheduleTime = ConvertorCall.convert(converSpecialXMLToXML(strValue));
								// The whole reply is also kept for the sub-view that opens when
								// this row is clicked.
								m_objMPLDCPDeviceConfig = objMPLDCPDeviceConfig;
								break;
							}
							case 12: {
								PadEmptyRow objPadEmptyRow = (PadEmptyRow) objRow;

								String strValue = objMPLDCPDeviceConfig
								                  .findConfigItem(objPadEmptyRow.getID()).getValue();
								objPadEmptyRow.setValue(strValue);
								objPadEmptyRow.setValueName(strValue);

								StringtoObject_motiondetectionevent ConvertorCall = new StringtoObject_motiondetectionevent();
								// Types 12, 13 and 14 follow the same pattern for the detection
								// area, alarm output and PTZ action objects.
								m_objMDEDetectionArea = ConvertorCall.convert(converSpecialXMLToXML(strValue));
								m_objMPLDCPDeviceConfig = objMPLDCPDeviceConfig;
								break;
							}
							case 13: {
								PadEmptyRow objPadEmptyRow = (PadEmptyRow) objRow;

								String strValue = objMPLDCPDeviceConfig
								                  .findConfigItem(objPadEmptyRow.getID()).getValue();
								objPadEmptyRow.setValue(strValue);
								objPadEmptyRow.setValueName(strValue);

								StringtoObject_motiondetectionevent ConvertorCall = new StringtoObject_motiondetectionevent();
								m_objMDEAlarmOutAction = ConvertorCall.convert(converSpecialXMLToXML(strValue));
								m_objMPLDCPDeviceConfig = objMPLDCPDeviceConfig;
								break;
							}
							case 14: {
								PadEmptyRow objPadEmptyRow = (PadEmptyRow) objRow;

								String strValue = objMPLDCPDeviceConfig
								                  .findConfigItem(objPadEmptyRow.getID()).getValue();
								objPadEmptyRow.setValue(strValue);
								objPadEmptyRow.setValueName(strValue);

								StringtoObject_motiondetectionevent ConvertorCall = new StringtoObject_motiondetectionevent();
								m_objMDEAlarmPTZAction = ConvertorCall.convert(converSpecialXMLToXML(strValue));
								m_objMPLDCPDeviceConfig = objMPLDCPDeviceConfig;
								break;
							}
							case 15: {
								PadEmptyRow objPadEmptyRow = (PadEmptyRow) objRow;

								String strValue = objMPLDCPDeviceConfig
								                  .findConfigItem(objPadEmptyRow.getID()).getValue();
								objPadEmptyRow.setValue(strValue);
								objPadEmptyRow.setValueName(strValue);

								StringtoObject_motiondetectionevent ConvertorCall = new StringtoObject_motiondetectionevent();
								m_objMDEScheduleRecordPolicy = ConvertorCall.convert(converSpecialXMLToXML(strValue));
								m_objMPLDCPDeviceConfig = objMPLDCPDeviceConfig;
								// Besides the policy object, the record type is read from
								// ID_ScheduleRecordType in this reply and must parse as an
								// integer; getUIValue sends it back on apply.
								m_nRecordType = Integer.valueOf(m_objMPLDCPDeviceConfig.findConfigItem("ID_ScheduleRecordType").getValue());
								break;
							}
						}
					}
				}
			}
		}
		// Visibility rules run only after every row has its new value, because they compare
		// against those values.
		refreshView();
	}

	private void showSystemOperationDialog(final String p_strMessage)
	{
		// Confirmation for the restart and reset buttons; the positive button commits at once
		// through manualCommit.
		AlertDialog.Builder objBuilder = new AlertDialog.Builder(m_activityDeviceConfig);
		objBuilder
		.setTitle(R.string.TK_Tip)
		.setIcon(R.drawable.dialogicon_warningmessage)
		.setMessage(p_strMessage)
		.setPositiveButton(R.string.TK_Continue,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The action is chosen by comparing the message with the two resource strings. Any
				// other message leaves both flags unchanged but still commits.
				if (p_strMessage.equals(m_activityDeviceConfig.getString(R.string.TK_NoteSureRestart)))
				{
					m_bRestartDevice = true;
					m_bResetDevice = false;
				}
				else if (p_strMessage.equals(m_activityDeviceConfig.getString(R.string.TK_NoteSureRestore)))
				{
					m_bRestartDevice = false;
					m_bResetDevice = true;
				}

				manualCommit();
			}
		})
		.setNegativeButton(R.string.TK_Cancel,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling clears both flags, so a later apply on this page sends false for both
				// buttons.
				m_bRestartDevice = false;
				m_bResetDevice = false;
			}
		})
		;
		AlertDialog objDialog = objBuilder.create();
		// Gravity is set on the dialog's window before show, so the dialog opens centred.
		objDialog.getWindow().setGravity(Gravity.CENTER);
		objDialog.show();
	}

	protected void manualCommit(){
		// As with the apply button, no wait dialog appears, because startWorks shows one only for
		// a refresh.
		m_curButtonID = ACTION_APPLY;
		startWorks();
	}

	/**
	 * Replaces the schedule object that getUIValue serializes for ID_Schedule_Time on the next
	 * apply.
	 */
	public void setMDEScheduleTime(MotionDetectionEvent objMDEScheduleTime) {
		this.m_objMDEScheduleTime = objMDEScheduleTime;
	}

	/**
	 * Builds a page with a back button labelled strBtnBackText, creates the rows and the handler
	 * and, except on the system page, refreshes at once.
	 */
	public PadDeviceConfigItemView(Activity activityDeviceConfig,
	                               DeviceConfigNode objDeviceConfigNode,
	                               MPLDCPDeviceConfigUI objMPLDCPDeviceConfigUI, String strBtnBackText,
	                               PribetraDeviceInfo objPribetraDeviceInfo, LinearLayout p_DeviceConfigMainLayout) {
		super(activityDeviceConfig);
		m_objMPLDCPDeviceConfigUI = objMPLDCPDeviceConfigUI;
		m_objDeviceConfigNode = objDeviceConfigNode;
		m_objPribetraDeviceInfo = objPribetraDeviceInfo;
		m_DeviceConfigMainLayout = p_DeviceConfigMainLayout;

		m_activityDeviceConfig = activityDeviceConfig;

		String strTitle = "";
		try {
			// The title is the node name resolved as a string resource, or the name itself when no
			// resource matches.
			strTitle = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources().getIdentifier(
			                objDeviceConfigNode.getName(), "string", m_activityDeviceConfig.getPackageName()));
		} catch (Exception e) {
			strTitle = objDeviceConfigNode.getName();
		}

		m_tvDeviceConfigRightTitle.setText(strTitle);
		// setVisibility(4) is View.INVISIBLE, so the apply button keeps its space but stays
		// hidden. It becomes visible below only after a refresh has been started, and on
		// DeviceConfig_SystemConfig it stays hidden.
		m_btnDeviceConfigApply.setVisibility(4);

		m_btnDeviceConfigApply.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_curButtonID = ACTION_APPLY;
				startWorks();
			}
		});

		m_btnDeviceConfigBack.setText(strBtnBackText);
		// The text is set before the null check; a null label hides the back button with
		// View.INVISIBLE.
		if (strBtnBackText == null) {
			m_btnDeviceConfigBack.setVisibility(4);
		}
		// initUI must run before any refresh so that m_listSections holds the rows that getUIValue
		// reads and setUIValue fills.
		initUI();

		// The handler is created before manualRefresh, so it already exists when the worker posts
		// its result.
		initHandler();

		//非系统配置界面时,初始刷新一次并显示应用按钮
		if (!m_objMPLDCPDeviceConfigUI.getID().equals("DeviceConfig_SystemConfig"))
		{
			// On DeviceConfig_SystemConfig no initial refresh is made; there, getUIValue sends
			// only the restart and reset flags.
			manualRefresh();
			// 0 is View.VISIBLE.
			m_btnDeviceConfigApply.setVisibility(0);
		}
	}

	/**
	 * Shows the apply button immediately and makes no initial refresh on any page; otherwise it
	 * sets up the page like the constructor above.
	 */
	public PadDeviceConfigItemView(Activity activityDeviceConfig,
	                               DeviceConfigNode objDeviceConfigNode,
	                               MPLDCPDeviceConfigUI objMPLDCPDeviceConfigUI, String strBtnBackText,
	                               PribetraDeviceInfo objPribetraDeviceInfo, boolean p_bShowNVMSSystemConfig, LinearLayout p_DeviceConfigMainLayout) {
		super(activityDeviceConfig);
		m_objMPLDCPDeviceConfigUI = objMPLDCPDeviceConfigUI;
		m_objDeviceConfigNode = objDeviceConfigNode;
		m_objPribetraDeviceInfo = objPribetraDeviceInfo;
		m_DeviceConfigMainLayout = p_DeviceConfigMainLayout;
		m_activityDeviceConfig = activityDeviceConfig;

		String strTitle = "";
		try {
			strTitle = m_activityDeviceConfig.getString(m_activityDeviceConfig.getResources().getIdentifier(
			                objDeviceConfigNode.getName(), "string", m_activityDeviceConfig.getPackageName()));
		} catch (Exception e) {
			strTitle = objDeviceConfigNode.getName();
		}

		m_tvDeviceConfigRightTitle.setText(strTitle);
		m_btnDeviceConfigApply.setVisibility(0);

		m_btnDeviceConfigApply.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_curButtonID = ACTION_APPLY;
				startWorks();
			}
		});

		m_btnDeviceConfigBack.setText(strBtnBackText);
		if (strBtnBackText == null) {
			m_btnDeviceConfigBack.setVisibility(4);
		}
		initUI();

		initHandler();

	}

}
