import javax.microedition.lcdui.Graphics;

public class Missile {
	public int x = 0;																	// 発射初期xy座標
	public int y = 0;
	public int targetX = 0;															// 目標xy座標
	public int targetY = 0;
	public int stepX = 0;																// 横軸の移動距離(誘導ミサイルのx軸用)
	public int steps = 0;																// 移動回数

	/* コンストラクタ */
	public Missile(int x, int y, int targetX, int targetY) {
		// 引数の設定
		this.x = x;
		this.y = y;
		this.targetX = targetX;
		this.targetY = targetY;

		// Integer division truncates toward zero. For example, from (10, 0) to (50, 40): steps =
		// 5 and stepX = 8.
		stepX = targetX - x;
		steps = (Math.abs(y-targetY)) / 8;
		if(steps > 1) {
			stepX /= steps;
		} else {
			// When steps is 0 or 1 (less than 16 px vertically), x moves 4 px right whatever the
			// target.
			stepX = 4;
		}
	}

	/* ミサイルの描画 */
	public void draw(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRoundRect(x, y, 4, 6, 4, 5);
		g.setColor(255, 0, 0);
		g.fillRoundRect(x+1, y+1, 2, 4, 3, 4);
	}

	/* ミサイルの移動 */
	public void move() {
		x += stepX;
		// Every move goes 8 px down.
		y += 8;
	}
}
