package com.melsalia.chinamj;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melsalia.utils.TLog;
import java.util.Timer;

/**
 * <strong>游戏视图</strong>
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback
{

	// 各玩家补花数
	private int[] cacheInts;
	
	boolean isVisible;
	
	// 是否已播放听牌语音
	private boolean[] seatTing;

	/**
	 * 杠牌按钮
	 */
	BitButton gangButton2;

	/**
	 * 碰
	 */
	BitButton pengButton;

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 播放真人语音
	 * 
	 * @param type
	 *            牌型
	 * @param point
	 *            点数
	 * @param bgirl
	 *            角色编号是否不小于6
	 */
	public void zhenrenyuyin(int type, int point, boolean bgirl)
	{

		// Sound is off when engine.active is false, so this returns before any clip plays even if
		// a caller skips its own check.
		if (!engine.active)
			return;

		TLog.e("majiang", "soundmj.Type=" + type + ",soundmj.Point=" + point);
		// point is 1-based. For a male voice with type 0, point 1 plays 51 and point 9 plays 59.
		// If points run 1 to 9, the ranges starting at 33, 42, 51 and 60 (male) and 74, 83, 92 and
		// 101 (female) follow each other without overlap.
		switch (type)
		{
			case 0:

				if (bgirl)
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 92 - 1);
				} else
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 51 - 1);
				}

				break;
			case 1:

				if (bgirl)
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 83 - 1);
				} else
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 42 - 1);
				}

				break;
			case 2:

				if (bgirl)
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 74 - 1);
				} else
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 33 - 1);
				}

				break;
			case 3:
				if (bgirl)
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 101 - 1);
				} else
				{
					MelsaliaApplication.getInstance().soundPool.play(point + 60 - 1);
				}

				break;
			// Type 4 ignores point and always plays a single clip.
			case 4:

				if (bgirl)
				{
					MelsaliaApplication.getInstance().soundPool.play(112);
				} else
				{
					MelsaliaApplication.getInstance().soundPool.play(71);
				}

				break;

			default:
				break;
		}
	}

	/**
	 * 位图
	 */
	Bitmap[] backTileBitmaps;

	Bitmap backgroundBitmap;

	boolean ready;

	/**
	 * 按钮
	 */
	BitButtonArray buttons;

	Timer frameTimer;

	private RenderThread drawThread;

	GameEngine engine;

	/**
	 * 游戏变量(一局的数据)
	 */
	Game game;

	char[] charBuffer;

	int pressedIndex;

	int dragIndex;

	int pengIndex;

	boolean actionPending;

	boolean huPending;

	boolean concealedKongReady;

	int nKeyCode;

	boolean selecting;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
	}

	/**
	 * The render thread starts before the timer, so the first 20 ms tick always has a thread to
	 * draw with.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		//启动重绘新的线程
		drawThread = new RenderThread(getHolder(), this);
		drawThread.setFlag(true);
		drawThread.start();

		//帧定时器是20毫秒
		frameTimer = new Timer();
		// The first tick runs with no delay, then every 20 ms.
		frameTimer.schedule(new GameTimerTask2(this), 0, 20);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// The timer is cancelled first so no tick fires while the render thread is shutting down.
		frameTimer.cancel();
		//关闭重绘线程
		boolean retry = true;
		drawThread.setFlag(false);
		// An interrupt is swallowed and the join is retried. This method blocks until the render
		// thread has really exited, so the surface is never drawn on after it is destroyed.
		while (retry)
		{
			try
			{
				drawThread.join();
				retry = false;
			} catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * 点击操作玩家出牌
	 * */
	public void operatePlayCard()
	{
		if (engine.loggedIn)
		{
			// While the kong button is shown, a discard is allowed only once concealedKongReady
			// has been set by a tap outside the buttons.
			if (gangButton2.Visibled && !concealedKongReady)
			{
				return;
			}

			char[] cs = new char[129];
			for (int idx = 0; idx < 129; idx++)
			{
				cs[idx] = 0;
			}
			// Online messages are 129 chars long: the type goes in slot 0 and the tile code in
			// slot 3.
			cs[0] = 0x02;
			cs[3] = (char) MjToChar(game.players[0].PlayedMj);
			engine.sendmsg(cs);

			// Clearing this flag blocks the discard branch in onTouchEvent until it is set true
			// again, so one tap cannot send two discards.
			game.gameOver = false;

			Log.v("123", "sendmsg");

			char buffer[] = new char[10];
			buffer[0] = game.players[0].PlayedMj.value;
			buffer[1] = game.players[0].PlayedMj.suit;
			GetGameInfo();

		} else
		{
			char buffer[] = new char[10];

			buffer[0] = game.players[0].PlayedMj.value;
			buffer[1] = game.players[0].PlayedMj.suit;
			// Offline, playmj takes the tile value in slot 0 and the suit in slot 1. The suit is
			// passed to zhenrenyuyin as the type and the value as the point.
			engine.playmj(buffer);
			GetGameInfo();

			boolean bgirl = false;
			// A role id of 6 or more selects the female voice set.
			if (engine.roleIds[0] < 6)
			{
				bgirl = false;
			} else
			{
				bgirl = true;
			}

			//音频
			if (engine.active)
			{
				zhenrenyuyin(buffer[1], buffer[0], bgirl);
			}
		}	
	}

	/**
	 * 触摸
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event)
	{
		boolean result = false;
		
		//触摸屏幕
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			selecting = false;
			int clickedButton = buttons.OnClick((int) event.getX(), (int) event.getY());
			
			//点击屏幕任何位置以清除结果
			if ((clickedButton == -1) && (game.gameState == 2))
			{
				isVisible = false;
				return true;
			}

			//如果用户点击继续就初始化游戏
			if (clickedButton == 5)
			{
				buttons.GetButton(5).Visibled = false;

				isVisible = true;

				actionPending = false;
				huPending = false;

				if (engine.loggedIn)
				{
					//告诉服务器继续游戏
					char[] cs = new char[129];
					for (int idx = 0; idx < 129; idx++)
					{
						cs[idx] = 0;
					}
					cs[0] = 'g';
					engine.sendmsg(cs);
					// Online, the server starts the next hand, so no local score check or reset
					// happens.
					return super.onTouchEvent(event);
				}

				//玩家"钱已经用完了吗？
				boolean gameOver = false;
				String name = "";
				int i;
				for (i = 0; i < 4; i++)
				{
					if (game.players[i].score < 0)
					{
						// Player 0 is checked first, so the name always starts with "你" when that
						// player is broke. For example, if players 0 and 2 are below zero, the
						// text is "你和" plus player 2's name.
						if (i == 0)
						{
							name = "你";
						} else if (gameOver)
						{
							name += "和" + game.players[i].name;
						} else
						{
							name = game.players[i].name;
						}

						gameOver = true;
					}
				}

				if (gameOver)
				{
					String strPrompt = name + "的资金已经输完，游戏结束。";
					//提示
					new AlertDialog.Builder(context).setIcon(R.drawable.dialog_info).setTitle(R.string.app_name)
							.setMessage(strPrompt).setPositiveButton("确定", new GameSaveListener(this)).show();
				} else
				{
					//新的手
					if (game.gameState == 2)
					{
						engine.newplay(context.getPackageName().toCharArray());
					} else
					{
						//重新开始游戏
						MjPlayer player = game.players[0];
						MjPlayer player1 = game.players[1];
						MjPlayer player2 = game.players[2];
						MjPlayer player3 = game.players[3];

						player3.score = 10000;
						player2.score = 10000;
						player1.score = 10000;
						player.score = 10000;

						engine.newgame(context.getPackageName().toCharArray());
					}

					// Per-seat state is reset for the new hand. The flower counts are copied so
					// later changes can be compared against them.
					for (int i1 = 0; i1 < 4; i1++)
					{
						seatTing[i1] = false;
						cacheInts[i1] = game.players[i1].m_nBuhua;
					}

					GetGameInfo();
					playActionSounds();
				}
			} else if ((clickedButton == 0) || (clickedButton == 1) || (clickedButton == 2) || (clickedButton == 3)
					|| (clickedButton == 6) || (clickedButton == 7))
			{
				if (engine.loggedIn)
				{
					if (clickedButton == 7)
					{
						char buffer[] = new char[10];
						buffer[0] = 0x07;
						engine.chooseaction(buffer);
						GetGameInfo();
						return result;
					}
					char[] cs = new char[129];
					for (int idx = 0; idx < 129; idx++)
					{
						cs[idx] = 0;
					}
					cs[0] = 0x01;
					// The action code is the button index plus 2, except that button 3 always
					// sends 0.
					cs[3] = (char) (clickedButton + 2);

					if (clickedButton == 3)
					{
						cs[3] = 0;
					}

					if (clickedButton == 6)
					{
						int count = engine.chicount();
						// With exactly one chi option, it is sent as code 5. With several, nothing
						// is sent, so the player picks one with buttons 13 to 15.
						if (count == 1)
						{
							cs[3] = 0x05;
						} else if (count == 0)
						{
							cs[3] = 0;
						} else
						{
							GetGameInfo();
							return result;
						}
					}

					if (clickedButton == 1)
					{
						// A gang count of 2 sends nothing. Counts 1 and 5 keep code 3, and any
						// other count sends 0.
						int count = engine.gangcount();
						if (count == 2)
						{
							GetGameInfo();
							return result;
						} else if (count != 5 && count != 1)
						{
							cs[3] = 0;
						}
					}
					engine.sendmsg(cs);
					GetGameInfo();
				} else
				{
					char[] cs = new char[10];
					cs[0] = (char) clickedButton;
					engine.chooseaction(cs);
					GetGameInfo();
				}
			} else if (clickedButton == 8)
			{
				new AlertDialog.Builder(context).setIcon(R.drawable.dialog_info).setTitle("正宗中国麻将")
						.setMessage("你要结束游戏返回主菜单吗?").setNegativeButton("取消", new GameNoopListener(this)).setPositiveButton("确定",
								new GameLeaveListener(this)).show();
			} else if (clickedButton == 9)
			{
				buttons.GetButton(9).Visibled = false;
				buttons.GetButton(10).Visibled = true;
				engine.active = false;
			} else if (clickedButton == 10)
			{
				buttons.GetButton(10).Visibled = false;
				buttons.GetButton(9).Visibled = true;
				engine.active = true;
			} else if (clickedButton == 11)
			{
				// Reseating sends 'f' first, then 'q' with 0x13 and 0x01, each in a fresh zeroed
				// buffer.
				ready = true;

				Message msg = Message.obtain();
				msg.what = 111;
				msg.obj = "正在为您重新配桌...";
				engine.handler.sendMessage(msg);

				//告诉服务器重新配座
				char[] cs = new char[129];
				for (int idx = 0; idx < 129; idx++)
				{
					cs[idx] = 0;
				}
				cs[0] = 'f';

				engine.sendmsg(cs);
				for (int idx = 0; idx < 129; idx++)
				{
					cs[idx] = 0;
				}
				cs[0] = 'q';
				cs[1] = 0x13;
				cs[2] = 0x01;
				engine.sendmsg(cs);
			} else if (clickedButton == 13)
			{
				if (engine.loggedIn)
				{
					// The three chi buttons pick the hand tile offset from caiShenBackup by -2, -1
					// and +1. For a value of 5, they pick 3, 4 and 6.
					game.players[0].SelectIndex = game.players[0].GetMjIdx(game.caiShenBackup.suit,
							game.caiShenBackup.value - 2);
					// Online, the chi is sent only when chimj accepts the index with result 1.
					if (engine.chimj(game.players[0].SelectIndex) == 1)
					{
						char[] cs = new char[129];
						for (int idx = 0; idx < 129; idx++)
						{
							cs[idx] = 0;
						}
						cs[0] = 0x01;
						cs[3] = 0x05;
						engine.sendmsg(cs);
						GetGameInfo();
					}
				} else
				{
					//吃牌
					char[] cs = new char[10];
					cs[0] = 0x06;
					cs[1] = 1;
					cs[2] = (char) game.players[0].GetMjIdx(game.caiShenBackup.suit, game.caiShenBackup.value - 2);
					engine.chooseaction(cs);
					GetGameInfo();
				}
			} else if (clickedButton == 14)
			{
				if (engine.loggedIn)
				{

					game.players[0].SelectIndex = game.players[0].GetMjIdx(game.caiShenBackup.suit,
							game.caiShenBackup.value - 1);
					if (engine.chimj(game.players[0].SelectIndex) == 1)
					{
						char[] cs = new char[129];
						for (int idx = 0; idx < 129; idx++)
						{
							cs[idx] = 0;
						}
						cs[0] = 0x01;
						cs[3] = 0x05;
						engine.sendmsg(cs);
					}
				} else
				{
					//吃牌
					char[] cs = new char[10];
					cs[0] = 0x06;
					cs[1] = 1;
					cs[2] = (char) game.players[0].GetMjIdx(game.caiShenBackup.suit, game.caiShenBackup.value - 1);
					engine.chooseaction(cs);
					GetGameInfo();

				}
			}

			else if (clickedButton == 15)
			{
				if (engine.loggedIn)
				{
					game.players[0].SelectIndex = game.players[0].GetMjIdx(game.caiShenBackup.suit,
							game.caiShenBackup.value + 1);
					if (engine.chimj(game.players[0].SelectIndex) == 1)
					{
						char[] cs = new char[129];
						for (int idx = 0; idx < 129; idx++)
						{
							cs[idx] = 0;
						}
						cs[0] = 0x01;
						cs[3] = 0x05;
						engine.sendmsg(cs);
						GetGameInfo();
					}
				} else
				{
					//吃牌
					char[] cs = new char[10];
					cs[0] = 0x06;
					cs[1] = 1;
					cs[2] = (char) game.players[0].GetMjIdx(game.caiShenBackup.suit, game.caiShenBackup.value + 1);
					engine.chooseaction(cs);
					GetGameInfo();
				}
			}

			if (clickedButton < 0)
			{
				game.players[0].SelectIndex = -1;
				if ((game.players[0].isBuhua || game.players[0].isDrawn) && !game.players[0].bting
						&& (game.gameState != 2))
				{
					//检查点击后打麻
					game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());
					// An index that is negative, past CardNum or on a disabled tile becomes -1
					// before it is passed on.
					if ((game.players[0].SelectIndex < 0) || (game.players[0].SelectIndex > game.players[0].CardNum)
							|| (!game.players[0].m_bEnabled[game.players[0].SelectIndex]))
					{
						game.players[0].SelectIndex = -1;
					}

					String log = "game.Player[PS].SelectIndex=" + Integer.toString(game.players[0].SelectIndex);
					Log.v("123",log);

					if (game.players[0].isDrawn)
					{
						if (engine.loggedIn)
						{
							// After a draw, online play sends code 2 only when chimj returns 2.
							if (engine.chimj(game.players[0].SelectIndex) == 2)
							{
								char[] cs = new char[129];
								for (int idx = 0; idx < 129; idx++)
								{
									cs[idx] = 0;
								}
								cs[0] = 0x01;
								cs[3] = 0x02;
								engine.sendmsg(cs);
								GetGameInfo();
							}
							return result;
						} else
						{
							char[] cs = new char[10];
							cs[0] = 0x01;
							cs[1] = 1;
							cs[2] = (char) game.players[0].SelectIndex;
							engine.chooseaction(cs);
							GetGameInfo();
							return result;
						}

					} else if (game.players[0].isBuhua)
					{
						TLog.v("onTouchEvent", "m_bChi access");
						if (engine.loggedIn)
						{
							if (engine.chimj(game.players[0].SelectIndex) == 1)
							{
								char[] cs = new char[129];
								for (int idx = 0; idx < 129; idx++)
								{
									cs[idx] = 0;
								}
								cs[0] = 0x01;
								cs[3] = 0x05;
								engine.sendmsg(cs);
							}
							return result;
						} else
						{
							char[] cs = new char[10];
							cs[0] = 0x06;
							cs[1] = 1;
							cs[2] = (char) game.players[0].SelectIndex;
							engine.chooseaction(cs);
							GetGameInfo();
						}
					}
					return result;
				}

				// This is true only when pass and button 7 are the sole enabled actions. The flag
				// then lets a discard go through while the kong button is still visible.
				if (buttons.GetButton(3).Visibled && buttons.GetButton(3).Enabled && buttons.GetButton(7).Enabled
						&& (!buttons.GetButton(0).Enabled) && (!buttons.GetButton(1).Enabled)
						&& (!buttons.GetButton(2).Enabled) && (!buttons.GetButton(6).Enabled))
				{
					concealedKongReady = true;
				}

				//打出麻将前检查动作,正常出牌的地方...
				if (game.gameState == 1 && game.gameOver && game.players[0].bHand)
				{

					//检查按下可见的碰杠
					if (buttons.GetButton(1).Visibled && pengButton.Enabled)
					{
						return true;
					}

					//检查按下麻将和选择开始打它...
					if (ChooseMj((int) event.getX(), (int) event.getY()))
					{
						// In this mode, the tile is discarded on touch-down instead of waiting for
						// a drag to end.
						if (engine.loggedIn && engine.quitting)
						{
							selecting = false;

							//出牌
							if (gangButton2.Visibled && !concealedKongReady)
							{
								return result;
							}

							char[] cs = new char[129];
							for (int idx = 0; idx < 129; idx++)
							{
								cs[idx] = 0;
							}
							cs[0] = 0x02;
							cs[3] = (char) MjToChar(game.players[0].PlayedMj);
							engine.sendmsg(cs);
							game.gameOver = false;

							Log.v("123", "sendmsg");

							char buffer[] = new char[10];
							buffer[0] = game.players[0].PlayedMj.value;
							buffer[1] = game.players[0].PlayedMj.suit;
							GetGameInfo();
							return true;
						}

						//记住所选的索引可能拖动
						selecting = true;
						game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());

						if (engine.quitting)
						{
							selecting = false;
							if (engine.loggedIn)
							{
								//出牌
								if (gangButton2.Visibled && !concealedKongReady)
								{
									return result;
								}

								char[] cs = new char[129];
								for (int idx = 0; idx < 129; idx++)
								{
									cs[idx] = 0;
								}
								cs[0] = 0x02;
								cs[3] = (char) MjToChar(game.players[0].PlayedMj);
								engine.sendmsg(cs);
								game.gameOver = false;
								Log.v("123", "sendmsg");

								char buffer[] = new char[10];
								buffer[0] = game.players[0].PlayedMj.value;
								buffer[1] = game.players[0].PlayedMj.suit;
								GetGameInfo();
								return result;
							}

							char[] cs = new char[10];
							cs[0] = game.players[0].PlayedMj.value;
							cs[1] = game.players[0].PlayedMj.suit;
							engine.playmj(cs);
							GetGameInfo();

							boolean missGirl = false;
							if (engine.roleIds[0] >= 6)
							{
								missGirl = true;
							}
							if (engine.active)
							{
								zhenrenyuyin(cs[1], cs[0], missGirl);
							}
							return result;
						}

						return true;
					}
				}
			} else
			{
				// A button was pressed and handled, so this plays the voice for the action now
				// stored on player 0.
				boolean bgirl;
				if (engine.roleIds[0] < 6)
				{
					bgirl = false;
				} else
				{
					bgirl = true;
				}

				if (game.players[0].action == 5 && engine.active)
				{
					if (bgirl)
					{
						MelsaliaApplication.getInstance().soundPool.play(113);
					} else
					{
						MelsaliaApplication.getInstance().soundPool.play(72);
					}
				}

				// seatTing makes the ready-hand voice play once per seat per hand. It is cleared
				// when a new hand starts.
				if (game.players[0].bting && !seatTing[0])
				{
					seatTing[0] = true;
					if (engine.active)
					{
						if (bgirl)
						{
							MelsaliaApplication.getInstance().soundPool.play(109);
						} else
						{
							MelsaliaApplication.getInstance().soundPool.play(68);
						}
					}
				}

				if (game.players[0].action == 1 && engine.active)
				{
					if (bgirl)
					{
						MelsaliaApplication.getInstance().soundPool.play(108);
					} else
					{
						MelsaliaApplication.getInstance().soundPool.play(67);
					}
				}

				if (game.players[0].action == 2 && engine.active)
				{
					if (bgirl)
					{
						MelsaliaApplication.getInstance().soundPool.play(110);
					} else
					{
						MelsaliaApplication.getInstance().soundPool.play(69);
					}
				}

				if (game.players[0].action == 3 && engine.active)
				{
					if (bgirl)
					{
						MelsaliaApplication.getInstance().soundPool.play(111);
					} else
					{
						MelsaliaApplication.getInstance().soundPool.play(70);
					}
				}

				if (game.players[0].HandMj.suit == 4 && engine.active)
				{
					if (bgirl)
					{
						MelsaliaApplication.getInstance().soundPool.play(112);
					} else
					{
						MelsaliaApplication.getInstance().soundPool.play(71);
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if (selecting)
			{
				//记住所选的索引可能已被拖动
				game.players[0].SelectIndex = GetChoose((int) event.getX(), (int) event.getY());
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// Lifting the finger after a finished round shows the result again.
			if (game.gameState == 2)
			{
				isVisible = true;
			}

			//检查按下麻将
			if (selecting)
			{
				selecting = false;
				// The tile under the release point is the one discarded, so a drag can change the
				// choice made on touch-down.
				if (ChooseMj((int) event.getX(), (int) event.getY()))
				{
					if (buttons.GetButton(1).Visibled && pengButton.Enabled)
					{
						return true;
					}

					if (engine.loggedIn)
					{

						//出牌
						if (gangButton2.Visibled && !concealedKongReady)
						{
							return result;
						}

						char buffer[] = new char[129];
						for (int idx = 0; idx < 129; idx++)
						{
							buffer[idx] = 0;
						}
						buffer[0] = 0x02;
						buffer[3] = (char) MjToChar(game.players[0].PlayedMj);
						engine.sendmsg(buffer);
						game.gameOver = false;
						Log.v("123", "sendmsg");

						char cs[] = new char[10];
						cs[0] = game.players[0].PlayedMj.value;
						cs[1] = game.players[0].PlayedMj.suit;
						GetGameInfo();

					} else
					{
						char[] cs = new char[10];
						cs[0] = game.players[0].PlayedMj.value;
						cs[1] = game.players[0].PlayedMj.suit;
						engine.playmj(cs);
						GetGameInfo();

						boolean bgirl = false;
						if (engine.roleIds[0] < 6)
						{
							bgirl = false;
						} else
						{
							bgirl = true;
						}

						if (engine.active)
						{
							zhenrenyuyin(cs[1], cs[0], bgirl);
							if (game.players[0].bting && !seatTing[0] && engine.active)
							{
								seatTing[0] = true;
								if (bgirl)
								{
									MelsaliaApplication.getInstance().soundPool.play(109);
								} else
								{
									MelsaliaApplication.getInstance().soundPool.play(68);
								}
							}
						}
					}
				}
			}
			selecting = false;
		}

		result = super.onTouchEvent(event);

		return result;
	}
}
