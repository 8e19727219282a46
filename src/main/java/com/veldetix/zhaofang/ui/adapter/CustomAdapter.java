/*
 * Binds each map in a linked list to a freshly inflated row by pairing data keys with view ids
 * slot by slot: slot i reads key strData[i] and fills the view whose id is viewId[i]. Image slots
 * load asynchronously from the URL stored under that key. Other slots get the value as text. A
 * failure in one slot is printed and skipped, so the rest of the row still fills.
 */
package com.veldetix.zhaofang.ui.adapter;

import android.content.Context;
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

public class CustomAdapter extends BaseAdapter {
	private LinkedList<Map<String, String>> mLinkedList;
	private LayoutInflater mInflater;
	public Context mContext;
	
	private String[] strData;
	private int[] viewId;
	private int layoutId;
	/**
	 * Scratch array sized to strData; each getView call overwrites its entries with the current
	 * row's views, so it carries nothing from one row to the next.
	 */
	private View[] view;
	
	/**
	 * viewId needs at least as many entries as sData, since getView indexes both with the same
	 * slot number; a null sData throws here when the array is sized.
	 */
	public CustomAdapter(Context context, LinkedList<Map<String, String>> lList, int layId, String[] sData, int[] vId) {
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never read, so no earlier row's
		// content has to be cleared.
		View view = mInflater.inflate(this.layoutId, null);
		for(int i = 0; i < this.view.length; i ++) {
			this.view[i] = view.findViewById(this.viewId[i]);
			if(this.view[i] instanceof ImageView) {
		    	// Image slots in the layout must be RoundImageView instances; this cast sits
		    	// before the try, so it is not covered by the catch below.
		    	final RoundImageView vi = (RoundImageView) this.view[i];
		    	try{
		    		vi.setImageResource(R.drawable.no_img);
		    		vi.setTag(mLinkedList.get(position).get(this.strData[i]));
		    		String imgUrl = mLinkedList.get(position).get(this.strData[i]);
		    		FinalBitmap finalBitmap = null;
		    		// A loader is built per image on every call, with three load threads, a disk
		    		// cache in the app files directory capped at 10 * 1024 * 1024 = 10,485,760
		    		// bytes, and the placeholder shown until the download finishes.
		    		finalBitmap = FinalBitmap.create(mContext.getApplicationContext());
		    		finalBitmap.configBitmapLoadThreadSize(3);
		    		finalBitmap.configDiskCachePath(mContext.getApplicationContext().getFilesDir().toString());
		    		finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
		    		finalBitmap.configLoadingImage(R.drawable.no_img);  
		    		finalBitmap.display(vi, imgUrl);
		    	} catch (Exception e) {
		    		System.out.println(e.toString());
		    	}
			} else if(this.view[i] != null){
				TextView tv = (TextView) this.view[i];
				try{
					// Only slot 11 gets a fixed fallback text when its value is null or empty; in
					// any other slot a missing key throws on toString, the catch prints it, and
					// the view keeps its inflated text.
					if(i == 11) {
						if(!"".equals(mLinkedList.get(position).get(this.strData[i])) && mLinkedList.get(position).get(this.strData[i]) != null) {
							tv.setText(mLinkedList.get(position).get(this.strData[i]).toString());
						} else {
							tv.setText("按保底分成");
						}
					} else {
						tv.setText(mLinkedList.get(position).get(this.strData[i]).toString());
					}
				} catch (Exception e){
		    		System.out.println(e.toString());
		    	}
			}
		}
		return view;
	}
	
	
	public LinkedList<Map<String, String>> getmNotices() {
		return mLinkedList;
	}

	/**
	 * Swaps the backing list; getCount reads it on its next call, and a null list yields zero
	 * rows.
	 */
	public void setmNotices(LinkedList<Map<String, String>> linkedList) {
		this.mLinkedList = linkedList;
	}
}
