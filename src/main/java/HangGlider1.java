/*
 * MIDlet entry point: it loads all images and sounds into the shared GameResources before building
 * the menu canvas, and startApp shows that canvas on the display.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class HangGlider1 extends MIDlet
{

    public MenuCanvas menuCanvas;
    public GameResources assets = new GameResources();

    public HangGlider1()
    {
	assets.loadMainImages();
	assets.loadIntroSound();
	assets.loadMenuSound();
	assets.loadSoundEffects();

	menuCanvas = new MenuCanvas(this,true,0);
		
    }

    public void startApp()
    {	                
	Display.getDisplay(this).setCurrent(menuCanvas);
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
    }

}
