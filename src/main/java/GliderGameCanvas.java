/*
 * Runs the in-game screen of a shooter on a 128 x 128 full-screen canvas. A TickTask calls
 * updateGame every 300 ms. Each call resolves collisions, moves every entity held in fixed slot
 * arrays (shared with the spawner or owned here), fires enemy shots, tests for stage clear and
 * then repaints synchronously. paint draws one of four screens chosen by gameState and advances
 * per-frame counters such as explosion frames and the clear and game-over animations. keyPressed
 * is gated by inputReady, which paint raises and most key paths lower, so input is taken about
 * once per drawn frame. Leaving the game cancels both timers, nulls every slot, swaps image sets
 * and hands the display to the menu canvas.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * FullCanvas from the Nokia UI API covers the whole screen and reports the two soft keys as the
 * KEY_SOFTKEY1 and KEY_SOFTKEY2 key codes. keyPressed uses those codes for the bomb, the pause
 * prompt and confirming a choice.
 */
public class GliderGameCanvas extends FullCanvas {

    /**
     * Owning MIDlet. Every image, sound and the menu canvas used by this class is reached through
     * it, so it must have its assets loaded before the constructor runs.
     */
    public HangGlider1 midlet;
    /**
     * Player projectile slots. Slots 0..14 hold shots, filled singly, in pairs or in triples
     * depending on the weapon phase, and slot 15 is kept for the bomb. A null entry is a free
     * slot. Movement frees shots that leave the screen, and the collision passes free shots that
     * hit something.
     */
    public Pickup[] bullets;
    /**
     * Fifteen blast slots shared by every kind of kill. A kill only happens when a slot here is
     * free, so with all 15 busy no enemy can die and no contact hit can land that tick. paint, not
     * updateGame, advances and frees these slots.
     */
    public Explosion[] explosions;
    /**
     * Checked against 5 before a volley is fired. keyPressed raises it once per volley, and it is
     * lowered once for each shot slot that movement or a hit frees.
     */
    public int activeBullets;
    /**
     * Raised each time fireEnemyShots fills one of the spawner's five enemy shot slots.
     */
    public int enemyShotCount;
    /**
     * Slot 0 receives drops from the flyer carrier and slot 1 from the bird carrier.
     */
    public Balloon[] powerUpsOnScreen;
    /**
     * One point for each enemy destroyed by bullet, bomb or contact and for each balloon
     * collected. A formation leader scores once even when its members explode with it. The value
     * is handed to menuCanvas when the game over screen is left.
     */
    public int score = 0;
    public Spawner spawner;
    public final int DIR_NONE = 0;
    public final int DIR_LEFT = 1;
    public final int DIR_RIGHT = 2;
    public final int DIR_UP = 3;
    public final int DIR_DOWN = 4;
    /**
     * 0 is play, 1 stage cleared, 2 game over and 3 the quit prompt. paint and keyPressed both
     * switch on it. updateGame never reads it, so enemies keep moving under the clear and
     * game-over panels until a key stops the timer.
     */
    public int gameState = 0;
    public final int FRAME_IDLE = 0;
    public final int FRAME_A = 1;
    public final int FRAME_B = 2;
    public final int FRAME_C = 3;
    /**
     * Handshake between paint and keyPressed. It starts false, so no key counts until paint first
     * draws the player with invulnerableTicks at 0, or draws a screen that accepts input.
     */
    public boolean inputReady = false;
    /**
     * True while the next bomb may still deal its single damage pass. The bomb block in updateGame
     * lowers it after that pass and raises it again when the bomb slot is freed.
     */
    public boolean bombDamageReady = true;
    /**
     * Quit prompt selection: 1 is Yes and 2 is No. It starts at 2, and nothing resets it when the
     * prompt opens, so the prompt shows the choice made last time.
     */
    public int menuChoice = 2;
    /**
     * Used for the clip and repaint area. Much of the drawing uses literal positions such as the
     * panel at y 128 and the warning at x 64, so changing these two alone does not resize the
     * layout.
     */
    public int screenWidth = 128;
    public int screenHeight = 128;
    /**
     * Player state: posX and posY are grid indices; variant is the sprite tilt 0..2; hitState 4
     * flags a fresh hit; health is 0..10; bombs is the bomb stock 0..3; phase is the weapon level
     * 0..2.
     */
    public CollisionBox player;
    /**
     * Lookup tables from grid index to pixel coordinate. They are the spawner's own arrays, taken
     * by reference, so both sides see the same data. player.posX indexes columnX and player.posY
     * indexes rowY. rowY also drives scrolling, because animFrame and levelPatterns[1] step
     * through its indices.
     */
    public int[] columnX;
    public int[] rowY;
    /**
     * Current game-loop task. A Timer that has been cancelled cannot schedule again, so every
     * resume and restart builds a new TickTask instead of reusing this one.
     */
    public TickTask tickTimer;
    /**
     * Scroll phase. It cycles through 0..rowY.length-1 once per tick. Its parity chooses the
     * background tile offset, and even values show the progress marker.
     */
    public int animFrame;
    /**
     * Counts down once per tick from 10 after resetPlayer. While it is not 0, paint draws the
     * player only on odd values and never re-enables input, and updateGame steps posY toward row
     * 22.
     */
    public int invulnerableTicks;
    /**
     * Flips between 0 and 1 at the start of every updateGame and is passed to each enemy's draw
     * call.
     */
    public int frameParity;
    /**
     * Counts the paints made during the warning window, and the warning image is drawn on even
     * counts. It is only reset in resetPlayer, so it carries on from the count it reached in an
     * earlier stage.
     */
    public int blinkCount;
    /**
     * Step of the stage clear animation. paint advances it from 0 to 4 and then holds the last
     * picture.
     */
    public int clearFrame;
    /**
     * Step of the game over animation. paint advances it from 0 to 3 and then holds the last
     * picture.
     */
    public int gameOverFrame;
    /**
     * Shared source for enemy fire and balloon drops. Every use shifts nextInt() right by one
     * without sign before taking %, which makes the value non-negative. A plain % on a negative
     * int can give a negative remainder such as -1 or -2, which would never equal 1 and could not
     * index arrays.
     */
    public Random random;

    /**
     * Order matters here. The spawner must exist before its coordinate tables are shared, and
     * resetPlayer runs last because it writes into both player and spawner. The TickTask starts
     * its timer as soon as it is built, so the first updateGame follows 300 ms after this line.
     */
    public GliderGameCanvas(HangGlider1 midlet) {
        this.bullets = new Pickup[16];
        this.explosions = new Explosion[15];
        this.powerUpsOnScreen = new Balloon[2];
        this.midlet = midlet;
        this.random = new Random();
        this.tickTimer = new TickTask();
        this.player = new CollisionBox();
        this.spawner = new Spawner(midlet, 0);
        this.columnX = this.spawner.columnX;
        this.rowY = this.spawner.rowY;
        // Loads the tiles that drawBackground reads through jungleImages, both the base tile 0 and
        // the scenery images picked by levelTypes.
        midlet.assets.loadJungleImages();
        resetPlayer();
    }

    /**
     * Starts a new game from the first level. It clears score and weapon phase, refills the bomb
     * stock to 3 and raises the bomb damage flag. columnX and rowY are read from the spawner again
     * so this canvas draws with whatever tables it holds now. A new TickTask is needed because a
     * cancelled Timer cannot be reused. restartTimer is called on the spawner, and resetPlayer
     * then sets up the stage itself.
     */
    public void restart() {
        this.player.phase = 0;
        this.spawner.level = 0;
        this.score = 0;
        this.columnX = this.spawner.columnX;
        this.rowY = this.spawner.rowY;
        this.player.bombs = 3;
        this.bombDamageReady = true;
        this.tickTimer = new TickTask();
        this.spawner.restartTimer();
        resetPlayer();
    }

    /**
     * Resets the per-stage state and leaves score, bombs, weapon phase and level alone, so it
     * serves both a fresh start and the next stage after a clear. The player starts at grid (14,
     * 26), past row 23, the largest row the keys allow. With invulnerableTicks at 10, updateGame
     * moves posY from 26 to 22, one row on each even count (8, 6, 4, 2). rowY therefore needs at
     * least 27 entries.
     */
    private void resetPlayer() {
        // The stage sound starts every time this runs, including after a stage clear.
        this.midlet.assets.stageSound.play(1);
        this.player.posX = 14;
        this.player.posY = 26;
        this.player.variant = 1;
        this.player.hitState = 3;
        this.player.health = 10;
        this.gameState = 0;
        this.activeBullets = 0;
        this.enemyShotCount = 0;
        this.animFrame = 0;
        this.invulnerableTicks = 10;
        this.frameParity = 0;
        this.blinkCount = 0;
        // Rewinds the spawner's stage counters so its wave schedule starts again from tick 0.
        // progressX 15 puts the progress marker back at its starting x.
        this.spawner.tick = 0;
        this.spawner.spawnCounter = 0;
        this.spawner.phase = 0;
        this.spawner.pattern = 0;
        this.spawner.progressX = 15;
        this.clearFrame = 0;
        this.gameOverFrame = 0;
    }

    @Override
    public void paint(Graphics g) {
        // Each case draws one whole screen. Only state 0 sets the clip and draws a background.
        // Cases 1 to 3 paint only their panel or text, over whatever the canvas last showed.
        switch (this.gameState) {
            case 0:
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                drawBackground(g);
                // The warning blinks while spawner.tick is 624 to 628. blinkCount rises on every
                // paint in that window and the image shows on even values, so it turns on and off
                // with each paint.
                if (this.spawner.tick > 623 && this.spawner.tick <= 628) {
                    this.blinkCount++;
                    if (this.blinkCount % 2 == 0) {
                        g.drawImage(this.midlet.assets.warningImage, 64, 50, Graphics.HCENTER | Graphics.VCENTER);
                    }
                }
                // Draw order sets the layering: balloons, flyers, birds, planes, explosions, enemy
                // shots, then player shots including the bomb, with the panel, score, health,
                // marker and player on top. Each loop's bound matches its array: 20 flyers and
                // birds, 10 planes, 15 explosions, 5 enemy shots and 16 bullets.
                for (int i = 0; i < 2; i++) {
                    if (this.powerUpsOnScreen[i] != null) {
                        this.powerUpsOnScreen[i].draw(g);
                    }
                }
                for (int i = 0; i < 20; i++) {
                    if (this.spawner.flyers[i] != null) {
                        this.spawner.flyers[i].drawFrame(g, this.frameParity);
                    }
                }
                for (int i = 0; i < 20; i++) {
                    if (this.spawner.birds[i] != null) {
                        this.spawner.birds[i].draw(g, this.frameParity);
                    }
                }
                for (int i = 0; i < 10; i++) {
                    if (this.spawner.planes[i] != null) {
                        this.spawner.planes[i].draw(g, this.frameParity);
                    }
                }
                // An explosion lives for three paints. It is drawn at frames 0, 1 and 2, and its
                // slot is freed right after the frame 2 draw. Because paint owns this, explosion
                // slots free up at the paint rate, and kills that need a slot depend on it.
                for (int i = 0; i < 15; i++) {
                    if (this.explosions[i] != null) {
                        this.explosions[i].draw(g);
                        if (this.explosions[i].frame == 2) {
                            this.explosions[i] = null;
                        } else {
                            this.explosions[i].frame++;
                        }
                    }
                }
                for (int i = 0; i < 5; i++) {
                    if (this.spawner.enemyShots[i] != null) {
                        this.spawner.enemyShots[i].draw(g);
                    }
                }
                // The loop runs to 16, so the bomb in slot 15 is drawn alongside the ordinary
                // shots.
                for (int i = 0; i < 16; i++) {
                    if (this.bullets[i] != null) {
                        this.bullets[i].draw(g);
                    }
                }
                // The panel sits on the bottom edge. Bomb icons go at x 86, 100 and 114 for a
                // full stock of 3.
                g.drawImage(this.midlet.assets.interfaceImage, 0, 128, Graphics.BOTTOM | Graphics.LEFT);
                for (int i = 0; i < this.player.bombs; i++) {
                    g.drawImage(this.midlet.assets.bombInterfaceImage, 86 + (i * 14), 113, Graphics.TOP | Graphics.LEFT);
                }
                g.setColor(0, 0, 0);
                // Font.getFont is called on every paint. The small bold monospace face keeps each
                // digit the same width as the score grows.
                g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // The score grows leftward from x 125.
                g.drawString(Integer.toString(this.score), 125, 8, Graphics.BOTTOM | Graphics.RIGHT);
                g.setColor(255, 0, 0);
                // Bar width scales with health, with a different formula above 5. Health 10 gives
                // 7*10-5 = 65 pixels, 6 gives 37, 5 gives 5*6 = 30 and 0 gives an empty bar. So
                // each point above 5 adds 7 pixels and each point up to 5 adds 6.
                if (this.player.health > 5) {
                    g.fillRect(15, 112, (this.player.health * 7) - 5, 4);
                } else {
                    g.fillRect(15, 112, this.player.health * 6, 4);
                }
                // A 2 x 3 yellow stage-progress marker at x = spawner.progressX (15 after
                // resetPlayer), shown on even animFrame values.
                if (this.animFrame % 2 == 0) {
                    g.setColor(255, 255, 0);
                    g.fillRect(this.spawner.progressX, 122, 2, 3);
                }
                // Once invulnerability is over, the player is always drawn and input is
                // re-enabled. A tilt variant set by a left or right key is shown for this one
                // frame and then set back to the level sprite 1.
                if (this.invulnerableTicks == 0) {
                    if (this.player.hitState == 3) {
                        g.drawImage(this.midlet.assets.playerImages[this.player.variant], this.columnX[this.player.posX], this.rowY[this.player.posY], Graphics.TOP | Graphics.LEFT);
                        if (this.player.variant != 1) {
                            this.player.variant = 1;
                        }
                    } else {
                        // hitState 4 marks a fresh hit. The alternate image is shown for this one
                        // frame, then hitState goes back to 3.
                        g.drawImage(this.midlet.assets.playerAltImages[this.player.variant], this.columnX[this.player.posX], this.rowY[this.player.posY], Graphics.TOP | Graphics.LEFT);
                        if (this.player.variant != 1) {
                            this.player.variant = 1;
                        }
                        this.player.hitState = 3;
                    }
                    // This is the only place gameplay input comes back in state 0. While
                    // invulnerableTicks counts down, at most one key gets through and the rest are
                    // ignored.
                    this.inputReady = true;
                    break;
                } else if (this.invulnerableTicks % 2 == 1) {
                    // The player blinks while invulnerable
                    g.drawImage(this.midlet.assets.playerImages[this.player.variant], this.columnX[this.player.posX], this.rowY[this.player.posY], Graphics.TOP | Graphics.LEFT);
                    break;
                }
                break;
            // Stage clear panel. Four nested filled rectangles make a framed box 69 by 53 pixels
            // at (30, 27). clearImages[3] and [4] move 3 pixels right per step, 32 to 35 to 38 and
            // 75 to 78 to 81. The centre picture goes from clearImages[0] to [1] to [2] with [5]
            // over it. From clearFrame 4 on, that picture is held with nextStageImage on top and
            // input is accepted.
            case 1:
                g.setColor(182, 222, 255);
                g.fillRect(30, 27, 69, 53);
                g.setColor(255, 255, 255);
                g.fillRect(31, 28, 67, 52);
                g.setColor(182, 222, 255);
                g.fillRect(34, 31, 61, 46);
                g.setColor(0, 160, 255);
                g.fillRect(35, 32, 59, 44);
                g.setColor(0, 0, 0);
                if (this.clearFrame == 0) {
                    g.drawImage(this.midlet.assets.clearImages[3], 32, 36, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.midlet.assets.clearImages[4], 75, 59, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.midlet.assets.clearImages[0], 64, 50, Graphics.HCENTER | Graphics.VCENTER);
                    this.clearFrame++;
                    break;
                } else if (this.clearFrame == 1) {
                    g.drawImage(this.midlet.assets.clearImages[3], 35, 36, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.midlet.assets.clearImages[4], 78, 59, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.midlet.assets.clearImages[1], 64, 50, Graphics.HCENTER | Graphics.VCENTER);
                    this.clearFrame++;
                    break;
                } else if (this.clearFrame == 2 || this.clearFrame == 3) {
                    g.drawImage(this.midlet.assets.clearImages[3], 38, 36, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.midlet.assets.clearImages[4], 81, 59, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.midlet.assets.clearImages[2], 64, 50, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(this.midlet.assets.clearImages[5], 64, 50, Graphics.HCENTER | Graphics.VCENTER);
                    this.clearFrame++;
                    break;
                } else {
                    g.drawImage(this.midlet.assets.clearImages[3], 38, 36, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.midlet.assets.clearImages[4], 81, 59, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.midlet.assets.clearImages[2], 64, 50, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(this.midlet.assets.clearImages[5], 64, 50, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(this.midlet.assets.nextStageImage, 64, 50, Graphics.HCENTER | Graphics.VCENTER);
                    this.inputReady = true;
                    break;
                }
            // Game over panel in the same frame as the clear panel. gameOverImages[0], [1] and [2]
            // appear on successive paints. From step 3 on, [2] is held with [3] drawn over it, and
            // input is accepted so any key can leave for the rank screen.
            case 2:
                g.setColor(182, 222, 255);
                g.fillRect(30, 27, 69, 53);
                g.setColor(255, 255, 255);
                g.fillRect(31, 28, 67, 52);
                g.setColor(182, 222, 255);
                g.fillRect(34, 31, 61, 46);
                g.setColor(0, 160, 255);
                g.fillRect(35, 32, 59, 44);
                g.setColor(0, 0, 0);
                if (this.gameOverFrame == 0) {
                    g.drawImage(this.midlet.assets.gameOverImages[0], 64, 55, Graphics.HCENTER | Graphics.VCENTER);
                    this.gameOverFrame++;
                    break;
                } else if (this.gameOverFrame == 1) {
                    g.drawImage(this.midlet.assets.gameOverImages[1], 64, 55, Graphics.HCENTER | Graphics.VCENTER);
                    this.gameOverFrame++;
                    break;
                } else if (this.gameOverFrame == 2) {
                    g.drawImage(this.midlet.assets.gameOverImages[2], 64, 55, Graphics.HCENTER | Graphics.VCENTER);
                    this.gameOverFrame++;
                    break;
                } else {
                    g.drawImage(this.midlet.assets.gameOverImages[2], 64, 55, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(this.midlet.assets.gameOverImages[3], 64, 55, Graphics.HCENTER | Graphics.VCENTER);
                    this.inputReady = true;
                    break;
                }
            // Quit prompt drawn as outlined text. Each label is first drawn in black at four
            // one-pixel offsets and then once in the centre on top. 16777215 is 0xFFFFFF and
            // 16711680 is 0xFF0000 in the packed RGB form that setColor(int) takes, so the chosen
            // option is red and the rest is white.
            case 3:
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0);
                g.drawString("Quit to Menu", 65, 38, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Quit to Menu", 63, 38, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Quit to Menu", 64, 39, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Quit to Menu", 64, 37, Graphics.TOP | Graphics.HCENTER);
                if (this.menuChoice == 2) {
                    g.setColor(0);
                }
                g.drawString("No", 72, 58, Graphics.TOP | Graphics.LEFT);
                g.drawString("No", 70, 58, Graphics.TOP | Graphics.LEFT);
                g.drawString("No", 71, 59, Graphics.TOP | Graphics.LEFT);
                g.drawString("No", 71, 57, Graphics.TOP | Graphics.LEFT);
                g.setColor(0);
                if (this.menuChoice == 1) {
                    g.setColor(0);
                }
                g.drawString("Yes", 39, 58, Graphics.TOP | Graphics.LEFT);
                g.drawString("Yes", 37, 58, Graphics.TOP | Graphics.LEFT);
                g.drawString("Yes", 38, 59, Graphics.TOP | Graphics.LEFT);
                g.drawString("Yes", 38, 57, Graphics.TOP | Graphics.LEFT);
                g.setColor(16777215);
                g.drawString("Quit to Menu", 64, 38, Graphics.TOP | Graphics.HCENTER);
                if (this.menuChoice == 2) {
                    g.setColor(16711680);
                }
                g.drawString("No", 71, 58, Graphics.TOP | Graphics.LEFT);
                g.setColor(16777215);
                if (this.menuChoice == 1) {
                    g.setColor(16711680);
                }
                g.drawString("Yes", 38, 58, Graphics.TOP | Graphics.LEFT);
                // No timer runs while the prompt is up, so this screen is only drawn when
                // keyPressed asks for a repaint. Input is re-enabled after every such draw.
                this.inputReady = true;
                break;
        }
    }

    /**
     * Tiles jungleImages[0] in columns 32 pixels apart and rows 16 apart. The row loop starts y at
     * rowY[animFrame % 2] and places each tile a further rowY[animFrame % 2] down, so the tile
     * rows jump between two positions as the parity flips. Each scenery item i is then drawn with
     * image levelTypes[i], centred at columnX[levelPatterns[0][i]] and rowY[levelPatterns[1][i]].
     * updateGame steps those row indices every tick, so the items scroll and wrap to index 0.
     */
    public void drawBackground(Graphics g) {
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        // The inner loop runs to screenHeight + 8 because tiles are anchored at their vertical
        // centre, so one more row is needed to cover the bottom edge.
        for (int x = 0; x < this.screenWidth; x += 32) {
            for (int y = this.rowY[this.animFrame % 2]; y < this.screenHeight + 8; y += 16) {
                g.drawImage(this.midlet.assets.jungleImages[0], x, this.rowY[this.animFrame % 2] + y, Graphics.VCENTER | Graphics.LEFT);
            }
        }
        for (int i = 0; i < this.spawner.levelTypes.length; i++) {
            g.drawImage(this.midlet.assets.jungleImages[this.spawner.levelTypes[i]], this.columnX[this.spawner.levelPatterns[0][i]], this.rowY[this.spawner.levelPatterns[1][i]], Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Picks one enemy index (row 0..10) and lets it fire only when col is 1. That is a 1 in 3
     * chance before tick 350 and 1 in 2 after, so firing gets more frequent later. The flyer,
     * bird and plane at that index each fire if present and above y 70, so one call can add up to
     * three shots. Each shot is aimed at the player's pixel position + (6, -8) and takes the first
     * free of the 5 enemy shot slots. A full set of slots means no shot.
     */
    private void fireEnemyShots() {
        int col;
        int i = 0;
        if (this.spawner.tick < 350) {
            col = (this.random.nextInt() >>> 1) % 3;
        } else {
            col = (this.random.nextInt() >>> 1) % 2;
        }
        // row is drawn from 0..10 separately from col, so only slots 0..10 of each enemy type ever
        // fire, which includes the carriers in slot 10.
        int row = (this.random.nextInt() >>> 1) % 11;
        if (col == 1) {
            int shotSlot = 0;
            // The three searches are independent and each starts from slot 0. When the flyer takes
            // the first free slot, the bird's shot goes into the next free one, and so on. The y <
            // 70 test means enemies whose y is 70 or more never fire.
            while (true) {
                if (shotSlot >= 5) {
                    break;
                } else if (this.spawner.enemyShots[shotSlot] == null && this.spawner.flyers[row] != null && this.spawner.flyers[row].y < 70) {
                    this.spawner.enemyShots[shotSlot] = new Missile(this.spawner.flyers[row].x, this.spawner.flyers[row].y, this.columnX[this.player.posX] + 6, this.rowY[this.player.posY] - 8);
                    this.enemyShotCount++;
                    break;
                } else {
                    shotSlot++;
                }
            }
            for (int shotSlot2 = 0; shotSlot2 < 5; shotSlot2++) {
                if (this.spawner.enemyShots[shotSlot2] == null && this.spawner.birds[row] != null && this.spawner.birds[row].y < 70) {
                    this.spawner.enemyShots[shotSlot2] = new Missile(this.spawner.birds[row].x, this.spawner.birds[row].y, this.columnX[this.player.posX] + 6, this.rowY[this.player.posY] - 8);
                    this.enemyShotCount++;
                    break;
                }
            }
            // The plane search returns when no free slot fits and breaks out to create the shot
            // when one does. The result matches the two searches above.
            while (true) {
                if (i >= 5) {
                    return;
                }
                if (this.spawner.enemyShots[i] == null && this.spawner.planes[row] != null && this.spawner.planes[row].y < 70) {
                    break;
                }
                i++;
            }
            this.spawner.enemyShots[i] = new Missile(this.spawner.planes[row].x, this.spawner.planes[row].y, this.columnX[this.player.posX] + 6, this.rowY[this.player.posY] - 8);
            this.enemyShotCount++;
        }
    }

    @Override
    public void keyPressed(int keyCode) {
        // A key that arrives before paint has re-enabled input is dropped, not queued.
        if (!this.inputReady) {
            return;
        }
        // Both the game action and the raw number key are tested, so 2, 4, 6, 8 and 5 work
        // alongside the navigation keys and fire.
        int action = getGameAction(keyCode);
        switch (this.gameState) {
            case 0:
                // Each press moves one grid cell. posY stays in 0..23 and posX in 0..27. A
                // horizontal move also sets the tilt sprite, 0 for left and 2 for right, which
                // paint shows for one frame.
                if (action == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
                    if (this.player.posY != 0) {
                        this.player.posY--;
                    }
                } else if (action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
                    if (this.player.posY != 23) {
                        this.player.posY++;
                    }
                } else if (action == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
                    if (this.player.posX != 0) {
                        this.player.posX--;
                        this.player.variant = 0;
                    }
                } else if (action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
                    if (this.player.posX != 27) {
                        this.player.posX++;
                        this.player.variant = 2;
                    }
                } else if (keyCode == FullCanvas.KEY_SOFTKEY1) {
                    if (this.player.bombs != 0 && this.bullets[15] == null) {
                        this.bullets[15] = new Pickup(this.midlet, this.columnX[this.player.posX] - 38, this.rowY[this.player.posY] + 20, 3);
                        this.player.bombs--;
                        this.midlet.assets.bombSound.play(1);
                    }
                } else if (action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
                    // Up to five volleys are allowed at once. Phase 0 fires one shot at x + 7 into
                    // the first free of slots 0..4. Phase 1 fires a pair at x + 10 and x + 4 into
                    // the first free pair among (0,1) to (8,9). Phase 2 fires kinds 0, 1 and 2
                    // from x + 7 into the first free triple among (0..2) to (12..14). If no group
                    // is free, nothing is created, but the sound still plays.
                    if (this.activeBullets < 5) {
                        switch (this.player.phase) {
                            case 0:
                                for (int slot = 0; slot < 5; slot++) {
                                    if (this.bullets[slot] == null) {
                                        this.bullets[slot] = new Pickup(this.midlet, this.columnX[this.player.posX] + 7, this.rowY[this.player.posY] - 1, 0);
                                        this.activeBullets++;
                                        break;
                                    }
                                }
                                break;
                            case 1:
                                for (int slot = 0; slot < 10; slot += 2) {
                                    if (this.bullets[slot] == null && this.bullets[slot + 1] == null) {
                                        this.bullets[slot] = new Pickup(this.midlet, this.columnX[this.player.posX] + 10, this.rowY[this.player.posY] - 1, 0);
                                        this.bullets[slot + 1] = new Pickup(this.midlet, this.columnX[this.player.posX] + 4, this.rowY[this.player.posY] - 1, 0);
                                        this.activeBullets++;
                                        break;
                                    }
                                }
                                break;
                            case 2:
                                for (int slot = 0; slot < 15; slot += 3) {
                                    if (this.bullets[slot] == null && this.bullets[slot + 1] == null && this.bullets[slot + 2] == null) {
                                        this.bullets[slot] = new Pickup(this.midlet, this.columnX[this.player.posX] + 7, this.rowY[this.player.posY] - 1, 0);
                                        this.bullets[slot + 1] = new Pickup(this.midlet, this.columnX[this.player.posX] + 7, this.rowY[this.player.posY] - 1, 1);
                                        this.bullets[slot + 2] = new Pickup(this.midlet, this.columnX[this.player.posX] + 7, this.rowY[this.player.posY] - 1, 2);
                                        this.activeBullets++;
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // A sound still playing is stopped before play(1), so every shot starts
                        // the effect again.
                        if (this.midlet.assets.shotMeSound.getState() == Sound.SOUND_PLAYING) {
                            this.midlet.assets.shotMeSound.stop();
                        }
                        this.midlet.assets.shotMeSound.play(1);
                    }
                } else if (keyCode == FullCanvas.KEY_SOFTKEY2) {
                    this.gameState = 3;
                    this.spawner.timerTask.cancelTimer();
                    this.tickTimer.cancelTimer();
                    repaint(0, 0, this.screenWidth, this.screenHeight);
                }
                // Any key in play uses up this frame's input, even one that did nothing.
                this.inputReady = false;
                return;
            // After a clear, any key starts the next stage through resetPlayer. Score, bombs and
            // weapon phase carry over because resetPlayer does not touch them.
            case 1:
                resetPlayer();
                this.inputReady = false;
                return;
            // Leaves the game from the game over screen. It stops both timers and nulls every
            // entity slot so nothing from this run is drawn or tested again. It then swaps the
            // game images for the rank image and passes the final score to menuCanvas, which
            // updateRank uses, before the rank screen is shown.
            case 2:
                this.spawner.timerTask.cancelTimer();
                this.tickTimer.cancelTimer();
                for (int i = 0; i < 20; i++) {
                    this.spawner.flyers[i] = null;
                    this.spawner.birds[i] = null;
                }
                for (int i = 0; i < 10; i++) {
                    this.spawner.planes[i] = null;
                }
                for (int i = 0; i < 16; i++) {
                    this.bullets[i] = null;
                }
                for (int i = 0; i < 5; i++) {
                    this.spawner.enemyShots[i] = null;
                }
                for (int i = 0; i < 15; i++) {
                    this.explosions[i] = null;
                }
                this.powerUpsOnScreen[0] = null;
                this.powerUpsOnScreen[1] = null;
                this.midlet.assets.releaseGameImages();
                this.midlet.assets.loadRankImage();
                this.midlet.menuCanvas.score = this.score;
                this.midlet.menuCanvas.updateRank();
                this.midlet.menuCanvas.showSplash = false;
                this.midlet.menuCanvas.menuIndex = 1;
                this.midlet.menuCanvas.screen = this.midlet.menuCanvas.MODE_RANK;
                Display.getDisplay(this.midlet).setCurrent(this.midlet.menuCanvas);
                this.inputReady = false;
                return;
            // Left chooses Yes (1) and right chooses No (2). Each change is redrawn at once
            // because no timer is running while paused.
            case 3:
                if (action == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
                    this.inputReady = false;
                    this.menuChoice = 1;
                    repaint(0, 0, this.screenWidth, this.screenHeight);
                    return;
                } else if (action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
                    this.inputReady = false;
                    this.menuChoice = 2;
                    repaint(0, 0, this.screenWidth, this.screenHeight);
                    return;
                } else if (action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == FullCanvas.KEY_SOFTKEY1) {
                    if (this.menuChoice == 1) {
                        // Only the tick timer is cancelled here, because the spawner's timer was
                        // already cancelled when the prompt opened.
                        this.tickTimer.cancelTimer();
                        for (int i = 0; i < 20; i++) {
                            this.spawner.flyers[i] = null;
                            this.spawner.birds[i] = null;
                        }
                        for (int i = 0; i < 10; i++) {
                            this.spawner.planes[i] = null;
                        }
                        for (int i = 0; i < 16; i++) {
                            this.bullets[i] = null;
                        }
                        for (int i = 0; i < 5; i++) {
                            this.spawner.enemyShots[i] = null;
                        }
                        for (int i = 0; i < 15; i++) {
                            this.explosions[i] = null;
                        }
                        this.powerUpsOnScreen[0] = null;
                        this.powerUpsOnScreen[1] = null;
                        this.midlet.assets.releaseGameImages();
                        this.midlet.assets.loadMainImages();
                        this.midlet.menuCanvas.showSplash = false;
                        this.midlet.menuCanvas.menuIndex = 1;
                        this.midlet.menuCanvas.screen = this.midlet.menuCanvas.MODE_MENU;
                        Display.getDisplay(this.midlet).setCurrent(this.midlet.menuCanvas);
                        return;
                    }
                    this.gameState = 0;
                    this.spawner.restartTimer();
                    this.tickTimer = new TickTask();
                    this.inputReady = true;
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Sets the heading of every live plane so the group turns together.
     */
    private void setPlaneDir(int dir) {
        for (int i = 0; i < 10; i++) {
            if (this.spawner.planes[i] != null) {
                this.spawner.planes[i].direction = dir;
            }
        }
    }

    /**
     * Works like setPlaneDir for flyers, but only over slots 0..9, so the carrier in slot 10 keeps
     * its own heading.
     */
    private void setFlyerDir(int dir) {
        for (int i = 0; i < 10; i++) {
            if (this.spawner.flyers[i] != null) {
                this.spawner.flyers[i].direction = dir;
            }
        }
    }

    /**
     * One game tick, run on the TickTask timer thread. Collisions are tested first, against the
     * positions the last paint showed. Then come entity movement, the bomb, invulnerability,
     * scrolling, enemy fire and the stage clear test, and finally a synchronous repaint.
     */
    private void updateGame() {
        if (this.frameParity == 1) {
            this.frameParity = 0;
        } else {
            this.frameParity = 1;
        }
        // The collision passes run in a fixed order: bullets, enemy shots, enemy contact,
        // balloons. Each pass returns after its first hit, so in one tick the player takes at most
        // one shot and one contact and collects at most one balloon.
        checkBulletCollisions();
        checkEnemyShotHits();
        checkEnemyHitsPlayer();
        checkPowerUpHits();
        // The flyer carrier in slot 10 is left out of the formation loop below. It bounces
        // between x 4 and 106, gets two update() calls per tick, and is dropped once it passes y
        // 120.
        if (this.spawner.flyers[10] != null) {
            this.spawner.flyers[10].update();
            if (this.spawner.flyers[10].x > 106) {
                this.spawner.flyers[10].direction = 4;
            } else if (this.spawner.flyers[10].x < 4) {
                this.spawner.flyers[10].direction = 3;
            }
            this.spawner.flyers[10].update();
            if (this.spawner.flyers[10].y > 120) {
                this.spawner.flyers[10] = null;
            }
        }
        // Birds are dropped once they are outside x -15..130 or y -15..120. This wider margin lets
        // them enter from any edge.
        for (int i = 0; i < 20; i++) {
            if (this.spawner.birds[i] != null) {
                this.spawner.birds[i].move();
                if (this.spawner.birds[i].x > 130 || this.spawner.birds[i].x < -15 || this.spawner.birds[i].y > 120 || this.spawner.birds[i].y < -15) {
                    this.spawner.birds[i] = null;
                }
            }
        }
        // The bird carrier in slot 10 turns at x 106 and x 4 by setting motion 6 or 5. It is moved
        // once more here, on top of its move in the loop above, and dropped once past y 120.
        if (this.spawner.birds[10] != null) {
            if (this.spawner.birds[10].x > 106) {
                this.spawner.birds[10].motion = 6;
            } else if (this.spawner.birds[10].x < 4) {
                this.spawner.birds[10].motion = 5;
            }
            this.spawner.birds[10].move();
            if (this.spawner.birds[10].y > 120) {
                this.spawner.birds[10] = null;
            }
        }
        // A non-zero result from any plane update() re-steers the whole plane group. A later
        // member's result overrides an earlier one in the same tick.
        for (int i = 0; i < 10; i++) {
            if (this.spawner.planes[i] != null) {
                // A result that matches no case, such as 0, leaves every plane's heading
                // unchanged.
                switch (this.spawner.planes[i].update()) {
                    case 1:
                        setPlaneDir(3);
                        break;
                    case 2:
                        setPlaneDir(2);
                        break;
                    case 3:
                        setPlaneDir(1);
                        break;
                    case 4:
                        setPlaneDir(4);
                        break;
                    case 5:
                        setPlaneDir(5);
                        break;
                    case 6:
                        setPlaneDir(0);
                        break;
                }
            }
        }
        // Same group steering for flyers 0..9, using a different code-to-direction mapping than
        // for planes.
        for (int i = 0; i < 10; i++) {
            if (this.spawner.flyers[i] != null) {
                // As with planes, any other result, 0 included, leaves every flyer's heading as it
                // is.
                switch (this.spawner.flyers[i].update()) {
                    case 1:
                        setFlyerDir(6);
                        break;
                    case 2:
                        setFlyerDir(2);
                        break;
                    case 3:
                        setFlyerDir(7);
                        break;
                    case 4:
                        setFlyerDir(8);
                        break;
                    case 5:
                        setFlyerDir(9);
                        break;
                }
            }
        }
        // Balloons bounce between x 4 and x 108 by switching direction between 1 and 0, and are
        // lost once past y 120.
        for (int i = 0; i < 2; i++) {
            if (this.powerUpsOnScreen[i] != null) {
                if (this.powerUpsOnScreen[i].x > 108) {
                    this.powerUpsOnScreen[i].direction = 1;
                } else if (this.powerUpsOnScreen[i].x < 4) {
                    this.powerUpsOnScreen[i].direction = 0;
                }
                this.powerUpsOnScreen[i].move();
                if (this.powerUpsOnScreen[i].y > 120) {
                    this.powerUpsOnScreen[i] = null;
                }
            }
        }
        // enemyShotCount tracks enemy shots on screen. Every path that clears an enemy shot slot
        // lowers it: leaving the screen here, hitting the player, or being wiped by the bomb.
        for (int i = 0; i < 5; i++) {
            if (this.spawner.enemyShots[i] != null) {
                this.spawner.enemyShots[i].move();
                if (this.spawner.enemyShots[i].y > 120 || this.spawner.enemyShots[i].x > 128 || this.spawner.enemyShots[i].x < -5) {
                    this.spawner.enemyShots[i] = null;
                    this.enemyShotCount--;
                }
            }
        }
        // Player shots in slots 0..14 are freed once above y -10 or off either side. The loop
        // stops at 15 because slot 15 is the bomb, handled below.
        for (int i = 0; i < 15; i++) {
            if (this.bullets[i] != null) {
                this.bullets[i].move();
                if (this.bullets[i].y < -10 || this.bullets[i].x > 128 || this.bullets[i].x < -5) {
                    this.bullets[i] = null;
                    this.activeBullets--;
                }
            }
        }
        // Slot 15 holds the player's bomb: while it is on screen it clears enemy shots
        // and damages every enemy once
        if (this.bullets[15] != null) {
            this.bullets[15].move();
            // While the bomb is at y >= -50 it clears every enemy shot on every tick. Its damage
            // pass runs only once, because bombDamageReady goes false after the first pass. Once
            // the bomb passes -50 its slot is freed and the flag is set again, so the next bomb
            // can deal damage.
            if (this.bullets[15].y >= -50) {
                for (int i = 0; i < 5; i++) {
                    if (this.spawner.enemyShots[i] != null) {
                        this.spawner.enemyShots[i] = null;
                        this.enemyShotCount--;
                    }
                }
                if (this.bombDamageReady) {
                    // The damage pass walks slots 0..10 of flyers, birds and planes together and
                    // takes 5 hit points from each. An enemy at 5 or less dies (3 - 5 = -2), and
                    // one at 7 is left with 2. A kill still needs a free explosion slot, and
                    // without one that enemy keeps its hit points unchanged.
                    for (int i = 0; i < 11; i++) {
                        if (this.spawner.flyers[i] != null) {
                            if (this.spawner.flyers[i].hitPoints - 5 <= 0) {
                                for (int explosionSlot = 0; explosionSlot < 15; explosionSlot++) {
                                    if (this.explosions[explosionSlot] == null) {
                                        this.explosions[explosionSlot] = new Explosion(this.midlet, this.spawner.flyers[i].x, this.spawner.flyers[i].y);
                                        // A bomb kill of the flyer carrier may drop a balloon into
                                        // slot 0: 1 in 3 before tick 350 and 1 in 5 after.
                                        // direction - 3 turns the carrier's heading 3 or 4 into
                                        // balloon direction 0 or 1, and the kind is 0..2.
                                        if (i == 10) {
                                            if (this.spawner.tick < 350) {
                                                if ((this.random.nextInt() >>> 1) % 3 == 1) {
                                                    this.powerUpsOnScreen[0] = new Balloon(this.midlet, this.spawner.flyers[10].x, this.spawner.flyers[10].y, this.spawner.flyers[10].direction - 3, (this.random.nextInt() >>> 1) % 3);
                                                }
                                            } else if ((this.random.nextInt() >>> 1) % 5 == 1) {
                                                this.powerUpsOnScreen[0] = new Balloon(this.midlet, this.spawner.flyers[10].x, this.spawner.flyers[10].y, this.spawner.flyers[10].direction - 3, (this.random.nextInt() >>> 1) % 3);
                                            }
                                        }
                                        this.spawner.flyers[i] = null;
                                        // A bomb kill of the flyer leader also blows up flyers
                                        // 0..8, as a bullet kill does.
                                        if (i == 9) {
                                            for (int j = 0; j < 9; j++) {
                                                if (this.spawner.flyers[j] != null) {
                                                    for (int k = 0; k < 15; k++) {
                                                        if (this.explosions[k] == null) {
                                                            this.explosions[k] = new Explosion(this.midlet, this.spawner.flyers[j].x, this.spawner.flyers[j].y);
                                                            this.spawner.flyers[j] = null;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        this.score++;
                                        break;
                                    }
                                }
                            } else {
                                this.spawner.flyers[i].hitPoints -= 5;
                            }
                        }
                        if (this.spawner.birds[i] != null) {
                            if (this.spawner.birds[i].hitPoints - 5 <= 0) {
                                for (int explosionSlot = 0; explosionSlot < 15; explosionSlot++) {
                                    if (this.explosions[explosionSlot] == null) {
                                        this.explosions[explosionSlot] = new Explosion(this.midlet, this.spawner.birds[i].x, this.spawner.birds[i].y);
                                        // Same drop rule for the bird carrier, into balloon slot
                                        // 1. motion - 5 turns its heading 5 or 6 into direction 0
                                        // or 1.
                                        if (i == 10) {
                                            if (this.spawner.tick < 350) {
                                                if ((this.random.nextInt() >>> 1) % 3 == 1) {
                                                    this.powerUpsOnScreen[1] = new Balloon(this.midlet, this.spawner.birds[10].x, this.spawner.birds[10].y, this.spawner.birds[10].motion - 5, (this.random.nextInt() >>> 1) % 3);
                                                }
                                            } else if ((this.random.nextInt() >>> 1) % 5 == 1) {
                                                this.powerUpsOnScreen[1] = new Balloon(this.midlet, this.spawner.birds[10].x, this.spawner.birds[10].y, this.spawner.birds[10].motion - 5, (this.random.nextInt() >>> 1) % 3);
                                            }
                                        }
                                        this.spawner.birds[i] = null;
                                        this.score++;
                                        break;
                                    }
                                }
                            } else {
                                this.spawner.birds[i].hitPoints -= 5;
                            }
                        }
                        if (this.spawner.planes[i] != null) {
                            if (this.spawner.planes[i].hitPoints - 5 <= 0) {
                                for (int explosionSlot = 0; explosionSlot < 15; explosionSlot++) {
                                    if (this.explosions[explosionSlot] == null) {
                                        this.explosions[explosionSlot] = new Explosion(this.midlet, this.spawner.planes[i].x, this.spawner.planes[i].y);
                                        this.spawner.planes[i] = null;
                                        // A bomb kill of the plane leader at slot 8 also blows up
                                        // planes 0..7.
                                        if (i == 8) {
                                            for (int j = 0; j < 8; j++) {
                                                if (this.spawner.planes[j] != null) {
                                                    for (int k = 0; k < 15; k++) {
                                                        if (this.explosions[k] == null) {
                                                            this.explosions[k] = new Explosion(this.midlet, this.spawner.planes[j].x, this.spawner.planes[j].y);
                                                            this.spawner.planes[j] = null;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        this.score++;
                                        break;
                                    }
                                }
                            } else {
                                this.spawner.planes[i].hitPoints -= 5;
                            }
                        }
                    }
                    // Lowered after one pass even when nothing was in range, so later ticks of the
                    // same bomb only clear enemy shots.
                    this.bombDamageReady = false;
                }
            } else {
                this.bullets[15] = null;
                this.bombDamageReady = true;
            }
        }
        // Each tick lowers the counter. On even results posY drops by one until it reaches 22,
        // which gives the entry movement traced in resetPlayer.
        if (this.invulnerableTicks != 0) {
            this.invulnerableTicks--;
            if (this.player.posY != 22 && this.invulnerableTicks % 2 == 0) {
                this.player.posY--;
            }
        }
        // animFrame and every scenery row index move one step per tick and wrap from rowY.length-1
        // to 0. That is what scrolls the background tiles and scenery.
        if (this.animFrame < this.rowY.length - 1) {
            this.animFrame++;
        } else {
            this.animFrame = 0;
        }
        for (int i = 0; i < this.spawner.levelPatterns[1].length; i++) {
            if (this.spawner.levelPatterns[1][i] < this.rowY.length - 1) {
                this.spawner.levelPatterns[1][i]++;
            } else {
                this.spawner.levelPatterns[1][i] = 0;
            }
        }
        // Enemy fire runs after movement, so shots start from the enemies' new positions and aim
        // at the player's current cell.
        fireEnemyShots();
        // Late in the stage it is cleared once the last wave is gone
        if (this.spawner.tick > 650) {
            // Both counts stop at the first occupied slot, so a count reaches its array size only
            // when every slot is empty. The stage clears once all flyers 0..9 and all explosions
            // are gone, or as soon as leader slot 9 is empty. Birds and planes are not checked.
            // clearSound plays only on the change into state 1.
            int freeFlyers = 0;
            int freeExplosions = 0;
            for (int eIndex = 0; eIndex < 10 && this.spawner.flyers[eIndex] == null; eIndex++) {
                freeFlyers++;
            }
            for (int i = 0; i < 15 && this.explosions[i] == null; i++) {
                freeExplosions++;
            }
            if (freeFlyers == 10 && freeExplosions == 15) {
                if (this.gameState != 1) {
                    this.midlet.assets.clearSound.play(1);
                }
                this.gameState = 1;
            } else if (this.spawner.flyers[9] == null) {
                if (this.gameState != 1) {
                    this.midlet.assets.clearSound.play(1);
                }
                this.gameState = 1;
            }
        }
        // serviceRepaints makes paint run before this tick returns. paint's per-frame counters and
        // inputReady therefore advance in step with the updates.
        repaint(0, 0, this.screenWidth, this.screenHeight);
        serviceRepaints();
    }

    /**
     * Resolves at most one bullet hit per call and returns right after it. Each live bullet in
     * slots 0..bulletCount-1 is tested at every offset in [xStart,xEnd) x [yStart,yEnd); for
     * (1,3,1,5) that is 2 x 4 = 8 points per bullet. An enemy whose hitPoints are still above 0
     * loses 1, flashes and takes the bullet, so hitPoints n needs n + 1 hits (2 dies on the third).
     * The kill only happens if one of the 15 explosion slots is free. Otherwise the enemy and the
     * bullet both stay and the test repeats next tick.
     */
    private void collideBulletsWithFlyersA(int xStart, int xEnd, int yStart, int yEnd, int bulletCount) {
        // The loops run enemy first, then offset, then bullet. Lower enemy slots and lower bullet
        // slots win when several hits are possible in the same tick.
        for (int i = 0; i < 11; i++) {
            if (this.spawner.flyers[i] != null) {
                for (int xOff = xStart; xOff < xEnd; xOff++) {
                    for (int yOff = yStart; yOff < yEnd; yOff++) {
                        for (int b = 0; b < bulletCount; b++) {
                            if (this.bullets[b] != null && this.spawner.flyers[i].hitTest(this.bullets[b].x + xOff, this.bullets[b].y + yOff)) {
                                // A hit on an enemy with hit points left only wears it down.
                                // flashing is set for the enemy's draw code, and the bullet is
                                // used up.
                                if (this.spawner.flyers[i].hitPoints != 0) {
                                    this.spawner.flyers[i].hitPoints--;
                                    this.bullets[b] = null;
                                    this.spawner.flyers[i].flashing = true;
                                    this.activeBullets--;
                                    return;
                                }
                                for (int j = 0; j < 15; j++) {
                                    if (this.explosions[j] == null) {
                                        this.explosions[j] = new Explosion(this.midlet, this.spawner.flyers[i].x, this.spawner.flyers[i].y);
                                        // Slot 10 is the flyer carrier. A bullet kill of it may
                                        // drop a balloon under the same odds as the bomb pass.
                                        if (i == 10) {
                                            if (this.spawner.tick < 350) {
                                                if ((this.random.nextInt() >>> 1) % 3 == 1) {
                                                    this.powerUpsOnScreen[0] = new Balloon(this.midlet, this.spawner.flyers[10].x, this.spawner.flyers[10].y, this.spawner.flyers[10].direction - 3, (this.random.nextInt() >>> 1) % 3);
                                                }
                                            } else if ((this.random.nextInt() >>> 1) % 5 == 1) {
                                                this.powerUpsOnScreen[0] = new Balloon(this.midlet, this.spawner.flyers[10].x, this.spawner.flyers[10].y, this.spawner.flyers[10].direction - 3, (this.random.nextInt() >>> 1) % 3);
                                            }
                                        }
                                        this.spawner.flyers[i] = null;
                                        // Slot 9 leads the formation. Destroying it also blows up
                                        // every remaining flyer in slots 0..8, each needing its
                                        // own free explosion slot. A member left without one
                                        // survives. Only the leader adds to the score.
                                        if (i == 9) {
                                            for (int k = 0; k < 9; k++) {
                                                if (this.spawner.flyers[k] != null) {
                                                    for (int l = 0; l < 15; l++) {
                                                        if (this.explosions[l] == null) {
                                                            this.explosions[l] = new Explosion(this.midlet, this.spawner.flyers[k].x, this.spawner.flyers[k].y);
                                                            this.spawner.flyers[k] = null;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The bullet is spent and one point scored only for the
                                        // enemy actually hit. Leader members removed above add
                                        // explosions but no score.
                                        this.bullets[b] = null;
                                        this.activeBullets--;
                                        this.score++;
                                        // hitYouSound is stopped if it is still playing, so every
                                        // kill starts the effect again.
                                        if (this.midlet.assets.hitYouSound.getState() == Sound.SOUND_PLAYING) {
                                            this.midlet.assets.hitYouSound.stop();
                                        }
                                        this.midlet.assets.hitYouSound.play(1);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same logic as collideBulletsWithFlyersA. checkBulletCollisions calls it only at phase 2,
     * with a 1 x 2 point box. Because every call returns after one hit, the extra calls let up to
     * three bullets hit flyers in the same tick.
     */
    private void collideBulletsWithFlyersB(int xStart, int xEnd, int yStart, int yEnd, int bulletCount) {
        // Same body as collideBulletsWithFlyersA, so a rule changed there has to be changed here
        // and in collideBulletsWithFlyersC as well.
        for (int mIndex = 0; mIndex < 11; mIndex++) {
            if (this.spawner.flyers[mIndex] != null) {
                for (int xOff = xStart; xOff < xEnd; xOff++) {
                    for (int yOff = yStart; yOff < yEnd; yOff++) {
                        for (int b = 0; b < bulletCount; b++) {
                            if (this.bullets[b] != null && this.spawner.flyers[mIndex].hitTest(this.bullets[b].x + xOff, this.bullets[b].y + yOff)) {
                                if (this.spawner.flyers[mIndex].hitPoints != 0) {
                                    this.spawner.flyers[mIndex].hitPoints--;
                                    this.bullets[b] = null;
                                    this.spawner.flyers[mIndex].flashing = true;
                                    this.activeBullets--;
                                    return;
                                }
                                for (int j = 0; j < 15; j++) {
                                    if (this.explosions[j] == null) {
                                        this.explosions[j] = new Explosion(this.midlet, this.spawner.flyers[mIndex].x, this.spawner.flyers[mIndex].y);
                                        if (mIndex == 10) {
                                            if (this.spawner.tick < 350) {
                                                if ((this.random.nextInt() >>> 1) % 3 == 1) {
                                                    this.powerUpsOnScreen[0] = new Balloon(this.midlet, this.spawner.flyers[10].x, this.spawner.flyers[10].y, this.spawner.flyers[10].direction - 3, (this.random.nextInt() >>> 1) % 3);
                                                }
                                            } else if ((this.random.nextInt() >>> 1) % 5 == 1) {
                                                this.powerUpsOnScreen[0] = new Balloon(this.midlet, this.spawner.flyers[10].x, this.spawner.flyers[10].y, this.spawner.flyers[10].direction - 3, (this.random.nextInt() >>> 1) % 3);
                                            }
                                        }
                                        this.spawner.flyers[mIndex] = null;
                                        if (mIndex == 9) {
                                            for (int k = 0; k < 9; k++) {
                                                if (this.spawner.flyers[k] != null) {
                                                    for (int l = 0; l < 15; l++) {
                                                        if (this.explosions[l] == null) {
                                                            this.explosions[l] = new Explosion(this.midlet, this.spawner.flyers[k].x, this.spawner.flyers[k].y);
                                                            this.spawner.flyers[k] = null;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        this.bullets[b] = null;
                                        this.activeBullets--;
                                        this.score++;
                                        if (this.midlet.assets.hitYouSound.getState() == Sound.SOUND_PLAYING) {
                                            this.midlet.assets.hitYouSound.stop();
                                        }
                                        this.midlet.assets.hitYouSound.play(1);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Third pass with the same rules as collideBulletsWithFlyersB, again only at phase 2, allowing
     * a third flyer hit per tick.
     */
    private void collideBulletsWithFlyersC(int xStart, int xEnd, int yStart, int yEnd, int bulletCount) {
        for (int mIndex = 0; mIndex < 11; mIndex++) {
            if (this.spawner.flyers[mIndex] != null) {
                for (int xOff = xStart; xOff < xEnd; xOff++) {
                    for (int yOff = yStart; yOff < yEnd; yOff++) {
                        for (int b = 0; b < bulletCount; b++) {
                            if (this.bullets[b] != null && this.spawner.flyers[mIndex].hitTest(this.bullets[b].x + xOff, this.bullets[b].y + yOff)) {
                                if (this.spawner.flyers[mIndex].hitPoints != 0) {
                                    this.spawner.flyers[mIndex].hitPoints--;
                                    this.bullets[b] = null;
                                    this.spawner.flyers[mIndex].flashing = true;
                                    this.activeBullets--;
                                    return;
                                }
                                for (int j = 0; j < 15; j++) {
                                    if (this.explosions[j] == null) {
                                        this.explosions[j] = new Explosion(this.midlet, this.spawner.flyers[mIndex].x, this.spawner.flyers[mIndex].y);
                                        if (mIndex == 10) {
                                            if (this.spawner.tick < 350) {
                                                if ((this.random.nextInt() >>> 1) % 3 == 1) {
                                                    this.powerUpsOnScreen[0] = new Balloon(this.midlet, this.spawner.flyers[10].x, this.spawner.flyers[10].y, this.spawner.flyers[10].direction - 3, (this.random.nextInt() >>> 1) % 3);
                                                }
                                            } else if ((this.random.nextInt() >>> 1) % 5 == 1) {
                                                this.powerUpsOnScreen[0] = new Balloon(this.midlet, this.spawner.flyers[10].x, this.spawner.flyers[10].y, this.spawner.flyers[10].direction - 3, (this.random.nextInt() >>> 1) % 3);
                                            }
                                        }
                                        this.spawner.flyers[mIndex] = null;
                                        if (mIndex == 9) {
                                            for (int k = 0; k < 9; k++) {
                                                if (this.spawner.flyers[k] != null) {
                                                    for (int l = 0; l < 15; l++) {
                                                        if (this.explosions[l] == null) {
                                                            this.explosions[l] = new Explosion(this.midlet, this.spawner.flyers[k].x, this.spawner.flyers[k].y);
                                                            this.spawner.flyers[k] = null;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        this.bullets[b] = null;
                                        this.activeBullets--;
                                        this.score++;
                                        if (this.midlet.assets.hitYouSound.getState() == Sound.SOUND_PLAYING) {
                                            this.midlet.assets.hitYouSound.stop();
                                        }
                                        this.midlet.assets.hitYouSound.play(1);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Bird version of the bullet test. Here hitPoints counts the remaining hits: above 0 it drops by
     * one per bullet, and at 0 the next bullet kills. Birds have no formation leader, but slot 10
     * can drop a balloon into powerUpsOnScreen[1].
     */
    private void collideBulletsWithBirdsA(int xStart, int xEnd, int yStart, int yEnd, int bulletCount) {
        for (int i = 0; i < 11; i++) {
            if (this.spawner.birds[i] != null) {
                for (int xOff = xStart; xOff < xEnd; xOff++) {
                    for (int yOff = yStart; yOff < yEnd; yOff++) {
                        for (int b = 0; b < bulletCount; b++) {
                            if (this.bullets[b] != null && this.spawner.birds[i].hitTest(this.bullets[b].x + xOff, this.bullets[b].y + yOff)) {
                                if (this.spawner.birds[i].hitPoints != 0) {
                                    this.spawner.birds[i].hitPoints--;
                                    this.bullets[b] = null;
                                    this.spawner.birds[i].flashing = true;
                                    this.activeBullets--;
                                    return;
                                }
                                for (int j = 0; j < 15; j++) {
                                    if (this.explosions[j] == null) {
                                        this.explosions[j] = new Explosion(this.midlet, this.spawner.birds[i].x, this.spawner.birds[i].y);
                                        // The bird carrier in slot 10 drops into
                                        // powerUpsOnScreen[1], the same slot the bomb pass uses
                                        // for bird drops.
                                        if (i == 10) {
                                            if (this.spawner.tick < 350) {
                                                if ((this.random.nextInt() >>> 1) % 3 == 1) {
                                                    this.powerUpsOnScreen[1] = new Balloon(this.midlet, this.spawner.birds[10].x, this.spawner.birds[10].y, this.spawner.birds[10].motion - 5, (this.random.nextInt() >>> 1) % 3);
                                                }
                                            } else if ((this.random.nextInt() >>> 1) % 5 == 1) {
                                                this.powerUpsOnScreen[1] = new Balloon(this.midlet, this.spawner.birds[10].x, this.spawner.birds[10].y, this.spawner.birds[10].motion - 5, (this.random.nextInt() >>> 1) % 3);
                                            }
                                        }
                                        this.spawner.birds[i] = null;
                                        this.bullets[b] = null;
                                        this.activeBullets--;
                                        this.score++;
                                        if (this.midlet.assets.hitYouSound.getState() == Sound.SOUND_PLAYING) {
                                            this.midlet.assets.hitYouSound.stop();
                                        }
                                        this.midlet.assets.hitYouSound.play(1);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Second phase-2 pass over birds with the small box of 1 x 2 offsets, under the rules of
     * collideBulletsWithBirdsA. With three passes, birds can take up to three bullet hits per
     * tick, like flyers.
     */
    private void collideBulletsWithBirdsB(int xStart, int xEnd, int yStart, int yEnd, int bulletCount) {
        for (int mIndex = 0; mIndex < 11; mIndex++) {
            if (this.spawner.birds[mIndex] != null) {
                for (int xOff = xStart; xOff < xEnd; xOff++) {
                    for (int yOff = yStart; yOff < yEnd; yOff++) {
                        for (int b = 0; b < bulletCount; b++) {
                            if (this.bullets[b] != null && this.spawner.birds[mIndex].hitTest(this.bullets[b].x + xOff, this.bullets[b].y + yOff)) {
                                if (this.spawner.birds[mIndex].hitPoints != 0) {
                                    this.spawner.birds[mIndex].hitPoints--;
                                    this.bullets[b] = null;
                                    this.spawner.birds[mIndex].flashing = true;
                                    this.activeBullets--;
                                    return;
                                }
                                for (int j = 0; j < 15; j++) {
                                    if (this.explosions[j] == null) {
                                        this.explosions[j] = new Explosion(this.midlet, this.spawner.birds[mIndex].x, this.spawner.birds[mIndex].y);
                                        if (mIndex == 10) {
                                            if (this.spawner.tick < 350) {
                                                if ((this.random.nextInt() >>> 1) % 3 == 1) {
                                                    this.powerUpsOnScreen[1] = new Balloon(this.midlet, this.spawner.birds[10].x, this.spawner.birds[10].y, this.spawner.birds[10].motion - 5, (this.random.nextInt() >>> 1) % 3);
                                                }
                                            } else if ((this.random.nextInt() >>> 1) % 5 == 1) {
                                                this.powerUpsOnScreen[1] = new Balloon(this.midlet, this.spawner.birds[10].x, this.spawner.birds[10].y, this.spawner.birds[10].motion - 5, (this.random.nextInt() >>> 1) % 3);
                                            }
                                        }
                                        this.spawner.birds[mIndex] = null;
                                        this.bullets[b] = null;
                                        this.activeBullets--;
                                        this.score++;
                                        if (this.midlet.assets.hitYouSound.getState() == Sound.SOUND_PLAYING) {
                                            this.midlet.assets.hitYouSound.stop();
                                        }
                                        this.midlet.assets.hitYouSound.play(1);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Third phase-2 pass over birds, with the same rules as collideBulletsWithBirdsB.
     */
    private void collideBulletsWithBirdsC(int xStart, int xEnd, int yStart, int yEnd, int bulletCount) {
        for (int i = 0; i < 11; i++) {
            if (this.spawner.birds[i] != null) {
                for (int xOff = xStart; xOff < xEnd; xOff++) {
                    for (int yOff = yStart; yOff < yEnd; yOff++) {
                        for (int b = 0; b < bulletCount; b++) {
                            if (this.bullets[b] != null && this.spawner.birds[i].hitTest(this.bullets[b].x + xOff, this.bullets[b].y + yOff)) {
                                if (this.spawner.birds[i].hitPoints != 0) {
                                    this.spawner.birds[i].hitPoints--;
                                    this.bullets[b] = null;
                                    this.spawner.birds[i].flashing = true;
                                    this.activeBullets--;
                                    return;
                                }
                                for (int j = 0; j < 15; j++) {
                                    if (this.explosions[j] == null) {
                                        this.explosions[j] = new Explosion(this.midlet, this.spawner.birds[i].x, this.spawner.birds[i].y);
                                        if (i == 10) {
                                            if (this.spawner.tick < 350) {
                                                if ((this.random.nextInt() >>> 1) % 3 == 1) {
                                                    this.powerUpsOnScreen[1] = new Balloon(this.midlet, this.spawner.birds[10].x, this.spawner.birds[10].y, this.spawner.birds[10].motion - 5, (this.random.nextInt() >>> 1) % 3);
                                                }
                                            } else if ((this.random.nextInt() >>> 1) % 5 == 1) {
                                                this.powerUpsOnScreen[1] = new Balloon(this.midlet, this.spawner.birds[10].x, this.spawner.birds[10].y, this.spawner.birds[10].motion - 5, (this.random.nextInt() >>> 1) % 3);
                                            }
                                        }
                                        this.spawner.birds[i] = null;
                                        this.bullets[b] = null;
                                        this.activeBullets--;
                                        this.score++;
                                        if (this.midlet.assets.hitYouSound.getState() == Sound.SOUND_PLAYING) {
                                            this.midlet.assets.hitYouSound.stop();
                                        }
                                        this.midlet.assets.hitYouSound.play(1);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Plane version, covering slots 0..9. hitPoints counts the remaining hits as for flyers. Slot 8
     * leads: killing it also explodes planes 0..7, each only if an explosion slot is free.
     */
    private void collideBulletsWithPlanesA(int xStart, int xEnd, int yStart, int yEnd, int bulletCount) {
        // Planes have no carrier, so a plane kill never drops a balloon.
        for (int tIndex = 0; tIndex < 10; tIndex++) {
            if (this.spawner.planes[tIndex] != null) {
                for (int xOff = xStart; xOff < xEnd; xOff++) {
                    for (int yOff = yStart; yOff < yEnd; yOff++) {
                        for (int b = 0; b < bulletCount; b++) {
                            if (this.bullets[b] != null && this.spawner.planes[tIndex].hitTest(this.bullets[b].x + xOff, this.bullets[b].y + yOff)) {
                                if (this.spawner.planes[tIndex].hitPoints != 0) {
                                    this.spawner.planes[tIndex].hitPoints--;
                                    this.bullets[b] = null;
                                    this.spawner.planes[tIndex].flashing = true;
                                    this.activeBullets--;
                                    return;
                                }
                                for (int j = 0; j < 15; j++) {
                                    if (this.explosions[j] == null) {
                                        this.explosions[j] = new Explosion(this.midlet, this.spawner.planes[tIndex].x, this.spawner.planes[tIndex].y);
                                        this.spawner.planes[tIndex] = null;
                                        // Killing the leader in slot 8 takes planes 0..7 with it.
                                        // Plane 9, if present, is not part of the chain and stays.
                                        if (tIndex == 8) {
                                            for (int k = 0; k < 8; k++) {
                                                if (this.spawner.planes[k] != null) {
                                                    for (int l = 0; l < 15; l++) {
                                                        if (this.explosions[l] == null) {
                                                            this.explosions[l] = new Explosion(this.midlet, this.spawner.planes[k].x, this.spawner.planes[k].y);
                                                            this.spawner.planes[k] = null;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        this.bullets[b] = null;
                                        this.activeBullets--;
                                        this.score++;
                                        if (this.midlet.assets.hitYouSound.getState() == Sound.SOUND_PLAYING) {
                                            this.midlet.assets.hitYouSound.stop();
                                        }
                                        this.midlet.assets.hitYouSound.play(1);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Extra phase-2 pass over planes with the small box.
     */
    private void collideBulletsWithPlanesB(int xStart, int xEnd, int yStart, int yEnd, int bulletCount) {
        // Same body as collideBulletsWithPlanesA. Keep the A, B and C plane passes in step when
        // changing hit rules.
        for (int tIndex = 0; tIndex < 10; tIndex++) {
            if (this.spawner.planes[tIndex] != null) {
                for (int xOff = xStart; xOff < xEnd; xOff++) {
                    for (int yOff = yStart; yOff < yEnd; yOff++) {
                        for (int b = 0; b < bulletCount; b++) {
                            if (this.bullets[b] != null && this.spawner.planes[tIndex].hitTest(this.bullets[b].x + xOff, this.bullets[b].y + yOff)) {
                                if (this.spawner.planes[tIndex].hitPoints != 0) {
                                    this.spawner.planes[tIndex].hitPoints--;
                                    this.bullets[b] = null;
                                    this.spawner.planes[tIndex].flashing = true;
                                    this.activeBullets--;
                                    return;
                                }
                                for (int j = 0; j < 15; j++) {
                                    if (this.explosions[j] == null) {
                                        this.explosions[j] = new Explosion(this.midlet, this.spawner.planes[tIndex].x, this.spawner.planes[tIndex].y);
                                        this.spawner.planes[tIndex] = null;
                                        if (tIndex == 8) {
                                            for (int k = 0; k < 8; k++) {
                                                if (this.spawner.planes[k] != null) {
                                                    for (int l = 0; l < 15; l++) {
                                                        if (this.explosions[l] == null) {
                                                            this.explosions[l] = new Explosion(this.midlet, this.spawner.planes[k].x, this.spawner.planes[k].y);
                                                            this.spawner.planes[k] = null;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        this.bullets[b] = null;
                                        this.activeBullets--;
                                        this.score++;
                                        if (this.midlet.assets.hitYouSound.getState() == Sound.SOUND_PLAYING) {
                                            this.midlet.assets.hitYouSound.stop();
                                        }
                                        this.midlet.assets.hitYouSound.play(1);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Third phase-2 pass over planes, with the same rules as collideBulletsWithPlanesB.
     */
    private void collideBulletsWithPlanesC(int xStart, int xEnd, int yStart, int yEnd, int bulletCount) {
        for (int tIndex = 0; tIndex < 10; tIndex++) {
            if (this.spawner.planes[tIndex] != null) {
                for (int xOff = xStart; xOff < xEnd; xOff++) {
                    for (int yOff = yStart; yOff < yEnd; yOff++) {
                        for (int b = 0; b < bulletCount; b++) {
                            if (this.bullets[b] != null && this.spawner.planes[tIndex].hitTest(this.bullets[b].x + xOff, this.bullets[b].y + yOff)) {
                                if (this.spawner.planes[tIndex].hitPoints != 0) {
                                    this.spawner.planes[tIndex].hitPoints--;
                                    this.bullets[b] = null;
                                    this.spawner.planes[tIndex].flashing = true;
                                    this.activeBullets--;
                                    return;
                                }
                                for (int j = 0; j < 15; j++) {
                                    if (this.explosions[j] == null) {
                                        this.explosions[j] = new Explosion(this.midlet, this.spawner.planes[tIndex].x, this.spawner.planes[tIndex].y);
                                        this.spawner.planes[tIndex] = null;
                                        if (tIndex == 8) {
                                            for (int k = 0; k < 8; k++) {
                                                if (this.spawner.planes[k] != null) {
                                                    for (int l = 0; l < 15; l++) {
                                                        if (this.explosions[l] == null) {
                                                            this.explosions[l] = new Explosion(this.midlet, this.spawner.planes[k].x, this.spawner.planes[k].y);
                                                            this.spawner.planes[k] = null;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        this.bullets[b] = null;
                                        this.activeBullets--;
                                        this.score++;
                                        if (this.midlet.assets.hitYouSound.getState() == Sound.SOUND_PLAYING) {
                                            this.midlet.assets.hitYouSound.stop();
                                        }
                                        this.midlet.assets.hitYouSound.play(1);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Tests eight points around each enemy sprite against the player
    private void checkEnemyHitsPlayer() {
        // Sample points are the enemy's x and y plus 0, 8 or 16 on each axis: the eight points of
        // a 3 x 3 grid without its centre. Only slots 0..10 of each type are checked, in slot
        // order and per slot flyer, bird, then plane. The first contact ends the method.
        for (int i = 0; i < 11; i++) {
            if (this.spawner.flyers[i] != null) {
                for (int corner = 0; corner < 8; corner++) {
                    switch (corner) {
                        case 0:
                            if (hitPlayerFromFlyer(i, this.spawner.flyers[i].x, this.spawner.flyers[i].y)) {
                                return;
                            }
                            break;
                        case 1:
                            if (hitPlayerFromFlyer(i, this.spawner.flyers[i].x + 8, this.spawner.flyers[i].y)) {
                                return;
                            }
                            break;
                        case 2:
                            if (hitPlayerFromFlyer(i, this.spawner.flyers[i].x + 16, this.spawner.flyers[i].y)) {
                                return;
                            }
                            break;
                        case 3:
                            if (hitPlayerFromFlyer(i, this.spawner.flyers[i].x, this.spawner.flyers[i].y + 8)) {
                                return;
                            }
                            break;
                        case 4:
                            if (hitPlayerFromFlyer(i, this.spawner.flyers[i].x + 16, this.spawner.flyers[i].y + 8)) {
                                return;
                            }
                            break;
                        case 5:
                            if (hitPlayerFromFlyer(i, this.spawner.flyers[i].x, this.spawner.flyers[i].y + 16)) {
                                return;
                            }
                            break;
                        case 6:
                            if (hitPlayerFromFlyer(i, this.spawner.flyers[i].x + 8, this.spawner.flyers[i].y + 16)) {
                                return;
                            }
                            break;
                        case 7:
                            if (hitPlayerFromFlyer(i, this.spawner.flyers[i].x + 16, this.spawner.flyers[i].y + 16)) {
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            if (this.spawner.birds[i] != null) {
                for (int corner = 0; corner < 8; corner++) {
                    switch (corner) {
                        case 0:
                            if (hitPlayerFromBird(i, this.spawner.birds[i].x, this.spawner.birds[i].y)) {
                                return;
                            }
                            break;
                        case 1:
                            if (hitPlayerFromBird(i, this.spawner.birds[i].x + 8, this.spawner.birds[i].y)) {
                                return;
                            }
                            break;
                        case 2:
                            if (hitPlayerFromBird(i, this.spawner.birds[i].x + 16, this.spawner.birds[i].y)) {
                                return;
                            }
                            break;
                        case 3:
                            if (hitPlayerFromBird(i, this.spawner.birds[i].x, this.spawner.birds[i].y + 8)) {
                                return;
                            }
                            break;
                        case 4:
                            if (hitPlayerFromBird(i, this.spawner.birds[i].x + 16, this.spawner.birds[i].y + 8)) {
                                return;
                            }
                            break;
                        case 5:
                            if (hitPlayerFromBird(i, this.spawner.birds[i].x, this.spawner.birds[i].y + 16)) {
                                return;
                            }
                            break;
                        case 6:
                            if (hitPlayerFromBird(i, this.spawner.birds[i].x + 8, this.spawner.birds[i].y + 16)) {
                                return;
                            }
                            break;
                        case 7:
                            if (hitPlayerFromBird(i, this.spawner.birds[i].x + 16, this.spawner.birds[i].y + 16)) {
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            if (this.spawner.planes[i] != null) {
                for (int corner = 0; corner < 8; corner++) {
                    switch (corner) {
                        case 0:
                            if (hitPlayerFromPlane(i, this.spawner.planes[i].x, this.spawner.planes[i].y)) {
                                return;
                            }
                            break;
                        case 1:
                            if (hitPlayerFromPlane(i, this.spawner.planes[i].x + 8, this.spawner.planes[i].y)) {
                                return;
                            }
                            break;
                        case 2:
                            if (hitPlayerFromPlane(i, this.spawner.planes[i].x + 16, this.spawner.planes[i].y)) {
                                return;
                            }
                            break;
                        case 3:
                            if (hitPlayerFromPlane(i, this.spawner.planes[i].x, this.spawner.planes[i].y + 8)) {
                                return;
                            }
                            break;
                        case 4:
                            if (hitPlayerFromPlane(i, this.spawner.planes[i].x + 16, this.spawner.planes[i].y + 8)) {
                                return;
                            }
                            break;
                        case 5:
                            if (hitPlayerFromPlane(i, this.spawner.planes[i].x, this.spawner.planes[i].y + 16)) {
                                return;
                            }
                            break;
                        case 6:
                            if (hitPlayerFromPlane(i, this.spawner.planes[i].x + 8, this.spawner.planes[i].y + 16)) {
                                return;
                            }
                            break;
                        case 7:
                            if (hitPlayerFromPlane(i, this.spawner.planes[i].x + 16, this.spawner.planes[i].y + 16)) {
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns true when the point touches the player and the hit was applied. With no free
     * explosion slot it returns false, and both the enemy and the player stay untouched. The enemy
     * is destroyed and still scores. hitState = 4 makes paint show the hit image for one frame.
     * Health above 0 drops by one, and a hit at 0 ends the game. endSound plays only
     * on the change into state 2.
     */
    private boolean hitPlayerFromFlyer(int enemyIndex, int corX, int corY) {
        // player.hitTest receives the player's pixel origin from columnX and rowY and the enemy
        // sample point.
        if (this.player.hitTest(this.columnX[this.player.posX], this.rowY[this.player.posY], corX, corY)) {
            for (int i = 0; i < 15; i++) {
                if (this.explosions[i] == null) {
                    this.explosions[i] = new Explosion(this.midlet, this.spawner.flyers[enemyIndex].x, this.spawner.flyers[enemyIndex].y);
                    this.spawner.flyers[enemyIndex] = null;
                    this.score++;
                    this.player.hitState = 4;
                    // Reaching health 0 does not end the game by itself. Only a further hit at 0
                    // does, so full health of 10 absorbs ten hits and the eleventh ends the game.
                    if (this.player.health > 0) {
                        this.player.health--;
                        if (this.midlet.assets.hitMeSound.getState() == Sound.SOUND_PLAYING) {
                            this.midlet.assets.hitMeSound.stop();
                        }
                        this.midlet.assets.hitMeSound.play(1);
                        return true;
                    }
                    if (this.gameState != 2) {
                        this.midlet.assets.endSound.play(1);
                    }
                    this.gameState = 2;
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Contact between the player and bird enemyIndex, with the same outcome as hitPlayerFromFlyer.
     * An explosion is placed, the bird is removed and scored, the hit frame is flagged, and one
     * health is lost or the game ends at 0. It returns false when no explosion slot is free.
     */
    private boolean hitPlayerFromBird(int enemyIndex, int corX, int corY) {
        if (this.player.hitTest(this.columnX[this.player.posX], this.rowY[this.player.posY], corX, corY)) {
            for (int i = 0; i < 15; i++) {
                if (this.explosions[i] == null) {
                    this.explosions[i] = new Explosion(this.midlet, this.spawner.birds[enemyIndex].x, this.spawner.birds[enemyIndex].y);
                    this.spawner.birds[enemyIndex] = null;
                    this.score++;
                    this.player.hitState = 4;
                    if (this.player.health > 0) {
                        this.player.health--;
                        if (this.midlet.assets.hitMeSound.getState() == Sound.SOUND_PLAYING) {
                            this.midlet.assets.hitMeSound.stop();
                        }
                        this.midlet.assets.hitMeSound.play(1);
                        return true;
                    }
                    if (this.gameState != 2) {
                        this.midlet.assets.endSound.play(1);
                    }
                    this.gameState = 2;
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Same contact rules as hitPlayerFromFlyer, for planes.
     */
    private boolean hitPlayerFromPlane(int enemyIndex, int corX, int corY) {
        if (this.player.hitTest(this.columnX[this.player.posX], this.rowY[this.player.posY], corX, corY)) {
            for (int i = 0; i < 15; i++) {
                if (this.explosions[i] == null) {
                    this.explosions[i] = new Explosion(this.midlet, this.spawner.planes[enemyIndex].x, this.spawner.planes[enemyIndex].y);
                    this.spawner.planes[enemyIndex] = null;
                    this.score++;
                    this.player.hitState = 4;
                    if (this.player.health > 0) {
                        this.player.health--;
                        if (this.midlet.assets.hitMeSound.getState() == Sound.SOUND_PLAYING) {
                            this.midlet.assets.hitMeSound.stop();
                        }
                        this.midlet.assets.hitMeSound.play(1);
                        return true;
                    }
                    if (this.gameState != 2) {
                        this.midlet.assets.endSound.play(1);
                    }
                    this.gameState = 2;
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * bulletCount follows the weapon phase: 5, 10 or 15 slots, the same ranges keyPressed fills at
     * that phase. The main box (1,3,1,5) tests offsets x 1..2 and y 1..4 from each bullet. At
     * phase 2 the two extra passes per enemy type use x 1 and y 1..2. Each call ends after one
     * hit, so phases 0 and 1 resolve up to three hits a tick and phase 2 up to nine.
     */
    private void checkBulletCollisions() {
        switch (this.player.phase) {
            case 0:
                collideBulletsWithFlyersA(1, 3, 1, 5, 5);
                collideBulletsWithBirdsA(1, 3, 1, 5, 5);
                collideBulletsWithPlanesA(1, 3, 1, 5, 5);
                return;
            case 1:
                collideBulletsWithFlyersA(1, 3, 1, 5, 10);
                collideBulletsWithBirdsA(1, 3, 1, 5, 10);
                collideBulletsWithPlanesA(1, 3, 1, 5, 10);
                return;
            case 2:
                collideBulletsWithFlyersA(1, 3, 1, 5, 15);
                collideBulletsWithFlyersB(1, 2, 1, 3, 15);
                collideBulletsWithFlyersC(1, 2, 1, 3, 15);
                collideBulletsWithBirdsA(1, 3, 1, 5, 15);
                collideBulletsWithBirdsB(1, 2, 1, 3, 15);
                collideBulletsWithBirdsC(1, 2, 1, 3, 15);
                collideBulletsWithPlanesA(1, 3, 1, 5, 15);
                collideBulletsWithPlanesB(1, 2, 1, 3, 15);
                collideBulletsWithPlanesC(1, 2, 1, 3, 15);
                return;
            default:
                return;
        }
    }

    /**
     * Each live enemy shot is sampled at x+1..x+3 and y+1..y+5, 15 points, against the player box.
     * The first hit frees the shot, lowers enemyShotCount, marks the hit frame and takes one
     * health, or ends the game when health is already 0. Only one shot lands per tick. Unlike
     * contact hits, it needs no free explosion slot.
     */
    private void checkEnemyShotHits() {
        for (int i = 0; i < 5; i++) {
            if (this.spawner.enemyShots[i] != null) {
                for (int x = this.spawner.enemyShots[i].x + 1; x <= this.spawner.enemyShots[i].x + 3; x++) {
                    for (int y = this.spawner.enemyShots[i].y + 1; y <= this.spawner.enemyShots[i].y + 5; y++) {
                        if (this.player.hitTest(this.columnX[this.player.posX], this.rowY[this.player.posY], x, y)) {
                            this.spawner.enemyShots[i] = null;
                            this.player.hitState = 4;
                            if (this.player.health > 0) {
                                this.player.health--;
                                if (this.midlet.assets.hitMeSound.getState() == Sound.SOUND_PLAYING) {
                                    this.midlet.assets.hitMeSound.stop();
                                }
                                this.midlet.assets.hitMeSound.play(1);
                            } else {
                                if (this.gameState != 2) {
                                    this.midlet.assets.endSound.play(1);
                                }
                                this.gameState = 2;
                            }
                            this.enemyShotCount--;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Samples each balloon at the same eight offsets used for enemy contact. The first touch
     * applies the balloon and returns, so at most one balloon is collected per tick, slot 0 first.
     */
    private void checkPowerUpHits() {
        for (int b = 0; b < 2; b++) {
            if (this.powerUpsOnScreen[b] != null) {
                for (int corner = 0; corner < 8; corner++) {
                    switch (corner) {
                        case 0:
                            if (applyPowerUp(b, this.powerUpsOnScreen[b].x, this.powerUpsOnScreen[b].y)) {
                                return;
                            }
                            break;
                        case 1:
                            if (applyPowerUp(b, this.powerUpsOnScreen[b].x + 8, this.powerUpsOnScreen[b].y)) {
                                return;
                            }
                            break;
                        case 2:
                            if (applyPowerUp(b, this.powerUpsOnScreen[b].x + 16, this.powerUpsOnScreen[b].y)) {
                                return;
                            }
                            break;
                        case 3:
                            if (applyPowerUp(b, this.powerUpsOnScreen[b].x, this.powerUpsOnScreen[b].y + 8)) {
                                return;
                            }
                            break;
                        case 4:
                            if (applyPowerUp(b, this.powerUpsOnScreen[b].x + 16, this.powerUpsOnScreen[b].y + 8)) {
                                return;
                            }
                            break;
                        case 5:
                            if (applyPowerUp(b, this.powerUpsOnScreen[b].x, this.powerUpsOnScreen[b].y + 16)) {
                                return;
                            }
                            break;
                        case 6:
                            if (applyPowerUp(b, this.powerUpsOnScreen[b].x + 8, this.powerUpsOnScreen[b].y + 16)) {
                                return;
                            }
                            break;
                        case 7:
                            if (applyPowerUp(b, this.powerUpsOnScreen[b].x + 16, this.powerUpsOnScreen[b].y + 16)) {
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * kind 0 adds a bomb up to 3, kind 1 raises the weapon phase up to 2, and kind 2 restores 2
     * health up to 10: 8 gives 10, 9 gives 10 and 10 stays. A balloon is collected even when its
     * effect is at the limit: it scores a point, its slot is cleared and itemSound plays.
     */
    private boolean applyPowerUp(int balloonIndex, int corX, int corY) {
        if (!this.player.hitTest(this.columnX[this.player.posX], this.rowY[this.player.posY], corX, corY)) {
            return false;
        }
        // A kind outside 0..2 matches no case and changes nothing, but the balloon is still
        // collected and scored below.
        switch (this.powerUpsOnScreen[balloonIndex].kind) {
            case 0:
                if (this.player.bombs < 3) {
                    this.player.bombs++;
                    break;
                }
                break;
            case 1:
                if (this.player.phase < 2) {
                    this.player.phase++;
                    break;
                }
                break;
            case 2:
                if (this.player.health < 9) {
                    this.player.health += 2;
                    break;
                } else if (this.player.health == 9) {
                    this.player.health++;
                    break;
                }
                break;
        }
        this.score++;
        this.powerUpsOnScreen[balloonIndex] = null;
        this.midlet.assets.itemSound.play(1);
        return true;
    }

    // Runs the game loop every 300 ms on its own timer until cancelled
    public class TickTask extends TimerTask {
        /**
         * Each TickTask owns its own Timer. cancelTimer stops it and drops the reference, so a
         * second call returns early.
         */
        public Timer timer;

        public TickTask() {
            this.timer = new Timer();
            // Scheduling happens at construction: the first run comes after 300 ms and later runs
            // 300 ms after the previous one with fixed delay. Building a TickTask therefore starts
            // the loop, and there is no separate start call.
            this.timer.schedule(this, 300L, 300L);
        }

        @Override
        public void run() {
            // run executes on the Timer's background thread, not on the thread that delivers
            // keyPressed.
            updateGame();
        }

        /**
         * Stops all future runs. A cancelled Timer cannot take new tasks, which is why the resume
         * and restart paths create a new TickTask.
         */
        public void cancelTimer() {
            if (this.timer == null) {
                return;
            }
            this.timer.cancel();
            this.timer = null;
        }
    }
}
