/*
 * Draws a weekly reception timetable as a grid and turns taps into selections. The grid has one
 * header row and eleven hour rows, split into an hour-label column and five weekday columns.
 * setWeeks supplies the header labels and setReceptionSchedules the visits; each call invalidates,
 * and onDraw rebuilds the mTableContent hit rectangles from the visits it actually paints.
 * onTouchEvent forwards each lifted touch to clickItemCallback. That method marks the visit under
 * the finger as chosen, clears the others, reports the result to the registered callback and
 * redraws so the chosen cell turns green.
 */
package cn.velmeria.hospital.school.view.timetable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ClickReceptionScheduleView extends View {

    /**
     * Height of one grid row, shared by the header and the hour rows, so hour h starts at y =
     * ITEM_HEIGHT * (h - 7).
     */
    private final int ITEM_HEIGHT = DisplayUtil.dp2px(34);
    private final int TITEL_FONT_SIZE = DisplayUtil.sp2px(14);// 字体大小
    private final int MONTHDAY_FONT_SIZE = DisplayUtil.sp2px(12);// 字体大小
    private final int FACE_LEFT_MARGIN = DisplayUtil.dp2px(4);
    private final int STATE_TITLE_LEFT_MARGIN = DisplayUtil.dp2px(4);
    private final int ROUND_RADIUS = DisplayUtil.dip2px(5);//所有圆角

    private final int ROW_NUM = 12;
    private final int COL_NUM = 6;
    /**
     * Labels for rows 1 to 11; label i sits on the line at ITEM_HEIGHT * (i + 1) where that hour
     * starts.
     */
    private final String[] hours = {"08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00"};
    /**
     * Header entries; entry i labels column i + 1, the same column that holds visits with week
     * number i + 1.
     */
    List<WeekDayInfo> mWeekDays = new ArrayList<>();
    private final int BEGIN_WEEKDAY = 1, END_WEEKDAY = 5;
    /**
     * MAX_END_HOUR is 11 + 8 = 19, the hour at the bottom edge of the last row; hours outside
     * 8..19 are not drawn.
     */
    private final int MIN_BEGIN_HOUR = 8, MAX_END_HOUR = hours.length + MIN_BEGIN_HOUR;
    private int leftMargin, rightMargin;//控件的左、右边距
    private int screenWidth;
    private Bitmap smilingBitmap, cryingBitmap, recommendedBitmap;

    /**
     * mClickWeek keeps the mCurrentWeek value at the last hit; the green highlight is drawn only
     * while both match, so switching weeks through setWeeks hides a selection made in another
     * week.
     */
    private int mCurrentWeek = 0, mClickWeek = 0;   //当前周,即第几周

    private List<DoctorVisitingItem> receptionScheduleInfos = new ArrayList<>();
    /**
     * Hit rectangles of the visits painted in the last onDraw, in painting order;
     * clickItemCallback tests taps against them.
     */
    private List<TableContent> mTableContent = new ArrayList<>();
    OnDoctorVisitingCallback mDoctorVisitingCallback;

    public void setOnDoctorVisitingCallback(OnDoctorVisitingCallback callback) {
        mDoctorVisitingCallback = callback;

    }

    /**
     * clickItemCallback always passes state 0 and a null WeekDayInfo, and passes a null visit when
     * the tap hit no cell.
     */
    public interface OnDoctorVisitingCallback {
        void onDoctorVisitingCallback(int state, DoctorVisitingItem doctorVisitingItem, WeekDayInfo weekDayInfo);
    }

    /**
     * Pairs a drawn visit with the pixel rectangle it covers, so a tap can be mapped back to the
     * visit.
     */
    class TableContent {
        DoctorVisitingItem DoctorVisitingItem;
        int beginX, beginY, endX, endY;

        public TableContent(DoctorVisitingItem DoctorVisitingItem, int beginX, int beginY, int endX, int endY) {
            this.DoctorVisitingItem = DoctorVisitingItem;
            this.beginX = beginX;
            this.beginY = beginY;
            this.endX = endX;
            this.endY = endY;
        }

        public cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem getDoctorVisitingItem() {
            return DoctorVisitingItem;
        }

        public int getBeginX() {
            return beginX;
        }

        public int getBeginY() {
            return beginY;
        }

        public int getEndX() {
            return endX;
        }

        public int getEndY() {
            return endY;
        }
    }

    public ClickReceptionScheduleView(Context context) {
        this(context, null);
    }

    public ClickReceptionScheduleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickReceptionScheduleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the two margin attributes are read; one that is not set leaves its field at 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ReceptionScheduleView, defStyle, 0);
        int index = a.getIndexCount();
        for (int i = 0; i < index; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0://左边距
                    leftMargin = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, getResources().getDisplayMetrics()));
                    break;
                case 1://右边距
                    rightMargin = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, getResources().getDisplayMetrics()));
                    break;

                default:
                    break;
            }
        }
        // recycle returns the TypedArray for reuse, so it must not be read after this.
        a.recycle();
        // The three bitmaps are decoded once here and reused by every onDraw; their sizes decide
        // where the face and label sit in each cell.
        if (smilingBitmap == null) {//加载微笑的图
            smilingBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_doctor_detail_smile);
        }
        if (cryingBitmap == null) {//加载哭的图
            cryingBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_doctor_detail_cry);
        }
        recommendedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_doctor_detail_decommend);

    }

    public void setReceptionSchedules(List<DoctorVisitingItem> reception) {
        // The previous hit areas are dropped here and refilled on the next onDraw.
        mTableContent.clear();
        receptionScheduleInfos = reception;
        invalidate();
    }

    /**
     * Each entry's day needs at least five characters, because onDraw keeps only the part from
     * index 5 on and substring throws on shorter text.
     */
    public void setWeeks(List<WeekDayInfo> weeks, int currentWeek) {
        mCurrentWeek = currentWeek;
        mWeekDays = weeks;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is the spec size whatever its mode. Height is fixed: 12 rows, one pixel per row
        // line plus one, and ROUND_RADIUS of slack.
        screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(screenWidth, ITEM_HEIGHT * ROW_NUM + ROW_NUM + 1 + ROUND_RADIUS);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        Paint font_Paint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#E6E6E6"));
        mPaint.setAntiAlias(true);
        font_Paint.setTextSize(MONTHDAY_FONT_SIZE);
        font_Paint.setColor(Color.parseColor("#828282"));
        font_Paint.setStyle(Paint.Style.FILL);
        font_Paint.setAntiAlias(true);

        // A 50 px grey rounded rectangle with a white one inset by a pixel forms the rounded top
        // corners; the square rectangles below, starting at ROUND_RADIUS, cover its lower corners
        // so only the top stays rounded.
        canvas.drawRoundRect(new RectF(leftMargin, 0, screenWidth - rightMargin, 50), ROUND_RADIUS, ROUND_RADIUS, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(leftMargin, 1, screenWidth - rightMargin, 49), ROUND_RADIUS + 2, ROUND_RADIUS + 2, mPaint);

        mPaint.setColor(Color.parseColor("#E6E6E6"));
        canvas.drawRect(new RectF(leftMargin, ROUND_RADIUS, screenWidth - rightMargin, ITEM_HEIGHT * ROW_NUM), mPaint);
        mPaint.setColor(Color.WHITE);
        // Inset by one pixel on the sides and bottom, leaving a 1 px grey border.
        canvas.drawRect(new RectF(leftMargin + 1, ROUND_RADIUS, screenWidth - rightMargin - 1, ITEM_HEIGHT * ROW_NUM - 1), mPaint);

        // Example: a 720 px view with no margins gives dayWidth 120, column 0 for hour labels and
        // columns 1 to 5 for weekdays; integer division can leave a few pixels at the right.
        int dayWidth = (screenWidth - leftMargin - rightMargin) / COL_NUM;
        mPaint.setColor(Color.parseColor("#E6E6E6"));
        for (int i = 0; i < COL_NUM - 1; i++) {//画列竖线
            canvas.drawLine(leftMargin + dayWidth * (i + 1), 0, leftMargin + dayWidth * (i + 1) + 1, ITEM_HEIGHT * ROW_NUM, mPaint);
        }
        // Row lines start after the hour column, so hour labels sit in an unbroken column.
        for (int i = 0; i < ROW_NUM - 1; i++) {//画行横线
            canvas.drawLine(leftMargin + dayWidth, ITEM_HEIGHT * (i + 1), screenWidth - rightMargin, ITEM_HEIGHT * (i + 1) + 1, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));

        //画时间
        for (int i = 0; i < hours.length; i++) {
            mPaint.setTextSize(TITEL_FONT_SIZE); // 设置字体的大小
            mPaint.setColor(Color.BLACK);//设置字体的颜色
            // A baseline near ITEM_HEIGHT * (i + 1) centres each label on the line where its hour
            // starts.
            canvas.drawText(hours[i], leftMargin + dayWidth / 2, ITEM_HEIGHT * (i + 1) + TITEL_FONT_SIZE / 2 - 5, mPaint);
        }
        for (int i = 0; i < mWeekDays.size(); i++) {
            //画日期(周)
            String weekDay = mWeekDays.get(i).week;
            // mPaint still carries the black, centred, TITEL_FONT_SIZE settings from the hour
            // loop.
            canvas.drawText(weekDay, leftMargin + dayWidth * (i + 1) + dayWidth / 2, (ITEM_HEIGHT - TITEL_FONT_SIZE + MONTHDAY_FONT_SIZE) / 2 + MONTHDAY_FONT_SIZE, mPaint);
            //画日期(月、日)
            String monthDay = mWeekDays.get(i).day.substring(5);
            // font_Paint keeps the default left alignment, so the text is shifted left by one font
            // size to sit roughly centred above the week name.
            canvas.drawText(monthDay, leftMargin + dayWidth * (i + 1) + dayWidth / 2 - MONTHDAY_FONT_SIZE, (ITEM_HEIGHT - MONTHDAY_FONT_SIZE) / 2, font_Paint);
        }
        // Rebuilt on every pass so hit areas always match what is on screen.
        mTableContent.clear();
        for (DoctorVisitingItem doctorVisitingItem : receptionScheduleInfos) {
            // Week numbers 1 to 5 map to grid columns 1 to 5; other values are skipped and get no
            // hit area.
            if (doctorVisitingItem.getWeekNum() >= BEGIN_WEEKDAY && doctorVisitingItem.getWeekNum() <= END_WEEKDAY) {
                // The hour is the text before the first dot; without a dot indexOf returns -1 and
                // substring throws.
                int beginHour = Integer.valueOf(doctorVisitingItem.getBeginDt().substring(0, doctorVisitingItem.getBeginDt().indexOf(".")));
                if (beginHour >= MIN_BEGIN_HOUR && beginHour <= MAX_END_HOUR) {
                    int endHour = Integer.valueOf(doctorVisitingItem.getEndDt().substring(0, doctorVisitingItem.getEndDt().indexOf(".")));
                    // A visit failing any hour check is neither drawn nor clickable.
                    if (endHour >= MIN_BEGIN_HOUR && endHour <= MAX_END_HOUR && endHour >= beginHour) {
                        int beginY, endY;
                        // A time containing ".0" counts as on the hour, anything else as half
                        // past. With H = ITEM_HEIGHT, "9.0" gives beginY 2H + 1 and "9.5" gives 2H
                        // + H/2 + 4; an end on the hour stops one pixel above its line.
                        if (doctorVisitingItem.getBeginDt().contains(".0"))
                            beginY = ITEM_HEIGHT + (beginHour - MIN_BEGIN_HOUR) * ITEM_HEIGHT + 1;
                        else
                            beginY = ITEM_HEIGHT + (beginHour - MIN_BEGIN_HOUR) * ITEM_HEIGHT + ITEM_HEIGHT / 2 + 4;

                        if (doctorVisitingItem.getEndDt().contains(".0"))
                            endY = ITEM_HEIGHT + (endHour - MIN_BEGIN_HOUR) * ITEM_HEIGHT - 1;
                        else
                            endY = ITEM_HEIGHT + (endHour - MIN_BEGIN_HOUR) * ITEM_HEIGHT + ITEM_HEIGHT / 2 + 4;

                        // Example: dayWidth 120, no margins and week number 3 give beginX 361 and
                        // endX 479, one pixel inside the column lines.
                        int beginX = leftMargin + dayWidth + (doctorVisitingItem.getWeekNum() - 1) * dayWidth + 1;
                        int endX = beginX + dayWidth - 2;

                        // Hit areas are only appended here. They are emptied at the start of each
                        // draw pass and in setReceptionSchedules.
                        mTableContent.add(new TableContent(doctorVisitingItem, beginX, beginY, endX, endY));
                        Bitmap stateBitmap = null;
                        String stateTitle = "";
                        // Type 1 is blue, or green when it is the chosen visit and the week has
                        // not changed since the choice; type 2 is grey.
                        if (doctorVisitingItem.getType() == 1) {
                            mPaint.setColor(Color.parseColor("#45AEF8"));
                            if (mClickWeek == mCurrentWeek && doctorVisitingItem.isChoice())
                                mPaint.setColor(Color.parseColor("#34992E"));
                            stateBitmap = smilingBitmap;
                            stateTitle = "能接诊";
                        } else if (doctorVisitingItem.getType() == 2) {
                            mPaint.setColor(Color.parseColor("#CCCCCC"));
                            stateBitmap = cryingBitmap;
                            stateTitle = "不接诊";
                        }
                        RectF stateRectF = new RectF(beginX, beginY, endX, endY);

                        canvas.drawRect(stateRectF, mPaint);

                        int imgBeginX = beginX + FACE_LEFT_MARGIN;
                        // The face is centred vertically in the cell, FACE_LEFT_MARGIN from its
                        // left edge.
                        canvas.drawBitmap(stateBitmap, imgBeginX, beginY + (endY - beginY) / 2 - stateBitmap.getHeight() / 2, mPaint);
                        mPaint.setColor(Color.WHITE);
                        // mPaint now draws the label white, 10 sp and left-aligned; the next
                        // onDraw restores the header settings before using it again.
                        mPaint.setTextSize(DisplayUtil.sp2px(10));
                        mPaint.setTextAlign(Paint.Align.LEFT);
                        Paint stateTitlePaint = new Paint();
                        stateTitlePaint.setColor(Color.WHITE);
                        stateTitlePaint.setTextSize(DisplayUtil.sp2px(10));
                        stateTitlePaint.setStyle(Paint.Style.FILL);
                        stateTitlePaint.setTextAlign(Paint.Align.CENTER);
                        int stateTitleBeginX = imgBeginX + stateBitmap.getWidth() + STATE_TITLE_LEFT_MARGIN;
                        // stateTitlePaint only supplies font metrics for centring; the text itself
                        // is drawn with mPaint at the same size.
                        Paint.FontMetrics fontMetrics = stateTitlePaint.getFontMetrics();
                        float top = fontMetrics.top;//基线到字体上边框的距离
                        float bottom = fontMetrics.bottom;//基线到字体下边框的距离
                        // Subtracting (top + bottom) / 2 from the cell centre centres the glyph
                        // box; with top -10 and bottom 3 the baseline lands 3.5 px below centre,
                        // truncated to int.
                        int baseLineY = (int) (stateRectF.centerY() - top / 2 - bottom / 2);
                        canvas.drawText(stateTitle, stateTitleBeginX, baseLineY, mPaint);
                        // The badge is drawn last, at the cell's top-left corner, over the fill
                        // and face.
                        if (doctorVisitingItem.isRecommend()) {
                            canvas.drawBitmap(recommendedBitmap, beginX, beginY, mPaint);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true for every action keeps the gesture coming to this view so ACTION_UP
        // arrives; a tap is judged only by where the finger lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                clickItemCallback(event.getX(), event.getY());
                break;
        }
        return true;
    }

    private void clickItemCallback(float x, float y) {
        // The list passed to setReceptionSchedules is kept as is; only the choice flags of drawn
        // cells are updated.
        DoctorVisitingItem DoctorVisitingItem = null;
        for (TableContent tableContent : mTableContent) {
            // Strict comparisons mean a touch exactly on a cell edge misses. Every cell is
            // visited, so flags are set on hits and cleared elsewhere; with overlapping cells the
            // last hit is the one reported.
            if (x > tableContent.getBeginX() && x < tableContent.getEndX() && y > tableContent.getBeginY() && y < tableContent.getEndY()) {
                tableContent.getDoctorVisitingItem().setChoice(true);
                mClickWeek = mCurrentWeek;
                DoctorVisitingItem = tableContent.getDoctorVisitingItem();
            } else {
                tableContent.getDoctorVisitingItem().setChoice(false);
            }

        }
        // Called on a miss too, with a null visit.
        if (mDoctorVisitingCallback != null)
            mDoctorVisitingCallback.onDoctorVisitingCallback(0, DoctorVisitingItem, null);
        // Passes the same list back to drop hit areas and invalidate, so the new choice flags are
        // repainted.
        setReceptionSchedules(receptionScheduleInfos);
    }

}
