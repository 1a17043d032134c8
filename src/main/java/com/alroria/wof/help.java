/*
 * Help screen that shows one of two bundled asset texts in a scrollable TextView, picking
 * guide.txt or help.txt from the isGuide extra set by LoginActivity.startHelp.
 */
package com.alroria.wof;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class help extends Activity {
	private Boolean isGuide = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help);
		
		//获取帮助和指南的信息
		Bundle passedbundle = getIntent().getExtras();        
		
		// getExtras returns null when the intent carries no extras, so this screen expects to be
		// started through startHelp.
		isGuide = passedbundle.getBoolean("isGuide");   	
		
		try {
		    //加载帮助TextView			
			TextView helpText = (TextView) findViewById(R.id.help);			

			//根据参数对应的值，加载相应的帮助和指南内容
			String fileName = isGuide?"guide.txt":"help.txt";
			//打开文本文件
			InputStream is=getAssets().open(fileName);  
			 		 
			//读取文本内容
			byte[] buffer=new   byte[is.available()];   
			// The buffer is sized from available() and filled by a single read, so this expects
			// the whole asset to come back in one call.
			is.read(buffer);  
			is.close();   
			   
			helpText.setText(new   String(buffer,   ""));   

			// The movement method lets a plain TextView scroll long text without a ScrollView.
			helpText.setMovementMethod(ScrollingMovementMethod.getInstance());				
			
		} catch (IOException e) {
			new RuntimeException(e);
		}     
	}

}
