/*
 * Activity that shows a paged list of recommended apps together with a reward score. onCreate
 * inflates the layout by name and initViews wires the views, then starts InstalledAppsTask to fill
 * installedPackages and AdListTask to fetch a page through postJson into parseAdList. Parsed
 * AppItems reach AdListHandler as messages. The score lives in the "spname" shared preferences,
 * read by getScore and changed by addScore. finish nulls the handler and list, so later posts from
 * still-running tasks are dropped.
 */
package com.mobile.app.adlist;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.app.config.AppConfig;
import com.mobile.app.main.GEInstance;
import com.mobile.app.utils.TitleLongClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GEList extends Activity implements InstallCallback
{
	/**
	 * Message codes for an item listed as installed or not installed; parseAdList picks one per
	 * item.
	 */
	static final int ADD_NEW_ITEM = 3;
	static final int ADD_NEW_NOTINSTALLED_ITEM = 4;
	/**
	 * Set to null by finish, after which postMessage and sendMessage silently drop messages.
	 */
	private AdListHandler handler = new AdListHandler(this);
	ListView listView = null;
	/**
	 * Read by initViews: only "blue", "red", "black" and "green" change the header background; any
	 * other value keeps the layout's own.
	 */
	public static String themeColor = "";
	List appList = new ArrayList();
	ProgressBar progressBar = null;
	/**
	 * Set true by AdListTask when its page finishes, whether or not parsing worked.
	 */
	boolean recommendLoaded;
	/**
	 * Page number sent in the adrecommend.php request; starts at 0.
	 */
	int page = 0;
	AdListAdapter listAdapter = null;
	private TextView eggText;
	/**
	 * When null, initViews shows a built-in default title instead.
	 */
	public static String title;
	boolean hasMore = true;
	public static AdManager adManager; 
	/**
	 * Package names of non-system apps, filled by InstalledAppsTask and checked by parseAdList.
	 */
	List installedPackages = new ArrayList();

	/**
	 * A BitmapDrawable returns its own bitmap. A NinePatchDrawable is drawn onto a new bitmap at
	 * its intrinsic size, using RGB_565 when opaque and ARGB_8888 otherwise so transparency
	 * survives. Any other type, or null, yields null.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		Bitmap bitmap = null;
		if(drawable instanceof BitmapDrawable)
		{
			BitmapDrawable bitmapdrawable = (BitmapDrawable) drawable;
			return bitmapdrawable.getBitmap();
		}
		else if(drawable instanceof NinePatchDrawable)
		{
			Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;	
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);	
			Canvas canvas = new Canvas(bitmap);	
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());	
			drawable.draw(canvas);
		}
		return bitmap;	
	}

	// Package-level access to the private helpers for the task classes.
	static String postJsonFor(GEList activity, String urlString, String postString)
	{
		return activity.postJson(urlString, postString);
	}

	/**
	 * Sends a form POST with one empty-named field holding postString, encoded as ISO-8859-1. The
	 * body is returned only for HTTP 200. Encoding, protocol or I/O errors, a non-200 status or a
	 * failed body read all return the literal "Null", which every parser here checks for. It
	 * blocks, so it is only called from background tasks.
	 */
	private String postJson(String urlString,String postString)
	{
		HttpPost httppost=new HttpPost(urlString);
		List nameValuePairs=new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("",postString));
		String contentString="Null";
		try
		{
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"ISO-8859-1"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			logDebug("postJson:UnsupportedEncodingException");
			return contentString;
		}

		HttpResponse response=null;
		try
		{
			response=new DefaultHttpClient().execute(httppost);
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
			logDebug("postJson:ClientProtocolException");
			return contentString;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			logDebug("postJson:IOException");
			return contentString;
		}
		if(response.getStatusLine().getStatusCode()==200)
		{
			try
			{
				contentString = EntityUtils.toString(response.getEntity());

			} catch (ParseException e) {
				e.printStackTrace();
				logDebug("postJson:ParseException");
			} catch (IOException e) {
				e.printStackTrace();
				logDebug("postJson:IOException");
			}
		}
		return contentString;
	}
	/**
	 * Carries an object in obj, unlike sendMessage, which sends only the code; obtainMessage
	 * reuses a pooled Message.
	 */
	private void postMessage(int messageIndex, Object messageObject)
	{
		if (handler != null)
		{
			Message message = handler .obtainMessage();
			message.what = messageIndex;
			message.obj = messageObject;
			handler.sendMessage(message);
		}
	}

	static void sendMessageFor(GEList activity, int messageID)
	{
		activity.sendMessage(messageID);
	}

	static void postMessageFor(GEList activity, int messageIndex, Object messageObject)
	{
		activity.postMessage(messageIndex, messageObject);
	}

	private void sendMessage(int messageID)
	{
		Message msg = new Message();
		msg.what = messageID;
		if (handler != null)
		{
			handler.sendMessage(msg);
		}
	}

	/**
	 * View ids, drawables and layouts are resolved by name through getResourceId, so a name
	 * missing from the app's R classes gives 0.
	 */
	private void initViews() 
	{
		progressBar = (ProgressBar) findViewById(getResourceId(this,"id","gelistscreenProgress"));
		listView = (ListView) findViewById(getResourceId(this,"id","gelistscreenList"));
		AbsListView.OnScrollListener listener = new ScrollListener(this);
		listView.setOnScrollListener(listener);
		RelativeLayout headLayout = (RelativeLayout) findViewById(getResourceId(this,"id","gelistscreenHeadLinear"));
		if(themeColor.equals("blue"))
		{
			headLayout.setBackgroundResource(getResourceId(this, "drawable", "ge_blue"));
		}
		else if(themeColor.equals("red"))
		{
			headLayout.setBackgroundResource(getResourceId(this, "drawable", "ge_red"));
		}
		else if(themeColor.equals("black"))
		{
			headLayout.setBackgroundResource(getResourceId(this, "drawable", "ge_black"));
		}
		else if(themeColor.equals("green"))
		{
			headLayout.setBackgroundResource(getResourceId(this, "drawable", "ge_green"));
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View footerView = inflater.inflate(getResourceId(this,"layout","gelistfoot"), null);
		footerView.setFocusable(false);
		RelativeLayout moreLinear = (RelativeLayout)footerView.findViewById(getResourceId(this,"id","gelistfootTop"));
		moreLinear.setFocusable(false);
		moreLinear.setOnClickListener(new MoreClickListener(this));
		// The footer's clickable area only logs through MoreClickListener, while item taps go to
		// MoreButtonItemClickListener.
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(new MoreButtonItemClickListener(this));
		//back button.
		ImageView backButton = (ImageView) findViewById(getResourceId(this,"id","gelistscreenBackButton"));
		backButton.setOnClickListener(new BackClickListener(this));  
		TextView titletView = (TextView) findViewById(getResourceId(this,"id","gelistscreenTitle"));
		titletView.setOnLongClickListener(new TitleLongClickListener(this));
		if(title != null)
		{
			titletView.setText(title);
		}
		else
		{
			titletView.setText("热门应用推荐");
		}
		listAdapter = new AdListAdapter(this,appList);
		eggText = (TextView) findViewById(getResourceId(this, "id", "gelistscreenEgg"));
		eggText.setText(String.valueOf(getScore()));
		// adManager is static, so a newer GEList replaces it; this activity registers as the
		// InstallCallback whose onPackageInstalled refreshes the list.
		adManager = new AdManager();
		adManager.register(this);
		// Both tasks start together, and parseAdList reads installedPackages while
		// InstalledAppsTask fills it on its own thread.
		new InstalledAppsTask(this).execute(new Void[0]);
		new AdListTask(this).execute(new Void[0]);
	}

	final void showToast(String string)
	{
		Toast toast = Toast.makeText(this, string, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Expects {"status":1,"data":{...}} with data entries keyed "1" to "n"; for example, three
	 * entries are read under "1", "2" and "3". Returns true only when every item parsed. A "Null"
	 * body, a non-1 status or any JSON error returns false, but items already posted stay posted.
	 */
	final boolean parseAdList(String contentString)
	{
		String moneyUnit;
		int length;
		boolean success = false;
		try
		{
			logDebug("content:"+contentString);
			if(!contentString.equals("Null"))
			{
				JSONObject jsonObject = new JSONObject(contentString);
				int status =jsonObject.getInt("status");
				logDebug("status:"+status);
				if(status==1)
				{
					SharedPreferences sp = this.getSharedPreferences("spname", 0);
					moneyUnit = sp.getString("buttonunit", "金币");
					String dataJsonString = jsonObject.getString("data");
					JSONObject dataJsonObject = new JSONObject(dataJsonString);
					length = dataJsonObject.length();
					// Keys must run consecutively from "1"; a gap makes getString throw and ends
					// the loop in the catch.
					for (int i=1; i<=length; i++) 
					{
						String itemString = dataJsonObject.getString(String.valueOf(i));
						JSONObject itemObject = new JSONObject(itemString);
						int isInstalled = itemObject.getInt("install");
						String packageName = itemObject.getString("packagename");
						AppItem appItem = new AppItem(isInstalled, itemObject.getInt("appid"), itemObject.getString("download"), null, itemObject.getString("title"), itemObject.getString("recommend"), itemObject.getString("sendtype"), moneyUnit, itemObject.getInt("egg"), packageName, itemObject.getString("logo"));
						// appList is null after finish, so parsing stops and reports failure.
						if(appList == null)
						{
							return false;
						}
						// A server value of 0 counts as installed only if the package is on the
						// device and the "testID" preference is false. Any other server value is
						// always listed as installed.
						if(isInstalled == 0)
						{
							if(installedPackages.contains(packageName)&&(sp.getBoolean("testID", false) == false))
							{
								appItem.setInstalled(true);
								postMessage(ADD_NEW_ITEM, appItem);
							}
							else
							{
								postMessage(ADD_NEW_NOTINSTALLED_ITEM, appItem);
							}
						}
						else
						{
							appItem.setInstalled(true);
							postMessage(ADD_NEW_ITEM, appItem);
						}
					}
					success=true;
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			logDebug("analysisJsonException");
		}
		return success;
	}

	/**
	 * Uses a 30 s connect and 50 s read timeout and closes the stream in finally. It returns null
	 * on any I/O failure or when the stream cannot be decoded.
	 */
	final Drawable loadDrawable(String imageUrl)
	{
		Drawable drawable = null;
		try
		{
			URL url = new URL(imageUrl);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(50000);
			conn.connect();
			InputStream is = conn.getInputStream();
			try
			{
				drawable = Drawable.createFromStream(is, "Null");
			}
			finally
			{
				is.close();
			}
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Falls back to AppConfig.defaultScore before any score is stored.
	 */
	public int getScore()
	{
		SharedPreferences sp = this.getSharedPreferences("spname", 0);
		int score = sp.getInt("score", AppConfig.defaultScore);	
		return score;
	}

	/**
	 * Reads the static int in <package>.R$<folder> by reflection; for example,
	 * ("layout","gelistscreen") reads R$layout.gelistscreen of the app's own package. A missing
	 * class, a missing field or an access failure returns 0. For a static field the argument to
	 * get is ignored.
	 */
	public int getResourceId(Context context, String resourceFolderName, String resourceName)
	{
		int resourceId = 0;
		Class applicationClass;
		try
		{
			applicationClass = Class.forName(context.getPackageName()+ ".R$" + resourceFolderName);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			return resourceId;
		}

		Field resourceField;
		try
		{
			resourceField = applicationClass.getField(resourceName);
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
			return resourceId;
		} 
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
			return resourceId;
		} 
		try
		{
			resourceId = Integer.parseInt(resourceField.get(resourceField.getName()).toString());
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		} 
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		return resourceId;
	}

	/**
	 * Clamps at zero: with score 5, adding -8 stores 0. commit writes synchronously.
	 */
	public void addScore(int scoreAdd)
	{
		SharedPreferences sp = this.getSharedPreferences("spname", 0);
		SharedPreferences.Editor spe = sp.edit();
		int score = sp.getInt("score", AppConfig.defaultScore);
		if((score+scoreAdd)>=0)
		{
			score = score + scoreAdd;
			spe.putInt("score", score).commit();
		}
		else
		{
			spe.putInt("score", 0).commit();
		}
	}

	/**
	 * Logs only when GEInstance.isOpenTest is set. The tag is the simple class name: "class
	 * com.mobile.app.adlist.GEList" becomes "GEList".
	 */
	public void logDebug(String logString)
	{
		if(GEInstance.isOpenTest)
		{
			String debugClass = this.getClass().toString();
			String showVar = debugClass.substring(debugClass.lastIndexOf(".")+1, debugClass.length());
			Log.e(showVar, logString);
		}
	}

	/**
	 * Reward multiplier, 1.0 when never stored.
	 */
	public float getScoreParam()
	{
		SharedPreferences sp = this.getSharedPreferences("spname", 0);
		float param =sp.getFloat("scoreParam", 1.0F);   
		return param;
	}

	/**
	 * Marks every item with a matching package, duplicates included, then refreshes the score text
	 * and the adapter. The null checks let it run safely after finish has cleared these fields.
	 */
	@Override
	public void onPackageInstalled(String packageName)
	{
		if(appList!=null)
		{
			for(int i=0;i<appList.size();i++)
			{
				if(((AppItem)appList.get(i)).getPackageName().equals(packageName))
				{
					((AppItem)appList.get(i)).setInstalled(true);
				}
			}
		}
		if(eggText!=null)
		{
			eggText.setText(String.valueOf(getScore()));
		}
		if(listAdapter!=null)
		{
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears and nulls appList so parseAdList stops, and nulls handler so pending posts are
	 * dropped, before the Activity finishes.
	 */
	public void finish()
	{
		if(handler!=null)
		{
			handler = null;
		}
		if(appList!=null)
		{
			appList.clear();
			appList = null;
		}
		if(listView!=null)
		{
			listView = null;
		}
		if(progressBar!=null)
		{
			progressBar = null;
		}
		if(listAdapter!=null)
		{
			listAdapter = null;
		}
		if(eggText!=null)
		{
			eggText = null;
		}
		super.finish();
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getResourceId(this, "layout", "gelistscreen"));
		initViews();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Unbinds through GEInstance once the activity is gone.
		GEInstance.unbindService(this);
		logDebug("unbindService");
	}
}
