/*
 * Adapter for a Gallery that supplies one full-size ImageView for each drawable resource id in the
 * array given to the constructor. getItem and getItemId both return the position itself.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/*****************************************************************************
 * InViewHelpInstructionsContentAdapter类：InView帮助说明内容适配器
 ****************************************************************************/

public class InViewHelpInstructionsContentAdapter extends BaseAdapter 
{
	private Context context;
	private int[] m_nImageIds;
	
	public InViewHelpInstructionsContentAdapter(Context c, int[] nImageIds) 
	{
		context = c;
		
		this.m_nImageIds = nImageIds;
	}

	public int getCount() 
	{
		return this.m_nImageIds.length;
	}

	public Object getItem(int position) 
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds a new ImageView on every call. The modulo keeps the index inside the array, e.g.
	 * position 5 with 3 ids shows index 2.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView i = new ImageView(context);
		
		i.setImageResource(m_nImageIds[position % m_nImageIds.length]);
		
		i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		
		i.setAdjustViewBounds(true);
		
		return i;
	}
}
