/*
 * Checks AnimatedSprite in the running emulator: launch velocity components for one angle in each
 * quadrant, a launched sprite's motion and slowing climb, frame stepping of a strip and of a tiled
 * frame sequence, and a timed moveTo. The steps helper makes each step due by zeroing
 * nextFrameTime before advanceFrame, so the frame tests do not depend on the clock.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class AnimatedSpriteTest {
  @BeforeClass
  public static void startEmulator() throws Exception {
    Emulator.start();
  }

  @Test
  public void launchComponentsHaveTheSignsOfTheirQuadrant() {
    // A speed of 1000 makes each component the sine or cosine scaled by 1000; at 120° that is 866
    // up and -500 across.
    int[] angles = { 30, 120, 210, 300 };
    int[] sines = { 500, 866, -500, -866 };
    int[] cosines = { 866, -500, -866, 500 };
    for (int i = 0; i < angles.length; i++) {
      assertEquals(sines[i], AnimatedSprite.computeLaunchVelocityY(angles[i], 1000));
      assertEquals(cosines[i], AnimatedSprite.computeLaunchVelocityX(angles[i], 1000));
    }
  }

  @Test
  public void launchedSpriteFliesRightAndUpWhileItsClimbSlows() throws Exception {
    AnimatedSprite sprite = AnimatedSprite.create(Image.createImage(4, 4), 0);
    sprite.setPosition(100, 100);
    sprite.launch(45, 1000, 0);
    // A positive vertical velocity moves the sprite to smaller y; after 100 ms of update the test
    // expects that velocity to have shrunk.
    int climb = AnimatedSprite.getVelocityY(sprite);
    Thread.sleep(100);
    sprite.update();
    assertTrue(sprite.x > 100);
    assertTrue(sprite.y < 100);
    assertTrue(AnimatedSprite.getVelocityY(sprite) < climb);
  }

  /** The frames shown after each of four due steps. */
  private static int[] steps(AnimatedSprite sprite) {
    int[] frames = new int[4];
    for (int i = 0; i < frames.length; i++) {
      sprite.nextFrameTime = 0;
      sprite.advanceFrame();
      frames[i] = sprite.frameIndex;
    }
    return frames;
  }

  @Test
  public void stripStopsOnFrameZeroUnlessItLoops() {
    AnimatedSprite strip = AnimatedSprite.createStrip(Image.createImage(30, 10), 3, 0);
    strip.play(300, false);
    // A 3-frame strip steps 1, 2, then back to 0, where a play without looping stops and stays;
    // with looping it goes on to 1.
    assertArrayEquals(new int[] { 1, 2, 0, 0 }, steps(strip));
    assertFalse(strip.playing);

    strip.play(300, true);
    assertArrayEquals(new int[] { 1, 2, 0, 1 }, steps(strip));
    assertTrue(strip.playing);
  }

  @Test
  public void tiledSpritePlaysItsSequenceUntilSetFrame() {
    AnimatedSprite tiles = new AnimatedSprite();
    Image image = Image.createImage(4, 4);
    byte[][][] cells = { { { 0, 0, 0 } }, { { 0, 1, 0 } }, { { 0, 2, 0 } } };
    AnimatedSprite.initTiles(tiles, image, image, new char[][] { { 0, 0, 4, 4 } }, cells);
    int sequence = tiles.addFrame(new int[] { 2, 1 }, new int[] { 10, 10 });
    tiles.playSequence(sequence, true);
    // playSequence shows the sequence's first frame, 2, at once, and due steps then alternate 1
    // and 2.
    assertEquals(2, tiles.frameIndex);
    assertArrayEquals(new int[] { 1, 2, 1, 2 }, steps(tiles));

    // setFrame leaves the sequence, so later due steps keep frame 0.
    tiles.setFrame(0);
    assertArrayEquals(new int[] { 0, 0, 0, 0 }, steps(tiles));
  }

  @Test
  public void moveToReachesItsTargetAfterItsDuration() throws Exception {
    AnimatedSprite sprite = AnimatedSprite.create(Image.createImage(4, 4), 0);
    sprite.moveTo(10, 20, 50);
    sprite.update();
    assertTrue(sprite.x < 10);
    // Sleeping past the 50 ms duration makes the next update land exactly on (10, 20).
    Thread.sleep(60);
    sprite.update();
    assertEquals(10, sprite.x);
    assertEquals(20, sprite.y);
  }
}
