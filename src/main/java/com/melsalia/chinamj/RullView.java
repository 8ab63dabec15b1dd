/*
 * Mode selection screen drawn on a SurfaceView by a RullViewThread that runs between
 * surfaceCreated and surfaceDestroyed. Buttons 0 and 1 pick one of two modes and swap the centred
 * main image. Buttons 2 to 4 pick one of three sub-options, which can change only while mode 0 is
 * chosen. Button 5 turns the choice into a gameEngine.setrull call and sends code 2 to open the
 * game view. A selection icon is drawn beside every entry of buttonStates that is true.
 */
package com.melsalia.chinamj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import com.melsalia.utils.Utils;

public class RullView extends SurfaceView implements SurfaceHolder.Callback {
	
	//主要位图
    Bitmap mainBitmap;
    
    //复选按钮
    Bitmap selectIcon;
      
    BitButtonArray buttons;
    private RullViewThread drawThread;
    GameEngine gameEngine;
     
    int mode = 0;                            //模式选择的背景序号
    /**
     * Each touch branch sets toggled to true exactly when buttonStates[1] becomes true, so toggled
     * mirrors buttonStates[1].
     */
    boolean toggled = false;			//如果toggle=false,那么按钮2、3、4可用；反之亦然
    public int ndensity ;
    public int nLeft = 0;
    public int nTop = 0;
    Context context=null;
    
    /**
     * The constructor and the touch handler keep exactly one of entries 0 and 1 true, and exactly
     * one of entries 2 to 4 true; entries 2 to 4 keep their values while mode 1 is chosen.
     */
    boolean[] buttonStates;             //buttonStates[0(1)] true 可用，false 不可用，选中，未选中，buttonStates[2(3,4)如果buttonStates[0]不可用，就点不了
    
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
    
    // change the pixel x   (800)
    public  int changePix_X(int pixel){
    	return gameEngine.screenWidth*pixel / 800;
    }
    
    // change the pixel x  (800)
    public int changePix_X(int pixel , int width){
    	
    	return width*pixel / 800 ;
    }
    
    // change  the pixel y  (480)
    public int changePix_Y(int pixel){
    	return gameEngine.screenHeight*pixel / 480;
    }
    
    // change the pixel y  (480)
    public int changePix_Y(int pixel , int height){
    	return height*pixel / 480;
    }
    
    public void destroyBitmap(){
    	buttons.destroy();
    	Utils.recycle(mainBitmap);
    	
    }
    
    public RullView(Context context, GameEngine engine){
        super(context);
        this.gameEngine = engine;
      
       	getHolder().addCallback(this);
        this.context=context ;
         
        buttonStates = new boolean[5];
        
        initBitmap();
        
        // The starting state is mode 0 with the first sub-option.
        buttonStates[0] = true;
        buttonStates[1] = false;
        buttonStates[2] = true;
        buttonStates[3] = false;
        buttonStates[4] = false;
    }
    
    public void initBitmap(){
        //主要图片
        	mode = 0; 
        	mainBitmap = From1280(this.getResources(), R.drawable.mode_0);
			selectIcon = From1280(this.getResources(), R.drawable.selected);
    				
		    	  
			// Centres the main image; for example, screen width 1280 and image width 1200 give
			// nLeft = 40, and an image wider than the screen gives a negative offset.
			nLeft = (gameEngine.screenWidth - mainBitmap.getWidth()) / 2;
			nTop = (gameEngine.screenHeight - mainBitmap.getHeight()) / 2;
			
			buttons = new BitButtonArray();
			
			//复选按钮
			buttons.NewButton1280(this.getResources(), R.drawable.button, "");
			
			buttons.NewButton1280(this.getResources(), R.drawable.button, "");
			
			buttons.NewButton1280(this.getResources(), R.drawable.button, "");
			
			buttons.NewButton1280(this.getResources(), R.drawable.button, "");
			
			buttons.NewButton1280(this.getResources(), R.drawable.button, "");
			
			//确定按钮
			buttons.NewButton1280(this.getResources(), R.drawable.btnbaseok, "");
    	 
			// Button indices follow the NewButton1280 order: 0 and 1 the modes, 2 to 4 the
			// sub-options, 5 the OK button.
			buttons.SetButtonPos(0, changePix_X(150), changePix_Y(196));
			buttons.SetButtonPos(1, changePix_X(150), changePix_Y(285));
			buttons.SetButtonPos(2, changePix_X(488), changePix_Y(157));
			buttons.SetButtonPos(3, changePix_X(488), changePix_Y(197));
			buttons.SetButtonPos(4, changePix_X(488), changePix_Y(237));
			buttons.SetButtonPos(5, changePix_X(331), changePix_Y(410));
  
    }
    
   @Override
    protected void onDetachedFromWindow() {
	   TLog.e("GameView", "onDetachedFromWindow");
			destroyBitmap();
			
			super.onDetachedFromWindow();
    }
    
    public void onDraw(Canvas canvas){
    	if (canvas != null)
    	{
    		canvas.drawColor(Color.BLACK);
    		canvas.drawBitmap(mainBitmap, nLeft, nTop, null);
    		
    		if(buttonStates[0] == true)
    		{
    			canvas.drawBitmap(selectIcon, changePix_X(326), changePix_Y(196), null);
    		}
    		
    		if(buttonStates[1] == true)
    		{
    			canvas.drawBitmap(selectIcon, changePix_X(326), changePix_Y(285), null);
    		}
    		
    		if(buttonStates[2] == true)
    		{
    			canvas.drawBitmap(selectIcon, changePix_X(588), changePix_Y(157), null);
    		}
    		
    		if(buttonStates[3] == true)
    		{
    			canvas.drawBitmap(selectIcon, changePix_X(588), changePix_Y(197), null);
    		}
    		
    		if(buttonStates[4] == true)
    		{
    			canvas.drawBitmap(selectIcon, changePix_X(588), changePix_Y(237), null);
    		}
    		
    		buttons.Draw(canvas);
    	}
    }

	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}

	public void surfaceCreated(SurfaceHolder arg0) {
		drawThread = new RullViewThread(this, getHolder(), this);
	      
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
	          // 我们将一直尝试停止游戏绘图进程，直到我们离开了surfaceDestroyed()方法
	        }
	      }
	}

    //模式选择的点击处理
    public boolean onTouchEvent(MotionEvent event){
    	int iIndex;
    	
    	int x = (int)event.getX();
    	int y = (int)event.getY();
    	// Only the initial press is handled; other actions go straight to the superclass.
    	if (event.getAction() != MotionEvent.ACTION_DOWN)
  		 return super.onTouchEvent(event);

		iIndex = buttons.OnClick(x, y);
		if(iIndex == 0) {
			if(buttonStates[0] == false) {				
				// Tapping the mode that is already chosen changes nothing; choosing the other mode
				// reloads the main image and flips both mode entries.
				mainBitmap = From1280(this.getResources(), R.drawable.mode_0);
				buttonStates[0] = true;
				buttonStates[1] = false;
				toggled = false;
			}
		}
		else if(iIndex == 1) {
			if(buttonStates[1] == false) {				
				mainBitmap = From1280(this.getResources(), R.drawable.mode_1);
				toggled = true;
				buttonStates[1] = true;
				buttonStates[0] = false;
			}			
		}
		else if(iIndex == 2) {
			// A sub-option tap is ignored while mode 1 is chosen or when that option is already
			// chosen; choosing one clears the other two.
			if(buttonStates[0] == true && buttonStates[2] == false) {
				if(toggled == false) {
					buttonStates[2] = true;
					buttonStates[3] = false;
					buttonStates[4] = false;
				}
			}
		}
		else if(iIndex == 3) {
			if(buttonStates[0] == true && buttonStates[3] == false) {
				if(toggled == false) {
					buttonStates[3] = true;
					buttonStates[2] = false;
					buttonStates[4] = false;
				}
			}
		}
		else if(iIndex == 4) {
			if(buttonStates[0] == true && buttonStates[4] == false) {
				if(toggled == false) {
					buttonStates[4] = true;
					buttonStates[3] = false;
					buttonStates[2] = false;
				}
			}
		}
		else if(iIndex == 5)            //模式选择确定处理
		{
			
			// With mode 0, option 2 gives setrull(0, 0), option 3 gives setrull(0, 2) and option 4
			// gives setrull(0, 3), because l takes 3 only for option 4 and otherwise copies m.
			// Mode 1 always gives setrull(8, 0).
			int m, l;
			
			if(buttonStates[0] == true) {
				if(buttonStates[2] == true) {
					m = 0;
				}
				else if(buttonStates[3] == true) {
					m = 2;
				}
				else m = 0;
				
				if(buttonStates[4] == true) {
					l = 3;
				}
				else l = m;
				
				gameEngine.setrull(0, l);
			}
			else {
				gameEngine.setrull(8, 0);
			}
			
			// Code 2 makes ActivityMessageHandler call initGameView.
			gameEngine.handler.sendEmptyMessage(2);
		}
		
    	
    	
    	return super.onTouchEvent(event);
    }

   
}
