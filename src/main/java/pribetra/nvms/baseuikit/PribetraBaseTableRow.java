/*
 * Subclasses TableRow with no changes, keeping the plain constructor and the AttributeSet
 * constructor that XML inflation calls.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

public class PribetraBaseTableRow extends TableRow{

	public PribetraBaseTableRow(Context context) {
		super(context);
		
		
	}
	
	public PribetraBaseTableRow(Context context,AttributeSet attrs) {
		super(context,attrs);
		
		
	}
	

}
