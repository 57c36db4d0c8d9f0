/*
 * Draws a vertical column of index letters and turns touches on it into a selected letter. The row
 * height and the first row position are computed from the view height and the index length. Both
 * onDraw and onTouchEvent use them: onDraw centres each letter on its row line and outlines the
 * pressed row, while onTouchEvent maps the touch y to the nearest row. That row's letter is then
 * shown in the attached TextView and passed to the listener, and a release or cancel hides both.
 */
package hik.business.bbg.pephone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import hik.business.bbg.pephone.R;

/**
 * Rows are laid out in onSizeChanged and again whenever a new index is set, so the row height
 * and start always match the current index length.
 */
public class SideABCBar extends View {
    /**
     * Must be non-null with non-null elements, since onSizeChanged reads its length and onDraw
     * measures every entry; the single empty entry draws no visible letter until setIndex is
     * called.
     */
    private String[] letterStrings = {""};
    private Paint mPaint;
    private Paint paint;
    /**
     * start is the y of the first row line, postion the row under the current touch and heght the
     * row height in pixels; onDraw and onTouchEvent both rely on all three.
     */
    private int start, postion, heght;
    /**
     * True while a press is in progress; only then does onDraw outline the postion row.
     */
    private boolean isShow = false;
    TextView mTextView;
    OnchangeString mOnchangeString;
    private Context mContext;

    public SideABCBar(final Context context) {
        super(context);
        init(context);
    }

    public SideABCBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SideABCBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setIndex(String[] letterStrings) {
        this.letterStrings = letterStrings;
        // Recomputes heght and start for the new length from the current size; the view's own size
        // does not change here.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    private Rect rect = new Rect();

    private void init(final Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.bbg_pephone_color_text_light)); //设置侧边条文字颜色
        mPaint.setTextSize(30.0F);
        mPaint.setAntiAlias(true);//抗锯齿
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.bbg_pephone_color_text_blue)); //设置选中边框颜色
        paint.setStyle(Paint.Style.STROKE); // 空心矩形
        paint.setStrokeWidth(3); // 宽度

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a height of 600 with 26 letters gives 600 / 30 = 20 pixels per row.
        heght = getHeight() / Math.max(letterStrings.length, 30);//每个字符的高度，至少按30个字符均分;
        // Continuing the example, start = 300 - 20 * 26 / 2 = 40, so the rows span 40 to 560,
        // leaving 40 pixels above and below.
        start = (getHeight() / 2) - (getHeight() / Math.max(letterStrings.length, 30) * letterStrings.length / 2);//绘制字母的起始位置：整个内容view的中点减去字母总高度的一半;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(Color.TRANSPARENT); //设置背景色透明
        for (int i = 0; i < letterStrings.length; i++) {
            String tx = letterStrings[i];
            // The text bounds give the glyph size, so the letter can be centred horizontally and
            // moved down by half its height, which puts its middle on the row line start + heght *
            // i.
            mPaint.getTextBounds(tx, 0, tx.length(), rect);

            int textHeight = rect.height();
            int width = rect.width();
            int offset = (textHeight / 2); //根据字的高度偏移

            //开始绘制,垂直从上向下的每一个字母的位置
            canvas.drawText(tx, getWidth() / 2 - width / 2, (start + offset + heght * i), mPaint);



            if (isShow && i == postion) {
                //选中字母绘制边框
                float left = Math.abs((getWidth() - heght)) / 2;
                canvas.drawRect(left,
                        (start + i * heght - heght / 2),
                        (getWidth() + heght) / 2,
                        (start + i * heght + heght / 2), paint);
            }


        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action except ACTION_UP and ACTION_CANCEL counts as a press. setTextView must be called before
        // touches arrive, since both branches use mTextView.
        float touchY = event.getY() - start;//点击触摸的位置获取该位置的固定字
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isShow = false;
            mTextView.setVisibility(GONE);
            if (null != mOnchangeString) {
                mOnchangeString.setTextShow(false);
            }
            invalidate();

        } else {
            isShow = true;
            // Rounding picks the nearest row line, matching the letters, which are drawn
            // centred on those lines.
            postion = Math.round(touchY / heght);
            // Rows out of range update neither the text view nor the listener and request no
            // redraw.
            if (postion < letterStrings.length && postion >= 0) {
                mTextView.setVisibility(VISIBLE);
                mTextView.setText(letterStrings[postion]);
                if (null != mOnchangeString) {
                    mOnchangeString.getChangeString(letterStrings[postion]);
                    mOnchangeString.setTextShow(true);
                }
                invalidate();
            }
        }
        // Always consumes the event so the view keeps receiving the later move and up events of
        // the gesture.
        return true;
    }

    public void setTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }

    public void setOnChangeLis(OnchangeString mOnchangeString) {
        this.mOnchangeString = mOnchangeString;
    }

    /**
     * getChangeString receives the letter each time a press lands on a valid row; setTextShow
     * receives true at that point and false on release or cancel.
     */
    public interface OnchangeString {
        void getChangeString(String s);

        void setTextShow(boolean isShow);
    }

}
