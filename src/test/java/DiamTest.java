import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
	Drives Diam as a user does: mouse presses dispatched to its window
	on the event-dispatch thread. Needs an X display (xvfb-run -a).
*/
public class DiamTest
{	Diam diam;
	
	/**
		On X, a first MouseEvent made while a window shows can deadlock
		with the toolkit thread, so the class is loaded before any window.
	*/
	@BeforeClass
	public static void loadMouseEvent() throws Exception
	{	Class.forName(MouseEvent.class.getName());
	}
	
	@After
	public void closeWindow() throws Exception
	{	if (diam != null)
			SwingUtilities.invokeAndWait(diam::dispose);
	}
	
	/**
		Presses the button at each x, y pair, as the window's listener gets it.
	*/
	void press(int button, int... xy) throws Exception
	{	for (int i = 0; i < xy.length; i += 2)
		{	MouseEvent event = new MouseEvent(diam, MouseEvent.MOUSE_PRESSED, 0, 0, xy[i], xy[i+1], 1, false, button);
			// invokeAndWait runs the listener on the event-dispatch thread and returns only after
			// it finishes, so each press sees the previous one and the asserts see the last.
			SwingUtilities.invokeAndWait(() -> diam.dispatchEvent(event));
		}
	}
	
	@Test
	public void mainOpensCentredWindow() throws Exception
	{	Diam.main(new String[0]);
		// main returns no handle to its window, so it is looked up among the frames; if none is
		// visible, diam stays null and the asserts fail.
		for (Frame frame : Frame.getFrames())
			if (frame instanceof Diam && frame.isVisible())
				diam = (Diam) frame;
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals("Diamater of a point set", diam.getTitle());
		// With a 1024x768 screen this is 768x576 at (128, 96), leaving equal margins on both
		// sides.
		assertEquals(new Dimension(3*screen.width/4, 3*screen.height/4), diam.getSize());
		assertEquals(new Point(screen.width/8, screen.height/8), diam.getLocation());
		assertEquals(JFrame.EXIT_ON_CLOSE, diam.getDefaultCloseOperation());
	}
	
	@Test
	public void leftClicksBuildClosedHull() throws Exception
	{	diam = new Diam();
		// a square's corners, a point inside on the diagonal from the focal point and one on an edge
		press(MouseEvent.BUTTON1, 300, 300, 100, 300, 200, 200, 200, 300, 300, 100, 100, 100);
		assertEquals(Arrays.asList(new Point(100, 100), new Point(100, 300), new Point(300, 300),
			new Point(300, 100), new Point(100, 100)), diam.convHull);
	}
	
	@Test
	public void diamIsFarthestPairAndDrawn() throws Exception
	{	diam = new Diam();
		PrintStream stdout = System.out;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		// Diam prints its pair to stdout. The finally block restores System.out even if a press
		// throws.
		System.setOut(new PrintStream(trace, true));
		try
		{	press(MouseEvent.BUTTON1, 250, 260, 500, 200, 300, 100, 100, 200, 320, 230);
		}
		finally
		{	System.setOut(stdout);
		}
		// antiPair holds indices into convHull, not points.
		List<Point> pair = Arrays.asList(diam.convHull.get(diam.antiPair.x), diam.convHull.get(diam.antiPair.y));
		assertTrue(pair.contains(new Point(100, 200)) && pair.contains(new Point(500, 200)));
		// Only the end is checked, so output from earlier presses does not matter.
		assertTrue(trace.toString().trim().endsWith("Diam: ("+diam.antiPair.x+", "+diam.antiPair.y+")"));
		
		// Painting into an image lets pixels be read without a screen capture.
		BufferedImage image = new BufferedImage(diam.getWidth(), diam.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> diam.paint(image.getGraphics()));
		assertEquals(Color.green.getRGB(), image.getRGB(300, 200));	// middle of the diam
		// The pair (100,200)-(500,200) gives centre (300,200) and radius 200, so the circle's
		// bottom is at y 400.
		assertEquals(Color.green.getRGB(), image.getRGB(300, 400));	// bottom of its circle
		assertEquals(Color.blue.getRGB(), image.getRGB(400, 150));	// hull edge
		assertEquals(Color.red.getRGB(), image.getRGB(300, 103));	// focal point
	}
	
	@Test
	public void rightClickClears() throws Exception
	{	diam = new Diam();
		press(MouseEvent.BUTTON1, 100, 100, 300, 100, 200, 300);
		press(MouseEvent.BUTTON3, 200, 200);
		assertTrue(diam.points.isEmpty() && diam.convHull.isEmpty());
	}
	
	@Test
	public void clicksOnOnePixelMergeAndDrawNoHull() throws Exception
	{	diam = new Diam();
		press(MouseEvent.BUTTON1, 150, 150, 150, 150);
		assertTrue(diam.convHull.isEmpty());	// fewer than three points
		// A third press on the same pixel still leaves one point.
		press(MouseEvent.BUTTON1, 150, 150);
		assertEquals(1, diam.points.size());
		assertTrue(diam.convHull.isEmpty());
	}
}
