// A stand-in for the applet host (a browser's applet plug-in or an applet viewer), which
// can't be had for Java 17: it does the host's part for one applet and no more.
// Its arguments, name=value, are the page's <param>s; width and height size the applet.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;
import java.net.URL;
import java.util.Hashtable;

public class AppletFrame extends Frame implements AppletStub
{
  private Applet applet;
  private Hashtable params = new Hashtable();

  public AppletFrame(Applet applet, String[] args)
  {
    super(applet.getClass().getName());
    this.applet = applet;
    // Parameter names are matched without regard to case, as an applet tag's are.
    for(int i = 0; i < args.length; i++)
    {
      int eq = args[i].indexOf('=');
      params.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
    }
    int width = Integer.parseInt(getParameter("width", "500"));
    int height = Integer.parseInt(getParameter("height", "100"));

    applet.setStub(this);
    setLayout(null);
    add(applet);
    // Hidden until started, so that nothing paints it before init().
    applet.hide();
    addNotify();
    Insets in = insets();
    resize(in.left + width + in.right, in.top + height + in.bottom);
    applet.reshape(in.left, in.top, width, height);
    show();

    System.out.println(applet.getAppletInfo());
    String[][] info = applet.getParameterInfo();
    for(int i = 0; i < info.length; i++)
      System.out.println(info[i][0] + "\t" + info[i][1] + "\t" + info[i][2]);

    applet.init();
    applet.start();
    applet.show();
  }

  public static void main(String[] args)
  {
    new AppletFrame(new MovingStringApplet(), args);
  }

  public boolean handleEvent(Event evt)
  {
    if(evt.id == Event.WINDOW_DESTROY)
    {
      applet.stop();
      applet.destroy();
      dispose();
      return true;
    }
    return super.handleEvent(evt);
  }

  private String getParameter(String name, String absent)
  {
    String value = getParameter(name);
    return value == null ? absent : value;
  }

  public String getParameter(String name)
  {
    return (String) params.get(name.toLowerCase());
  }

  /**
   * Always true here, even after stop(), while a real host reports false once the applet is
   * stopped.
   */
  public boolean isActive() { return true; }

  public URL getDocumentBase() { return null; }

  public URL getCodeBase() { return null; }

  public AppletContext getAppletContext() { return null; }

  public void appletResize(int width, int height) {}
}
