/*
 * Collects rectangles drawn with one finger on an image view and repaints them. The gesture object
 * posts messages to the handler built in the constructor. A move (2) takes the gesture's current
 * rectangle and repaints all stored rectangles plus that one, and a lift (3) appends it to the
 * list. Both are ignored once the list has reached the drawing capability.
 */
package pribetra.nvms.deviceconfig;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.ArrayList;

import pribetra.nvms.gesture.OneFingerRectGesture;
import pribetra.nvms.livevideo.ImageViewDrawer;

public class BlindCoverControler {
private Handler              m_handler;
private ImageView            m_drawRectImageView;
private ImageViewDrawer      m_imageViewDrawer = null;
private RectF                m_curRectF = new RectF();
private ArrayList<RectF>        m_rectFList = new ArrayList<RectF>();
private OneFingerRectGesture m_fingerRectGesture = new OneFingerRectGesture();
/**
 * Zero or below, including the default -1, means no limit. With 4, a fifth rectangle is refused
 * because a list size of 4 is greater than 3.
 */
private int m_nDrawRectCapability = -1;

public BlindCoverControler() {
	initHandler();
	m_fingerRectGesture.registerHandler(m_handler);
}

private void initHandler() {
	m_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 2:
				// finger moved: no more drawing once the capability is reached
				if(m_nDrawRectCapability > 0 && m_rectFList.size() > (m_nDrawRectCapability - 1)) {
					break;
				}
				m_curRectF = m_fingerRectGesture.getCurRect();
				drawAllRect();
				break;
			case 3:
				// finger lifted: keep the current rectangle
				if(m_nDrawRectCapability > 0 && m_rectFList.size() > (m_nDrawRectCapability - 1)) {
					break;
				}
				// Only the reference is stored and nothing is repainted here; the rectangle
				// appears on the next move or on an explicit drawAllRect.
				m_rectFList.add(m_curRectF);
				break;
			}
			super.handleMessage(msg);
		}
	};
}

public void setDrawRectCapability(int nDrawRectCapability) {
	m_nDrawRectCapability = nDrawRectCapability;
}

public void registerImageView(ImageView imageView) {
	m_drawRectImageView = imageView;
	m_fingerRectGesture.registerImageView(m_drawRectImageView);
}

/**
 * The caller's own list becomes the store, so later lifts and clean() change that same list.
 */
public void setCurRectList(ArrayList<RectF> rectList) {
	m_rectFList = rectList;
}

public ArrayList<RectF> getCurRectList() {
	return m_rectFList;
}

public void clean() {
	if(m_imageViewDrawer != null) {
		m_imageViewDrawer.clean();
	}
	m_curRectF = new RectF();
	m_rectFList.clear();
}

private void initImageViewDrawer() {
	m_imageViewDrawer = new ImageViewDrawer();
	m_imageViewDrawer.registerImageView(m_drawRectImageView);
}

/**
 * The drawer is created on the first call from the image view registered at that time, so
 * registerImageView must come first. The in-progress rectangle is painted last, on top of the
 * stored ones.
 */
public void drawAllRect() {
	if(m_imageViewDrawer == null) {
		initImageViewDrawer();
	}
	m_imageViewDrawer.clean();
	for(int i = 0;i < m_rectFList.size();i++) {
		RectF rectF = m_rectFList.get(i);
		m_imageViewDrawer.drawRect(rectF);
	}
	m_imageViewDrawer.drawRect(m_curRectF);
}

/**
 * Has no effect until drawAllRect has created the drawer.
 */
public void setPaintColor(int color) {
	if(m_imageViewDrawer != null) {
		m_imageViewDrawer.setPaintColor(color);
	}
}
}
