/*
 * Renders the 3D plot scene by ray tracing into an ARGB image. Shapes and lights are collected
 * through the add methods, then sceneComplete builds an octree around every shape and renders.
 * cameraMoved re-renders with that same tree, so it returns without drawing until sceneComplete
 * has run with a positive size. renderImage places the camera and casts rays for each pixel in
 * parallel columns. rayColor shades each hit with ambient, point and directional light, then
 * recurses for reflection, transparency and scattered rays up to a recursion limit.
 */
package edu.melrivo.swiftvis.plot.p3d.raytrace;

import edu.melrivo.swiftvis.plot.PlotArea3D;
import edu.melrivo.swiftvis.plot.p3d.AmbientLight;
import edu.melrivo.swiftvis.plot.p3d.Basic;
import edu.melrivo.swiftvis.plot.p3d.Camera3D;
import edu.melrivo.swiftvis.plot.p3d.DirectionalLight;
import edu.melrivo.swiftvis.plot.p3d.DrawAttributes;
import edu.melrivo.swiftvis.plot.p3d.PointLight;
import edu.melrivo.swiftvis.plot.p3d.RenderEngine;
import edu.melrivo.swiftvis.plot.p3d.Sphere3D;
import edu.melrivo.swiftvis.plot.p3d.Triangle3D;
import edu.melrivo.swiftvis.plot.p3d.Vect3D;
import edu.melrivo.swiftvis.util.EditableDouble;
import edu.melrivo.swiftvis.util.EditableInt;
import edu.melrivo.swiftvis.util.LoopBody;
import edu.melrivo.swiftvis.util.ThreadHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class RayTraceEngine implements RenderEngine {
	private PlotArea3D plotArea;
	
	public RayTraceEngine(PlotArea3D pa) {
		plotArea = pa;
	}
	
	public String toString() { return "Ray Tracing Engine"; }	

	/**
	 * Wraps the sphere as an RTSphere with a single attribute set; it joins the octree only at the
	 * next sceneComplete.
	 */
	public void add(Sphere3D s, DrawAttributes attrs) {
		RTSphere sphere = new RTSphere(s.getCenter(), s.getRadius());
		sphere.setAttributes(attrs);
		geomList.add(sphere);
	}

	public void add(Triangle3D t, DrawAttributes[] attrs) {
		RTTriangle tri = new RTTriangle(t);
		tri.setAttributes(attrs);
		geomList.add(tri);
	}

	public void addPointLight(PointLight pl) {
		pointLights.add(pl);		
	}

	public void addDirectionalLight(DirectionalLight dl) {
		directLights.add(dl);
	}

	public void setAmbientLight(AmbientLight al) {
		ambientLight = al;		
	}

	/**
	 * The ambient light, octree and image are kept, so cameraMoved still renders the previous
	 * scene until sceneComplete runs again.
	 */
	public void clearScene() {
		pointLights.clear();
		directLights.clear();
		geomList.clear();
	}

	public Image sceneComplete(int imgWidth, int imgHeight) {
		sx = imgWidth;
		sy = imgHeight;
		
		// Bounds start at plus or minus 1e100 so the first bounding sphere sets them; with no
		// geometry they stay inverted and size comes out negative.
		double minx = 1e100, maxx = -1e100;
		double miny = 1e100, maxy = -1e100;
		double minz = 1e100, maxz = -1e100;
		for (RTGeometry g : geomList) {
			RTSphere bs = g.getBoundingSphere();
			double r = bs.getRadius();
			if (bs.getX() - r < minx) minx = bs.getX() - r;
			if (bs.getX() + r > maxx) maxx = bs.getX() + r;
			if (bs.getY() - r < miny) miny = bs.getY() - r;
			if (bs.getY() + r > maxy) maxy = bs.getY() + r;
			if (bs.getZ() - r < minz) minz = bs.getZ() - r;
			if (bs.getZ() + r > maxz) maxz = bs.getZ() + r;
		}
		// The octree is a cube centred on the box with the largest extent as its side; for
		// example, extents 4, 2 and 6 give a cube of side 6.
		double size = Math.max(maxx-minx, Math.max(maxy-miny, maxz-minz));
		tree = new Octree(0.5*(maxx+minx), 0.5*(maxy+miny), 0.5*(maxz+minz), size);
		for (RTGeometry g : geomList) {
			tree.addObject(g);
		}
		// Called once every shape is in the tree, before any ray is followed.
		tree.getRoot().finalize();
		
		renderImage();
		return img;
	}

	public Image cameraMoved() {
		renderImage();
		return img;
	}

	/**
	 * Built once and reused; the text fields edit the same Editable objects that each render
	 * reads.
	 */
	public JComponent getPropertiesPanel() {
		if (propPanel == null) {
			propPanel = new JPanel(new BorderLayout());
			JPanel northPanel = new JPanel(new GridLayout(5, 1));
			northPanel.add(raysPerPixel.getLabeledTextField("Rays Per Pixel", null));
			northPanel.add(scale.getLabeledTextField("Lighting Length Scale", null));
			northPanel.add(maxRecursions.getLabeledTextField("Maximum Recursions", null));
			northPanel.add(scatterLightRays.getLabeledTextField("Scattered Rays", null));
			northPanel.add(viewSize.getLabeledTextField("View Size", null));
			propPanel.add(northPanel, BorderLayout.NORTH);
		}
		return propPanel;
	}

	private void renderImage() {
		// Nothing is drawn before sceneComplete has built a tree or while a dimension is not
		// positive, and img keeps its previous contents.
		if (tree == null || sx <= 0 || sy <= 0) return;

		for (PointLight pl : pointLights) {
			pl.fixPosition(plotArea.getSink());
		}
		for (DirectionalLight dl : directLights) {
			dl.fixDirection(plotArea.getSink());
		}
		
		setupView();
		
		// The image is reused while its size matches, so it is cleared to black on every render.
		if (img == null || img.getWidth() != sx || img.getHeight() != sy) {
			img = new BufferedImage(sx, sy, BufferedImage.TYPE_INT_ARGB);
		}
		Graphics2D g = img.createGraphics();
		g.setPaint(Color.black);
		g.fill(new Rectangle2D.Double(0, 0, img.getWidth(), img.getHeight()));
		g.dispose();

		// up is normalized in place in the field, and left is perpendicular to both up and the
		// line to the eye; toEye (0,0,1) with up (0,1,0) gives left (-1,0,0).
		double[] toEye = { eye[0] - screenCenter[0], eye[1] - screenCenter[1], eye[2] - screenCenter[2] };
		final double dist = Basic.distance(screenCenter, eye);
		Basic.normalize(up);
		final double[] left = Basic.crossProduct(toEye, up);
		Basic.normalize(left);
		// The shorter image side sets the scale, so viewSize spans that side and the longer side
		// shows more of the scene.
		final int minSize = Math.min(sx, sy);


		// Each column index i is one loop iteration given to ThreadHandler, and each iteration
		// writes only its own column of img.
		ThreadHandler.instance().dynamicForLoop(null, 0, img.getWidth(), new LoopBody() {
			public void execute(int i) {
				for (int j = 0; j < img.getHeight(); j++) {
					double[] loc = new double[3];
					FloatColor col = new FloatColor(0.0f, 0.0f, 0.0f);
					float factor = 1.0f/raysPerPixel.getValue();
					// Sample 0 has no offset inside the pixel, later samples are jittered randomly
					// within it, and each sample is weighted by 1/raysPerPixel.
					for (int k = 0; k < raysPerPixel.getValue(); k++) {
						double ri = 0.0, rj = 0.0;
						if (k > 0) {
							ri = Math.random();
							rj = Math.random();
						}
						// With width 200, height 100, viewSize 1 and i 150, minSize is 100 and u
						// is (150 - 100) / 100 = 0.5.
						double u = viewSize.getValue() * (i+ri-0.5*img.getWidth()) / minSize;
						double v = viewSize.getValue() * (j+rj-0.5*img.getHeight()) / minSize;
						// Screen points step against left and up, so a larger j moves down the
						// image, opposite to up.
						loc[0] = screenCenter[0] - dist*left[0]*u - dist*up[0]*v;
						loc[1] = screenCenter[1] - dist*left[1]*u - dist*up[1]*v;
						loc[2] = screenCenter[2] - dist*left[2]*u - dist*up[2]*v;
						Ray r = new Ray(eye, loc);
						col.add(rayColor(r, 0), factor);
					}
					img.setRGB(i, j, col.getRGB());
				}
			}
		});
	}

	private FloatColor rayColor(Ray r, int cnt) {
		// Past the recursion limit a ray adds black, which ends every chain of reflection,
		// transmission and scatter.
		if (cnt >= maxRecursions.getValue()) {
			return new FloatColor(0,0,0);
		}

		RayFollower rf = new RayFollower(r, tree);
		if (rf.follow()) {
			RTGeometry geom = rf.getIntersectObject();
			// Step back slightly so the point sits just outside the surface.
			double[] intersect = r.point(rf.getIntersectTime()*0.999999);
			double[] norm = geom.getNormal(intersect);
			Ray normRay = new Ray(new double[] {0,0,0}, norm);
			Basic.normalize(norm);

			//note that floats are 0-1, not 0-255.
			float[] ret = ambientLight.getColor().getRGBColorComponents(null);
			DrawAttributes attr = geom.getAttributes(intersect);
			float[] col = attr.getColor().getRGBColorComponents(null);
			// The ambient term is the ambient colour times the surface colour, channel by channel.
			ret[0] *= col[0];
			ret[1] *= col[1];
			ret[2] *= col[2];

			for (int i = 0; i < pointLights.size(); i++) {
				// toLight runs from the hit point to the light, so time 1 is the light itself; a
				// hit beyond 1 lies past the light and casts no shadow.
				Ray toLight = new Ray(intersect, pointLights.get(i).getPosition().get());
				RayFollower followLight = new RayFollower(toLight, tree);
				if (!followLight.follow() || followLight.getIntersectTime() > 1.0) { //in sunlight
					float lightMag = (float)(toLight.dotProduct(normRay) / toLight.mainLength());
					if (lightMag > 0) {
						float[] lightColor = pointLights.get(i).getColor().getRGBColorComponents(null);
						// Light falls off as distance over scale plus one; with scale 100, a light
						// 100 units away gives half strength.
						lightMag /= (toLight.mainLength() / scale.getValue() + 1.0);
						ret[0] += lightColor[0]*lightMag*col[0];
						ret[1] += lightColor[1]*lightMag*col[1];
						ret[2] += lightColor[2]*lightMag*col[2];
					}
				}
			}

			for (int i = 0; i < directLights.size(); i++) {
				// A directional light is modelled by a target point 10000 units back along its
				// direction; any hit on the way shadows it, and there is no distance falloff.
				Ray toLight = new Ray(intersect, (new Vect3D(intersect)).minus(directLights.get(i).getDirection().mult(10000)).get());
				RayFollower followLight = new RayFollower(toLight, tree);
				if (!followLight.follow()) { //in sunlight
					float lightMag = (float)(toLight.dotProduct(normRay) / toLight.mainLength());
					if (lightMag > 0) {
						float[] lightColor = directLights.get(i).getColor().getRGBColorComponents(null);
						ret[0] += lightColor[0]*lightMag*col[0];
						ret[1] += lightColor[1]*lightMag*col[1];
						ret[2] += lightColor[2]*lightMag*col[2];
					}
				}
			}

			float opacity = (float)attr.getOpacity();
			float reflectivity = (float)attr.getReflectivity();
			// Opacity scales only the lit colour; the reflected and transmitted light added
			// afterwards are not dimmed by it.
			ret[0] *= opacity;
			ret[1] *= opacity;
			ret[2] *= opacity;

			if (reflectivity > 0) {
				double[] dir = r.getDirectionVector();
				// This is the mirror direction d - 2(d·n)n with n already normalized; Ray takes
				// two points, so the second is the hit point plus that direction.
				double mag = dir[0] * norm[0] + dir[1] * norm[1] + dir[2] * norm[2];
				double[] one = new double[intersect.length];
				for (int i = 0; i < one.length; i++) {
					one[i] = intersect[i] + dir[i] - 2.0 * mag * norm[i];
				}
				Ray ref = new Ray(intersect, one);
				FloatColor fc = rayColor(ref, cnt+1);
				ret[0] += reflectivity * fc.getRed();
				ret[1] += reflectivity * fc.getGreen();
				ret[2] += reflectivity * fc.getBlue();
			}

			if (opacity < 1) {
				// The transmitted ray restarts just past the hit without bending and is weighted
				// by 1 - opacity; opacity 0.25 passes 75% of the light behind.
				double[] start = r.point(rf.getIntersectTime()*1.00001);
				double[] dir = r.getDirectionVector();
				double[] one = new double[start.length];
				for (int i = 0; i < one.length; i++) {
					one[i] = start[i] + dir[i];
				}
				Ray thru = new Ray(start, one);
				FloatColor fc = rayColor(thru, cnt+1);
				ret[0] += fc.getRed()*(1-opacity);
				ret[1] += fc.getGreen()*(1-opacity);
				ret[2] += fc.getBlue()*(1-opacity);
			}

			// Only random directions on the normal's side of the surface are counted.
			for (int i = 0; i < scatterLightRays.getValue();) {
				double[] dir = { Math.random()-0.5, Math.random()-0.5, Math.random()-0.5 };
				if (Basic.dotProduct(norm, dir) > 0) {
					dir[0] += intersect[0];
					dir[1] += intersect[1];
					dir[2] += intersect[2];
					Ray sray = new Ray(intersect, dir);
					FloatColor fc = rayColor(sray, cnt+3);
					ret[0] += fc.getRed()/scatterLightRays.getValue();
					ret[1] += fc.getGreen()/scatterLightRays.getValue();
					ret[2] += fc.getBlue()/scatterLightRays.getValue();
					i++;
				}
			}

			// Channels can exceed 1 here; they are clamped only when converted in getRGB.
			return new FloatColor(ret[0], ret[1], ret[2]);
		} else {
			return new FloatColor(0,0,0);
		}
	}

	private void setupView() {
		Camera3D cam = plotArea.getCamera();
		eye = cam.getCenter(plotArea.getSink()).get();
		up = cam.getUp(plotArea.getSink()).get();
		// eye is the camera centre and the screen centre lies one forward vector ahead of it, so
		// dist in renderImage is the length of that vector.
		screenCenter = cam.getCenter(plotArea.getSink()).plus(cam.getForward(plotArea.getSink())).get();
	}

	private List<RTGeometry> geomList = new ArrayList<RTGeometry>();
	/**
	 * The size given to the last sceneComplete, which cameraMoved renders at again.
	 */
	private int sx, sy;
	private BufferedImage img;
	private Octree tree;

	private List<PointLight> pointLights = new ArrayList<PointLight>();
	private List<DirectionalLight> directLights = new ArrayList<DirectionalLight>();
	/**
	 * A dim grey used until setAmbientLight replaces it.
	 */
	private AmbientLight ambientLight = new AmbientLight(new Color(20, 20, 20));

	/**
	 * Render settings edited through the properties panel and read again on every render.
	 */
	private EditableInt raysPerPixel = new EditableInt(1);
	private EditableDouble scale = new EditableDouble(100.0);
	private EditableInt scatterLightRays = new EditableInt(0);
	private EditableInt maxRecursions = new EditableInt(5);
	private EditableDouble viewSize = new EditableDouble(1.0);
	
	private double[] screenCenter = new double[3];
	private double[] eye = new double[3];
	private double[] up = new double[3];
	/**
	 * Built lazily, and transient, so it is not written out when the engine is serialized.
	 */
	private transient JComponent propPanel;

	/**
	 * Float RGB accumulator, nominally 0 to 1 per channel, with no clamping while sums build up.
	 */
	private static class FloatColor {
		private float red, green, blue;

		public FloatColor(float r, float g, float b) { red = r; green = g; blue = b; }
		public void add(FloatColor fc, float factor) { red += fc.red*factor; green += fc.green*factor; blue += fc.blue*factor; }
		/**
		 * Each channel is clamped to 0 to 1 only here, so accumulated sums stay unclipped until
		 * the pixel is written.
		 */
		public int getRGB() { float r = red, g = green, b = blue; if (r<0) r=0; if (r>1) r=1.0f; if (g<0) g=0; if (g>1) g=1.0f; if (b<0) b=0; if (b>1.0f) b=1.0f; return new Color(r, g, b).getRGB(); } 
		public float getRed() { return red; }
		public float getGreen() { return green; }		
		public float getBlue() { return blue; }
	}
}
