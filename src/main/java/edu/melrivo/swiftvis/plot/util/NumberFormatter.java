package edu.melrivo.swiftvis.plot.util;

/** Class to format numbers so that they're, hopefully, dumbed down for general consumption.
 *  Currently lacks internationalization. */
public class NumberFormatter {
	public static void main(String[] args) {
		double[] bnds = {0.1, 100};
		cleanBounds(bnds);
		System.out.println(bnds[0]+" "+bnds[1]);
		bnds[0] = 0.856;
		bnds[1] = 0.857;
		cleanBounds(bnds);
		System.out.println(bnds[0]+" "+bnds[1]);
		bnds[0] = -5.4;
		bnds[1] = 9.857;
		cleanBounds(bnds);
		System.out.println(bnds[0]+" "+bnds[1]);
		bnds[0] = -10.856;
		bnds[1] = -4.573;
		cleanBounds(bnds);
		System.out.println(bnds[0]+" "+bnds[1]);
		System.out.println(format(bnds[0], 2)+" "+format(bnds[1], 2));
		System.out.println(format(bnds[0], 3)+" "+format(bnds[1], 3));
		System.out.println(format(bnds[0], 6)+" "+format(bnds[1], 6));
		System.out.println(format(bnds[0], 0.02, bnds[1])+" "+format(bnds[1], 0.02, bnds[1]));
		System.out.println(format(bnds[0], 0.002, bnds[1])+" "+format(bnds[1], 0.002, bnds[1]));
	}
	
	/** Calculate a pretty set of bounds given the min and max values. */
	public static void cleanBoundsOld(double[] minMax) {
		// Equal bounds are left as they are, since the log of a zero range is negative infinity.
		if(minMax[0] == minMax[1]) return;
		
		double logDiff = Math.ceil(Math.log(Math.abs(minMax[1]-minMax[0]))/Math.log(10));
		// The int cast truncates toward zero, so the +1 and -1 push each bound one step of
		// 10^(logDiff-2) outward.
		int tmp = (int) (minMax[1]/Math.pow(10, logDiff-2)) + 1;
		double max = tmp * Math.pow(10, logDiff-2);
		tmp = (int) (minMax[0]/Math.pow(10, logDiff-2)) - 1;
		double min = tmp * Math.pow(10, logDiff-2);
		// A bound whose padding flipped its sign is pinned to zero.
		if((min*minMax[0]) < 0.0) min = 0.0;
		if((max*minMax[1]) < 0.0) max = 0.0;
		
		minMax[0] = min;
		minMax[1] = max;
	}
	
	/** Clean up the bounds manually.  Returns a rounded spacing of roughly a fifth of the
	  range between the bounds, or 1 if the range is empty. */
	public static double cleanBounds(double[] minMax) {
		// Spacing is the largest whole multiple of a power of ten that is below a fifth of the
		// range, and never less than that power. For example, bounds -5.4 and 9.857 give 3.0514,
		// so test is 1, mult stops at 4, and the spacing is 3. The array is only read.
		double ret = Math.abs(minMax[1]-minMax[0])*.2;
		if(ret == 0) return 1.0;
		
		double log = Math.floor(Math.log10(ret));
		double test = Math.pow(10, log);
		
		int mult = 2;
		while(test*mult < ret) mult++;
		return (mult-1)*test;
	}
	
	/** <p>Returns a fifth of the range between the bounds.</p> */
	public static double cleanBounds(double[] minMax, int sigFigs) {
		return (minMax[1]-minMax[0])*.2;
	}
	
	/** Format the number using the specified number of significant digits.  Should work for all
	 *  double values. */
	public static String format(double num, int sigFigs) {
		// Zero is handled here because its log is negative infinity; with sigFigs 3 it gives
		// "0.00".
		if(num == 0.0) {
			String ret = "0.";
			for(int i = 1; i < sigFigs; i++) ret += "0";
			return ret;
		}
		// This scales the value to a mantissa in [1,10), so -10.856 gives log 1 and val -1.0856.
		double log = Math.floor(Math.log10(Math.abs(num)));
		double val = num * Math.pow(10, -log);
		String ret = Double.toString(val);
		
		// The minus sign takes one character of the kept string.
		int digits = sigFigs;
		if (num < 0) sigFigs++;
		if(ret.length() > (sigFigs+1)) {
			// figure out and implement rounding
			// This is the first digit dropped, after the leading digit, the point and
			// sigFigs-1 more digits.
			char rnd = ret.charAt(sigFigs+1);
			if(rnd > '4') {
				// Rounding is away from zero, so -1.0856 at two figures becomes -1.1.
				val += Math.signum(num)*.5*Math.pow(10, -digits+1);
				// Rounding can carry up to 10, as with 9.996 at three figures, so the mantissa
				// is scaled down again.
				if(Math.abs(val) >= 10) {
					val *= .1;
					log += 1;
				}
				ret = Double.toString(val);
			}
			ret = ret.substring(0, Math.min(sigFigs+1, ret.length()));
		}
		if(log != 0) {
			ret += "e" + (int) log;
		}
		
		return ret;
	}
	
	/** Format the given number for a label.  Numbers negligible compared to the spacing
	  * are shown as zero.  Otherwise trailing runs of zeros or nines left by floating
	  * point error are simplified when possible. */
	public static String format(double num, double spacing, double max) {
		// Values over 1e10 times smaller than the spacing print as zero, so 1e-12 with spacing
		// 0.02 gives "0.0".
		if (spacing > Math.abs(1.E10*num)) return "0.0";
		String ret = Double.toString(num);
		int eIndex = ret.indexOf('E');
		String exp;
		if  (eIndex < 0) exp="";
		else {
			exp = ret.substring(eIndex);
			ret = ret.substring(0, eIndex);
		}
		int pntIndex = ret.indexOf('.');
		if (pntIndex<0) return ret+exp;
		StringBuffer buf = new StringBuffer(ret);
		// Four zeros just before the last digit mean that digit is noise. "0.30000000000000004"
		// becomes "0.3", and the loop always keeps the first two characters.
		if (ret.length()>7 && ret.substring(ret.length()-5, ret.length()-1).equals("0000")) {
			buf.setLength(buf.length()-1);
			for (int i=buf.length()-1; i>1 && buf.charAt(i) == '0'; --i) {
				buf.setLength(buf.length()-1);
			}
		} else if (pntIndex<ret.length()-2 && ret.length()>7 && ret.substring(ret.length()-6, ret.length()-2).equals("0000")) {
			buf.setLength(buf.length()-2);
			for (int i=buf.length()-1; i>1 && buf.charAt(i) == '0'; --i) {
				buf.setLength(buf.length()-1);
			}
		} else if (pntIndex<ret.length()-2 && ret.length() > 7 && ret.substring(ret.length()-6, ret.length()-2).equals("9999")) {
			buf.setLength(buf.length()-2);
			boolean carry = false;
			for (int i=buf.length()-1; i>1 && buf.charAt(i) == '9'; --i) {
				carry = true;
				buf.setLength(buf.length()-1);
			}
			if (carry) {
				// When the nines reach the point, the integer part moves one away from zero;
				// "99.99999999999999" becomes "100.0".
				if (buf.charAt(buf.length() - 1) == '.') {
					char c = carryOne(buf.charAt(buf.length()-2));
					if (c == '0') {
						if(exp.length() > 0) {
							int e = Integer.parseInt(exp.substring(1));
							exp = "E"+(e+1);
							buf = new StringBuffer(num < 0 ? "-1." : "1.");
						}
						else {
							int val = Integer.parseInt(buf.substring(0, buf.length()-1));
							val = val < 0 ? val-1 : val+1;
							buf = new StringBuffer(Integer.toString(val)+".");
						}
					} else buf.setCharAt(buf.length()-2, c);
					buf.append('0');
				} else {
					char c = carryOne(buf.charAt(buf.length() - 1));
					buf.setCharAt(buf.length()-1, c);
					if (c == '0') {
						buf.setCharAt(buf.length()-2, carryOne(buf.charAt(buf.length()-2)));
					}
				}
			}
		}
		
		return new String(buf)+exp;
	}
	
	/** Add one to the given character including carry. */
	private static char carryOne(char c) {
		if (c == '9') return '0';
		return (char) (c + 1);
	}
}
