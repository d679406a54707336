/*
 * Shows plain-text help read whole from a raw resource. The Chinese file is used when the locale
 * language is "zh", and the English file for any other language.
 */
package pribetra.nvr.devicemanager;

import android.os.Bundle;
import android.widget.TextView;

import miravio.ipac.system.R;

import java.io.IOException;
import java.io.InputStream;

import pribetra.nvms.baseuikit.PribetraBaseActivity;

public class HelpInstructionsActivity1 extends PribetraBaseActivity {
	private TextView m_tvHelpContext;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inviewhelpinstructions1);
		setTitle(R.string.TK_Instructions);
		
		findViewsByID();
		setViewsValue();
	}
	
	void findViewsByID() {
		m_tvHelpContext = (TextView) findViewById(R.id.inviewhelp_Context);
	}
	
	void setViewsValue() {
		setHelpContext();
	}
	
	void setHelpContext() {
		InputStream inputStream = null;
		
		try {
			String strLanguage = this.getResources().getConfiguration().locale.getLanguage();
			if (strLanguage.equals("zh")) {
				inputStream = getResources().openRawResource(R.raw.inview_help_zh);
			} else {
				inputStream = getResources().openRawResource(R.raw.inview_help_en);
			}
			
			// The buffer is sized by available() and filled in one read, then decoded with the
			// platform default charset. An IOException only prints its stack trace and leaves the
			// text view unchanged.
			byte[] tmpBuffers = new byte[inputStream.available()];
			inputStream.read(tmpBuffers);
			m_tvHelpContext.setText(new String(tmpBuffers));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
