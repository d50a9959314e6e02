/*
 * Static helpers for activities: they load the slide up and slide down animation resources, create
 * a typeface from a bundled font asset, and resize a bitmap to fit a requested width and height
 * while keeping its aspect ratio.
 */
package com.telnoza.background.changer.eraser.blurphoto.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telnoza.background.changer.eraser.blurphoto.R;

public class AppUtils {
	
	public static Animation slideUpAnimation(Activity context)
	{
		return AnimationUtils.loadAnimation(context, R.anim.slide_ups);
	}
	public static Typeface getTypeface(Activity context)
	{
		// Builds a new Typeface from the asset on every call; the file must exist in the app's
		// assets or the call fails.
		return Typeface.createFromAsset(context.getAssets(),
				"VERDANA.ttf");
	}
	public static Animation slideDownAnimation(Activity context)
	{
		return AnimationUtils.loadAnimation(context, R.anim.slide_downs);
	}
	/**
	 * Fits bm inside reqWidth by reqHeight and keeps its aspect ratio, scaling smaller images up.
	 * Example: 2000x1000 into 1080x1920 takes the first branch, giving width 1080 and height
	 * 1080*0.5 = 540.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, int reqWidth, int reqHeight)
	{
		float wr=reqWidth;
		float hr=reqHeight;
		float wd=bm.getWidth();
		float he=bm.getHeight();
		float he1,wd1;
		Log.i("testings",wr+"  "+hr+"  and  "+wd+"  "+he);
		// rat1 is width over height and rat2 is its inverse; each branch sets one side to its
		// limit and derives the other side from these ratios.
		float rat1= wd / he;
		float rat2= he / wd;
		if (wd > wr) {
			wd1=wr;
			he1= wd1*rat2;
			Log.i("testings","if (wd > wr) "+wd1+"  "+he1);
			if(he1>hr){
				he1=hr;
				wd1=he1*rat1;
				Log.i("testings","  if (he > hr) "+wd1+"  "+he1);
			}
			else{
				Log.i("testings"," in else "+wd1+"  "+he1);
			}
		}else if(he > hr){
			he1=hr;
			wd1=he1*rat1;
			Log.i("testings","  if (he > hr) "+wd1+"  "+he1);

			if(wd1>wr){
				wd1=wr;
				he1=wd1*rat2;
			}
			else{
				Log.i("testings"," in else "+wd1+"  "+he1);
			}
		}
		else if(rat1>.75f){
			Log.i("testings"," if (rat1 > .75f) ");

			wd1=wr;
			he1= wd1*rat2;
			if(he1>hr){
				he1=hr;
				wd1=he1*rat1;
			}
		}else if(rat2>1.5f){
			Log.i("testings"," if (rat2 > 1.5f) ");

			he1=hr;
			wd1=he1*rat1;
			if(wd1>wr){
				wd1=wr;
				he1=wd1*rat2;
			}
		}
		else {
			wd1=wr;
			he1= wd1*rat2;
			Log.i("testings"," in else ");

			if(he1>hr){
				he1=hr;
				wd1=he1*rat1;
				Log.i("testings","  if (he > hr) "+wd1+"  "+he1);

			}
			else{
				Log.i("testings"," in else "+wd1+"  "+he1);

			}
		}
		// The casts truncate, so a side can come out a pixel short; filtering is off.
		return Bitmap.createScaledBitmap(bm, (int)wd1, (int)he1, false);
		
	}
}
