/**
 * Tests whether an attack point lies in a hit box offset from the given (x, y), not from posX and
 * posY. The box is x+4 to x+13 inclusive and 8 px tall, and variant 1 moves it 1 px right.
 */
public class CollisionBox {
	public int hitState = 0;
	public int health = 0;
	public int variant = 0;													// 判定領域の変更用
	public int posX = 0;
	public int phase = 0;																// 段階
	public int posY = 0;
	public int bombs = 3;																// 残りボム数

	/* 種類に合わせた判定領域で当たり判定を行う */
	public boolean hitTest(int x, int y, int attackX, int attackY) {
		boolean hit = false;																// 衝突判定

		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;

		// 判定領域の境界線作成
		switch(variant) {
			case 0:
			case 2:
				left = x + 4;
				right = left + 9;
				top = y + 4;
				bottom = top + 8;

				break;

			case 1:
				left = x + 5;
				right = left + 9;
				top = y + 4;
				bottom = top + 8;

				break;
		}

		// 判定処理
		if((left <= attackX && attackX <= right)
				&& (top <= attackY && attackY < bottom)) {
			hit = true;
		}

		return hit;
	}
}
