/*
 * Scrolls one line of text horizontally across the applet, configured from page parameters read
 * once in init(). A background thread started by start() shifts the x position one pixel per tick,
 * wrapping at either edge, and requests a repaint. paint() draws either straight to the screen or
 * through an off-screen image sized in init(), so init() must run before painting. Mouse releases
 * flip the scroll direction and cycle the text colour; the run loop and event handling share x,
 * reverse and colorno without synchronization.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class MovingStringApplet extends Applet implements Runnable
{

  /**
   * Set in init() and fixed from then on; when true, offScrImage and offScrGC hold the off-screen
   * buffer.
   */
  private boolean isDoubleBuffer = true;
  private Image     	offScrImage;
  private Graphics  	offScrGC;
  Thread	msThread;

  private String inputFromPage = "Demo of MovingStringApplet";
  /**
   * Measured in paintApplet() and read by run() for wrapping, so both are 0 until the first paint.
   */
  private	int strWidth, strHeight;

        private 	Color bgColor = Color.lightGray; 
        private 	Dimension dim;			// int width, height  == Dimension values
	private 	int x;				// x-position of the string
	private 	int y = 50;			// y-pos of the string is constant
        private 	int colorno;		// index for the colors[] array
	private 	boolean reverse = true;   	// direction of scrolling ;
	private 	Font font;
  private  int  speed = 5;
  private  boolean isShadow = false;
          

  	/**
  	 * Twelve text colours that colorno indexes; mouseUp() cycles through them in order.
  	 */
  	public final Color[] colors = {Color.red, Color.pink, Color.orange, 
                Color.yellow, Color.green, Color.magenta, Color.blue, 
		Color.cyan, Color.white, Color.gray, Color.lightGray, 
		Color.darkGray };

  public String getAppletInfo() {
   return "MovingStringApplet"
            + " by J.Doe, 20 Feb 1996"
            + "\n<URL:http://www.example/~jdoe/>" 
            + "\n<URL:mailto:jdoe@mail.example>";
}

  public String[][] getParameterInfo() {
    String[][] info = { { "String",         "String",  "String to be displayed" },
                        { "FontName",                  "String", "Name of the font" },
                        { "FontStyle",       "String", "Style of the font (BOLD|ITALIC|PLAIN)" },
                        { "FontSize",   "int", "Point size of the font" },
                        { "Speed",            "int", "Speed of the moving string (1-20)" }, 
                        { "IsDoubleBuffer",          "boolean",    "Should we do double buffering? (TRUE|FALSE)" },
                        { "IsShadow",          "boolean",    "Should we display shadowed text? (TRUE|FALSE)" },
                        {"BGColor", "String", "HEX Background Colour Triplet (Eg: fa456b)"},
               };

                return info;
        }


	public void start()
	{
	if( msThread == null)
	  {
	    msThread = new Thread(this, "MovingString");
			msThread.start();
	  }
	}

	public void run()
	{
	// Ends once stop() sets msThread to null or start() replaces it.
	while(msThread == Thread.currentThread())
	{
		// Each tick moves one pixel, and the string reappears at the opposite edge only after it
		// has fully left the view.
		if(reverse == false)
		{
		x++;
		if(x > dim.width) x = -strWidth;
		}
		else
		{
		x--;
		// Leftward motion wraps once the string's right end passes x = 0, restarting just beyond
		// the right edge.
		if(x < -strWidth) x = dim.width;
		}
	repaint();

	 try
                {
                        // The delay per pixel is 5 × speed ms: the default speed of 5 gives 25 ms,
                        // while Speed=20 gives 5 ms and Speed=1 gives 100 ms.
                        Thread.sleep(5*speed);
                }
                catch(InterruptedException ie){}
	}
	}

 	public void stop() 
	{
	msThread.interrupt();
        msThread = null;
  	}


	public void init() 
	{	
  String fontName = "TimesRoman";
  int fontStyle = Font.PLAIN;
  int fontSize = 30;
  String tempStr;

  if( (tempStr = this.getParameter("String")) != null )
    inputFromPage = tempStr;

  if( (tempStr = this.getParameter("FontName")) != null )
    fontName = tempStr;
   
  if( (tempStr = this.getParameter("FontStyle")) != null )
  {
    if( tempStr.equalsIgnoreCase("BOLD") ) fontStyle = Font.BOLD;
    if( tempStr.equalsIgnoreCase("ITALIC") ) fontStyle = Font.ITALIC;
    if( tempStr.equalsIgnoreCase("PLAIN") ) fontStyle = Font.PLAIN;
  }

  if( (tempStr = this.getParameter("FontSize")) != null )
    fontSize = (Integer.valueOf(tempStr)).intValue();

  if( (tempStr = this.getParameter("Speed")) != null )
    speed = (21 - (Integer.valueOf(tempStr)).intValue());

  if( (tempStr = this.getParameter("IsDoubleBuffer")) != null )
  {
    if( tempStr.equalsIgnoreCase("true") || tempStr.equalsIgnoreCase("yes") ) isDoubleBuffer = true;
    if( tempStr.equalsIgnoreCase("false") || tempStr.equalsIgnoreCase("no") ) isDoubleBuffer = false;
  }

  if( (tempStr = this.getParameter("BGColor")) != null )
     if(tempStr.length() == 6)
     {
      int intr = (Integer.valueOf(tempStr.substring(0, 2), 16)).intValue();
      int intg = (Integer.valueOf(tempStr.substring(2,4), 16)).intValue();
      int intb = (Integer.valueOf(tempStr.substring(4,6), 16)).intValue();
      bgColor = new Color(intr,intg,intb);
     }

  if( (tempStr = this.getParameter("IsShadow")) != null )
  {
    if( tempStr.equalsIgnoreCase("true") || tempStr.equalsIgnoreCase("yes") ) isShadow = true;
    if( tempStr.equalsIgnoreCase("false") || tempStr.equalsIgnoreCase("no") ) isShadow = false;
  }

  		font = new Font(fontName, fontStyle, fontSize);
		// The size is captured once and used for the buffer, clearing and wrapping from then on.
		dim = this.size();
		if(isDoubleBuffer == true)
		{
      offScrImage = createImage( dim.width, dim.height );
      offScrGC = offScrImage.getGraphics();
		}
	}

	public void destroy()
	{
                if(isDoubleBuffer == true)
                        offScrGC.dispose();
	}

	protected void paintApplet(Graphics g)
	{
	// Places the baseline so the text sits about mid-height, using strHeight from the previous
	// paint: with a height of 100 and strHeight 36 the baseline is 68.
	int newy = (dim.height + strHeight) / 2;

        g.setColor(bgColor);
        g.fillRect(0, 0, dim.width, dim.height);

	g.setFont(font);

    FontMetrics fm = g.getFontMetrics();

    strWidth = fm.stringWidth(inputFromPage);
    strHeight = fm.getHeight();

        if(isShadow)
                {
                        g.setColor(bgColor.darker());
                        // The shadow is a darker shade of the background, offset 3 pixels down and
                        // right, and is drawn before the main text so it lies underneath.
                        g.drawString(inputFromPage, x+3, newy+3);
                }

	g.setColor(colors[colorno]);
    g.drawString(inputFromPage, x, newy);

	}

	public void paint(Graphics g) 
	{
		if(isDoubleBuffer == true)
		{
		paintApplet(offScrGC);
			g.drawImage(offScrImage, 0, 0, this);
		}
		else paintApplet(g);
	}

	/**
	 * Overridden so the default background clear is skipped, since paintApplet() fills the whole
	 * area itself and skipping the clear avoids flicker.
	 */
	public void update(Graphics g)
        {
                paint(g);
        }

 public boolean mouseUp(Event evt,int x,int y)
 {
	if(reverse == true) reverse = false;
	else reverse = true;
	// Advances to the next colour and wraps to index 0 after the last of the twelve.
	colorno++;
	if(colorno == colors.length) colorno = 0;
	return true;
 }

}
