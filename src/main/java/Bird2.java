/*
 * Moves one enemy a fixed step per update in one of ten directions and draws either a two-frame
 * animation or a one-shot flash image. hitTest checks points against a box smaller than the
 * sprite. update returns the new stage number only on the call where the boss reaches it, and 0
 * otherwise, so the caller can react once per transition.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Enemy whose kind picks its images and hit points. Kind 0 also steps through the stage cycle in
 * update.
 */
public class Bird2 {
	public HangGlider1 game = null;										// Glider1への参照
	public int x = 0;																// xy座標
	public int y = 0;
	public int kind = 0;															// 種類
	public int direction = 0;															// 進行方向
	public int hitPoints = 0;																// 耐久力
	public int stage = 0;														// ボスの移動経路の段階

	public boolean flashing = false;													// 点滅用

	/* コンストラクタ */
	public Bird2(HangGlider1 parent, int x, int y, int direction, int kind) {
		// 引数の設定
		this.game = parent;
		this.x = x;
		this.y = y;
		this.direction = direction;
		this.kind = kind;

		// ボスの場合
		if(kind == 0) {
			// A kind other than 0, 1 or 2 keeps hitPoints at 0.
			hitPoints = 100;
		}
		// 種類1の場合
		else if(kind == 1) {
			hitPoints = 2;
		}
		// 種類2の場合
		else if(kind == 2) {
			hitPoints = 70;
		}
	}

	/* 飛行機をアニメ表示する */
	public void drawFrame(Graphics g, int frame) {

		// ボス機の表示
		if(kind == 0) {
			if(!flashing) {
				switch(frame) {
					case 0:
						g.drawImage(game.assets.bossFrame0, x, y, Graphics.LEFT|Graphics.TOP);
						break;

					case 1:
						g.drawImage(game.assets.bossFrame1, x, y, Graphics.LEFT|Graphics.TOP);
						break;
				}
			} else {
				g.drawImage(game.assets.bossFrame2, x, y, Graphics.LEFT|Graphics.TOP);
				// Clearing the flag here shows the flash image for exactly one drawn frame. While
				// not flashing, a frame other than 0 or 1 draws nothing.
				flashing = false;
			}
		}
		// 種類1の表示
		else if(kind == 1) {
			if(!flashing) {
				switch(frame) {
					case 0:
						g.drawImage(game.assets.yellowEnemy0, x, y, Graphics.LEFT|Graphics.TOP);
						break;

					case 1:
						g.drawImage(game.assets.yellowEnemy1, x, y, Graphics.LEFT|Graphics.TOP);
						break;
				}
			} else {
				g.drawImage(game.assets.yellowEnemy2, x, y, Graphics.LEFT|Graphics.TOP);
				flashing = false;
			}
		}
		// 種類2の表示
		else if(kind == 2) {
			if(!flashing) {
				switch(frame) {
					case 0:
						g.drawImage(game.assets.yellowSpecialEnemy0, x, y, Graphics.LEFT|Graphics.TOP);
						break;

					case 1:
						g.drawImage(game.assets.yellowSpecialEnemy1, x, y, Graphics.LEFT|Graphics.TOP);
						break;
				}
			} else {
				g.drawImage(game.assets.yellowSpecialEnemy2, x, y, Graphics.LEFT|Graphics.TOP);
				flashing = false;
			}
		}
	}

	/* 移動方向による飛行機の移動 */
	public int update() {
		int status = 0;

		// 進行方向に応じて移動する
		switch(direction) {
			// Steps are in pixels per call. Directions 6 and 9 move 3 across and 2 up or down, and
			// any other value leaves the position unchanged.
			case 0:
				x += 4;
				y += 4;
				break;

			case 1:
				x -= 4;
				y += 4;
				break;

			case 2:
				y += 4;
				break;

			case 3:
				x += 4;
				y += 1;
				break;

			case 4:
				x -= 4;
				y += 1;
				break;

			case 5:
				y += 4;
				break;

			case 6:
				x -= 3;
				y -= 2;
				break;

			case 7:
				x += 4;
				break;

			case 8:
				y -= 4;
				break;

			case 9:
				x -= 3;
				y += 2;
				break;
		}

		// ボス機の場合、特殊移動を行う。
		switch(stage) {
			// Stage 5 shares the stage 0 test, so the boss cycles through stages 1 to 5 by
			// crossing y > 40, x < 10, y > 75, x > 98 and y < 13 in turn, then starts again. Each
			// test also needs kind 0, so other kinds stay at stage 0 and update returns 0.
			case 0:
			case 5:
				// マップ中央より下に行ったとき、段階1に変更する。
				if(kind == 0 && y > 40) {
					stage = 1;
					status = stage;
				}
				break;

			case 1:
				// マップ左端にぶつかったとき、段階2に変更する。
				if(kind == 0 && x < 10) {
					stage = 2;
					status = stage;
				}
				break;

			case 2:
				// マップ下端にぶつかったとき、段階3に変更する。
				if(kind == 0 && y > 75) {
					stage = 3;
					status = stage;
				}
				break;

			case 3:
				// マップ右端にぶつかったとき、段階4に変更する。
				if(kind == 0 && x > 98) {
					stage = 4;
					status = stage;
				}
				break;

			case 4:
				// マップ上端にぶつかったとき、段階5に変更する。
				if(kind == 0 && y < 13) {
					stage = 5;
					status = stage;
				}
				break;
		}

		return status;
	}

	/* 当たり判定 */
	public boolean hitTest(int myX, int myY) {
		boolean hit = false;

		// 飛行機の画像に比べ、当たり判定を小さくする。
		int[] myRect = new int[] {x+2, y+3, x+2+12, y+3+12};

		// The box spans x+2 to x+14 inclusive and y+3 up to but not including y+15. With the enemy
		// at (20, 30), the point (34, 44) hits but (34, 45) does not.
		if((myRect[0] <= myX && myX <= myRect[2])
				&& (myRect[1] <= myY && myY < myRect[3])) {
			hit = true;
		}

		return hit;
	}
}
