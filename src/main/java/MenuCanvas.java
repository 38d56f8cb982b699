/*
 * Title screen for the game. It shows a splash image, then a four-item menu whose choices start
 * play or open the key-info, help and ranking pages, swapping image sets in the shared assets
 * object at each change. paint and keyPressed share the screen, menuIndex and inputReady fields. A
 * key handler clears inputReady and repaints, and the next non-splash paint sets it again, so keys
 * are ignored until the changed screen has been drawn. The ranking is ten ints kept in the first
 * record of a record store.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class MenuCanvas extends FullCanvas {

	// フィールド
	public HangGlider1 game = null;										// Gliderへの参照
	public GliderGameCanvas gameCanvas = null;							// ゲーム画面
	public SplashTask splashTask = null;								// スプラッシュ画面の表示用

	/**
	 * Holds one of the MODE_ constants and selects both what paint draws and how keyPressed
	 * reacts.
	 */
	public int screen = 0;
	public final int MODE_MENU = 0;									// MENU画面用定数
	public final int MODE_KEYINFO = 1;									// KEYINFO画面用定数
	public final int MODE_HELP = 2;										// HELP画面用定数
	public final int MODE_RANK = 3;										// RANK画面用定数

	/**
	 * Menu values run from 1 to 4 (START, KEYINFO, HELP, RANK). A value of 0 makes drawMenu show
	 * only the QUIT image.
	 */
	public int menuIndex = 0;												// メニュー選択の選択中項目インデックス
	/**
	 * Starts false, so keys are ignored until the first non-splash paint.
	 */
	public boolean inputReady = false;									// メニュー操作が許可された状態か否か

	/**
	 * updateRank inserts a new score so that a list already in descending order stays that way.
	 */
	public int[] scores = new int[10];									// 上位10位までのスコア格納用
	/**
	 * Row 0 holds x and row 1 holds y for each rank, filling two columns left to right. Rank 1 is
	 * at (10, 30), rank 2 at (70, 30) and rank 10 at (70, 102).
	 */
	public int[][] scorePositions = new int [][] {
									{10, 70, 10, 70, 10, 70, 10, 70, 10, 70},
									{30, 30, 48, 48, 66, 66, 84, 84, 102, 102}};
	public int score = 0;												// プレイ中のスコア保持用
	/**
	 * Used only while score is nonzero. Leaving the rank page resets both values to 0.
	 */
	public int scoreIndex = 0;											// プレイ中のスコアが入る順位用インデックス





	// コンストラクタ
	public MenuCanvas(HangGlider1 parent, boolean showSplash, int menuIndex) {
		// The intro sound starts as soon as the canvas is built, before any paint.
		this.game = parent;
		this.showSplash = showSplash;
		this.menuIndex = menuIndex;

		game.assets.introSound.play(1);
	}

	/**
	 * Volatile because the splash timer's thread clears it while paint reads it on the UI thread.
	 */
	public volatile boolean showSplash;								// スプラッシュ画面を表示するか否か
																				// 呼び出し元より引数で受け取る


	/* 画面Canvasの描画 */
	public void paint(Graphics g) {
		// While showSplash is true, each paint draws the splash image and schedules a fresh 2000
		// ms task in splashTask.
		if(showSplash) {
			// スプラッシュ画面の表示
			g.drawImage(game.assets.mainImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			// スプラッシュ画面の表示時間を制限するスレッド
			splashTask = new SplashTask() {
				private Timer timer = null;
				{
					// タイマーの開始
					timer = new Timer();
					// Runs run once, 2000 ms later, on the Timer's own thread.
					timer.schedule(this, 2000);
				}
				// Ends the splash by selecting START and repainting, then cancels its Timer so
				// that thread can finish.
				public void run() {
					// タイマー作動後の処理
					menuIndex = 1;
					showSplash = false;
					repaint();
					// タイマーの停止
					stopTimer();
				}
				public void stopTimer() {
					// Returning when timer is null lets stopTimer be called again safely after run
					// has already stopped it.
					if(timer == null) {
						return;
					}
					timer.cancel();
					timer = null;
				}
			};
		} else {
			// 各タイトル画面の描画
			switch(screen) {
				case MODE_MENU:														// MENU選択画面の表示
					g.drawImage(game.assets.mainImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					drawMenu(g);
					break;

				case MODE_KEYINFO:													// KEYINFO画面の表示
					// Each sub-page clears the whole 128 x 128 area in the same blue before
					// drawing.
					g.setColor(20, 163, 221);
					g.fillRect(0, 0, 128, 128);
					drawOutlineText(g, "[ KEY INFO ]", 34, 3);
					g.drawImage(game.assets.keyInfoImage, 2, 34, Graphics.TOP | Graphics.LEFT);
					// The first two arrows form an L from the key image up to the Bomb label, and
					// the third points at Quit to Menu.
					drawArrow(g, 8, 41, 8, 24);
					drawArrow(g, 8, 24, 52, 24);
					drawOutlineText(g, "Bomb", 56, 20);
					drawArrow(g, 34, 40, 52, 40);
					drawOutlineText(g, "Quit to Menu", 56, 36);
					drawOutlineText(g, "[2] Up", 56, 52);
					drawOutlineText(g, "[6] Right", 56, 68);
					drawOutlineText(g, "[5] Shoot", 56, 84);
					drawOutlineText(g, "[8] Down", 56, 100);
					drawOutlineText(g, "[4] Left", 56, 116);
					break;

				case MODE_HELP:														// HELP画面の表示
					g.setColor(20, 163, 221);
					g.fillRect(0, 0, 128, 128);
					g.drawImage(game.assets.helpImage, 3, 4, Graphics.TOP | Graphics.LEFT);
					// Arrows and labels step down 32 px (4*8) per row, while the item ball images
					// below step down 33 px.
					g.drawImage(game.assets.helpArrowImage, 3*8+2, 36+1, Graphics.TOP | Graphics.LEFT);
					g.drawImage(game.assets.helpArrowImage, 3*8+2, 36+4*8+1, Graphics.TOP | Graphics.LEFT);
					g.drawImage(game.assets.helpArrowImage, 3*8+2, 36+4*8*2+1, Graphics.TOP | Graphics.LEFT);
					drawOutlineText(g, "BOMB", 52, 37);
					drawOutlineText(g, "POWER UP", 52, 37+4*8);
					drawOutlineText(g, "HEALTH UP", 52, 37+4*8*2);
					g.drawImage(game.assets.weaponBallImages[0], 8, 34, Graphics.TOP | Graphics.LEFT);
					g.drawImage(game.assets.weaponBallImages[1], 8, 34+33, Graphics.TOP | Graphics.LEFT);
					g.drawImage(game.assets.weaponBallImages[2], 8, 34+33+33, Graphics.TOP | Graphics.LEFT);
					break;

				case MODE_RANK:														// RANK画面の表示
					g.setColor(20, 163, 221);
					g.fillRect(0, 0, 128, 128);
					g.drawImage(game.assets.rankImage, 3, 4, Graphics.TOP | Graphics.LEFT);
					// drawRank draws the numbers in the current color and switches to red only for
					// the underline, so black must be set first.
					g.setColor(0, 0, 0);
					drawRank(g);
					break;
			}

			// メニューの操作を可能に
			inputReady = true;
		}
	}

	/* 矢印の描画 */
	private void drawArrow(Graphics g, int sx, int sy, int ex, int ey) {
		// x1が等しい場合(縦の線を描く)
		if(sx == ex) {
			// A dark line between two yellow ones makes a 3 px wide arrow. Endpoints that are
			// neither vertical nor horizontal draw nothing.
			g.setColor(255, 255, 0);
			g.drawLine(sx+1, sy, ex+1, ey);
			g.setColor(0, 0, 82);
			g.drawLine(sx, sy, ex, ey);
			g.setColor(255, 255, 0);
			g.drawLine(sx-1, sy, ex-1, ey);
		}
		// y1が等しい場合(横の線を描く)
		else if(sy == ey) {
			g.setColor(255, 255, 0);
			g.drawLine(sx, sy+1, ex, ey+1);
			g.setColor(0, 0, 82);
			g.drawLine(sx, sy, ex, ey);
			g.setColor(255, 255, 0);
			g.drawLine(sx, sy-1, ex, ey-1);
		}
	}

	/* ゲーム全画面の文字の描画 */
	private void drawOutlineText(Graphics g, String str, int x, int y) {
		// Drawing the text at four 1 px offsets in light blue, then in dark blue at the centre,
		// gives it an outline.
		g.setFont(Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(0, 219, 255);
		g.drawString(str, x-1, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(str, x+1, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(str, x, y-1, Graphics.TOP | Graphics.LEFT);
		g.drawString(str, x, y+1, Graphics.TOP | Graphics.LEFT);
		g.setColor(0, 0, 82);
		g.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/* ランクの描画 */
	public void drawRank(Graphics g) {
		g.setFont(Font.getFont(
			Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

		// 10項目分のスコアを表示する
		for(int i = 0; i < scores.length; i++) {
			// 順位の表示
			if(i != 9) {
				g.drawString(
					Integer.toString(i+1),
					scorePositions[0][i], scorePositions[1][i],
					Graphics.TOP | Graphics.LEFT);
			} else {
				// Rank 10 has two digits, so it starts 4 px further left than its column.
				g.drawString(
					Integer.toString(i+1),
					scorePositions[0][i]-4, scorePositions[1][i],
					Graphics.TOP | Graphics.LEFT);
			}

			// スコアの表示
			g.drawString(
				Integer.toString(scores[i]),
				scorePositions[0][i]+20, scorePositions[1][i],
				Graphics.TOP | Graphics.LEFT);
		}

		// プレイ後のスコアがランクインした場合、挿入箇所の下線を描く
		if(score != 0) {
			// score is nonzero only when it made the list. The 55 px red bar sits 14 px below the
			// row of scoreIndex, so index 2 gives a bar at (7, 62).
			g.setColor(255, 0, 0);
			g.fillRect(scorePositions[0][scoreIndex]-3,
				scorePositions[1][scoreIndex]+14,
				55, 3
			);
		}
	}

	/* ランク内容の更新 */
	public void updateRank() {
		// Any record store or stream exception is caught and ignored, and the page then shows
		// whatever scores holds at that point.
		try {
			// Passing true creates the store on first use.
			RecordStore db = RecordStore.openRecordStore("hangglider1", true);
			int records = db.getNumRecords();
			// レコードが無い場合、0点のデータを追加する
			if(records == 0) {
				// A new store gets one record of ten zero ints (40 bytes) so that record 1 exists
				// for the read below.
				ByteArrayOutputStream emptyOut = new ByteArrayOutputStream();
				DataOutputStream emptyData = new DataOutputStream(emptyOut);
				for(int i = records; i < 10; i++) {
					emptyData.writeInt(0);
				}
				byte[] b = emptyOut.toByteArray();
				// データレコードを追加
				db.addRecord(b, 0, b.length);

				emptyData.close();
				emptyOut.close();
			}

			// 最初の保存レコードに入っているスコアを読み取る
			byte[] b = db.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			DataInputStream data = new DataInputStream(bais);
			// 10項目分のスコアを読み取る
			for(int i = 0; i < 10; i++) {
				scores[i] = data.readInt();
			}
			data.close();
			bais.close();

			// スコアの大小を比較して、ランクインかどうか調べる
			for(int i = 0; i < 10; i++) {
				// 高得点のスコアを見つけた場合
				if(score >= scores[i]) {
					// 挿入位置以降のスコアを1つずつ下にずらす
					for(int j = 8; j >= i; j--) {
						// Shifting from index 8 down to i moves each lower score one place down
						// and drops the old tenth place. For scores 500, 300, 200 and a score of
						// 250, the search stops at i = 2, 200 moves to index 3 and 250 lands at
						// index 2.
						scores[j+1] = scores[j];
					}
					// 取得スコアを挿入する
					scores[i] = score;
					// 獲得ランクのインデックスを保存
					scoreIndex = i;
					break;
				}
				// ランクに入らない場合には、0点を代入する
				if(i == 9 && scoreIndex == 0) {
					// Reached only when score is below all ten entries, because any match breaks
					// first. Setting score to 0 hides the underline.
					score = 0;
				}
			}

			// ランク内容の再書き込み
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			DataOutputStream dOut = new DataOutputStream(bOut);
			// All ten values are written back even when nothing changed, overwriting record 1.
			for(int i = 0; i < 10; i++) {
				dOut.writeInt(scores[i]);
			}
			byte[] out = bOut.toByteArray();
			// 最初のデータレコードに上書き
			db.setRecord(1, out, 0, out.length);

			dOut.close();
			bOut.close();
			db.closeRecordStore();

		} catch(Exception e) {}
	}

	/* 各メニューのキー入力の動作プログラム */
	public void keyPressed(int keyCode) {
		// 画面の描画が終わるまではキー入力を受け付けない
		if(inputReady) {
			switch(screen) {
				case MODE_MENU: {																				// MENU状態
					int action = getGameAction(keyCode);
					// The index wraps: DOWN from 4 goes to 1, and UP from 1 goes to 4.
					if(action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {			// DOWNキーまたは8キーで画面移動
						inputReady = false;
						if(menuIndex != 4) {
							menuIndex++;
						} else {
							menuIndex = 1;
						}
						// 操作音を鳴らす
						game.assets.menuSound.play(1);

						// 画面の再描画
						repaint();
						// This break leaves the outer screen switch, so one key press triggers at
						// most one action.
						break;
					}
					if(action == Canvas.UP|| keyCode == Canvas.KEY_NUM2) {			// UPキーまたは2キーで画面移動
						inputReady = false;
						if(menuIndex != 1) {
							menuIndex--;
						} else {
							menuIndex = 4;
						}
						// 操作音を鳴らす
						game.assets.menuSound.play(1);

						// 画面の再描画
						repaint();
						break;
					}
					// Fire, the 5 key or the first soft key all choose the highlighted item.
					if(action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5								// 各種項目を選択する
							|| keyCode == FullCanvas.KEY_SOFTKEY1) {
						inputReady = false;
						// 操作音を鳴らす
						game.assets.menuSound.play(1);

						switch(menuIndex) {
							case 1:
								// スプラッシュ画面のタイマーを停止
								if(splashTask != null) {
									// splashTask is null when the canvas was built without a
									// splash.
									splashTask.stopTimer();
								}
								// START処理
								// メインタイトル画面の画像を解放し、ゲーム画面の画像を読み込む
								game.assets.releaseMainImages();
								game.assets.loadGameImages();
								// ゲーム画面の再呼び出し
								if(gameCanvas == null) {
									// The game canvas is built once and reused; later starts call
									// restart on it instead.
									gameCanvas = new GliderGameCanvas(game);
								} else {
									gameCanvas.restart();
								}
								// The game canvas replaces this menu on the display. inputReady
								// stays false until this canvas is painted again.
								Display.getDisplay(game).setCurrent(gameCanvas);
								break;

							case 2:
								// KEYINFO処理
								// メニュー画面の画像を解放し、キー情報画面の画像を読み込む
								game.assets.releaseMainImages();
								game.assets.loadKeyInfoImage();
								// 画面の再描画
								screen = MODE_KEYINFO;
								repaint();
								break;

							case 3:
								// HELP処理
								// メニュー画面の画像を解放し、ヘルプ画面の画像を読み込む
								game.assets.releaseMainImages();
								game.assets.loadHelpImages();
								// 画面の再描画
								screen = MODE_HELP;
								repaint();
								break;

							case 4:
								// RANK処理
								// メニュー画面の画像を解放し、ランク画面の画像を読み込む
								game.assets.releaseMainImages();
								game.assets.loadRankImage();

								// スコアデータのスタックを更新
								updateRank();

								// 画面の再描画
								screen = MODE_RANK;
								// updateRank has already merged score into scores, so this repaint
								// shows the updated list.
								repaint();
								break;
						}
						break;
					}
					// Key 0 quits from the menu. It is matched as a raw key code, not as a game
					// action.
					if(keyCode == Canvas.KEY_NUM0) {															// QUITを押したら終了
						// アプリケーションの終了
						game.destroyApp(false);
						game.notifyDestroyed();
						break;
					}
					break;
				}

				// On the three sub-pages any key returns to the menu, trading that page's images
				// back for the main ones.
				case MODE_KEYINFO:																				// KEYINFO画面
					// メニュー選択画面に戻る
					game.assets.releaseKeyInfoImage();
					game.assets.loadMainImages();
					screen = MODE_MENU;
					repaint();
					break;

				case MODE_HELP:																						// HELP画面
					// メニュー選択画面に戻る
					game.assets.releaseHelpImages();
					game.assets.loadMainImages();
					screen = MODE_MENU;
					repaint();
					break;

				case MODE_RANK:																					// RANK画面
					// メニュー選択画面に戻る
					game.assets.releaseRankImage();
					game.assets.loadMainImages();

					// スコアデータを初期化
					score = 0;
					// Clearing score and scoreIndex keeps the underline from appearing on the next
					// rank visit.
					scoreIndex = 0;

					// 再描画
					screen = MODE_MENU;
					repaint();
					break;
			}
		}
	}

	/* メインタイトル画面の表示 */
	private void drawMenu(Graphics g) {

		// カーソルと文字の表示
		// スタート
		switch(menuIndex) {
			// Each case draws the cursor 4 px above the chosen label and the other labels plain.
			// Labels sit 20 px apart, starting at y = 42.
			case 1:
				// カーソルを描く
				drawButton(g, 55, 38);
				// スタートのみ、選択状態とする
				drawSelectedLabel(g, "START", 72, 42);
				drawPlainLabel(g, "KEYINFO", 72, 62);
				drawPlainLabel(g, "HELP", 72, 82);
				drawPlainLabel(g, "RANK", 72, 102);
				break;

			case 2:
				// カーソルを描く
				drawButton(g, 55, 58);
				drawPlainLabel(g, "START", 72, 42);
				// キーインフォのみ、選択状態にする
				drawSelectedLabel(g, "KEYINFO", 72, 62);
				drawPlainLabel(g, "HELP", 72, 82);
				drawPlainLabel(g, "RANK", 72, 102);
				break;

			case 3:
				// カーソルを描く
				drawButton(g, 55, 78);
				drawPlainLabel(g, "START", 72, 42);
				drawPlainLabel(g, "KEYINFO", 72, 62);
				// ヘルプのみ、選択状態にする
				drawSelectedLabel(g, "HELP", 72, 82);
				drawPlainLabel(g, "RANK", 72, 102);
				break;

			case 4:
				// カーソルを描く
				drawButton(g, 55, 98);
				drawPlainLabel(g, "START", 72, 42);
				drawPlainLabel(g, "KEYINFO", 72, 62);
				drawPlainLabel(g, "HELP", 72, 82);
				// ランクのみ、選択状態にする
				drawSelectedLabel(g, "RANK", 72, 102);
				break;
		}

		// QUITの表示
		g.drawImage(game.assets.menuQuitImage, 80, 118 , Graphics.TOP | Graphics.LEFT);
	}

	/* メニュー時のカーソルを描く */
	private void drawButton(Graphics g, int sx, int sy) {
		// Three rounded rectangles, each inset by 1 px, build a button shading from light to dark
		// blue, with the cursor image drawn on top.
		g.setColor(14, 193, 255);
		g.fillRoundRect(sx, sy, 72, 20, 30, 10);
		g.setColor(0, 103, 222);
		g.fillRoundRect(sx+1, sy+1, 70, 18, 30, 10);
		g.setColor(0, 49, 141);
		g.fillRoundRect(sx+2, sy+2, 68, 16, 30, 10);

		// カーソル画像を描く
		g.drawImage(game.assets.menuCursorImage, sx, sy, Graphics.TOP | Graphics.LEFT);
	}

	/* 通常ラベルの表示 */
	private void drawPlainLabel(Graphics g, String str, int sx, int sy) {
		// Uses the same four-offset outline as drawOutlineText, in grey and pale yellow, with
		// whatever font is already set on g.
		g.setColor(192, 192, 192);
		g.drawString(str, sx-1, sy, Graphics.TOP | Graphics.LEFT);
		g.drawString(str, sx+1, sy, Graphics.TOP | Graphics.LEFT);
		g.drawString(str, sx, sy-1, Graphics.TOP | Graphics.LEFT);
		g.drawString(str, sx, sy+1, Graphics.TOP | Graphics.LEFT);
		g.setColor(222, 222, 128);
		g.drawString(str, sx, sy, Graphics.TOP | Graphics.LEFT);
	}

	/* 選択中ラベルの表示 */
	private void drawSelectedLabel(Graphics g, String str, int sx, int sy) {
		g.setColor(255, 255, 192);
		g.drawString(str, sx-1, sy, Graphics.TOP | Graphics.LEFT);
		g.drawString(str, sx+1, sy, Graphics.TOP | Graphics.LEFT);
		g.drawString(str, sx, sy-1, Graphics.TOP | Graphics.LEFT);
		g.drawString(str, sx, sy+1, Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 255, 0);
		g.drawString(str, sx, sy, Graphics.TOP | Graphics.LEFT);
	}

	/* スプラッシュ画面用のタイマータスク(タイマー停止処理付き) */
	public static abstract class SplashTask extends TimerTask {
		/**
		 * Lets the START action stop the splash timer through splashTask without reaching the
		 * Timer itself.
		 */
		public abstract void stopTimer();
	}
}
