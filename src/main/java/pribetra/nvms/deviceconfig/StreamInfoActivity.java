/*
 * Shows the streams of each channel of a device as a read-only list and opens live video for the
 * stream the user taps. On creation it reads the device info from the intent and starts a refresh,
 * whose request asks for the stream info config. When the reply arrives, setUIValue builds one
 * card per channel: a title from the channel name, then one clickable row per stream. Clicking a
 * row writes the channel, name and stream index into the shared device info and starts
 * LiveVideoActivity with it.
 */
package pribetra.nvms.deviceconfig;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.ChannelsItem;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseView;
import pribetra.nvms.common.CommonUIControl;
import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.livevideo.LiveVideoActivity;
import pribetra.nvms.mpldcp.MPLDCPDeviceConfig;

public class StreamInfoActivity extends PribetraDeviceConfigActivity
{
	private PribetraBaseLinearLayout m_layoutMain;

 

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		// The base onCreate runs before setContentView, so its toolbar lookup does not find this
		// screen's layout, and the background is set again once the content is in place.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.streaminfo);
		CustomSetBackground();
		findViewsByID();
		// The device info must be loaded before manualRefresh, because getUIValue puts it into the
		// request that the worker sends.
		initObjPribetraDeviceInfo();
		manualRefresh();
	}

	
	void findViewsByID() 
	{
		m_layoutMain	= (PribetraBaseLinearLayout) findViewById(R.id.streaminfo_Layout_Main);	
	}

	
	void initObjPribetraDeviceInfo()
	{
		// The device info comes from the intent extra "PribetraDeviceInfo" and is later changed
		// and passed on by the stream click handler.
		m_objPribetraDeviceInfo = (PribetraDeviceInfo) getIntent().getSerializableExtra("PribetraDeviceInfo");
	}

	

	protected MPLDCPDeviceConfig getUIValue() 
	{
		MPLDCPDeviceConfig result = new MPLDCPDeviceConfig();
		// Only the config id and device info are sent; the reply is expected to carry the channel
		// count and per-channel lists that setUIValue reads.
		result.setDevcieConfigID("DeviceConfig_StreamInfo");		
		result.setDeviceinfo(m_objPribetraDeviceInfo);
		
		return result;
	}



	protected void setUIValue(MPLDCPDeviceConfig objDeviceConfig) 
	{	
		// A non-numeric count throws NumberFormatException; a count of 0 or less adds no cards.
		// Channels are numbered from 1.
		int nChannelNum=Integer.valueOf(objDeviceConfig.getConfigItemValue("ID_Channel_Num"));		
		for(int i = 1 ; i <= nChannelNum ; i++)
		{
			//initial every item
			LinearLayout Item_Layout = new LinearLayout(this);
	        Item_Layout.removeAllViews();
	        LinearLayout.LayoutParams lpItemLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
	        		LinearLayout.LayoutParams.WRAP_CONTENT);
			// The last channel card gets a 92-pixel bottom margin instead of 24, so it is not
			// hidden under the bottom of the screen.
			if(i == nChannelNum)
				lpItemLayout.setMargins(24,24,24,92);
			else
				lpItemLayout.setMargins(24,24,24,24);
	        Item_Layout.setLayoutParams(lpItemLayout);
	        Item_Layout.setOrientation(LinearLayout.VERTICAL);
	        Item_Layout.setBackgroundResource(R.drawable.shape_background);
	        
	       //Item_Title
	        TextView Item_Title = new TextView(this);
	        Item_Title.setSingleLine(true);				
	        Item_Title.setEllipsize(TextUtils.TruncateAt.END);	
	        Item_Title.setTextSize(18);
	        Item_Title.setHeight(70);
	        Item_Title.setPadding(15, 0, 0, 0);
	        Item_Title.setGravity(android.view.Gravity.CENTER_VERTICAL);
	        Item_Title.setTextColor(getResources().getColor(R.color.ItemTitleColor));	
	        String strItemTitle= createItemId("ID_Channel_Name", i);	
	        final String Name=objDeviceConfig.getConfigItemValue(strItemTitle);
	        // An empty channel name gives the channel label followed by the index, e.g. label +
	        // "3" for channel 3; otherwise the label is followed by the name.
	        Item_Title.setText(objDeviceConfig.getConfigItemValue(strItemTitle).equals("")?
	        		(getString(R.string.TK_Channel)+i)
	        		:(getString(R.string.TK_Channel)
	        				+objDeviceConfig.getConfigItemValue(strItemTitle)));

	        Item_Layout.addView(Item_Title);   
	        
	        //Item_Line
	        PribetraBaseView Item_Line = new PribetraBaseView(this);
	        LinearLayout.LayoutParams lpItem_Line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2);
	        Item_Line.setLayoutParams(lpItem_Line);
	        Item_Line.setBackgroundColor(getResources().getColor(R.color.LineColor));
	        Item_Layout.addView(Item_Line);  
		    //StreamInfo
            ArrayList<String> value=objDeviceConfig.getValueList(strItemTitle);
            // The stream list is read under the same key as the channel name, e.g.
            // "ID_Channel_Name_2", and j runs from 1 so it can serve as the stream id.
            for(int j = 1; j <= value.size(); j++)
            {
               
                final int nCameraId=i;
                final int k=j;
                // Each entry must split on ",:,:" into exactly five parts: "a,:,:b,:,:c,:,:d,:,:e"
                // gives title "a" and summary "b(c*dfps)".
                String[] tempStreamValue=value.get(j-1).split(",:,:");
                // A malformed entry ends all of setUIValue: this channel's card is never attached,
                // and later channels are not built.
                if(tempStreamValue.length!=5)
            	{
            		return;
            	}                
                
                String StreamInfoItem_Title=tempStreamValue[0];
                String StreamInfoItem_Value=tempStreamValue[1]+"("+tempStreamValue[2]+"*"+tempStreamValue[3]+"fps)";
                ChannelsItem StreamInfoItem=new ChannelsItem(StreamInfoActivity.this, String.valueOf(i),
                        StreamInfoItem_Title, "",-1,R.drawable.realtimevideostartplay);
                StreamInfoItem.setSummary(StreamInfoItem_Value);
                Item_Layout.addView(StreamInfoItem);
                
                if(j<value.size())
                {
	                PribetraBaseView Item_Line_StreamInfo = new PribetraBaseView(StreamInfoActivity.this);
	    	        LinearLayout.LayoutParams lpItem_Line_StreamInfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2);
	    	        Item_Line_StreamInfo.setLayoutParams(lpItem_Line_StreamInfo);
	    	        Item_Line_StreamInfo.setBackgroundColor(getResources().getColor(R.color.LineColor));
	    	        Item_Layout.addView(Item_Line_StreamInfo); 
    	        }                 
                              	   
                // nCameraId, k and Name are copied into final locals so that each row's listener
                // keeps its own channel index, 1-based stream index and raw channel name.
                StreamInfoItem.setOnClickListener(new View.OnClickListener() 
                {
                    public void onClick(View v) 
                    {       
                        m_objPribetraDeviceInfo.setCameraID(nCameraId);
                        m_objPribetraDeviceInfo.setChannelName(Name);
                        m_objPribetraDeviceInfo.setStreamID(k);
                        m_objPribetraDeviceInfo.setDeviceID(m_objPribetraDeviceInfo.getDeviceID());
                        Intent intent = new Intent(StreamInfoActivity.this,LiveVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PribetraDeviceInfo", m_objPribetraDeviceInfo);
                        bundle.putString("DeviceIP", getIntent().getStringExtra("DeviceIP"));
                        intent.putExtras(bundle);
                        startActivity(intent);   
                    }
                  });
            }
		        
	        // Cards are appended to the main layout, and nothing here clears it first.
	        m_layoutMain.addView(Item_Layout);
		}		
		
	}
		

		
	
	
	/**
	 * Example: ("ID_Channel_Name", 2) gives "ID_Channel_Name_2".
	 */
	public String createItemId(String strItemIdKeyString, int nChannelIndex)  
	{
		return (strItemIdKeyString + "_" + String.valueOf(nChannelIndex));  
	}
	
	/**
	 * Unlike createItemId it adds no separator: ("X", 2) gives "X2".
	 */
	public String createItemTitle(String strResourceIdString, int nChannelIndex)  
	{
		return (strResourceIdString + String.valueOf(nChannelIndex));  
	}
	

	
	/**
	 * Only refresh gets a wait dialog on this screen; an apply shows none.
	 */
	protected void createWaitProgressDialog()
	{
		switch(m_curMenuItemID)
		{		
		
		case MENU_ITEM_REFRESH:
			m_waitProgressDialog = CommonUIControl.showProgressDialog(this, "", getString(R.string.TK_GetStreamInfo), true, true, null);
			break;
		default:
			break;
		}
	}



	/**
	 * Reapplies the orientation background; the base method already does this, so the second call
	 * repeats the same choice.
	 */
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		CustomSetBackground();
	}
}
