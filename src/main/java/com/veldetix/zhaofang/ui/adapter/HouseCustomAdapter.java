/*
 * Binds listing maps to freshly inflated rows using parallel key and view-id arrays, as
 * CustomAdapter does. The last slot is handled separately: its value chooses which price field
 * fills the view whose id is viewId[12]. Slot 11 also writes a publish date into the view whose id
 * is viewId[14], so the arrays need at least 15 entries. A try around the whole row catches
 * anything not caught per slot, and that ends binding for the remaining slots.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.view.RoundImageView;

import java.util.LinkedList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

@SuppressWarnings("unused")
public class HouseCustomAdapter extends BaseAdapter {
	private LinkedList<Map<String, String>> mLinkedList;
	private LayoutInflater mInflater;
	public Context mContext;
	
	private String[] strData;
	private int[] viewId;
	private int layoutId;
	private View[] view;
	
	public HouseCustomAdapter(Context context, LinkedList<Map<String, String>> lList, int layId, String[] sData, int[] vId) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.layoutId = layId;
		this.viewId = vId;
		this.strData = sData;
		this.view = new View[strData.length];
		this.mLinkedList = lList;
	}

	@Override
	public int getCount() {
		return mLinkedList == null ? 0 : mLinkedList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("null")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated anew on every call and convertView is never read.
		View view = mInflater.inflate(this.layoutId, null);
		try{
			for(int i = 0; i < this.view.length; i ++) {
				if(i < this.view.length - 1) {
					// Only slots below length - 1 are bound here; the last slot sets the price below.
					this.view[i] = view.findViewById(this.viewId[i]);
					if(this.view[i] instanceof ImageView) {
				    	final RoundImageView vi = (RoundImageView) this.view[i];
				    	try{
				    		vi.setImageResource(R.drawable.no_img);
				    		vi.setTag(mLinkedList.get(position).get(this.strData[i]));
				    		String imgUrl = mLinkedList.get(position).get(this.strData[i]);
				    		FinalBitmap finalBitmap = null;
				    		// Each image slot gets its own loader, with three threads, a disk
				    		// cache of 10,485,760 bytes in the files directory, and the
				    		// placeholder image.
				    		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
				    		finalBitmap.configBitmapLoadThreadSize(3);
				    		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
				    		finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
				    		finalBitmap.configLoadingImage(R.drawable.no_img);  
				    		finalBitmap.display(vi, imgUrl);
				    	} catch (Exception e) {
				    		System.out.println(e.toString());
				    	}
					}else if(this.view[i] != null){
						TextView tv = (TextView) this.view[i];
						try{
							// When slot 11 has a value, the value is shown and the date gets four
							// leading spaces; otherwise the slot view is hidden and the date is
							// shown without them. The date is the first ten characters of
							// "PubTime", and a shorter or missing value throws into the catch
							// below.
							if(i == 11) {
								TextView tvTime = (TextView) view.findViewById(this.viewId[14]);
								String time = mLinkedList.get(position).get("PubTime");
								if(!"".equals(mLinkedList.get(position).get(this.strData[i])) && mLinkedList.get(position).get(this.strData[i]) != null) {
									tv.setText(mLinkedList.get(position).get(this.strData[i]).toString()+"");
									tvTime.setText("    "+time.substring(0, 10));
								} else {
									this.view[i].setVisibility(View.GONE);
									tvTime.setText(time.substring(0, 10));
								}
							}else {
								tv.setText(mLinkedList.get(position).get(this.strData[i]).toString());
							}
						} catch (Exception e) {
				    		System.out.println(e.toString());
				    	}
					}
				}else if(i == this.view.length - 1) {
					if(!"".equals(mLinkedList.get(position).get(this.strData[i])) && mLinkedList.get(position).get(this.strData[i]) != null) {
						TextView tvPrice = (TextView) view.findViewById(this.viewId[12]);
						if("1".equals(mLinkedList.get(position).get(this.strData[i]))) {
							tvPrice.setText(mLinkedList.get(position).get("Total_Price"));
							Log.i("二手房：", mLinkedList.get(position).get("Unit"));
						} else if("3".equals(mLinkedList.get(position).get(this.strData[i]))) {
							tvPrice.setText(mLinkedList.get(position).get("Unit_Price"));
							Log.i("出租房：", mLinkedList.get(position).get("Unit"));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	

	
	public LinkedList<Map<String, String>> getmNotices() {
		return mLinkedList;
	}

	public void setmNotices(LinkedList<Map<String, String>> linkedList) {
		// Replaces the backing list; a null list makes getCount return zero.
		this.mLinkedList = linkedList;
	}
}
