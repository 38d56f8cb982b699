/*
 * A player shot or bomb. Kinds 0 to 2 are straight, left and right shots drawn as small yellow
 * bars, and kind 3 is a bomb image.
 */
import javax.microedition.lcdui.Graphics;

public class Pickup {
	public HangGlider1 game = null;									// Glider1への参照
	public int x = 0;															// xy座標
	public int y = 0;
	public int counter = 0;													// カウンタ
	public int kind = 0;														// 種類

	/* コンストラクタ */
	public Pickup(HangGlider1 parent, int ballX, int ballY, int kind) {
		// 画面情報の取得
		this.game = parent;
		this.y = ballY;
		this.kind = kind;

		// Side shots start 2 px off ballX, then spread 5 px per move, so after three moves a left
		// shot is 17 px left of ballX. An unknown kind keeps x at 0.
		switch(kind) {
			case 0:
				// 中央の弾の場合
				this.x = ballX;
				break;

			case 1:
				// 左側の弾の場合
				this.x = ballX - 2;
				break;

			case 2:
				// 右側の弾の場合
				this.x = ballX + 2;
				break;

			case 3:
				// 爆弾
				this.x = ballX;
		}
	}

	/* 武器弾の描画 */
	public void draw(Graphics g) {
		switch(kind) {
			case 0:
				g.setColor(0, 0, 0);
				g.fillRoundRect(x, y, 4, 6, 2, 3);
				g.setColor(255, 255, 0);
				g.fillRect(x+1, y+1, 2, 4);
				break;

			case 1:
				g.setColor(0, 0, 0);
				g.fillRoundRect(x, y, 4, 6, 2, 3);
				g.setColor(255, 255, 0);
				g.fillRect(x+1, y+1, 2, 4);
				break;

			case 2:
				g.setColor(0, 0, 0);
				g.fillRoundRect(x, y, 4, 6, 2, 3);
				g.setColor(255, 255, 0);
				g.fillRect(x+1, y+1, 2, 4);
				break;

			case 3:
				// 爆弾
				g.drawImage(game.assets.weaponBombImage, x, y, Graphics.TOP | Graphics.LEFT);
				break;
		}
	}

	/* 武器弾の移動 */
	public void move() {
		// Shots climb 8 px per move and the bomb climbs 20. A kind outside 0 to 3 never moves.
		switch(kind) {
			case 0:
				y -= 8;
				break;

			case 1:
				x -= 5;
				y -= 8;
				break;

			case 2:
				x += 5;
				y -= 8;
				break;

			case 3:
				// 爆弾
				y -= 20;
				break;
		}
	}
}
