/*
 * Draws stroked rectangles into an offscreen bitmap and shows that bitmap in a registered
 * ImageView. A caller registers the view, sets a paint colour and then calls drawRect repeatedly,
 * with clean erasing the bitmap to transparent between drawings so that only the newest rectangle
 * remains. The bitmap comes either from registerBitmap or, lazily, from initBitmap sized to the
 * view; either way it is bound to the single shared Canvas.
 */
package pribetra.nvms.livevideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

public class ImageViewDrawer {

	private ImageView		m_imageView;
	private Bitmap			m_bitmap;
	private Paint			m_paint;
	private Canvas			m_canvas;

	public ImageViewDrawer() {
		super();
		m_paint = new Paint();
		m_canvas = new Canvas();
		m_paint.setColor(Color.GREEN);
		m_paint.setStyle(Paint.Style.STROKE);
		m_canvas.drawColor(Color.TRANSPARENT);
	}

	public void registerImageView(ImageView imageView) {
		m_imageView = imageView;
	}

	public void registerBitmap(Bitmap bitmap) {
		// The copy is requested as mutable because a Canvas can only draw into a mutable bitmap,
		// and the caller's bitmap is left untouched.
		m_bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		m_canvas.setBitmap(m_bitmap);
	}

	public void setPaintColor(int iColorValue) {
		m_paint.setColor(iColorValue);
	}

	public void drawRect(RectF rectF) {
		// Lazy creation works only once the view is registered and laid out, since it takes its
		// size from the view.
		if (m_bitmap == null)
			initBitmap();
		m_canvas.drawRect(rectF, m_paint);
		if (m_imageView != null) {
			m_imageView.setImageBitmap(m_bitmap);
		}
	}

	public void clean() {
		if(m_bitmap != null) m_bitmap.eraseColor(Color.TRANSPARENT);
	}

	private boolean initBitmap() {
		int iImageViewWidth;
		int iImageViewHeight;
		boolean blRet = false;
		if (m_imageView != null) {
			iImageViewWidth = m_imageView.getWidth();
			iImageViewHeight = m_imageView.getHeight();
			// A view that has not been laid out yet reports 0 for width or height, so no bitmap is
			// made and false is returned.
			if (iImageViewWidth > 0 && iImageViewHeight > 0) {
				m_bitmap = Bitmap.createBitmap(iImageViewWidth,
						iImageViewHeight, Bitmap.Config.ARGB_8888);
				m_canvas.setBitmap(m_bitmap);
				blRet = true;
			} else {
				Log.e("ImageViewDrawer", "initBitmap error: getWidth=" + iImageViewWidth
						+ " getHeight=" + iImageViewHeight);
			}
		}
		return blRet;
	}
}
