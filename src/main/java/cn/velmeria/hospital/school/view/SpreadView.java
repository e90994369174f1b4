/*
 * Draws a filled centre circle inside expanding, fading rings, with centre text and an optional
 * time string on top. It schedules its own next redraw every delayMilliseconds. Each onDraw both
 * paints the rings and advances their state in two parallel lists. It adds a ring once the newest
 * has spread past maxRadius and drops the oldest when four exist. setOkIcon switches to a finished
 * look: an icon and a success text replace both texts, and the rings slow down.
 */
package cn.velmeria.hospital.school.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:    打卡扩散动画
 */
public class SpreadView extends View {

    private Paint centerPaint;
    private Paint spreadPaint;

    //中心圆半径
    private int radius = 150;
    //每次刷新的扩散步长
    private int distance = 5;
    //最大半径
    private int maxRadius = 80;
    //刷新时间
    private int delayMilliseconds = 133;

    //中心点X,Y
    private float centerX;
    private float centerY;

    //扩散圆半径,透明度集合
    private List<Integer> spreadRadius = new ArrayList<>();
    /**
     * Entry i here and entry i of spreadRadius describe the same ring, so both lists must always
     * change together.
     */
    private List<Integer> alphas = new ArrayList<>();

    private Paint mPercentPaint;
    private Paint mTimePaint;
    private String mCurrentTime;
    private String mCenterText = "打卡";

    private Bitmap mOkIcon;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their index in the SpreadView styleable array; the field
        // initialisers act as defaults when an attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);
        radius = ta.getInt(4, radius);
        maxRadius = ta.getInt(3, maxRadius);
        int centerColor = ta.getColor(0, ContextCompat.getColor(context, R.color.color_049eff));
        int spreadColor = ta.getColor(5, ContextCompat.getColor(context, R.color.color_049eff));
        distance = ta.getInt(2, distance);
        ta.recycle();
        // 圆心画笔
        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);
        //百分比
        mPercentPaint = new Paint();
        mPercentPaint.setTextAlign(Paint.Align.CENTER);
        mPercentPaint.setAntiAlias(true);
        mPercentPaint.setColor(Color.WHITE);
        mPercentPaint.setTextSize(66);
        //打卡时间
        mTimePaint = new Paint();
        mTimePaint.setTextAlign(Paint.Align.CENTER);
        mTimePaint.setAntiAlias(true);
        mTimePaint.setColor(Color.WHITE);
        mTimePaint.setTextSize(31);
        // 初始化波纹
        int alpha = 0xff;
        alphas.add(alpha);
        // The first ring starts 5 px outside the centre circle and fully opaque.
        spreadRadius.add(5);
        // 波纹画笔
        spreadPaint = new Paint();
        spreadPaint.setAntiAlias(true);
        spreadPaint.setAlpha(alpha);
        spreadPaint.setColor(spreadColor);
    }

    public void setColor(int color) {
        centerPaint.setColor(color);
        spreadPaint.setColor(color);
        invalidate();
    }

    public void setDistance(int distance) {
        this.distance = distance;
        invalidate();
    }

    public void setTimeValue(String value) {
        this.mCurrentTime = value;
        invalidate();
    }

    /**
     * Clearing both texts stops onDraw from drawing them, and a distance of 2 slows both ring
     * growth and fading.
     */
    public void setOkIcon(int okIconId) {
        mOkIcon = BitmapFactory.decodeResource(getResources(), okIconId);
        mCurrentTime = null;
        mCenterText = null;
        distance = 2;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //父布局中确定位置
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制波纹
        for (int i = 0; i < spreadRadius.size(); i++) {
            int alpha = alphas.get(i);
            spreadPaint.setAlpha(alpha);
            int radiuItem = spreadRadius.get(i);
            // 不断增加半径
            canvas.drawCircle(centerX, centerY, radius + radiuItem, spreadPaint);
            // 不断减少透明度，实现波纹慢慢消失
            if (alpha > 0 && radiuItem < 300) {
                alpha = alpha - distance > 0 ? alpha - distance : 1;
                alphas.set(i, alpha);
                spreadRadius.set(i, radiuItem + distance);
            }
        }
        // 需不需要添加一个扩散波纹,根据最后一个扩散的半径判断
        if (spreadRadius.get(spreadRadius.size() - 1) > maxRadius) {
            spreadRadius.add(0);
            alphas.add(255);
        }
        // 波纹数量达到上限时移除最早的一个
        if (spreadRadius.size() >= 4) {
            alphas.remove(0);
            spreadRadius.remove(0);
        }
        canvas.drawCircle(centerX, centerY, radius, centerPaint);

        // Scheduling the next frame from inside onDraw keeps the animation running with no outside
        // timer.
        postInvalidateDelayed(delayMilliseconds);

        if (!TextUtils.isEmpty(mCenterText)) {
            canvas.drawText(mCenterText, centerX, centerY - 15, mPercentPaint);
        }

        if (!StringUtils.isEmpty(mCurrentTime)) {
            canvas.drawText(mCurrentTime, centerX, (centerY + 50), mTimePaint);
        }

        if (mOkIcon != null) {
            // The smaller size stays on the shared percent paint after this frame.
            mPercentPaint.setTextSize(46);
            // The icon is centred horizontally with its bottom edge on the vertical centre, above
            // the success text.
            canvas.drawBitmap(mOkIcon, (centerX - mOkIcon.getWidth() / 2), centerY - mOkIcon.getHeight(), mTimePaint);
            canvas.drawText("打卡成功", centerX, (centerY + 50), mPercentPaint);
        }
    }

}
