/*
 * Wraps a GEInstance ad client: construction initialises it, applies the list name and skin, sets
 * the notification icon and starts loading push ads. Score calls are forwarded to that instance.
 * consumeCoin spends one coin through CoinStore or, when the balance is used up, opens a prompt
 * whose buttons lead to TaskDialog or just close it.
 */
package com.alroria.wof;

import android.app.AlertDialog;
import android.content.Context;

import com.alroria.emulator.Emulator;
import com.mobile.app.main.GEInstance;

/**
 * PushAdManager用于管理推送广告加载<br>
 * 并进行游戏币的个数管理等<br>
 */
public final class PushAdManager {
	Context context;
	private GEInstance adInstance;
	
	public PushAdManager(Context context) {		
		this.context = context;
		adInstance = new GEInstance();
		// Emulator.packageName is read just below, so LoginActivity.onCreate has to set it before
		// any manager is built; if it is still null, equals throws NullPointerException.
		adInstance.initialize(context, null, null);	
		
		// 防盗版校验：包名与解密结果不符则直接退出
		if(!Emulator.packageName.equals(decodeString(""))){System.exit(0);};	
		GEInstance.setListName("");
		GEInstance.setListSkin("blue");
		adInstance.setNotificationIcon(R.drawable.icon);
		// 加载推送广告
		adInstance.loadPushAd();
	}
	
	// 获取用户积分
	public final int getScore() {

		return adInstance.getScore();
	}
	
	// 增加用户积分
	public final void addScore(int amount) {
        adInstance.addScore(amount);
	}
	
	//释放服务
	public final void unbindAdService(){		
		GEInstance.unbindService(context);	
	}

	/**
	 * 消费一个游戏币；游戏币不足时弹出提示，询问是否做任务获取.
	 */
	public final Boolean consumeCoin(){
		Boolean isEnough = false;
		CoinStore cs = new CoinStore(context);
		int coinCount = cs.getPreference("coinAmount");
		int coinConsume = cs.getPreference("coinConsume");
		
		// Checks that a coin remains to spend: with amount 2 and consume 2 this is -1, so the
		// prompt opens; with consume 1 it is 0 and the coin is spent.
		if (coinCount - coinConsume - 1 >= 0) {//游戏币个数够时
			
			//游戏币处理逻辑
			cs.setPreference("coinConsume", coinConsume + 1);
			
			isEnough = true;
		} else {//游戏币个数不够时

			AlertDialog.Builder adb = new AlertDialog.Builder(context);
			adb.setTitle("").setCancelable(false)
					.setMessage("您的游戏币不足，是否通过做任务免费获取游戏币？")
					.setPositiveButton("", new TaskOpenListener(this))
					.setNegativeButton("", new CancelListener(this));
			// show returns at once, so consumeCoin returns false before the user picks either
			// button.
			adb.create().show();
		}

		return isEnough;
		}

	/**
	 * 输入字符串, 返回解密过的字符串.
	 */
	private static String decodeString(String pagName) {
		String app_Name = "";
		// Each output char comes from a three-digit group, so the output length is the input
		// length divided by 3, and any trailing 1 or 2 digits are ignored.
		char[] app_Char = new char[pagName.length() / 3];
		int k = 0;

		for (int i = 0; i < pagName.length() / 3; i++, k++) {
			// k cycles through the key's characters and wraps to 0 at its end.
			if (k == ("").length()) {
				k = 0;
			}

			// 每三位数字为一个字符，与密钥逐位异或
			app_Char[i] = (char) ((char) Integer.parseInt(pagName.substring(i * 3, i * 3 + 3)) ^ "".charAt(k));
		}

		for (int i = 0; i < pagName.length() / 3; i++) {
			app_Name = app_Name + app_Char[i];
		}

		return app_Name;
	}
}
