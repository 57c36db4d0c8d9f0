/*
 * Draws a 160dp square joystick whose knob the user drags away from the centre. The knob is
 * clamped inside a circle, and its offset becomes one of four or eight directions. onTouchEvent
 * starts a drag only when the press lands on the knob, unless setIsFromFingerWithClick is on.
 * moveTouchView positions the knob and picks a direction once the finger is beyond enableDistance.
 * updateDirection notifies the listener and swaps arrow and background images only when the
 * direction actually changes. Releasing or cancelling snaps the knob back and reports CENTER.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gxlog.GLog;

import hik.business.ebg.video.R;

public class PTZView extends RelativeLayout {

    /**
     * 可以以4个或8个方向进行回调，如果是4个方向，则在某一象限内按照直角三角形进行计算
     * 如果是8个方向，则按照底边，对角线，亦边进行计算
     */
    private boolean eightDirection;

    private DirectionChangeListener directionListener;

    /**
     * True while the current gesture is dragging the knob. It is set on ACTION_DOWN and cleared on
     * UP or CANCEL.
     */
    private boolean touchInside = false;
    private boolean fromFingerWithClick = false;

    /**
     * Dead-zone radius in pixels around the centre. It defaults to 30dp, and setEnableDistance
     * converts a dp value the same way.
     */
    private float enableDistance;

    /** 当前方向 */
    private PTZDirection currentDirection = PTZDirection.CENTER;

    /** 触点 */
    private ImageView touchView;
    /** 箭头 */
    private ImageView leftArrow, rightArrow, upArrow, downArrow;

    public PTZView(Context context) {
        this(context, null);

    }

    public PTZView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.ebg_video_ptz_view, this);
        setBackgroundResource(R.mipmap.ebg_video_ptz_center_bg);

        touchView = findViewById(R.id.touchIv);
        leftArrow = findViewById(R.id.iv_arrow_left);
        rightArrow = findViewById(R.id.iv_arrow_right);
        upArrow = findViewById(R.id.iv_arrow_up);
        downArrow = findViewById(R.id.iv_arrow_down);

        enableDistance = dpToPx(30);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The requested specs are ignored and the view is always 160dp square, for example 320px
        // at density 2.0. moveTouchView relies on width and height being equal.
        int width = (int) (getResources().getDisplayMetrics().density * 160 + 0.5f);

        setMeasuredDimension(width, width);
    }

    /**
     * Rounds to the nearest pixel: 30dp at density 1.5 gives 45 + 0.5, which casts to 45.
     */
    private int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 重置所有小箭头图片
     */
    private void resetArrowImages() {
        leftArrow.setImageResource(R.mipmap.ebg_video_ptz_arrow_left);
        rightArrow.setImageResource(R.mipmap.ebg_video_ptz_arrow_right);
        upArrow.setImageResource(R.mipmap.ebg_video_ptz_arrow_up);
        downArrow.setImageResource(R.mipmap.ebg_video_ptz_arrow_down);
    }

    /** 为 true 时，按下即移动触点 */
    public void setIsFromFingerWithClick(boolean isFromFinger) {
        this.fromFingerWithClick = isFromFinger;
    }

    public DirectionChangeListener getOnDirectionChangeListener() {
        return directionListener;
    }

    public void setOnDirectionChangeListener(DirectionChangeListener listener) {
        this.directionListener = listener;
    }

    public void setEnableDistance(int distenceDp) {
        enableDistance = dpToPx(distenceDp);
    }

    public void setSupportEightDirection(boolean support) {
        this.eightDirection = support;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float evX = ev.getX();
        float evY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit-tests the rounded touch point against the knob's layout bounds. A press
                // elsewhere leaves touchInside false, so later MOVE events are ignored.
                touchInside = isInsideTouchView((int) (evX + 0.5f), (int) (evY + 0.5f));
                if (fromFingerWithClick) {
                    touchInside = true;
                    moveTouchView(evX, evY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchInside) {
                    moveTouchView(evX, evY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchInside = false;
                // setX and setY set a translation on top of the layout position, so setting them
                // to getLeft and getTop removes the drag offset and puts the knob back in its
                // laid-out place.
                touchView.setX(touchView.getLeft());
                touchView.setY(touchView.getTop());
                updateDirection(PTZDirection.CENTER);
                break;
            default:
                break;
        }
        // Consumes every event so this view keeps receiving the whole gesture.
        return true;
    }

    private boolean isInsideTouchView(int x, int y) {
        Rect rect = new Rect();
        rect.set(touchView.getLeft(), touchView.getTop(), touchView.getRight(),
                touchView.getBottom());
        return rect.contains(x, y);
    }

    private void moveTouchView(float evx, float evy) {
        // width and height here are the view's centre coordinates. max is how far the knob's
        // centre may move from the view centre: half the view width minus the knob radius.
        int width = getWidth() / 2;
        int height = getHeight() / 2;
        int touHeight = touchView.getHeight() / 2;
        int touWidth = touchView.getWidth() / 2;
        int touchRadius = touWidth;
        int max = Math.abs(width - touchRadius);
        float diffX = evx - width;
        float diffY = evy - height;
        float moveDistSquare = Math.abs(diffY) * Math.abs(diffY) + Math.abs(diffX)
                * Math.abs(diffX);
        float maxDistSquare = max * max;

        // Outside the allowed circle the offset is scaled back onto the circle and keeps its
        // direction. Example: a 320px view with an 80px knob gives centre 160 and max 120. A touch
        // at (320, 160) has offset (160, 0), squared 25600 > 14400, so newDiffX = 120 and the
        // knob's left becomes 240, putting its right edge at 320.
        if (moveDistSquare > maxDistSquare) {
            double newDiffY = Math.sqrt(Math.abs(diffY) * Math.abs(diffY) * maxDistSquare
                    / moveDistSquare);
            double newDiffX = Math.sqrt(Math.abs(diffX) * Math.abs(diffX) * maxDistSquare
                    / moveDistSquare);
            // max + offset equals centre - knob radius + offset, which is the knob's left edge.
            // The Y branch reuses max, which is computed from widths.
            if (evx > width) {
                touchView.setX(max + (float) newDiffX);
            } else {
                touchView.setX(max - (float) newDiffX);
            }

            if (evy > height) {
                touchView.setY(max + (float) newDiffY);
            } else {
                touchView.setY(max - (float) newDiffY);
            }

            // The offset is recomputed from the clamped knob position, so the direction comes from
            // where the knob sits, not where the finger is.
            diffY = touchView.getY() + touHeight - height;
            diffX = touchView.getX() + touWidth - width;
        } else {
            touchView.setX(evx - touWidth);
            touchView.setY(evy - touHeight);
            // Uses the horizontal centre for Y, which equals the vertical one because the view is
            // square. diffX keeps the raw finger offset.
            diffY = evy - width;
        }

        // Inside the dead zone the direction is left as it is rather than set to CENTER, and the
        // test uses the unclamped finger distance. At density 2.0 the default 30dp gives 60px, so
        // a finger 50px from the centre changes nothing.
        if (moveDistSquare < enableDistance * enableDistance)
            return;

        if (eightDirection) {
            updateEightDirection(diffX, diffY);
        } else {
            updateFourDirection(diffX, diffY);
        }
    }

    private void updateEightDirection(float diffX, float diffY) {
        // Y is negated below because screen Y grows downward. tan 67.5° ≈ 2.414 and tan 22.5° ≈
        // 0.414 mark the sector edges, giving eight 45° sectors centred on the axes and diagonals.
        double triangleHeightPerBusStop = Math.tan(67.5 * 2 * Math.PI / 360); // 底边和斜边比较，相似三角形
        double triangleBusPerBusStop = Math.tan(22.5 * 2 * Math.PI / 360); // 亦边和斜边比较，相似三角形
        // Example: offset (100, -100) gives -diffY = 100. It fails TOP because 100 > 241.4 is
        // false, and passes RIGHT_TOP because 100 < 241.4 and 100 > 41.4. A point exactly on a
        // sector edge matches no branch, and the direction stays unchanged.
        if (-diffY > -triangleHeightPerBusStop * diffX
                && -diffY > triangleHeightPerBusStop * diffX) {
            updateDirection(PTZDirection.TOP);
        } else if (-diffY < triangleHeightPerBusStop * diffX
                && -diffY > triangleBusPerBusStop * diffX) {
            updateDirection(PTZDirection.RIGHT_TOP);
        } else if (-diffY < triangleBusPerBusStop * diffX && -diffY > -triangleBusPerBusStop * diffX) {
            updateDirection(PTZDirection.RIGHT);
        } else if (-diffY < -triangleBusPerBusStop * diffX
                && -diffY > -triangleHeightPerBusStop * diffX) {
            updateDirection(PTZDirection.RIGHT_BOTTOM);
        } else if (-diffY < -triangleHeightPerBusStop * diffX
                && -diffY < triangleHeightPerBusStop * diffX) {
            updateDirection(PTZDirection.BOTTOM);
        } else if (-diffY > triangleHeightPerBusStop * diffX
                && -diffY < triangleBusPerBusStop * diffX) {
            updateDirection(PTZDirection.LEFT_BOTTOM);
        } else if (-diffY > triangleBusPerBusStop * diffX
                && -diffY < -triangleBusPerBusStop * diffX) {
            updateDirection(PTZDirection.LEFT);
        } else if (-diffY > -triangleBusPerBusStop * diffX
                && -diffY < -triangleHeightPerBusStop * diffX) {
            updateDirection(PTZDirection.LEFT_TOP);
        }
    }

    /**
     * Within each quadrant the axis with the larger magnitude wins. Offset (30, 50) is in the
     * lower-right quadrant, and 50 > 30 gives BOTTOM. Equal magnitudes give the horizontal
     * direction. An offset with diffX or diffY exactly 0 matches no quadrant and leaves the
     * direction unchanged.
     */
    private void updateFourDirection(float diffX, float diffY) {
        if (diffY > 0 && diffX > 0) {
            if (diffY > diffX) {
                updateDirection(PTZDirection.BOTTOM);
            } else {
                updateDirection(PTZDirection.RIGHT);
            }
        } else if (diffY < 0 && diffX < 0) {
            if (Math.abs(diffY) > Math.abs(diffX)) {
                updateDirection(PTZDirection.TOP);
            } else {
                updateDirection(PTZDirection.LEFT);
            }
        } else if (diffY > 0 && diffX < 0) {
            if (Math.abs(diffY) > Math.abs(diffX)) {
                updateDirection(PTZDirection.BOTTOM);
            } else {
                updateDirection(PTZDirection.LEFT);
            }
        } else if (diffY < 0 && diffX > 0) {
            if (Math.abs(diffY) > Math.abs(diffX)) {
                updateDirection(PTZDirection.TOP);
            } else {
                updateDirection(PTZDirection.RIGHT);
            }
        }
    }

    /**
     * Repeated directions are dropped, so the listener hears each change once. When it is called,
     * currentDirection still holds the old direction.
     */
    private void updateDirection(PTZDirection direction) {
        if (currentDirection == direction)
            return;
        GLog.d("PTZView", "updateDirection: newDir = " + direction + ",oldDir = " + currentDirection);
        if (directionListener != null) {
            directionListener.onDirectionChanged(direction, currentDirection);
        }
        currentDirection = direction;
        // All arrows go back to normal before the new ones are highlighted. The diagonal cases
        // highlight two arrows and set no background, so the background from the previous
        // direction remains.
        resetArrowImages();
        switch (direction) {
            case LEFT:
                setBackgroundResource(R.mipmap.ebg_video_btn_yuntaidileft);
                leftArrow.setImageResource(R.mipmap.ebg_video_btn_left_high);
                break;
            case TOP:
                setBackgroundResource(R.mipmap.ebg_video_btn_yuntaidiup);
                upArrow.setImageResource(R.mipmap.ebg_video_btn_up_high);
                break;
            case RIGHT:
                setBackgroundResource(R.mipmap.ebg_video_btn_yuntaidiright);
                rightArrow.setImageResource(R.mipmap.ebg_video_btn_right_high);
                break;
            case BOTTOM:
                setBackgroundResource(R.mipmap.ebg_video_btn_yuntaididown);
                downArrow.setImageResource(R.mipmap.ebg_video_btn_down_high);
                break;
            case LEFT_TOP:
                leftArrow.setImageResource(R.mipmap.ebg_video_btn_left_high);
                upArrow.setImageResource(R.mipmap.ebg_video_btn_up_high);
                break;
            case RIGHT_TOP:
                rightArrow.setImageResource(R.mipmap.ebg_video_btn_right_high);
                upArrow.setImageResource(R.mipmap.ebg_video_btn_up_high);
                break;
            case RIGHT_BOTTOM:
                rightArrow.setImageResource(R.mipmap.ebg_video_btn_right_high);
                downArrow.setImageResource(R.mipmap.ebg_video_btn_down_high);
                break;
            case LEFT_BOTTOM:
                leftArrow.setImageResource(R.mipmap.ebg_video_btn_left_high);
                downArrow.setImageResource(R.mipmap.ebg_video_btn_down_high);
                break;
            case CENTER:// 归位
                setBackgroundResource(R.mipmap.ebg_video_ptz_center_bg);
                break;
        }
    }

    /** 方向 */
    public enum PTZDirection {
        CENTER, LEFT, LEFT_TOP, TOP, RIGHT_TOP, RIGHT, RIGHT_BOTTOM, BOTTOM, LEFT_BOTTOM
    }

    public interface DirectionChangeListener {
        /**
         * 云台方向发生改变回调
         * @param newDirection 新的方向
         * @param oldDirection 旧的方向
         */
        void onDirectionChanged(PTZDirection newDirection, PTZDirection oldDirection);
    }
}
