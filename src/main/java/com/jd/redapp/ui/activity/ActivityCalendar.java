/*
 * Builds a calendar for the current month in a 42-cell grid, marks the days that the sign-in map
 * flags as checked, and shows a sign-in count in the title. onCreate wires the views first.
 * InitData then reads the intent extras and builds the cell list: leading cells from the previous
 * month, this month's days, then trailing cells from the next month. It hands that list to
 * CalendarAdapter. The optional banner above the grid shows the first of the session's recent
 * activities and opens its detail page on tap.
 */
package com.jd.redapp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.ui.adapter.CalendarAdapter;
import com.jd.redapp.ui.adapter.CalendarAdapter.CalendarData;
import com.jd.redapp.ui.widget.MyGridView;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.UIHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ActivityCalendar extends BaseActivity
{
    /**
     * Six rows of seven columns; the leading, current and trailing cells always add up to this
     * count.
     */
    final int MAX_DAY_COUNT = 42; // 6x7总格数

    private MyGridView mGridView;
    private CalendarAdapter mAdapter;
    private TextView mTitileText;
    /**
     * Maps day-of-month strings such as "5" to a flag, and a non-zero value marks that day as
     * checked. It is null when the intent carries no "days" extra.
     */
    private HashMap<String, Integer> mSignDays;
    private ImageView mCalendarAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        InitView();
        InitData();
    }

    /**
     * Must run before InitData, which writes into mTitileText and mAdapter.
     */
    private void InitView()
    {
        getNavigationBar().hide();

        mGridView = (MyGridView) findViewById(R.id.calendar_grid);
        mTitileText = (TextView) findViewById(R.id.activity_calendar_title);

        mAdapter = new CalendarAdapter(this);
        mGridView.setAdapter(mAdapter);
        mCalendarAd = (ImageView) findViewById(R.id.activity_calendar_ad);

        // The banner is bound only when recent activities exist; otherwise the image keeps its
        // layout default and gets no click handler.
        if (AppSession.getInstance().recentActs != null && !AppSession.getInstance().recentActs.isEmpty()) {
            ImageLoaderUtils.displayImage(this, AppSession.getInstance().recentActs.get(0).coverImg2, mCalendarAd,
                    0);
            mCalendarAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read again at click time rather than captured, so the click uses
                    // whatever list the session holds then.
                    ActListEntity.ActItem item = AppSession.getInstance().recentActs.get(0);

                    // Reports the click with position 0, the first entry of the list.
                    JDReportUtil.getInstance().sendHomeActClick(item.actId, 0);

                    UIHelper.showActDetail(ActivityCalendar.this, item.actId, item.brandId);
                }
            });
        }


        findViewById(R.id.calendar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void InitData()
    {
        if (getIntent() != null)
        {
            mSignDays = (HashMap<String, Integer>) getIntent().getSerializableExtra("days");

            // 设置日历标题
            long count = getIntent().getLongExtra("count", 0);
            String title = String.format(getString(R.string.sing_bean_count), count);
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            // Colours only the character at index 9 of the formatted title; setSpan throws if the
            // formatted text is shorter than 10 characters.
            ssb.setSpan(new ForegroundColorSpan(Color.RED), 9, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTitileText.setText(ssb);
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        Calendar temp = Calendar.getInstance();
        // Setting the 1st and rolling the date back one wraps within the same month, so temp ends
        // on this month's last day (30 for a 30-day month).
        temp.set(Calendar.DATE, 1);
        temp.roll(Calendar.DATE, -1);
        int monthMaxDayCount = temp.get(Calendar.DATE);
        // Calendar.DAY_OF_WEEK counts Sunday as 1, so a Sunday-first grid needs firstDayInWeek - 1
        // leading cells; a month starting on Sunday gets none.
        int firstDayInWeek = getCurrentMonthFirstDayOfWeek();
        c.get(Calendar.DAY_OF_MONTH);
        int preMonthMaxDay = getLastMonthMaxDay();        //上个月的最后一天

        ArrayList<Object> items = new ArrayList<Object>();

        //1、填充前一个月剩余的日期(如果有的话，现在的日历通常是6行，所以基本都会有的)
        int day = preMonthMaxDay - (firstDayInWeek - 1);
        for (int i = 1; i <= firstDayInWeek - 1; i++)
        {
            CalendarData dta = new CalendarData();
            dta.day = String.valueOf(day+i);
            dta.enable = false;

            items.add(dta);
        }

        //2、填充本月有的日期
        for (int i = 1; i <= monthMaxDayCount; i++)
        {
            CalendarData dta = new CalendarData();
            dta.day = String.valueOf(i);

            //判断是否签到
            if (mSignDays != null)
            {
                Integer sel = mSignDays.get(dta.day);
                if (sel != null && sel != 0)
                {
                    LogUtils.e("TK", "-----------------sel = " + dta.day);
                    dta.checked = true;
                }
                else
                {
                    dta.checked = false;
                }
            }
            else
            {
                dta.checked = false;
            }
            dta.enable = true;

            items.add(dta);
        }

        //3、填充后一个月的日期(如果有的话，现在的日历通常是6行，所以基本都会有的)
        int morNum = MAX_DAY_COUNT - monthMaxDayCount - (firstDayInWeek - 1);//(firstDayInWeek-1)上一个月占的数目
        for (int i = 1; i <= morNum; i++)
        {
            CalendarData data = new CalendarData();
            data.day = String.valueOf(i);
            data.enable = false;

            items.add(data);
        }

        mAdapter.setItems(items);
    }

    /**
     * Returns 1 for Sunday through 7 for Saturday, for the 1st of the current month.
     */
    private int getCurrentMonthFirstDayOfWeek()
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);
        return c.get(Calendar.DAY_OF_WEEK);//本月1号是星期几
    }

    /**
     * Finds the last day of the month before the current one: it moves to that month, sets the
     * 1st, then rolls the date back one within the month.
     */
    private int getLastMonthMaxDay()
    {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);

        //默认上一个
        c.set(Calendar.YEAR, year);
        if (month > 0)
        {
            c.set(Calendar.MONTH, month - 1);
        }
        else
        {
            c.set(Calendar.MONTH, 12);
        }

        c.set(Calendar.DATE, 1);
        c.roll(Calendar.DATE, -1);

        return c.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onNetworkChanged() {

    }
}
