/*
 * Binds a list of participation records, each a map of string fields, to list rows that each show
 * an avatar and one of four alternative progress panels. The caller's LinkedList is read by
 * position in getCount and getView. getView inflates or recycles a row, caches its child views in
 * a ViewHolder stored as the row's tag, and then picks a panel from Select_Status,
 * Participation_Status and Participation_Progress. A FinalBitmap loader, set up once in the
 * constructor, fetches each avatar from a URL held inside a JSON string field. Every branch that
 * picks a panel also hides the other three.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.ProgressBarView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * The list view asks getCount for the row count and getView for each row, so all of the row logic
 * sits in getView.
 */
public class HouseJoinsAdapter extends BaseAdapter {

    private String apiNamePersonDetail = "web.agent.detail";
    private Context mContext;
    /**
     * Row data is held by reference, not copied, so later edits to the caller's list show up on
     * the next getCount or getView. Each map is read with string keys such as Select_Status and
     * Participation_Status.
     */
    private LinkedList<Map<String, String>> mLinkedList;
    private LinkedList<Map<String, String>> tempLinkedList;
    /**
     * Reassigned on every getView call, so its value only means something during the call that set
     * it.
     */
    private ViewHolder holder;
    private FinalBitmap finalBitmap;
    private LayoutInflater layoutInflater;
    private ListItemClickHelp callback;
    private String isClose;

    /**
     * initFinalBitmap has to run here, before any getView, because getView uses finalBitmap
     * without a null check.
     */
    public HouseJoinsAdapter(Context pContext, LinkedList<Map<String, String>> pLinkedList, String mIsClose) {
        mContext = pContext;
        layoutInflater = LayoutInflater.from(pContext);
        mLinkedList = pLinkedList;
        tempLinkedList = new LinkedList<>();
        isClose = mIsClose;
        initFinalBitmap();
    }

    private void initFinalBitmap() {
        // The loader is built from the application context rather than the context passed in, and
        // it loads at most 3 bitmaps at a time.
        finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
        finalBitmap.configBitmapLoadThreadSize(3);
        // 设置缓存的路径
        finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
        // Disk cache limit is 1024 * 1024 * 10 = 10,485,760 bytes, kept under the app's private
        // files directory set just above.
        finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
        // Placeholder shown in the avatar view while the real image loads.
        finalBitmap.configLoadingImage(R.drawable.no_image);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getView is then never asked for a
        // row.
        return mLinkedList != null ? mLinkedList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row's map, so code that needs the
        // record indexes the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The row id equals the position, so ids shift when rows are inserted or removed.
        return position;
    }

    @SuppressLint({"ResourceAsColor", "SimpleDateFormat"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is made on every call but is kept only when a new row is inflated. On the
        // recycled path it is replaced by the holder stored in the row's tag.
        holder = new ViewHolder();

        // Repeats the placeholder setting from initFinalBitmap on every bind.
        finalBitmap.configLoadingImage(R.drawable.no_image);

        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters of the item's root are not
            // taken from the ListView.
            convertView = layoutInflater.inflate(R.layout.activity_b_housing_details_item, null);

            //头像
            holder.imageHeader = (CircularImageView) convertView.findViewById(R.id.iv_header);
            //动态-进度图
            holder.llA = (LinearLayout) convertView.findViewById(R.id.ll_a);
            // llA to llD are the four alternative panels. A has six steps, B has two, C has three
            // and D has five, matching the groups of image and text views looked up below.
            holder.llB = (LinearLayout) convertView.findViewById(R.id.ll_b);
            holder.llC = (LinearLayout) convertView.findViewById(R.id.ll_c);
            holder.llD = (LinearLayout) convertView.findViewById(R.id.ll_d);

            // imageA to imageF, together with tvA to tvF, form panel A's six steps in order.
            holder.imageA = (ImageView) convertView.findViewById(R.id.iv_a);
            holder.imageB = (ImageView) convertView.findViewById(R.id.iv_b);
            holder.imageC = (ImageView) convertView.findViewById(R.id.iv_c);
            holder.imageD = (ImageView) convertView.findViewById(R.id.iv_d);
            holder.imageE = (ImageView) convertView.findViewById(R.id.iv_e);
            holder.imageF = (ImageView) convertView.findViewById(R.id.iv_f);

            holder.imageBA = (ImageView) convertView.findViewById(R.id.iv_b_a);
            holder.imageBB = (ImageView) convertView.findViewById(R.id.iv_b_b);

            holder.imageCA = (ImageView) convertView.findViewById(R.id.iv_c_a);
            holder.imageCB = (ImageView) convertView.findViewById(R.id.iv_c_b);
            holder.imageCC = (ImageView) convertView.findViewById(R.id.iv_c_c);

            holder.imageDA = (ImageView) convertView.findViewById(R.id.iv_d_a);
            holder.imageDB = (ImageView) convertView.findViewById(R.id.iv_d_b);
            holder.imageDC = (ImageView) convertView.findViewById(R.id.iv_d_c);
            holder.imageDD = (ImageView) convertView.findViewById(R.id.iv_d_d);
            holder.imageDE = (ImageView) convertView.findViewById(R.id.iv_d_e);

            holder.tvA = (TextView) convertView.findViewById(R.id.tv_a);
            holder.tvB = (TextView) convertView.findViewById(R.id.tv_b);
            holder.tvC = (TextView) convertView.findViewById(R.id.tv_c);
            holder.tvD = (TextView) convertView.findViewById(R.id.tv_d);
            holder.tvE = (TextView) convertView.findViewById(R.id.tv_e);
            holder.tvF = (TextView) convertView.findViewById(R.id.tv_f);

            // One progress bar per panel: mProgressBar for A, then the B, C and D bars.
            holder.mProgressBar = (ProgressBarView) convertView.findViewById(R.id.progressBar);
            holder.mProgressBarB = (ProgressBarView) convertView.findViewById(R.id.progressBar_b);
            holder.mProgressBarC = (ProgressBarView) convertView.findViewById(R.id.progressBar_c);
            holder.mProgressBarD = (ProgressBarView) convertView.findViewById(R.id.progressBar_d);

            holder.tvBA = (TextView) convertView.findViewById(R.id.tv_b_a);
            holder.tvBB = (TextView) convertView.findViewById(R.id.tv_b_b);


            holder.tvCA = (TextView) convertView.findViewById(R.id.tv_c_a);
            holder.tvCB = (TextView) convertView.findViewById(R.id.tv_c_b);
            holder.tvCC = (TextView) convertView.findViewById(R.id.tv_c_c);

            holder.tvDA = (TextView) convertView.findViewById(R.id.tv_d_a);
            holder.tvDB = (TextView) convertView.findViewById(R.id.tv_d_b);
            holder.tvDC = (TextView) convertView.findViewById(R.id.tv_d_c);
            holder.tvDD = (TextView) convertView.findViewById(R.id.tv_d_d);
            holder.tvDE = (TextView) convertView.findViewById(R.id.tv_d_e);

            // Storing the holder as the tag lets a recycled row skip every findViewById lookup on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // ParticipationerName holds a JSON string. ParseJsonUtils.jsonToMap parses it, and its
        // Image entry is the avatar URL passed to finalBitmap.display. The same parse runs twice,
        // once for the console print and once for display.
        System.out.println(">+>+>" + ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("ParticipationerName")).get("Image"));
        //头像
        finalBitmap.display(holder.imageHeader, ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("ParticipationerName")).get("Image"));

        Log.i("详情值：：", "" + mLinkedList.get(position).get("Select_Status"));
        // Select_Status "3" takes precedence over every Participation_Status. The row shows panel
        // B with a full bar, step one marked done and step two locked as eliminated (已经淘汰).
        if ("3".equals(mLinkedList.get(position).get("Select_Status"))) {
            holder.llA.setVisibility(View.GONE);
            holder.llB.setVisibility(View.VISIBLE);
            holder.llC.setVisibility(View.GONE);
            holder.llD.setVisibility(View.GONE);

            holder.mProgressBarB.setProgress(100);
            holder.tvBA.setText("提交应标");//辅标签
            holder.tvBB.setText("已经淘汰");
            holder.imageBA.setImageResource(R.drawable.point_one);
            holder.imageBB.setImageResource(R.drawable.lock_point);
        } else {
            // Participation_Status "3": Select_Status "0" or "1" shows panel C ending in exited
            // (已退出), while "2" shows panel D ending in 退出应标, followed by an evaluation step.
            if ("3".equals(mLinkedList.get(position).get("Participation_Status"))) {//动态
                if ("0".equals(mLinkedList.get(position).get("Select_Status")) || "1".equals(mLinkedList.get(position).get("Select_Status"))) {
                    holder.llA.setVisibility(View.GONE);
                    holder.llB.setVisibility(View.GONE);
                    holder.llC.setVisibility(View.VISIBLE);
                    holder.llD.setVisibility(View.GONE);

                    // All three icons of panel C are fixed, and the last one uses the close icon,
                    // so the bar is simply drawn full.
                    holder.mProgressBarC.setProgress(100);
                    holder.tvCA.setText("提交应标");//辅标签
                    holder.tvCB.setText("等待应答");
                    holder.tvCC.setText("已退出");

                    holder.imageCA.setImageResource(R.drawable.point_one);
                    holder.imageCB.setImageResource(R.drawable.point_two);
                    holder.imageCC.setImageResource(R.drawable.close_point);
                } else if (mLinkedList.get(position).get("Select_Status").equals("2")) {

                    holder.llA.setVisibility(View.GONE);
                    holder.llB.setVisibility(View.GONE);
                    holder.llC.setVisibility(View.GONE);
                    holder.llD.setVisibility(View.VISIBLE);

                    // Panel D fills its first three steps, marks the fourth with the close icon
                    // and leaves the fifth to the evaluation test below.
                    holder.mProgressBarD.setProgress(100);
                    holder.imageDA.setImageResource(R.drawable.point_one);
                    holder.imageDB.setImageResource(R.drawable.point_two);
                    holder.imageDC.setImageResource(R.drawable.point_three);
                    holder.imageDD.setImageResource(R.drawable.close_point);

                    holder.tvDA.setText("提交应标");//辅标签
                    holder.tvDB.setText("等待应答");
                    holder.tvDC.setText("带看洽谈");
                    holder.tvDD.setText("退出应标");

                    // Evaluation rule: an empty AComment_Time means waiting to evaluate. Otherwise
                    // an empty BComment_Time means waiting for the other side. Otherwise both
                    // sides have evaluated and the icon becomes point_six. Because "".equals(null)
                    // is false, a missing AComment_Time counts as set and falls through to the
                    // BComment_Time test, and if that is also missing the row shows 已互相评价.
                    if ("".equals(mLinkedList.get(position).get("AComment_Time"))) {
                        holder.tvDE.setText("等待评价");
                        holder.imageDE.setImageResource(R.drawable.ongoing_six);
                    } else {
                        if ("".equals(mLinkedList.get(position).get("BComment_Time"))) {
                            holder.tvDE.setText("等待对方评价");
                            holder.imageDE.setImageResource(R.drawable.ongoing_six);
                        } else {
                            holder.tvDE.setText("已互相评价");
                            holder.imageDE.setImageResource(R.drawable.point_six);
                        }
                    }
                }
            } else if (mLinkedList.get(position).get("Participation_Status").equals("5")) {

                // Participation_Status "5" shows panel D whatever Select_Status holds (apart from
                // the "3" case above). Its fourth step reads 关闭已应标, and it uses the same
                // evaluation rule.
                holder.llA.setVisibility(View.GONE);
                holder.llB.setVisibility(View.GONE);
                holder.llC.setVisibility(View.GONE);
                holder.llD.setVisibility(View.VISIBLE);

                holder.mProgressBarD.setProgress(100);
                holder.imageDA.setImageResource(R.drawable.point_one);
                holder.imageDB.setImageResource(R.drawable.point_two);
                holder.imageDC.setImageResource(R.drawable.point_three);
                holder.imageDD.setImageResource(R.drawable.close_point);

                holder.tvDA.setText("提交应标");//辅标签
                holder.tvDB.setText("等待应答");
                holder.tvDC.setText("带看洽谈");
                holder.tvDD.setText("关闭已应标");

                if ("".equals(mLinkedList.get(position).get("AComment_Time"))) {
                    holder.tvDE.setText("等待评价");
                    holder.imageDE.setImageResource(R.drawable.ongoing_six);
                } else {
                    if ("".equals(mLinkedList.get(position).get("BComment_Time"))) {
                        holder.tvDE.setText("等待对方评价");
                        holder.imageDE.setImageResource(R.drawable.ongoing_six);
                    } else {
                        holder.tvDE.setText("已互相评价");
                        holder.imageDE.setImageResource(R.drawable.point_six);
                    }
                }
            } else if ("7".equals(mLinkedList.get(position).get("Participation_Status"))) {

                // Participation_Status "7": only Select_Status "2" reaches panel D, and any other
                // value, including a missing one, falls to panel C. Both panels label their
                // closing step 别人已成交.
                System.out.println("<---++++成交++++--->" + mLinkedList.get(position).get("Select_Status"));
                if ("2".equals(mLinkedList.get(position).get("Select_Status"))) {
                    holder.llA.setVisibility(View.GONE);
                    holder.llB.setVisibility(View.GONE);
                    holder.llC.setVisibility(View.GONE);
                    holder.llD.setVisibility(View.VISIBLE);

                    holder.mProgressBarD.setProgress(100);
                    holder.imageDA.setImageResource(R.drawable.point_one);
                    holder.imageDB.setImageResource(R.drawable.point_two);
                    holder.imageDC.setImageResource(R.drawable.point_three);
                    holder.imageDD.setImageResource(R.drawable.close_point);
                    // imageDE and tvDE are first set to the waiting state and then overwritten by
                    // the evaluation test below, so the final result matches the other panel D
                    // branches.
                    holder.imageDE.setImageResource(R.drawable.ongoing_six);

                    holder.tvDA.setText("提交应标");//辅标签
                    holder.tvDB.setText("等待应答");
                    holder.tvDC.setText("带看洽谈");
                    holder.tvDD.setText("别人已成交");
                    holder.tvDE.setText("等待评价");
                    if ("".equals(mLinkedList.get(position).get("AComment_Time"))) {
                        holder.tvDE.setText("等待评价");
                        holder.imageDE.setImageResource(R.drawable.ongoing_six);
                    } else {
                        if ("".equals(mLinkedList.get(position).get("BComment_Time"))) {
                            holder.tvDE.setText("等待对方评价");
                            holder.imageDE.setImageResource(R.drawable.ongoing_six);
                        } else {
                            holder.tvDE.setText("已互相评价");
                            holder.imageDE.setImageResource(R.drawable.point_six);
                        }
                    }
                } else {
                    // Panel C here shows two done steps and a closed third step, with the bar
                    // full.
                    holder.llA.setVisibility(View.GONE);
                    holder.llB.setVisibility(View.GONE);
                    holder.llC.setVisibility(View.VISIBLE);
                    holder.llD.setVisibility(View.GONE);

                    holder.mProgressBarC.setProgress(100);
                    holder.tvCA.setText("提交应标");//辅标签
                    holder.tvCB.setText("等待应答");
                    holder.tvCC.setText("别人已成交");

                    holder.imageCA.setImageResource(R.drawable.point_one);
                    holder.imageCB.setImageResource(R.drawable.point_two);
                    holder.imageCC.setImageResource(R.drawable.close_point);
                }
            } else {
                // Any other Participation_Status shows the normal six-step panel A, driven only by
                // Participation_Progress.
                holder.llA.setVisibility(View.VISIBLE);
                holder.llB.setVisibility(View.GONE);
                holder.llC.setVisibility(View.GONE);
                holder.llD.setVisibility(View.GONE);

                // The value is compared as an exact string, from "1" to "6" in half steps. The bar
                // percentage is (value − 1) × 20, so "3.5" gives 2.5 × 20 = 50. At whole step n,
                // the icons before n are done (point_), step n is in progress (ongoing_) and the
                // later steps are pending (light_). A half step keeps the icons of the whole step
                // below it and moves the bar 10 further.
                String strSta = mLinkedList.get(position).get("Participation_Progress");

                // Step 1: nothing is done yet, the first icon is in progress and the bar is at 0.
                if (strSta.equals("1")) {
                    holder.imageA.setImageResource(R.drawable.ongoing_one);
                    holder.imageB.setImageResource(R.drawable.light_two);
                    holder.imageC.setImageResource(R.drawable.light_three);
                    holder.imageD.setImageResource(R.drawable.light_four);
                    holder.imageE.setImageResource(R.drawable.light_five);
                    holder.imageF.setImageResource(R.drawable.light_six);

                    holder.mProgressBar.setProgress(0);

                } else if (strSta.equals("1.5")) {

                    holder.imageA.setImageResource(R.drawable.ongoing_one);
                    holder.imageB.setImageResource(R.drawable.light_two);
                    holder.imageC.setImageResource(R.drawable.light_three);
                    holder.imageD.setImageResource(R.drawable.light_four);
                    holder.imageE.setImageResource(R.drawable.light_five);
                    holder.imageF.setImageResource(R.drawable.light_six);

                    // Half step after 1: same icons as step 1, and the bar at (1.5 − 1) × 20 = 10.
                    holder.mProgressBar.setProgress(10);

                } else if (strSta.equals("2")) {

                    holder.imageA.setImageResource(R.drawable.point_one);
                    holder.imageB.setImageResource(R.drawable.ongoing_two);
                    holder.imageC.setImageResource(R.drawable.light_three);
                    holder.imageD.setImageResource(R.drawable.light_four);
                    holder.imageE.setImageResource(R.drawable.light_five);
                    holder.imageF.setImageResource(R.drawable.light_six);

                    // Step 2: the first icon is done and the second is in progress, with the bar
                    // at 20.
                    holder.mProgressBar.setProgress(20);

                } else if (strSta.equals("2.5")) {

                    holder.imageA.setImageResource(R.drawable.point_one);
                    holder.imageB.setImageResource(R.drawable.ongoing_two);
                    holder.imageC.setImageResource(R.drawable.light_three);
                    holder.imageD.setImageResource(R.drawable.light_four);
                    holder.imageE.setImageResource(R.drawable.light_five);
                    holder.imageF.setImageResource(R.drawable.light_six);

                    holder.mProgressBar.setProgress(30);

                } else if (strSta.equals("3")) {

                    holder.imageA.setImageResource(R.drawable.point_one);
                    holder.imageB.setImageResource(R.drawable.point_two);
                    holder.imageC.setImageResource(R.drawable.ongoing_three);
                    holder.imageD.setImageResource(R.drawable.light_four);
                    holder.imageE.setImageResource(R.drawable.light_five);
                    holder.imageF.setImageResource(R.drawable.light_six);

                    // Step 3: two icons are done and the third is in progress, with the bar at 40.
                    holder.mProgressBar.setProgress(40);

                } else if (strSta.equals("3.5")) {
                    holder.imageA.setImageResource(R.drawable.point_one);
                    holder.imageB.setImageResource(R.drawable.point_two);
                    holder.imageC.setImageResource(R.drawable.ongoing_three);
                    holder.imageD.setImageResource(R.drawable.light_four);
                    holder.imageE.setImageResource(R.drawable.light_five);
                    holder.imageF.setImageResource(R.drawable.light_six);

                    holder.mProgressBar.setProgress(50);

                } else if (strSta.equals("4")) {
                    holder.imageA.setImageResource(R.drawable.point_one);
                    holder.imageB.setImageResource(R.drawable.point_two);
                    holder.imageC.setImageResource(R.drawable.point_three);
                    holder.imageD.setImageResource(R.drawable.ongoing_four);
                    holder.imageE.setImageResource(R.drawable.light_five);
                    holder.imageF.setImageResource(R.drawable.light_six);

                    // Step 4: three icons are done and the fourth is in progress, with the bar at
                    // 60.
                    holder.mProgressBar.setProgress(60);

                } else if (strSta.equals("4.5")) {
                    holder.imageA.setImageResource(R.drawable.point_one);
                    holder.imageB.setImageResource(R.drawable.point_two);
                    holder.imageC.setImageResource(R.drawable.point_three);
                    holder.imageD.setImageResource(R.drawable.ongoing_four);
                    holder.imageE.setImageResource(R.drawable.light_five);
                    holder.imageF.setImageResource(R.drawable.light_six);

                    holder.mProgressBar.setProgress(70);

                } else if (strSta.equals("5")) {
                    holder.imageA.setImageResource(R.drawable.point_one);
                    holder.imageB.setImageResource(R.drawable.point_two);
                    holder.imageC.setImageResource(R.drawable.point_three);
                    holder.imageD.setImageResource(R.drawable.point_four);
                    holder.imageE.setImageResource(R.drawable.ongoing_five);
                    holder.imageF.setImageResource(R.drawable.light_six);

                    // Step 5: four icons are done and the fifth is in progress, with the bar at
                    // 80.
                    holder.mProgressBar.setProgress(80);

                    // With a non-empty LastUpdate_Time, tvE shows the confirmation state. By
                    // default it reads waiting for the other side (等待对方确认). It becomes 对方已确认 when
                    // the deal's Confirm is "1", or 对方未同意 when it is "2". Any other Confirm value
                    // keeps the default, and an empty or null LastUpdate_Time leaves tvE
                    // untouched.
                    if (mLinkedList.get(position).get("LastUpdate_Time") != null && !"".equals(mLinkedList.get(position).get("LastUpdate_Time"))) {

                        System.out.println("<---Deal--->" + mLinkedList.get(position).get("deal"));
                        holder.tvE.setText("等待对方确认");

                        // deal is another JSON string, parsed the same way as ParticipationerName.
                        // strConfirm is null-checked before each comparison, so a missing Confirm
                        // key keeps the default text.
                        String strConfirm = ParseJsonUtils.jsonToMap(mLinkedList.get(position).get("deal")).get("Confirm");
                        if (strConfirm != null && strConfirm.equals("1")) {
                            holder.tvE.setText("对方已确认");
                        } else if (strConfirm != null && strConfirm.equals("2")) {
                            holder.tvE.setText("对方未同意");
                        }

                    }
                } else if (strSta.equals("5.5")) {
                    holder.imageA.setImageResource(R.drawable.point_one);
                    holder.imageB.setImageResource(R.drawable.point_two);
                    holder.imageC.setImageResource(R.drawable.point_three);
                    holder.imageD.setImageResource(R.drawable.point_four);
                    holder.imageE.setImageResource(R.drawable.ongoing_five);
                    holder.imageF.setImageResource(R.drawable.light_six);

                    // Half step after 5: same icons as step 5, and the bar at (5.5 − 1) × 20 = 90.
                    holder.mProgressBar.setProgress(90);

                } else if (strSta.equals("6")) {
                    // Step 6 finishes the flow with every icon done and the bar full. The sixth
                    // icon and tvF are then set again by the same evaluation rule used in panel D.
                    holder.imageA.setImageResource(R.drawable.point_one);
                    holder.imageB.setImageResource(R.drawable.point_two);
                    holder.imageC.setImageResource(R.drawable.point_three);
                    holder.imageD.setImageResource(R.drawable.point_four);
                    holder.imageE.setImageResource(R.drawable.point_five);
                    holder.imageF.setImageResource(R.drawable.point_six);

                    holder.mProgressBar.setProgress(100);

                    if ("".equals(mLinkedList.get(position).get("AComment_Time"))) {
                        holder.tvF.setText("等待评价");
                        holder.imageF.setImageResource(R.drawable.ongoing_six);
                    } else {
                        if ("".equals(mLinkedList.get(position).get("BComment_Time"))) {
                            holder.tvF.setText("等待对方评价");
                            holder.imageF.setImageResource(R.drawable.ongoing_six);
                        } else {
                            holder.tvF.setText("已互相评价");
                            holder.imageF.setImageResource(R.drawable.point_six);
                        }
                    }
                }
            }
        }

        // The same view, new or recycled, is returned once all of its children are bound.
        return convertView;
    }

    /**
     * 将日期更换格式：MM-dd
     */
    private String getMMdd(String strDate) {

        String strData = "00-00";
        if (strDate != null && !"".equals(strDate)) {

            String[] tempStr = strDate.split("-");
            if (tempStr.length == 3) {

                String[] tempStr2 = tempStr[2].split(" ");
                strData = tempStr[1] + "-" + tempStr2[0];
            }
        }
        return strData;
    }

    /**
     * Holds one row's child views. Its fields are package-private and are filled only in getView
     * when a row is first inflated.
     */
    public static class ViewHolder {

        TextView tvPerson;
        TextView tvPhone;

        TextView tvA;
        TextView tvB;
        TextView tvC;
        TextView tvD;
        TextView tvE;
        TextView tvF;

        TextView tvBA; //提交应标
        TextView tvBB;

        TextView tvCA; //提交应标
        TextView tvCB;
        TextView tvCC;

        TextView tvDA; //提交应标
        TextView tvDB;
        TextView tvDC;//带看洽谈
        TextView tvDD;
        TextView tvDE; // 等待评价、等待对方评价、已互相评价

        /**
         * Panel A's six step icons. Panels B, C and D use the two-letter names that follow, one
         * letter per step.
         */
        ImageView imageA;
        ImageView imageB;
        ImageView imageC;
        ImageView imageD;
        ImageView imageE;
        ImageView imageF;

        ImageView imageBA;
        ImageView imageBB;

        ImageView imageCA;
        ImageView imageCB;
        ImageView imageCC;

        ImageView imageDA;
        ImageView imageDB;
        ImageView imageDC;
        ImageView imageDD;
        ImageView imageDE;

        /**
         * Each bar is set only in the branch that shows its own panel, so a recycled row keeps an
         * old bar value on the panels that are hidden.
         */
        ProgressBarView mProgressBar;
        ProgressBarView mProgressBarB;
        ProgressBarView mProgressBarC;
        ProgressBarView mProgressBarD;

        /**
         * Circular avatar view that receives the image loaded by finalBitmap.display.
         */
        CircularImageView imageHeader;

        /**
         * Each branch in getView shows one of these panels and sets the other three to GONE.
         */
        LinearLayout llA;
        LinearLayout llB;
        LinearLayout llC;
        LinearLayout llD;

    }

}
