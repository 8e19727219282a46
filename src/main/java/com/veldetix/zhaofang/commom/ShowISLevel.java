/*
 * Turns a points value into a rank shown on five ImageViews. getLevel finds the first threshold in
 * nums that the value is below, and printIndex draws that many icons, moving from stars to
 * diamonds, blue hats and yellow hats every five ranks. The two-argument constructor must supply
 * the views and the value before getLevel is called.
 */
package com.veldetix.zhaofang.commom;

import android.view.View;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;

/**
 * 显示用户等级
 */
public class ShowISLevel {

	private static ShowISLevel instance = null;
	public ShowISLevel(){}
	public ShowISLevel getInstance(){
		if(instance==null){
			instance = new ShowISLevel();
		}
		return instance;
	}
	private ImageView[] imageViews;
	private Long dataFrom;
	/**
	 * Thresholds in ascending order; index 0 stays 0, so a negative value gives rank 0 and hides
	 * every icon.
	 */
	private static long[] nums = new long[20];
	static{
		nums[1] = 11;
		nums[2] = 41;
		nums[3] = 91;
		nums[4] = 151;
		nums[5] = 251;
		nums[6] = 501;
		nums[7] = 1001;
		nums[8] = 2001;
		nums[9] = 5001;
		nums[10] = 10001;
		nums[11] = 20001;
		nums[12] = 50001;
		nums[13] = 100001;
		nums[14] = 200001;
		nums[15] = 500001;
		nums[16] = 1000001;
		nums[17] = 2000001;
		nums[18] = 5000001;
		nums[19] = 10000001;
	}
	/**
	 * @param imageView 用于显示等级的控件
	 * @param data 等级数据，逐个与临界值比较
	 */
	public ShowISLevel(ImageView[] imageView, Long data){
		imageViews = imageView;
		dataFrom = data;
	}
	/**
	 * 得出当前数据对应的等级并显示。
	 */
	public void getLevel(){
		for (int i = 0; i < nums.length; i++) {
			// Unboxing dataFrom throws if it is null, and a value of at least 10000001 matches no
			// entry and leaves the views unchanged. Example: 600 is first below nums[7] = 1001, so
			// the rank is 7.
			if(dataFrom<nums[i]){
				System.out.println("星星级别数：："+i);
				printIndex(i);
				break;
			}
		}
	}
	/**
	 * Needs imageViews to hold at least five views. Rank 7 gives 7 % 5 = 2 diamonds with the other
	 * three GONE, while exact multiples of five show all five icons of the lower tier; for
	 * example, rank 10 shows five diamonds.
	 */
	private void printIndex(int k){
		if(k<5){
			int l = k;
			for (int j = 0; j < l; j++) {
				imageViews[j].setVisibility(View.VISIBLE);
				imageViews[j].setBackgroundResource(R.drawable.level_star);
			}
			for (int j = l; j < 5; j++) {
				imageViews[j].setVisibility(View.GONE);
			}
		}else if(k==5){
			for (int j = 0; j < 5; j++) {
				imageViews[j].setVisibility(View.VISIBLE);
				imageViews[j].setBackgroundResource(R.drawable.level_star);
			}
		}else if(k<10){
			int l = k%5;
			for (int j = 0; j < l; j++) {
				imageViews[j].setVisibility(View.VISIBLE);
				imageViews[j].setBackgroundResource(R.drawable.level_diamond);
			}
			for (int j = l; j < 5; j++) {
				imageViews[j].setVisibility(View.GONE);
			}
		}else if(k==10){
			for (int j = 0; j < 5; j++) {
				imageViews[j].setVisibility(View.VISIBLE);
				imageViews[j].setBackgroundResource(R.drawable.level_diamond);
			}
		}else if(k<15){
			int l = k%10;
			for (int j = 0; j < l; j++) {
				imageViews[j].setVisibility(View.VISIBLE);
				imageViews[j].setBackgroundResource(R.drawable.level_blue_hat);
			}
			for (int j = l; j < 5; j++) {
				imageViews[j].setVisibility(View.GONE);
			}
		}else if(k==15){
			for (int j = 0; j < 5; j++) {
				imageViews[j].setVisibility(View.VISIBLE);
				imageViews[j].setBackgroundResource(R.drawable.level_blue_hat);
			}
		}else if(k<20){
			int l = k%15;
			for (int j = 0; j < l; j++) {
				imageViews[j].setVisibility(View.VISIBLE);
				imageViews[j].setBackgroundResource(R.drawable.level_yellow_hat);
			}
			for (int j = l; j < 5; j++) {
				imageViews[j].setVisibility(View.GONE);
			}
		}else if(k==20){
			for (int j = 0; j < 5; j++) {
				imageViews[j].setVisibility(View.VISIBLE);
				imageViews[j].setBackgroundResource(R.drawable.level_yellow_hat);
			}
		}else{
			for (int j = 0; j < 5; j++) {
				imageViews[j].setVisibility(View.GONE);
			}
		}
	}
}
