/*
 * Builds the registration screen from a RegistView background at child 0 and three
 * RegistEditLayout fields at children 1 to 3, for user name, password and repeated password.
 * onLayout places them in 800x480 design coordinates scaled to the engine's screen size. When
 * submit is tapped, RegistView calls back into checkInfoValid, getName and getPwd. The edit fields
 * are static, so building a new group replaces the fields that every reader sees.
 */
package com.melsalia.chinamj;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class RegistViewGroup extends ViewGroup{
	
	//RegistView为背景和按钮，三个RegistEditLayout为用户名、密码和确认密码输入框
	public static RegistEditLayout userNameEdit=null;
	public static RegistEditLayout passwordEdit=null;
	public static RegistEditLayout passwordRetryEdit = null;
	
	 public int nLeft = 0;
	 public int nTop = 0;
	 int designWidth = 800;
	 
	 GameEngine engine = null;		//GameEngine 主控类
	 RegistView registView = null;
	
	public RegistViewGroup(Context context, GameEngine engine) {
		super(context);
		this.engine = engine;
		
		//构造
		registView = new RegistView(context, engine, this);
		// RegistView's constructor leaves mLeft and mTop at their initial 0, so both offsets start
		// at 0 here.
		nLeft = registView.mLeft;
		nTop = registView.mTop;
		
		if (engine != null	)
		{	
			designWidth = engine.screenWidth;
		}
		
		userNameEdit = new RegistEditLayout(context, designWidth, 1);
		passwordEdit = new RegistEditLayout(context, designWidth, 2);
		passwordRetryEdit = new RegistEditLayout(context, designWidth, 3);
		
		//添加这四个类
		this.addView(registView);
		this.addView(userNameEdit);
		this.addView(passwordEdit);
		this.addView(passwordRetryEdit);
		
	}
	
    // change the pixel x
	public  int changePix_X(int pixel){
    	return engine.screenWidth*pixel / 800;
    }
    
    // change the pixel x   (800)
    public int changePix_X(int pixel , int width){
    	
    	return width*pixel / 800 ;
    }
    
    // change the pixel y
    public int changePix_Y(int pixel){
    	return engine.screenHeight*pixel / 480;
    }
    
    // change the pixel y   (480)
    public int changePix_Y(int pixel , int height){
    	return height*pixel / 480;
    }
    
	//验证用户名和密码是否合法
	public boolean checkInfoValid() {
		// The checks run in order and stop at the first failure, which is posted as code 103 for
		// display. They require a non-empty name, a name length of 4 to 18, both passwords
		// non-null and equal, and a password length of 4 to 12. For example, name "abc" fails the
		// length check, while name "abcd" with "1234" typed twice passes.
		String username = userNameEdit.getText();
		if (username == null || "".equals(username)) {
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = "用户名不合法";
			engine.handler.sendMessage(msg);
			return false;
		}

		if (username.length() > 18 || username.length() < 4) {
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = "用户名不合法，必须为4-18位";
			engine.handler.sendMessage(msg);
			return false;
		}

		String password = passwordEdit.getText();
		String passwordRetry = passwordRetryEdit.getText();

		// The null checks come before equals, so a null password returns false instead of
		// throwing.
		if (password == null || passwordRetry == null
				|| password.equals(passwordRetry) == false) {
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = "密码为空或者两次输入密码不一致";
			engine.handler.sendMessage(msg);
			return false;
		}

		if (password.length() < 4 || password.length() > 12) {
			Message msg = Message.obtain();
			msg.what = 103;
			msg.obj = "密码长度不符合要求";
			engine.handler.sendMessage(msg);
			return false;
		}

		return true;
	}
	
	/**返回当前的用户名*/
	public String getName(){
		
		return userNameEdit.getText();
	}
	
	/**返回当前密码*/
	public String getPwd(){
		return passwordEdit.getText();
	}
	
	protected void onLayout(boolean c, int l, int t, int r, int b) {
		int i = 0;
		
		View child0 = getChildAt(i);	//取得第一个子视图
		child0.setVisibility(View.VISIBLE);
		ViewGroup child1 = (ViewGroup)getChildAt(i+1);   //取得第二个子视图
		child1.setVisibility(View.VISIBLE);
		ViewGroup child2 = (ViewGroup)getChildAt(i+2);
		child2.setVisibility(View.VISIBLE);
		ViewGroup child3 = (ViewGroup)getChildAt(i+3);
		child3.setVisibility(View.VISIBLE);

		// With width 1280 and height 720, child 1 spans x from 1280*17/800 = 27 to 640, and y from
		// 720*111/480 = 166 to 247.
		child0.layout(0,0,changePix_X(800),changePix_Y(480));
		
		child1.layout(changePix_X(17), changePix_Y(111), changePix_X(400), changePix_Y(165));
		child2.layout(changePix_X(17), changePix_Y(232), changePix_X(400), changePix_Y(284));
		child3.layout(changePix_X(17), changePix_Y(318), changePix_X(400), changePix_Y(375));
				
	}
}
