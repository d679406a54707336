/*
 * Turns a one-finger drag into a zoom rectangle for a live video view. OneFingerRectGesture posts
 * messages to the handler: what 2 redraws the current rectangle on the overlay view, and what 3
 * erases it and hands the rectangle to the video view's setZoomRect. registerImageView must come
 * before setZoomEnable(true), because enabling passes the overlay view to the gesture. The
 * ImageViewDrawer is created on the first message and stays bound to whichever overlay view was
 * registered at that moment.
 */
package pribetra.nvms.livevideo;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import pribetra.nvms.gesture.OneFingerRectGesture;

public class ImageZoomControler {

	private Handler			m_zoomHandler;
	private LiveVideoImageView	      m_drawRectImageView = null;
	private LiveVideoImageView	      m_videoImageView = null;
	private OneFingerRectGesture      m_fingerRectGesture;
	private ImageViewDrawer	          m_imageViewDrawer = null;
	private boolean                   m_enableFlag = false;

	public ImageZoomControler() {
		super();
		m_fingerRectGesture = new OneFingerRectGesture(); 
		initHandler();
		m_fingerRectGesture.registerHandler(m_zoomHandler);
	}
	
	private void initImageViewDrawer(){
		m_imageViewDrawer = new ImageViewDrawer();
		m_imageViewDrawer.registerImageView(m_drawRectImageView);
		m_imageViewDrawer.setPaintColor(Color.BLUE);
	}
	private void initHandler(){
		// The no-argument Handler binds to the Looper of the constructing thread, so this
		// controller must be built on a thread that has one, such as the UI thread.
		m_zoomHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// finger moving: draw the selection rectangle
				case 2: {
					drawRectForZoom();
					break;
				}
				// finger lifted: clear the rectangle and zoom into it
				case 3: {
					if (m_imageViewDrawer == null) {
						initImageViewDrawer();
					}
					m_imageViewDrawer.clean();
					// The rectangle is read after the overlay is cleared, so the zoom uses the
					// final drag position while no selection box stays on screen.
					RectF curRectF = m_fingerRectGesture.getCurRect();
					doZoom(curRectF);
				}
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private void zoomUseable(){
		m_fingerRectGesture.registerImageView(m_drawRectImageView);
	}
	
	private void zoomCancel(){
		if(m_videoImageView != null){
			m_videoImageView.setZoomRect(null);
		}
		
	}
	
    public void registerImageView(LiveVideoImageView videoImageView,LiveVideoImageView drawRectImageView){
    	m_videoImageView = videoImageView;
    	m_drawRectImageView = drawRectImageView;
    }
    
	/**
	 * Disabling sets the zoom rectangle back to null on the video view but does not unregister the
	 * overlay view from the gesture.
	 */
	public void setZoomEnable(boolean isEnable){
		m_enableFlag = isEnable;
		if(m_enableFlag){
			zoomUseable();
		}else{
			zoomCancel();
		}
	}
	
	public boolean isZoomEnable(){
		return m_enableFlag;
	}
	private void drawRectForZoom() {
		RectF curRectF = m_fingerRectGesture.getCurRect();
		if (m_imageViewDrawer == null) {
			initImageViewDrawer();
		}
		m_imageViewDrawer.clean();
		m_imageViewDrawer.drawRect(curRectF);
	}
	private void doZoom(RectF rectF){
		if(m_videoImageView != null){
			// The coordinates are logged in top, left, bottom, right order before the rectangle is
			// handed over.
			Log.i("ImageZoomControler", "doZoom rectF.top=" + rectF.top + " rectF.left=" + rectF.left + " rectF.bottom=" + rectF.bottom +" rectF.right=" + rectF.right);
            m_videoImageView.setZoomRect(rectF);
		}
	}

}
