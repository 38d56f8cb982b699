/*
 * Models one enemy bird. move shifts it by a fixed step chosen by its motion code, draw shows one
 * of two animation frames or a hit image, and hitTest checks a point against a box inside the
 * sprite. After draw shows the hit image it clears flashing, so each flash lasts one drawn frame.
 */
import javax.microedition.lcdui.Graphics;

public class Bird {

    public HangGlider1 game;
    public int x,y;
    public int motion = 0;
    public int hitPoints;
    public int kind;
    public boolean flashing = false;

    /**
     * Kind 0 has 1 hit point and the yellow images. Any other kind has 2 hit points and the blue
     * ones.
     */
    public Bird(HangGlider1 g,int _x,int _y,int _motion,int _kind) {
	game = g;
	x = _x;
	y = _y;
	motion = _motion;
	kind = _kind;
	if(kind == 0) {
		hitPoints = 1;
	} else {
		hitPoints = 2;
	}
    }	    
    
    /**
     * x,y is the top-left corner. A frame other than 0 or 1 draws nothing unless flashing.
     */
    public void draw(Graphics g, int frame) {
	if(kind == 0) {
		if(!flashing) {
			switch(frame) {
	            	case 0:
		    	    g.drawImage(game.assets.yellowSpecialEnemy0,x,y,Graphics.TOP | Graphics.LEFT);
		    	    break;
	            	case 1:
		    	    g.drawImage(game.assets.yellowSpecialEnemy1,x,y,Graphics.TOP | Graphics.LEFT);
		    	    break;
			}
		} else {
		    g.drawImage(game.assets.yellowSpecialEnemy2,x,y,Graphics.TOP | Graphics.LEFT);
		    flashing = false;
		}
	}else {
		if(!flashing) {
			switch(frame) {
	            	case 0:
		    	    g.drawImage(game.assets.blueEnemy0,x,y,Graphics.TOP | Graphics.LEFT);
		    	    break;
	            	case 1:
		    	    g.drawImage(game.assets.blueEnemy1,x,y,Graphics.TOP | Graphics.LEFT);
		    	    break;
			}
		} else {
		    g.drawImage(game.assets.blueEnemy2,x,y,Graphics.TOP | Graphics.LEFT);
		    flashing = false;
		}
	
	}

    }


    /**
     * Each call moves one fixed step. A motion code outside 0 to 11 leaves the bird still. For
     * example, motion 7 from (128,-11) goes to (124,-7), which is down and to the left.
     */
    public void move() {
	switch(motion) {
	    case 0:
		y+=4;
		break;
	    case 1:
		y+=12;
		break;
	    case 2:
		x-=4;
		break;
	    case 3:
		x+=4;
		break;
	    case 4:
		y+=6;
		break;
	    case 5:
		x+=4;
		++y;
		break;
	    case 6:
		x-=4;
		++y;
		break;
	    case 7:
		x-=4;
		y+=4;
		break;
	    case 8:
		x+=4;
		y+=4;
		break;
	    case 9:
		x-=4;
		y-=4;
		break;
	    case 10:
		x+=4;
		y-=4;
		break;
	    case 11:
		y-=4;
		break;
	}
    }

    /**
     * The parameters shadow the fields, so this.x is the bird's own x. For a bird at (10,20) the
     * box covers x 12 to 24 inclusive and y 23 to 34, so (12,23) hits and (12,35) misses.
     */
    public boolean hitTest(int x,int y) {
	boolean hit = false;

	if (this.x + 2 <= x && x <= this.x + 14 && this.y + 3 <= y && y < this.y + 15)
            hit = true;

        return hit;


    }
}
