/*
 * Shows a list of rating records, each with comment text, three star ratings, a date, an
 * evaluation icon and label, and the avatar of the user in "Person". Rows are recycled through a
 * ViewHolder kept in the view tag. For the avatar, getView first scans tempLinkedList, a cache
 * from user id to raw JSON item. Only when the id is absent does it call httpClientUserInfo, which
 * posts a signed request and, on success, caches the item and loads its "Image" URL. The view tag
 * keeps a recycled row from receiving another user's avatar.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings(value = { "rawtypes", "unused" })
public class HonestArchivesAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private ViewHolder holder;

    // One image loader shared by all rows, configured once in initFinalBitmap.
    private FinalBitmap finalBitmap;

    // Sent as the apiname parameter of every avatar request and included in its signature.
    private String honestArchApi = "web.agent.detail";

    private LinkedList<Map<String, String>> mLinkedList;
    // Cache of avatar replies: each entry is a one-key map from user id to the raw "item" JSON
    // string. It only grows and is searched linearly for every row.
    private LinkedList<Map<String, String>> tempLinkedList;
    private Context mContext;

    public HonestArchivesAdapter(Context context, LinkedList<Map<String, String>> linkedList,
            ListItemClickHelp callback) {
        layoutInflater = LayoutInflater.from(context);
        mContext = context;
        // initFinalBitmap reads mContext, so the context must be assigned before this call.
        initFinalBitmap();
        this.mLinkedList = linkedList;
        tempLinkedList = new LinkedList<Map<String, String>>();
    }

    private void initFinalBitmap() {

        finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
        // Loads one image at a time, caches up to 10 * 1024 * 1024 bytes under the app files
        // directory, and shows the default head picture while loading.
        finalBitmap.configBitmapLoadThreadSize(1);
        finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
        finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
        finalBitmap.configLoadingImage(R.drawable.a_my_head);
    }

    @Override
    public int getCount() {
        return mLinkedList != null ? mLinkedList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is made on each call but is replaced by the tagged one when convertView
        // is recycled; only a newly inflated row keeps it.
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.activity_a_honestarchives_item, null);
            holder.tvTitleContent = (TextView) convertView.findViewById(R.id.tv_titlename);

            holder.rbHonesty = (RatingBar) convertView.findViewById(R.id.rb_a_honesty);

            holder.rbExpertise = (RatingBar) convertView.findViewById(R.id.rb_a_expertise);

            holder.rbZeal = (RatingBar) convertView.findViewById(R.id.rb_a_zeal);

            holder.ivHonestImage = (CircularImageView) convertView.findViewById(R.id.iv_head_logo);

            holder.ivEvaImg = (ImageView) convertView.findViewById(R.id.iv_eva_img);

            holder.ivEvaLogo = (ImageView) convertView.findViewById(R.id.iv_eva_logo);

            holder.tvEvaName = (TextView) convertView.findViewById(R.id.tv_eva_name);

            holder.tvHonestTime = (TextView) convertView.findViewById(R.id.tv_honest_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int num = 0;
        if (0 == num) {
            holder.ivEvaLogo.setBackgroundResource(R.drawable.self_success);
            holder.tvTitleContent.setText((mLinkedList.get(position).get("Content")));
            // Each rating must be present and numeric: a missing key throws on toString and
            // Float.parseFloat throws NumberFormatException, and neither is caught here. For
            // example, "3.5" sets three and a half stars.
            String strHZCX = mLinkedList.get(position).get("Honesty").toString();
            float HZCX = Float.parseFloat(strHZCX);
            System.out.println("======huahua=====" + HZCX);
            holder.rbHonesty.setRating(HZCX);
            String strHZRQ = mLinkedList.get(position).get("Expertise").toString();
            float HZRQ = Float.parseFloat(strHZRQ);
            System.out.println("======huahua=====" + HZRQ);
            holder.rbExpertise.setRating(HZRQ);
            String strHZZY = mLinkedList.get(position).get("Zeal").toString();
            float HZZY = Float.parseFloat(strHZZY);
            System.out.println("======huahua=====" + HZZY);
            holder.rbZeal.setRating(HZZY);
        } else {
            holder.ivEvaLogo.setBackgroundResource(R.drawable.self_unsuccess);
        }

        String strTime = mLinkedList.get(position).get("Time");
        // Keeps the text before the first space, so "abc def" gives "abc"; with no space, indexOf
        // returns -1 and subSequence throws.
        int end = strTime.indexOf(" ");
        String time = strTime.subSequence(0, end).toString();
        holder.tvHonestTime.setText(time);

        // Codes "1", "2" and "3" each pick an icon and a fixed label; any other value leaves
        // whatever a recycled row showed before.
        String strNum = mLinkedList.get(position).get("Evaluate");
        if ("1".equals(strNum)) {
            holder.ivEvaImg.setBackgroundResource(R.drawable.good_eva);
            holder.tvEvaName.setText("好评");
        } else if ("2".equals(strNum)) {
            holder.ivEvaImg.setBackgroundResource(R.drawable.center_eva);
            holder.tvEvaName.setText("中评");
        } else if ("3".equals(strNum)) {
            holder.ivEvaImg.setBackgroundResource(R.drawable.bad_eva);
            holder.tvEvaName.setText("差评");
        }
        final String strUserId = mLinkedList.get(position).get("Person");
        // The default head is set and the view is tagged with the user id before any async load,
        // so a late reply can check that the view still belongs to this user.
        holder.ivHonestImage.setImageResource(R.drawable.a_my_head);
        holder.ivHonestImage.setTag(strUserId);

        boolean isRequest = true;
        // The first cached entry holding this id is decoded and its "Image" URL displayed. The
        // flag stays true only when no entry matches, and that triggers the network request.
        for (Map<String, String> map : tempLinkedList) {
            if (map.containsKey(strUserId)) {

                Map<String, String> tMap = new HashMap<String, String>();
                tMap = ParseJsonUtils.jsonToMap(map.get(strUserId));
                finalBitmap.display(holder.ivHonestImage, tMap.get("Image"));
                isRequest = false;
                break;
            }
        }
        if (isRequest) {
            httpClientUserInfo(strUserId, holder.ivHonestImage);
        }

        return convertView;
    }

    // Collects the request parameters in a sorted map so the signature is computed over a fixed
    // key order. It then posts them with the persistent cookie store and handles the reply in the
    // response handler callbacks.
    public void httpClientUserInfo(final String strUserId, final ImageView ivHead) {
        AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
        // The comparator returns -(obj2.compareTo(obj1)), which has the sign of
        // obj1.compareTo(obj2), so keys iterate in ascending natural order: apiname, app_key,
        // cityid, id, timestamp, uid, ukey.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", honestArchApi);
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        // uid and ukey are added only when both the phone and the code are set, so a request
        // without them carries five parameters instead of seven.
        if ((ZFApplication.getInstance().userPhone != null) && (ZFApplication.getInstance().userCode != null)) {
            map.put("uid", ZFApplication.getInstance().userPhone);
            map.put("ukey", ZFApplication.getInstance().userCode);
        }

        map.put("id", strUserId);
        String paramsString = new String();

        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        // Values are joined in key order with no separators while each pair is also added to the
        // request; the console print masks the ukey value.
        while (iter.hasNext()) {
            String key = iter.next();
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString += map.get(key);
            params.put(key, map.get(key));
        }
        // The sign is the SHA-256 of the joined values followed by the app secret, so the receiver
        // must join values in the same key order to match it.
        String signString = paramsString + ConstantsConfig.APP_SECRET;
        signString = SHA256Utils.sha256(signString);
        params.put("sign", signString);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("诚信列表返回数据:" + response);
                // Dismisses the SimpleHUD on every successful HTTP reply, before the issucc flag
                // is checked.
                SimpleHUD.dismiss();
                // 判断是否成功
                try {
                    if (response.getBoolean("issucc")) {
                        // The reply is used only while the view is still tagged with the requested
                        // id. If the row was recycled for another user in the meantime, the reply
                        // is dropped and not cached.
                        if ((ivHead.getTag() != null) && ivHead.getTag().equals(strUserId)) {
                            Map<String, String> tempMap = new HashMap<String, String>();
                            // Stores the raw item JSON so later getView calls for this user skip
                            // the request.
                            tempMap.put(strUserId, response.getString("item"));
                            tempLinkedList.add(tempMap);
                            Map<String, String> map = new HashMap<String, String>();
                            map = ParseJsonUtils.jsonToMap(response.getString("item"));
                            finalBitmap.display(ivHead, map.get("Image"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Holds one row's views; it is created when the row is inflated and kept in the row's tag.
    public static class ViewHolder {

        TextView tvHonestTime;

        TextView tvEvaName;

        TextView tvTitleContent;

        RatingBar rbHonesty;

        RatingBar rbExpertise;

        RatingBar rbZeal;

        CircularImageView ivHonestImage;

        ImageView ivEvaImg;

        ImageView ivEvaLogo;

    }

}
