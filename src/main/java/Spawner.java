/*
 * Schedules enemy waves over time. A SpawnTask calls update every 900 ms; update counts ticks, now
 * and then picks a random formation, and spreads its spawns over later calls through phase. At
 * fixed ticks it places Planes and Bird2 flyers for two boss stages. It only writes into the
 * public fixed-size arrays, so a new enemy replaces whatever was in its slot. SpawnTask lets other
 * code stop the Timer, and restartTimer starts a fresh one.
 */
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Spawner {

    public HangGlider1 game;
    public SpawnTask timerTask;

    /**
     * update writes only slots 0 to 10 here; slots 0 to 9 are used by the second boss stage and
     * slot 10 by the periodic extra spawn.
     */
    public Bird2[] flyers = new Bird2[20];
    /**
     * Patterns write slots 0 to 9 and the periodic extra spawn writes slot 10.
     */
    public Bird[] birds = new Bird[20];
    /**
     * update fills slots 0 to 8. Slot 8 holds the kind 1 plane, and while it is non-null the
     * regular waves stay off.
     */
    public Plane[] planes = new Plane[11];
    public Missile[] enemyShots = new Missile[5];

    public int screenWidth = 128;
    public int screenHeight = 128;
    /**
     * Grid coordinates in steps of 4 pixels. With 128 pixels each array holds 32 entries, from 0
     * to 124.
     */
    public int[] columnX;
    public int[] rowY;
    public int[] levelTypes = {1,3,2,3,1,2,2,3,1,2,3,2,1,2,3,2,1,3,1,2,3,4,4,4,4,4,4,4};
    public int[][] levelPatterns = {{1,2,3,4,5,6,7,8,9,10,11,31,30,29,28,27,26,25,24,23,22,13,14,15,16,17,18,19},
                             {20,7,2,18,30,5,15,27,10,25,13,10,5,20,2,30,25,12,15,2,22,3,25,29,8,17,20,10}};

    public int level;
    /**
     * Counts update calls. With the 1 s delay and 900 ms period, tick 317 comes about 1 + 316 ×
     * 0.9 ≈ 285 seconds after the timer starts.
     */
    public int tick = 0;

    public Random random;
    /**
     * Runs from 1 to 90 and then wraps to 0. It paces both pattern picks and the periodic extra
     * spawn.
     */
    public int spawnCounter = 0;
    /**
     * Step index within the current pattern. pattern 0 means no formation is in progress.
     */
    public int phase = 0;
    public int pattern = 0;

    public int progressX = 15;
    

    public Spawner(HangGlider1 g,int _level) {
	game = g;
	level = _level;
	random = new Random();
	// calls update() every 900 ms after a one second delay
	timerTask = new SpawnTask() {

		// Each task owns its own Timer. Creating the task schedules it at once, and stopTimer
		// nulls the Timer so repeated calls return early.
		Timer timer = new Timer();
		
		{
                    timer.schedule(this, 1000, 900);
                }

		public void run() {
			update();
		}

		public void stopTimer() {

		   if(timer == null)
		       return;
		   timer.cancel();
                   timer = null;
		}
	};
	// Ceiling division, so that a width that is not a multiple of 4 still gets an entry for its
	// last partial cell.
	if(screenWidth % 4 == 0)
	    columnX = new int[screenWidth/4];
        else
	    columnX = new int[screenWidth/4 + 1];
	if(screenHeight % 4 == 0)
	    rowY = new int[screenHeight/4];
        else
            rowY = new int[screenHeight/4 + 1];

	for(int i = 0;i < columnX.length; ++i)
       	    columnX[i] = i*4;
	for(int i = 0;i < rowY.length; ++i)
	    rowY[i] = i*4;
    }

    /**
     * Builds a new task and Timer with the same schedule. The previous task is not stopped here,
     * so unless it is cancelled first, two timers would both call update.
     */
    public void restartTimer() {
        timerTask = new SpawnTask() {

		Timer timer = new Timer();
		
		{
                    timer.schedule(this, 1000, 900);
                }

		public void run() {
			update();
		}

		public void stopTimer() {

		   if(timer == null)
		       return;
		   timer.cancel();
                   timer = null;
		}
	};
    }

    public void update() {

	++tick;

	// regular waves pause while the boss stages run
	if((tick < 305 || (tick > 350 && tick < 610)) && planes[8] == null) {
        ++spawnCounter;
	// True when spawnCounter is 10, 25, 40, 55, 70 or 85, so a new pattern starts every 15 calls.
	// The >>> 1 clears the sign bit, so the result is 1 to 14.
	if(spawnCounter % 15 - 10 == 0) {
	    pattern = (random.nextInt() >>> 1) % 14 + 1;
	    phase = 0;
	}


	// Each pattern spawns one step per call while phase is below its length, and the next call
	// sets pattern 0. The longest, pattern 5, takes 11 calls and so ends before the next pick.
	switch(pattern) {

	    case 1: {
		if(phase < 3) {
			
		 switch(phase) {

		    case 0:
			birds[0] = new Bird(game,-11,-11,8,0);
			birds[1] = new Bird(game,128,-11,7,0);
		     	birds[2] = new Bird(game,-11,110,10,0);
		     	birds[3] = new Bird(game,128,110,9,0);
			break;

		    case 1:
			birds[4] = new Bird(game,-11,-11,8,0);
			birds[5] = new Bird(game,128,-11,7,0);
		     	birds[6] = new Bird(game,-11,110,10,0);
		     	birds[7] = new Bird(game,128,110,9,0);
			break;

		    case 2:
			birds[8] = new Bird(game,-11,-11,8,0);
			birds[9] = new Bird(game,128,-11,7,0);
			break;
		}
		 ++phase;
		} else
		 pattern = 0;
	     }
	     break;

	    case 2: {
		if(phase < 5) {
		    birds[phase] = new Bird(game,-11,-11,8,0);
		    birds[phase+5] = new Bird(game,128,-11,7,0);
		    ++phase;
		} else
		 pattern = 0;
             }
             break;

	    case 3: {
		if(phase < 3) {

		    switch(phase) {

			case 0:
			    birds[0] = new Bird(game,57,-11,0,0);
			    break;
		        case 1:
			    birds[1] = new Bird(game,37,-11,0,0);
			    birds[2] = new Bird(game,77,-11,0,0);
		  	    break;
		        case 2:
			    birds[3] = new Bird(game,17,-11,0,0);
			    birds[4] = new Bird(game,97,-11,0,0);
			    break;
		    }
		    ++phase;
		} else 
	 	    pattern = 0;
	    }
	    break;

	    // Spawns only at phases 0 and 3, so phases 1 and 2 leave a gap of two calls between the
	    // rows.
	    case 4: {
		if(phase < 4) {
		    if(phase == 0) {
	 	    	birds[0] = new Bird(game,57,-11,1,0);
	 	    	birds[1] = new Bird(game,27,-11,1,0);
		    	birds[2] = new Bird(game,87,-11,1,0);
		    }
		    if(phase == 3) {
		        birds[3] = new Bird(game,37,-11,1,0);
		    	birds[4] = new Bird(game,77,-11,1,0);
		    }
		    ++phase;

		} else
		    pattern = 0;

	    }
	    break;
	
	    case 5: {
	      if(phase < 10) {
		if(phase < 5) {
		    birds[phase] = new Bird(game,10,-11,4,0);
		} else {
		    birds[phase] = new Bird(game,108,-11,4,0);
	            }
		    ++phase;
	   	} else
		    pattern = 0;
	    }
	    break;

	    case 6: {
		if(phase < 5) {
		    // y is 10, 25, 40, 55, 70 for phases 0 to 4, with mirrored pairs entering from each
		    // side. Pattern 7 uses the same rows in reverse order.
		    birds[phase] = new Bird(game,-11,(phase+1)*15-5,3,0);
		    birds[phase+5] = new Bird(game,128,(phase+1)*15-5,2,0);
		    ++phase;
		} else
		 pattern = 0;
            }
            break;

	    case 7: {
		if(phase < 5) {
		    birds[phase] = new Bird(game,-11,70-phase*15,3,0);
		    birds[phase+5] = new Bird(game,128,70-phase*15,2,0);
		    ++phase;
		} else
		 pattern = 0;
            }
            break;

	    case 8: {
		if(phase < 5) {
		    // x is 9, 33, 57, 81, 105 for phases 0 to 4.
		    birds[phase] = new Bird(game,(phase+1)*24-8-7,-11,0,0);
		    ++phase;
		} else 
		    pattern = 0;
	    }
	    break;

	    case 9: {
		if(phase < 3) {

		    switch(phase) {

			case 0:
			    birds[0] = new Bird(game,57,-11,4,0);
			    break;
		        case 1:
			    birds[1] = new Bird(game,37,-11,4,0);
			    birds[2] = new Bird(game,57,-11,4,0);
			    birds[3] = new Bird(game,77,-11,4,0);
		  	    break;
		        case 2:
			    birds[4] = new Bird(game,17,-11,4,0);
			    birds[5] = new Bird(game,44,-11,4,0);
			    birds[6] = new Bird(game,70,-11,4,0);
			    birds[7] = new Bird(game,97,-11,4,0);
			    break;
		    }
		    ++phase;
		} else 
		    pattern = 0;
	    }
	    break;

	    case 10: {
		if(phase < 5) {
		    birds[phase] = new Bird(game,-11,110,10,0);
		    birds[phase+5] = new Bird(game,128,110,9,0);
		    ++phase;
		} else
	            pattern = 0;
	    }
	    break;

	    case 11: {
		if(phase < 6) {
		
		    switch(phase) {

			case 0:
			    birds[phase] = new Bird(game,-11,29,3,0);
	 		    break;
		        case 1:
			    birds[phase] = new Bird(game,128,29,2,0);
			    break;
		        case 2:
			    birds[phase] = new Bird(game,-11,61,3,0);
			    break;
		        case 3:
			    birds[phase] = new Bird(game,128,61,2,0);
			    break;
		        case 4:
			    birds[phase] = new Bird(game,57,-11,0,0);
			    break;
		        case 5:
			    birds[phase] = new Bird(game,57,110,11,0);
			    break;
		    }
		    ++phase;
		 } else
	                pattern = 0;
            }
	    break;

            case 12: {
		if(phase < 6) {

		    switch(phase) {

			case 0:
			    birds[phase] = new Bird(game,17,-11,0,0);
			    break;
		        case 1:
			    birds[phase] = new Bird(game,41,110,11,0);
			    break;
		        case 2:
			    birds[phase] = new Bird(game,73,-11,0,0);
			    break;
		        case 3:
			    birds[phase] = new Bird(game,97,110,11,0);
			    break;
		        case 4:
			    birds[phase] = new Bird(game,-11,45,3,0);
			    break;
		        case 5:
			    birds[phase] = new Bird(game,128,45,2,0);
			    break;
		   }
		   ++phase;
		} else
 		    pattern = 0;
               }
	       break;

	    case 13: {
		if(phase < 5) {
		    birds[phase] = new Bird(game,-11,-11,8,0);
		    birds[phase+5] = new Bird(game,128,110,9,0);
		    ++phase;
		} else
	            pattern = 0;
	    }
	    break;

	    case 14: {
		if(phase < 5) {
		    birds[phase] = new Bird(game,128,-11,7,0);
		    birds[phase+5] = new Bird(game,-11,110,10,0);
		    ++phase;
		} else
	            pattern = 0;
	    }
	    break;
	}

	// At counter 30, 60 and 90 a Bird2 spawns at x 0 to 49 and a kind 1 Bird at x 60 to 109. The
	// Bird's motion is 5 or 6, drifting right or left while falling 1 pixel per move.
	if(spawnCounter % 30 == 0) {
	    flyers[10] = new Bird2(game,(random.nextInt() >>> 1) % 50,-13,(random.nextInt() >>> 1) % 2 + 3,1);
	    birds[10] = new Bird(game,(random.nextInt() >>> 1) % 50 + 60,-13,(random.nextInt() >>> 1) % 2 + 5,1);
	}

	// 90 is a multiple of both 15 and 30, so every cycle repeats the same pick and extra-spawn
	// points.
	if(spawnCounter >=90)
	    spawnCounter = 0;

}

	// First boss stage. While the kind 1 Plane is in planes[8], regular waves stay paused.
	if (tick > 316 && tick <= 321) {

	    // Between the tick 304 cutoff and this stage there are 12 calls with no regular waves. The
	    // planes form a diamond that enters from the left, and the kind 1 plane goes in its
	    // centre.
	    switch(tick) {
	 	case 317:
		    planes[0] = new Plane(game,-11,30,0,0);
		    break;
		case 318:
		    planes[1] = new Plane(game,-11,20,0,0);
		    planes[2] = new Plane(game,-11,40,0,0);
		    break;
		case 319:
		    planes[3] = new Plane(game,-11,10,0,0);
		    planes[8] = new Plane(game,-14,28,0,1);
		    planes[4] = new Plane(game,-11,50,0,0);
		    break;
		case 320:
		    planes[5] = new Plane(game,-11,20,0,0);
		    planes[6] = new Plane(game,-11,40,0,0);
		    break;
		case 321:
		    planes[7] = new Plane(game,-11,30,0,0);
		    break;
	    }
       }

       // Regular waves stopped at tick 610. Kind 2 flyers fill a three-wide formation over four
       // calls, and one kind 0 flyer goes in the middle at tick 633.
       if (tick > 630 && tick <= 634) {

	    switch(tick) {
		case 631:
		    flyers[0] = new Bird2(game,57,-11,5,2);
		    break;
		case 632:
		    flyers[1] = new Bird2(game,37,-11,5,2);
		    flyers[2] = new Bird2(game,57,-11,5,2);
		    flyers[3] = new Bird2(game,77,-11,5,2);
		    break;
		case 633:
		    flyers[4] = new Bird2(game,37,-11,5,2);
		    flyers[9] = new Bird2(game,55,-11,5,0);
		    flyers[5] = new Bird2(game,77,-11,5,2);
		    break;
		case 634:
		    flyers[6] = new Bird2(game,37,-11,5,2);
		    flyers[7] = new Bird2(game,57,-11,5,2);
		    flyers[8] = new Bird2(game,77,-11,5,2);
		    break;
	    }
        }
		    
		       // Plays seven ticks before the second boss stage spawns.
		       if (tick == 624) {
			    game.assets.bossSound.play(1);
			}
		    // The progress marker moves 1 px right every 10 ticks up to tick 640. Starting at 15,
		    // it reaches 79 and then stays there.
		    if(tick <= 640) {
		if (tick % 10 == 0) 
		   ++progressX;
	    }
		}

    /* Timer task type of both spawner tasks, so that the game canvas can stop their Timer */
    public static abstract class SpawnTask extends TimerTask {
	public abstract void stopTimer();

	/**
	 * Cancels the whole Timer through stopTimer, not just this task, so no further run on that
	 * Timer happens.
	 */
	public void cancelTimer() {
	    stopTimer();
	}
    }
    }
