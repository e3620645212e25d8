/*
 * Drives MovingStringApplet through AppletFrame, as main does, and checks what it draws by
 * painting it into images. start opens a frame with name=value parameters, snapshot paints the
 * applet, box finds the columns a colour covers, and await polls fresh snapshots until a predicate
 * on that box holds. ink draws a reference string in red, so comparing size(box) with it checks
 * text, font and that nothing is cut off. Every frame opened is kept in frames so closeFrames can
 * close it after each test.
 */
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.Vector;
import java.util.function.Predicate;
import org.junit.*;

// Each test starts the applet in AppletFrame, as main does, and reads what its paint() draws.
public class MovingStringAppletTest
{
  /**
   * Frames opened by this test, closed by closeFrames if still displayable.
   */
  private Vector<AppletFrame> frames = new Vector<AppletFrame>();

  @Test
  public void scrollsTheDefaultStringRightToLeftInRedOnLightGrey() throws Exception
  {
    // A width of 700 leaves room for the default string plus the 30-pixel margins awaitWhole asks
    // for on each side.
    MovingStringApplet applet = start("Speed=20", "width=700");
    int[] whole = awaitWhole(applet);
    // Equal width and red pixel count to the reference mean the same text, font and size, drawn
    // whole.
    assertArrayEquals(ink("Demo of MovingStringApplet", new Font("TimesRoman", Font.PLAIN, 30)), size(whole));
    assertEquals(Color.lightGray.getRGB(), snapshot(applet).getRGB(0, 0));
    // Negative means the left edge moved left.
    assertTrue(awaitMove(applet, Color.red, whole) < 0);
  }

  @Test
  public void takesTheParametersOfThePage() throws Exception
  {
    // Names are matched in lower case by AppletFrame, so bgcolor works as BGColor does.
    MovingStringApplet applet = start("String=Hello there", "FontName=SansSerif", "FontStyle=bold",
        "FontSize=40", "Speed=20", "IsDoubleBuffer=no", "IsShadow=YES", "bgcolor=fa456b");
    int[] whole = awaitWhole(applet);
    assertArrayEquals(ink("Hello there", new Font("SansSerif", Font.BOLD, 40)), size(whole));
    BufferedImage img = snapshot(applet);
    // fa, 45 and 6b are 250, 69 and 107.
    Color bg = new Color(250, 69, 107);
    assertEquals(bg.getRGB(), img.getRGB(0, 0));
    // The shadow is the same string 3 pixels right and down, in the background's darker colour.
    assertEquals(whole[1] + 3, box(img, bg.darker())[1]);
  }

  @Test
  public void keepsTheDefaultsForValuesItDoesNotKnow() throws Exception
  {
    // Five hex digits, an unknown style and an unknown yes/no each leave the default: light grey,
    // plain, no shadow.
    MovingStringApplet applet = start("String=Hi", "FontStyle=Fancy", "IsShadow=maybe", "BGColor=fa456", "Speed=20");
    assertArrayEquals(ink("Hi", new Font("TimesRoman", Font.PLAIN, 30)), size(awaitWhole(applet)));
    BufferedImage img = snapshot(applet);
    assertEquals(Color.lightGray.getRGB(), img.getRGB(0, 0));
    // No pixel in the darker grey means no shadow was drawn.
    assertEquals(0, box(img, Color.lightGray.darker())[2]);
  }

  @Test
  public void movesFasterAsSpeedGrows() throws Exception
  {
    MovingStringApplet slow = start("String=Hi", "Speed=1"), fast = start("String=Hi", "Speed=20");
    // The slow applet is measured from its first visible frame rather than waiting for it to be
    // whole.
    int[] fastFrom = awaitWhole(fast), slowFrom = await(slow, Color.red, b -> b[2] > 0);
    Thread.sleep(300);
    int slowMoved = box(snapshot(slow), Color.red)[0] - slowFrom[0];
    int fastMoved = box(snapshot(fast), Color.red)[0] - fastFrom[0];
    // Both moves go left, so they are zero or less, and the faster one must be more negative.
    assertTrue(fastMoved + " against " + slowMoved, fastMoved < slowMoved && slowMoved <= 0);
  }

  @Test
  public void comesBackInAtTheOtherEdgeOnceItHasLeft() throws Exception
  {
    MovingStringApplet applet = start("String=Hi", "Speed=20", "width=100");
    // Ink at column 0 means the string is running off the left edge.
    await(applet, Color.red, b -> b[2] > 0 && b[0] == 0);
    // Column 99 is the last of a 100-wide applet, so the string has come back in at the right.
    await(applet, Color.red, b -> b[1] == 99);
  }

  @Test
  public void eachClickTurnsTheStringAndStepsToTheNextColourBackToRedAfterTwelve() throws Exception
  {
    MovingStringApplet applet = start("String=Hi", "Speed=20");
    awaitWhole(applet);
    click(applet);
    int[] from = box(snapshot(applet), Color.pink);
    // After one click the string is pink and moves right.
    assertTrue(awaitMove(applet, Color.pink, from) > 0);
    // Eleven more, twelve in all, bring back red and leftward motion.
    for(int i = 1; i < 12; i++) click(applet);
    from = box(snapshot(applet), Color.red);
    assertTrue(awaitMove(applet, Color.red, from) < 0);
  }

  @Test
  public void printsItsInfoAndParameters() throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // AppletFrame prints during its constructor, so output is captured around start only, with
    // autoflush so nothing stays buffered.
    System.setOut(new PrintStream(printed, true));
    MovingStringApplet applet = start();
    System.setOut(out);
    String text = printed.toString();
    assertTrue(text, text.startsWith(applet.getAppletInfo()));
    for(String[] row : applet.getParameterInfo())
      assertTrue(text, text.contains(row[0] + "\t" + row[1] + "\t" + row[2]));
  }

  @Test
  public void closingTheWindowStopsTheApplet() throws Exception
  {
    Thread thread = start().msThread;
    post(new WindowEvent(frames.lastElement(), WindowEvent.WINDOW_CLOSING));
    // The applet's thread must end within five seconds of the close.
    thread.join(5000);
    assertFalse(thread.isAlive());
    assertFalse(frames.lastElement().isDisplayable());
  }

  @After
  public void closeFrames() throws Exception
  {
    for(AppletFrame frame : frames)
      if(frame.isDisplayable()) post(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
  }

  private MovingStringApplet start(String... args)
  {
    MovingStringApplet applet = new MovingStringApplet();
    frames.add(new AppletFrame(applet, args));
    return applet;
  }

  private static void post(AWTEvent evt) throws Exception
  {
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
    // An empty task queued behind the event runs only after the event has been dispatched, so
    // callers see its effect.
    EventQueue.invokeAndWait(() -> {});
  }

  private static void click(Component c) throws Exception
  {
    // A release at (10, 10) with click count 1 and no modifiers.
    post(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 10, 10, 1, false));
  }

  // What the applet shows now, painted on the event thread as its own repaints are.
  private static BufferedImage snapshot(MovingStringApplet applet) throws Exception
  {
    BufferedImage img = new BufferedImage(applet.size().width, applet.size().height, BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> applet.paint(img.getGraphics()));
    return img;
  }

  // The first and last column that holds the colour, and how many pixels do.
  private static int[] box(BufferedImage img, Color c)
  {
    // Starts as "not found": first column past the right edge, last -1, count 0.
    int[] b = { img.getWidth(), -1, 0 };
    for(int x = 0; x < img.getWidth(); x++)
      for(int y = 0; y < img.getHeight(); y++)
        if(img.getRGB(x, y) == c.getRGB())
        {
          b[0] = Math.min(b[0], x);
          b[1] = x;
          b[2]++;
        }
    return b;
  }

  private static int[] size(int[] box)
  {
    // Columns from first to last (one less than the span) and the pixel count.
    return new int[] { box[1] - box[0], box[2] };
  }

  // The width and pixel count of a string drawn whole in red in the font.
  private static int[] ink(String s, Font font)
  {
    BufferedImage img = new BufferedImage(800, 100, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setFont(font);
    g.setColor(Color.red);
    g.drawString(s, 10, 70);
    return size(box(img, Color.red));
  }

  private static int[] await(MovingStringApplet applet, Color c, Predicate<int[]> seen) throws Exception
  {
    // Each pass takes a new snapshot; after ten seconds the AssertionError fails the test.
    for(long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; )
    {
      int[] b = box(snapshot(applet), c);
      if(seen.test(b)) return b;
    }
    throw new AssertionError("never seen");
  }

  // Well inside the border, where no gap between two letters can hide that the string is cut off.
  private static int[] awaitWhole(MovingStringApplet applet) throws Exception
  {
    return await(applet, Color.red, b -> b[2] > 0 && b[0] > 30 && b[1] < applet.size().width - 30);
  }

  // How far right the string's left edge goes in its next move.
  private static int awaitMove(MovingStringApplet applet, Color c, int[] from) throws Exception
  {
    // Only a visible frame whose left edge has changed counts; a negative result means it moved
    // left.
    return await(applet, c, b -> b[2] > 0 && b[0] != from[0])[0] - from[0];
  }
}
