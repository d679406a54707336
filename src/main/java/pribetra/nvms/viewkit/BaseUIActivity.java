/*
 * Activity shell that stacks Section views in a vertical column inside a scroll view. onCreate
 * hides the soft keyboard and calls initUI. initUI builds the page, scroll view and section
 * column, adds every entry of m_listSection, then sets the page as the content view. Sections are
 * taken from m_listSection only at that point.
 */
package pribetra.nvms.viewkit;

import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pribetra.nvms.baseuikit.PribetraBaseActivity;
import pribetra.nvms.baseuikit.PribetraBaseLinearLayout;
import pribetra.nvms.baseuikit.PribetraBaseScrollView;

public class BaseUIActivity extends PribetraBaseActivity
{
	PribetraBaseLinearLayout m_layoutPage;
	private ArrayList<Section> m_listSection = new ArrayList<Section>();
	private PribetraBaseLinearLayout m_layoutAllSections;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the page opens, even if a field could take focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initUI();
	}

	public void initUI()
	{
		m_layoutPage = new PribetraBaseLinearLayout(this);
		m_layoutPage.setGravity(Gravity.CENTER);
		m_layoutPage.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		m_layoutPage.setLayoutParams(pms);

		PribetraBaseScrollView sbsView = new PribetraBaseScrollView(this);
		// Weight 1 lets the scroll view take the page's remaining height.
		LinearLayout.LayoutParams pms2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		sbsView.setLayoutParams(pms2);
		m_layoutPage.addView(sbsView);

		m_layoutAllSections = new PribetraBaseLinearLayout(this);
		LinearLayout.LayoutParams pmsAllSection = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		m_layoutAllSections.setLayoutParams(pmsAllSection);
		m_layoutAllSections.setOrientation(LinearLayout.VERTICAL);
		sbsView.addView(m_layoutAllSections);

		addSections();

		setContentView(m_layoutPage);
	}

	public void addSections()
	{
		for (int i = 0; i < m_listSection.size(); i++)
		{
			Section bsView = m_listSection.get(i);
			LinearLayout.LayoutParams pms2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every section gets 30 px above it, and all but the last get 10 px below while the
			// last gets 30. With three sections the bottom margins are 10, 10 and 30.
			if (i < m_listSection.size() - 1)
			{
				pms2.setMargins(0, 30, 0, 10);
			} 
			else
			{
				pms2.setMargins(0, 30, 0, 30);
			}
			bsView.setLayoutParams(pms2);
			m_layoutAllSections.addView(bsView);
		}
	}
}
