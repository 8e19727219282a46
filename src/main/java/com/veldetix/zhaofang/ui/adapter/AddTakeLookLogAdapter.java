/*
 * Shows a list of viewing-log entries, each a map with keys such as Person, Visit_WayName, Time,
 * Content and Enclosure, and fills in each entry's agent name and avatar. getView binds the text
 * fields, lays out up to five attachment thumbnails from the comma-separated Enclosure value, and
 * then looks up the agent. The lookup first scans tempLinkedList, an in-memory cache of agent JSON
 * keyed by person id. On a miss, httpPerson posts a signed request, and its success callback fills
 * that cache and updates the row. BindImg loads each image through the shared FinalBitmap
 * instance, and openActivity hands the cached bitmaps of a row to PicPhotoActivity through that
 * activity's static list.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.pic.PicFileUtils;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is built with the list it displays and reads it by position, so the caller must call
 * notifyDataSetChanged after changing that list.
 */
public class AddTakeLookLogAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context mContext;
	public List<List<Bitmap>> tempBmpList=new ArrayList<List<Bitmap>>();
	/**
	 * Holds the holder of the row most recently bound; getView reassigns it on every call, and
	 * each click listener reads the view passed to onClick rather than this field.
	 */
	private ViewHolder holder;
	private LinkedList<Map<String, String>> mLinkedList;
	/**
	 * Agent-detail cache: each element is a one-entry map from a person id to the raw "item" JSON
	 * string returned by the server. It grows by one element per successful request and is
	 * searched linearly in getView.
	 */
	private LinkedList<Map<String, String>> tempLinkedList;
	private FinalBitmap finalBitmap;


    /**
     * Sent as the "apiname" request parameter, so it also takes part in the signature computed in
     * httpPerson.
     */
    private String apiNamePersonDetail = "web.agent.detail";  //经纪人详情

	public AddTakeLookLogAdapter(Context context,
			LinkedList<Map<String, String>> mLinkedList1) {
		this.mContext = context;
		// The loader must exist before any getView call, because both BindImg and openActivity use
		// it.
		initFinalBitmap();
		layoutInflater = LayoutInflater.from(mContext);
		this.mLinkedList = mLinkedList1;
		tempLinkedList=new LinkedList<Map<String, String>>();

	}
	/**
	 * Configures the one image loader shared by all rows: three download threads, a disk cache in
	 * the app's internal files directory, 10 MB of cache (1024 * 1024 * 10 = 10,485,760 bytes),
	 * and no_img as the placeholder shown while loading.
	 */
	private void initFinalBitmap()
	{
		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());// 初始化FinalBitmap模块
		finalBitmap.configBitmapLoadThreadSize(3);// 设置同时下载个数
		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());// 设置磁盘缓存地址
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10); // 缓存大小为10M
		finalBitmap.configLoadingImage(R.drawable.no_img);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
		return mLinkedList != null?mLinkedList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map; callers that need the data must
		// read it from the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"ResourceAsColor", "SimpleDateFormat"})
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is built even when a view is recycled; in that case it is replaced at once
		// by the tag of the recycled view.
		holder = new ViewHolder();

		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.activity_a_takelook_log_item, null);
			holder.tvMyName = (TextView) convertView.findViewById(R.id.tv_my_name);
			holder.tvTakelookWay = (TextView) convertView.findViewById(R.id.tv_takelook_way);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvDescrption=(TextView)convertView.findViewById(R.id.tv_descrption);
			holder.imageHeader = (CircularImageView) convertView.findViewById(R.id.iv_head_logo);//头像图片地址
            holder.llLookLog=(LinearLayout) convertView.findViewById(R.id.ll_looklog);
            holder.gvLooklog=(GridView) convertView.findViewById(R.id.gv_looklog);
            holder.img1=(ImageView) convertView.findViewById(R.id.img_1);
            holder.img2=(ImageView) convertView.findViewById(R.id.img_2);
            holder.img3=(ImageView) convertView.findViewById(R.id.img_3);
            holder.img4=(ImageView) convertView.findViewById(R.id.img_4);
            holder.img5=(ImageView) convertView.findViewById(R.id.img_5);
			convertView.setTag(holder);
		 
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
       	// Clears the avatar left over from a recycled row so that it does not show the previous
       	// agent while the new one loads. The tag records which person this view now belongs to.
       	holder.imageHeader.setImageBitmap(null);
		holder.imageHeader.setTag(mLinkedList.get(position).get("Person"));
		holder.tvTakelookWay.setText(mLinkedList.get(position).get("Visit_WayName"));
		holder.tvTime.setText(mLinkedList.get(position).get("Time"));
		holder.tvDescrption.setText(mLinkedList.get(position).get("Content"));
        // All five thumbnails are reset to the placeholder first, because a recycled row may still
        // show another entry's images.
        holder.img1.setImageResource(R.drawable.no_img);
        holder.img2.setImageResource(R.drawable.no_img);
        holder.img3.setImageResource(R.drawable.no_img);
        holder.img4.setImageResource(R.drawable.no_img);
        holder.img5.setImageResource(R.drawable.no_img);

        // Enclosure holds image URLs separated by commas. A null or empty value hides the whole
        // attachment strip.
        String strEnclosure=mLinkedList.get(position).get("Enclosure");
        if(strEnclosure!=null)
        {
            if("".equals(strEnclosure)){
                holder.llLookLog.setVisibility(View.GONE);
            }
            else {
                holder.llLookLog.setVisibility(View.VISIBLE);
                // split drops trailing empty strings, so a value of only commas, such as ",,",
                // gives a length of 0 and reaches the branch below that hides the strip.
                String imgVecter[]=strEnclosure.split(",");
                if(imgVecter.length>0){
                    holder.llLookLog.setVisibility(View.VISIBLE);
                    // The number of URLs decides how many of the five fixed ImageViews are shown.
                    // For example "a,b,c" shows img1 to img3 bound to a, b and c and hides img4
                    // and img5. Each shown view is tagged with the full Enclosure string, so a tap
                    // on any thumbnail opens the whole set.
                    switch (imgVecter.length)
                    {
                        case 1:
                            holder.img1.setVisibility(View.VISIBLE);
                            holder.img1.setTag(strEnclosure);
                            BindImg(holder.img1,imgVecter[0]);
                            holder.img2.setVisibility(View.GONE);
                            holder.img3.setVisibility(View.GONE);
                            holder.img4.setVisibility(View.GONE);
                            holder.img5.setVisibility(View.GONE);
                            break;
                        case 2:
                            holder.img1.setVisibility(View.VISIBLE);
                            holder.img2.setVisibility(View.VISIBLE);
                            holder.img1.setTag(strEnclosure);
                            holder.img2.setTag(strEnclosure);
                            BindImg(holder.img1,imgVecter[0]);
                            BindImg(holder.img2, imgVecter[1]);
                            holder.img3.setVisibility(View.GONE);
                            holder.img4.setVisibility(View.GONE);
                            holder.img5.setVisibility(View.GONE);
                            break;
                        case 3:
                            holder.img1.setVisibility(View.VISIBLE);
                            holder.img2.setVisibility(View.VISIBLE);
                            holder.img3.setVisibility(View.VISIBLE);
                            holder.img1.setTag(strEnclosure);
                            holder.img2.setTag(strEnclosure);
                            holder.img3.setTag(strEnclosure);
                            BindImg(holder.img1,imgVecter[0]);
                            BindImg(holder.img2,imgVecter[1]);
                            BindImg(holder.img3, imgVecter[2]);
                            holder.img4.setVisibility(View.GONE);
                            holder.img5.setVisibility(View.GONE);
                            break;
                        case 4:
                            holder.img1.setVisibility(View.VISIBLE);
                            holder.img2.setVisibility(View.VISIBLE);
                            holder.img3.setVisibility(View.VISIBLE);
                            holder.img4.setVisibility(View.VISIBLE);
                            holder.img1.setTag(strEnclosure);
                            holder.img2.setTag(strEnclosure);
                            holder.img3.setTag(strEnclosure);
                            holder.img4.setTag(strEnclosure);
                            BindImg(holder.img1,imgVecter[0]);
                            BindImg(holder.img2,imgVecter[1]);
                            BindImg(holder.img3,imgVecter[2]);
                            BindImg(holder.img4, imgVecter[3]);
                            holder.img5.setVisibility(View.GONE);
                            break;
                        case 5:
                            holder.img1.setVisibility(View.VISIBLE);
                            holder.img2.setVisibility(View.VISIBLE);
                            holder.img3.setVisibility(View.VISIBLE);
                            holder.img4.setVisibility(View.VISIBLE);
                            holder.img5.setVisibility(View.VISIBLE);
                            holder.img1.setTag(strEnclosure);
                            holder.img2.setTag(strEnclosure);
                            holder.img3.setTag(strEnclosure);
                            holder.img4.setTag(strEnclosure);
                            holder.img5.setTag(strEnclosure);
                            BindImg(holder.img1,imgVecter[0]);
                            BindImg(holder.img2,imgVecter[1]);
                            BindImg(holder.img3,imgVecter[2]);
                            BindImg(holder.img4,imgVecter[3]);
                            BindImg(holder.img5,imgVecter[4]);
                            break;
                        default:
                            break;
                    }
                    // The five listeners are identical. Each reads the tag of the tapped view, and
                    // a view with no tag shows a toast saying the image resource is damaged.
                    holder.img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v.getTag()!=null){

                                openActivity(v.getTag().toString());
                            }else
                            {
                                Toast.makeText(mContext,"图片资源损坏",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    holder.img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v.getTag()!=null){

                                openActivity(v.getTag().toString());
                            }else
                            {
                                Toast.makeText(mContext,"图片资源损坏",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    holder.img3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v.getTag()!=null){

                                openActivity(v.getTag().toString());
                            }else
                            {
                                Toast.makeText(mContext,"图片资源损坏",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    holder.img4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v.getTag()!=null){

                                openActivity(v.getTag().toString());
                            }else
                            {
                                Toast.makeText(mContext,"图片资源损坏",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    holder.img5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v.getTag()!=null){

                                openActivity(v.getTag().toString());
                            }else
                            {
                                Toast.makeText(mContext,"图片资源损坏",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                else
                {
                    holder.llLookLog.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            holder.llLookLog.setVisibility(View.GONE);
        }


		// "--" is the placeholder until the agent's name is known, either from the cache or from
		// the network.
		holder.tvMyName.setText("--");
		final String personId=mLinkedList.get(position).get("Person");
		// This tag is the guard for the asynchronous reply: httpPerson only writes the name if the
		// tag still equals the id it requested, which stops a recycled row from showing another
		// entry's agent.
		holder.tvMyName.setTag(personId);
		System.out.println("<---PID--->"+holder.tvMyName.getTag());
		boolean isRequest=true;
        //直接在内存缓冲中处理
		for(Map<String, String> map:tempLinkedList)
		{
			if(map.containsKey(personId))
			{
				Map<String, String> tMap = new HashMap<String, String>();
				tMap= ParseJsonUtils.jsonToMap(map.get(personId));
				holder.tvMyName.setText(tMap.get("Name"));
				BindImg(holder.imageHeader,  tMap.get("Image"));
				isRequest=false;
				break;
				
			}

		}
         //通过请求网络获取
		if(isRequest)
		{
			httpPerson(holder.tvMyName, holder.imageHeader, personId);
		}

		return convertView;
	}
	
	/**
	 * Posts a request for one agent's details and, on success, caches the reply and writes the
	 * name and avatar into the given views. The views are the ones from the row that was bound at
	 * the moment of the call, and the reply is checked against their current tag.
	 */
	private void httpPerson(final TextView tvName,final ImageView ivHead,final String personId) {
		AsyncHttpClient client = new AsyncHttpClient();

		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
		// The comparator -obj2.compareTo(obj1) orders keys exactly as obj1.compareTo(obj2) does,
		// which is ascending natural order. That fixed order, for example apiname, app_key,
		// cityid, id, timestamp, uid, ukey, is the order in which the values are joined for the
		// signature.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNamePersonDetail);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// The uid and ukey pair is added only when both the phone and the user code are set, so
		// requests made while logged out are signed without them.
		if (ZFApplication.getInstance().userPhone != null && ZFApplication.getInstance().userCode != null) {
			//如果已登陆
			map.put("uid", ZFApplication.getInstance().userPhone);
			map.put("ukey", ZFApplication.getInstance().userCode);
		}
		map.put("id", personId);
		
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		// The sorted values are joined with no separators, and each pair is also added as a form
		// parameter; ukey is masked in the log output.
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));

			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		// The signature is the SHA-256 of the joined values followed by the app secret. It is sent
		// as "sign" and is not itself part of the signed string, because it is added after the
		// loop.
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_COMMON_API, params,  
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// A failed request changes nothing, so the row keeps the "--" placeholder
						// and the next getView for that person sends the request again.
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("经纪人返回数据:" + response);
						System.out.println("<---NameTag--->"+tvName.getTag());
						SimpleHUD.dismiss();
						try {
							// The reply is used only when the server reports success and the name
							// view still belongs to the same person. Otherwise it is dropped and
							// nothing is cached.
							if (response.getBoolean("issucc")&&tvName.getTag()!=null&&tvName.getTag().equals(personId)) {
								Map<String, String> tempMap=new HashMap<String, String>();
								// The raw "item" JSON is stored rather than the parsed map, so
								// every cache hit in getView parses it again.
								tempMap.put(personId, response.getString("item"));
								tempLinkedList.add(tempMap);
								Map<String, String> map = new HashMap<String, String>();
								map = ParseJsonUtils.jsonToMap(response.getString("item"));
								tvName.setText(map.get("Name"));
								System.out.println("<---Name--->"+map.get("Name"));
								BindImg(ivHead, map.get("Image"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						
					}

				});
	}

    /**
     * Caches the view lookups of one row layout; it is stored as the tag of the row view and
     * reused when the view is recycled.
     */
    public static class ViewHolder {
        TextView tvMyName;
        TextView tvTakelookWay;
        TextView tvTime;
        TextView tvDescrption;
        LinearLayout llLookLog;
        GridView gvLooklog;
        CircularImageView imageHeader;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
    }
  /**
   * Starts the asynchronous load of the URL into the view, then writes whatever bitmap is in
   * memory for that URL under /test/ on external storage.
   */
  private void BindImg(ImageView image,String str)
  {
      finalBitmap.display(image,str);
      String imgName="";
      // The long millisecond time and an int from 0 to 99 are added as numbers before ".jpg" is
      // appended, so 1000 + 42 gives "1042.jpg"; two calls in the same millisecond can draw the
      // same name.
      imgName=System.currentTimeMillis() + (int) (Math.random() * 100)+".jpg";
      String filepath= Environment.getExternalStorageDirectory()+"/test/"+imgName;
      // The directory is created on the first use, because the file path above depends on it.
      File file = new File(Environment.getExternalStorageDirectory()+"/test/");
      if(!file.exists())
      {
          file.mkdirs();
      }
      PicFileUtils.saveBitmapToApp(filepath, finalBitmap.getBitmapFromCache(str));
  }

    /**
     * Fills the static list of PicPhotoActivity with the cached bitmaps of each URL in the tapped
     * row, in Enclosure order, and then starts that activity, which reads the list.
     */
    private void openActivity(String strEnclosure) {
        // The list is cleared first so that images from a row tapped earlier are not shown with
        // this one.
        if(PicPhotoActivity.LogListBmpList.size()>0){
            PicPhotoActivity.LogListBmpList.clear();
        }
        String imgVecter[]=strEnclosure.split(",");
        PicPhotoActivity.num=7;
        // As in getView, only one to five URLs are handled; any other count adds nothing and the
        // activity opens with an empty list.
        switch (imgVecter.length)
        {
            case 1:
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[0]));
                break;
            case 2:
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[0]));
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[1]));
                break;
            case 3:
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[0]));
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[1]));
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[2]));
                break;
            case 4:
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[0]));
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[1]));
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[2]));
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[3]));
                break;
            case 5:
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[0]));
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[1]));
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[2]));
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[3]));
                PicPhotoActivity.LogListBmpList.add(finalBitmap.getBitmapFromCache(imgVecter[4]));
                break;
            default:
                break;
        }
        Intent picintent = new Intent(mContext, PicPhotoActivity.class);
        mContext.startActivity(picintent);
    }
}
