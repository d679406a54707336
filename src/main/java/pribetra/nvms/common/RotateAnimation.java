/*
 * Turns a view half a turn about the vertical axis through a given pivot while pushing it away
 * from the viewer, and hands each frame's progress to an optional listener before building that
 * frame's matrix. The Camera is created in initialize, which the framework calls before
 * applyTransformation.
 */
package pribetra.nvms.common;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕Y轴的三维翻转动画(卡片翻面), 以(cx, cy)为中心.
 * 翻过一半时视图的背面朝前, 监听者据此切换显示的布局.
 */
public class RotateAnimation extends Animation {

	/** 翻转时长 */
	private static final long DURATION = 800;
	/** 翻到一半时在Z轴上后退的最大深度 */
	private static final float DEPTH_Z = 310.0f;

	private final float m_fCenterX;
	private final float m_fCenterY;
	/** true: 转向登录页(0到180度); false: 转回列表(360到180度) */
	private final boolean m_bToLogin;
	private Camera m_camera;
	private InterpolatedTimeListener m_listener;

	public RotateAnimation(float cx, float cy, boolean toLogin) {
		m_fCenterX = cx;
		m_fCenterY = cy;
		m_bToLogin = toLogin;
		setDuration(DURATION);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		m_camera = new Camera();
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		m_listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (m_listener != null) {
			m_listener.interpolatedTime(interpolatedTime);
		}

		float fromDegree = m_bToLogin ? 0.0f : 360.0f;
		// Toward login, 0.25 gives 45 degrees and 0.75 gives 135 minus 180, so -45; back to the
		// list, 0.25 gives 315 and 0.75 gives 225 minus 180, so 45; both end at 0.
		float degree = fromDegree + (180.0f - fromDegree) * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			// 过半后再转180度, 使新的一面正向显示而不是镜像
			degree = degree - 180.0f;
		}
		// Depth rises linearly from 0 at both ends to 155 at the midpoint; at 0.25 it is 77.5.
		float depth = (0.5f - Math.abs(interpolatedTime - 0.5f)) * DEPTH_Z;

		Matrix matrix = t.getMatrix();
		m_camera.save();
		m_camera.translate(0.0f, 0.0f, depth);
		m_camera.rotateY(degree);
		m_camera.getMatrix(matrix);
		m_camera.restore();

		// Moving the pivot to the origin before the rotation and back after centres the turn on
		// (cx, cy) instead of the top-left corner.
		matrix.preTranslate(-m_fCenterX, -m_fCenterY);
		matrix.postTranslate(m_fCenterX, m_fCenterY);
	}

	/** 动画进度监听, interpolatedTime在0到1之间 */
	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}
}
