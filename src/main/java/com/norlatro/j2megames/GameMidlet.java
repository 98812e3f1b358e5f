/*
 * MIDlet lifecycle: the first startApp builds the GameCanvas and shows it, and destroyApp clears
 * GameCanvas.running, drops the canvas and reports destruction.
 */
package com.norlatro.j2megames;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class GameMidlet extends MIDlet {   
  private GameCanvas canvas;
  public static Display display;

  public void startApp() {
    if (canvas == null) {
      canvas = new GameCanvas(this);
      
      display = Display.getDisplay(this);
      display.setCurrent(canvas);
    }
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
    GameCanvas.running = false;
    canvas = null;
    
    notifyDestroyed();
  }

}
