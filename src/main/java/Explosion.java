/*
 * One explosion effect drawn at a fixed spot, where frame picks one of three destroy-effect images
 * from the parent game's assets.
 */
import javax.microedition.lcdui.Graphics;

public class Explosion {
	public HangGlider1 game = null;										// Gliderへの参照
	public int x = 0;																// 描画xy座標
	public int y = 0;
	public int frame = 0;																	// 表示するアニメフレーム用

	/* コンストラクタ */
	public Explosion(HangGlider1 parent, int x, int y) {
		// 引数の設定
		this.game = parent;
		this.x = x;
		this.y = y;
	}

	/* 爆発の描画 */
	public void draw(Graphics g) {
		// A frame outside 0 to 2 draws nothing, so the effect disappears from view.
		switch(frame) {
			case 0:
				g.drawImage(
					game.assets.destroyEffect0, x, y,
					Graphics.TOP | Graphics.LEFT);
				break;

			case 1:
				g.drawImage(
					game.assets.destroyEffect1, x, y,
					Graphics.TOP | Graphics.LEFT);
				break;

			case 2:
				g.drawImage(
					game.assets.destroyEffect2, x, y,
					Graphics.TOP | Graphics.LEFT);
				break;
		}
	}
}
