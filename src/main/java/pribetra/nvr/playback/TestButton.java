/*
 * Activity that builds a strip of numbered 50-pixel cells with a highlight square over the first
 * cell, and moves that square along the strip in 50-pixel steps while the finger drags. onCreate
 * lays the cells out in a RelativeLayout and registers the activity as the strip's touch listener.
 * onTouch then moves the highlight with direct layout() calls.
 */
package pribetra.nvr.playback;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import miravio.ipac.system.R;

public class TestButton extends Activity implements OnTouchListener
{
	private TextView m_tvLabelSelected;	//画时间滑动部件。
	RelativeLayout layoutTest;
	int screenWidth;
	int screenHeight;
	int lastX;
	int lastY;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		
		int sliderWidth = 50;
		// 40 pixels are held back for the 20-pixel side margins; for example, a width of 1080
		// gives (1080 - 40) / 50 = 20 cells.
		int horizontalCellCount = (screenWidth - 40) / sliderWidth;
		
		LinearLayout layoutContent = new LinearLayout(this);
		LayoutParams LPLayoutContent = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutContent.setLayoutParams(LPLayoutContent);
		layoutContent.setOrientation(LinearLayout.VERTICAL);
		layoutContent.setGravity(Gravity.CENTER);

		layoutTest = new RelativeLayout(this);
		
		// The strip is exactly cellCount times 50 wide, for example 20 * 50 = 1000, so whole cells
		// tile it.
		LayoutParams LPLayoutTest = new LayoutParams(horizontalCellCount * sliderWidth, sliderWidth);
		LPLayoutTest.setMargins(20, 0, 20, 0);
		layoutTest.setLayoutParams(LPLayoutTest);
		layoutTest.setBackgroundResource(R.drawable.playback_day_bg);
		layoutTest.setClickable(true);
		layoutTest.setGravity(Gravity.CENTER);
		
		// 增加滑动图片
		m_tvLabelSelected = new TextView(this);
		LayoutParams LPParam = new LayoutParams(sliderWidth, sliderWidth);
		m_tvLabelSelected.setBackgroundResource(R.drawable.playback_day_sel_bg);

		// Only cellCount - 2 labels are created, for example 18 labels numbered 1 to 18 when there
		// are 20 cells.
		for(int i = 0; i < horizontalCellCount - 2; i++)
		{
			TextView tvLabel = new TextView(this);
			tvLabel.setGravity(Gravity.CENTER);
			tvLabel.setText((i + 1) + "");
			LayoutParams LPTextView = new LayoutParams(sliderWidth, sliderWidth);
			// Ids start at 1 because each later label's RIGHT_OF rule uses i, which is the id of
			// the label just before it.
			tvLabel.setId(i + 1);
			if(i == 0)
			{
				LPTextView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				LPTextView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				tvLabel.setLayoutParams(LPTextView);
				
				//滑动块的左和上，根据左上边的标签的ID决定
				LPParam.addRule(RelativeLayout.ALIGN_TOP, 1);
				LPParam.addRule(RelativeLayout.ALIGN_LEFT, 1);
				m_tvLabelSelected.setLayoutParams(LPParam);
				layoutTest.addView(tvLabel);
				// The highlight is added right after label 1, so labels added later draw over it
				// where they overlap.
				layoutTest.addView(m_tvLabelSelected);
			}
			else
			{
				LPTextView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				LPTextView.addRule(RelativeLayout.RIGHT_OF, i);
				tvLabel.setLayoutParams(LPTextView);
				layoutTest.addView(tvLabel);
			}
		}
		
		// Touch coordinates therefore arrive relative to the strip.
		layoutTest.setOnTouchListener(this);
		layoutContent.addView(layoutTest);
		
		setContentView(layoutContent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_MOVE:
			{
				// 滑动块按 50 像素对齐
				int nDropIndex = (int)event.getX() / 50;
				int nLeft = nDropIndex * 50;
				int nRight = nLeft + m_tvLabelSelected.getWidth();
			    
				if(nLeft == 0)
				{
					nLeft = 0;
					nRight = m_tvLabelSelected.getWidth();
				}
				else if(nLeft < v.getLeft())
				{
					nLeft = v.getLeft();
					nRight = nLeft + m_tvLabelSelected.getWidth();
				}
				
				// This clamps a drag past the right end. With a width of 1000, x = 1010 gives 1000
				// to 1050, which exceeds 1020, so the square snaps to 950 to 1000.
				if(nRight > (v.getWidth() + 20))
				{
					nRight = v.getWidth();
					nLeft = nRight - m_tvLabelSelected.getWidth();
				}
				
				// layout() changes only the current bounds. A later layout pass re-applies the
				// ALIGN rules and puts the square back over label 1.
				m_tvLabelSelected.layout(nLeft, m_tvLabelSelected.getTop(), nRight, m_tvLabelSelected.getBottom());
				
				break;
			}
			
			default:
			{
				break;
			}
		}
		
		// Returning false lets the clickable strip's own touch handling consume the down event, so
		// later move events keep arriving.
		return false;
	}
}
