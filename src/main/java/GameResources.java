/*
 * Loads and releases the game's images and short Nokia tone sounds from the application's packaged
 * resources, one group per screen or phase: main menu, key info, help, rank, jungle scenery and
 * the in-game graphics. Each load method fills public fields or fixed-size arrays that other code
 * reads directly, and each release method sets the same references back to null and then asks for
 * garbage collection. Sound loaders copy a fixed number of bytes from a resource into a local
 * buffer and build a Sound in tone format, passing the input through the shared soundStream field.
 * Fields stay null until their load method runs. An IOException is swallowed, so fields assigned
 * before the failure keep their new images and the rest keep whatever they held before.
 */
import com.nokia.mid.sound.Sound;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Holds every asset in public fields so drawing and game code can read them without accessors;
 * which fields are usable at a given moment depends on which load and release methods have run.
 */
public class GameResources {
    public Image mainImage;
    public Image menuCursorImage;
    public Image menuQuitImage;
    /**
     * Five slots filled by loadJungleImages in resource order: land, three trees, glass.
     */
    public Image[] jungleImages;
    public Image warningImage;
    /**
     * Three slots indexed left, center, right, matching the file names loaded into them;
     * playerAltImages follows the same index order.
     */
    public Image[] playerImages;
    public Image[] playerAltImages;
    public Image interfaceImage;
    public Image bombInterfaceImage;
    public Image bossFrame0;
    public Image bossFrame1;
    public Image bossFrame2;
    public Image yellowEnemy0;
    public Image yellowEnemy1;
    public Image yellowEnemy2;
    public Image yellowSpecialEnemy0;
    public Image yellowSpecialEnemy1;
    public Image yellowSpecialEnemy2;
    public Image blueEnemy0;
    public Image blueEnemy1;
    public Image blueEnemy2;
    public Image greenSpecialEnemy0;
    public Image greenSpecialEnemy1;
    public Image greenSpecialEnemy2;
    public Image greenEnemy0;
    public Image greenEnemy1;
    public Image greenEnemy2;
    public Image weaponBombImage;
    public Image destroyEffect0;
    public Image destroyEffect1;
    public Image destroyEffect2;
    /**
     * Three slots written by both loadHelpImages and loadGameImages from the same three files, and
     * cleared by both matching release methods.
     */
    public Image[] weaponBallImages;
    public Image[] clearImages;
    public Image[] gameOverImages;
    public Image keyInfoImage;
    public Image helpImage;
    public Image helpArrowImage;
    public Image rankImage;
    /**
     * Only non-null while a sound loader is running: each loader assigns it, reads from it, then
     * closes it and sets it back to null in its finally block.
     */
    public InputStream soundStream;
    public Sound introSound;
    public Sound bombSound;
    public Sound bossSound;
    public Sound hitMeSound;
    public Sound hitYouSound;
    public Sound itemSound;
    public Sound shotMeSound;
    public Sound stageSound;
    public Sound clearSound;
    public Sound endSound;
    public Sound menuSound;
    public Image nextStageImage;

    /**
     * Allocates each array once with a fixed length; later loads and releases replace or null
     * individual elements and never the arrays themselves, so code that indexes them never sees a
     * null array.
     */
    public GameResources() {
        jungleImages = new Image[5];
        playerImages = new Image[3];
        playerAltImages = new Image[3];
        weaponBallImages = new Image[3];
        clearImages = new Image[6];
        gameOverImages = new Image[4];
    }

    /**
     * If main.png fails to load, the cursor and quit images are not attempted and keep their
     * previous values.
     */
    public void loadMainImages() {
        try {
            mainImage = Image.createImage("/img/main.png");
            menuCursorImage = Image.createImage("/img/menucursor.png");
            menuQuitImage = Image.createImage("/img/menuquit.png");
        } catch (IOException ex) {
        }
    }

    /**
     * Clearing these references only lets the images be collected if nothing else still points at
     * them; System.gc() is a request the virtual machine may act on later or not at all.
     */
    public void releaseMainImages() {
        mainImage = null;
        menuCursorImage = null;
        menuQuitImage = null;
        System.gc();
    }

    public void loadKeyInfoImage() {
        try {
            keyInfoImage = Image.createImage("/img/keyinfo.png");
        } catch (IOException ex) {
        }
    }

    public void releaseKeyInfoImage() {
        keyInfoImage = null;
        System.gc();
    }

    /**
     * Loads the same weapon ball images as loadGameImages, so calling releaseHelpImages while a
     * game is running also clears the weapon balls that the game screens draw.
     */
    public void loadHelpImages() {
        try {
            helpImage = Image.createImage("/img/help0.png");
            helpArrowImage = Image.createImage("/img/help_arrow.png");
            weaponBallImages[0] = Image.createImage("/img/weapon-ball-b.png");
            weaponBallImages[1] = Image.createImage("/img/weapon-ball-p.png");
            weaponBallImages[2] = Image.createImage("/img/weapon-ball-h.png");
        } catch (IOException ex) {
        }
    }

    public void releaseHelpImages() {
        helpImage = null;
        helpArrowImage = null;
        weaponBallImages[0] = null;
        weaponBallImages[1] = null;
        weaponBallImages[2] = null;
        System.gc();
    }

    /**
     * Loads the single rank image; releaseRankImage undoes it.
     */
    public void loadRankImage() {
        try {
            rankImage = Image.createImage("/img/rank.png");
        } catch (IOException ex) {
        }
    }

    public void releaseRankImage() {
        rankImage = null;
        System.gc();
    }

    /**
     * Fills the five jungle slots in index order; a failure partway leaves the later slots
     * unchanged.
     */
    public void loadJungleImages() {
        try {
            jungleImages[0] = Image.createImage("/img/jungle-land.png");
            jungleImages[1] = Image.createImage("/img/jungle-tree0.png");
            jungleImages[2] = Image.createImage("/img/jungle-tree1.png");
            jungleImages[3] = Image.createImage("/img/jungle-tree2.png");
            jungleImages[4] = Image.createImage("/img/jungle-glass.png");
        } catch (IOException ex) {
        }
    }

    /**
     * Loads every in-game image in one try block, so the order here decides what survives a
     * failure: for example, if warning.png throws, the clear and game over images are loaded but
     * the interface, player, enemy, effect, weapon and next stage images all stay as they were.
     */
    public void loadGameImages() {
        try {
            clearImages[0] = Image.createImage("/img/clear0.png");
            clearImages[1] = Image.createImage("/img/clear1.png");
            clearImages[2] = Image.createImage("/img/clear2.png");
            clearImages[3] = Image.createImage("/img/clear3.png");
            clearImages[4] = Image.createImage("/img/clear4.png");
            clearImages[5] = Image.createImage("/img/clear5.png");
            gameOverImages[0] = Image.createImage("/img/gameover0.png");
            gameOverImages[1] = Image.createImage("/img/gameover1.png");
            gameOverImages[2] = Image.createImage("/img/gameover2.png");
            gameOverImages[3] = Image.createImage("/img/gameover3.png");
            warningImage = Image.createImage("/img/warning.png");
            interfaceImage = Image.createImage("/img/interface.png");
            bombInterfaceImage = Image.createImage("/img/interface-bomb.png");
            playerImages[0] = Image.createImage("/img/player-left.png");
            playerImages[1] = Image.createImage("/img/player-center.png");
            playerImages[2] = Image.createImage("/img/player-right.png");
            playerAltImages[0] = Image.createImage("/img/playera-left.png");
            playerAltImages[1] = Image.createImage("/img/playera-center.png");
            playerAltImages[2] = Image.createImage("/img/playera-right.png");
            // Each enemy kind has three images numbered 0 to 2, stored in separate fields rather
            // than arrays.
            bossFrame0 = Image.createImage("/img/enemy-bs0.png");
            bossFrame1 = Image.createImage("/img/enemy-bs1.png");
            bossFrame2 = Image.createImage("/img/enemy-bs2.png");
            yellowEnemy0 = Image.createImage("/img/enemy-y0.png");
            yellowEnemy1 = Image.createImage("/img/enemy-y1.png");
            yellowEnemy2 = Image.createImage("/img/enemy-y2.png");
            yellowSpecialEnemy0 = Image.createImage("/img/enemy-ys0.png");
            yellowSpecialEnemy1 = Image.createImage("/img/enemy-ys1.png");
            yellowSpecialEnemy2 = Image.createImage("/img/enemy-ys2.png");
            blueEnemy0 = Image.createImage("/img/enemy-b0.png");
            blueEnemy1 = Image.createImage("/img/enemy-b1.png");
            blueEnemy2 = Image.createImage("/img/enemy-b2.png");
            greenSpecialEnemy0 = Image.createImage("/img/enemy-gs0.png");
            greenSpecialEnemy1 = Image.createImage("/img/enemy-gs1.png");
            greenSpecialEnemy2 = Image.createImage("/img/enemy-gs2.png");
            greenEnemy0 = Image.createImage("/img/enemy-g0.png");
            greenEnemy1 = Image.createImage("/img/enemy-g1.png");
            greenEnemy2 = Image.createImage("/img/enemy-g2.png");
            weaponBombImage = Image.createImage("/img/weaponbomb.png");
            destroyEffect0 = Image.createImage("/img/destroy0.png");
            destroyEffect1 = Image.createImage("/img/destroy1.png");
            destroyEffect2 = Image.createImage("/img/destroy2.png");
            // Overwrites any copies loaded by loadHelpImages with new images from the same files.
            weaponBallImages[0] = Image.createImage("/img/weapon-ball-b.png");
            weaponBallImages[1] = Image.createImage("/img/weapon-ball-p.png");
            weaponBallImages[2] = Image.createImage("/img/weapon-ball-h.png");
            nextStageImage = Image.createImage("/img/nextstage.png");
        } catch (IOException ex) {
        }
    }

    /**
     * Nulls exactly the set of fields and array slots that loadGameImages assigns, though in a
     * different order; the jungle images are left in place.
     */
    public void releaseGameImages() {
        clearImages[0] = null;
        clearImages[1] = null;
        clearImages[2] = null;
        clearImages[3] = null;
        clearImages[4] = null;
        clearImages[5] = null;
        gameOverImages[0] = null;
        gameOverImages[1] = null;
        gameOverImages[2] = null;
        gameOverImages[3] = null;
        warningImage = null;
        interfaceImage = null;
        bombInterfaceImage = null;
        yellowSpecialEnemy2 = null;
        playerImages[0] = null;
        playerImages[1] = null;
        playerImages[2] = null;
        playerAltImages[0] = null;
        playerAltImages[1] = null;
        playerAltImages[2] = null;
        bossFrame0 = null;
        bossFrame1 = null;
        bossFrame2 = null;
        yellowEnemy0 = null;
        yellowEnemy1 = null;
        yellowEnemy2 = null;
        yellowSpecialEnemy0 = null;
        yellowSpecialEnemy1 = null;
        blueEnemy0 = null;
        blueEnemy1 = null;
        blueEnemy2 = null;
        greenSpecialEnemy0 = null;
        greenSpecialEnemy1 = null;
        greenSpecialEnemy2 = null;
        greenEnemy0 = null;
        greenEnemy1 = null;
        greenEnemy2 = null;
        destroyEffect0 = null;
        weaponBombImage = null;
        destroyEffect1 = null;
        destroyEffect2 = null;
        weaponBallImages[0] = null;
        weaponBallImages[1] = null;
        weaponBallImages[2] = null;
        nextStageImage = null;
        System.gc();
    }

    /**
     * Reads up to 91 bytes from intro.ott into a local buffer and builds introSound in tone format
     * from it.
     */
    public void loadIntroSound() {
        try {
            soundStream = getClass().getResourceAsStream("/snd/intro.ott");
            byte[] destByte = new byte[91];
            // A single read call with a fixed length; the buffer size is chosen per resource, and
            // any bytes the call does not fill stay zero.
            soundStream.read(destByte, 0, destByte.length);
            // Constructs the Sound from the buffer and then calls init with the same data and
            // format, so the object ends up holding this resource's tone data.
            introSound = new Sound(destByte, Sound.FORMAT_TONE);
            introSound.init(destByte, Sound.FORMAT_TONE);
        } catch (IOException ex) {
        } finally {
            // Runs whether or not the read succeeded, closing the stream and clearing the shared
            // field so the next loader begins with a fresh stream.
            try {
                soundStream.close();
                soundStream = null;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Same steps as loadIntroSound, reading up to 21 bytes from bomb.ott into bombSound.
     */
    public void loadBombSound() {
        try {
            soundStream = getClass().getResourceAsStream("/snd/bomb.ott");
            byte[] destByte = new byte[21];
            soundStream.read(destByte, 0, destByte.length);
            bombSound = new Sound(destByte, Sound.FORMAT_TONE);
            bombSound.init(destByte, Sound.FORMAT_TONE);
        } catch (IOException ex) {
        } finally {
            try {
                soundStream.close();
                soundStream = null;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Same steps as loadIntroSound, reading up to 33 bytes from boss.ott into bossSound.
     */
    public void loadBossSound() {
        try {
            soundStream = getClass().getResourceAsStream("/snd/boss.ott");
            byte[] destByte = new byte[33];
            soundStream.read(destByte, 0, destByte.length);
            bossSound = new Sound(destByte, Sound.FORMAT_TONE);
            bossSound.init(destByte, Sound.FORMAT_TONE);
        } catch (IOException ex) {
        } finally {
            try {
                soundStream.close();
                soundStream = null;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Same steps as loadIntroSound, reading up to 43 bytes from clear.ott into clearSound.
     */
    public void loadClearSound() {
        try {
            soundStream = getClass().getResourceAsStream("/snd/clear.ott");
            byte[] destByte = new byte[43];
            soundStream.read(destByte, 0, destByte.length);
            clearSound = new Sound(destByte, Sound.FORMAT_TONE);
            clearSound.init(destByte, Sound.FORMAT_TONE);
        } catch (IOException ex) {
        } finally {
            try {
                soundStream.close();
                soundStream = null;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Same steps as loadIntroSound, reading up to 90 bytes from end.ott into endSound.
     */
    public void loadEndSound() {
        try {
            soundStream = getClass().getResourceAsStream("/snd/end.ott");
            byte[] destByte = new byte[90];
            soundStream.read(destByte, 0, destByte.length);
            endSound = new Sound(destByte, Sound.FORMAT_TONE);
            endSound.init(destByte, Sound.FORMAT_TONE);
        } catch (IOException ex) {
        } finally {
            try {
                soundStream.close();
                soundStream = null;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Same steps as loadIntroSound, reading up to 34 bytes from hitme.ott into hitMeSound.
     */
    public void loadHitMeSound() {
        try {
            soundStream = getClass().getResourceAsStream("/snd/hitme.ott");
            byte[] destByte = new byte[34];
            soundStream.read(destByte, 0, destByte.length);
            hitMeSound = new Sound(destByte, Sound.FORMAT_TONE);
            hitMeSound.init(destByte, Sound.FORMAT_TONE);
        } catch (IOException ex) {
        } finally {
            try {
                soundStream.close();
                soundStream = null;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Same steps as loadIntroSound, reading up to 17 bytes from hityou.ott into hitYouSound.
     */
    public void loadHitYouSound() {
        try {
            soundStream = getClass().getResourceAsStream("/snd/hityou.ott");
            byte[] destByte = new byte[17];
            soundStream.read(destByte, 0, destByte.length);
            hitYouSound = new Sound(destByte, Sound.FORMAT_TONE);
            hitYouSound.init(destByte, Sound.FORMAT_TONE);
        } catch (IOException ex) {
        } finally {
            try {
                soundStream.close();
                soundStream = null;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Same steps as loadIntroSound, reading up to 17 bytes from item.ott into itemSound.
     */
    public void loadItemSound() {
        try {
            soundStream = getClass().getResourceAsStream("/snd/item.ott");
            byte[] destByte = new byte[17];
            soundStream.read(destByte, 0, destByte.length);
            itemSound = new Sound(destByte, Sound.FORMAT_TONE);
            itemSound.init(destByte, Sound.FORMAT_TONE);
        } catch (IOException ex) {
        } finally {
            try {
                soundStream.close();
                soundStream = null;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Same steps as loadIntroSound, reading up to 12 bytes from shotme.ott into shotMeSound.
     */
    public void loadShotMeSound() {
        try {
            soundStream = getClass().getResourceAsStream("/snd/shotme.ott");
            byte[] destByte = new byte[12];
            soundStream.read(destByte, 0, destByte.length);
            shotMeSound = new Sound(destByte, Sound.FORMAT_TONE);
            shotMeSound.init(destByte, Sound.FORMAT_TONE);
        } catch (IOException ex) {
        } finally {
            try {
                soundStream.close();
                soundStream = null;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Same steps as loadIntroSound, reading up to 30 bytes from stage.ott into stageSound.
     */
    public void loadStageSound() {
        try {
            soundStream = getClass().getResourceAsStream("/snd/stage.ott");
            byte[] destByte = new byte[30];
            soundStream.read(destByte, 0, destByte.length);
            stageSound = new Sound(destByte, Sound.FORMAT_TONE);
            stageSound.init(destByte, Sound.FORMAT_TONE);
        } catch (IOException ex) {
        } finally {
            try {
                soundStream.close();
                soundStream = null;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Same steps as loadIntroSound, reading up to 15 bytes from menu.ott into menuSound.
     */
    public void loadMenuSound() {
        try {
            soundStream = getClass().getResourceAsStream("/snd/menu.ott");
            byte[] destByte = new byte[15];
            soundStream.read(destByte, 0, destByte.length);
            menuSound = new Sound(destByte, Sound.FORMAT_TONE);
            menuSound.init(destByte, Sound.FORMAT_TONE);
        } catch (IOException ex) {
        } finally {
            try {
                soundStream.close();
                soundStream = null;
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Loads the nine in-game sound effects in sequence; the intro and menu sounds are not part of
     * this group and have to be loaded through their own methods. Each loader catches its own
     * IOException, so one unreadable sound does not stop the ones after it from loading.
     */
    public void loadSoundEffects() {
        loadBombSound();
        loadBossSound();
        loadClearSound();
        loadEndSound();
        loadHitMeSound();
        loadHitYouSound();
        loadItemSound();
        loadShotMeSound();
        loadStageSound();
    }
}
