/*
 * Registration screen drawn on a SurfaceView: a background, four buttons (back, submit and two
 * choices) and a marker on the chosen choice. Bitmaps come from 1280x720 artwork, and positions
 * come from 800x480 design coordinates scaled by changePix_X and changePix_Y. A RegistViewThread
 * created in surfaceCreated and joined in surfaceDestroyed draws the screen, and a touch on a
 * button also redraws it at once. Submit asks the parent RegistViewGroup to validate its fields,
 * then passes name, password and the current choice to gameEngine.NormalRegInfo. The constructor
 * also fills gameEngine.roleIds with four random role ids.
 */
package com.melsalia.chinamj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

import java.util.Random;

public class RegistView extends SurfaceView implements SurfaceHolder.Callback {
	
	//背景图片
    Bitmap background;
    
    //四个子按钮（返回、提交以及两个选择按钮）
    BitButtonArray buttons;
    
    Bitmap selectorBitmap;
    
    private RegistViewThread drawThread;
    GameEngine gameEngine;
    
    RegistViewGroup parentGroup;
    
    boolean selected = true;		//当前选中的是第一个还是第二个选择按钮
    
    public int nLeft = 0;
    public int nTop = 0;
    public int mLeft = 0;				//偏移量
    public int mTop = 0;				//偏移量
    
    Context context=null;
    
    /**
     * Artwork is decoded as is only when the stored screen size is exactly 1280x720; any other
     * size goes through Utils.decode1280.
     */
    public Bitmap From1280(Resources r,int id)
    {
    	Bitmap bitmap = null;
    	if (MelsaliaApplication.getInstance().screenWidth == 1280 && MelsaliaApplication.getInstance().screenHeight == 720) 
    	{
    		bitmap = Utils.decodeUnscaled(r, id);
       	} 
    	else bitmap = Utils.decode1280(r, id);
    	
    	return bitmap;
    }
    
    // change the pixel x
    public  int changePix_X(int pixel){
    	// Maps an x in the 800-wide design space to screen pixels. The multiplication comes first,
    	// so integer division truncates only once; for example, width 1280 and pixel 280 give
    	// 1280*280/800 = 448.
    	return gameEngine.screenWidth*pixel / 800;
    }
    
    // change the pixel x   (800)
    public int changePix_X(int pixel , int width){
    	
    	return width*pixel / 800 ;
    }
    
    // change the pixel y
    public int changePix_Y(int pixel){
    	// Same mapping for y in a 480-high design space; for example, height 720 and pixel 400
    	// give 600.
    	return gameEngine.screenHeight*pixel / 480;
    }
    
    // change the pixel y   (480)
    public int changePix_Y(int pixel , int height){
    	return height*pixel / 480;
    }
    
    //回收位图资源
    public void destroyBitmap(){
    	// Called from onDetachedFromWindow; after it runs, the bitmaps and buttons must not be
    	// drawn again.
    	buttons.destroy();
        Utils.recycle(background);
        Utils.recycle(selectorBitmap);

    }
    
    
    public RegistView(Context context, GameEngine engine, RegistViewGroup hostView){
        super(context);
        this.context=context ;
        Log.v("123","initinputview1");
        this.gameEngine = engine;
       this.parentGroup = hostView;
       Log.v("123","initinputview1-B");
       getHolder().addCallback(this);
       Log.v("123","initinputview1-C");
       // initBitmap reads gameEngine.screenWidth through changePix_X, so gameEngine must be
       // assigned before this call.
       initBitmap();
          
	   //得到随机角色（四个互不相同，最多尝试1000次）
	   Random random = new Random();
		
	   // Each of the four slots draws a value from 0 to 11 and draws again while it equals an
	   // earlier slot, for up to 1000 tries; if every try collides, the last value drawn is kept.
	   for(int i = 0; i < 4; i++) {
			int j;
			for(j = 0; j < 1000; j++) {					
				gameEngine.roleIds[i] = random.nextInt(12);					
				int k;					
				boolean found = false;
				for (k = 0; k < i; k++) {
					if (gameEngine.roleIds[i] == gameEngine.roleIds[k])	{
						found = true;
						break;
					}
				}	
				if (found == false) break;
			}
	   }
        
    }
    
    public void initBitmap(){
    	    Log.v("123","gameEngine.screenWidth>=800");
    	background = From1280(this.getResources(), R.drawable.createrole);
			
	    selectorBitmap = From1280(this.getResources(), R.drawable.iconselector);
	    Log.v("123","init1");
	    //四个按钮
	    buttons = new BitButtonArray();			
	    //返回按钮
	    buttons.NewButton1280(this.getResources(), R.drawable.reg_returnbutton, "");
		//提交按钮
	    buttons.NewButton1280(this.getResources(), R.drawable.reg_okbutton, "");
	    //第一个选择按钮
	    buttons.NewButton1280(this.getResources(), R.drawable.reg_xsbutton, "");
	    //第二个选择按钮
	    buttons.NewButton1280(this.getResources(), R.drawable.reg_swbutton, "");
    	
    	
		// Button indices follow the NewButton1280 order above (0 back, 1 submit, 2 and 3 the
		// choices), and onTouchEvent relies on that order.
		buttons.SetButtonPos(0, changePix_X(280), changePix_Y(400));
	   
		buttons.SetButtonPos(1, changePix_X(100), changePix_Y(400));
	    
		buttons.SetButtonPos(2, changePix_X(210), changePix_Y(165));
		
		buttons.SetButtonPos(3, changePix_X(290), changePix_Y(165));
     
    }
    
    public void myDraw(){
    	Canvas canvas = null;
	    
		try
		{
			// lockCanvas can return null, which onDraw tolerates. The finally block posts the
			// canvas only when one was locked, even if drawing throws.
			canvas = this.getHolder().lockCanvas(null);
			
			synchronized(this.getHolder())
			{
				onDraw(canvas);
			}
		}
		finally
		{
			if (canvas != null)
			{
				getHolder().unlockCanvasAndPost(canvas);
			}
		}
    }
    
   @Override
    protected void onDetachedFromWindow() {
	   TLog.e("GameView", "onDetachedFromWindow"); 
	   // Clearing parentGroup makes a later submit tap skip validation and registration instead of
	   // calling into the detached group.
	   parentGroup = null;
	   destroyBitmap();
	   
	   super.onDetachedFromWindow();
    }
    
    public void onDraw(Canvas canvas){
    	if (canvas != null)
    	{
    		canvas.drawColor(Color.BLACK);
    		canvas.drawBitmap(background, 0, 0, null);
    		
    		buttons.Draw(canvas);
    		
    		//标示当前选中的选项
    		if(gameEngine.screenWidth >= 800) {
    			if(selected == true) {
    				canvas.drawBitmap(selectorBitmap, changePix_X(210), changePix_Y(171), null);    				
    			}
    			else {
    				canvas.drawBitmap(selectorBitmap, changePix_X(294), changePix_Y(171), null);    
    			}
    		}
    		else {
    			if(selected == true) {
    				canvas.drawBitmap(selectorBitmap, nLeft + 120, nTop + 105 + 20, null);    				
    			}
    			else {
    				canvas.drawBitmap(selectorBitmap, nLeft + 160, nTop + 105 + 20, null);    				
    			}
    		}
    	}
    }

	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}

	public void surfaceCreated(SurfaceHolder arg0) {
		drawThread = new RegistViewThread(this, getHolder(), this);
	      
		drawThread.setFlag(true);
		drawThread.start();   //开启线程
		
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {
		 boolean retry = true;
		 
	      // The flag is cleared before joining, and the join is retried after every interrupt, so
	      // this method returns only after the draw thread has ended.
	      drawThread.setFlag(false);   
	      while (retry) {
	        try {
	          drawThread.join();
	          retry = false;
	        } catch (InterruptedException e) {
	          // 我们将一直尝试停止游戏渲染线程，直到我们离开了surfaceDestroyed()方法
	        }
	      }
	}
	 
    //用户编辑时的点击情况
    public boolean onTouchEvent(MotionEvent event){
    	int iIndex;
    	
    	// Only the initial press counts; moves and releases go straight to the superclass.
    	if (event.getAction() != MotionEvent.ACTION_DOWN)
  		 return super.onTouchEvent(event);

    	int x = (int)event.getX();
    	int y = (int)event.getY();
    	
		iIndex = buttons.OnClick(x, y);
		// A non-negative index means a button was hit, and only then is the screen redrawn.
		boolean isUpdate = (iIndex >= 0);
		if(iIndex == 0) {
			// Code 1 makes ActivityMessageHandler switch to the menu view.
			gameEngine.handler.sendEmptyMessage(1);
		}
		else if(iIndex == 1) {
			
			//验证用户名和密码是否合法，如果不合法，会有通知。由于这里是同一个线程，因此采用handler的方式进行通知
			if(parentGroup != null && parentGroup.checkInfoValid() == true) {
				gameEngine.NormalRegInfo(parentGroup.getName(), parentGroup.getPwd(), selected);
			}
		}
		else if(iIndex == 2) {
			selected = true;
		}
		else if(iIndex == 3) {
			selected = false;
		}
		
		if (isUpdate)
		{
			this.myDraw();
		}
		
    	return super.onTouchEvent(event);
    }

}
