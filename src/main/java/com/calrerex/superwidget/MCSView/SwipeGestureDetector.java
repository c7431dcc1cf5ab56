/*
 * Turns touch events on a view into drag and fling callbacks on a ShapeBuilder listener.
 * onInterceptTouchEvent decides whether a gesture becomes a horizontal drag worth claiming,
 * honouring locked, touchEnabled, edge-only starts and child views that can scroll. onTouchEvent
 * then reports each move delta and, on lift, picks a fling or a plain end from distance and
 * velocity. Both methods share the active pointer, the down and last positions, the dragging and
 * ignoring flags and the VelocityTracker. All positions are raw screen coordinates.
 */
package com.calrerex.superwidget.MCSView;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.calrerex.superwidget.DimenRes;

/**
 * 
 * Detects different kinds of gestures and notifies the listeners for the corresponding gestures
 *
 */
public class SwipeGestureDetector {
	private int touchSlop = 0;
	/**
	 * Id of the pointer whose movement is followed; INVALID_POINTER_ID when no gesture is tracked.
	 */
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;

	/**
	 * Last raw position that deltas are measured from; downX and downY keep the gesture's start
	 * for the total offset checked at lift.
	 */
	private float lastX = 0f;
	private float lastY = 0f;

	private float downX;
	private float downY;

	/**
	 * dragging means this detector owns the gesture; ignoring means it has given the gesture up
	 * until the next ACTION_DOWN.
	 */
	private boolean dragging;

	private Context context;

	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private int minFlingDistance;
	private boolean ignoring;

	/**
	 * With edgeScrollEnabled, a drag must start within the edge-width dimension of the left edge,
	 * or of the right edge when fromRightEdge is set.
	 */
	boolean edgeScrollEnabled = false;
	boolean fromRightEdge = false;
	boolean vertical = false;
	/**
	 * False by default, so onInterceptTouchEvent claims nothing until setTouchEnabled(true) or
	 * setLocked(true).
	 */
	boolean touchEnabled = false;
	boolean locked = false;

	private ShapeBuilder listener = null;

	private View view;

	public SwipeGestureDetector(final Context aContext, View v) {
		context = aContext;
		view = v;
		init(aContext);
	}

	/**
	 * Initialize some configuration values
	 * @param aContext
	 */
	private void init(final Context aContext) {
		final ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

		float density = aContext.getResources().getDisplayMetrics().density;
		// Minimum fling distance is 25 dp in pixels: density 2.0 gives 50 px.
		minFlingDistance = (int) (25 * density);
	}

	public void setVertical(boolean vertical ) {
		this.vertical = vertical;
	}

	/**
	 * Enable/disable touch interception. If touch is disabled, touch events
	 * are not intercepted
	 * @param enable
	 */
	public void setTouchEnabled(boolean enable) { 
		touchEnabled = enable;
	}

	/**
	 * Enable/disable locked state. If locked, all touch events are intercepted
	 * @param locked
	 */
	public void setLocked(boolean locked) { 
		this.locked = locked;
	}

	public void setListener(ShapeBuilder aListener) {
		listener = aListener;
	}

	/**
	 * Notify the listener of a drag by the given offsets
	 * @param ax
	 * @param ay
	 */
	private void moveTo(float ax, float ay) {
		if(listener != null) {
			listener.moveTo(ax, ay);
		}
	}

	/**
	 * Notify the listener of a vertical drag offset
	 * @param ax
	 */
	private void setStartAngle(float ax) {
		if(listener != null) {
			listener.setStartAngle(ax);
		}

	}

	/**
	 * Notify the listener that the gesture ended without a fling
	 * and reset the drag state
	 * @param ax offset from the down position
	 * @param vel fling velocity
	 */
	private void setSweep(float ax, int vel) {

		if(listener != null) {
			listener.arcTo(ax, 0, vel);
		}
		dragging = false;
		ignoring = false;
		// Recycling returns the tracker to the pool; the next event obtains a fresh one.
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;  
		}
	}

	/**
	 * Notify the listener of a horizontal fling and reset the drag state
	 * @param ax offset from the down position
	 * @param vel fling velocity
	 */
	private void drawArc(float ax, int vel) {
		if(listener != null) {
			listener.setSweep(ax, vel);
		}
		dragging = false;
		ignoring = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;  
		}	
	}


	/**
	 * Notify the listener of a vertical fling and reset the drag state
	 */
	private void endVerticalSwipe(float ax, int vel) {
		if(listener != null) {
			listener.drawArc(ax, vel);
		}
		dragging = false;
		ignoring = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;  
		}	
	}

	
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		boolean swipeHandled = false;
		// Locked claims every event without touching any gesture state.
		if(locked) {
			swipeHandled = true;
		} else if(!touchEnabled) {
			dragging = false;
			ignoring = false;
			activePointerId = MotionEvent.INVALID_POINTER_ID;

			lastX = 0;
			lastY = 0;
			return false;
		} else {
			final int action = ev.getAction() & MotionEvent.ACTION_MASK;

			// Up or cancel ends interception and clears all gesture state for the next gesture.
			if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
				dragging = false;
				ignoring = false;
				activePointerId = MotionEvent.INVALID_POINTER_ID;

				lastX = 0;
				lastY = 0;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;  
				}
				return false;
			} else if (action != MotionEvent.ACTION_DOWN) {
				if (dragging) {
					return true;
				} else if (ignoring) {
					return false;
				}
			}


			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				downY = ev.getRawY();
				lastX = downX;
				lastY = downY;
				activePointerId = MotionEventCompat.getPointerId(ev, 0);

				dragging = false;
				ignoring = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
					break;
				}

				int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
				if (pointerIndex == -1) {
					return false;
				}

				final float curX = ev.getRawX();
				// lastX stays at the down position until a drag starts, so this is the total
				// distance so far: a down at 100 and a move to 130 with slop 16 and 5 px of
				// vertical travel starts a drag.
				final float currDeltaX = curX - lastX;
				final float deltaX = (currDeltaX);
				final float xDiff = Math.abs(deltaX);

				final float curY = ev.getRawY();
				final float yDiff = Math.abs(curY - lastY);

				// If a child under the finger can scroll that way, the child keeps the gesture and
				// the baseline moves to the current point, so measurement starts over.
				if (canScrollChild(view, false, (int)(deltaX), (int) MotionEventCompat.getX(ev, pointerIndex), (int) MotionEventCompat.getY(ev, pointerIndex))) {
					lastX = downX = curX;
					lastY = downY = curY;
					return false;
				} else if (xDiff > touchSlop && xDiff > yDiff && xDiff > 0) {
					// With a 1080 px display and a 40 px edge width, a right-edge drag must start
					// at downX 1040 or more, or the gesture is ignored.
					if(fromRightEdge) {
						int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
						int leftEdgeStartWidth = (int) context.getResources().getDimension(DimenRes.left_edge_scroll_start_width);
						if(edgeScrollEnabled && downX < (displayWidth - leftEdgeStartWidth)) {
							ignoring = true;
							break;
						}
					} else {

						int leftEdgeStartWidth = (int) context.getResources().getDimension(DimenRes.left_edge_scroll_start_width);
						if(edgeScrollEnabled && downX > leftEdgeStartWidth) {
							ignoring = true;
							break;	
						}
					}

					dragging = true;
					lastX = ev.getRawX();
				} else if (
						(yDiff > touchSlop && yDiff > xDiff)) {
					break;	
				} else {
					// Motion within the slop on both axes, or equal on both, marks the whole
					// gesture as ignored until the next down.
					ignoring = true;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				handlePointerUp(ev); 
				break;
			}
			// The tracker is fed only until a drag is claimed here; after that, onTouchEvent keeps
			// feeding it.
			if (!dragging) {
				// Make sure we have a VelocityTracker
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.addMovement(ev);
			}
			swipeHandled = dragging;
		}

		return swipeHandled ;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		// A down that touches a screen edge is declined.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {			
			return false;
		}
		// Make sure we have a VelocityTracker
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(ev);		

		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = downX = ev.getRawX();
			lastY = downY = ev.getRawY();
			activePointerId = MotionEventCompat.getPointerId(ev, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			// dragging may already be set by interception; otherwise either axis past the slop
			// starts it here.
			if (!dragging) {
				final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
				if (pointerIndex == -1) {
					return false;
				}

				final float x = ev.getRawX();
				final float dx = x - lastX;
				final float xDiff = Math.abs(dx);
				final float y = ev.getRawY();
				final float yDiff = Math.abs(y - lastY);
				if (xDiff > touchSlop && xDiff > yDiff) {
					dragging = true;
				} else if (yDiff > touchSlop && yDiff > xDiff) {
					dragging = true;
				}
			}

			if (dragging) {
				// Scroll to follow the motion event
				final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
				if (activePointerIndex == -1) {
					return false;
				}

				final float x = ev.getRawX();
				final float deltaX = (x - lastX);
				final float y = ev.getRawY();
				final float deltaY = (y - lastY);
				lastX = x;
				lastY = y;
				// Vertical mode reports only non-zero Y deltas; horizontal mode reports both
				// deltas.
				if (vertical) {
					if (deltaY != 0) {
						setStartAngle(deltaY);
					}
				} else {
					moveTo(deltaX, deltaY);
				}

				
			}
			break;
		case MotionEvent.ACTION_UP:   
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Units of 1000 give pixels per second, capped at maxFlingVelocity.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velX = (int) VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);

				final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
				if (activePointerIndex == -1) {
					return false;
				}
				velX = Math.abs(velX);
				if(vertical) {
					final int velY = Math.abs((int) VelocityTrackerCompat.getYVelocity(velocityTracker, activePointerId));
					final int xoffset = (int) (ev.getRawY() - downY);
					// A fling needs both distance and speed: at density 2, a 60 px move faster
					// than the minimum velocity calls endVerticalSwipe, while 40 px calls setSweep
					// whatever the speed.
					if(Math.abs(xoffset) > minFlingDistance && velY > minFlingVelocity) {
						endVerticalSwipe(xoffset,  velY);
					} else {
						setSweep(xoffset, velY);
					}
					
				} else {
					final int xoffset = (int) (ev.getRawX() - downX);
					// Same test horizontally: passing it calls drawArc, otherwise setSweep.
					if(Math.abs(xoffset) > minFlingDistance && velX > minFlingVelocity) {
						drawArc(xoffset, velX);
					} else {
						setSweep(xoffset, velX);
					}
				}
				activePointerId = MotionEvent.INVALID_POINTER_ID;
			}  else if(action == MotionEvent.ACTION_UP) {
				if(listener != null) {
					listener.reset();
				}
			}
			break;
		// The new pointer becomes active, and the last position is rebased to the event's raw
		// position so the next delta does not jump.
		case MotionEvent.ACTION_POINTER_DOWN: {
			final int index = MotionEventCompat.getActionIndex(ev);
			final float x = ev.getRawX();
			lastX = x;
			final float y = ev.getRawY();
			lastY = y;
			activePointerId = MotionEventCompat.getPointerId(ev, index);
			break;
		}
		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(ev);
			final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
			if (activePointerIndex != -1) {
				// Raw position of the remaining pointer, like every other lastX and lastY.
				final float x = MotionEventCompat.getX(ev, activePointerIndex) + ev.getRawX() - ev.getX();
				lastX = x;
				final float y = MotionEventCompat.getY(ev, activePointerIndex) + ev.getRawY() - ev.getY();
				lastY = y;
			}
			break;
		}
		return true;
	}


	/**
	 * Walks children under the point, topmost first, shifting coordinates into each child's space;
	 * the top call passes checkV false, so only descendants are asked. For a rightward drag
	 * (positive dx), canScrollHorizontally is asked with -dx, a leftward scroll.
	 */
	protected boolean canScrollChild(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) v;
			final int scrollX = v.getScrollX();
			final int scrollY = v.getScrollY();
			final int count = group.getChildCount();
			// Count backwards - let topmost views consume scroll distance first.
			for (int i = count - 1; i >= 0; i--) {
				final View child = group.getChildAt(i);

				if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() &&
						y + scrollY >= child.getTop() && y + scrollY < child.getBottom() &&
						canScrollChild(child, true, dx, x + scrollX - child.getLeft(),
								y + scrollY - child.getTop())) {

					return true;
				}
			}
		}

		return checkV && ViewCompat.canScrollHorizontally(v, -dx);
	}

	private void handlePointerUp(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		if (pointerId == activePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			// Only lastX is rebased here; lastY is left as it was.
			lastX = MotionEventCompat.getX(ev, newPointerIndex) + ev.getRawX() - ev.getX();
			activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
			if (velocityTracker != null) {
				// Clearing drops the lifted finger's samples so they do not mix into the new
				// pointer's velocity.
				velocityTracker.clear();
			}
		}
	}
}
