/*
 * A drifting item ball. move shifts it 4 px sideways and 1 px down per call, and draw takes one of
 * three images from the parent game's assets, chosen by kind.
 */
import javax.microedition.lcdui.Graphics;

public class Balloon {
	public HangGlider1 game = null;											// Glider1への参照
	public int x = 0;																	// 座標
	public int y = 0;
	public int kind = 0;																// 武器ボールの種類
	public int direction = 0;																	// 移動方向(右または左)
	public boolean turned = false;															// フラグ

	/* コンストラクタ */
	public Balloon(HangGlider1 parent, int x, int y, int direction, int kind) {
		// 引数をフィールドに設定
		this.game = parent;
		this.x = x;
		this.y = y;
		// 移動方向の指定(0:右斜め下、1:左斜め下)
		this.direction = direction;
		// 武器ボールの種類を設定
		this.kind = kind;
	}


	/* 武器ボールの描画 */
	public void draw(Graphics g) {
		// Each kind draws the image with the same index, and a kind outside 0 to 2 draws nothing.
		switch(kind) {
			case 0:
				// 爆弾玉の描画
				g.drawImage(
					game.assets.weaponBallImages[0], x, y,
					Graphics.TOP | Graphics.LEFT);
				break;

			case 1:
				// パワーアップ玉の描画
				g.drawImage(
					game.assets.weaponBallImages[1], x, y,
					Graphics.TOP | Graphics.LEFT);
				break;

			case 2:
				// HPアップ玉の描画
				g.drawImage(
					game.assets.weaponBallImages[2], x, y,
					Graphics.TOP | Graphics.LEFT);
				break;
		}
	}

	/* 武器ボールの移動 */
	public void move() {
		// A direction other than 0 or 1 leaves the ball where it is.
		switch(direction) {
			case 0:																	// 右斜め下に進める。
				x += 4;
				y += 1;
				break;

			case 1:																	// 左斜め下に進める。
				x -= 4;
				y += 1;
				break;
		}
	}
}
