/*
 * Lists recorded video files from the app's internal files directory and, when external storage is
 * mounted, from a media folder on the SD card, showing one section per location inside a scroll
 * view. onCreate applies the language from the launching intent, scans both directories and then
 * builds the UI. The two file lists and m_layoutAllSections are shared state that the row
 * listeners, the playback result handler and the storage receiver all read, clear and rebuild.
 * Tapping a row opens LocalPlayBackActivity for that file, and a long press confirms and then
 * deletes the file and its row.
 */
package pribetra.local.playback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import miravio.ipac.system.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;
import pribetra.nvms.baseuikit.PribetraItemLine;
import pribetra.nvms.viewkit.EmptyRow;
import pribetra.nvms.viewkit.Section;

public class QueryLocalRecordActivity extends Activity
{
	/**
	 * Sorted record files from the internal directory, one per row in the internal section, so
	 * list removals must stay in step with view removals.
	 */
	private ArrayList<File> m_listMobileRecordFile=new ArrayList<File>();
	private ArrayList<File> m_listSDCardRecordFile=new ArrayList<File>();
	private PribetraBaseLinearLayout m_layoutAllSections;
	/**
	 * Request code sent with the playback launch; onActivityResult acts only when the returned
	 * result code equals m_nIntentResult.
	 */
	private int m_nIntentRequest=16;
	private int m_nIntentResult=17;
	/**
	 * Whether the last scan saw external storage as MEDIA_MOUNTED; forwarded to playback and
	 * compared with its returned value to decide on a rescan.
	 */
	private boolean m_bSDCardExist=false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{	
		Intent intent = getIntent();
		String strLanguageType=intent.getStringExtra("CurrentClientSystemLanguage");
		// Applied before super.onCreate so resources loaded afterwards use the chosen locale.
		initLanguage(strLanguageType);
		super.onCreate(savedInstanceState);

		// The lists must be filled before initUI, which picks the empty layout or the list layout
		// by their sizes.
		initLocalRecordFileList();
		initUI();
    }
	
	@Override
    protected void onResume()
	{
    	super.onResume();
    	// Registered here and unregistered in onPause, so mount broadcasts are handled only while
    	// the activity is in the foreground.
    	registerSDCardReceiver();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	unregisterReceiver(m_listenerSDCard);
    }
	
	private void initLocalRecordFileList()
	{
		// Only the exact MEDIA_MOUNTED state counts, so a read-only card leaves the SD list empty.
		m_bSDCardExist=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		if(m_bSDCardExist)
		{
			String strDirectory=createStorageCatalogue();
			m_listSDCardRecordFile=initRecordItemList(strDirectory);
		}
		
		// The internal directory is scanned on every call, whatever the external storage state.
		m_listMobileRecordFile=initRecordItemList("/data/data/miravio.ipac.system/files");
	}
	
	/**
	 * Returns the entries accepted by RecordFileFilter, sorted; a path that is not a directory, or
	 * a listing that returns null, gives an empty list.
	 */
	private ArrayList<File> initRecordItemList(String strPath)
	{
		File objFile=new File(strPath);
        ArrayList<File> listFile=new ArrayList<File>();
        if(objFile.isDirectory())
        {
	       	File[] arrFiles=objFile.listFiles(new RecordFileFilter());
	        if(arrFiles!=null)
	        {
	        	for(File file:arrFiles)
	        	{
	        		listFile.add(file);
	        	}
	        	// File ordering compares path strings, so "rec_10" sorts before "rec_9" while
	        	// "rec_02" sorts before "rec_10".
	        	Collections.sort(listFile);
	        }
        }
        return listFile;
	}
	
	/**
	 * When both lists are empty, m_layoutAllSections is never created and stays null, which
	 * refreshSections later checks to decide whether the whole UI must be built.
	 */
	private void initUI()
	{
		PribetraBaseLinearLayout layoutMain=new PribetraBaseLinearLayout(this);
        layoutMain.setGravity(Gravity.CENTER);
        layoutMain.setOrientation(PribetraBaseLinearLayout.VERTICAL);
        layoutMain.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
        if(m_listMobileRecordFile.size()==0&&m_listSDCardRecordFile.size()==0)
        {
        	TextView tvError=new TextView(this);
        	tvError.setTextAppearance(this, android.R.style.TextAppearance_Large);
        	tvError.setTextColor(Color.RED);
        	tvError.setGravity(Gravity.CENTER);
        	layoutMain.addView(tvError);
        	
        	CustomSetBackground();
        	setContentView(layoutMain);
        }
        else
        {
        	PribetraBaseScrollView scrollView=new PribetraBaseScrollView(this);
        	// Weight 1 lets the scroll view take all remaining height in the vertical root.
        	scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1));
        	layoutMain.addView(scrollView);
        	
        	m_layoutAllSections=new PribetraBaseLinearLayout(this);
        	m_layoutAllSections.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,1));
        	m_layoutAllSections.setOrientation(PribetraBaseLinearLayout.VERTICAL);
        	scrollView.addView(m_layoutAllSections);
        	
        	addSections(m_layoutAllSections);
        	
        	CustomSetBackground();
        	setContentView(layoutMain);
        }
	}
	
	/**
	 * Internal section first, then SD card section, each titled with its first file's parent
	 * directory. A section's children alternate row, divider, row, with no divider after the last
	 * row, so row k sits at child 2k and the divider below it at 2k+1.
	 */
	private void addSections(PribetraBaseLinearLayout layoutAllSections)
	{
		if(m_listMobileRecordFile.size()>0)
		{
        	Section objSection=new Section(this," ("+m_listMobileRecordFile.get(0).getParent()+")");
        	PribetraBaseLinearLayout.LayoutParams layoutParams=new PribetraBaseLinearLayout.LayoutParams(PribetraBaseLinearLayout.LayoutParams.FILL_PARENT,PribetraBaseLinearLayout.LayoutParams.WRAP_CONTENT);
        	// A smaller bottom margin is used when the SD section will follow directly below.
        	if(m_listSDCardRecordFile.size()>0)
        	{
        		layoutParams.setMargins(0, 30, 0, 10);
        	}
        	else
        	{
        		layoutParams.setMargins(0, 30, 0, 30);
        	}
        	objSection.setLayoutParams(layoutParams);
        	for(int i=0;i<m_listMobileRecordFile.size();i++)
    		{
    			// Each listener captures its own final file, row and section layout, so deletion
    			// touches only that row's section.
    			final File objRecordFile=m_listMobileRecordFile.get(i);
    			if(objRecordFile==null)
    			{
    				return;
    			}
        		final EmptyRow item=new EmptyRow(this,"",objRecordFile.getName());
        		item.setDrawableRight(R.drawable.realtimevideostartplay);

        		final PribetraBaseLinearLayout layoutSection=objSection.getSectionLayout();
        		layoutSection.addView(item);
        		
        		PribetraItemLine line=new PribetraItemLine(this);
        		if(i<m_listMobileRecordFile.size()-1)
        		{
        			layoutSection.addView(line);
        		}
        		
        		// Playback receives the path, the language extra this activity was started with,
        		// and the storage flag; its result returns to onActivityResult.
        		item.setOnClickListener(new OnClickListener(){
					public void onClick(View v) 
					{
						Intent intentPlayRecordFile=new Intent(QueryLocalRecordActivity.this,LocalPlayBackActivity.class);
						
						intentPlayRecordFile.putExtra("FilePath", objRecordFile.getPath());
						Intent intentCurrentClientSystemLanguage=getIntent();
						intentPlayRecordFile.putExtra("CurrentClientSystemLanguage", intentCurrentClientSystemLanguage.getStringExtra("CurrentClientSystemLanguage"));
						intentPlayRecordFile.putExtra("SDCardExist", m_bSDCardExist);
						startActivityForResult(intentPlayRecordFile,m_nIntentRequest);
					}
        		});
        		
        		item.setOnLongClickListener(new OnLongClickListener(){
					public boolean onLongClick(View view) 
					{
						// Returning true consumes the long press, so no click (and no playback)
						// follows it.
						new AlertDialog.Builder(QueryLocalRecordActivity.this)
						.setTitle(QueryLocalRecordActivity.this.getString(R.string.TK_Tip))
						.setMessage(QueryLocalRecordActivity.this.getString(R.string.TK_ConfirmDelete))
						.setPositiveButton(QueryLocalRecordActivity.this.getString(R.string.TK_Continue), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								if(objRecordFile.exists())
								{
									// The index is read before the list changes. A row that is not
									// last loses the divider below it at nIndex*2+1; the last row
									// has none below, so the divider above it at (nIndex-1)*2+1
									// goes, e.g. with three rows deleting index 2 removes child 3.
									// Then the row and the list entry are removed.
									int nIndex=m_listMobileRecordFile.indexOf(objRecordFile);
									objRecordFile.delete();
									if(nIndex<m_listMobileRecordFile.size()-1)
				          			{
										layoutSection.removeView(layoutSection.getChildAt(nIndex*2+1));
				          			}
				          			else
				          			{
				          				layoutSection.removeView(layoutSection.getChildAt((nIndex-1)*2+1));
				          			}
									layoutSection.removeView(item);
				          			m_listMobileRecordFile.remove(nIndex);
								}
							}
						})
						.setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
							}
						})
						.show();
						return true;
					}			
        		});
    		}
        	layoutAllSections.addView(objSection);
		}
		
		if(m_listSDCardRecordFile.size()>0)
		{
			// Same build as the internal section, with the title prefixed by the SD card label.
			Section objSection=new Section(this,getString(R.string.TK_SDCard)+" ("+m_listSDCardRecordFile.get(0).getParent()+")");
        	PribetraBaseLinearLayout.LayoutParams layoutParams=new PribetraBaseLinearLayout.LayoutParams(PribetraBaseLinearLayout.LayoutParams.FILL_PARENT,PribetraBaseLinearLayout.LayoutParams.WRAP_CONTENT);
        	// Equal margins because this is always the last section.
        	layoutParams.setMargins(0, 30, 0, 30);
        	objSection.setLayoutParams(layoutParams);
        	for(int i=0;i<m_listSDCardRecordFile.size();i++)
    		{
    			final File objRecordFile=m_listSDCardRecordFile.get(i);
    			if(objRecordFile==null)
    			{
    				return;
    			}
        		final EmptyRow item=new EmptyRow(this,"",objRecordFile.getName());
        		item.setDrawableRight(R.drawable.realtimevideostartplay);

        		final PribetraBaseLinearLayout layoutSection=objSection.getSectionLayout();
        		layoutSection.addView(item);
        		
        		PribetraItemLine line=new PribetraItemLine(this);
        		if(i<m_listSDCardRecordFile.size()-1)
        		{
        			layoutSection.addView(line);
        		}
        		
        		item.setOnClickListener(new OnClickListener(){
					public void onClick(View v) 
					{
						Intent intentPlayRecordFile=new Intent(QueryLocalRecordActivity.this,LocalPlayBackActivity.class);
						
						intentPlayRecordFile.putExtra("FilePath", objRecordFile.getPath());
						Intent intentCurrentClientSystemLanguage=getIntent();
						intentPlayRecordFile.putExtra("CurrentClientSystemLanguage", intentCurrentClientSystemLanguage.getStringExtra("CurrentClientSystemLanguage"));
						intentPlayRecordFile.putExtra("SDCardExist", m_bSDCardExist);
						startActivityForResult(intentPlayRecordFile,m_nIntentRequest);
					}
        		});
        		
        		item.setOnLongClickListener(new OnLongClickListener(){
					public boolean onLongClick(View view) 
					{
						new AlertDialog.Builder(QueryLocalRecordActivity.this)
						.setTitle(QueryLocalRecordActivity.this.getString(R.string.TK_Tip))
						.setMessage(QueryLocalRecordActivity.this.getString(R.string.TK_ConfirmDelete))
						.setPositiveButton(QueryLocalRecordActivity.this.getString(R.string.TK_Continue), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								if(objRecordFile.exists())
								{
									// Same divider-index scheme as the internal section, applied
									// to the SD list.
									int nIndex=m_listSDCardRecordFile.indexOf(objRecordFile);
									objRecordFile.delete();
									if(nIndex<m_listSDCardRecordFile.size()-1)
				          			{
										layoutSection.removeView(layoutSection.getChildAt(nIndex*2+1));
				          			}
				          			else
				          			{
				          				layoutSection.removeView(layoutSection.getChildAt((nIndex-1)*2+1));
				          			}
									layoutSection.removeView(item);
				          			m_listSDCardRecordFile.remove(nIndex);
								}
							}
						})
						.setNegativeButton(R.string.TK_Cancel, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which) 
							{
								dialog.dismiss();
							}
						})
						.show();
						return true;
					}			
        		});
    		}
        	layoutAllSections.addView(objSection);
		}
		
	}
	
	/**
	 * Orientations other than landscape and portrait leave the window background as it was.
	 */
	private void CustomSetBackground()
	{
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			this.getWindow().setBackgroundDrawableResource(R.drawable.recordbackground_img_land);
		}
		else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			this.getWindow().setBackgroundDrawableResource(R.drawable.recordbackground_img_port);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Only the background follows the new orientation; the view tree is kept.
		CustomSetBackground();
	}
	
	/**
	 * On result code 17 the returned language is applied, and if playback saw a different storage
	 * state than the last scan, both lists and the section views are cleared and rebuilt.
	 * m_layoutAllSections exists here because rows can only be tapped in the list layout.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==m_nIntentResult)
		{
			String strLanguageType=data.getStringExtra("ReturnCurrentClientSystemLanguage");
			initLanguage(strLanguageType);
			boolean bSDCardExist=data.getBooleanExtra("ReturnSDCardExist", false);
			if(bSDCardExist!=m_bSDCardExist)
			{
				m_layoutAllSections.removeAllViews();
				m_listMobileRecordFile.clear();
				m_listSDCardRecordFile.clear();
				
				initLocalRecordFileList();
				addSections(m_layoutAllSections);
			}
		}
	}
	
	/**
	 * Null keeps the current locale; the Chinese-language name selects Locale.CHINESE and any
	 * other value English.
	 */
	private void initLanguage(String strLanguageType)
	{
    	if(strLanguageType!=null)
    	{
    		if(strLanguageType.equals("中文"))
        	{
        		changeLanguage(Locale.CHINESE);
        	}
        	else
        	{
        		changeLanguage(Locale.ENGLISH);
        	}
    	}
	}
	
	private void changeLanguage(Locale locale) 
	{
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Changes this activity's Resources configuration so later getString calls resolve in the
		// new locale; views already built keep their text.
		config.locale = locale;
		resources.updateConfiguration(config, dm);
	}
	
	private void registerSDCardReceiver()
	{
    	IntentFilter filter = new IntentFilter();   
    	//拔出  
    	filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    	//插入  
    	filter.addAction(Intent.ACTION_MEDIA_MOUNTED);  
    	// Media mount broadcasts carry a file: URI, so the filter needs this scheme to match them.
    	filter.addDataScheme("file");
    	registerReceiver(m_listenerSDCard, filter); 
     }
	
	/**
	 * Both branches follow the same steps and differ only in the toast. The size guard skips
	 * removeAllViews when both lists are empty, the case in which initUI may have left
	 * m_layoutAllSections null.
	 */
	private final BroadcastReceiver m_listenerSDCard = new BroadcastReceiver()
	{
        public void onReceive(Context context, Intent intent)
        {
        	if(intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED))
        	{
        		if(m_listMobileRecordFile.size()>0||m_listSDCardRecordFile.size()>0)
        		{
        			m_layoutAllSections.removeAllViews();
        		}
        		m_listMobileRecordFile.clear();
        		m_listSDCardRecordFile.clear();
        		Toast.makeText(context, R.string.TK_SDCardError, Toast.LENGTH_SHORT).show();
        		initLocalRecordFileList();
        		// Rescans first so refreshSections builds from the new lists.
        		refreshSections();
        	}
        	else if(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED))
        	{
        		if(m_listMobileRecordFile.size()>0||m_listSDCardRecordFile.size()>0)
        		{
        			m_layoutAllSections.removeAllViews();
        		}
        		m_listMobileRecordFile.clear();
        		m_listSDCardRecordFile.clear();
        		Toast.makeText(context, R.string.TK_SDCardPlug, Toast.LENGTH_SHORT).show();
        		initLocalRecordFileList();
        		refreshSections();
        	}
        } 
	};
	
	/**
	 * With a null container the empty layout was shown, so the whole UI is rebuilt (showing the
	 * empty layout again if still nothing is found); otherwise sections are appended to the
	 * existing, already cleared container.
	 */
	private void refreshSections()
	{
		if(m_layoutAllSections==null)
		{
			initUI();
		}
		else
		{
			addSections(m_layoutAllSections);
		}
	}
	
	/**
	 * Ensures the DCIM folder and its media subfolder exist under the fixed /sdcard path and
	 * returns the subfolder path with a trailing slash.
	 */
	private String createStorageCatalogue()
	{
    	String strDir="";
    	File dir=new File("/sdcard/DCIM/");
    	if(!dir.exists())
		{
			// mkdir creates one level only, so the parent is made before the subfolder.
			dir.mkdir();
		}
    	dir=new File("/sdcard/DCIM/100MEDIA/");
    	if(!dir.exists())
    	{
	    	dir.mkdir();
    	}
    	strDir="/sdcard/DCIM/100MEDIA/";
    	return strDir;
     }
}
