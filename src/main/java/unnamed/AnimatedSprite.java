package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * AnimatedSprite is a class that represents different kinds of image animation:
 *  0: Show still image (1 frame)
 *  1: Straight sprite in strip (multiple frames)
 *  2: Frames built from several tiles
 * 
 * Note the following:
 * - There is no error checking done in any method verifying if called correctly
 * 
 */
public final class AnimatedSprite {

  public static final int    MODE_STILL         = 0;   // still
  public static final int    MODE_STRAIGHT      = 1;   // straight sprite in a strip
  public static final int    MODE_TILES         = 2;   // image built from several tiles

  // coordinates
  public int                 x;
  public int                 y;

  public int                 mode;
  public int                 transform;

  public boolean             visible;

  public Image               image;
  public int                 frameCount;
  public int                 frameHeight;
  public int                 frameIndex;
  public int                 frameWidth;
  public boolean             playing;
  public boolean             loop;
  public int                 frameDelay;
  public long                nextFrameTime;
  public byte[][][]          frameCells;
  public char[][]            frameRegions;
  public Image               altImage;
  public boolean             mirrored;
  public int                 mirrorWidth;
  public int[]               currentFrames;
  public int[]               currentDurations;
  public int                 sequenceIndex;

  public Vector              sequenceDurations;    // sequences' frames' duration (ms)
  public Vector              sequenceFrames;       // sequences to play

  public int                 moveMode;
  public long                moveStartTime;
  public int                 moveDuration;

  public int                 targetX;
  public int                 targetY;
  public int                 deltaX;
  public int                 deltaY;

  public int                 startX;
  public int                 startY;

  public int                 velocityX;
  public int                 velocityY;
  public int                 angle;
  public int                 speed;
  public int                 gravity;
  public int                 flightDistance;
  public int                 elapsed;

  public static final int    MOVE_NORMAL        = 1;
  public static final int    MOVE_FLIGHT        = 2;
  public static final int    PRECISION_FP_SHIFT = 11;
  public static final int    GRAVITY_CONSTANT   = 1;
  public static final int    MS_FOR_TIME_UNIT   = 25;

  public static final byte[][] QUADRANT_FACTORS = { { 1, 1 }, { -1, 1 }, { -1, -1 }, { 1, -1 } };

  public boolean             ready;

  /**
   * Create a still image.
   */
  public static final AnimatedSprite create(Image img, int _flip) {
    AnimatedSprite sprite = new AnimatedSprite();

    initStill(sprite, img, _flip);

    return sprite;
  }

  /**
   * Create an animation from a strip of frames.
   */
  public static final AnimatedSprite createStrip(Image img, int _frames, int _flip) {
    AnimatedSprite sprite = new AnimatedSprite();

    initStrip(sprite, img, _frames, _flip);

    return sprite;
  }

  /**
   * Initialize a still image.
   */
  public static final void initStill(AnimatedSprite sprite, Image img, int _flip) {
    AnimatedSprite.reset(sprite);
    sprite.mode = MODE_STILL;
    sprite.image = img;
    sprite.transform = _flip;
    sprite.frameWidth = sprite.image.getWidth();
    sprite.frameHeight = sprite.image.getHeight();
  }

  /**
   * Initialize animation from a strip of frames. _frames tells how many frames are in the resource.
   * Frame width is image.getWidth()/_frames and frame height is image.getHeight().
   */
  public static final void initStrip(AnimatedSprite sprite, Image img, int _frames, int _flip) {
    AnimatedSprite.reset(sprite);
    sprite.mode = MODE_STRAIGHT;
    sprite.image = img;
    sprite.transform = _flip;
    sprite.frameWidth = img.getWidth() / _frames;
    sprite.frameHeight = img.getHeight();
    sprite.frameCount = _frames;
  }

  /**
   * Initialize a tile animation.
   */
  public static final void initTiles(AnimatedSprite sprite, Image img, Image altImg, char[][] regions, byte[][][] cells) {
    AnimatedSprite.reset(sprite);
    sprite.mode = MODE_TILES;
    sprite.image = img;
    sprite.altImage = altImg;
    sprite.mirrorWidth = img.getWidth();
    sprite.mirrored = false;
    sprite.frameCount = cells.length;
    sprite.frameRegions = regions;
    sprite.frameCells = cells;
    if (sprite.sequenceFrames == null) {
      sprite.sequenceFrames = new Vector();
    } else {
      sprite.sequenceFrames.removeAllElements();
    }
    if (sprite.sequenceDurations == null) {
      sprite.sequenceDurations = new Vector();
    } else {
      sprite.sequenceDurations.removeAllElements();
    }
  }

  private static void reset(AnimatedSprite s) {
    s.playing = false;
    s.frameRegions = null;
    s.frameCells = null;
    s.image = null;
    s.altImage = null;
    s.sequenceFrames = null;
    s.sequenceDurations = null;
    s.moveMode = 0;
    s.frameIndex = 0;
    s.currentFrames = null;
    s.currentDurations = null;
    s.ready = false;
  }

  /**
   * Play the sprite.
   * 
   * @param duration Animation duration ms
   * @param loop Should the animation be looped?
   */
  public final void play(int duration, boolean _loop) {
    frameDelay = duration / frameCount;
    nextFrameTime = System.currentTimeMillis() + frameDelay;

    playing = true;
    loop = _loop;
  }

  /**
   * Add a new frame to the tiled animation.
   * 
   * @returns frame index number, can be used with setFrame
   */
  public final int addFrame(int[] frames, int[] durations) {
    if (mode != MODE_TILES) {
      return -1;// not supported
    }
    sequenceFrames.addElement(frames);
    sequenceDurations.addElement(durations);
    return sequenceFrames.size() - 1;
  }

  /**
   * Play a sequence from tiles.
   * 
   * @param index Sequence index number.
   * @param loop Should the animation be looped?
   */
  public final void playSequence(int index, boolean _loop) {
    if (sequenceFrames.size() > index) {
      currentFrames = (int[]) sequenceFrames.elementAt(index);
      currentDurations = (int[]) sequenceDurations.elementAt(index);
      sequenceIndex = 0;
      frameIndex = currentFrames[sequenceIndex];
      nextFrameTime = System.currentTimeMillis() + currentDurations[sequenceIndex];

      loop = _loop;
      playing = true;
    }
  }

  /**
   * Set the sprite to a specific frame. Can be used to set the sprite to a still position (like the
   * player's character).
   */
  public final void setFrame(int frame) {
    frameIndex = frame;

    // Force stopping.
    loop = false;
    playing = false;
  }

  /**
   * Sets the position of the sprite.
   */
  public final void setPosition(int _x, int _y) {
    x = _x;
    y = _y;
  }

  /**
   * Push the sprite to move to a target position.
   * 
   * @param _x Target x-coordinate
   * @param _y Target y-coordinate
   * @param ms Duration
   */
  public final void moveTo(int _x, int _y, int ms) {
    moveMode = MOVE_NORMAL;
    moveDuration = ms;

    moveStartTime = System.currentTimeMillis();
    startX = x;
    startY = y;

    targetX = _x;
    targetY = _y;

    deltaX = _x - x;
    deltaY = _y - y;
  }

  private void updateMove(long now) {
    long dt = now - moveStartTime;
    int t = (int) ((dt * 1000) / moveDuration);
    if (t < 1000) {
      setPosition(startX + (t * deltaX / 1000), startY + (t * deltaY / 1000));
    } else {
      moveMode = 0;// no more move
      setPosition(targetX, targetY);
    }
  }

  /**
   * Play projectile launch simulation.
   * 
   * @param angle
   * @param speed
   * @param gravity
   */
  public final void launch(int _angle, int _speed, int _gravity) {
    angle = _angle;
    speed = _speed;
    gravity = _gravity;
    moveMode = MOVE_FLIGHT;
    moveStartTime = System.currentTimeMillis();
    startX = x;
    startY = y;

    // initialize velocity and gravity
    elapsed = 0;
    velocityY = computeLaunchVelocityY(angle, speed);
    velocityX = computeLaunchVelocityX(angle, speed);

    // total flight time is twice the time needed to reach the apex
    moveDuration = 2 * velocityY / GRAVITY_CONSTANT;
    // then the total distance travelled is calculated
    flightDistance = velocityX * moveDuration + gravity * moveDuration * moveDuration / 2 / MS_FOR_TIME_UNIT;

    // because these calculations are fixed point, we need to shift them back
    flightDistance = flightDistance >> PRECISION_FP_SHIFT;
  }

  /**
   * Launches the sprite with the given acceleration and velocity.
   */
  public final void setLaunchVelocity(int _velocityX, int _velocityY, int _gravity) {

    gravity = _gravity;

    velocityX = _velocityX;
    velocityY = _velocityY;

    moveMode = MOVE_FLIGHT;
    startX = x;
    startY = y;
    moveStartTime = System.currentTimeMillis();
    elapsed = 0;

  }

  public final void updateFlight(long now) {

    elapsed = (int) (now - moveStartTime);

    int dx = velocityX * elapsed + gravity * elapsed * elapsed / 2 / MS_FOR_TIME_UNIT;
    int dy = velocityY * elapsed - GRAVITY_CONSTANT * elapsed * elapsed / 2;

    dx >>= PRECISION_FP_SHIFT;
    dy >>= PRECISION_FP_SHIFT;

    setPosition(startX + dx, startY - dy);

  }

  /**
   * Get projectile velocity X.
   */
  public static final int getVelocityX(AnimatedSprite me) {
    return me.velocityX + me.gravity * me.elapsed / MS_FOR_TIME_UNIT;
  }

  /**
   * Get projectile velocity Y.
   */
  public static final int getVelocityY(AnimatedSprite me) {
    return (me.velocityY - (GRAVITY_CONSTANT * me.elapsed));
  }

  public final void update() {
    updateMovement();
    advanceFrame();
  }

  private void updateMovement() {
    long now = System.currentTimeMillis();

    switch (moveMode) {
    case MOVE_NORMAL:
      updateMove(now);
      break;

    case MOVE_FLIGHT:
      updateFlight(now);
      break;
    }
  }

  public final void advanceFrame() {

    long now = System.currentTimeMillis();
    if (playing) {
      switch (mode) {
      case MODE_STRAIGHT:
        if (nextFrameTime <= now) {
          nextFrameTime = now + frameDelay;
          frameIndex = (++frameIndex) % frameCount;
          if (frameIndex == 0 && !loop) {
            playing = false;
            return;
          }
        }
        break;

      case MODE_TILES:
        if (currentFrames == null) {
          return;
        }
        if (nextFrameTime <= now) {
          if ((++sequenceIndex) == currentFrames.length) {
            sequenceIndex = 0;
            if (!loop) {
              playing = false;
            }
          }
          frameIndex = currentFrames[sequenceIndex];
          nextFrameTime = now + currentDurations[sequenceIndex];
        }
        break;
      }
    }
  }

  public final void draw(Graphics g) {
    int i;
    switch (mode) {
    case MODE_STILL:
      g.drawImage(image, x, y, transform);
      break;

    case MODE_STRAIGHT:
      g.drawRegion(image, frameIndex * frameWidth, 0, frameWidth, frameHeight, Sprite.TRANS_NONE, x, y, transform);
      break;

    case MODE_TILES:
      for (i = 0; i < frameCells[frameIndex].length; i++) {
        if (mirrored) {
          g.drawRegion(altImage, mirrorWidth - frameRegions[frameCells[frameIndex][i][0]][0] - frameRegions[frameCells[frameIndex][i][0]][2], frameRegions[frameCells[frameIndex][i][0]][1],
              frameRegions[frameCells[frameIndex][i][0]][2], frameRegions[frameCells[frameIndex][i][0]][3], Sprite.TRANS_NONE, x + (-frameRegions[frameCells[frameIndex][i][0]][2] - frameCells[frameIndex][i][1]),
              y + frameCells[frameIndex][i][2], 0);
        } else {
          g.drawRegion(image, frameRegions[frameCells[frameIndex][i][0]][0], frameRegions[frameCells[frameIndex][i][0]][1], frameRegions[frameCells[frameIndex][i][0]][2],
              frameRegions[frameCells[frameIndex][i][0]][3], Sprite.TRANS_NONE, x + frameCells[frameIndex][i][1], y + frameCells[frameIndex][i][2], 0);
        }
      }
      break;
    }
  }

  public static final char[] SIN_TABLE = {
      0, 17, 35, 52, 70, 87, 105, 122, 139, 156,
      174, 191, 208, 225, 242, 259, 276, 292, 309, 326,
      342, 358, 375, 391, 407, 423, 438, 454, 469, 485,
      500, 515, 530, 545, 559, 574, 588, 602, 616, 629,
      643, 656, 669, 682, 695, 707, 719, 731, 743, 755,
      766, 777, 788, 799, 809, 819, 829, 839, 848, 857,
      866, 875, 883, 891, 899, 906, 914, 921, 927, 934,
      940, 946, 951, 956, 961, 966, 970, 974, 978, 982,
      985, 988, 990, 993, 995, 996, 998, 999, 999, 1000,
      1000,
  };

  /**
   * Compute the sine component of a launch velocity.
   * 
   * @param angle Launch angle
   * @param velocity Launch velocity
   * @returns sine component of the velocity
   */
  public static final int computeLaunchVelocityY(int _angle, int _velocity) {
    int quadrant = _angle / 90;
    int index = _angle % 90;

    if (quadrant == 1 || quadrant == 3) {
      index = 90 - index;
    }

    // table values are scaled by 1000; adding half rounds to the nearest value
    return (((SIN_TABLE[index] * _velocity) + (1000 / 2)) / 1000) * QUADRANT_FACTORS[quadrant][1];
  }

  /**
   * Compute the cosine component of a launch velocity.
   * 
   * @param angle Launch angle
   * @param velocity Launch velocity
   * @returns cosine component of the velocity
   */
  public static final int computeLaunchVelocityX(int _angle, int _velocity) {
    int quadrant = _angle / 90;
    int index = _angle % 90;

    if (quadrant == 1 || quadrant == 3) {
      index = 90 - index;
    }

    return (((SIN_TABLE[90 - index] * _velocity) + (1000 / 2)) / 1000) * QUADRANT_FACTORS[quadrant][0];
  }
}
