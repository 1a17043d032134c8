/*
 * Fetches banner ads and rotates them in a ViewFlipper placed inside a caller-supplied container.
 * The constructor builds the flipper, wires click and long-click handlers, sets a 30000 ms flip
 * interval and the chosen animation. Running the task downloads the ad JSON into content on a
 * background thread. onPostExecute then starts AdLoadRunnable on a plain thread, which posts each
 * finished ImageView to AdHandler, and AdHandler adds it to the flipper and puts the flipper into
 * the container.
 */
package com.mobile.app.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.mobile.app.config.AppConfig;
import com.mobile.app.main.GEInstance;
import com.mobile.app.utils.HttpUtil;
import com.mobile.app.utils.TitleLongClickListener;

public class AdFlipper extends AsyncTask
{

	Context context = null;
	ViewFlipper flipper = null;
	LinearLayout container = null;
	private int offset;
	private int animType;
	
	String content = "";
	
	public AdFlipper(Context context, int _offset, int _animType, LinearLayout _container){
		this.context = context;
		
		this.offset = _offset;
		// Negative offsets are clamped to 0 before they go into the request URL.
		if(offset<0){
			this.offset=0;
		}
		this.flipper = new ViewFlipper(context);
		ViewGroup.LayoutParams params= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);					
		//设置大小等属性
		this.flipper.setLayoutParams(params);		
		//设置点击事件
		this.flipper.setOnClickListener(new AdClickListener(this));
		this.flipper.setOnLongClickListener(new TitleLongClickListener(context));
		//设置间隔
		flipper.setFlipInterval(30000);

		this.container = _container;
		this.animType = _animType;
		// Types 0, 1 and 3 use the app's own anim resources looked up by name, 2 uses the platform
		// fades, 4 replaces view transitions with a continuous 3D spin, and any other value falls
		// back to type 0.
		switch(_animType){
		case 0:{
			// 构造对象并设置进入动画
			flipper.setInAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geupin")));
			// 构造对象并设置退出时动画
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geupout")));
		}break;
		case 1:{
			// 构造对象并设置进入动画
			flipper.setInAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geleftin")));
			// 构造对象并设置退出时动画
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geleftout")));
		}break;
		case 2:{
			// 构造对象并设置进入动画			
			flipper.setInAnimation(AnimationUtils.loadAnimation(this.context,
					android.R.anim.fade_in));
			// 构造对象并设置退出时动画
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context,
					android.R.anim.fade_out));
		}break;
		case 3:{
			// 构造对象并设置进入动画			
			flipper.setInAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "gespacein")));
			// 构造对象并设置退出时动画
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "gespaceout")));
		}break;
		case 4:{
			//设置转3D动画
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
			Rotate3dAnimation  rotation = new Rotate3dAnimation(0, 360,
					20.0f, true, flipper);   

			rotation.setDuration(2000) ; 
			// A 28000 ms delay plus 2000 ms of turning adds up to the 30000 ms flip interval.
			rotation.setStartOffset(28000);
			// REVERSE with INFINITE repeats turns the view from 0 to 360 degrees and back again
			// without end.
			rotation.setRepeatMode(Animation.REVERSE);
			rotation.setRepeatCount(Animation.INFINITE);
			rotation.setInterpolator(new DecelerateInterpolator()) ;
			
			flipper.startAnimation(rotation); 
		}break;
		default:{
			// 构造对象并设置进入动画			
			flipper.setInAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geupin")));
			// 构造对象并设置退出时动画
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geupout")));
		}break;	
		}
		
		
		// Flipping starts while the flipper is still empty; AdHandler restarts it as each ad view
		// is added.
		flipper.startFlipping();
		
	}


    /**
     * Logs only in test mode, tagged with the text after the last dot of getClass().toString().
     */
    void log(String v){
    	if(GEInstance.isOpenTest)
    		Log.e(this.getClass().toString().substring(this.getClass().toString().lastIndexOf(".") + 1, this.getClass().toString().length()),v);
    }

	protected Boolean fetchAds(Void... unused)
	{
		// Blocking GET run from doInBackground, with offset sent as a query parameter; the body is
		// kept in content for AdLoadRunnable to parse.
		content = HttpUtil.httpGet(AppConfig.baseUrl+"adinteractive.php?offset="+offset+AppConfig.urlSuffix,null,null);
		// Always reports true, so onAdsLoaded starts parsing whatever content holds, and
		// AdLoadRunnable decides whether it is usable.
		return (true);
	}

	public void setAnimType(int _animType)
	{
		// Applies the same animation table as the constructor to the existing flipper; the stored
		// type also decides whether onAdsLoaded clears the running animation.
		this.animType = _animType;
		switch(_animType){
		case 0:{
			// 构造对象并设置进入动画
			flipper.setInAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geupin")));
			// 构造对象并设置退出时动画
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geupout")));
		}break;
		case 1:{
			// 构造对象并设置进入动画
			flipper.setInAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geleftin")));
			// 构造对象并设置退出时动画
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geleftout")));
		}break;
		case 2:{
			// 构造对象并设置进入动画
			flipper.setInAnimation(AnimationUtils.loadAnimation(this.context,
					android.R.anim.fade_in));
			// 构造对象并设置退出时动画
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context,
					android.R.anim.fade_out));
		}break;
		case 3:{
			// 构造对象并设置进入动画
			flipper.setInAnimation(AnimationUtils.loadAnimation(this.context, HttpUtil.getResourceId(context, "anim", "gespacein")));
			// 构造对象并设置退出时动画
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context, HttpUtil.getResourceId(context, "anim", "gespaceout")));
		}break;
		case 4:{
			//设置转3D动画
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
			Rotate3dAnimation  rotation = new Rotate3dAnimation(0, 360,
					20.0f, true, flipper);   

			rotation.setDuration(2000) ; 
			rotation.setStartOffset(28000);
			rotation.setRepeatMode(Animation.REVERSE);
			rotation.setRepeatCount(Animation.INFINITE);
			
			flipper.startAnimation(rotation); 
		}break;
		default:{
			// 构造对象并设置进入动画
			flipper.setInAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geupin")));
			// 构造对象并设置退出时动画
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this.context,
					HttpUtil.getResourceId(context, "anim", "geupout")));
		}break;	
		}
	}
	
	/**
	 * 广告数据获取完成后，在后台线程中解析并加载广告图片
	 */
	protected void onAdsLoaded(Boolean response)
	{
		if (response)
		{
			// Type 4's rotation is a view animation on the flipper itself, so clearing it would
			// stop the spin; other types clear any animation left on it.
			if(animType!=4){
				flipper.clearAnimation();
			}			
			// Parsing and image downloads run on their own thread rather than on the UI thread
			// here; results come back through handler.
			new Thread(refreshRunnable).start();
		}
	}
	
	// 设置广告容器的可见性
	public void setVisibility(int visable){
		container.setVisibility(visable);
	}

	/**
	 * The handler is created with no Looper argument, so it binds to the thread that constructs
	 * this AdFlipper; that must be the UI thread for AdHandler to touch views.
	 */
	Handler handler = new AdHandler(this);

	private Runnable refreshRunnable = new AdLoadRunnable(this);

	@Override
	protected Object doInBackground(Object... params)
	{
		// Runs on the AsyncTask worker thread; the Boolean it returns is handed to onPostExecute.
		return(fetchAds());
	}

	@Override
	protected void onPostExecute(Object result)
	{
		// Runs on the UI thread; the cast holds because fetchAds only returns a Boolean.
		onAdsLoaded((Boolean) result);

	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

}
