/*
 * Shows full-screen, swipeable previews of one of eight static bitmap lists. Callers fill the
 * wanted list and set num (0 to 7) before starting the activity. onCreate wraps each bitmap of the
 * chosen list in a black-backed ImageView, hands those views to MyPageAdapter and jumps to the
 * page given by the "ID" extra. The close text, or any touch the views leave unhandled, finishes
 * the screen.
 */
package com.veldetix.zhaofang.ui.b;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;

import java.util.ArrayList;
import java.util.List;

public class PicPhotoActivity extends Activity {
    /**
     * Selects the list shown by the next onCreate: 0 indoor, 1 room type, 2 community, 3 survey, 4
     * certificate, 5 rent, 6 entry logo, 7 viewing. Any other value matches no case and shows
     * nothing.
     */
    public static int num = 0;
    /**
     * These lists are static, so they outlive this activity and are shared with whatever code
     * fills them. Their bitmaps stay referenced until that code clears them.
     */
    public static List<Bitmap> indoorBmpList = new ArrayList<Bitmap>();// 室内
    public static List<Bitmap> roomTypeBmpList = new ArrayList<Bitmap>();// 户型
    public static List<Bitmap> communityBmpList = new ArrayList<Bitmap>();// 小区
    public static List<Bitmap> lookLogBmpList = new ArrayList<Bitmap>();// 房勘
    public static List<Bitmap> CRBmpList = new ArrayList<Bitmap>();// 房证
    public static List<Bitmap> RentBmpList = new ArrayList<Bitmap>();// 租金
    public static List<Bitmap> InputBmpList = new ArrayList<Bitmap>();// 录入logo
    public static List<Bitmap> LogListBmpList = new ArrayList<Bitmap>();// 带看
    private ViewPager pager;
    private MyPageAdapter adapter;
    /**
     * Stays null when the chosen list is empty or num is outside 0 to 7, which gives the adapter a
     * size of 0.
     */
    private ArrayList<View> listViews = null;
    private TextView tvClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_pic_photo_pageview);
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        // Each case logs the list size and then wraps every bitmap in order, so page i shows
        // bitmap i of the chosen list.
        switch(num){
            case 0:
                System.out.println("<---PIC0--->" + indoorBmpList.size());
                for (int i = 0; i < indoorBmpList.size(); i++)
                    initListViews(indoorBmpList.get(i));
                break;
            case 1:
                System.out.println("<---PIC1--->" + roomTypeBmpList.size());
                for (int i = 0; i < roomTypeBmpList.size(); i++)
                    initListViews(roomTypeBmpList.get(i));
                break;
            case 2:
                System.out.println("<---PIC2--->" + communityBmpList.size());
                for (int i = 0; i < communityBmpList.size(); i++)
                    initListViews(communityBmpList.get(i));
                break;
            case 3:
                System.out.println("<---PIC3--->" + lookLogBmpList.size());
                for (int i = 0; i < lookLogBmpList.size(); i++)
                    initListViews(lookLogBmpList.get(i));
                break;
            case 4:
                System.out.println("<---PIC4--->" + CRBmpList.size());
                for (int i = 0; i < CRBmpList.size(); i++)
                    initListViews(CRBmpList.get(i));
                break;
            case 5:
                System.out.println("<---PIC5--->" + RentBmpList.size());
                for (int i = 0; i < RentBmpList.size(); i++)
                    initListViews(RentBmpList.get(i));
                break;
            case 6:
                System.out.println("<---PIC6--->" + InputBmpList.size());
                for (int i = 0; i < InputBmpList.size(); i++)
                    initListViews(InputBmpList.get(i));
                break;
            case 7:
                System.out.println("<---PIC7--->" + LogListBmpList.size());
                for (int i = 0; i < LogListBmpList.size(); i++)
                    initListViews(LogListBmpList.get(i));
                break;
        }
        adapter = new MyPageAdapter(listViews);
        pager.setAdapter(adapter);
        // Defaults to the first page when the "ID" extra is absent.
        int id = getIntent().getIntExtra("ID", 0);
        pager.setCurrentItem(id);
        tvClose = (TextView) findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListViews(Bitmap bm) {
        // Created on the first bitmap, so an empty list leaves it null.
        if (listViews == null)
            listViews = new ArrayList<View>();
        ImageView img = new ImageView(this);
        // FIT_CENTER scales each bitmap to fit the page while keeping its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setBackgroundColor(0xff000000);
        //注意此处直接加载大图有可能撑爆内存
        img.setImageBitmap(bm);
        listViews.add(img);

    }

    class MyPageAdapter extends PagerAdapter {
        private ArrayList<View> listViews;
        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            // size is cached here and in setListViews. getCount returns this cached value, so
            // changing the list in place without calling setListViews leaves the page count
            // unchanged.
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and re-create every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(listViews.get(arg1 % size));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // Each page's view is added at child index 0, and any exception from addView is
            // swallowed. arg1 % size maps the position into the list; for positions below getCount
            // it equals the position itself.
            try {
                ((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);

            } catch (Exception e) {
            }
            // The view itself is returned as the page key, whether or not addView succeeded.
            return listViews.get(arg1 % size);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Because instantiateItem returns the view itself, a page matches its object only when
            // both are the same view.
            return arg0 == arg1;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
        }

    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event that reaches the activity unconsumed by the pager closes the preview.
        finish();
        return true;
    }

}
