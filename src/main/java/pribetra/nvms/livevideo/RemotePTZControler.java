/*
 * Turns one-finger touch gestures on a live video view into remote PTZ commands sent through
 * RemotePTZ, in one of two modes. In move mode the speed gesture posts to m_ptzHandler, which
 * moves the camera with the gesture's current speeds (what 2) or stops it (what 3). In 3D
 * positioning mode the rectangle gesture posts to m_3DPosHandler, which redraws the dragged
 * rectangle (what 2) and, on what 3, clears it and sends a positioning command built from the
 * rectangle's center and size. setMode and registerImageView rebind the gestures so the current
 * mode's gesture gets its handler and the other's is cleared; openPTZ needs device info and the
 * drawing view set first.
 */
package pribetra.nvms.livevideo;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvms.gesture.OneFingerMoveSpeedGesture;
import pribetra.nvms.gesture.OneFingerRectGesture;

public class RemotePTZControler {
	/** PTZ控制模式 */
	public static final int MODE_PTZ_MOVE = 1;

	/** 三维定位模式 */
	public static final int MODE_3D_POSITIONING = 2;

	/** 远程控制PTZ */
	private RemotePTZ m_RemotePTZ = new RemotePTZ();

	private Handler m_ptzHandler;
	private Handler m_3DPosHandler;

	/**
	 * View the gestures are registered on and the drawer paints on; its width and height are the
	 * window used by the 3D positioning math.
	 */
	private LiveVideoImageView m_drawRectImageView = null;
	private LiveVideoImageView m_videoImageView = null;

	// 飞拍视频参数
	private PribetraDeviceInfo m_pribetraDeviceInfo;

	// 最大，最小控制转速(标准值，与SDK接口对应)
	private final int PRIBETRA_PTZ_SPEED_VALUE_MAX = 64;
	private final int PRIBETRA_PTZ_SPEED_VALUE_MIN = 0;
	// 最大，最小触屏速度(与事件接口对应)
	private final int TOUCH_MOVE_SPEED_VALUE_MAX = 2000;
	private final int TOUCH_MOVE_SPEED_VALUE_MIN = 0;

	/** 默认为云台控制 */
	private int m_mode = MODE_PTZ_MOVE;

	/**
	 * Created lazily on the first draw or release and bound to m_drawRectImageView as it is at
	 * that moment; a later registerImageView does not rebind an existing drawer.
	 */
	private ImageViewDrawer m_imageViewDrawer = null;

	// 手势处理类
	private OneFingerRectGesture m_fingerRectGesture;
	private OneFingerMoveSpeedGesture m_fingerMoveSpeedGesture;

	/**
	 * 构造函数
	 */
	public RemotePTZControler() {
		m_fingerRectGesture = new OneFingerRectGesture();
		m_fingerMoveSpeedGesture = new OneFingerMoveSpeedGesture();
		// Must run before setMode, which hands these handlers to the gestures; Handler() binds to
		// the calling thread's Looper, so the controller has to be built on a thread that has one.
		initHandler();
		setMode(MODE_PTZ_MOVE);
	}

	/**
	 * 初始化Handler
	 * */
	private void initHandler() {
		// PTZ控制Handler
		m_ptzHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 3:
					stopPTZ();// 释放触屏立即停止控制
					break;
				case 2:
					// Speeds are read from the gesture when the message is handled, not carried in
					// the message, so the latest values are used.
					float speedX = m_fingerMoveSpeedGesture.getSpeedX();
					float speedY = m_fingerMoveSpeedGesture.getSpeedY();
					movePTZ(speedX, speedY);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		// 三维定位Handler
		m_3DPosHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 2:
					drawRectFor3DPositioning();
					break;
				case 3:
					// A release can arrive with no earlier draw message, so the drawer may still
					// be missing here.
					if(m_imageViewDrawer == null){
						initImageViewDrawer();
					}
					m_imageViewDrawer.clean();
					RectF rect = m_fingerRectGesture.getCurRect();
					do3DPositioning(rect);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 清空画的矩形
	 */
	public void clean() {
		if (m_imageViewDrawer != null) {
			m_imageViewDrawer.clean();
		}
	}

	/**
	 * 初始化画笔
	 */
	private void initImageViewDrawer() {
		m_imageViewDrawer = new ImageViewDrawer();
		m_imageViewDrawer.registerImageView(m_drawRectImageView);
	}

	/**
	 * 设置设备信息
	 */
	public void setPribetraDeviceInfo(PribetraDeviceInfo pribetraDeviceInfo) {
		m_pribetraDeviceInfo = pribetraDeviceInfo;
		m_RemotePTZ.setPribetraDeviceInfo(pribetraDeviceInfo);
	}

	/**
	 * 注册画画的ImageView和用于缩放的ImageView
	 * 
	 * @param mainImageView
	 *            用于主缩放的ImageView
	 * @param subImageView
	 *            用于副缩放的ImageView(画矩形)
	 */
	public void registerImageView(LiveVideoImageView mainImageView,
			LiveVideoImageView subImageView) {

		m_videoImageView = mainImageView;

		// The constructor's setMode ran while this view was still null, so the gestures are bound
		// again now that it is set.
		m_drawRectImageView = subImageView;
		// 加载手势
		useGestureType(this.getMode());
	}

	/**
	 * 是否足够的条件打开飞拍,否则打开会返回错误信息
	 */
	public boolean isEnoughParamToOpen() {
		if (m_pribetraDeviceInfo == null || m_drawRectImageView == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 设置PTZ控制模式 MODE_PTZ_MOVE：PTZ控制 MODE_3D_POSITIONING：三维定位
	 */
	public void setMode(int mode) {
		m_mode = mode;
		// 手势类定义
		useGestureType(getMode());

	}

	/**
	 * 获取PTZ控制模式
	 */
	public int getMode() {
		return m_mode;
	}

	/**
	 * 根据模式选择手势处理类
	 */
	public void useGestureType() {
		// 手势类定义
		useGestureType(getMode());
	}

	/**
	 * Clearing the inactive gesture's handler keeps both gestures from sending commands at once;
	 * an unknown mode leaves the bindings unchanged.
	 */
	private void useGestureType(int type) {
		switch (type) {
		case MODE_3D_POSITIONING:
			m_fingerRectGesture.registerHandler(m_3DPosHandler);
			m_fingerMoveSpeedGesture.registerHandler(null);
			m_fingerRectGesture.registerImageView(m_drawRectImageView);
			break;

		case MODE_PTZ_MOVE:
			m_fingerRectGesture.registerHandler(null);
			m_fingerMoveSpeedGesture.registerHandler(m_ptzHandler);
			m_fingerMoveSpeedGesture.registerImageView(m_drawRectImageView);
			break;
		default:
			break;
		}
	}

	/**
	 * 用于3D定位的画矩形
	 */
	private void drawRectFor3DPositioning() {
		RectF rect = m_fingerRectGesture.getCurRect();
		//没有初始化画笔则初始化画笔
		if(m_imageViewDrawer == null){
			initImageViewDrawer();
		}
		m_imageViewDrawer.clean();
		// A shrinking rectangle is drawn red (zoom out), a growing one green (zoom in).
		if (m_fingerRectGesture.isRecessive()) {
			// 矩形越画越小实行缩小动作
			m_imageViewDrawer.setPaintColor(Color.RED);
		} else {
			// 矩形越画越大实行放大动作
			m_imageViewDrawer.setPaintColor(Color.GREEN);
		}
		m_imageViewDrawer.drawRect(rect);

	}

	/**
	 * 打开飞拍
	 * 
	 * @return 参数不足时返回-1,否则返回打开结果
	 */
	public int openPTZ() {
		if (!isEnoughParamToOpen()) {
			return -1;
		} else {
			return m_RemotePTZ.openPTZ();
		}

	}

	/**
	 * 关闭飞拍
	 */
	public void closePTZ() {
		m_RemotePTZ.closePTZ();
		// Resetting to move mode gives the speed gesture its handler back for the next session.
		setMode(MODE_PTZ_MOVE);
	}

	/**
	 * 停止控制
	 */
	public int stopPTZ() {
		return m_RemotePTZ.stopPTZ();
	}

	/**
	 * 触发移动
	 * 
	 * @param m_vx
	 *            x方向速度
	 * @param m_vy
	 *            y方向速度
	 * 
	 */
	public int movePTZ(float m_vx, float m_vy) {
		int nDirectionH = changeTouchSpeedToPribetraPTZSpeed(m_vx);
		int nDirectionV = changeTouchSpeedToPribetraPTZSpeed(m_vy);
		return m_RemotePTZ.movePTZ(nDirectionH, nDirectionV);
	}

	/**
	 * 自动聚焦
	 */
	public int autoFocusPTZ() {
		return m_RemotePTZ.autoFocusPTZ();
	}

	/**
	 * 放大
	 */
	public int zoomIn() {
		return m_RemotePTZ.zoomIn();
	}

	/**
	 * 缩小
	 */
	public int zoomOut() {
		return m_RemotePTZ.zoomOut();
	}

	/**
	 * 三维定位
	 */
	private int do3DPositioning(RectF rect) {
		int ret = 0;
		// 中心点
		float centerX = (rect.centerX());
		float centerY = (rect.centerY());

		// 窗口
		RectF curRect = new RectF(0, 0, m_drawRectImageView.getWidth(),
				m_drawRectImageView.getHeight());
		// w and h are half the view's width and height, the base for the center offsets: in an
		// 800x600 view, a rectangle centered at (600, 150) gives lengthX 50 and lengthY -50.
		float w = curRect.centerX();
		float h = curRect.centerY();

		// 中心点相对比例
		int lengthX = getLengthPercent(centerX, w);

		int lengthY = getLengthPercent(centerY, h);

		// 面积相对倍率
		int s = getZoomRate(rect, curRect);
		// Example: view 800x600, rectangle 200x150 gives rate 16 and nZoom 15, negated when
		// shrinking; a rectangle the size of the view gives rate 1 and nZoom 0.
		int nZoom = s - 1;

		// 变倍判断
		if (m_fingerRectGesture.isRecessive()) {
			// 变小
			nZoom = -nZoom;
		}

		ret = m_RemotePTZ.ptz3DimensionalPositioning(lengthX, lengthY, nZoom);

		return ret;
	}

	/** 相对窗口中心比例 */
	private int getLengthPercent(float cur, float base) {
		// Result is truncated to int; points inside the view fall in -100..100.
		return (int) (((cur - base) / (base)) * 100);
	}

	/**
	 * 面积相对当前窗口的倍率,矩形按较长边以窗口宽高比换算面积
	 * 
	 * @param rect
	 *            当前矩形
	 * @param curRect
	 *            当前窗口
	 * @return 倍率 = 窗口面积/换算后的矩形面积
	 */
	private int getZoomRate(RectF rect, RectF curRect) {
		float m_RectW = Math.abs((rect.width()));
		float m_RectH = Math.abs((rect.height()));
		float m_BaseW = Math.abs((curRect.width()));
		float m_BaseH = Math.abs((curRect.height()));
		float s;
		// The longer side is stretched to a box with the view's aspect ratio: for 200x150 in
		// 800x600, s = 200*200*600/800 = 30000, and 480000/30000 = 16. A zero-size rectangle makes
		// s zero, so the float division gives infinity and the cast yields Integer.MAX_VALUE.
		if (m_RectW >= m_RectH) {
			// 计算面积，放大的倍数
			s = m_RectW * m_RectW * m_BaseH / m_BaseW;
		} else {
			s = m_RectH * m_RectH * m_BaseW / m_BaseH;
		}

		return (int) (curRect.width() * curRect.height() / s);
	}

	private int changeTouchSpeedToPribetraPTZSpeed(float fTouchSpeed) {
		int nPribetraPTZSpeed = 0;
		// The cast applies to the touch speed before scaling and integer division truncates toward
		// zero: 1000 maps to 32, 2000 to 64, anything under 32 to 0; no clamping is done, so 3000
		// gives 96 and negative speeds stay negative.
		nPribetraPTZSpeed = ((int) fTouchSpeed * PRIBETRA_PTZ_SPEED_VALUE_MAX / TOUCH_MOVE_SPEED_VALUE_MAX);
		return nPribetraPTZSpeed;
	}

}
