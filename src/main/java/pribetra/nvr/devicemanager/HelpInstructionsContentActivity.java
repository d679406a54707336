/*
 * Pages through the images of one help topic. initImages reads the "InstructionsType" extra and
 * the locale language to choose a title and an array of drawables. findViewsByID hands that array
 * to the gallery adapter and builds one indicator dot per image. setViewsListener moves the
 * highlighted dot as the gallery selection changes. initImages must run first, otherwise the
 * adapter and the dots would use the empty initial array.
 */
package pribetra.nvr.devicemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import miravio.ipac.system.R;

import pribetra.nvms.baseuikit.InViewHelpInstructionsContentAdapter;
import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseGallery;

//使用说明内容界面
public class HelpInstructionsContentActivity extends PribetraBaseActivity {
	PribetraBaseGallery m_galleryInstructionsContent;
	LinearLayout m_layoutPageIndicator;
	/**
	 * Starts with length 0 until initImages replaces it with the chosen topic's drawables.
	 */
	private int m_imgInstructionsContent[] = new int[]{};
	/**
	 * One dot per image, with the same index as the gallery position it marks.
	 */
	private ImageView m_imvPageIndicators[];
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inviewhelpinstructionscontent);
		
		initImages();
		findViewsByID();
		setViewsListener();
	}
	
	void initImages() {
		// A missing extra defaults to 1, the add-device topic.
		int nInstructionsType = getIntent().getIntExtra("InstructionsType", 1);
		
		// Any language other than "zh" falls through to the English image sets and titles.
		String strLanguage = this.getResources().getConfiguration().locale.getLanguage();
		if (strLanguage.equals("zh")) {
			if (nInstructionsType == 1) {
				setTitle(getString(R.string.TK_Instructions) + "_" + getString(R.string.TK_AddDevice));
				m_imgInstructionsContent = new int[] {
					R.drawable.instructions_adddevice_zh1,
					R.drawable.instructions_adddevice_zh2,
					R.drawable.instructions_adddevice_zh3,
					R.drawable.instructions_adddevice_zh4
				};
			}
			else if (nInstructionsType == 2) {
				setTitle(getString(R.string.TK_Instructions) + "_" + getString(R.string.TK_DeleteDevice));
				m_imgInstructionsContent = new int[] {
					R.drawable.instructions_removedevice_zh1,
					R.drawable.instructions_removedevice_zh2
				};
			}
			else if (nInstructionsType == 3) {
				setTitle(getString(R.string.TK_Instructions) + "_" + getString(R.string.TK_Configuration));
				m_imgInstructionsContent = new int[] {
					R.drawable.instructions_removedevice_zh1,
					R.drawable.instructions_deviceconfig_zh2,
					R.drawable.instructions_deviceconfig_zh3,
					R.drawable.instructions_deviceconfig_zh4,
					R.drawable.instructions_deviceconfig_zh5
				};
			}
			else if (nInstructionsType == 4) {
				setTitle(getString(R.string.TK_Instructions) + "_" + getString(R.string.TK_RealtimeVideo));
				m_imgInstructionsContent = new int[] {
					R.drawable.instructions_realtimevideo_zh1,
					R.drawable.instructions_realtimevideo_zh2,
					R.drawable.instructions_realtimevideo_zh3
				};
			}
			else {
				// Any type outside 1 to 4 gets the same add-device title and images as type 1.
				setTitle(getString(R.string.TK_Instructions) + "_" + getString(R.string.TK_AddDevice));
				m_imgInstructionsContent = new int[] {
					R.drawable.instructions_adddevice_zh1,
					R.drawable.instructions_adddevice_zh2,
					R.drawable.instructions_adddevice_zh3,
					R.drawable.instructions_adddevice_zh4
				};
			}
		} else {
			if (nInstructionsType == 1) {
				// The English branch builds its add-device title from TK_AddDevices, while the
				// Chinese branch uses TK_AddDevice.
				setTitle(getString(R.string.TK_Instructions) + "_" + getString(R.string.TK_AddDevices));
				m_imgInstructionsContent = new int[] {
					R.drawable.instructions_adddevice_en1,
					R.drawable.instructions_adddevice_en2,
					R.drawable.instructions_adddevice_en3,
					R.drawable.instructions_adddevice_en4
				};
			}
			else if (nInstructionsType == 2) {
				setTitle(getString(R.string.TK_Instructions) + "_" + getString(R.string.TK_DeleteDevice));
				m_imgInstructionsContent = new int[] {
					R.drawable.instructions_removedevice_en1,
					R.drawable.instructions_removedevice_en2
				};
			}
			else if (nInstructionsType == 3) {
				setTitle(getString(R.string.TK_Instructions) + "_" + getString(R.string.TK_Configuration));
				m_imgInstructionsContent = new int[] {
					R.drawable.instructions_removedevice_en1,
					R.drawable.instructions_deviceconfig_en2,
					R.drawable.instructions_deviceconfig_en3,
					R.drawable.instructions_deviceconfig_en4,
					R.drawable.instructions_deviceconfig_en5
				};
			}
			else if (nInstructionsType == 4) {
				setTitle(getString(R.string.TK_Instructions) + "_" + getString(R.string.TK_RealtimeVideo));
				m_imgInstructionsContent = new int[] {
					R.drawable.instructions_realtimevideo_en1,
					R.drawable.instructions_realtimevideo_en2,
					R.drawable.instructions_realtimevideo_en3
				};
			}
			else {
				setTitle(getString(R.string.TK_Instructions) + "_" + getString(R.string.TK_AddDevices));
				m_imgInstructionsContent = new int[] {
					R.drawable.instructions_adddevice_en1,
					R.drawable.instructions_adddevice_en2,
					R.drawable.instructions_adddevice_en3,
					R.drawable.instructions_adddevice_en4
				};
			}
		}
	}
	
	void findViewsByID() {
		m_galleryInstructionsContent = (PribetraBaseGallery) findViewById(R.id.inviewhelpinstructionscontent_Gallery);
		m_layoutPageIndicator = (LinearLayout) findViewById(R.id.inviewhelpinstructionscontent_PageIndicatorLayout);
		
		m_galleryInstructionsContent.setAdapter(new InViewHelpInstructionsContentAdapter(this, m_imgInstructionsContent));
		// Opening on position 0 matches the dot that the loop below highlights first.
		m_galleryInstructionsContent.setSelection(0);
		
		m_imvPageIndicators = new ImageView[m_imgInstructionsContent.length];
		for (int i=0; i<m_imgInstructionsContent.length; i++) {
			ImageView imvTemp = new ImageView(this);
			imvTemp.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
			imvTemp.setPadding(20, 0, 20, 0);
			m_imvPageIndicators[i] = imvTemp;
			
			//初始選中第一頁
			if(i==0) m_imvPageIndicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
			else m_imvPageIndicators[i].setBackgroundResource(R.drawable.page_indicator);
			
			// Dots are added in index order, so child i of the layout marks gallery position i.
			m_layoutPageIndicator.addView(m_imvPageIndicators[i]);
		}
	}
	
	void setViewsListener() {
		m_galleryInstructionsContent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				//选中图片切换页标
				for (int i=0; i<m_imvPageIndicators.length; i++) {
					// After the loop, only the dot at the selected position shows
					// page_indicator_focused and all the others show page_indicator. For example,
					// with 4 images and position 2, dots 0, 1 and 3 are reset and dot 2 is
					// focused.
					m_imvPageIndicators[position].setBackgroundResource(R.drawable.page_indicator_focused);
					if (position != i) {
						m_imvPageIndicators[i].setBackgroundResource(R.drawable.page_indicator);
					}
				}
			}

			// When the selection clears, nothing is done, so the last highlighted dot stays as it
			// is.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
}
