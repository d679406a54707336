/*
 * Draws a video frame bitmap scaled to fit the view, centered, with its aspect ratio kept, and can
 * show only a zoomed sub-region of it. getCurShowingBitmapRect computes the on-screen rectangle
 * the frame occupies. setZoomRect turns a rectangle chosen inside that area into a crop of the
 * source bitmap, nesting each new zoom inside the previous one. onDraw then scales that crop into
 * the showing rectangle, and setting a new bitmap or passing null resets the zoom to the whole
 * frame.
 */
package pribetra.nvms.livevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import pribetra.nvms.baseuikit.PribetraBaseImageView;

public class LiveVideoImageView extends PribetraBaseImageView {

	private Bitmap m_bitmap = null;
	/**
	 * Reused and returned by getCurShowingBitmapRect, so callers get this same object, and
	 * countBitmapZoomRect reads whatever it last held.
	 */
	private RectF  m_curShowingRect = new RectF();
	private RectF  m_trueRectF        = new RectF(); //真实的裁剪区域
	private RectF  m_lastTrueRectF   = new RectF(); //上一次裁剪区域
	/**
	 * Crop in source bitmap pixels; null means the base class draws the frame without zoom.
	 */
	private Rect   m_zoomRect        = null; 
	private Paint  m_paint           = null;
	
	public LiveVideoImageView(Context context) {
		super(context);
		m_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	}

	public LiveVideoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	}

	public LiveVideoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	}
	/**
	 * Replacing the bitmap clears any zoom, so each call shows the full frame.
	 */
	public void setSrcBitmap(Bitmap bitmap) {
		m_bitmap = bitmap;
		this.setZoomRect(null);
	}
	public Bitmap getSrcBitmap(){
		return m_bitmap;
	}
	
	public void setZoomRect(RectF rectF) {
		// Null resets the accumulated crop to the full showing area, measured in showing-rectangle
		// units from 0,0, and later zooms nest inside it.
		if(rectF == null){
			m_zoomRect = null;
			RectF curShowingRect = this.getCurShowingBitmapRect();
			m_trueRectF.set(0, 0, curShowingRect.width(), curShowingRect.height());
		}else{
			Log.i("LiveVideoImageView", "setZoomRect m_rectF.top=" + m_trueRectF.top + " m_rectF.left=" + m_trueRectF.left + " m_rectF.bottom=" + m_trueRectF.bottom +" m_rectF.right=" + m_trueRectF.right);
		    // The current crop becomes the base, so the new rectangle is read as a fraction of
		    // what is shown now.
		    m_lastTrueRectF.set(m_trueRectF);
		    m_zoomRect = countBitmapZoomRect(rectF,m_lastTrueRectF);
		}
	}
	/**
	 * Maps uiRectF, given in the showing rectangle's size, into baseRect by its fraction of the
	 * showing width and height, stores the result in m_trueRectF, then scales it to bitmap pixels.
	 * Example: showing area 888x500, base 0,0,888,500 and ui left 222 give true left 222; with a
	 * 1920-wide bitmap that becomes 222*1920/888 = 480.
	 */
	private Rect countBitmapZoomRect(RectF uiRectF,RectF baseRect){
		// Uses the showing rectangle from the previous getCurShowingBitmapRect call, because that
		// rectangle is only refreshed further below.
		m_trueRectF.left = (int)((uiRectF.left / m_curShowingRect.width()) * baseRect.width() + baseRect.left);
		m_trueRectF.top = (int)((uiRectF.top / m_curShowingRect.height()) * baseRect.height() + baseRect.top);
		m_trueRectF.right = (int)((uiRectF.right / m_curShowingRect.width()) * baseRect.width() + baseRect.left);
		m_trueRectF.bottom = (int)((uiRectF.bottom / m_curShowingRect.height()) * baseRect.height() + baseRect.top);
		
	    RectF curShowingRect = getCurShowingBitmapRect();
        float heightCoefficient = getSrcBitmapHeight() / curShowingRect.height();
	    float widthCoefficient = getSrcBitmapWidth() / curShowingRect.width();
	    Rect bitmapZoomRect = new Rect();
	    bitmapZoomRect.left = (int)(m_trueRectF.left * widthCoefficient);
	    bitmapZoomRect.top = (int)(m_trueRectF.top * heightCoefficient);
	    bitmapZoomRect.right = (int)(m_trueRectF.right * widthCoefficient);
	    bitmapZoomRect.bottom = (int)(m_trueRectF.bottom * heightCoefficient);
	   
	    return bitmapZoomRect;
	}
	public int getSrcBitmapWidth(){
		return m_bitmap==null?0:m_bitmap.getWidth();
	}
	public int getSrcBitmapHeight(){
		return m_bitmap==null?0:m_bitmap.getHeight();
	}
	public RectF getCurShowingBitmapRect() {
		int bitmapWidth = getSrcBitmapWidth();
		int bitmapHeight = getSrcBitmapHeight();
		int newWidth;
		int newHeight;
		if (bitmapWidth == 0 || bitmapHeight == 0) {
			newWidth = this.getWidth();
			newHeight = this.getHeight();
		} else {
			// Compares aspect ratios by cross-multiplying in long so the products cannot overflow
			// int. A view at least as tall for its width as the frame fits by width, otherwise by
			// height. Example: view 1000x500 and bitmap 1920x1080 give 960000 < 1080000, so the
			// height is 500 and the width is 500*1920/1080 = 888.
			if ((long) this.getHeight() * bitmapWidth >= (long) this.getWidth() * bitmapHeight) {
				newWidth = this.getWidth();
				newHeight = newWidth * bitmapHeight / bitmapWidth;
			} else {
				newHeight = this.getHeight();
				newWidth = newHeight * bitmapWidth / bitmapHeight;
			}
		}
		// Centers the fitted size; in the example above left is (1000-888)/2 = 56 and right is
		// 944.
		m_curShowingRect.top = (this.getHeight() - newHeight) / 2;
		m_curShowingRect.left = (this.getWidth() - newWidth) / 2;
		m_curShowingRect.bottom = (this.getHeight() + newHeight) / 2;
		m_curShowingRect.right = (this.getWidth() + newWidth) / 2;
		
		return m_curShowingRect;
	}

	protected void onDraw(Canvas canvas) {
		// The zoomed path needs both a frame and a crop; drawBitmap scales the cropped bitmap area
		// into the showing rectangle.
		if (m_bitmap != null && m_zoomRect != null) {
			RectF rectF = getCurShowingBitmapRect();
			canvas.drawBitmap(m_bitmap, m_zoomRect, rectF, m_paint);
		} else {
			super.onDraw(canvas);
		}
	}	

}
