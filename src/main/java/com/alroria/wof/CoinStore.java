/*
 * Keeps the coin balance and user level as integers in the app's SharedPreferences, where -1 marks
 * a missing key. The balance left is coinAmount minus coinConsume, so spending a coin raises
 * coinConsume rather than lowering coinAmount. getTaskStates turns userLevel into six
 * completed-task flags for the task dialog.
 */
package com.alroria.wof;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用于处理游戏币的SharedPreferences管理
 *
 */
public final class CoinStore {
	private Context context;

	/**
	 * 构造初始化上下文对象，首次使用时写入初始游戏币
	 */
	public CoinStore(Context context) {
		this.context = context;
		
		// 第一次运行时初始化
		if (getPreference("coinAmount") == -1) {
			setPreference("coinAmount", 2);
			setPreference("coinConsume", 0);			
		}
	}

	
	/**
	 * 读取整数配置，不存在时返回-1
	 * @param key(coinAmount  coinConsume  userLevel)
	 */
	public final int getPreference(String key) {
		
		SharedPreferences userInfo = context.getSharedPreferences("", 0);
		// Returns -1 for any absent key, and callers treat that as unset.
		int pre = userInfo.getInt(key, -1);
		
		return pre;
	}
	
	/**
	 * 写入整数配置
	 */
	public final void setPreference(String key, int pre) {
		SharedPreferences userInfo = context.getSharedPreferences("", 0);	
		SharedPreferences.Editor editor = userInfo.edit();//获取编辑器
		editor.putInt(key, pre);
		// commit writes synchronously, so a read straight after sees the new value.
		editor.commit();	
	}
	
	/**
	 * 根据用户级别获取已完成任务的状态
	 */
	public final boolean[] getTaskStates() {		
		boolean boolReember[] = null;
		
		// Level n marks tasks 0 through n as done, e.g. level 2 gives
		// true,true,true,false,false,false; an unset level (-1) or any other value leaves all six
		// false.
		switch (getPreference("userLevel")) {
		case 0:
			boolReember = new boolean[6];
			boolReember[0] = true;
			break;
		case 1:
			boolReember = new boolean[6];
			boolReember[0] = true;
			boolReember[1] = true;
			break;
		case 2:
			boolReember = new boolean[6];
			boolReember[0] = true;
			boolReember[1] = true;
			boolReember[2] = true;
			break;
		case 3:
			boolReember = new boolean[6];
			boolReember[0] = true;
			boolReember[1] = true;
			boolReember[2] = true;
			boolReember[3] = true;
			break;
		case 4:
			boolReember = new boolean[6];
			boolReember[0] = true;
			boolReember[1] = true;
			boolReember[2] = true;
			boolReember[3] = true;
			boolReember[4] = true;
			break;
		case 5:

			boolReember = new boolean[] { true, true, true, true, true, true };
			
			break;
		default:
			boolReember = new boolean[6];
			break;
		}
		
		return boolReember;
	}
}
