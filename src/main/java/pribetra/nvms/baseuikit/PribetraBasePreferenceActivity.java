/*
 * Base preference activity whose only addition is a public device-info field, null until assigned.
 */
package pribetra.nvms.baseuikit;

import android.preference.PreferenceActivity;

import pribetra.nvms.common.PribetraDeviceInfo;

/**
 * 基类: 首选项设置Activity
 * 
 *
 */
public class PribetraBasePreferenceActivity extends PreferenceActivity {
	public PribetraDeviceInfo m_objPribetraDeviceInfo;
}
