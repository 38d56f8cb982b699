/*
 * Moves an enemy plane a fixed step per update in one of six directions, draws two alternating
 * frames or a one-shot flash image, and tests points against a box smaller than the sprite. update
 * returns a nonzero stage number only on calls where counter advances.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Enemy plane with 30 hit points for kind 0 and 50 otherwise. Only kind 1 advances counter in
 * update.
 */
public class Plane {
	public HangGlider1 game = null;										// Glider1への参照
	public int x = 0;																// 座標
	public int y = 0;
	public int kind = 0;															// 種類
	public int direction = 0;															// 進行方向
	public int counter = 0;															// 移動経路の段階
	public int hitPoints = 0;
	public boolean flashing = false;													// 点滅用

	/* コンストラクタ */
	public Plane(HangGlider1 parent, int x, int y, int direction, int kind) {
		// 引数の設定
		this.game = parent;
		this.x = x;
		this.y = y;
		this.direction = direction;
		this.kind = kind;

		// 種類0の機体の場合
		if(kind == 0) {
			hitPoints = 30;
		}
		// それ以外の場合
		else {
			hitPoints = 50;
		}
	}

	/* 雑魚飛行機を描画 */
	public void draw(Graphics g, int frame) {
		// 種類0の機体の場合
		if(kind == 0) {
			if(!flashing) {
				switch(frame) {
					case 0:
						g.drawImage(game.assets.greenSpecialEnemy0, x, y, Graphics.LEFT|Graphics.TOP);
						break;

					case 1:
						g.drawImage(game.assets.greenSpecialEnemy1, x, y, Graphics.LEFT|Graphics.TOP);
						break;
				}
			} else {
				g.drawImage(game.assets.greenSpecialEnemy2, x, y, Graphics.LEFT|Graphics.TOP);
				flashing = false;
			}
		}
		// それ以外の場合
		else {
			if(!flashing) {
				switch(frame) {
					case 0:
						g.drawImage(game.assets.greenEnemy0, x, y, Graphics.LEFT|Graphics.TOP);
						break;

					case 1:
						g.drawImage(game.assets.greenEnemy1, x, y, Graphics.LEFT|Graphics.TOP);
						break;
				}
			} else {
				g.drawImage(game.assets.greenEnemy2, x, y, Graphics.LEFT|Graphics.TOP);
				flashing = false;
			}
		}
	}

	/* 方向転換などによる雑魚飛行機移動 */
	public int update() {

		// 段階のリセット
		if(counter == 6) {
			counter = 0;
		}

		// A direction above 5 leaves the plane in place.
		switch(direction) {
			case 0:																	// 右に進める。
				x += 4;
				break;

			case 1:																	// 左に進める。
				x -= 4;
				break;

			case 2:																	// 右斜め下に進める。
				x += 4;
				y++;
				break;

			case 3:																	// 左斜め下に進める。
				x -= 4;
				y++;
				break;

			case 4:																	// 右斜め上に進める。
				x += 4;
				y--;
				break;

			case 5:																	// 左斜め上に進める。
				x -= 4;
				y--;
				break;
		}

		// 特殊移動方向へ変更処理
		// 移動中の段階では、画面端に近づいたら次の段階へ進める
		if(counter != 0) {
			// While a stage is active, every update inside the edge band (x > 98, x < 10, y < 13
			// or y > 75) advances counter again. Staying near an edge therefore advances it on
			// consecutive calls.
			if(kind == 1 && (x > 98 || x < 10 || y < 13 || y > 75)) {
				counter++;
				return counter;
			} else {
				return 0;
			}
		}

		// 最初の段階では、画面右寄りに達したら次の段階へ進める
		if(kind == 1 && x > 88) {
			counter++;
			return counter;
		} else {
			return 0;
		}
	}

	/* 当たり判定 */
	public boolean hitTest(int myX, int myY) {
		boolean hit = false;

		// 飛行機の画像に比べ、判定を小さくする
		int[] myRect = new int[] {x+2, y+3, x+2+12, y+3+12};

		// The box spans x+2 to x+14 inclusive and y+3 up to but not including y+15.
		if((myRect[0] <= myX && myX <= myRect[2])
				&& (myRect[1] <= myY && myY < myRect[3])) {
			hit = true;
		}

		return hit;
	}
}
