import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;

import javax.swing.JFrame;

/**
This class maintains a point set, along with its convex hull
and the anti-pair of points' indices, with the points' distance
being the set's diam.
*/
public class Diam extends JFrame implements MouseListener
{	LinkedList<Point> points = new LinkedList<Point>(),
		convHull = new LinkedList<Point>();
	Point origin = new Point();
	Point antiPair = new Point(0, 0);
	
	/**
		Creates frame.
	*/
	public static void main(String[] args)
	{	new Diam().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	/**
		Sets up user interface.
	*/
	public Diam()
	{	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = screenSize.width;
		int screenHeight = screenSize.height;
		// The window is three quarters of the screen and centred. For example, a width of 1600
		// gives 1200 at x=200.
		setSize(3*screenWidth/4, 3*screenHeight/4);
		setLocation(screenWidth/8, screenHeight/8);
		setTitle("Diamater of a point set");
		getContentPane().setBackground(new Color(0xffffcc));
		addMouseListener(this);
		setVisible(true);
	}
	
	/**
		Reads input points and builds convex hull of the point set.
	*/
	public void mousePressed(MouseEvent event)
	{	if (event.getButton() == MouseEvent.BUTTON1) // left button
		{   // record new vertex
			points.add(new Point(event.getX(), event.getY()));
			
			// construct convex hull
			convHull = grahamScan(points);
			
			// find diam pair of CH
			antiPair = diam(convHull);
			repaint();
		}
		else if (event.getButton() == MouseEvent.BUTTON3) // right button
		{	// reset
			points.clear();
			convHull.clear();
			repaint();
		}
		
	}
	
	/**
		Returns convex hull of the input point set using Graham scan,
		which is <em>O</em>(<em>n</em>·lg <em>n</em>)–time.
		The first point is repeated at the end of the hull.
	*/
	public LinkedList<Point> grahamScan(LinkedList<Point> newPoints)
	{	LinkedList<Point> cHull = new LinkedList<Point>();
		if (newPoints.size() < 3)
			return cHull;
		
		// step: pick a focal point
		// convert points to array, in order to sort them
		Point[] ary = new Point[newPoints.size()];
		// Starting from MAX_VALUE means the first vertex always replaces it. The origin is the
		// point with the least y, and on ties the least x.
		origin = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
		for (int i = 0; i < newPoints.size(); i++)
		{	Point vertex = newPoints.get(i);
			ary[i] = vertex;
			// find origin
			if (vertex.y < origin.y	// minimize Y
					|| vertex.y == origin.y && vertex.x < origin.x)	// minimize X
				origin = vertex;
		}
		// points is replaced below by the sorted, deduplicated list. After this call the field is
		// no longer in click order.
		points.clear();
		
		// step: sort points such that sort key is angle between vertex, focus and x axis (angle(a-p-x)),
		// so equal-angle points will be neighbors
		Arrays.sort(ary, new Comparator<Point>() {
			/**
				This implementation uses angles.
				For concrete vectors, their crossproducts (determinants)
				could be used instead.
			*/
			public int compare(Point a, Point b)
			{	// angles measured around the focus
				double angleA = Math.atan2((a.y-origin.y), (a.x-origin.x));
				double angleB = Math.atan2((b.y-origin.y), (b.x-origin.x));
				if (angleA < angleB)
					return -1;
				if (angleA > angleB)
					return 1;
				// if angles are equal, compare distances
				double distsqA = (a.x-origin.x)*(a.x-origin.x)+(a.y-origin.y)*(a.y-origin.y);
				double distsqB = (b.x-origin.x)*(b.x-origin.x)+(b.y-origin.y)*(b.y-origin.y);
				if (distsqA < distsqB)
					return -1;
				if (distsqA > distsqB)
					return 1;
				// points are same
				return 0;
			} });
		// remove duplicates
		points = removeDuplicates(ary);
		
		// Removing duplicates can leave fewer than 3 distinct points, for example three clicks on
		// the same pixel.
		if (points.size() < 3)
			return cHull;
		
		// step: scan sorted list of vertices,
		// and omit all but extremal ones  
		cHull.addFirst(points.get(0));
		cHull.addFirst(points.get(1));
		cHull.addFirst(points.get(2));
		for (int i = 3; i < points.size(); i++)
		{	Point leftmost = points.get(i);
			boolean nonleft = true;
			do
			{	// crossproduct of (p1 - p2) and (leftmost - p2):
				// (p1_x–p2_x)*(leftmost_y–p2_y) – (leftmost_x–p2_x)*(p1_y–p2_y) 
				Point p1 = cHull.getFirst();
				Point p2 = cHull.get(1);
				int crossprod = (p1.x-p2.x)*(leftmost.y-p2.y) - (leftmost.x-p2.x)*(p1.y-p2.y);
				// A strictly right turn pops and keeps checking. A collinear case pops once and
				// then stops the loop.
				if (crossprod <= 0)
					cHull.removeFirst();
				nonleft = crossprod < 0;
			} while (nonleft);
			
			// The hull is built at the head, so it holds the vertices in reverse sort order, with
			// the origin as its last element.
			cHull.addFirst(leftmost);
		}
		// step: don't forget to add the repeating, first point
			cHull.addFirst(origin);
			
		return cHull;
	}
	
	/**
		Uses rotating calipers to find diam of the given convex hull.
	*/
	public Point diam(LinkedList<Point> convHull)
	{
		// For 2 points the result is (0, 1), and for fewer it is (0, 0). Both are index pairs.
		Point diam = new Point(0, 0);
		// too few points for a hull
		if (convHull.size() == 2)
		{	diam.y = 1;
		}
		if (convHull.size() <= 2)
		{	return diam;
		}
		// The repeated closing point is dropped so each hull vertex appears once in the array, and
		// the modulo-n index walk stays valid. It is appended again before returning.
		convHull.removeLast();
		Point[] chullA = convHull.toArray(new Point[convHull.size()]);
		System.out.println("\n"+chullA.length+" points in CH");
		int n = chullA.length;
		int p = 0,
			q = 0,
			r = 1,
			q_0 = 0;
		LinkedList<Point> rotatingPairs = new LinkedList<Point>();
		
		// step (before Line 0): search q_0, antipodal to the last vertex (so that dist = max)
		while (dist(chullA[n - 1], chullA[q], chullA[r]) > dist(chullA[n - 1], chullA[q], chullA[p]))
		{	p = r;
			r = (r + 1) % n;
		}
		q_0 = p;
		System.out.println("q_0 = "+q_0);
		// Edges are walked until p returns to vertex 0.
		while (p != 0)
		{	int tmp = q;
			q = (q+1) % n;
			// step Line 7
			rotatingPairs.add(new Point(tmp, p));
			System.out.println("Line 7: adding ("+tmp+", "+p+")");
			
			while (dist(chullA[tmp], chullA[q], chullA[r]) >= dist(chullA[tmp], chullA[q], chullA[p]))
			{	p = r;
				r = (r + 1) % n;
				
				// This stops once the scan has wrapped back to vertex 0 from the first antipodal
				// vertex.
				if (tmp == q_0 && p == 0)
					break;
				// step Line 10
				rotatingPairs.add(new Point(tmp, p));
				System.out.println("Line 10: adding ("+tmp+", "+p+")");
			}
		}
		
		// pick the pair with the largest distance
		double maxDist = 0;
		for (int i = 0; i < rotatingPairs.size(); i++)
		{	Point pair = rotatingPairs.get(i);
			// Squared length is enough to compare pairs, and it avoids a square root per pair.
			double sqDist = ((chullA[pair.x].x-chullA[pair.y].x)*(chullA[pair.x].x-chullA[pair.y].x) + (chullA[pair.x].y-chullA[pair.y].y)*(chullA[pair.x].y-chullA[pair.y].y));
			if (sqDist > maxDist)
			{	maxDist = sqDist;
				diam = pair;
			}
		}
		
		// This restores the closing point removed above, so the caller's list is again closed for
		// drawing. paint relies on this.
		convHull.add(convHull.getFirst());
		System.out.println("Diam: ("+diam.x+", "+diam.y+")");
		return diam;
	}
	
	/**
		@param	p0 first point of the line
		@param	p1 second point of the line
		@param	p2 point whose distance from the p0p1 line is calculated (using Cartesian equation of line)
		@return	distance of p2 from the line through p0 and p1  
	*/
	public double dist(Point p0, Point p1, Point p2)
	{	// equation of line: A*x + B*y + C = 0
		// A = p1_y – p0_y; B = p0_x – p1_x; C = p1_x*p0_y – p0_x*p1_y
		int A = p1.y - p0.y,
			B = p0.x - p1.x,
			C = p1.x*p0.y - p0.x*p1.y;
		// This is twice the area of triangle p0-p1-p2, and it is divided by the length of p0p1.
		int twiceTriangleArea = Math.abs(A*p2.x + B*p2.y + C);
		return twiceTriangleArea == 0 ? 0 : twiceTriangleArea / Math.sqrt(A*A + B*B);
	}
	
	/**
		Displays the result of construction of convex hull,
		along with antipodal points.
	*/
	public void paint(Graphics g)
	{	super.paint(g);
		g.setColor(Color.red);
		for (int i = 0; i < points.size(); i++)
		{	Point vertex = points.get(i);
			g.fillRect(vertex.x - 1, vertex.y - 1, 3, 3);
		}
		
		if (convHull.size() >= 3)
		{	g.fillOval(origin.x - 4, origin.y - 4, 8, 8);
			g.setColor(Color.blue);
			
			// edges of convHull
			Point prev = convHull.get(0);
			for (int i = 1; i < convHull.size(); i++)
			{	Point current = convHull.get(i);
				g.drawLine(prev.x, prev.y, current.x, current.y);
				prev = current;
			}
			
			// diam
			g.setColor(Color.green);
			// antiPair holds hull indices, not coordinates. They index the list directly because
			// array and list share order up to the closing point.
			Point diamPoint1 = convHull.get(antiPair.x),
				diamPoint2 = convHull.get(antiPair.y);
			g.drawLine(diamPoint1.x, diamPoint1.y, diamPoint2.x, diamPoint2.y);
			
			// diam circle centered at segment endpoints' center
			double diamLen = Math.sqrt((diamPoint1.x-diamPoint2.x)*(diamPoint1.x-diamPoint2.x) + (diamPoint1.y-diamPoint2.y)*(diamPoint1.y-diamPoint2.y));
			// The bounding box is the midpoint minus the radius. For (0,0) and (6,8): length 10,
			// box at (-2,-1), size 10, centred at (3,4).
			g.drawOval((int) Math.round((diamPoint1.x + diamPoint2.x - diamLen)/2), (int) Math.round((diamPoint1.y + diamPoint2.y - diamLen)/2), (int) Math.round(diamLen), (int) Math.round(diamLen));
		}
	}
	
	public LinkedList<Point> removeDuplicates(Point[] sortedPoints)
	{	LinkedList<Point> dedupedPoints = new LinkedList<Point>();
		// sortedPoints must be non-empty. The caller guarantees at least 3 points.
		dedupedPoints.addLast(sortedPoints[0]);
		for (int i = 1; i < sortedPoints.length;i++)
			if (!sortedPoints[i].equals(sortedPoints[i-1]))
				dedupedPoints.addLast(sortedPoints[i]);
		return dedupedPoints;
	}
	
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
	public void mouseReleased(MouseEvent event) {}
	public void mouseClicked(MouseEvent event) {}
}
