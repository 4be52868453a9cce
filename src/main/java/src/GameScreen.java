/*
 * Runs the menus and between-level screens of a MIDP game as a state machine keyed by the static
 * scene byte. onKey handles key codes per scene, update advances the timed scenes (shop page
 * scrolling and staged image loading), and paint draws the current scene. setScene is the only way
 * scenes change: it records the previous scene, loads images lazily and releases them on scene 9.
 * The usual route is main menu, story dialog (11), loading (12), then gun shop (7), where buying
 * sets levelCleared. Progress (map index and score) lives in GameCore and is saved as two ints.
 */
package src;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏主界面类
 */
public final class GameScreen {

	//锁的图标
	private Image lockImage=null;
	//菜单背景
	private Image bgImage=null;
	//菜单开关的大图片
	private Image onImage=null;
	//菜单开关按下的小图片
	private Image offImage=null;
	//菜单上方的标题
	private Image titleImage;
	//对话背景图片
	private Image dialogBackground;
	/**
	 * Name plate drawn at the top left of the story dialog (scene 11); loaded on entering that
	 * scene and released on scene 9.
	 */
	private Image nameImage;
	//我的形象漫画
	private Image myImage;
	//剧情文本
	private StringBuffer textLine1=null;
	/**
	 * These buffers serve as story dialog lines, and in the settings scene textLine1 holds the
	 * "off" label and textLine2 the "on" label. setScene recreates them on entering scene 3 or 11,
	 * so they are null until one of those scenes is first entered.
	 */
	private StringBuffer textLine2=null;
	private StringBuffer textLine3=null;
	private StringBuffer textLine4=null;
	
	/**
	 * textLine5 to textLine10 are used only by the story dialog, stacked from y=80 one lineSpacing
	 * apart; setScene(11) recreates each as an empty buffer.
	 */
	private StringBuffer textLine5;
	private StringBuffer textLine6;
	private StringBuffer textLine7;
	private StringBuffer textLine8;
	private StringBuffer textLine9;
	private StringBuffer textLine10;
	
	/**
	 * Count of fire presses in the current story dialog; setScene(11) resets it to 0, and each
	 * press increments it before that step's text is applied.
	 */
	private int textStep=0;
	//购买枪支的背景图片
	private Image shopImage;
	//枪03位图
	private Image gun03Image;
	//枪01位图
	private Image gun01Image;
	//枪02位图
	private Image gun02Image;
	//枪04位图
	private Image gun04Image;
	//星级
	private Image starImage;
	
	/**当前画面索引*/
	private static byte scene = 0;
	/**前一画面索引*/
	private static byte lastScene = 0;
	/**选中当前的菜单项*/
	private static byte menuIndex = 1;
	/**游戏渐入场景的计数*/
	private static int stepCount = 0;

	/**
	 * Horizontal offset of the shop's gun strip: 0 shows the first gun, and each later page lies
	 * one screen width further left, so it moves from 0 to about -3 screen widths in 22-pixel
	 * steps.
	 */
	private int scrollX=0;
	
	/**
	 * Moves made so far in the current shop page scroll (scene 10); reset to 0 when the scroll
	 * finishes.
	 */
	private int scrollTicks=0;
	//0表示不滚动,大于0表示向右滚动,否则向左滚动
	private static int scrollDir=0;
	
	/**
	 * Set when the pause menu's "back to main menu" item is chosen; this class only ever sets it
	 * to true.
	 */
	public static boolean exitRequested=false;
	//设置的值，通过这个值来设置背景音乐是否打开了
	public boolean soundOn=false;
	//菜单光标闪烁标志
	private boolean blinkOn=true;
	//分数是否不足以购买枪
	private boolean scoreLocked=false;
	//是否要进入下一关的标志
	public static boolean levelCleared=false;
	/** 背景音乐对象 */
	public MidiPlayer music;
	/**
	 * Help pages, rebuilt on each entry to scene 2 as 3 pages of 10 lines; helpPage selects the
	 * page drawHelp shows.
	 */
	private String[][] helpText;
	// 返回键位图
	private Image backIcon = null;
	//国家旗位图
	private Image flagImage=null;
	//国家旗不变化的
	private Image flagRedImage=null;
	// 帮助界面关闭的图标
	private Image closeIcon = null;
	//渐入场景的帮助位图
	private Image stepIcon=null;
	/** 帮助画面的文本滚动行号 */
	private byte helpLine = 0;
	/** 帮助画面的子页索引 */
	private byte helpPage = 0;
	
	/**
	 * Loads saved progress into GameCore, the loading-progress icon and the background music
	 * player. Scene 9 does not release stepIcon, so it stays loaded.
	 */
	GameScreen() {
		loadRank();
		
		stepIcon=GameCore.loadImage("/image/xuege.png");
		music=new MidiPlayer("/mus/bg.mid");
	}

	/**
	 * 读取游戏记录.
	 * 
	 * @return 如果原来有数据,返回"真",否则,返回"假"
	 */
	private static boolean loadRank() {

		// 尝试读取存档记录
		byte[] data;
		// accessRecord is called here with true and no data to read the "rank" record; a null
		// result means nothing was saved, and the defaults below apply.
		if ((data = GameCore.accessRecord(true, null, "rank")) != null) {
			// Zeroed first so that a read that fails partway leaves any value not yet read at 0.
			// The exception is swallowed and the method still returns true.
			GameCore.mapIndex = 0;
			GameCore.scoreValue = 0;
			try {

				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				// Field order must match saveRank: map index first, then score, each a 4-byte
				// big-endian int as DataOutputStream writes it.
				GameCore.mapIndex = dis.readInt();
				GameCore.scoreValue = dis.readInt();
				bais.close();
				dis.close();
			} catch (Exception e) {
			}
			return true;
		}
		// With no saved record, play starts at map 1 with 6000 points; "new game" from the main
		// menu sets 5000 instead.
		GameCore.mapIndex = 1;
		GameCore.scoreValue =6000;
		return false;
	}

	/**
	 * 保存游戏记录.
	 */
	protected static void saveRank() {

		// Writes the two progress ints, 8 bytes, in the order loadRank reads them and passes the
		// array to accessRecord with false under "rank". Any exception is swallowed, so callers
		// never learn whether the save happened.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(GameCore.mapIndex);
			dos.writeInt(GameCore.scoreValue);
			GameCore.accessRecord(false, baos.toByteArray(), "rank");
			dos.close();
			baos.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 更新枪械的属性.
	 */
	private void updateGun() {
		// Sets lives, reload interval, effect duration, power and price for gunIndex 0 to 3; any
		// other index leaves the previous stats. Each gun has its own power, 2 to 5, which
		// drawShop uses to choose the name it shows.
		switch (GameCore.gunIndex) {

		case 0:
			GameCore.lives=4;
			GameCore.reloadInterval=2;
			GameCore.effectDuration=1;
			GameCore.gunPower=2;
			GameCore.gunPrice=0;
			break;
		case 1:
			GameCore.lives=3;
			GameCore.reloadInterval=2;
			GameCore.effectDuration=1;
			GameCore.gunPower=3;
			GameCore.gunPrice=4500;
			break;
		case 2:
			GameCore.lives=2;
			GameCore.reloadInterval=3;
			GameCore.effectDuration=2;
			GameCore.gunPower=4;
			GameCore.gunPrice=6000;
			break;
		case 3:
			GameCore.lives=2;
			GameCore.reloadInterval=4;
			GameCore.effectDuration=3;
			GameCore.gunPower=5;
			GameCore.gunPrice=9000;
			break;
		}
		// Locks the purchase when the score is below the price. For example, gun 2 costs 6000, so
		// a score of 5000 locks it, while gun 0 costs 0 and is never locked for a non-negative
		// score.
		if(GameCore.scoreValue<GameCore.gunPrice){
			scoreLocked=true;
		}else{
			scoreLocked=false;
		}
	}
	/**
	 * 加载下一幅位图.
	 */
	private void loadNextImage() {
		// Loads one image per call, chosen by stepCount 0 to 8, so the loading scene spreads nine
		// image loads over nine update calls. Each case skips the load if the image is still held
		// from an earlier visit.
		switch (stepCount) {

		// 国旗的图标
		case 0:
			if(flagRedImage==null){
				flagRedImage=GameCore.loadImage("/image/flag_r.png");
			}

			break;

		// 国旗的图标
		case 1:
			if(flagImage==null){
				flagImage=GameCore.loadImage("/image/flag.png");
			}

			break;

		// 锁的图标
		case 2:
			if(lockImage==null){
				lockImage=GameCore.loadImage("/image/lock.png");
			}

			break;
			// 星级的图标
		case 3:
			if(starImage==null){
				starImage=GameCore.loadImage("/image/star.png");
			}

			break;

		case 4:
			// 可以显示枪的位图
			if(gun03Image==null){
				gun03Image=GameCore.loadImage("/image/newgun03.png");
			}

			break;

		case 5:
			if(gun01Image==null){
				gun01Image=GameCore.loadImage("/image/newgun01.png");
			}

			break;
		case 6:
			if(gun02Image==null){
				gun02Image=GameCore.loadImage("/image/newgun02.png");
			}

			break;
		case 7:
			if(gun04Image==null){
				gun04Image=GameCore.loadImage("/image/newgun04.png");
			}

			break;
		case 8:
			if(shopImage==null){
				shopImage=GameCore.loadImage("/image/shop.png");
			}			

			break;

		}
		// Incremented even when stepCount has no case, so calls past 8 load nothing but still
		// count up.
		stepCount++;
	}

	/**
	 * Only scenes 10 (shop scroll) and 12 (loading) do timed work here; every other scene does
	 * nothing.
	 */
	protected final void update() {
		switch (scene) {

		// 商店翻页滚动
		case 10:
			// A scroll lasts screenWidth/22+1 moves of 22 pixels. On a 240-pixel screen that is
			// 240/22+1 = 11 moves, 242 pixels, which is why drawShop tests scrollX against 0,
			// -242, -484 and -726. The call after the last move returns to shop scene 7.
			if (scrollTicks>=GameCore.screenWidth/22+1){
				scrollTicks=0;
				setScene((byte) 7);
			}else{
				scrollTicks++;
				if (scrollDir>0){
					// The bound is checked before each step, so from -484 on a 240-pixel screen
					// the eleventh step still runs and lands on -726.
					if (scrollX>-3*GameCore.screenWidth){
						scrollX-=22;
					}
				}
				if (scrollDir<0){
					// Scrolling right stops once scrollX reaches 0, the first gun's page.
					if (scrollX<0){
						scrollX+=22;
					}
				}
				return;
			}
			break;
			
		// 载入画面
		case 12:
			// After all nine images (cases 0 to 8) the counter is reset and the shop opens.
			// setScene(7) calls loadNextImage once more, so stepCount is 1 when the shop appears.
			if (stepCount == 9) {
				stepCount=0;
				setScene((byte) 7);
				return;
			}
			loadNextImage();
			break;

		}
	}

	/**
	 * Dispatches first on the key code, then on the current scene. A negative code and a digit
	 * character code share each action (54 is '6', 52 '4', 53 '5', 50 '2', 56 '8'). Keys a scene
	 * does not handle are ignored.
	 */
	protected final void onKey(int keyCode) {
        switch (keyCode) {

        // 右方向键
        case -4:
        case 54:
			switch (scene) {

			// 商店
			case 7:
				// Right moves to the previous gun: a negative scrollDir makes update scroll the
				// strip back toward 0. updateGun runs before the index changes, and paint in scene
				// 7 calls it again every frame, so stats match the new index once the scroll ends.
				// At gun 0 the index stays put.
				scrollDir=-2;
				this.setScene((byte) 10);
				updateGun();
				if (GameCore.gunIndex>0){
					GameCore.gunIndex--;
				}else{
					return;
				}
				break;
			}
			break;
		// 左方向键
		case -3:
		case 52:
			switch (scene) {

			// 商店
			case 7:
				// Left moves to the next gun, up to index 3, by scrolling the strip left; the same
				// scroll then return-to-7 sequence follows.
				scrollDir=2;
				this.setScene((byte) 10);
				updateGun();
				
				if (GameCore.gunIndex<3){
					GameCore.gunIndex++;
				}else{
					return;
				}
				break;
			}
			break;
			
		case -7:
			switch (scene) {

			// 帮助状态
			case 2:
				// Returns to the scene that opened help. lastScene holds only one step back, which
				// is enough because help, settings and records are opened directly from a menu.
				setScene(lastScene);
				break;
			// 设置状态
			case 3:
				// The sound choice is committed only on leaving settings: up and down change
				// soundOn, and this key copies it into GameCore.soundEnabled, then loops the music
				// or stops and rewinds it.
				GameCore.soundEnabled=this.soundOn;
				if (GameCore.soundEnabled){
					music.play(true);
				}else{
					music.stopAndRewind();
				}
				setScene(lastScene);
				break;
			// 关于状态
			case 4:
				// Sets GameCanvas.state to 3 and moves to scene 9, which releases this screen's
				// images and stops the music.
				GameCanvas.state = 3;
				setScene((byte) 9);
				break;
			// 记录状态
			case 5:
				setScene(lastScene);
				break;
			// 暂停菜单状态
			case 8:
				//返回游戏
					GameCanvas.state = 3;
					// Resuming with this key does the same as the pause menu's first item: Hero
					// state 7, scene 9, and the cursor reset to item 1.
					Hero.setState((byte) 7);
					setScene((byte) 9);
					menuIndex=1;
				break;

			}
			break;
		case -5:
		case -6:
		case 53:
			switch (scene) {

			// 菜单状态
			case 0:
				// menuIndex is shared with the pause menu; here it runs 1 to 6: new game,
				// continue, records, settings, help, exit.
				switch (menuIndex) {

				// 开始游戏
				case 1:
					// A new game starts at map 1 with 5000 points, overwriting what loadRank put
					// in GameCore; nothing is saved until saveRank runs.
					GameCore.mapIndex=1;
					GameCore.scoreValue=5000;
					setScene((byte) 11);

					break;

				// 继续游戏
				case 2:
					// Map 6 is the ending dialog, so continuing from it starts again at map 1.
					if (GameCore.mapIndex == 6) {// 通关后重新开始
						GameCore.mapIndex = 1;
					}
					setScene((byte) 11);

					break;

				// 游戏记录
				case 3:
					setScene((byte) 5);
					break;

				// 游戏设置
				case 4:
					setScene((byte) 3);
					break;

				// 帮助说明
				case 5:
					setScene((byte) 2);
					break;

				// 退出游戏
				case 6:
					// Music is stopped only if it was enabled, and then MIDlet.shutdown is called.
					// Scene 4 draws nothing.
					setScene((byte) 4);
					if (GameCore.soundEnabled) {
						music.stopAndRewind();
					}
					MIDlet.shutdown();
					break;
				}
				break;
	    	// 商店
	    	case 7:
	    		//分数足够时才能购买枪械
	    		if (!scoreLocked){
	    			//如果分数足够则可以选择枪械并且分数减少
	    			levelCleared=true;
	    			// Buying is possible only while updateGun leaves the gun unlocked. The price
	    			// is deducted from the score, levelCleared is set, and scene 9 frees the shop
	    			// images. Gun 0 costs 0, so it can be taken with any non-negative score.
	    			setScene((byte) 9);
	    			GameCore.scoreValue-=GameCore.gunPrice;
	    		}
	    		break;
			// 暂停菜单
			case 8:
				// Pause items 1 to 4 are resume, settings, help and back to main menu; settings
				// and help return here through lastScene.
				switch (menuIndex) {

				// 返回游戏
				case 1:
						GameCanvas.state = 3;
						Hero.setState((byte) 7);
						setScene((byte) 9);
					break;

				// 设置
				case 2:
					setScene((byte) 3);
					break;

				// 帮助说明
				case 3:
					setScene((byte) 2);
					break;

				// 回主菜单
				case 4:
					// setScene(0) reloads saved progress from the record, replacing any unsaved
					// score in GameCore.
					this.setScene((byte) 0);
					exitRequested = true;
					break;

				}
				break;
			// 剧情对话
			case 11:
				// Each fire press advances the dialog one step, and the branch for the current map
				// and step rewrites the buffers. delete(0, 20) empties a buffer because every line
				// here is under 20 characters and StringBuffer.delete clamps the end to the
				// length.
				this.textStep++;
				// typing stays true while more dialog remains. When a step sets it false, or the
				// step has no branch, the dialog ends and the loading scene starts.
				boolean typing=false;
				switch (GameCore.mapIndex) {
				case 1:
					if(textStep==1){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine1.append("尽力,");
						textLine2.append("而是全力完成");
						typing=true;
					}else if(textStep==2){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine3.append("不必多说了");
						textLine4.append("告诉我任务内容");
						typing=true;
					}else if(textStep==3){
						textLine3.delete(0, 20);
						textLine4.delete(0, 20);
						textLine5.append("狙杀黑帮老大。");
						textLine6.append("误伤路人则游戏失败。");
						textLine7.append("注意头目身边的保镖, 他");
						textLine8.append("们会反击。杀死保镖可得");
						textLine9.append("奖金");
						typing=true;
					}else if(textStep==4){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine3.delete(0, 20);
						textLine4.delete(0, 20);
						textLine5.delete(0, 20);
						textLine6.delete(0, 20);
						typing=false;
					}
					break;
				case 2:
					if(textStep==1){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine1.append("线，你的任务是掩");
						textLine2.append("护他顺利通过各个");
						typing=true;
					}else if(textStep==2){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine2.append("如果特工人员被抓");
						textLine1.append("巷口到达逃离点,，");
						typing=true;
					}else if(textStep==3){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine1.append("特工会被杀死。");
						typing=true;
					}else if(textStep==4){
						textLine1.delete(0, 20);
						textLine3.append("知道了,马上行动");
						typing=true;
					}
					else if(textStep==5){
						textLine3.delete(0, 20);
						textLine5.append("特工将从屏幕上方固定点");
						textLine6.append("出发玩家需要提前消灭路");
						textLine7.append("上的敌人如果在路途中特");
						textLine8.append("工死亡，则游戏结束，");
						typing=true;
					}
					else if(textStep==6){
						textLine5.delete(0, 20);
						textLine6.delete(0, 20);
						textLine7.delete(0, 20);
						textLine8.delete(0, 20);
						typing=false;
					
					}
					break;
				case 3:
					if(textStep==1){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine1.append("之前没有找到完整");
						textLine2.append("的证据, 让他们逃");
						typing=true;
					}else if(textStep==2){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine1.append("遥法外. 现在总部");
						textLine2.append("命令, 在他们行凶");
						typing=true;
					}else if(textStep==3){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine1.append("前当场击毙.");
						typing=true;
					}else if(textStep==4){
						textLine1.delete(0, 20);
						textLine3.append("最痛恨那些杀人犯");
						textLine4.append("我绝不留情.");
						typing=true;
					}else if(textStep==5){
						textLine3.delete(0, 20);
						textLine4.delete(0, 20);
						textLine5.append("罪犯行凶时警示灯会开启");
						textLine6.append("在这个时候玩家需要迅速");
						textLine7.append("寻找这两个人犯将其击毙");
						textLine8.append("伤及路人或者路人被杀则");
						textLine9.append("游戏失败。");
						typing=true;
					}else if(textStep==6){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine3.delete(0, 20);
						textLine4.delete(0, 20);
						textLine5.delete(0, 20);
						textLine6.delete(0, 20);
						textLine7.delete(0, 20);
						textLine8.delete(0, 20);
						typing=false;
					
					}
					break;
				case 4:
					if(textStep==1){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine1.append("术产生的傀儡政权");
						textLine2.append("是国家走向邪恶世");
						typing=true;
					}else if(textStep==2){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine1.append("界的病源，我们必须");
						textLine2.append("尽快铲除他");
						typing=true;
					}else if(textStep==3){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine3.append("刺杀总统，有点挑战");
						typing=true;
					}else if(textStep==4){
						textLine3.delete(0, 20);
						textLine7.append("的不是总统所乘坐的车辆");
						textLine8.append("则整个车队会加速,逃离.");
						textLine5.append("狡猾的总统随机乘坐车队");
						textLine6.append("中的某一辆车, 如果打中");
						typing=true;
					}else if(textStep==5){
						textLine5.delete(0, 20);
						textLine6.delete(0, 20);
						textLine7.delete(0, 20);
						textLine8.delete(0, 20);
						textLine5.append("只有“M82a1”狙击步枪");
						textLine6.append("可以一枪将车辆摧毁.");
						typing=true;
					}else if(textStep==6){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						typing=false;
					}
					break;
				case 5:
					if(textStep==1){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine9.append("如果有敌人到达总部所在");
						textLine10.append("地屏幕下方，则游戏失败");
						// Map 5 has one step: its text is appended and the dialog ends on that
						// same press.
						typing=false;
					}
					break;
				case 6:
					if(textStep==1){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine1.append("总部决定授予你象");
						textLine2.append("征最高荣誉的奖章");
						typing=true;
					}else if(textStep==2){
						textLine1.delete(0, 20);
						textLine2.delete(0, 20);
						textLine3.append("我做这些是为了");
						textLine4.append("世界的和平稳定");
						typing=true;
					}else if(textStep==3){
						textLine3.delete(0, 20);
						textLine4.delete(0, 20);
						textLine3.append("只要这个社会还需");
						textLine4.append("要,我会回来的…");
						typing=true;
					}else if(textStep==4){
						textLine3.delete(0, 20);
						textLine4.delete(0, 20);
						textLine5.append("狙击手的身影已经消失在");
						textLine6.append("茫茫迷雾中以后我们的世");
						textLine7.append("界，我们的社会又将面临");
						textLine8.append("什么样的危险，狙击手还");
						textLine9.append("能完成使命吗？我们共同");
						textLine10.append("期待。。。");
						typing=true;
					}else if(textStep==5){
						textLine5.delete(0, 20);
						textLine6.delete(0, 20);
						textLine7.delete(0, 20);
						textLine8.delete(0, 20);
						textLine9.delete(0, 20);
						textLine10.delete(0, 20);
						textLine5.append("把此游戏献给那些为了世");
						textLine6.append("界和平而做出贡献的英雄");
						textLine7.append("和倡导和平反对战争的所");
						textLine8.append("有人");
						typing=true;
					}else if(textStep==6){
						//通关记录
						GameCore.mapIndex=1;
						// The final map's last step resets progress to map 1, saves it and returns
						// to the main menu; typing stays true, so the loading scene is skipped.
						saveRank();
						this.setScene((byte) 0);
						typing=true;
					}
					break;
				}
				// Starts the loader from the first image, since loadNextImage picks its image by
				// stepCount.
				if(!typing){
					this.stepCount=0;
					setScene((byte) 12);
				}
				break;
			}
			// Every fire press resets the cursor to item 1. The pause menu reads menuIndex above,
			// before this reset.
			this.menuIndex=1;
			break;

		// 上方向键
		case -1:
		case 50:
			switch (scene) {

			// 菜单状态
			case 0:
				// Decrement, then wrap: pressing up on item 1 goes to item 6.
				if (--menuIndex <= 0) {// 当优选项高于首项时.则转到最后项
					menuIndex = 6;
				}
				break;
				// 设置状态
			case 3:
				// Up selects sound on and down selects off; neither takes effect until settings is
				// left with -7.
				this.soundOn=true;
				break;
	    	// 暂停菜单
	    	case 8:
				// In the pause menu, up wraps from item 1 to item 4.
				if (--menuIndex <= 0) {// 当优选项高于首项时.则转到最后项
					menuIndex = 4;
				}
	    		break;
			// 帮助界面
			case 2:
				// Up and down page through help within 0 to helpText.length-1, without wrapping.
				if (helpPage > 0) {
					helpPage--;
				}
				break;
			}
			break;

		// 下方向键
		case -2:
		case 56:
			switch (scene) {

			// 菜单状态
			case 0:
				// Down past item 6 wraps to item 1.
				if (++menuIndex >= 7) {// 当优选项超过上限时.则转到首项
					menuIndex = 1;

				}
				break;
				
	    	// 暂停菜单
	    	case 8:
				if (++menuIndex > 4) {// 当优选项超过上限时.则转到首项
					menuIndex = 1;
				}
	    		break;

			// 设置状态
			case 3:
				this.soundOn=false;
				break;
			// 帮助界面
			case 2:
				// helpText is built when scene 2 is entered, so it exists whenever this branch
				// runs.
				if (helpPage < helpText.length - 1) {
					helpPage++;
				}
				break;
			}
			break;

		}
	}

	/**
	 * Saves the old scene in lastScene, then does the entry work for the new one: lazy image
	 * loads, music, text setup, or releasing images for scene 9. Calling it with the current scene
	 * makes lastScene equal that scene.
	 */
	public final void setScene(byte scenes) {
		lastScene = scene;
		scene = scenes;
		switch (scene) {

		case 1:
			break;
		// 退出画面
		case 4:
			break;
		// 游戏菜单画面
		case 0:
			// Re-reading the record each time the menu opens means "continue" and the records
			// screen use saved progress, not in-memory values.
			loadRank();
			if(bgImage==null){
				bgImage=GameCore.loadImage("/image/ui01.png");
			}
			//菜单开关的大图片
			if(onImage==null){
				onImage=GameCore.loadImage("/image/on.png");
			}
			//菜单开关按下的小图片
			if(offImage==null){
				offImage=GameCore.loadImage("/image/off.png");
			}
			//菜单上方的标题加载
			if(titleImage==null){
				titleImage=GameCore.loadImage("/image/mainword.png");
			}
			// 循环播放音乐
			if (GameCore.soundEnabled) {
				// Music follows the current sound setting each time the menu opens.
				music.play(true);
			}else{
				music.stopAndRewind();
			}
			break;
		case 6:
			break;
		// 商店画面
		case 7:
			// Entered from the loading scene with stepCount 0, so this reloads the first image if
			// it had been released.
			loadNextImage();
			break;

		// 游戏记录画面
		case 5:
			if(backIcon==null){
				backIcon=GameCore.loadImage("/image/fh.png");
			}

			break;
		// 设置画面
		case 3:
			// The pending choice starts from the current setting, so leaving without pressing up
			// or down keeps it.
			this.soundOn=GameCore.soundEnabled;
			if (backIcon == null) {
				backIcon = GameCore.loadImage("/image/fh.png");// 载入返回图标
			}
			//设置中的音乐信息
			textLine2=null;
			// New buffers on each entry, because the story dialog also writes to textLine1 and
			// textLine2.
			textLine2=new StringBuffer();
			textLine2.append("声音    开");
			
			textLine1=null;
			textLine1=new StringBuffer();
			textLine1.append("声音    关");

			break;
		// 帮助画面
		case 2:
			if (closeIcon == null) {
				closeIcon = GameCore.loadImage("/image/xx.png");// 载入关闭图标
			}
			if (backIcon == null) {
				backIcon = GameCore.loadImage("/image/fh.png");// 载入返回图标
			}

			// 清除页数和滚动索引
			helpPage = 0;
			// Help always opens on its first page.
			helpLine = 0;
			// 初始化帮助文本
			helpText = new String[3][10];
			// Each page holds 10 lines; drawHelp draws one row per entry inside a box ten cell
			// heights tall.
			helpText[0][0] = "---------游戏说明--------";
			helpText[0][1] = "玩家接到指定任务完成";
			helpText[0][2] = "即可通关 ,游戏中玩家";
			helpText[0][3] = "完成任务，按照玩家所";
			helpText[0][4] = "得的分数给与奖金. 使";
			helpText[0][5] = "用奖金可以在道具商店";
			helpText[0][6] = "内买到相应的枪械，不";
			helpText[0][7] = "同的枪械攻击力不同，";
			helpText[0][8] = "游戏中子弹弹着点受风";
			helpText[0][9] = "力影响会有一定风偏，";
			helpText[1][0] = "敌人有一定生命值，当";
			helpText[1][1] = "敌人受到攻击后会在2 ";
			helpText[1][2] = "秒钟内反击主角，主角";
			helpText[1][3] = "需在反击之前消灭它.";
			helpText[1][4] = "----------操作方法--------";
			helpText[1][5] = "按方向键移动枪的准心";
			helpText[1][6] = "按中确定键/5键开枪 ";
			helpText[1][7] = "第一次确定为装弹";
			helpText[1][8] = "游戏当中按左功能键 ";
			helpText[1][9] = "弹出暂停菜单。";
			helpText[2][0] = "----------服务信息--------";
			helpText[2][1] = "客服电话000-00000000";
			helpText[2][2] = "客服邮箱";
			helpText[2][3] = "service@company.example ";

			helpText[2][4] = " ";
			helpText[2][5] = " ";
			helpText[2][6] = " ";
			helpText[2][7] = " ";
			helpText[2][8] = " ";
			helpText[2][9] = " ";
			break;
		// 暂停菜单画面
		case 8:
			// Entering the pause menu restarts looping music if sound is enabled.
			if (GameCore.soundEnabled) {
				music.play(true);
			}else{
				music.stopAndRewind();
			}
			break;
		// 游戏渐入画面
		case 11:
			if (this.dialogBackground==null){
				this.dialogBackground=GameCore.loadImage("/image/dilogobk.png");
			}
			if (this.nameImage==null){
				this.nameImage=GameCore.loadImage("/image/n.png");
			}
			if (this.myImage==null){
				myImage=GameCore.loadImage("/image/my_1.png");
			}
			// The dialog restarts at step 0 with ten new empty buffers, so no text remains from a
			// previous visit or from settings.
			textStep=0;
			textLine1=null;
			textLine1=new StringBuffer();
			
			textLine2=null;
			textLine2=new StringBuffer();
			
			textLine3=null;
			textLine3=new StringBuffer();
			
			textLine4=null;
			textLine4=new StringBuffer();
			
			textLine5=null;
			textLine5=new StringBuffer();
			
			textLine6=null;
			textLine6=new StringBuffer();
			
			textLine7=null;
			textLine7=new StringBuffer();
			
			textLine8=null;
			textLine8=new StringBuffer();
			
			textLine9=null;
			textLine9=new StringBuffer();
			
			textLine10=null;
			textLine10=new StringBuffer();

			
			// Only the opening two lines come from here; onKey adds later lines as textStep grows.
			// A mapIndex outside 1 to 6 leaves both empty.
			switch (GameCore.mapIndex) {
			case 1:
				textLine1.append("这将是你第一次的");
				textLine2.append("任务我需要的不是");
				break;
			case 2:
				textLine1.append("咱们的特工携带重");
				textLine2.append("要文件正在撤离防");
				break;
			case 3:
				textLine1.append("跟踪两个涉嫌杀人");
				textLine2.append("碎尸的凶残犯人，");
				break;

			case 4:
				textLine1.append("IOC内部认定现在");
				textLine2.append("的总统是由克隆技");
				break;
			case 5:
				textLine1.append("敌人向我们的指挥");
				textLine2.append("部发起了进攻.");
				break;
			case 6:
				textLine1.append("你已经完成了总部");
				textLine2.append("交给你的所有任务");
				break;
			}
			break;
		// 离开菜单,释放图片
		case 9:
			// Releases every lazily loaded image except stepIcon, requests garbage collection, and
			// stops and rewinds the music; each scene reloads what it needs on its next entry.
			dialogBackground=null;
			backIcon=null;
			flagImage=null;
			flagRedImage=null;
			lockImage=null;
			titleImage=null;
			myImage=null;
			nameImage=null;
			gun03Image=null;
			gun01Image=null;
			gun02Image=null;
			gun04Image=null;
			offImage=null;
			onImage=null;
			shopImage=null;
			starImage=null;
			closeIcon=null;
			bgImage=null;
			System.gc();
			music.stopAndRewind();
			break;

		}

	}

	/**
	 * Anchor 20 is Graphics.TOP | Graphics.LEFT (16 + 4). Scenes 1, 4, 6 and 9 draw nothing. Each
	 * scene's images must already have been loaded by setScene on entry.
	 */
	protected final void paint(Graphics g) {

		// 设置滚动文字的字体
		g.setFont(GameCore.smallFont);
		switch (scene) {

		
		// 渐入画面
		case 11:
			g.setColor(0, 219, 255);
			//画出对话的背景图
			g.drawImage(dialogBackground, 0, 0, 20);
			//画出对话人物名字
			g.drawImage(nameImage, 3, 10, 20);
			//画出对话人的台词
			g.drawString(textLine1.toString(), 61, 15, 20);
			g.drawString(textLine2.toString(), 61, 15+GameCore.lineSpacing, 20);
			
			g.drawImage(myImage, 183 , 258, 20);
			g.drawString(textLine3.toString(), 2, 266, 20);
			g.drawString(textLine4.toString(), 2, 266+GameCore.lineSpacing, 20);
			
			
			g.drawString(textLine5.toString(), 26, 80, 20);
			g.drawString(textLine6.toString(), 26, 80+GameCore.lineSpacing, 20);
			
			g.drawString(textLine7.toString(), 26, 80+GameCore.lineSpacing+GameCore.lineSpacing, 20);
			g.drawString(textLine8.toString(), 26, 80+GameCore.lineSpacing+GameCore.lineSpacing+GameCore.lineSpacing, 20);
			g.drawString(textLine9.toString(), 26, 80+GameCore.lineSpacing+GameCore.lineSpacing+GameCore.lineSpacing+GameCore.lineSpacing, 20);
			g.drawString(textLine10.toString(), 26, 80+GameCore.lineSpacing+GameCore.lineSpacing+GameCore.lineSpacing+GameCore.lineSpacing+GameCore.lineSpacing, 20);
			g.setColor(0);
			break;
		// 加载画面
		case 12:
			drawLoading(g);
			break;
		// 主菜单画面
		case 0:
	        // 绘制画面背景
			int dstX = (GameCore.screenWidth - onImage.getWidth()) >> 1;
			// Buttons are centred on onImage's size and raised 30 pixels. Rows are titleImage
			// height/6+1 apart: a 120-pixel title gives 21-pixel rows, so menuIndex 3 puts the
			// highlight 42 pixels below dstY.
			int dstY = (GameCore.screenHeight - onImage.getHeight()) >> 1;
			dstY -= 30;
			g.drawImage(bgImage, 0, 0, 20);
			for(int i=0;i<6;i++){
				g.drawImage(offImage, dstX, dstY + i*(titleImage.getHeight()/6+1), 20);
			}
			// blinkOn flips on every paint, so the highlight shows on alternate frames and the
			// cursor blinks.
			if(blinkOn){
				g.drawImage(onImage, dstX, dstY +(menuIndex - 1)*(titleImage.getHeight()/6+1), 20);
				blinkOn=false;
			}else{
				blinkOn=true;
			}
			
			
			g.drawImage(titleImage, (GameCore.screenWidth - titleImage.getWidth()) >> 1, dstY +2, 20);
			break;
		case 1:
			break;
		// 退出画面
		case 4:
			break;
		case 6:
			break;
		case 9:
			break;

		// 帮助画面
		case 2:
			drawHelp(g);
			break;
		// 设置画面
		case 3:
			g.setColor(0);
			g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
			g.setColor(0,219,255);
			// The box is four cells wide and two cells tall, centred, with a 4-pixel margin. Both
			// labels are drawn in grey, then the selected one is redrawn over it in cyan.
			g.drawRect(GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2-4, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2-4, (GameCore.cellWidth<<2)+8,
					(GameCore.cellHeight << 1) +8);
			g.setColor(81,83,83);
			g.drawString(textLine2.toString(), GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2, 0
					| Graphics.TOP | Graphics.LEFT);
			g.drawString(textLine1.toString(), GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2+GameCore.cellHeight, 0
					| Graphics.TOP | Graphics.LEFT);
			if (soundOn){
				g.setColor(0,219,255);
				g.drawString(textLine2.toString(), GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2, 0
						| Graphics.TOP | Graphics.LEFT);
				g.setColor(0);
			}else{
				g.setColor(0,219,255);
				g.drawString(textLine1.toString(), GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2+GameCore.cellHeight, 0
						| Graphics.TOP | Graphics.LEFT);
				g.setColor(0);
			}
			g.setColor(0);
			g.drawImage(backIcon, GameCore.screenWidth - 12,
					GameCore.screenHeight - 10 - 6, Graphics.TOP
							| Graphics.LEFT);

			break;

		// 游戏记录画面
		case 5:
			// Shows the map and score held in GameCore, which setScene(0) last loaded from the
			// record.
			g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
			g.setColor(0,219,255);
			g.drawRect(GameCore.screenWidth / 2 - (GameCore.cellWidth<<3) / 2-4, GameCore.screenHeight / 2 - GameCore.cellHeight*3/ 2-4, (GameCore.cellWidth<<3)+8,
					GameCore.cellHeight*3 +8);
			
			g.drawString("上次记录", GameCore.screenWidth / 2 - (GameCore.cellWidth<<3) / 2+(GameCore.cellHeight<<1), GameCore.screenHeight / 2 - GameCore.cellHeight*3/ 2, 0
					| Graphics.TOP | Graphics.LEFT);
			g.drawString("关口:  "+GameCore.mapIndex, GameCore.screenWidth / 2 - (GameCore.cellWidth<<3) / 2, GameCore.screenHeight / 2 - GameCore.cellHeight*3/ 2+GameCore.cellHeight, 0
					| Graphics.TOP | Graphics.LEFT);
			
			g.drawString("得分:  "+GameCore.scoreValue, GameCore.screenWidth / 2 - (GameCore.cellWidth<<3) / 2, GameCore.screenHeight / 2 - GameCore.cellHeight*3/ 2+GameCore.cellHeight+GameCore.cellHeight, 0
					| Graphics.TOP | Graphics.LEFT);
			g.setColor(0);
			g.drawImage(backIcon, GameCore.screenWidth - 12,
					GameCore.screenHeight - 10 - 6, Graphics.TOP
							| Graphics.LEFT);
			break;
		// 暂停菜单画面
		case 8:
			g.setColor(0);
			g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
			g.setColor(0,219,255);
			// All four items are drawn in grey first, and the one matching menuIndex is redrawn in
			// cyan as the cursor.
			g.drawRect(GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2-4, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2-4, (GameCore.cellWidth<<2)+8,
					(GameCore.cellHeight << 2) +8);
			g.setColor(81,83,83);
			g.drawString("返回游戏", GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2, 0
					| Graphics.TOP | Graphics.LEFT);
			g.drawString("设         置", GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2+GameCore.cellHeight, 0
					| Graphics.TOP | Graphics.LEFT);
			g.drawString("帮助说明", GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2+(GameCore.cellHeight<<1), 0
					| Graphics.TOP | Graphics.LEFT);
			g.drawString("回主菜单", GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2+(GameCore.cellHeight*3), 0
					| Graphics.TOP | Graphics.LEFT);
			g.setColor(0,219,255);
			switch(menuIndex){
			case 1:
				g.drawString("返回游戏", GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2, 0
					| Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				g.drawString("设         置", GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2+GameCore.cellHeight, 0
						| Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				g.drawString("帮助说明", GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2+(GameCore.cellHeight<<1), 0
						| Graphics.TOP | Graphics.LEFT);
				break;
			case 4:
				g.drawString("回主菜单", GameCore.screenWidth / 2 - (GameCore.cellWidth<<2) / 2, GameCore.screenHeight / 2 - (GameCore.cellHeight << 1)/ 2+(GameCore.cellHeight*3), 0
						| Graphics.TOP | Graphics.LEFT);
				break;
			}
			g.setColor(0);
			break;
		// 商店画面
		case 7:
        	drawShop(g);
            // Runs after drawing, so the next frame's stats and lock reflect the current gunIndex.
            updateGun();
			break;
		// 商店翻页画面
		case 10:
			drawShop(g);
			break;
		}
	}
	
	
	/**
	 * 绘制载入场景动画.
	 * 
	 * @param g
	 *            用于绘图的图形上下文对象
	 */
	private void drawLoading(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
		// 按加载进度绘制图标
		for (int i = 0; i < stepCount; i++) {
			// Two icons per loaded image: pairs step 24 pixels and sit 22 pixels apart, so
			// stepCount 3 draws at x = 6, 30, 54 and 28, 52, 76.
			g.drawImage(stepIcon, 6 + i * 24,
					GameCore.screenHeight - 30, 20);

			g.drawImage(stepIcon, 28 + i * 24,
					GameCore.screenHeight - 30, 20);
		}

	}
	
	
	/**
	 * Draws four guns one screen width apart, shifted by scrollX, plus the page flags, the gun's
	 * name and star ratings, its price, the score, and a lock when the gun can't be afforded. The
	 * stats come from the GameCore fields updateGun sets.
	 */
	private void drawShop(Graphics g) {
        g.drawImage(shopImage, 0, 0, 20);
        g.drawImage(this.myImage, 176, 203, 20);
        
        //枪支1
        if (this.scrollX>-1*GameCore.screenWidth){
            // A gun is skipped once scrollX has moved its whole page past the left edge.
            g.drawImage(gun03Image, 20+scrollX, 35, 20);
        }
        //枪支2
        if (this.scrollX>-2*GameCore.screenWidth){
            g.drawImage(gun01Image, 20+scrollX+GameCore.screenWidth, 35, 20);
        }
        //枪支3
        if (this.scrollX>-3*GameCore.screenWidth){
            g.drawImage(gun02Image, 20+scrollX+(GameCore.screenWidth<<1), 35, 20);
        }
        //枪支4
        if (this.scrollX>-4*GameCore.screenWidth){
            g.drawImage(gun04Image, 20+scrollX+3*GameCore.screenWidth, 35, 20);

        }
        // 根据滚动位置绘制翻页旗标
        switch (this.scrollX){
        case -726:
            g.drawImage(flagRedImage, 225, 34, 20);
            break;
        case -484:
            g.drawImage(flagImage, 8, 34, 20);
            g.drawImage(flagRedImage, 225, 34, 20);
            break;
        case -242:
            g.drawImage(flagImage, 8, 34, 20);
            g.drawImage(flagRedImage, 225, 34, 20);
            break;
        case 0:
            g.drawImage(flagImage, 8, 34, 20);
            break;
        }
        //当前枪支类型
        g.setColor(0,219,255);
        // The name is chosen by gunPower, which updateGun sets differently for each gun.
        switch (GameCore.gunPower){
        case 2:
            g.drawString("M700", 60, 110, 20);
            break;
        case 3:
            g.drawString("AWP", 60, 110, 20);
            break;
        case 4:
            g.drawString("PSG-1", 60, 110, 20);
            break;
        case 5:
            g.drawString("M82a1", 60, 110, 20);
            break;
        }
        
        g.setColor(0);
        //生命值
        for (int i=0;i<GameCore.lives;i++){
            // Star rows show lives, power, then 5 minus effect duration and 5 minus reload
            // interval, so lower values earn more stars; gun 3, with reload interval 4, gets one
            // star in the last row.
            g.drawImage(starImage, 82+(i*starImage.getWidth()), 151, 20);
        }
        
        //力量大小
        for (int i=0;i<GameCore.gunPower;i++){
            g.drawImage(starImage, 82+(i*starImage.getWidth()), 183, 20);
        }
        
        //风速影响
        for (int i=0;i<(5-GameCore.effectDuration);i++){
            g.drawImage(starImage, 82+(i*starImage.getWidth()), 215, 20);
        }
        
        //速度影响
        for (int i=0;i<(5-GameCore.reloadInterval);i++){
            g.drawImage(starImage, 82+(i*starImage.getWidth()), 247, 20);
        }
        //费用多少
        
        g.drawImage(GameCore.digitImages[GameCore.gunPrice / 100000], 175, 107, 20);
        // Six fixed digits, 7 pixels apart, from hundred-thousands down, so 4500 shows
        // 0,0,4,5,0,0. Values must stay within 0 to 999999 to keep every index in 0..9.
        g.drawImage(GameCore.digitImages[(GameCore.gunPrice % 100000) / 10000], 182, 107, 20);
        g.drawImage(GameCore.digitImages[(GameCore.gunPrice % 10000) / 1000], 189, 107, 20);
        g.drawImage(GameCore.digitImages[(GameCore.gunPrice % 1000) / 100], 196, 107, 20);
        g.drawImage(GameCore.digitImages[(GameCore.gunPrice % 100) / 10], 203, 107, 20);
        g.drawImage(GameCore.digitImages[GameCore.gunPrice % 10], 210, 107, 20);
        
        //目前所有的费用
        g.drawImage(GameCore.digitImages[GameCore.scoreValue / 100000], 184, 274, 20);
        // The score uses the same six-digit layout, so the same 0 to 999999 range applies.
        g.drawImage(GameCore.digitImages[(GameCore.scoreValue % 100000) / 10000], 191, 274, 20);
        g.drawImage(GameCore.digitImages[(GameCore.scoreValue % 10000) / 1000], 198, 274, 20);
        g.drawImage(GameCore.digitImages[(GameCore.scoreValue % 1000) / 100], 205, 274, 20);
        g.drawImage(GameCore.digitImages[(GameCore.scoreValue % 100) / 10], 212, 274, 20);
        g.drawImage(GameCore.digitImages[GameCore.scoreValue % 10], 219, 274, 20);
        // scoreLocked is computed by updateGun from score and price.
        if (scoreLocked){
        	g.drawImage(this.lockImage, 10, 70, 20);
        }
	}
	
	/**
	 * Draws the selected page inside a box ten cells wide and ten tall, with row i placed i cell
	 * heights below the top.
	 */
	private void drawHelp(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);

		g.setColor(0, 219, 255);
		g.drawRect(GameCore.screenWidth / 2 - (GameCore.cellWidth*10) / 2-4, GameCore.screenHeight / 2 - (GameCore.cellHeight*10) / 2-4, (GameCore.cellWidth*10)+8,
				(GameCore.cellHeight*10) +8);
		
		int idx = 0;
		for (int i = 0; i < helpText[helpPage].length; ++i) 
		{
			g.drawString(helpText[helpPage][idx + i], GameCore.screenWidth / 2 - (GameCore.cellWidth*10) / 2, GameCore.screenHeight / 2
					- (GameCore.cellHeight*10) / 2 + i * GameCore.cellHeight, 0 | Graphics.TOP
					| Graphics.LEFT);
		}
		g.setColor(0);
		g.drawImage(backIcon, GameCore.screenWidth - 12,
				GameCore.screenHeight - 14, Graphics.TOP
						| Graphics.LEFT);
		// The middle icon is shown on every page except the last.
		if (helpPage < helpText.length - 1) {
			g.drawImage(closeIcon, GameCore.screenWidth / 2 - 5,
					GameCore.screenHeight - 14, Graphics.TOP
							| Graphics.LEFT);
		} 
	}
}
