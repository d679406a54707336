/*
 * A two-state slide switch: a thumb label slides between a left and a right label by changing its
 * left margin, and currentTab holds state 1 (left, unchecked) or 2 (right, checked). Dragging
 * moves the thumb, and lifting snaps it to the end of the current state and notifies the hosting
 * Context, which must implement OnDragTab, passing the tag. A click on either side label selects
 * that side and sends the same notification. XML attributes and setters supply the labels, the tag
 * and the starting side.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import miravio.ipac.system.R;

public class PribetraBaseSlideButton extends FrameLayout {
	/**
	 * X of the last ACTION_DOWN; drag offsets are measured from it.
	 */
	private int firstX;
	private TextView m_tvText, m_tvLeft, m_tvRight;
	/**
	 * Whether the drag started with the thumb at the right end; it keeps that value while the
	 * thumb is between the ends.
	 */
	private boolean right;
	/**
	 * Thumb width in pixels, taken from its layout params; width holds the same value and is the
	 * largest left margin, the right end.
	 */
	private int widgetWidth;
	private int width;
	/**
	 * Thumb's left edge as read at the start of each move, before the new margin is applied.
	 */
	private int tvTextLeft;
	/**
	 * -1 until init picks a side, so the first setCurrentDrayTab call always takes effect.
	 */
	private int currentTab = -1;
	private OnDragTab dragTab;

	public PribetraBaseSlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Outside the layout editor preview the Context must implement OnDragTab, or the cast
		// throws ClassCastException; in the preview nothing is built and currentTab stays -1.
		if (!isInEditMode()) {
			// 选择上下文对象
			this.dragTab = (OnDragTab) context;

			// 初始化控件及页面布局
			View slideButtonView = ((LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.slidebuttonlayout, null);

			// 页面控件声明
			m_tvLeft = (TextView)slideButtonView.findViewById(R.id.slidebutton_tv_Left);
			m_tvRight = (TextView)slideButtonView.findViewById(R.id.slidebutton_tv_Right);
			m_tvText = (TextView)slideButtonView.findViewById(R.id.slidebutton_tv_Text);
			// The thumb moves to state 1 at once, then the host is notified.
			m_tvLeft.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setCurrentDrayTab( 1, true);
					dragTab.DraggedActionWork(getSlideButtonTag());
				}
			});

			m_tvRight.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					setCurrentDrayTab( 2, true);
					dragTab.DraggedActionWork(getSlideButtonTag());
				}
			});

			// Attributes by index: 0 tag, 1 right-label text, 2 left-label text, 3 start on the
			// right side; a missing string stays null and the label keeps its layout text.
			TypedArray typedArray = context.obtainStyledAttributes( attrs,R.styleable.PribetraDeclareStyleable);
			String sTag = typedArray.getString( 0);
			String sTextOn = typedArray.getString( 1);
			String sTextOff = typedArray.getString( 2);
			Boolean bLeft = false;
			bLeft = typedArray.getBoolean(3, false);

			if(sTag != null) {
				setTag( sTag);
			}

			if(sTextOn != null) {
				m_tvRight.setText( sTextOn);
			}
			if(sTextOff != null) {
				m_tvLeft.setText( sTextOff);
			}

			// 获取滑动的X轴坐标和X轴的长度
			widgetWidth = ((LinearLayout.LayoutParams)m_tvText.getLayoutParams()).width;
			// widgetWidth comes from the thumb's layout params, so the layout must give it a fixed
			// pixel width. Dividing by 1d and casting back leaves the value unchanged: 90 stays
			// 90.
			width = (int) (widgetWidth/1d);

			if(bLeft) {
				setCurrentDrayTab(2, true);
			} else {
				setCurrentDrayTab(1, true);
			}

			addView(slideButtonView);
			typedArray.recycle();
		}
	}

	public void setSlideButtonTag(String tag) {
		setTag(tag);
	}

	/**
	 * Returns "" rather than null when no tag is set, so callbacks always get a string.
	 */
	public String getSlideButtonTag() {
		return getTag()==null ? "" : getTag().toString();
	}

	/**
	 * A resource id of 0 or below is ignored and the current text stays.
	 */
	public void setTextOff( int resid) {
		if(resid > 0) {
			m_tvLeft.setText( resid);
		}
	}

	/**
	 * Null or empty text is ignored, so this cannot clear the label.
	 */
	public void setTextOff( String text) {
		if( text==null || text.length()==0) {
			return;
		}

		m_tvLeft.setText( text);
	}

	public String getTextOff() {
		return m_tvLeft.getText().toString();
	}

	public void setTextOn( int resid) {
		if(resid > 0) {
			m_tvRight.setText( resid);
		}
	}

	public void setTextOn( String text) {
		if( text==null || text.length()==0) {
			return;
		}

		m_tvRight.setText( text);
	}

	public String getTextOn() {
		return m_tvRight.getText().toString();
	}

	public void setChecked( boolean b) {
		if(b) {
			setCurrentDrayTab(2, true);
		} else {
			setCurrentDrayTab( 1, true);
		}
	}

	/**
	 * Only state 2 counts as checked; -1 before init reports false.
	 */
	public boolean isChecked() {
		if(currentTab == 1) {
			return false;
		} else if( currentTab == 2) {
			return true;
		}
		return false;
	}

	public PribetraBaseSlideButton( Context context) {
		super(context);
		init(context, null);
	}

	public PribetraBaseSlideButton( Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public interface OnDragTab {
		public void DraggedActionWork(String sFlag);
	};

	/**
	 * Always returns true, so the view keeps receiving MOVE and UP after DOWN.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获取事件类型
		int action = event.getAction();
		// 获取x轴的坐标
		int x = (int) event.getX();
		// 获取滑动后的偏移量
		int offset = x - firstX;

		// offset is computed before firstX updates, so it is only meaningful for MOVE.
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// 按下移动
				firstX = (int) event.getX();
				break;
			// On lift the thumb snaps to the end of the state the drag left it in, and the
			// callback fires even when the state did not change.
			case MotionEvent.ACTION_UP:
				if (currentTab == 1) {
					if (tvTextLeft != 0) {
						animationStart(-tvTextLeft, 0);
					}
					// 执行回调方法
					dragTab.DraggedActionWork(getSlideButtonTag());
				} else if (currentTab == 2) {
					// 离开屏幕动画滑动
					if (tvTextLeft != width) {
						animationStart(tvTextLeft, width);
					}
					// 寻找到指定的类执行回调
					dragTab.DraggedActionWork(getSlideButtonTag());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// 滑动
				move(offset);
				break;
		}
		return true;
	}

	/**
	 * Starts a 100 ms translate on the thumb, then sets its left margin to xLeft; that margin
	 * fixes where the thumb ends up.
	 */
	private void animationStart(int fromXDelta, int xLeft) {
		TranslateAnimation translateAnimation;
		translateAnimation = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF,
			0,
			TranslateAnimation.ABSOLUTE,
			fromXDelta / width,
			TranslateAnimation.RELATIVE_TO_SELF, 0,
			TranslateAnimation.RELATIVE_TO_SELF, 0
		);
		translateAnimation.setStartOffset(0);
		translateAnimation.setDuration(100);
		translateAnimation.setFillBefore(false);
		m_tvText.startAnimation(translateAnimation);
		setLayoutParams(xLeft);
	}

	/**
	 * Keeps the thumb margin within 0..width. With width 90: offset 120 gives 90. Offset -30 gives
	 * 60 if the thumb was at the right end and 0 if it was at the left. Offset 40 gives 40, unless
	 * the thumb is already at 90, where it stays.
	 */
	private void move( int offset) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)m_tvText.getLayoutParams();
		tvTextLeft = m_tvText.getLeft();
		if (width <= offset) {
			params.leftMargin = width;
		} else if (offset <= 0) {
			if( tvTextLeft == width) {
				right = true;
			} else if( tvTextLeft == 0) {
				right = false;
			}
			// 判断是否启用左右滑动
			if (right) {
				params.leftMargin = width + offset;
				if (params.leftMargin <= 0) {
					params.leftMargin = 0;
				}
			} else {
				params.leftMargin = offset;
				if (params.leftMargin <= 0) {
					params.leftMargin = 0;
				}
			}
		} else if (offset > 0 && width > offset) {
			params.leftMargin = offset;
			if (tvTextLeft == width) {
				// 设置左右边距
				params.leftMargin = width;
			}
		}
		// State follows the position before this move: at or beyond widgetWidth/3 (30 for 90) it
		// is 2, below that it is 1, and exactly 30 gives 2 because that test comes first. The
		// one-argument call leaves the dragged margin alone.
		if(widgetWidth/3<=tvTextLeft) {
			setCurrentDrayTab(2);
		} else if(widgetWidth/3>=tvTextLeft) {
			setCurrentDrayTab(1);
		}
		m_tvText.setLayoutParams(params);
	}

	public void setCurrentDrayTab( int nTab) {
		setCurrentDrayTab( nTab, false);
	}

	/**
	 * Does nothing when nTab is already current, so value is ignored too; otherwise a true value
	 * makes the thumb jump to 0 or width.
	 */
	public void setCurrentDrayTab( int nTab, boolean value) {
		// 切换选择
		if ( currentTab!=nTab) {
			currentTab = nTab;
			if (currentTab == 1) {
				// 4 is View.INVISIBLE and 0 is View.VISIBLE: the label under the thumb is hidden
				// and its text is copied onto the thumb.
				m_tvLeft.setVisibility(4);
				m_tvRight.setVisibility(0);
				m_tvText.setText( m_tvLeft.getText());
				if( value) {
					setLayoutParams( 0);
				}
			} else if( currentTab == 2) {
				m_tvRight.setVisibility(4);
				m_tvLeft.setVisibility(0);
				m_tvText.setText( m_tvRight.getText());
				if( value) {
					setLayoutParams( width);
				}
			}
		}
	}

	/**
	 * An int overload, separate from View.setLayoutParams, that changes only the thumb's left
	 * margin and not this view's params.
	 */
	private void setLayoutParams(int left) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)m_tvText.getLayoutParams();
		params.leftMargin = left;
		m_tvText.setLayoutParams(params);
	}

	/**
	 * Replaces the listener set in init, so left clicks no longer change the state or notify the
	 * host; null is ignored.
	 */
	public void setLeftClickListener( OnClickListener LeftOnClickListener) {
		if( LeftOnClickListener!= null) {
			this.LeftOnClickListener = LeftOnClickListener;
			m_tvLeft.setOnClickListener( this.LeftOnClickListener);
		}
	}

	public void setRightClickListener( OnClickListener RightOnClickListener) {
		if( RightOnClickListener != null) {
			this.RightOnClickListener = RightOnClickListener;
			m_tvRight.setOnClickListener( this.RightOnClickListener);
		}
	}

	private OnClickListener LeftOnClickListener;
	private OnClickListener RightOnClickListener;


}
