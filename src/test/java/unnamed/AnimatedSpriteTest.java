package unnamed;

import static org.junit.Assert.assertEquals;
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
    int[] angles = { 30, 120, 210, 300 };
    int[] sines = { 500, 866, -500, -866 };
    int[] cosines = { 866, -500, -866, 500 };
    for (int i = 0; i < angles.length; i++) {
      assertEquals(sines[i], AnimatedSprite.computeLaunchX(angles[i], 1000));
      assertEquals(cosines[i], AnimatedSprite.computeLaunchY(angles[i], 1000));
    }
  }

  @Test
  public void launchedSpriteFliesRightAndUpWhileItsClimbSlows() throws Exception {
    AnimatedSprite sprite = AnimatedSprite.create(Image.createImage(4, 4), 0);
    sprite.setPosition(100, 100);
    sprite.launch(45, 1000, 0);
    int climb = AnimatedSprite.getVelocityY(sprite);
    Thread.sleep(100);
    sprite.update();
    assertTrue(sprite.x > 100);
    assertTrue(sprite.y < 100);
    assertTrue(AnimatedSprite.getVelocityY(sprite) < climb);
  }
}
