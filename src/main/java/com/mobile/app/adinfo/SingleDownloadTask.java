/*
 * Background task that asks the server for a download ID for one app and, when one is granted,
 * starts a DownloadReporter with the app's details. Along the way the server's message text is
 * stored in GEInstance.requestMessage and forwarded to GEInstance.uiHandler.
 */
package com.mobile.app.adinfo;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.mobile.app.config.AppConfig;
import com.mobile.app.main.GEInstance;
import com.mobile.app.utils.DownloadReporter;
import com.mobile.app.utils.HttpUtil;

import org.json.JSONObject;

final class SingleDownloadTask extends AsyncTask
{
	private Bitmap icon;
	private String softComment;
	private String softName;
	final GESingleInfo info;
	private String downloadUrl;
	private String packageName;
	private int softId;

	public SingleDownloadTask(GESingleInfo aGESingleInfo,Bitmap aicon,String asoftname,String asoftcomment,String adownload,String apackagename,int aappid)
	{	
		super();
		info = aGESingleInfo;
		icon = aicon;
		softName = asoftname;
		softComment = asoftcomment;
		downloadUrl = adownload;
		packageName = apackagename;
		softId = aappid;
	}

	/**
	 * Returns the "did" field only when the JSON has status 1. The literal "Null", a non-1 status
	 * or any parse error gives 0, which doInBackground reads as no download. The message goes out
	 * before status is checked, so the UI sees it even on a refusal.
	 */
	private static int parseDownloadId(String contentString)
	{
		String message;
		int did = 0;
		try
		{
			if(!contentString.equals("Null"))
			{
				JSONObject jsonObject = new JSONObject(contentString);
				message = jsonObject.getString("message");
				GEInstance.requestMessage = message;
				Message msg = new Message();
    			msg.what = 2;
    			Bundle b = msg.getData();
    			b.putString("requestMessage", GEInstance.requestMessage);
    			// what 2 with the "requestMessage" key; sending from this worker thread is
    			// allowed, and delivery happens on the handler's own looper.
    			GEInstance.uiHandler.sendMessage(msg);
				int status =jsonObject.getInt("status");
				if(status==1)
				{
					did =jsonObject.getInt("did");
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("GEInstance", "analysisJsonException");
		}
		return did;
	}

	protected Object doInBackground(Object... params)
	{ 
		int appid = softId;
		// Example: softId 42 gives baseUrl + "down.php?appid=42" + urlSuffix.
		String downUrlString = AppConfig.baseUrl+"down.php"+"?appid="+appid+AppConfig.urlSuffix;
		int did = parseDownloadId(HttpUtil.httpGet(downUrlString,null, null));
		if( did != 0)
		{
			// info.context supplies the Context; start() runs the reporter on its own thread, so
			// this task returns without waiting for it.
			new DownloadReporter(info.context,softName,softComment,downloadUrl,icon,packageName,did).start();
		}
		return null;
	}

	protected void onPostExecute(Object result) 
	{
		super.onPostExecute(result);
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
	}
}
